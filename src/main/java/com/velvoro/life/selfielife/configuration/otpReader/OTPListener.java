/*
 * Callback interface whose single method receives a message text as a string.
 */
package com.velvoro.life.selfielife.configuration.otpReader;

public interface OTPListener {

    void otpReceived(String messageText);

}

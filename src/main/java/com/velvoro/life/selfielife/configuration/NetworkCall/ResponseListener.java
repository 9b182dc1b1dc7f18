/*
 * Callback interface whose single method passes back a string, a Boolean, a reason string and a
 * JSONObject.
 */
package com.velvoro.life.selfielife.configuration.NetworkCall;

import org.json.JSONObject;

public interface ResponseListener {

    void onResponse(String s, Boolean aBoolean, String reason, JSONObject jsonObject);
}

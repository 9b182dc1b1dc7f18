// Stand-in for Firebase Auth 16's PhoneAuthCredential (not served): a verification id and the code the user typed.
package com.google.firebase.auth;

public class PhoneAuthCredential {

    final String verificationId;
    private final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }

    public String getSmsCode() {
        return smsCode;
    }
}

// Stand-in for Firebase Auth 16's FirebaseAuth (not served): phone sign-in succeeds only with the code
// PhoneAuthProvider sent for that verification id.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private PhoneAuthCredential currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String sent = PhoneAuthProvider.sentCodes.get(credential.verificationId);
        if (sent == null || !sent.equals(credential.getSmsCode())) {
            return Tasks.forException(new FirebaseException("The verification code is invalid"));
        }
        currentUser = credential;
        return Tasks.forResult(new AuthResult() {
        });
    }

    public void signOut() {
        currentUser = null;
    }
}

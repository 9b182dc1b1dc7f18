// Stand-in for Firebase's FirebaseException (firebase-common 16 is not served).
package com.google.firebase;

public class FirebaseException extends Exception {

    public FirebaseException(String message) {
        super(message);
    }
}

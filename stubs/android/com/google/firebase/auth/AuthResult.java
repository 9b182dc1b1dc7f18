// Stand-in for Firebase Auth 16's AuthResult (not served): the result of a successful sign-in.
package com.google.firebase.auth;

public interface AuthResult {
}

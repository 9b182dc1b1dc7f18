// Stand-in for Firebase IID 17's InstanceIdResult (not served).
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}

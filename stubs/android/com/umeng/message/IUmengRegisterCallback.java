// Stand-in for the Umeng push SDK, which no registry serves: no push service here; registration never completes, so this is never called.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onRegistered(String registrationId);
}

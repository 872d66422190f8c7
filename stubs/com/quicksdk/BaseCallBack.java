// Stand-in for QuickSDK, the channel sign-in and payment SDK, which no registry serves.
package com.quicksdk;

public interface BaseCallBack {

    void onSuccess(Object... args);
    void onFailed(Object... args);
}

// Stand-in for QuickSDK, the channel sign-in and payment SDK, which no registry serves.
package com.quicksdk.notifier;

public interface ExitNotifier {

    void onSuccess();
    void onFailed(String message, String trace);
}

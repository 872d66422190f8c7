// Stand-in for QuickSDK, the channel sign-in and payment SDK, which no registry serves.
// Answers init at once, shows its own privacy prompt and exit dialog, and logs the lifecycle calls
// the game forwards to it.
package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;

import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;

public class Sdk {

    private static final Sdk instance = new Sdk();

    public static Sdk getInstance() {
        return instance;
    }

    /**
     * This stub always answers success, ignoring productKey and never calling onFailed. QuickSDK's
     * own init uses both keys and can report failure.
     */
    public void init(Activity activity, String productCode, String productKey) {
        Log.i(QuickSDK.TAG, "init " + productCode);
        QuickSDK.answer(QuickSDK.getInstance().getInitNotifier(), InitNotifier::onSuccess);
    }

    public void showPrivace(Activity activity, BaseCallBack callBack) {
        new AlertDialog.Builder(activity)
                .setTitle("Privacy policy")
                .setMessage("Agree to the privacy policy to play.")
                .setCancelable(false)
                .setPositiveButton("Agree", (dialog, which) -> callBack.onSuccess())
                .setNegativeButton("Refuse", (dialog, which) -> callBack.onFailed())
                .show();
    }

    public void exit(Activity activity) {
        Log.i(QuickSDK.TAG, "exit");
        if (QuickSDK.getInstance().isShowExitDialog()) {
            ExitNotifier notifier = QuickSDK.getInstance().getExitNotifier();
            new AlertDialog.Builder(activity)
                    .setTitle("QuickSDK")
                    .setMessage("Exit the game?")
                    .setCancelable(false)
                    .setPositiveButton("Exit", (dialog, which) -> QuickSDK.answer(notifier, ExitNotifier::onSuccess))
                    .setNegativeButton("Cancel", (dialog, which) -> QuickSDK.answer(notifier, n -> n.onFailed("cancelled", "")))
                    .show();
        }
    }

    public void onCreate(Activity activity) { Log.i(QuickSDK.TAG, "onCreate " + activity); }
    public void onStart(Activity activity) { Log.i(QuickSDK.TAG, "onStart " + activity); }
    public void onRestart(Activity activity) { Log.i(QuickSDK.TAG, "onRestart " + activity); }
    public void onResume(Activity activity) { Log.i(QuickSDK.TAG, "onResume " + activity); }
    public void onPause(Activity activity) { Log.i(QuickSDK.TAG, "onPause " + activity); }
    public void onStop(Activity activity) { Log.i(QuickSDK.TAG, "onStop " + activity); }
    public void onDestroy(Activity activity) { Log.i(QuickSDK.TAG, "onDestroy " + activity); }
    public void onNewIntent(Intent intent) { Log.i(QuickSDK.TAG, "onNewIntent " + intent); }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(QuickSDK.TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }
}

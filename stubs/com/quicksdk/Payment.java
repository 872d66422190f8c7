// Stand-in for QuickSDK, the channel sign-in and payment SDK, which no registry serves.
// Answers unpaid: no money moves here. Only a test's own setPays(true) makes a pay succeed.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {

    private static final Payment instance = new Payment();
    private boolean pays;

    public static Payment getInstance() {
        return instance;
    }

    /** For tests only. */
    public void setPays(boolean pays) {
        this.pays = pays;
    }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo gameRoleInfo) {
        Log.i(QuickSDK.TAG, "pay " + order + " for " + gameRoleInfo);
        String cpOrderId = order.getCpOrderID();
        QuickSDK.answer(QuickSDK.getInstance().getPayNotifier(), notifier -> {
            if (pays) {
                notifier.onSuccess(cpOrderId, cpOrderId, "");
            } else {
                notifier.onFailed(cpOrderId, "unpaid", "");
            }
        });
    }
}

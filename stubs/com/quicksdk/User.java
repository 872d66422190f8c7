// Stand-in for QuickSDK, the channel sign-in and payment SDK, which no registry serves.
// Signs the player in as a guest, with a new token each login.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LogoutNotifier;

import java.util.UUID;

public class User {

    private static final User instance = new User();

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        Log.i(QuickSDK.TAG, "login");
        UserInfo guest = new UserInfo("guest", "Guest", UUID.randomUUID().toString());
        QuickSDK.answer(QuickSDK.getInstance().getLoginNotifier(), notifier -> notifier.onSuccess(guest));
    }

    public void logout(Activity activity) {
        Log.i(QuickSDK.TAG, "logout");
        QuickSDK.answer(QuickSDK.getInstance().getLogoutNotifier(), LogoutNotifier::onSuccess);
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isCreateRole) {
        Log.i(QuickSDK.TAG, "setGameRoleInfo " + (isCreateRole ? "new" : "existing") + " role " + gameRoleInfo);
    }
}

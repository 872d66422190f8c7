/*
 * Drives AppActivity under Robolectric and checks what reaches Lua for each kind of request,
 * reading the results from the log: replies come from the Cocos2dxLuaJavaBridge tag and SDK calls
 * from the QuickSDK tag. Most tests start with the privacy flag already set and send a JSON
 * request through AsynSdkReq.sdkReq. They then idle the main looper so posted SDK answers run, and
 * inspect only the replies that request added. The QuickSDK and Payment singletons carry switches
 * that tests flip and the @After method resets.
 */
package org.cocos2dx.lua;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * Command 3 carries the texts the game's own exit dialog is expected to show, and the quit
     * test checks all four of them on the dialog.
     */
    private static final String QUIT = "{\"cmd\":3,\"data\":{\"title\":\"Quit\",\"msg\":\"Leave?\",\"ok\":\"Yes\",\"cancel\":\"No\"}}";

    /**
     * The SDK singletons are static and outlive a single test, so a switch left on here could
     * change the outcome of a later test.
     */
    @After
    public void resetStandIns() {
        QuickSDK.getInstance().setShowExitDialog(false);
        Payment.getInstance().setPays(false);
    }

    private static ActivityController<AppActivity> startAgreed() {
        // commit writes the flag before returning, so it is in place when the activity is built.
        // The first test shows that with it set, no privacy prompt appears and the SDK is inited
        // during setup.
        RuntimeEnvironment.getApplication().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE)
                .edit().putBoolean("readPolicyFlag", true).commit();
        return Robolectric.buildActivity(AppActivity.class).setup();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs what the click posted to the main looper, such as notifier answers, before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The replies that reached the Lua function, as the engine stand-in logged them. */
    private static List<JSONObject> replies() throws JSONException {
        List<JSONObject> replies = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
            // Each logged message is the function name, one space, then the JSON. For "onSdkRet
            // {...}" the cut starts at 8 + 1 = 9.
            replies.add(new JSONObject(item.msg.substring(AsynSdkReq.LUA_CALLBACK.length() + 1)));
        }
        return replies;
    }

    /** Sends a request as the Lua scripts do and returns the replies it brought. */
    private static List<JSONObject> send(String request) throws JSONException {
        // Counting first lets the result hold only this request's replies, even when earlier steps
        // logged others.
        int before = replies().size();
        AsynSdkReq.sdkReq(request);
        // Idling delivers answers the SDK posted to the main looper, such as the login result and
        // the second pay reply.
        shadowOf(Looper.getMainLooper()).idle();
        List<JSONObject> all = replies();
        // subList is a view of a list built only for this call, so later logging does not change
        // it.
        return all.subList(before, all.size());
    }

    private static JSONObject data(JSONObject reply) throws JSONException {
        // setRet stores data as a string, so the reply carries nested JSON text that must be
        // parsed a second time.
        return new JSONObject(reply.getString("data"));
    }

    private static List<String> sdkLog(String prefix) {
        // Keeps the QuickSDK lines that start with prefix. Callers pass a method name such as
        // onCreate or a longer start such as "setGameRoleInfo new role".
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QuickSDK")) {
            if (item.msg.startsWith(prefix)) {
                lines.add(item.msg);
            }
        }
        return lines;
    }

    @Test
    public void firstStartAsksForPrivacyAndAgreeingInitsTheSdk() {
        // No readPolicyFlag is set here, so the SDK privacy prompt is the latest dialog and the
        // SDK stays uninited until the prompt is answered.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertFalse(activity.sdkHandler.isSdkInit);

        // Agreeing inits the SDK and stores readPolicyFlag, so the second activity below starts
        // with no prompt.
        click(prompt, BUTTON_POSITIVE);
        assertTrue(activity.sdkHandler.isSdkInit);
        assertTrue(activity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).getBoolean("readPolicyFlag", false));

        // Clearing the dialog record lets the null check show that the second start opened no
        // dialog at all.
        ShadowAlertDialog.reset();
        AppActivity next = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(next.sdkHandler.isSdkInit);
    }

    @Test
    public void sdkOnCreateIsForwardedOnlyOnFirstStart() {
        ActivityController<AppActivity> controller = startAgreed();
        assertEquals(1, sdkLog("onCreate").size());
        // recreate hands the new instance a saved state, so isFirstStart is false and SDK onCreate
        // is not logged again. onResume still runs once per instance, two times in all.
        controller.recreate();
        assertEquals(1, sdkLog("onCreate").size());
        assertEquals(2, sdkLog("onResume").size());
    }

    @Test
    public void loginRepliesWithTheUserAndOnlyWhenRequested() throws JSONException {
        startAgreed();
        List<JSONObject> replies = send("{\"cmd\":1,\"data\":{}}");
        assertEquals(1, replies.size());
        // The reply echoes cmd 1 and carries the SDK's guest user, with its user name as nickName
        // and a generated token.
        assertEquals(1, replies.get(0).getInt("cmd"));
        JSONObject login = data(replies.get(0));
        assertEquals(1, login.getInt("errno"));
        assertEquals("guest", login.getString("uid"));
        assertEquals("Guest", login.getString("nickName"));
        assertFalse(login.getString("token").isEmpty());
        assertEquals("0", new JSONObject(login.getString("extra")).getString("channelUid"));

        // An SDK login callback with no pending request leaves the reply count at one, so only a
        // requested login is answered.
        QuickSDK.getInstance().getLoginNotifier().onSuccess(new UserInfo("other", "Other", "t"));
        assertEquals(1, replies().size());
    }

    @Test
    public void payRepliesAtOnceThenWithTheResult() throws JSONException {
        startAgreed();
        String pay = "{\"cmd\":2,\"data\":{\"orderId\":\"o1\",\"productName\":\"Gems\",\"productPrice\":\"6\",\"itemId\":\"g1\"}}";
        List<JSONObject> replies = send(pay);
        // Pay answers twice. The first answer comes at once with no data key, since setRet leaves
        // a null out; the second carries the SDK's result.
        assertEquals(2, replies.size());
        assertFalse(replies.get(0).has("data"));
        assertEquals(2, replies.get(1).getInt("cmd"));
        // Payment fails unless setPays(true) is set, which gives errno 13 here. The repeat below
        // sets it and gets 11.
        assertEquals(13, data(replies.get(1)).getInt("errno"));
        // Count is fixed at 1, and the price string "6" reaches the order as the double 6.0.
        assertTrue(sdkLog("pay ").get(0).contains("CpOrderID=o1, GoodsName=Gems, Count=1, Amount=6.0"));

        Payment.getInstance().setPays(true);
        assertEquals(11, data(send(pay).get(1)).getInt("errno"));
    }

    @Test
    public void quitShowsTheGameDialogUnlessTheSdkHasOne() throws JSONException {
        AppActivity activity = startAgreed().get();
        // With the SDK exit dialog off, the game answers cmd 3 once and shows its own dialog built
        // from the request's texts.
        List<JSONObject> replies = send(QUIT);
        assertEquals(1, replies.size());
        assertEquals(3, replies.get(0).getInt("cmd"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Quit", shadowOf(dialog).getTitle());
        assertEquals("Leave?", shadowOf(dialog).getMessage());
        assertEquals("Yes", dialog.getButton(BUTTON_POSITIVE).getText());
        assertEquals("No", dialog.getButton(BUTTON_NEGATIVE).getText());
        click(dialog, BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        // Choosing No only closes the dialog; the activity keeps running.
        assertFalse(activity.isFinishing());

        // With the SDK's own exit dialog on, the game shows none of its own.
        QuickSDK.getInstance().setShowExitDialog(true);
        assertEquals(1, send(QUIT).size());
        AlertDialog sdkDialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("QuickSDK", shadowOf(sdkDialog).getTitle());
        click(sdkDialog, BUTTON_NEGATIVE);
        // Two quit replies plus one from cancelling the SDK dialog make three.
        assertEquals(3, replies().size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void roleDataTellsTheSdkWhetherTheRoleIsNew() throws JSONException {
        startAgreed();
        // isCreateRole true logs the role as new. The second request leaves it out and is logged
        // as an existing role.
        assertEquals(5, send("{\"cmd\":5,\"data\":{\"roleId\":\"r1\",\"vipLevel\":\"7\",\"isCreateRole\":true}}").get(0).getInt("cmd"));
        String role = sdkLog("setGameRoleInfo new role").get(0);
        assertTrue(role.contains("GameRoleID=r1") && role.contains("VipLevel=7"));
        send("{\"cmd\":5,\"data\":{\"roleId\":\"r1\"}}");
        assertEquals(1, sdkLog("setGameRoleInfo existing role").size());
    }

    @Test
    public void logoutRepliesErrno21() throws JSONException {
        startAgreed();
        JSONObject reply = send("{\"cmd\":8,\"data\":{}}").get(0);
        assertEquals(8, reply.getInt("cmd"));
        assertEquals(21, data(reply).getInt("errno"));
    }

    @Test
    public void webPageOpensTheUrl() throws JSONException {
        AppActivity activity = startAgreed().get();
        // cmd 40 opens data.url with an ACTION_VIEW intent, which Robolectric records instead of
        // starting.
        assertEquals(40, send("{\"cmd\":40,\"data\":{\"url\":\"https://example.com/news\"}}").get(0).getInt("cmd"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://example.com/news"), started.getData());
    }

    @Test
    public void unknownCommandsAreAnsweredAndRequestsWithoutDataAreNot() throws JSONException {
        startAgreed();
        // An unknown cmd still gets a reply echoing it. A request without data gets none, and text
        // that is not JSON is dropped in sdkReq before any handler runs.
        assertEquals(99, send("{\"cmd\":99,\"data\":{}}").get(0).getInt("cmd"));
        assertTrue(send("{\"cmd\":1}").isEmpty());
        assertTrue(send("not json").isEmpty());
    }

    @Test
    public void accountSwitchIsPushedUnderCommand4() throws JSONException {
        startAgreed();
        // The SDK's switch-account callback, with no request from Lua, is pushed as cmd 4 with
        // errno 31 and the new user's uid and token.
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("guest", "Guest", "t"));
        JSONObject reply = replies().get(0);
        assertEquals(4, reply.getInt("cmd"));
        assertEquals(31, data(reply).getInt("errno"));
        assertEquals("guest", data(reply).getString("uid"));
        assertEquals("t", data(reply).getString("token"));
    }
}

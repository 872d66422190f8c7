package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lua 与 sdk 之间的桥: Lua sends each request as one JSON string, {"cmd": N, "data": {...}}, to
 * {@link #sdkReq}; every answer goes back to the Lua global function {@link #LUA_CALLBACK}.
 */
public abstract class AsynSdkReq {

    /** The Lua global function that gets every reply. */
    public static final String LUA_CALLBACK = "onSdkRet";

    public static Activity curActivity;
    // The handler the app created last; the Lua entry hands it each request.
    private static AsynSdkReq handler;

    protected boolean isSdkInit = false;
    protected int mSdkCmd;

    protected AsynSdkReq() {
        handler = this;
    }

    /** Lua's entry (cocos2d-x LuaJavaBridge: "org/cocos2dx/lua/AsynSdkReq", "sdkReq", "(Ljava/lang/String;)V"). */
    public static void sdkReq(String req) {
        final JSONObject reqJson;
        try {
            reqJson = new JSONObject(req);
        } catch (JSONException e) {
            return;
        }
        curActivity.runOnUiThread(() -> handler.doSdkReq(reqJson));
    }

    public abstract void init(Activity hostActivity);

    public abstract void doSdkReq(JSONObject req);

    protected void doSdkQuit(JSONObject data) {
    }

    protected void onCreate(Activity hostActivity, Bundle savedInstanceState, boolean isFirstStart) {
    }

    protected void onStart() {
    }

    protected void onRestart() {
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onStop() {
    }

    protected void onDestroy() {
    }

    protected void onNewIntent(Intent intent) {
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Stores the request's cmd in mSdkCmd and returns its data object, or null when it has none. */
    protected JSONObject parseReq(JSONObject req) {
        mSdkCmd = req.optInt("cmd");
        return req.optJSONObject("data");
    }

    /** Answers Lua with {"status", "type", "code", "data" (left out when null), "cmd"}, on the GL thread. */
    protected void setRet(int status, int type, int code, String data, int cmd) {
        final JSONObject ret = new JSONObject();
        try {
            ret.put("status", status).put("type", type).put("code", code).put("data", data).put("cmd", cmd);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        ((Cocos2dxActivity) curActivity).runOnGLThread(
                () -> Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(LUA_CALLBACK, ret.toString()));
    }
}

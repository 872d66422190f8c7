/*
 * Connects the game's JSON requests to QuickSDK on Android. init shows the privacy prompt once,
 * then quickInit registers the login, logout, switch-account, pay and exit notifiers and starts
 * the SDK. doSdkReq reads the command number that parseReq stores in mSdkCmd and routes it to
 * login, pay, quit, role reporting, logout or opening a browser. Results go back through setRet,
 * whose last argument tags the kind of event, such as 2 for payment replies from both doSdkPay and
 * PayNotifier. The lifecycle overrides forward each Activity event to QuickSDK through the shared
 * curActivity, which init must set before anything else runs.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk相关
 */
public class PfHandlerImp extends AsynSdkReq {

    private static final String productCode = "YOUR_PRODUCT_CODE";    // QuickSDK 的 ProductCode
    private static final String productKey = "YOUR_PRODUCT_KEY";    // QuickSDK 的 Product Key
    private boolean isSwitchAccount = false;
    /**
     * Set by doSdkLogin and cleared by the login success notifier, so a login success is reported
     * only while a login command is pending.
     */
    private boolean isLoginState = false;
    
    private UserInfo currentUserInfo;

    @Override
    public void init(Activity hostActivity) {

        // Stored in the inherited static field first because the privacy callbacks, quickInit,
        // every command and every lifecycle forward read curActivity.
        PfHandlerImp.curActivity = hostActivity;

        final SharedPreferences sp = curActivity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
        // A missing key reads as false, so the first launch shows the privacy prompt; once the
        // user accepts, the stored true makes later launches call quickInit directly.
        boolean readPolicyFlag = sp.getBoolean("readPolicyFlag", false);
        if (!readPolicyFlag)
        {
            Sdk.getInstance().showPrivace(curActivity, new BaseCallBack() {
                @Override
                public void onFailed(Object... arg) {
                    // 用户未同意隐私政策，退出游戏
                    Sdk.getInstance().exit(curActivity);
                    // If the user declines, the SDK exit is called, the Activity is finished and
                    // the process is ended, so quickInit never runs.
                    curActivity.finish();
                    System.exit(0);

                }
                @Override
                public void onSuccess(Object... arg) {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("readPolicyFlag", true);
                    // apply writes the flag in the background; quickInit runs straight away
                    // without waiting for the write.
                    editor.apply();
                    quickInit();

                }
            });
        }
        else
        {
            quickInit();
        }

    }

    // Activity 生命周期转发给 QuickSDK
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Sdk.getInstance().onActivityResult(curActivity, requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Activity hostActivity, Bundle savedInstanceState , boolean isFirstStart) {
        // QuickSDK's onCreate is forwarded only on the first start; later recreations of the
        // Activity skip it.
        if (isFirstStart) {
            Sdk.getInstance().onCreate(hostActivity);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Sdk.getInstance().onDestroy(curActivity);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Sdk.getInstance().onPause(curActivity);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(curActivity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sdk.getInstance().onResume(curActivity);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Sdk.getInstance().onStart(curActivity);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(curActivity);
    }

    /**
     * 注册各回调并初始化sdk
     */
    private void quickInit() {

        // Every notifier is attached in one chain before Sdk.init on the last line, and each one
        // turns an SDK outcome into a JSON reply through setRet.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                // Records the init result in the inherited isSdkInit flag; a failure sets it back
                // to false rather than sending a reply.
                isSdkInit = true;
            }

            @Override
            public void onFailed(String arg0, String arg1) {
                isSdkInit = false;
            }
        }).setLoginNotifier(new LoginNotifier() {
            @Override
            public void onCancel() {
                JSONObject retDic = new JSONObject();
                try {
                    retDic.put("errno", 2);
                } catch (JSONException e) {
                    // Any JSONException is rethrown unchecked, so the callback throws instead of
                    // sending a reply; the same pattern repeats in every notifier below.
                    throw new RuntimeException(e);
                }
                setRet(1,2,0,retDic.toString(),1);
            }

            @Override
            public void onFailed(String arg0, String arg1) {
                JSONObject retDic = new JSONObject();
                try {
                    retDic.put("errno", 3);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                setRet(1,2,0,retDic.toString(),1);
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                JSONObject retDic = new JSONObject();
                JSONObject extraDic = new JSONObject();

                try {
                	retDic.put("errno", 1);
                    retDic.put("uid", userInfo.getUID());
                    retDic.put("token", userInfo.getToken());
                    retDic.put("nickName", userInfo.getUserName());
                    // The channel type is turned into a string by concatenation, and extra holds
                    // the nested object as a JSON string, so a reader must parse the payload twice
                    // to get channelUid.
                    extraDic.put("channelUid", Extend.getInstance().getChannelType()+"");
                    retDic.put("extra",extraDic.toString());
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

                // 只回报由登录请求发起的登录结果
                if(isLoginState)
                {
                    // Cleared before replying so one login request yields at most one success
                    // reply; the cancel and failure handlers above reply without checking or
                    // clearing this flag.
                    isLoginState = false;
                    setRet(1,2,0,retDic.toString(),1);
                }
            }
        }).setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onFailed(String arg0, String arg1) {
                JSONObject retDic = new JSONObject();
                try {
                	retDic.put("errno", 23);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                // Logout results carry tag 8, the same number doSdkReq routes to doSdkLogout, with
                // errno 21 for success and 23 for failure.
                setRet(1,2,0,retDic.toString(),8);
            }

            @Override
            public void onSuccess() {
                JSONObject retDic = new JSONObject();
                try {
                	retDic.put("errno", 21);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                setRet(1,2,0,retDic.toString(),8);

            }
        }).setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onCancel() {
               //切换账号取消
                JSONObject retDic = new JSONObject();
                try {
                    retDic.put("errno", 32);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                // Switch-account replies carry tag 4, which doSdkReq does not route, so these
                // replies come only from account switches that the SDK starts itself.
                setRet(1,2,0,retDic.toString(),4);
            }

            @Override
            public void onFailed(String arg0, String arg1) {
                //切换账号失败
                JSONObject retDic = new JSONObject();
                try {
                    retDic.put("errno", 33);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                setRet(1,2,0,retDic.toString(),4);
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
               //切换账号成功
                JSONObject retDic = new JSONObject();
                try {
                    retDic.put("errno", 31);
                    retDic.put("uid", userInfo.getUID());
                    retDic.put("token", userInfo.getToken());
                    retDic.put("nickName", userInfo.getUserName());
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                setRet(1,2,0,retDic.toString(),4);
            }
        }).setPayNotifier(new PayNotifier() {
            @Override
            public void onCancel(String orderId) {
                // Each pay callback sends a second reply tagged 2 with errno 11, 12 or 13; the
                // first reply for the same order was already sent by doSdkPay as soon as pay was
                // called.
                JSONObject retDic = new JSONObject();
                try {
                	retDic.put("errno", 12);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                setRet(1,2,0,retDic.toString(),2);
            }

            @Override
            public void onFailed(String orderId, String arg1, String arg2) {
                JSONObject retDic = new JSONObject();
                try {
                	retDic.put("errno", 13);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                setRet(1,2,0,retDic.toString(),2);
            }

            @Override
            public void onSuccess(String orderId, String arg1, String arg2) {
                JSONObject retDic = new JSONObject();
                try {
                	retDic.put("errno", 11);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                setRet(1,2,0,retDic.toString(),2);
            }
        }).setExitNotifier(new ExitNotifier() {
            @Override
            public void onFailed(String arg0, String arg1) {
                // A failed exit replies with a null payload, and the game keeps running.
                setRet(1,2,0,null,3);
            }

            @Override
            public void onSuccess() {
                // Finishing the Activity and then calling System.exit ends the process.
                curActivity.finish();
                System.exit(0);
                setRet(1,2,0,null,3);
            }
        });
        Sdk.getInstance().init(curActivity, productCode, productKey);

    }
    
    
/*按命令号分发sdk请求*/
    @Override
    public void doSdkReq(JSONObject reqJsonObject) {

        // When parseReq returns null, no reply is sent for the request.
        JSONObject curJsonObject = parseReq(reqJsonObject);
        if (curJsonObject == null) {
            return;
        }

        switch (mSdkCmd) {
            case 1:
                doSdkLogin(curJsonObject);
                break;
            case 2:
                doSdkPay(curJsonObject);
                break;
            case 3:
                doSdkQuit(curJsonObject);
                // The quit command is answered at once, whether the exit dialog is confirmed,
                // dismissed or never shown.
                setRet(1, 2, 0, null, mSdkCmd);
                break;
            case 5:
                sendRoleData(curJsonObject);
                break;
            case 8:
                doSdkLogout();
                break;
            case 40:
                openWebView(curJsonObject);
                break;
            default:
                // Unrouted command numbers are answered with a null payload, so the caller still
                // receives a reply.
                setRet(1, 2, 0, null, mSdkCmd);
                break;
        }

    }


    private void doSdkLogin(JSONObject curJsonObject) {
        // Marks the login as requested before calling the SDK, so the success notifier knows to
        // report the result.
        isLoginState = true;
        User.getInstance().login(curActivity);
    }

    private void doSdkLogout() {
        User.getInstance().logout(curActivity);
    }


    private void doSdkPay(JSONObject curJsonObject) {

        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        // The role fields come from the request; optString gives empty strings for missing keys
        // instead of throwing.
        gameRoleInfo.setServerID(curJsonObject.optString("srvId"));//当前登录的玩家角色所在的服id
        gameRoleInfo.setServerName(curJsonObject.optString("srvName"));//当前登录的玩家角色所在的服名称
        gameRoleInfo.setGameRoleName(curJsonObject.optString("roleName"));//当前登录的玩家的角色名
        gameRoleInfo.setGameRoleID(curJsonObject.optString("roleId"));//当前登录的玩家角色id
        gameRoleInfo.setRoleCreateTime("1473141432");//创建角色的时间 ,10位数时间戳
        gameRoleInfo.setGameUserLevel(curJsonObject.optString("roleLevel"));//游戏角色等级
        gameRoleInfo.setVipLevel(curJsonObject.optString("vipLevel"));//游戏角色vip等级
        gameRoleInfo.setGameBalance("5000");//角色所拥有的游戏币数量
        gameRoleInfo.setPartyName("xx联盟");//工会，帮派，部落

        /**
         * 订单信息
         */
        OrderInfo order = new OrderInfo();
        order.setCpOrderID(curJsonObject.optString("orderId"));
        order.setGoodsName(curJsonObject.optString("productName"));
        order.setCount(1);//int
        // optString returns an empty string when productPrice is absent, and parseDouble then
        // throws NumberFormatException, so neither pay nor setRet is reached.
        double gPrice = Double.parseDouble(curJsonObject.optString("productPrice"));
        order.setAmount(gPrice);
        order.setGoodsID(curJsonObject.optString("itemId"));//购买的商品id
        order.setGoodsDesc(curJsonObject.optString("productName"));//商品的描述信息
        // The count is fixed at 1, so total amount and unit price are the same value; for example,
        // productPrice "6" sets both to 6.0.
        order.setPrice(gPrice);//以元为单位
        order.setExtrasParams("额外参数");//透传参数
        /**
         * 调用支付，结果在PayNotifier里面返回。
         */
        Payment.getInstance().pay(curActivity, order, gameRoleInfo);
        // Replies as soon as the payment UI is launched; the real outcome arrives later through
        // PayNotifier.
        setRet(1, 2, 0, null, 2);
    }


/*退出游戏*/
    @Override
    protected void doSdkQuit(JSONObject curJsonObject) {

        // When QuickSDK reports that it shows its own exit dialog, exit is passed to the SDK and
        // the game's dialog is not built.
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(curActivity);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(curActivity);

            try {
                // getString throws for a missing key, and the catch below skips the remaining
                // builder calls while the dialog is still shown; for example, a missing "cancel"
                // key leaves a title, message and OK button but no cancel button.
                builder.setTitle(curJsonObject.getString("title"));
                builder.setMessage(curJsonObject.getString("msg"));
                builder.setPositiveButton(curJsonObject.getString("ok"), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Sdk.getInstance().exit(curActivity);
                        curActivity.finish();
                        System.exit(0);
                    }
                });
                // Back-press cancellation and the cancel button have empty handlers, so dismissing
                // the dialog simply returns to the game.
                builder.setCancelable(true);
                builder.setNegativeButton(curJsonObject.getString("cancel"), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Avoids showing a dialog on an Activity that is already finishing.
            if (!curActivity.isFinishing()) {
                builder.show();
            }
        }


    }

/**
 * 进入游戏后创建或进入角色时调用，传递参数至sdk后台
 *
 * @param curJsonObject
 */
    private void sendRoleData(JSONObject curJsonObject) {
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(curJsonObject.optString("srvId"));//当前登录的玩家角色所在的服id
        gameRoleInfo.setServerName(curJsonObject.optString("srvName"));//当前登录的玩家角色所在的服名称
        gameRoleInfo.setGameRoleName(curJsonObject.optString("roleName"));//当前登录的玩家的角色名
        gameRoleInfo.setGameRoleID(curJsonObject.optString("roleId"));//当前登录的玩家角色id
        gameRoleInfo.setGameUserLevel(curJsonObject.optString("roleLevel"));//游戏角色等级
        gameRoleInfo.setGameBalance("5000");//角色所拥有的游戏币数量
        gameRoleInfo.setVipLevel(curJsonObject.optString("vipLevel"));//游戏角色vip等级
        gameRoleInfo.setPartyName("无敌联盟");//工会，帮派，部落
        gameRoleInfo.setRoleCreateTime("1473141432");//创建角色的时间 ,10位数时间戳
        gameRoleInfo.setPartyId("1100");//帮派ID
        gameRoleInfo.setGameRoleGender("男");//游戏角色性别
        gameRoleInfo.setGameRolePower("100");//游戏角色的战力
        gameRoleInfo.setPartyRoleId("11");//角色公会权限的id
        gameRoleInfo.setPartyRoleName("帮主");//角色公会权限的名称
        gameRoleInfo.setProfessionId("18");//角色职业id
        gameRoleInfo.setProfession("法师");//角色职业名称
        gameRoleInfo.setFriendlist("无");//用户好友关系列表

        // optBoolean returns false when isCreateRole is absent, so such requests are reported as
        // entering an existing role.
        if (curJsonObject.optBoolean("isCreateRole")) { //创建角色
            User.getInstance().setGameRoleInfo(curActivity, gameRoleInfo, true);
        } else { // 登录游戏角色
            User.getInstance().setGameRoleInfo(curActivity, gameRoleInfo, false);
        }
        // Replies right after the role data is handed to the SDK, without waiting for any SDK
        // confirmation.
        setRet(1, 2, 0, null, 5);
    }

/**
 * 用系统浏览器打开网页。
 */
    private void openWebView(JSONObject curJsonObject) {
    	// The URL goes to ACTION_VIEW, and Android picks the app that handles it; if none can
    	// handle it, startActivity throws ActivityNotFoundException before the reply is sent.
    	String url = curJsonObject.optString("url");
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		curActivity.startActivity(intent);
        setRet(1, 2, 0, null, 40);
	}
}

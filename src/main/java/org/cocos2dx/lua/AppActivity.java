/*
 * Runs the game as a cocos2d-x activity and forwards each callback it overrides, including new
 * intents and activity results, to its sdk handler, always after the engine's own handling in
 * super.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/** The game's activity: it creates the sdk handler and forwards its lifecycle to it. */
public class AppActivity extends Cocos2dxActivity {

    final PfHandlerImp sdkHandler = new PfHandlerImp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The last argument is true only on a fresh start; when the activity is recreated,
        // savedInstanceState is not null, so it is false.
        sdkHandler.onCreate(this, savedInstanceState, savedInstanceState == null);
        // init comes after onCreate has given the handler this activity and its saved state.
        sdkHandler.init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdkHandler.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdkHandler.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdkHandler.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdkHandler.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdkHandler.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdkHandler.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdkHandler.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdkHandler.onActivityResult(requestCode, resultCode, data);
    }
}

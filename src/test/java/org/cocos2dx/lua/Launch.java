package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Starts the game under Robolectric and plays the host's part (see README):
 * mvn -B test -Dtest=Launch -Dlaunch.file=FILE -Drobolectric.logging=stdout
 * Each line of FILE is a Lua request, or "positive" / "negative" to tap that button of the dialog on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void run() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("launch.file")))) {
            System.out.println("> " + line);
            if (line.equals("positive") || line.equals("negative")) {
                ShadowAlertDialog.getLatestAlertDialog().getButton(line.equals("positive")
                        ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
            } else {
                AsynSdkReq.sdkReq(line);
            }
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
                System.out.println("started " + started);
            }
        }
    }
}

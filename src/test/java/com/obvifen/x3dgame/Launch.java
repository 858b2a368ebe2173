package com.obvifen.x3dgame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obvifen.platinfo.api.SplashActivity;
import com.quicksdk.QuickSdkSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** The start: plays the host's part, launching SplashActivity and then the activity it starts. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    /** Runs the launcher and answers the started game activity's controller. */
    static ActivityController<? extends Activity> launch() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard"); // shared storage, so getObbDir() is not null
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(QuickSdkSplashActivity.SPLASH_MILLIS));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> main = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> game = Robolectric.buildActivity(main, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return game;
    }

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        launch();
    }
}

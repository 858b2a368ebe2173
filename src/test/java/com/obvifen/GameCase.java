/*
 * Base class for the Robolectric tests. Before each test it adds external storage, takes the game
 * activity through its full startup and drains the main looper, so each subclass starts with a
 * resumed activity. sent() reads the messages logged under the tag "Unity", and grant gives
 * runtime permissions to the application.
 */
package com.obvifen;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obvifen.x3dgame.X3DGameActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** Shared setup: a running X3DGameActivity, and what reached the game through the Unity stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameCase {
    /**
     * Kept so tests can drive further lifecycle steps, such as pause, stop and restart.
     */
    protected ActivityController<X3DGameActivity> controller;
    protected X3DGameActivity game;

    @Before
    public void startGame() {
        ShadowEnvironment.addExternalDir("sdcard"); // shared storage, so getObbDir() is not null
        // setup() runs create, start, postCreate, resume and visible in order.
        controller = Robolectric.buildActivity(X3DGameActivity.class).setup();
        game = controller.get();
        // Runs the tasks the activity posted during startup, so tests see their effects.
        idle();
    }

    protected static void idle() {
        // Runs every task queued on the main looper that is due now, including tasks posted from
        // other threads; delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Messages logged by UnityPlayer.UnitySendMessage, as "Object.method(message)". */
    protected static List<String> sent() {
        // Keeps the logging order, which callers rely on when they compare only the messages after
        // a given count.
        return ShadowLog.getLogsForTag("Unity").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    protected void grant(String... permissions) {
        shadowOf(game.getApplication()).grantPermissions(permissions);
    }
}

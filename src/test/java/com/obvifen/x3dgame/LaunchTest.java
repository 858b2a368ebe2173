/*
 * Runs the launch from the splash screen to the game activity and checks that GameMain.OnStart()
 * was sent and GameMain.OnResume() came last.
 */
package com.obvifen.x3dgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvifen.GameCase;

import org.junit.Test;

public class LaunchTest extends GameCase {
    @Test
    public void splashHandsOverToTheGame() throws Exception {
        assertTrue(Launch.launch().get() instanceof X3DGameActivity);
        assertTrue(sent().contains("GameMain.OnStart()"));
        assertEquals("GameMain.OnResume()", sent().get(sent().size() - 1));
    }
}

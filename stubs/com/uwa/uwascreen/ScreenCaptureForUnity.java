// Stand-in for UWA's screen capture plug-in: once initialised, it saves the current activity's
// window content as a JPEG.
package com.uwa.uwascreen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import com.unity3d.player.UnityPlayer;

import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenCaptureForUnity {
    private static boolean ready = false;

    public static void ScreenCaptureInit(int id) {
        ready = UnityPlayer.currentActivity != null;
    }

    public static boolean isReady() {
        return ready;
    }

    public static void ScreenCapture(String path, int quality) {
        View root = UnityPlayer.currentActivity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            Log.e("ScreenCapture", "capture failed: " + path, e);
        }
    }
}

/*
 * Shows a splash screen with a white background, and when the splash stops it starts the activity
 * whose class name is stored under the MAIN_ACTIVITY_NAME meta-data key of this app, then closes
 * itself.
 */
package com.obvifen.platinfo.api;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

public class SplashActivity extends QuickSdkSplashActivity {


    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public void onSplashStop() {
        try {
            ApplicationInfo appInfo =getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            String comClazz = appInfo.metaData.getString("MAIN_ACTIVITY_NAME");
            // If the name does not resolve to a class, or the package lookup fails, the exception
            // is only printed and the splash activity stays open.
            Class<?> clazz = Class.forName(comClazz);

            Intent intent = new Intent(this, clazz);
            startActivity(intent);
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

}

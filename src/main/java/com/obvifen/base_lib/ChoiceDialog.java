package com.obvifen.base_lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.obvifen.platinfo.api.JumpPermissionManagementHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Says which permissions are refused and offers the app's page in the system settings, or cancel.
 */
public class ChoiceDialog {
	/** Set when the player goes to the settings, so that onResume checks the permissions again. */
	public static boolean resumeFromChoiceDialog = false;

	public static void show(final Activity activity, List<String> permissions) {
		ArrayList<String> names = new ArrayList<String>();
		for (String permission : permissions) {
			names.add(permission.substring(permission.lastIndexOf('.') + 1));
		}
		new AlertDialog.Builder(activity)
				.setTitle(ResUtil.getString(activity, "x3dgameactivity_tips"))
				.setMessage(activity.getString(ResUtil.getString(activity, "choicedialog_refused"), TextUtils.join(", ", names)))
				.setPositiveButton(ResUtil.getString(activity, "choicedialog_settings"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						resumeFromChoiceDialog = true;
						JumpPermissionManagementHelper.GoToSetting(activity);
					}
				})
				.setNegativeButton(ResUtil.getString(activity, "x3dgameactivity_cancel"), null)
				.show();
	}
}

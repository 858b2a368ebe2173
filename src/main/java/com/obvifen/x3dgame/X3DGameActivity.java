/*
 * Hosts the Unity player and acts as the Android bridge that the game calls into. Most public
 * methods log the call and forward it to a static helper, while onCreate registers further
 * handlers by name with PlatformInterfaceManager that answer as strings. onCreate sets things up
 * in order: helpers, the optional splash video and dialog, OBB loading on a background thread,
 * capture of the UI thread, then handler registration. OBB reads share the one-permit semaphore sp
 * with the loader thread and, when the OBB folder fails a probe, with onRequestPermissionsResult,
 * so reads made before loading ends wait for it. Lifecycle callbacks send named events to the game
 * through CallbackToGame and are forwarded to PlatformHelper.
 */
package com.obvifen.x3dgame;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.obvifen.base_lib.BatteryReceiver;
import com.obvifen.base_lib.CallbackToGame;
import com.obvifen.base_lib.ChoiceDialog;
import com.obvifen.base_lib.DeviceInfoManager;
import com.obvifen.base_lib.DoNetRequest;
import com.obvifen.base_lib.IflytekSoundRecorderHelper;
import com.obvifen.base_lib.ImagePicker;
import com.obvifen.base_lib.ImagePickerHelper;
import com.obvifen.base_lib.NotchSupport;
import com.obvifen.base_lib.NotchSupportCallback;
import com.obvifen.base_lib.NotificationHelper;
import com.obvifen.base_lib.PermissionCallback;
import com.obvifen.base_lib.PermissionHelper;
import com.obvifen.base_lib.ResUtil;
import com.obvifen.base_lib.SoundRecorderHelper;
import com.obvifen.base_lib.Unity3DHelper;
import com.obvifen.base_lib.VideoSystemPlayer;
import com.obvifen.base_lib.WebViewHelper;
import com.obvifen.base_lib.ZipUtils;
import com.obvifen.base_lib.qdKeyBoardHelper;
import com.unity3d.player.UnityPlayerActivity;
import com.uwa.uwascreen.ScreenCaptureForUnity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Semaphore;

import org.json.JSONException;
import org.json.JSONObject;

public class X3DGameActivity extends UnityPlayerActivity {

	private static String TAG = X3DGameActivity.class.getSimpleName();
	private Context mContext = null;
	/**
	 * Notch cutout length from the NotchSupport callback set in onCreate; it stays 0 until that
	 * callback fires, and GetNotchLength returns it as text.
	 */
	private static float sNotchLengthFloat = 0;
	private NotificationHelper mNotificationHelper = null;
	/**
	 * Static, registered anew in each onResume and unregistered and cleared in onPause, so at most
	 * one instance is registered at a time.
	 */
	private static BatteryReceiver batteryReceiver;
	/**
	 * Base brightness as a fraction: 0.5 by default, replaced by SetDefaultLigt with defaultl/255.
	 * SetLight applies 30% of it to the window.
	 */
	private float sysLight = 0.5f;

	/**
	 * Returned verbatim by the PushServiceIsWork platform function.
	 */
	private String isServiceWork = "false";

	/**
	 * Chooses how permissions are asked for. When true, a PermissionHelper check runs on the UI
	 * thread; when false, requestPermissions is called directly with a numeric request code. Set
	 * through setOverSea.
	 */
	private boolean isOverSea = false;

	/**
	 * Splash background fragment from setDialogBackground. CloseSplashDialog dismisses it and
	 * nulls the field, so a second close does nothing.
	 */
	private BackDialog backDialog = null;

	/**
	 * Holds the splash video dialog, so the completion listener in playvideo can dismiss it.
	 */
	private Dialog dialog;
	private FullScreenVideoView mVideoView;

	/**
	 * OBB archive opened by the loader thread that onCreate starts. It is null until loading ends,
	 * and stays null when no OBB file is found or opening fails. Readers go through isObbUnZip or
	 * the semaphore first.
	 */
	private ZipResourceFile expansionFile;

	/**
	 * Captured in onCreate and compared against by isInUIThread. Until onCreate reaches that step
	 * it is null, and that check answers false.
	 */
	private Thread m_uiThread;

	/**
	 * True while the permission path in CheckObbPermissions holds the semaphore permit.
	 * onRequestPermissionsResult with request code 5 releases the permit and clears this flag.
	 */
	private boolean obbPerReleaseSP = false;
	/**
	 * Set by the loader thread when it finishes, whether or not an archive was opened. It is
	 * volatile so readers on other threads see it without taking the semaphore.
	 */
	private volatile boolean isObbUnZip = false;
	//Obb 读写互斥信号量
	final Semaphore sp = new Semaphore(1);
	/******** hook obb read ********/

	private String IsServiceWork(Context context, String name) {

		// Answers with the string "true" or "false" rather than a boolean. A service counts only
		// if it runs under this app's uid and its class name equals name exactly. An empty running
		// list gives "false".
		Log.i(TAG, "CallPlatformFunc IsServiceWork");
		ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(Integer.MAX_VALUE);
		if(runningService.size() <= 0){
			return "false";
		}
		int myUid = android.os.Process.myUid();
		for(ActivityManager.RunningServiceInfo service:runningService){
			String serviceName = service.service.getClassName();
			if(service.uid == myUid && ( serviceName.equals(name) )){
				return "true";
			}
		}
		return "false";
	}

	private void doUpdatePhoto(final String path,final String callback) {
		// The whole save runs on the UI thread. Results go to the script function named by
		// callback as "true" or "false", or, when callback is empty, to a toast. A missing source
		// file throws into the catch, which reports failure the same way.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					File pathFile = new File(path);
					if(!pathFile.exists()){
						Log.e(TAG, "updatePhoto file not found = " + path);
						throw new IOException("updatePhoto file not found");
					}

					// Target folder under the public DCIM directory; mkdirs also creates any
					// missing parent folders.
					File fileDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/obvifen");
					Log.i(TAG,"DCIM Locate: " + fileDir.getPath());
					if(!fileDir.exists()) {
						fileDir.mkdirs();
					}

					// Names the copy by local time to the second (yyyyMMddHHmmss, fourteen
					// digits). Two saves within the same second get the same name, and the second
					// FileOutputStream overwrites the first copy.
					SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
					Date date = new Date(System.currentTimeMillis());
					String newName = fileDir.getPath() + "/" + format.format(date) + ".png";

					Log.i(TAG,"Current android system version: " + Build.VERSION.SDK_INT);
					FileInputStream inputStream = new FileInputStream(path);

					// API 29 and above write through MediaStore (saveImageToGallery2). Older
					// versions copy the file byte for byte into DCIM/obvifen and ask the media
					// scanner to index it.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
                        // The decoded bitmap is re-encoded as PNG by saveImageToGallery2, which
                        // sends its own success or failure report, so this branch sends none.
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        saveImageToGallery2(mContext, bitmap,callback);

                        inputStream.close();
                    }
                    else {

                        // Byte copy in 1 KB chunks. read returns -1 at end of stream, and only the
                        // count actually read is written, so a short last chunk leaves no stale
                        // bytes.
                        FileOutputStream newStream = new FileOutputStream(newName);
                        byte buffer[] = new byte[1024];
                        while (true) {
                            int available = inputStream.read(buffer);
                            if (-1 == available) {
                                break;
                            }
                            newStream.write(buffer, 0, available);
                        }

                        inputStream.close();
                        newStream.flush();
                        newStream.close();

                        Uri contentUri = Uri.fromFile(new File(newName));
                        Log.i(TAG, "contentUri: " + contentUri);
                        if (contentUri == null) {
                            Log.e(TAG, "contentUri == null");
                            updatePhoto_old(path);
                            return;
                        }

                        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,contentUri));

                        // A null or empty callback means no script listener, so the user sees a
                        // toast that ends with the saved path instead.
                        if (isStringEmptyOrNull(callback)) {
                            Toast.makeText(mContext, getString(ResUtil.getString(mContext, "x3dgameactivity_screenshot")) + newName, Toast.LENGTH_SHORT).show();
                        } else {
                            PlatformInterfaceManager.Instance().CallScriptFunc(callback, "true");
                        }
                    }
                }
				catch (Exception ex) {
					// Failure reporting mirrors the success branch: a toast without a callback,
					// otherwise "false" to the script.
					if (isStringEmptyOrNull(callback)){
						Toast.makeText(mContext, getString(ResUtil.getString(mContext, "x3dgameactivity_screenshot_fail")), Toast.LENGTH_SHORT).show();}

					else {
                        PlatformInterfaceManager.Instance().CallScriptFunc(callback, "false");
                    }
					ex.printStackTrace();
                }
            }
        }
        );
	}

    private ZipResourceFile getAPKExpansionFiles(Context ctx) throws IOException {
		// Returns null, not an exception, when obbHelper gives no path or the path is not a
		// regular file. Only opening the archive itself can throw IOException.
		String filePath = obbHelper.GetObbPath(ctx);
		if(filePath != null && (new File(filePath)).isFile()) {
            return new ZipResourceFile(filePath);
        }
        return null;
    }
	private Bitmap getDiskBitmap(String pathString)
	{
		// Decodes the image and then deletes the file, even when decoding gives null. The source
		// is gone after this call, and the result is null when the file was absent or undecodable.
		Bitmap bitmap = null;
		try
		{
			File file = new File(pathString);
			if(file.exists())
			{
				bitmap = BitmapFactory.decodeFile(pathString);

				file.delete();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return bitmap;
	}

	private String getFileName(String path){

		Log.i(TAG, "CallPlatformFunc getFileName");

		// Takes the text between the last "/" and the last ".": "/a/b/shot.png" gives "shot". If
		// either character is missing the result is "", and the last "." must come after the last
		// "/".
		int index1 = path.lastIndexOf("/");
		int index2 = path.lastIndexOf(".");

		String fileName = "";
		if(index1 != -1 && index2 != -1){
			fileName = path.substring(index1+1, index2);
		}

		return fileName;
	}

	private String getFilePathByContentResolver(Context context, Uri uri) {

		Log.i(TAG, "CallPlatformFunc getFilePathByContentResolver");

		// A null uri gives null, and a null cursor throws IllegalArgumentException. Anything but
		// exactly one row gives null; otherwise the DATA column of that row is returned. finally
		// closes the cursor on every return.
		if (null == uri) {
			return null;
		}
		Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
		if (null == cursor) {
			throw new IllegalArgumentException("Query on " + uri + " returns null result.");
		}
		try {
			if ((cursor.getCount() != 1) || !cursor.moveToFirst()) {
				return null;
			}
			return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
		} finally {
			cursor.close();
		}
	}

	private ArrayList<String> getPkgList() {
		// Lists installed packages by running the pm shell command and reading its output line by
		// line. Any failure is printed and the packages gathered so far are returned, possibly
		// none.
		ArrayList<String> pkgList = new ArrayList<String>();
		BufferedReader bufferedReader = null;
		try {
			java.lang.Process process = Runtime.getRuntime().exec("pm list packages");

			InputStreamReader ir = new InputStreamReader(process.getInputStream(), "utf-8");
			bufferedReader = new BufferedReader(ir);
			String line = bufferedReader.readLine();
			while (line != null) {
				String pkgName;
				line = line.trim();
				// Expected lines look like "package:com.example.app". Lines of eight characters or
				// fewer, or with another prefix, are skipped, and the prefix match ignores case.
				if (line.length() > 8 && line.substring(0, 8).equalsIgnoreCase("package:")) {
					pkgName = line.substring(8).trim();
					if (!TextUtils.isEmpty(pkgName)) {
						pkgList.add(pkgName);
					}
				}
				line = bufferedReader.readLine();
			}

			bufferedReader.close();
			process.destroy();
		} catch (Throwable ex) {
			ex.printStackTrace();
		}

		return pkgList;
	}

	public static boolean isStringEmptyOrNull(String str) {
		return str == null || str.length() == 0;
	}

	private void playvideo() {
		// Plays the raw resource named videosplash full screen inside a title-less dialog styled
		// MyDialogStyle. Both lookups are by name through getIdentifier, which returns 0 when no
		// resource matches.
		mVideoView = new FullScreenVideoView(this);
		int id = getResources().getIdentifier("videosplash", "raw", getPackageName());
		String puri = "android.resource://" + getPackageName() + "/" + id;
		mVideoView.setVideoPath(puri);

		int dialogStyle = getResources().getIdentifier("MyDialogStyle", "style", getPackageName());
		dialog = new Dialog(this, dialogStyle);
		// Closing the dialog when playback completes is the only way the splash ends.
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				dialog.dismiss();
			}
		});

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(mVideoView);
		dialog.show();
		mVideoView.start();
	}

	private void requestPermissionWays(String permissions[],int permission_callback)
	{
		// When isOverSea is set, the request code picks a PermissionHelper check run on the UI
		// thread: 1 camera, 2 phone, 3 record, 4 and 5 storage, and any other code does nothing.
		// Otherwise permissions goes to requestPermissions under the same code, and the answer
		// comes back through onRequestPermissionsResult.
		Log.i(TAG,"requestPermissionWays.isOverSea:"+ isOverSea);
		if(isOverSea) {
			//只需要申请一个权限就会把整组的权限申请通过
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					switch (permission_callback) {
						case 1:
							PermissionHelper.checkCameraPermission(mContext);
							break;
						case 2:
							PermissionHelper.checkPhonePermission(mContext);
							break;
						case 3:
							PermissionHelper.checkRecordPermission(mContext);
							break;
						case 4:
						case 5:
							PermissionHelper.checkStoragePermission(mContext);
							break;
					}
				}
			});
		}
		else
		{
			Log.i(TAG,"requestPermissionWays PermissionCallbackType: "+permission_callback);
			((Activity) mContext).requestPermissions(permissions,permission_callback);
		}
	}

	private void setDialogBackground() {
		// Shows BackDialog as a fragment tagged BackgroundDialog, with the package name passed
		// under "packname". It stays up until the game calls CloseSplashDialog.
		backDialog = new BackDialog();
		Bundle bundle = new Bundle();
		bundle.putString("packname", getPackageName());
		backDialog.setArguments(bundle);
		backDialog.show(getFragmentManager(), "BackgroundDialog");
	}

	private void updatePhoto(final String fileName,final String callback) {
		// On API 23 and above, write storage permission must already be granted. If it is not, the
		// permission is requested, a non-empty callback gets "false" at once, and nothing is
		// saved, so the game must call again after the grant. Below 23 the save runs directly.
		Log.i(TAG, "CallPlatformFunc updatePhoto fileName: " + fileName + ", callback:" + callback);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (PackageManager.PERMISSION_GRANTED != mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				if (isOverSea){
					Log.i(TAG, String.format("updatePhoto_callback: isOverSea:  %s ",isOverSea));
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							PermissionHelper.checkStoragePermission(mContext);
						}
					});
				}else {
					Log.i(TAG, String.format("updatePhoto_callback: isOverSea:  %s ", isOverSea));
					// Request code 4 on the direct path; requestPermissionWays maps the same code
					// to the storage check.
					requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4);
				}
				if(!isStringEmptyOrNull(callback)) {
					PlatformInterfaceManager.Instance().CallScriptFunc(callback, "false");

				}
				return;
			}
			else
			{
				doUpdatePhoto(fileName, callback);
			}
		} else {
			doUpdatePhoto(fileName,callback);
		}
	}


	public String CallPlatformFunc(String funcName, String param, String callback) {
		// Forwards to the PlatformInterfaceManager singleton, the same one that onCreate registers
		// its named handlers with.
		return PlatformInterfaceManager.Instance().CallPlatformFunc(funcName, param, callback);
	}


	public void CheckObbPermissions() {
		//不用申请权限的版本 不检查
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}
		Log.i(TAG, "CheckObbPermissions [1] Start to check obb permissions");
		String fileDir = obbHelper.GetObbPath(this);
		try {
			// The text before the last "/" is the OBB's parent folder: ".../obb/pkg/main.obb"
			// gives ".../obb/pkg". A path without "/" makes substring throw, and the catch treats
			// that as a failed probe.
			File file = File.createTempFile("obbReadWriteTest",".txt",new File(fileDir.substring(0,fileDir.lastIndexOf("/"))));
			Log.i(TAG, "CheckObbPermissions [2] obbReadWriteTest path : " + file.getPath());
			if(!file.canRead()){
				throw new IOException("The obb need to apply reading permission.");
			}
			Log.i(TAG, "CheckObbPermissions [3] The obb do not need to apply reading permission.");
			file.delete();
		} catch (Exception e) {
			Log.e(TAG, "CheckObbPermissions [4] The obb exception:"+e.getMessage());
			try {
				//We get the key，or we can't init the storage permissions.
				sp.acquire();
				// Set only after acquire returns, so the flag is raised only while the permit is
				// actually held.
				obbPerReleaseSP = true;
				PermissionHelper.checkReadStoragePermission(this);
			}catch (Exception e1) {
				// If acquiring or starting the permission check throws, a permit is released and
				// the flag cleared. onCreate then follows the path where it acquires the permit
				// itself.
				sp.release();//Defense for the acquire Abnormal.
				obbPerReleaseSP = false;
				Log.e(TAG, "CheckObbPermissions [5] The obb permission applying error: "+e1.getMessage());
			}
		}
	}


	public void DoGetRequest(String url) {
		Log.i(TAG, "DoGetRequest url = " + url);
		DoNetRequest.DoGetRequest(url);
	}


	public int GetBatteryLevel() {

		Log.i(TAG, "CallPlatformFunc GetBatteryLevel");

		return Unity3DHelper.getLevel();
	}


	public boolean GetSettingFlag(String key) {
		// Reads a boolean from the application's manifest meta-data. An absent key reads as false,
		// and so does a failed package lookup.
		boolean flag = false;
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = appInfo.metaData;
			flag = bundle.getBoolean(key);
			Log.d("x3dgame", key+": "+flag);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return flag;
	}

    @Deprecated
	public String GetSignalId() {
        Log.i(TAG,"CallPlatformFunc GetSignalId");
        return Unity3DHelper.GetSingalDeviceid();
	}


	public boolean IsFileExist(String fileName) {
		Log.i(TAG, "CallPlatformFunc IsFileExist");

		boolean exist = false;
		// Any exception from the check, including the NullPointerException from a null name,
		// becomes false.
		try {
			exist = (new File(fileName)).exists();
		} catch (Exception ex) {
			return false;
		}
		return exist;
	}


	public int IsOpenObb() {
		// Turns obbHelper's answer into 1 or 0; onCreate compares against 1 to decide whether to
		// load the OBB.
		return obbHelper.IsOpenObb(this) ? 1 : 0;
	}


	public void Logout(String param) {

		Log.i(TAG, "CallPlatformFunc Logout");

		PlatformHelper.logout(param);
	}


	public void OpenBowser(String url) {

		Log.i(TAG, "CallPlatformFunc OpenBrowser url: " + url);
        // Opens url in the in-app WebViewHelper activity, not an external browser. The intent is
        // built on the calling thread and started on the UI thread.
        Intent intent = new Intent(this, WebViewHelper.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        intent.putExtras(bundle);
        //在UI线程
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                X3DGameActivity.this.startActivity(intent);
            }
        });
	}


	public void OpenLogin() {

		Log.i(TAG, "CallPlatformFunc OpenLogin");

		PlatformHelper.openLogin();
	}


	public void OpenPay(int productId, int quantity, int gold, int cash, int level, int vipLevel, String server, String roleId, String token, String money, float giftgold, String orderId, String orderInfo, String productName, String productDesc, String callUrl) {

		Log.i(TAG, "CallPlatformFunc OpenPay");

		PlatformHelper.openPay(productId, quantity, gold, cash, level, vipLevel, server, roleId, token, money, giftgold, orderId, orderInfo, productName, productDesc, callUrl);
    }


	public void OpenUserPanel() {

		Log.i(TAG, "CallPlatformFunc OpenUserPanel");

        PlatformHelper.openUserPanel();
	}


	public void OpenYYBLogin(int yybPlatform) {

		Log.i(TAG, "CallPlatformFunc OpenYYBLogin");

		PlatformHelper.openYYBLogin(yybPlatform);
	}


    public void RebootApplication() {
		Log.i(TAG, "CallPlatformFunc RebootApplication");

        // Starts the launch activity with FLAG_ACTIVITY_CLEAR_TOP, then ends the current process
        // with System.exit(0) right after the start request.
        Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(
                getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        System.exit(0);
    }

	public void ScreenCapture(final String savePath, final int saveQuality) {
		Log.i(TAG, "CallPlatformFunc ScreenCapture");

		// When the capture helper is not ready, the call only logs an error; nothing is saved and
		// the caller is not told.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(isScreenCaptureReady()) {
					ScreenCaptureForUnity.ScreenCapture(savePath, saveQuality);
				}else{
					Log.e(TAG,"isScreenCaptureReady false");
				}
			}
		});
	}

	public void ScreenCaptureInit() {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ScreenCaptureForUnity.ScreenCaptureInit(135);
			}
		});
	}


	public void SendStatistic(String event, String param) {

		Log.i(TAG, "CallPlatformFunc SendStatistic type: " + event);

		PlatformHelper.sendSDKStatistic(event, param);
	}


	public void SetVoiceUseOpencoreCodec(boolean enable) {

		Log.i(TAG, "CallPlatformFunc SetVoiceUseOpencoreCodec: " + enable);

		// A static flag on the recorder helper, so the choice lasts for the rest of the process.
		IflytekSoundRecorderHelper.isUseOpencore = enable;
	}


    public void TakePhoto(String fileName) {
		Log.i(TAG, "CallPlatformFunc TakePhoto type: " + fileName);

        // fileName travels as the "type" extra of the ImagePicker activity, not as a file path.
        Intent intent = new Intent(mContext, ImagePicker.class);
        intent.putExtra("type", fileName);
        startActivity(intent);
    }


	public void VoiceCancel() {

		Log.i(TAG, "CallPlatformFunc VoiceCancel");

		IflytekSoundRecorderHelper.VoiceCancel();
	}


	public void VoiceSetPath(String path) {

		Log.i(TAG, "CallPlatformFunc VoiceSetPath path: " + path);

		IflytekSoundRecorderHelper.SetPath(path);
	}


	public void VoiceStart() {

		Log.i(TAG, "CallPlatformFunc VoiceStart");

        // Recording starts only when RECORD_AUDIO is already granted or the API level is below 23.
        // Without the grant it only asks, with request code 21 on the direct path, and returns
        // without recording, so the game must call again.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PackageManager.PERMISSION_GRANTED != mContext.checkSelfPermission(Manifest.permission.RECORD_AUDIO)) {
				if (isOverSea){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							PermissionHelper.checkRecordPermission(mContext);
						}
					});
				}else {
					Log.i(TAG, "VoiceSetPath request permission RECORD_AUDIO");
					((Activity) mContext).requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 21);
				}
            }else {
                IflytekSoundRecorderHelper.VoiceStart();
            }
        }else {
            IflytekSoundRecorderHelper.VoiceStart();
        }
	}


	public void VoiceStop() {
		Log.i(TAG, "CallPlatformFunc VoiceStop");

		IflytekSoundRecorderHelper.VoiceStop();
	}


	public void ZipFolder(String sourceFolderPath, String zipFilePath) {

		Log.i(TAG, "CallPlatformFunc ZipFolder");

		// Zip failures are printed and swallowed; the caller gets no signal.
		try {
			ZipUtils.ZipFolder(sourceFolderPath, zipFilePath);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	public boolean checkSDCardUsable() {

		Log.i(TAG, "CallPlatformFunc checkSDCardUsable");

		return Unity3DHelper.checkSDCardUsable();
	}


	public void closeProgress() {

		Log.i(TAG, "CallPlatformFunc closeProgress");

		Unity3DHelper.closeProgress();
	}


    public void copyToClipBoard(final String text) {
		Log.i(TAG, "CallPlatformFunc copyToClipBoard text = "+text);
        // The clipboard is written on the UI thread using the plain-text setText form.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(CLIPBOARD_SERVICE);
                cm.setText(text);
            }
        });


    }


	public void endRecord() {
		Log.i(TAG, "CallPlatformFunc endRecord");
		SoundRecorderHelper.endRecord();
	}

	public void exitDialog() {

		Log.i(TAG, "CallPlatformFunc exitDialog");

		// Picks one of three exit routes. If PlatformHelper reports that an SDK quit flow exists,
		// that flow runs and its callback sends QuitGame. Otherwise, if
		// PlatformInterfaceDelegation.exit_flag is set, the script's exit_game function handles
		// exiting. In every other case a native confirm dialog is built on the UI thread, directly
		// when already on it.
		if (PlatformHelper.isSdkExit()) {
			PlatformHelper.doSdkQuit(new Runnable() {
				@Override
				public void run() {
					CallbackToGame.send("QuitGame","quit");
				}
			});
		} else {
			if (PlatformInterfaceDelegation.exit_flag) {
				PlatformInterfaceManager.Instance().CallScriptFunc("exit_game", "");
			} else {
				if (isInUIThread()){
                    exitDialogHandler.run();
                }else {
                    runOnUiThread(exitDialogHandler);
                }
			}
		}
	}

	private Runnable exitDialogHandler = new Runnable(){
		@Override
		public void run() {
			// The positive button does not quit by itself; it sends QuitGame to the game, which
			// does the quitting. The negative button only closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setMessage(getString(ResUtil.getString(mContext, "x3dgameactivity_ifsurequit")));
			builder.setTitle(getString(ResUtil.getString(mContext, "x3dgameactivity_tips")));
			builder.setPositiveButton(getString(ResUtil.getString(mContext, "x3dgameactivity_sure")), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Log.i(TAG, "GameMain -- > QuitGame");
					CallbackToGame.send("QuitGame","quit");
				}
			});

			builder.setNegativeButton(getString(ResUtil.getString(mContext, "x3dgameactivity_cancel")), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			builder.create().show();
        }
    };


	public boolean exportResourceDirectory(String resDir, boolean forceUpdate) {

		Log.i(TAG, "CallPlatformFunc exportResourceDirectory");

		// Resource export is delegated entirely; forceUpdate is passed through to the helper
		// unchanged.
		return Unity3DHelper.exportResourceDirectory(resDir, forceUpdate);
	}


	public boolean exportResourceFile(String outputFilePath, boolean forceUpdate) {

		Log.i(TAG, "CallPlatformFunc exportResourceFile");

		return Unity3DHelper.exportResourceFile(outputFilePath, forceUpdate);
	}


	public boolean exportResourceFile2OtherPath(String outputFilePath, String otherPathPrefix, boolean forceUpdate) {

		Log.i(TAG, "CallPlatformFunc exportResourceFile2OtherPath");

		return Unity3DHelper.exportResourceFile2OtherPath(outputFilePath, otherPathPrefix, forceUpdate);
	}


	public String getAndroidVersion() {

		Log.i(TAG, "CallPlatformFunc getAndroidVersion");

		return Unity3DHelper.getAndroidVersion();
	}


	public int getCPUMaxFreqKHz() {

		Log.i(TAG, "CallPlatformFunc getCPUMaxFreqKHz");

		return Unity3DHelper.getCPUMaxFreqKHz();
	}


	public String getChannelId() {

		Log.i(TAG, "CallPlatformFunc getChannelId");

		return PlatformHelper.getChannelId();
	}


	public int getDPI() {

		Log.i(TAG, "CallPlatformFunc getDPI");

		return Unity3DHelper.getDPI();
	}


	public String getDeviceId_2() {

		Log.i(TAG, "CallPlatformFunc getDeviceId");

		return DeviceInfoManager.getDeviceId(mContext);
	}


	public String getDeviceModel() {

		Log.i(TAG, "CallPlatformFunc getDeviceModel");

		return Unity3DHelper.getDeviceModelWithManu();
	}

	@Deprecated
	public String getLocalIpAddress() {

		Log.i(TAG, "CallPlatformFunc getLocalIpAddress");

		return Unity3DHelper.getLocalIpAddress();
	}


	public String getLocalLanguage() {

		Log.i(TAG, "CallPlatformFunc getLocalLanguage");

		return Unity3DHelper.getLocalLanguage();
	}

	@Deprecated
	public String getMacAddress() {
		Log.i(TAG, "CallPlatformFunc getMacAddress");
		return DeviceInfoManager.getMacAddress();
	}

	public String getManufacturer() {

		Log.i(TAG, "CallPlatformFunc getManufacturer");
		return Build.MANUFACTURER;
	}

	public long getNativeHeapAllocateSize() {

		Log.i(TAG, "CallPlatformFunc getNativeHeapAllocateSize");

		return Unity3DHelper.getNativeHeapAllocateSize();
	}


	public long getNativeHeapFreeSize() {

		Log.i(TAG, "CallPlatformFunc getNativeHeapFreeSize");

		return Unity3DHelper.getNativeHeapFreeSize();
	}


	public long getNativeHeapSize() {

		Log.i(TAG, "CallPlatformFunc getNativeHeapSize");

		return Unity3DHelper.getNativeHeapSize();
	}


	public int getNumberOfCPUCores() {

		Log.i(TAG, "CallPlatformFunc getNumberOfCPUCores");

		return Unity3DHelper.getNumberOfCPUCores();
	}


	public String getOsType() {

		Log.i(TAG, "CallPlatformFunc getOsType");

		// Despite the method name, the value returned is Unity3DHelper.getDeviceId's result.
		return Unity3DHelper.getDeviceId();
	}


	public String getPackageVersion() {
		Log.i(TAG, "CallPlatformFunc getPackageVersion");
		// Answers the literal "getVersionFaild" when the package lookup fails or versionName is
		// null.
		String version = "getVersionFaild";
		PackageManager pManager = mContext.getPackageManager();
		try {
			PackageInfo pInfo = pManager.getPackageInfo(mContext.getPackageName(),
					0);
			version = pInfo.versionName;
			if (version != null)
				return version;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "getVersionFaild";
	}


	public String[] getPakFiles(String path) {

		Log.i(TAG, "CallPlatformFunc getPakFiles path: " + path);

		// A trailing "/" is dropped first: "x/bundles/" becomes "x/bundles".
		if (path.endsWith("/")) {
			path = path.substring(0, path.lastIndexOf('/'));
		}
		AssetManager resMgr = mContext.getResources().getAssets();
		try {
			// The SD card root path is removed from path to get an asset-relative path. replaceAll
			// treats that root as a regular expression. For example, root + "bundles" lists the
			// assets folder "bundles".
			String relPath = path.replaceAll(getSdcardRootPath(), "");
			//not support case : xxxx.bundle.bundle
			if (relPath.lastIndexOf('.') > 0) {
				return null;
			}
			return resMgr.list(relPath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}


	public String getPkgName() {

		Log.i(TAG, "CallPlatformFunc getPkgName");

		try {
			// Reads the package's own PackageInfo; returns null if that lookup fails.
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}


	public long getSDCardAvailaleSize() {

		Log.i(TAG, "CallPlatformFunc getSDCardAvailaleSize");

		return Unity3DHelper.getSDCardAvailaleSize();
	}


	public float getScreenHeight() {

		Log.i(TAG, "CallPlatformFunc getScreenHeight");

		return Unity3DHelper.getScreenHeight();
	}

	public float getScreenMetricsHeight()
	{
		Log.i(TAG, "CallPlatformFunc getScreenMetricsHeight");

		return Unity3DHelper.getScreenMetricsHeight();
	}

	public float getScreenMetricsWidth()
	{
		Log.i(TAG, "CallPlatformFunc getScreenMetricsWidth");

		return Unity3DHelper.getScreenMetricsWidth();

	}

	public float getScreenWidth() {

		Log.i(TAG, "CallPlatformFunc getScreenWidth");

		return Unity3DHelper.getScreenWidth();
	}


	public String getSdcardRootPath() {

		Log.i(TAG, "CallPlatformFunc getSdcardRootPath");

		return Unity3DHelper.getSdcardRootPath();
	}


	public String getSdkVersion() {

		Log.i(TAG, "CallPlatformFunc getSdkVersion");

		return Unity3DHelper.getSdkVersion();
	}

	public String getTextFormClipBoard() {

		Log.i(TAG, "CallPlatformFunc getTextFormClipBoard");

        // Joins the text of every clip item in order: items "ab" and "cd" give "abcd". With no
        // primary clip it returns null and posts a toast to the UI thread.
        String text = "";

        ClipboardManager cm = (ClipboardManager) this.mContext.getSystemService(CLIPBOARD_SERVICE);
        if (!cm.hasPrimaryClip()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, getString(ResUtil.getString(mContext, "x3dgameactivity_clipboard")), Toast.LENGTH_SHORT).show();
                }
            });
            return null;
        }

        ClipData clipData = cm.getPrimaryClip();
        int count = clipData.getItemCount();
        for (int i = 0; i < count; ++i) {
            CharSequence items = clipData.getItemAt(i).coerceToText(this.mContext);
            text += items;
        }
        return text;
	}


	public long getVailMemory() {

		Log.i(TAG, "CallPlatformFunc getVailMemory");

		return Unity3DHelper.getVailMemory();
	}


	public int getVideoState() {

		Log.i(TAG, "CallPlatformFunc getVideoState");

		// Reads the static state field that VideoSystemPlayer keeps for the video player opened by
		// openvideo.
		return VideoSystemPlayer.state;
	}


	public float gettInches() {

		Log.i(TAG, "CallPlatformFunc get Inches");

		return Unity3DHelper.getScreenInches();
	}


	public boolean is2GConnected() {

		Log.i(TAG, "CallPlatformFunc is2GConnected");

		return Unity3DHelper.is2GConnected();
	}


	public boolean is3GConnected() {

		Log.i(TAG, "CallPlatformFunc is3GConnected");

		return Unity3DHelper.is3GConnected();
	}


	public boolean is4GConnected() {

		Log.i(TAG, "CallPlatformFunc is4GConnected");

		return Unity3DHelper.is4GConnected();
	}


	public boolean isApkDebugable(Context context) {
		Log.i(TAG, "CallPlatformFunc isApkDebugable");
		try {
			// Checks FLAG_DEBUGGABLE on the application info of the context passed in, not
			// necessarily this activity's; any exception yields false.
			ApplicationInfo info = context.getApplicationInfo();
			return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		} catch (Exception e) {
		}
		return false;
	}


	public boolean isInUIThread() {

		Log.i(TAG, "CallPlatformFunc isInUIThread");

		// Compares against the thread stored in onCreate, so it answers false until onCreate has
		// recorded that thread.
		return m_uiThread == Thread.currentThread();
	}


	public boolean isInternetConnected() {

		Log.i(TAG, "CallPlatformFunc isInternetConnected");

		return Unity3DHelper.isInternetConnected();
	}


	//检测违规插件方法
	public boolean isRunningIllegalApp(String pluginString){

		// The list is '#'-separated: "a#b" checks for "a" and then "b". A match is a substring of
		// an installed package name, not an exact name. Empty patterns are skipped.
		String[] plugins=pluginString.split("#");
		ArrayList<String> pkgList = null;
		boolean isCheat = false;
		try {
			// split always returns at least one element, so the package list is read on every
			// call, even for an empty pattern string.
			if (plugins.length > 0) {
				pkgList = getPkgList();
				for (String plugin : plugins) {
					// Empty patterns come from "##" or from a leading or trailing "#" and are
					// skipped.
					if (plugin.isEmpty()) continue;
					for (int j = 0; j < pkgList.size(); ++j) {
						// Each pattern reports at most once, on the first package containing it,
						// because break leaves only the inner loop and later patterns are still
						// checked. "ab#cd" with both present gives two CatchIllegalApp calls and
						// returns true.
						if (pkgList.get(j).contains(plugin)) {
							PlatformInterfaceManager.Instance().CallScriptFunc("CatchIllegalApp", plugin);
							isCheat = true;
							break;
						}
					}
				}
			}
		}
		catch (Exception e) {
			Log.e(TAG,"isRunningIllegalApp error : " + Arrays.toString(e.getStackTrace()));
		}
		return isCheat;
	}


	public boolean isScreenCaptureReady() {
		return ScreenCaptureForUnity.isReady();
	}


	public boolean isWifiConnected() {

		Log.i(TAG, "CallPlatformFunc isWifiConnected");

		return Unity3DHelper.isWifiConnected();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 1001 and 1002 belong to the image picker; every other result is handed to
		// PlatformHelper.
		if (requestCode == 1001 || requestCode == 1002) {
			Log.i(TAG, ">>>>> onActivityResult" + requestCode + " " + resultCode);
			ImagePickerHelper.onPickFinish(requestCode, resultCode, data);
		} else {
			PlatformHelper.onActivityResult(requestCode, resultCode, data);
		}
	}


	@Override
	public void onConfigurationChanged(Configuration config) {
		Log.i(TAG, "onConfigurationChanged");
		super.onConfigurationChanged(config);
	}
	/**
	 * Last focus state passed to onWindowFocusChanged. onResume replays a focus change to the base
	 * class when this is false.
	 */
	private boolean m_hasFocus = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		  
         // mContext is set right after super.onCreate, because the permission, keyboard and
         // registered handlers below read it.
         Log.i(TAG, "onCreate");
		super.onCreate(savedInstanceState);

		mContext = this;

        Unity3DHelper.init(this);
        Unity3DHelper.setLanguage(Unity3DHelper.getLocalLanguage());
		SendMsgToUnity.init();

        // Both splash options are boolean manifest meta-data flags read through GetSettingFlag.
        if(GetSettingFlag("OpenSplashVideo")){
            playvideo();
        }
        if(GetSettingFlag("OpenSplashDialog")){
            setDialogBackground();
        }
        // onCreate runs on the UI thread, so runOnUiThread executes this immediately rather than
        // queuing it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PermissionHelper.init(mContext);
				Log.d("x3dgame", "PermissionHelper.init End");
            }
        });

		/******** hook obb read ********/
		if(IsOpenObb() == 1) {
			// Runs first so that, if the OBB folder is unreadable, the permission path holds the
			// permit. Its release is tied to the permission result, which arrives on this thread,
			// so the loader thread waits for it instead.
			CheckObbPermissions();
			// Copied into a final local so the loader thread sees the value from right after the
			// probe, even if onRequestPermissionsResult clears the field first.
			final boolean waitObbPermission = obbPerReleaseSP;
			try {
				// Taken before the loader thread starts, unless the permission path holds it. Any
				// readObbBytesFromAssets4K call made before loading finishes therefore waits.
				if (!waitObbPermission) sp.acquire();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// In the permission case this blocks until onRequestPermissionsResult
						// releases the permit taken in CheckObbPermissions.
						if (waitObbPermission) sp.acquire();
						Log.e("x3dgame", "obb ZipResource Start");
						expansionFile = getAPKExpansionFiles(mContext);
						if (expansionFile == null) {
							Log.e("x3dgame", "can not find obb file");
						} else {
							Log.d("x3dgame", "obb filename: " + expansionFile.mZipFiles);
						}
					} catch (IOException | InterruptedException e) {
						e.printStackTrace();
					} finally {
						// finally marks loading done and returns the permit even when no OBB was
						// found or opening failed, so waiting readers resume and then find
						// expansionFile null.
						isObbUnZip = true;
						sp.release();
						Log.d("x3dgame", "obb ZipResource Success" + " isObbUnZip = true");
					}
				}
			}).start();
		}
		// Recorded after the OBB thread has started; isInUIThread and the exit and illegal-app
		// handlers depend on it.
		m_uiThread = Thread.currentThread();
		ImagePickerHelper.init(this);
		SoundRecorderHelper.init(this);
		DoNetRequest.init(this);
		IflytekSoundRecorderHelper.init(this);
		qdKeyBoardHelper.getInstance().init(mContext);
        // Replaces the process VM policy with one built from a fresh builder.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        mNotificationHelper = new NotificationHelper(this);

		NotchSupport.getInstance().notchsupport(this, getWindow(), new NotchSupportCallback() {
			@Override
			public void cutoutLengthAndroidP(float length) {
				sNotchLengthFloat = length;
			}
		});

		// Initialized before any handler is registered; exitDialog later reads
		// PlatformInterfaceDelegation.exit_flag.
		PlatformInterfaceDelegation.Init(this);

		PlatformInterfaceManager.Instance().RegistPlatformFunc("GetOrientation", new PlatformInterface(){
            @Override
            public String PlatformFunc(String in, String callback){
                // Any orientation other than landscape, including undefined, answers "portrait".
                int orientation = getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    return "landscape";
                }
                return "portrait";
            }
        });

		PlatformInterfaceManager.Instance().RegistPlatformFunc("CloseSplashDialog", new PlatformInterface() {
			@Override
            public String PlatformFunc(String in, String callback) {

				Log.i(TAG, "CallPlatformFunc CloseSplashDialog");

                // The dismissal is posted to the UI thread, and the handler returns null at once
                // without waiting for it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (backDialog == null) {
                            return;
                        }
                        backDialog.dismissAllowingStateLoss();
                        backDialog = null;
					}
				});
				return null;
			}
		});
        PlatformInterfaceManager.Instance().RegistPlatformFunc("PushServiceIsWork", new PlatformInterface() {
            @Override
            public String PlatformFunc(String in, String callback) {
                return isServiceWork;
            }
        });

        PlatformInterfaceManager.Instance().RegistPlatformFunc("GetVersion", new PlatformInterface() {
            @Override
            public String PlatformFunc(String in, String callback) {
                return DeviceInfoManager.getVersionName(mContext);
            }
        });

		PlatformInterfaceManager.Instance().RegistPlatformFunc("SetLanguage", new PlatformInterface() {
			@Override
			public String PlatformFunc(String in, String callback) {
				Log.e("SetLanguage",in);
				// Applies the language now and also persists it through saveLanguage; the handler
				// answers "true" unconditionally.
				Unity3DHelper.setLanguage(in);
				Unity3DHelper.saveLanguage(in);
				return "true";
			}
		});

        PlatformInterfaceManager.Instance().RegistPlatformFunc("SetLight", new PlatformInterface() {
            @Override
            public String PlatformFunc(String in, String callback) {
                // Sets window brightness to 30% of sysLight: 0.15 with the default 0.5, and about
                // 0.235 after SetDefaultLigt with defaultl 200 (200/255 = 0.784, times 0.3).
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.screenBrightness = sysLight * 0.3f;
                        getWindow().setAttributes(lp);
                    }
                });
                return null;
            }
        });


        PlatformInterfaceManager.Instance().RegistPlatformFunc("ResetLight", new PlatformInterface() {
            @Override
            public String PlatformFunc(String in, String callback) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        // BRIGHTNESS_OVERRIDE_NONE drops the window override, so the system
                        // brightness setting applies again.
                        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
                        getWindow().setAttributes(lp);
                    }
                });
                return null;
            }
        });

		PlatformInterfaceManager.Instance().RegistPlatformFunc("GetInputMethod", new PlatformInterface() {
			@Override
			public String PlatformFunc(String in, String callback) {
				// The default input method id has the form "package/class", and only the package
				// part is returned: "com.example.ime/.Ime" gives "com.example.ime". The id must
				// contain "/", since indexOf returns -1 otherwise and substring throws.
				String str = Settings.Secure.getString(mContext.getContentResolver(),Settings.Secure.DEFAULT_INPUT_METHOD);
				str = str.substring(0,str.indexOf("/"));
				return str;
			}
		});

		PlatformInterfaceManager.Instance().RegistPlatformFunc("CheckIllegalApp", new PlatformInterface() {
			@Override
			public String PlatformFunc(String in, String callback) {
				// If any pattern matches, a dialog that cannot be cancelled is shown, and its only
				// button exits the process. The handler answers null either way.
				if (isRunningIllegalApp(in)){
					if (isInUIThread()){
						FindIllegalAppHandler.run();
					}
					else{
						runOnUiThread(FindIllegalAppHandler);
					}
				}
                return null;
            }
        });

        PlatformInterfaceManager.Instance().RegistPlatformFunc("SetDefaultLigt", new PlatformInterface() {
            @Override
            public String PlatformFunc(String in, String callback) {
                try {
                    // Expects JSON like {"defaultl":128}, which sets sysLight to 128/255, about
                    // 0.502. Bad or non-integer input leaves sysLight unchanged, yet the answer is
                    // still "yes".
                    JSONObject json = new JSONObject(in);
                    sysLight = json.getInt("defaultl") / 255.0f;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return "yes";
            }
        });

        PlatformInterfaceManager.Instance().RegistPlatformFunc("GetNotchLength", new PlatformInterface() {
            @Override
            public String PlatformFunc(String in, String callback) {
                // String.valueOf of the float, so a device without a reported notch gives "0.0".
                return String.valueOf(sNotchLengthFloat);
            }
        });

		PlatformInterfaceManager.Instance().RegistPlatformFunc("UpdatePhoto", new PlatformInterface() {
			@Override
			public String PlatformFunc(String in, String callback) {
				Log.i(TAG, String.format("CallPlatformFunc UpdatePhoto data: %s , callback: %s", in, callback));
				// in is the image path. "yes" is returned at once, while the real outcome reaches
				// callback later or is shown as a toast.
				updatePhoto(in,callback);
				return "yes";
			}
		});
	}

	private Runnable FindIllegalAppHandler = new Runnable() {
		@Override
		public void run() {
			// setCancelable(false) blocks back-button dismissal, so the only way out is the
			// button, which ends the process with System.exit(0).
			AlertDialog.Builder checkBuilder = new AlertDialog.Builder(mContext);
			checkBuilder.setMessage(getString(ResUtil.getString(mContext, "x3dgameactivity_checkcheat")));
			checkBuilder.setCancelable(false);
			checkBuilder.setPositiveButton(getString(ResUtil.getString(mContext, "x3dgameactivity_sure")), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					System.exit(0);
				}
			});
			checkBuilder.create().show();
		}
	};

	protected void onDestroy() {
		Log.i(TAG, "onDestroy");

		// PlatformHelper shuts down before the base Unity activity is destroyed.
		PlatformHelper.exit();

		super.onDestroy();
	}


	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is always consumed and routed into exitDialog; all other keys go to the base class.
		if (KeyEvent.KEYCODE_BACK == keyCode) {

			exitDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
	}


	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);

		// PlatformHelper receives the new intent after the base class has handled it.
		PlatformHelper.onNewIntent(intent);
	}


	protected void onPause() {
		Log.i(TAG, "OnPause");

		super.onPause();

        // 发送消息到游戏
        CallbackToGame.send("OnPause", "");

        // The null check lets onPause run without a matching onResume registration, and clearing
        // the field avoids a second unregister.
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
		PlatformHelper.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.d(TAG, "X3dgame --> onRequestPermissionsResult requestCode = "+requestCode);

		// Order: the base class first, then the OBB permit release, then PermissionCallback, and
		// finally PlatformHelper for plugin requests.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		//The obb reading permission confirmed.
		if(requestCode == 5) {
			if (obbPerReleaseSP) {
				sp.release();
				obbPerReleaseSP = false;
				Log.i(TAG, "onRequestPermissionsResult [1] The obb reading permissions has acquired.");
			}
		}
		PermissionCallback.getPermissions(this, requestCode, permissions, grantResults);


		//将回调分发到插件
		PlatformHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	protected void onRestart() {
		Log.i(TAG, "OnRestart");

		super.onRestart();
		// 发送消息到游戏
		CallbackToGame.send("OnRestart", "");

		PlatformHelper.onRestart();
	}

	protected void onResume() {
		Log.i(TAG, "OnResume");

		super.onResume();
		// 发送消息到游戏
		CallbackToGame.send("OnResume", "");

		// Battery updates are received only between onResume and onPause.
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		batteryReceiver = new BatteryReceiver();
		registerReceiver(batteryReceiver, filter);

        // When the window is not focused, the base class gets a focus gain followed by a loss.
        // Calling super directly skips this class's onWindowFocusChanged, so m_hasFocus stays
        // false.
        if(!m_hasFocus){
            super.onWindowFocusChanged(!m_hasFocus);
            super.onWindowFocusChanged(m_hasFocus);
        }
		PlatformHelper.onResume();

		if(ChoiceDialog.resumeFromChoiceDialog){
			//这种情况下需要执行请求权限支持的操作
			Log.e(TAG,"Run permission checking on resume from ChoiceDialog");
			// The flag is cleared before PermissionHelper.init runs again, so the rerun happens
			// once per return from ChoiceDialog.
			ChoiceDialog.resumeFromChoiceDialog = false;
			Context aContext = this;
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					PermissionHelper.init(aContext);
				}
			});
		}
	}

	protected void onStart() {
		Log.i(TAG, "OnStart");

		super.onStart();
		// 发送消息到游戏
		CallbackToGame.send("OnStart", "");

		PlatformHelper.onStart();
	}

	protected void onStop() {

		Log.i(TAG, "OnStop");

		super.onStop();

        // 发送消息到游戏
        CallbackToGame.send("OnStop", "");
		PlatformHelper.onStop();
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Stores the state onResume reads after the base class has processed the change.
		this.m_hasFocus = hasFocus;
	}

	public void openCamera() {
		Log.i(TAG, "CallPlatformFunc openCamera");

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without CAMERA on API 23 and above, the camera does not open: either a
            // PermissionHelper check runs, or requestPermissions runs with code 1, and the game
            // must call again after the grant.
            if(PackageManager.PERMISSION_GRANTED != mContext.checkSelfPermission(Manifest.permission.CAMERA)){
                if (isOverSea){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PermissionHelper.checkCameraPermission(mContext);
                        }
                    });
                }else {
                    Log.i(TAG, "VoiceSetPath request permission CAMERA");
                    ((Activity) mContext).requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
                }
            }else {
                ImagePickerHelper.openCamera();
            }

        }else {
            ImagePickerHelper.openCamera();
        }
	}

	public void openCrashReport() {
	}


	public void openLink(String url) {

		Log.i(TAG,"CallPlatformFunc openLink url: "+url);

		Unity3DHelper.openLink(url);
	}


    public void openPhotoLibrary() {
		Log.i(TAG,"CallPlatformFunc openPhotoLibrary");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Without write storage permission on API 23 and above, code 4 goes through
            // requestPermissionWays and the library is not opened on this call.
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "没有写的权限，需要申请");
                requestPermissionWays(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},4);
                return;
            }else {
                Log.i(TAG, "已授权写的权限，不需要申请");
            }
        }
        ImagePickerHelper.openPhotoLibrary();
    }


	public void openvideo(final String url) {
		Log.i(TAG,"CallPlatformFunc openvideo");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The player dialog takes its style from video_dialog_style, looked up by name;
                // getVideoState later reports its static state.
                int dialogStyle = ResUtil.getStyle(X3DGameActivity.this, "video_dialog_style");
                new VideoSystemPlayer(X3DGameActivity.this, dialogStyle, url).show();
            }
        });
    }


	public void playRecord(String path, String name) {
		Log.i(TAG, "CallPlatformFunc playRecord recordName: " + path + ", path: " + name);

		SoundRecorderHelper.playRecord(path, name);
	}


	public void popUpdateAlertView(final String title, final String message, final String confirmBtnTitle, final String cancelBtnTitle, final String updateUrl) {
		Log.i(TAG, "CallPlatformFunc popUpdateAlertView");

        // Shows the alert directly on the UI thread, or posts it there when called from another
        // thread.
        if (isInUIThread()) {
            // Shows the alert directly on the UI thread, or posts the same call there when invoked
            // from another thread.
            Unity3DHelper.popUpdateAlertView(title, message, confirmBtnTitle, cancelBtnTitle, updateUrl);
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Unity3DHelper.popUpdateAlertView(title, message, confirmBtnTitle, cancelBtnTitle, updateUrl);
            }
        });

	}


    public int qdKeyboardGetHeight() {

    	Log.i(TAG, "CallPlatformFunc qdKeyboardGetHeight");

        return qdKeyBoardHelper.getInstance().GetHeight();
    }


    public String qdkeyboardGetText() {

        Log.i(TAG, "CallPlatformFunc qdkeyboardGetText");

        return qdKeyBoardHelper.getInstance().GetText();
    }


    public boolean qdkeyboardIsActive() {

        Log.i(TAG, "CallPlatformFunc qdkeyboardIsActive");

        return qdKeyBoardHelper.getInstance().IsActive();
    }


    public boolean qdkeyboardIsDone() {

        Log.i(TAG, "CallPlatformFunc qdkeyboardIsDone");

        // Answers false without asking the keyboard helper.
        return false;
    }


    public void qdkeyboardSetActive(boolean b) {

    	Log.i(TAG, "CallPlatformFunc qdkeyboardSetActive");

        qdKeyBoardHelper.getInstance().SetActive(b);
    }


    public void qdkeyboardSetText(String text) {

    	Log.i(TAG, "CallPlatformFunc qdkeyboardSetText");

        qdKeyBoardHelper.getInstance().SetText(text);
    }


	public byte[] readBytesFromAssets(String filename) {

		Log.i(TAG, "CallPlatformFunc readBytesFromAssets path: " + filename);

		return Unity3DHelper.readBytesFromAssets(filename);
	}

	//直接返回字节流
	public byte[] readObbBytes(String filename) {
		// Reads a whole archive entry into memory in 4 KB chunks. Returns null when the archive is
		// not loaded or reading fails. Calls that may come before loading ends should go through
		// readObbBytesFromAssets4K instead.
		if (expansionFile == null){
			Log.e(TAG, "readObbBytesFromAssets4K: expansionFile is null");
			return null;
		}

		// Every "/assetbundle" becomes "assetbundle", so "/assetbundle/ui.ab" is looked up as
		// "assetbundle/ui.ab".
		String pathFix = filename.replace("/assetbundle","assetbundle");
		byte[] buffer = null;
		try (InputStream is = expansionFile.getInputStream(pathFix)) {

			byte[] chunk = new byte[4096];
			ByteArrayOutputStream bao = new ByteArrayOutputStream();

			int len = -1;
			while ((len = is.read(chunk, 0, 4096)) != -1) {
				bao.write(chunk, 0, len);
			}
			buffer = bao.toByteArray();

			bao.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer;
	}
	//带锁的字节流（OBB加载4K资源之前需要obb文件加载完成）
	public byte[] readObbBytesFromAssets4K(String filename) {
		// Once loading is done, the semaphore is skipped entirely.
		if(isObbUnZip){
			return readObbBytes(filename);
		}
		Log.d("x3dgame", "obb readObbBytesFromAssets4K while look Start" + filename);
		try {
			// Blocks until the loader thread returns the permit, then gives it straight back. Here
			// the permit serves only as a done signal, so other waiting readers and later calls
			// are not held up.
			sp.acquire();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Log.d("x3dgame", "obb readObbBytesFromAssets4K while look End" + filename);
		sp.release();
		return readObbBytes(filename);
	}


    public void readyForNotificationService() {
    }


	public boolean resizeJpegImage(String path, String path2, int w, int h, int quality) {

		Log.i(TAG, "CallPlatformFunc resizeJpegImage");
		Log.i(TAG, path + "   " + path2);

		return ImagePickerHelper.resizeJpegImage(path, path2, w, h, quality);
	}


	public void restartApp() {

		Log.i(TAG, "CallPlatformFunc restartApp");

		Unity3DHelper.restartApp();
	}


    public void saveImageToGallery2(Context context, Bitmap bitmap, final String callback) {

        //生成路径
        long stime = System.currentTimeMillis();
        // Display name from local time to the second; DATE_ADDED and DATE_MODIFIED are stored in
        // seconds, hence stime/1000.
        String displayName = String.format("obvifen_%s.png",new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date(stime)));
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, displayName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.DATE_ADDED, stime/1000);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, stime/1000);

        ContentResolver resolver = context.getContentResolver();
        // The MediaStore row is created before any bytes are written. The catch deletes it on an
        // IOException, so a failed save leaves no empty entry behind.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            //将Bitmap压缩成PNG编码，质量为100%存储
            try (  OutputStream outputStream = resolver.openOutputStream(uri)) {
				// PNG ignores the quality argument; compress returning false is turned into an
				// IOException so the shared failure path runs.
				if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
					throw new IOException("Failed to compress");
				}
			}

            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri));

            // Reports like doUpdatePhoto does, except that the success toast here carries no path.
            if (isStringEmptyOrNull(callback)) {
                Toast.makeText(mContext, getString(ResUtil.getString(mContext, "x3dgameactivity_screenshot")), Toast.LENGTH_SHORT).show();
            } else {
                PlatformInterfaceManager.Instance().CallScriptFunc(callback, "true");
            }

            values.clear();
        }
        catch (IOException e) {
            resolver.delete(uri, null, null);
            Log.i(TAG, e.toString());

            if (isStringEmptyOrNull(callback)) {
                Toast.makeText(mContext, getString(ResUtil.getString(mContext, "x3dgameactivity_screenshot_fail")), Toast.LENGTH_SHORT).show();
            } else {
                PlatformInterfaceManager.Instance().CallScriptFunc(callback, "false");
            }
        }

    }

	public void saveLanguage(String language) {
		Log.i(TAG, "CallPlatformFunc saveLanguage language: "+language);
		Unity3DHelper.saveLanguage(language);
	}


	public void scheduleNotification(int id, int delayMinutes, String title, String content, int type) {
		Log.i(TAG,"CallPlatformFunc scheduleNotification id: "+id + ", title: " +title );
		// Minutes are passed on as seconds: a delayMinutes of 5 becomes 300.
		mNotificationHelper.sendNotification(title, content, delayMinutes*60);
    }

	public void setOverSea(boolean isOverSea){
		// Affects every later permission request made through this activity.
		this.isOverSea = isOverSea;
	}


    public void setUserInfo(int userId, int serverId, int level, String roleId, String roleName, String vipLevel, String energy, int balance, String extra) {
		Log.i(TAG, "CallPlatformFunc setUserInfo");

		PlatformHelper.setUserInfo(userId, serverId, level, roleId, roleName, vipLevel, energy, balance, extra);
	}

	public void showProgress(String title) {
		Log.i(TAG,"CallPlatformFunc showProgress");
		Unity3DHelper.showProgress(title);
	}

	protected void showSoftInput(String defaultStr, int maxCount, boolean multiLine, boolean onlyDigits, boolean isPassword, boolean autoCapitalized, String confirmType, int colorHex) {
		Log.i(TAG,"CallPlatformFunc showSoftInput");
       qdKeyBoardHelper.getInstance().qdKeyBoardOpen(defaultStr,maxCount,multiLine,onlyDigits,isPassword,autoCapitalized,confirmType,colorHex);
    }

	public void startRecord(String recordName) {
		Log.i(TAG, "CallPlatformFunc startRecord path: " + recordName);
		SoundRecorderHelper.startRecord(recordName);
	}


	public void stopRecord() {

		Log.i(TAG, "CallPlatformFunc stopRecord");
		SoundRecorderHelper.stopRecord();
	}


	public void unscheduleAllNotifications() {
		Log.i(TAG,"CallPlatformFunc unscheduleAllNotifications");
        // Cancels through NotificationHelper.cancelAlarm, the same call that
        // unscheduleNotification uses.
        mNotificationHelper.cancelAlarm();
    }


    public void unscheduleNotification(int id) {
		Log.i(TAG,"CallPlatformFunc unscheduleNotification");
        mNotificationHelper.cancelAlarm();
    }

	public void updatePhoto(String path) {
		Log.i(TAG,"CallPlatformFunc updatePhoto fileName: "+path);

		// An empty callback makes the save report by toast rather than to a script function.
		updatePhoto(path,"");
	}


	public void updatePhoto_old(String path) {
		Log.i(TAG,"CallPlatformFunc updatePhoto_old fileName: "+path);

		// getDiskBitmap deletes the source file after decoding it. When decoding gives null,
		// nothing is inserted and no message is shown.
		Bitmap bitmap = getDiskBitmap(path);
		if ( bitmap != null ) {
			// insertImage stores the bitmap through MediaStore under the title "myPhoto" and
			// returns the new entry's URI as a string, which is then passed to the media scanner.
			String url = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap, "myPhoto", "");

			Log.i(TAG, "save to library url : " + url);
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			intent.setData(Uri.parse(url));
			mContext.sendBroadcast(intent);
			Toast.makeText(mContext, getString(ResUtil.getString(mContext, "x3dgameactivity_screenshot")), Toast.LENGTH_SHORT).show();
		}
	}
}

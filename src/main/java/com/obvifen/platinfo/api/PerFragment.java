/*
 * Asks for phone-state and storage permissions as soon as the fragment is created, then acts on
 * the answer. If permission is granted, the fragment removes itself and runs the callback given to
 * init. If it is denied with a rationale, the fragment asks again for phone state only, up to a
 * limit. If it is denied without a rationale, a dialog sends the user to the system settings. init
 * must set the callback before a result arrives, because both finishing paths run it without a
 * null check.
 */
package com.obvifen.platinfo.api;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class PerFragment extends Fragment {

    private Runnable callback = null;
    /**
     * The field is static, so denials are counted across every instance of this fragment, and
     * nothing in this class resets the count.
     */
    private static int count = 0;

    private void jumpToSetting(){
        Log.e("wutest","jump permission");
        JumpPermissionManagementHelper.GoToSetting(getActivity());
    }
    //显示提示
    private void showWarningDialog(){
        new AlertDialog.Builder(getActivity()).setTitle("警告！")
                .setMessage("请前往设置->应用->权限中打开相关权限，否则功能无法正常运行！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    //点击“确认”后的操作
                    public void onClick(DialogInterface dialog, int which) {
                        Log.e("wutest","click");
                        jumpToSetting();
                    }
                }).show();
    }


    public void init(Runnable callback){
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("wutest","fragment 调用权限");
        // Request code 666 links this request to the check in onRequestPermissionsResult, and the
        // retry there reuses the same code.
        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, 666);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 666) {
            // Only the first result decides success; on the first request that entry is
            // READ_PHONE_STATE, so the storage permissions may still be denied here.
            if(grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                Log.e("wutest","获取了权限");
                getFragmentManager().beginTransaction().remove(this).commit();
                callback.run();
            }else{
                if(shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)){
                    Log.e("wutest","fragment 拒绝权限");
                    count++;
                    // Each denial that comes with a rationale adds one, so the sixth such denial
                    // (count 6) stops asking, removes the fragment and runs the callback anyway.
                    if(count > 5){
                        getFragmentManager().beginTransaction().remove(this).commit();
                        callback.run();
                        return;
                    }
                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 666);
                }else{
                    Log.e("wutest","5555");
                    // The callback is not run on this path; the dialog's button only opens the
                    // settings page.
                    showWarningDialog();
                }
            }
        }
    }

}

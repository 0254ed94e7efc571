/*
 * Hosts the Unity player and holds back SDK initialisation until the user accepts the privacy
 * dialog. Acceptance is stored as the "yes_privacy" preference, so later launches init at once.
 * Each lifecycle, intent, result and configuration callback is passed to the UniuSDK singleton.
 * Audio focus is taken on resume and released on pause. The back key goes through the SDK exit
 * flow. Results for the Unity permission request show a settings prompt on any denial and init the
 * SDK either way.
 */
package com.rentetor.bridge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayerActivity;
import com.bellanex.sdk.UniuSDK;
import com.bellanex.sdk.platform.UniuExitListener;
import com.bellanex.sdk.platform.UniuPlatform;
import com.bellanex.util.utils.SharedPreferencesUtil;
import com.bellanex.util.utils.UniuSDkLoger;
import com.rentetor.bridge.photo.PrivacyDialog;
import com.rentetor.bridge.photo.ReConnectActivity;

public class BridgeActivity extends UnityPlayerActivity
{

    private static final String TAG = "BridgeActivity";
    AlertDialog mPermissionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before either branch below, so the SDK manager has this activity as its context
        // before any init call.
        SDKManager.setmContext(this);
        // An empty value means the dialog was never answered. Any value other than "yes_privacy",
        // such as the timestamp a decline stores, also shows the dialog again.
        if(!SharedPreferencesUtil.getValue(this,"yes_privacy","").isEmpty()){
            if (SharedPreferencesUtil.getValue(this,"yes_privacy","").equals("yes_privacy")) {
                SDKManager.getSDKInterface().init(BridgeActivity.this);
            }else{
                showPrivacyWindow();
            }
        }else{
            showPrivacyWindow();
        }

    }

    /**
     * Only logs. Losing or regaining focus does not pause or mute anything here.
     */
    private final AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Log.d(TAG, "onAudioFocusChange focusChange = " + focusChange);
        }
    };

    /**
     * True requests transient focus on the music stream and false abandons it. The result is true
     * only when the system answers AUDIOFOCUS_REQUEST_GRANTED, so a denied request returns false.
     */
    public boolean muteAudio(boolean mute) {
        UniuSDkLoger.e(TAG,"muteAudio="+mute);
        boolean success = false;
        AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        if (mute) {
            int result = audioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            success = (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        }
        else {
            int result = audioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
            success = (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        }

        Log.d(TAG, "pauseMusic bMute=" + mute + " result=" + success);
        return success;
    }


    private void showPrivacyWindow() {
        PrivacyDialog.Builder privacyBuilder = new PrivacyDialog.Builder(BridgeActivity.this, false);
        privacyBuilder.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The consent value is saved before init, so the next onCreate takes the direct
                // init branch.
                SharedPreferencesUtil.saveValue(BridgeActivity.this,"yes_privacy","yes_privacy");
                UniuSDkLoger.i(TAG,"---dialog--success");
                dialog.dismiss();
                SDKManager.getSDKInterface().init(BridgeActivity.this);
            }
        });
        privacyBuilder.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A decline stores the current time in milliseconds rather than "yes_privacy", so
                // the next launch shows the dialog again. The activity is then finished and the
                // process exits.
                SharedPreferencesUtil.saveValue(BridgeActivity.this,"yes_privacy",System.currentTimeMillis()+"");
                UniuSDkLoger.i(TAG,"---dialog--false");
                dialog.dismiss();
                BridgeActivity.this.finish();
                System.exit(0);
            }
        });
        privacyBuilder.create().setCancelable(false);
        privacyBuilder.create().show();
    }
    @Override
    protected void onStart() {
        // In each lifecycle override the SDK is notified before the Unity superclass handles the
        // event.
        UniuSDK.getInstance().onStart();
        super.onStart();
    }
    @Override
    public void onPause() {
        UniuSDK.getInstance().onPause();
        super.onPause();
        // Focus is released after super.onPause, so another app can play while the game is in the
        // background. onResume takes it again.
        this.muteAudio(false); 
    }
    @Override
    public void onResume() {
        UniuSDK.getInstance().onResume();
        super.onResume();
        this.muteAudio(true);
    }
 
    @Override
    public void onStop() {
        UniuSDK.getInstance().onStop();
        super.onStop();
    }
 
    @Override
    public void onRestart() {
        UniuSDK.getInstance().onRestart();
        super.onRestart();
    }
    @Override
    protected void onDestroy() {
        UniuSDK.getInstance().onDestroy();
        super.onDestroy();
    }
    @Override
    public void onNewIntent(Intent intent) {
        UniuSDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        UniuSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
 
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // An exception from the SDK or from super is caught and printed instead of crashing. If
        // the SDK call throws, super is skipped for that change.
        try {
            UniuSDK.getInstance().onConfigurationChanged(newConfig);
            super.onConfigurationChanged(newConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and the activity does not finish here. Only the SDK's
        // onGameExit callback acts, by opening ReConnectActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            UniuPlatform.getInstance().exitSDK(new UniuExitListener() {
                @Override
                public void onGameExit() {
                    Intent reconnect = new Intent(BridgeActivity.this,ReConnectActivity.class);
                    startActivity(reconnect);
                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 处理权限回调结果
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        UniuSDkLoger.e(TAG,"requestCode="+requestCode);
        // For U3DGPREQUESTCODE the SDK is initialised whether or not every permission was granted;
        // other codes go to the SDK.
        if (requestCode == U3DPermissionEnum.U3DGPREQUESTCODE) {
            // Stays true for an empty grantResults array, so a cancelled request shows no prompt.
            boolean hasAllGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    hasAllGranted = false;
                    break;
                }
            }
            if (!hasAllGranted) {
                showPermissionDialog();
            }
            // The prompt does not block, so init runs right after it appears, with or without the
            // missing permissions.
            SDKManager.getSDKInterface().init(BridgeActivity.this);
        } else {
            UniuSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * 显示缺失权限提示
     */
    private void showPermissionDialog() {
        // The dialog is built once and kept in the field, so later denials reuse the same
        // instance. Both buttons dismiss it through that field.
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(this)
                    .setMessage("权限已被禁用，会影响部分游戏功能，请到设置页面手动授予")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPermissionDialog.dismiss();

                            // A "package:" URI with this app's package name opens its details page
                            // in system settings, where permissions can be granted by hand.
                            Uri packageURI = Uri.parse("package:" + getPackageName());
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPermissionDialog.dismiss();
                        }
                    }).create();
        }
        mPermissionDialog.show();
    }



}

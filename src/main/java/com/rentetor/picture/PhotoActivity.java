/*
 * Runs one picture request for a caller that passes its settings as Intent extras. onCreate reads
 * them and checks camera or storage/media permissions; once they are granted, here or in
 * onRequestPermissionsResult, PhotoUtils launches the camera or the gallery. onActivityResult
 * handles the returned image. With cutType 0, uriToFileApiQ copies it to folderName/fileName under
 * the external files directory; otherwise UniuCroActivty crops it, and its result comes back here
 * under CRO_RESULT_REQUEST. The result and cancel paths send one ENUM_AVATAR_RESULT name through
 * SDKManager to objectName and funcName, then finish. The camera launch and the result handling
 * share fileUri, fileCropUri and imageUri.
 */
package com.rentetor.picture;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.rentetor.bridge.SDKManager;
import com.rentetor.ResourceUtil;
import com.bellanex.util.utils.UniuSDkLoger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets a picture from the camera or the gallery and can pass it to UniuCroActivty for cropping. It
 * reports the outcome as an ENUM_AVATAR_RESULT name through
 * SDKManager.javaSendMessageToUnity(objectName, funcName, ...).
 */
public class PhotoActivity extends Activity {

    /**
     * The gallery, camera and crop codes pick the branch taken in onActivityResult.
     */
    private static final int CODE_GALLERY_REQUEST = 160;
    private static final int CODE_CAMERA_REQUEST = 161;
    private static final int CODE_RESULT_REQUEST = 162;
    /**
     * The crop screen's result returns under this code.
     */
    private static final int CRO_RESULT_REQUEST = 217;

    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0x03;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 0x04;

    /**
     * The camera writes its picture to this file; on API 24 and up, onCreate moves it into the
     * app's external Pictures directory.
     */
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");
    /**
     * Used only for the media scan after a camera shot that goes on to cropping.
     */
    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");
    private Uri imageUri;
    private Uri cropImageUri;
    /**
     * Authority given to FileProvider.getUriForFile, built in onCreate as packageName +
     * ".fileprovider".
     */
    private String providerStr;

    public String packageName = "";
    /**
     * objectName and funcName address every result message; folderName and fileName name the
     * output under getExternalFilesDir(null).
     */
    public String objectName = "";
    public String funcName = "";
    public String folderName = "";
    public String fileName = "";

    public String photoType;
    public int cutType = 0; //裁剪类型 0：无裁剪,直接返回原图
    /**
     * Target width in pixels of the cropped image, forwarded to the crop screen; onCreate defaults
     * it to 512.
     */
    public int photoSize = 0;

    /**
     * Only the names reach the caller: toString() on a constant gives its name, e.g.
     * "eResult_Success".
     */
    public enum ENUM_AVATAR_RESULT {
        eResult_Failed,
        eResult_Camera,
        eResult_Picture,
        eResult_Cancel,
        eResult_Success,
        eResult_Finish
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All settings come from the launching Intent; a missing photoSize extra becomes 512.
        cutType = getIntent().getIntExtra("cutType", 0);
        photoType = getIntent().getStringExtra("type");
        packageName = getIntent().getStringExtra("packageName");
        objectName = getIntent().getStringExtra("objectName");
        funcName = getIntent().getStringExtra("funcName");
        folderName = getIntent().getStringExtra("folderName");
        fileName = getIntent().getStringExtra("fileName");
        photoSize = getIntent().getIntExtra("photoSize", 512);
        providerStr = packageName + ".fileprovider";

        // On API 24 and up, both files move to the app-specific Pictures directory, so the camera
        // writes to the same photo.jpg that UniuCroActivty loads when given an empty path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() != null) {
                fileUri = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath(), "/photo.jpg");
                fileCropUri = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath(), "/crop_photo.jpg");
            }
        }
        // "TakePhoto" starts the camera flow and "OpenAlbum" the gallery flow; any other value
        // starts neither.
        if (photoType.equals("TakePhoto")) {
            autoObtainCameraPermission();
        } else if (photoType.equals("OpenAlbum")) {
            autoObtainStoragePermission();
        }
        UniuSDkLoger.e("----", providerStr + "!--!" + packageName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        UniuSDkLoger.e("Unity", "onActivityResult: " + requestCode + " resultCode: " + resultCode);

        super.onActivityResult(requestCode, resultCode, data);
        //返回按钮要发送返回消息
        if (resultCode == RESULT_CANCELED) {
            // A cancel from the camera, the gallery or the crop screen all end here and report
            // eResult_Cancel.
            chooserCancelled();
            return;
        }

        // Only RESULT_OK is handled further; any other result code leaves the activity open with
        // no report.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //选择图库图片返回数据
                case CODE_GALLERY_REQUEST:
                    if (hasSdcard()) {   //判断sd卡是否存在
                        UniuSDkLoger.e("photo_star", data.getData().getPath());
                        // With cutType 0 the pick is copied straight to folderName/fileName.
                        // Otherwise the path returned is the image the crop screen will load. A
                        // null path means the copy failed.
                        String path = uriToFileApiQ(data.getData());

                        // The report is posted 400 ms later through a Handler on the current,
                        // main, thread; path is captured by the Runnable.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (path == null) {
                                    SDKManager.javaSendMessageToUnity(objectName, funcName, ENUM_AVATAR_RESULT.eResult_Failed.toString());
                                    finish();
                                } else if (cutType != 0) {
                                    // Cropping is on, so the crop screen opens and its outcome
                                    // later returns as CRO_RESULT_REQUEST or as a cancel.
                                    startCropActivity(path);
                                } else {
                                    SDKManager.javaSendMessageToUnity(objectName, funcName, ENUM_AVATAR_RESULT.eResult_Success.toString());
                                    finish();
                                }
                            }
                        }, 400);


                    } else {
                        //没有sd卡
                        finish();
                    }
                    break;
                //选择拍照返回数据
                case CODE_CAMERA_REQUEST:
                    // startCropActivity("") makes the crop screen load Pictures/photo.jpg, the
                    // file the camera was given on API 24 and up.
                    if (cutType != 0) {
                        startCropActivity("");
                        MediaScannerConnection.scanFile(this, new String[]{fileCropUri.getAbsolutePath()}, null, null);
                    } else {
                        // Without cropping, the camera file goes through the file-scheme branch of
                        // uriToFileApiQ and is copied to folderName/fileName; null means the copy
                        // failed.
                        String saved = uriToFileApiQ(Uri.fromFile(fileUri));
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                SDKManager.javaSendMessageToUnity(objectName, funcName, (saved != null ? ENUM_AVATAR_RESULT.eResult_Success : ENUM_AVATAR_RESULT.eResult_Failed).toString());
                                finish();
                            }
                        }, 400);

                    }
                    break;
                case CRO_RESULT_REQUEST://裁切完成后
                    // The crop screen has already written the output file, so only the success
                    // name is sent here.
                    SDKManager.javaSendMessageToUnity(objectName, funcName, ENUM_AVATAR_RESULT.eResult_Success.toString());
                    finish();
                    break;
                default:
                    break;
            }
        }

    }

    private void chooserCancelled() {
        String status = ENUM_AVATAR_RESULT.eResult_Cancel.toString();
        // finish() only schedules the close, so the message below is still sent.
        finish();
        SDKManager.javaSendMessageToUnity(objectName, funcName, status);
    }

    /**
     * Both the camera permission and the image-read permission are needed; READ_MEDIA_IMAGES
     * replaces READ_EXTERNAL_STORAGE from API 33. If both are held the camera opens at once;
     * otherwise both are requested and onRequestPermissionsResult continues.
     */
    private void autoObtainCameraPermission() {
        String[] permissions = new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_MEDIA_IMAGES};
        }
        if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, permissions[1]) == PackageManager.PERMISSION_GRANTED) {
            if (hasSdcard()) {   //判断sd卡是否存在
                // On API 24 and up a FileProvider content Uri replaces the file Uri, because the
                // platform rejects file Uris passed to other apps in an Intent.
                imageUri = Uri.fromFile(fileUri);
                //通过FileProvider创建一个content类型的Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(PhotoActivity.this, providerStr, fileUri);
                }
                try {
                    PhotoUtils.takePicture(PhotoActivity.this, imageUri, CODE_CAMERA_REQUEST);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed camera launch closes the activity without sending any result.
                    finish();
                }

            } else {
                Toast.makeText(PhotoActivity.this, ResourceUtil.getStringId(PhotoActivity.this, "no_sdcard"), Toast.LENGTH_SHORT).show();
            }
        } else {
            // 没有获取 到权限，从新请求，且右侧有勾选不在提示的按钮
            if (ActivityCompat.shouldShowRequestPermissionRationale(PhotoActivity.this, Manifest.permission.CAMERA)) {
                Toast.makeText(PhotoActivity.this, ResourceUtil.getStringId(PhotoActivity.this, "already_once"), Toast.LENGTH_SHORT).show();
            }
            // Both permissions go in one request, and the answer arrives under
            // CAMERA_PERMISSIONS_REQUEST_CODE.
            ActivityCompat.requestPermissions(this, permissions, CAMERA_PERMISSIONS_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE: {
                // Only the first grant, the camera permission, is checked here.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //允许权限，有调起相机拍照。
                    if (hasSdcard()) {   //判断sd卡是否存在
                        imageUri = Uri.fromFile(fileUri);
                        //通过FileProvider创建一个content类型的Uri
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imageUri = FileProvider.getUriForFile(PhotoActivity.this, providerStr, fileUri);
                        }
                        PhotoUtils.takePicture(PhotoActivity.this, imageUri, CODE_CAMERA_REQUEST);
                    } else {
                        Toast.makeText(PhotoActivity.this, ResourceUtil.getStringId(PhotoActivity.this,"no_sdcard"), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    //拒绝权限申请
                    Toast.makeText(PhotoActivity.this, ResourceUtil.getStringId(PhotoActivity.this, "allow_camera"), Toast.LENGTH_SHORT).show();
                    finish();
                }
                return;
            }
            case STORAGE_PERMISSIONS_REQUEST_CODE: {
                // The storage flow asks for a single permission, so its first grant decides.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //允许权限，打开相册。
                    PhotoUtils.openPic(PhotoActivity.this, CODE_GALLERY_REQUEST);
                } else {
                    //拒绝权限申请
                    Toast.makeText(PhotoActivity.this, ResourceUtil.getStringId(PhotoActivity.this,"allow_sdcard"), Toast.LENGTH_SHORT).show();
                    finish();
                }
                return;
            }
        }
    }


    /**
     * Asks for the one image-read permission the platform version needs and opens the gallery once
     * it is held.
     */
    private void autoObtainStoragePermission() {
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};//此版本时android13以下
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }
        if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, STORAGE_PERMISSIONS_REQUEST_CODE);
        } else {
            PhotoUtils.openPic(PhotoActivity.this, CODE_GALLERY_REQUEST);
        }
    }

    /**
     * 判断sdcard是否已挂载
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; a read-only mount returns false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The result returns under CRO_RESULT_REQUEST. Crop cancel comes back as RESULT_CANCELED.
     */
    public void startCropActivity(String imagePath) {

        Intent intent = new Intent(this, UniuCroActivty.class);
        // An empty imagePath tells UniuCroActivty to load Pictures/photo.jpg.
        intent.putExtra("intentimg_uri", imagePath);
        intent.putExtra("folderName", folderName);
        intent.putExtra("fileName", fileName);
        intent.putExtra("cutType", cutType);
        intent.putExtra("photoSize", photoSize);
        startActivityForResult(intent, CRO_RESULT_REQUEST);
    }

    /**
     * Returns an absolute path, or "" for an unknown scheme or a content Uri with cutType 0. A file
     * Uri returns its own path whatever cutType is. A failed copy is logged and returns null.
     */
    private String uriToFileApiQ(Uri uri) {
        File file = null;
        if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            // 把文件复制到沙盒目录
            file = new File(uri.getPath());
            // With cutType 0 the file source is streamed into folderName/fileName. With cropping
            // on nothing is copied, and the source path itself is returned for the crop screen.
            if (cutType == 0) {//直接保存
                try {
                    InputStream is = new FileInputStream(file);
                    // folderName and fileName both come from the caller, so each resolved path
                    // must stay under the external files directory. A folderName such as "../x"
                    // resolves outside it and throws, and the catch below turns that into null.
                    File photoFolder = new File(getExternalFilesDir(null).getPath(), folderName);
                    if (!isInsideFilesDir(photoFolder)) {
                        // Closed by hand here because the try-with-resources below has not taken
                        // the stream yet.
                        is.close();
                        throw new IOException("Invalid folder name: " + folderName);
                    }
                    if (!photoFolder.exists()) {
                        photoFolder.mkdirs();
                    }
                    File targetFile = new File(photoFolder.getAbsolutePath() + "/" + fileName);
                    if (!isInsideFilesDir(targetFile)) {
                        is.close();
                        throw new IOException("Invalid file name: " + fileName);
                    }
                    // copyStream also closes in and the output stream.
                    try (InputStream in = is) {
                        copyStream(in, new FileOutputStream(targetFile));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

        } else if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver contentResolver = getContentResolver();


            try {
                InputStream is = contentResolver.openInputStream(uri);
                // The content-scheme copy obeys the same folder and file checks as the file-scheme
                // branch.
                if (cutType == 0) {//直接保存
                    File photoFolder = new File(getExternalFilesDir(null).getPath(), folderName);
                    if (!isInsideFilesDir(photoFolder)) {
                        is.close();
                        throw new IOException("Invalid folder name: " + folderName);
                    }
                    if (!photoFolder.exists()) {
                        photoFolder.mkdirs();
                    }
                    File targetFile = new File(photoFolder.getAbsolutePath() + "/" + fileName);
                    if (!isInsideFilesDir(targetFile)) {
                        is.close();
                        throw new IOException("Invalid file name: " + fileName);
                    }
                    try (InputStream in = is) {
                        copyStream(in, new FileOutputStream(targetFile));
                    }
                } else {
                    // With cropping on, the picked image is copied over Pictures/photo.jpg, the
                    // file the camera also uses, and that path is returned.
                    File photoFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath(), "/photo.jpg");
                    try (InputStream in = is) {
                        copyStream(in, new FileOutputStream(photoFile));
                    }
                    file = photoFile;
                }


            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        // file is set only for a file Uri or a content Uri copied for cropping. A content Uri
        // saved directly returns "", which the gallery branch treats as success because it is not
        // null.
        if (file != null) {
            return file.getAbsolutePath();
        }
        return "";
    }

    /**
     * Compares canonical paths, so ".." and symlinks are resolved first. The separator suffix
     * stops a sibling from matching: with base /a/files, /a/files2/x is not inside.
     */
    private boolean isInsideFilesDir(File file) throws IOException {
        String base = getExternalFilesDir(null).getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.equals(base) || path.startsWith(base + File.separator);
    }

    /**
     * Copies in 2048-byte chunks until read returns -1, then flushes and closes both the output
     * and the input, so neither stream may be reused by the caller.
     */
    public void copyStream(InputStream in, OutputStream out) throws Exception {
        int size = 2048;
        byte[] buf = new byte[size];
        BufferedInputStream bis = new BufferedInputStream(in, size);
        BufferedOutputStream bos = new BufferedOutputStream(out, size);
        int len;
        while ((len = bis.read(buf, 0, size)) != -1) {
            bos.write(buf, 0, len);
        }
        bos.flush();
        bos.close();
        bis.close();
    }
}

/*
 * Crop screen started by PhotoActivity. onCreate picks the image from the "intentimg_uri" extra,
 * or Pictures/photo.jpg when that is empty, and undoes its EXIF rotation. It chooses a clip shape
 * from cutType and hands the bitmap to ClipViewLayout. The crop button takes the clipped bitmap,
 * scales it to photoSize wide and checks that folderName/fileName resolves under the external
 * files directory before writing it at quality 100. The result code set before finish() is what
 * PhotoActivity's onActivityResult receives.
 */
package com.rentetor.picture;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.rentetor.ResourceUtil;
import com.bellanex.util.utils.UniuSDkLoger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the image in ClipViewLayout and writes the crop as a JPEG to folderName/fileName under the
 * app's external files directory. It returns RESULT_OK after saving, and RESULT_CANCELED on cancel or a missing
 * image.
 */
public class UniuCroActivty extends Activity {
    /**
     * Set in onCreate; the crop listener reads it through clip().
     */
    private ClipViewLayout mClipViewLayout;
    /**
     * The source image; it must exist, or the screen closes with RESULT_CANCELED.
     */
    private File imgfile;
    private String folderName = "";
    public String fileName = "";
    /**
     * Target width of the saved crop; onCreate defaults it to 512.
     */
    public int photoSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 隐藏系统栏
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .hide(WindowInsetsCompat.Type.systemBars());

        // 竖屏（跟随传感器）
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        setContentView(ResourceUtil.getLayoutId(UniuCroActivty.this, "uniu_cropic"));

        mClipViewLayout = findViewById(ResourceUtil.getId(this, "clipViewLayout"));
        ImageView btnCrop = findViewById(ResourceUtil.getId(this, "btn_crop"));
        ImageView btnCancel = findViewById(ResourceUtil.getId(this, "btn_cancel"));

        // The camera flow sends "", and the gallery flow sends a file path.
        String imagePath = getIntent().getStringExtra("intentimg_uri");
        fileName = getIntent().getStringExtra("fileName");
        folderName = getIntent().getStringExtra("folderName");
        int cutType = getIntent().getIntExtra("cutType", 0);
        photoSize = getIntent().getIntExtra("photoSize", 512);

        // 获取屏幕的宽 高
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Falls back to the file the camera wrote when no path was given.
        if (imagePath.isEmpty()) {
            imgfile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath(), "/photo.jpg");
        } else {
            imgfile = new File(imagePath);
        }
        UniuSDkLoger.e("photo", "imguri" + imagePath);

        // RESULT_CANCELED makes PhotoActivity report a cancel.
        if (!imgfile.exists()) {
            UniuSDkLoger.e("photo", "imgfile is emty");
            setResult(RESULT_CANCELED);
            finish();
        } else {
            Bitmap bitmap = PhotoUtils.getBitmapFromUri(Uri.fromFile(imgfile), this);

            // The EXIF rotation is applied before the crop view gets the bitmap, so the crop frame
            // sees the picture upright.
            int degree = getOrientationRotate(imgfile.getAbsolutePath());//获取相片旋转角度
            bitmap = rotateBitmapByDegree(bitmap, degree);
            // cutType 1 and any value other than 2 use clip type 3; cutType 2 uses clip type 1.
            if (cutType == 1) {
                mClipViewLayout.setClipType(3);
            } else if (cutType == 2) {
                mClipViewLayout.setClipType(1);
            } else {
                mClipViewLayout.setClipType(3);
            }
            mClipViewLayout.setBitmap(bitmap);
            mClipViewLayout.setImageSrc();
        }
        UniuSDkLoger.e("photo", "----------------");

        btnCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UniuSDkLoger.e("btnCrop", "start");
                // A null clip keeps the screen open with a toast so the user can try again.
                Bitmap bitmap = mClipViewLayout.clip();
                if (bitmap == null) {
                    Toast.makeText(UniuCroActivty.this, ResourceUtil.getStringId(UniuCroActivty.this, "image_selection"), Toast.LENGTH_LONG).show();
                    return;
                }
                // Scales by width only; e.g. a 1000x800 clip with photoSize 512 gives scale 0.512,
                // about 512x410.
                bitmap = resizeBitmap(bitmap, photoSize, photoSize);

                FileOutputStream croppedImage = null;
                try {
                    UniuSDkLoger.e("btnCrop", "fileName:" + fileName);
                    //设置img路径
                    File photoFolder = new File(getExternalFilesDir(null), folderName);
                    // FileNotFoundException is an IOException, so a path outside the files
                    // directory reaches the catch below, shows the save-failed toast and keeps the
                    // screen open.
                    if (!isInsideFilesDir(photoFolder)) {
                        throw new FileNotFoundException("Invalid folder name: " + folderName);
                    }
                    if (!photoFolder.exists()) {
                        photoFolder.mkdirs();
                    }
                    UniuSDkLoger.e("btnCrop", "croppedImage:" + photoFolder.getAbsolutePath());
                    File targetFile = new File(photoFolder.getAbsolutePath() + "/" + fileName);
                    if (!isInsideFilesDir(targetFile)) {
                        throw new FileNotFoundException("Invalid file name: " + fileName);
                    }
                    croppedImage = new FileOutputStream(targetFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(UniuCroActivty.this, ResourceUtil.getStringId(UniuCroActivty.this, "image_save_failed"), Toast.LENGTH_LONG).show();
                    return;
                }

                // Flush and close errors are only logged, and RESULT_OK is still set afterwards.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, croppedImage);
                try {
                    croppedImage.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    croppedImage.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                setResult(RESULT_OK);
                finish();
            }

        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });


    }

    /**
     * Same canonical-path check as in PhotoActivity: the path must equal the external files
     * directory or lie below it.
     */
    private boolean isInsideFilesDir(File file) throws IOException {
        String base = getExternalFilesDir(null).getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.equals(base) || path.startsWith(base + File.separator);
    }

    /**
     * 调整图片大小（按宽度等比缩放）
     */
    public Bitmap resizeBitmap(Bitmap bm, int newWidth, int newHeight) {
        if (bm != null) {
            int width = bm.getWidth();
            int height = bm.getHeight();
            UniuSDkLoger.e("photo", "width" + width + "height" + height + "---w" + newWidth + "----h" + newHeight);
            // Height is scaled by the same factor as width, so the aspect ratio is kept and
            // newHeight does not shape the result.
            float scale = ((float) newWidth) / width;
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            return Bitmap.createBitmap(bm, 0, 0, width, height,
                    matrix, true);
        } else {
            // A null bitmap in gives null out.
            return null;
        }
    }

    /**
     * 旋转图片
     *
     * @param bitmap
     * @param degrees
     * @return Bitmap
     */
    private static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);

        Bitmap newImage = null;
        try {
            // If the rotated copy cannot be allocated, the original is returned unrotated.
            newImage = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            newImage = bitmap;
        }

        // The source is recycled only when a new bitmap replaced it, so the caller must use only
        // the returned bitmap.
        if (bitmap != newImage) {
            bitmap.recycle();
        }
        return newImage;

    }

    /**
     * Maps the EXIF orientation to clockwise degrees: ROTATE_90 gives 90, ROTATE_180 gives 180 and
     * ROTATE_270 gives 270. Any other value, mirrored ones included, and any read error give 0.
     */
    public static int getOrientationRotate(String imagePath) {
        UniuSDkLoger.e("photo", "intentimg_uri:" + imagePath);

        int degree = 0;
        try {
            int orientation = new ExifInterface(imagePath).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();

        }
        UniuSDkLoger.e("photo", "degree:" + degree);
        return degree;

    }
}

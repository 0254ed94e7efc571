/*
 * Robolectric tests of PhotoActivity and UniuCroActivty: an album pick, a camera shot, cropping,
 * cancelling and refusing a folder outside the app's files. setUp mounts external storage, clears
 * the FileProvider cache and grants the camera and image permissions. It then starts an agreed
 * game before each test. start builds PhotoActivity from extras, and answer takes the intent it
 * started, checks its action, feeds back a result and lets the main looper run. Each test judges
 * the result by the file at getExternalFilesDir(null)/folderName/head.jpg and by the Unity
 * messages sent to Avatar.OnPhoto.
 */
package com.rentetor.picture;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;

import androidx.core.content.FileProvider;

import com.rentetor.bridge.GameTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest extends GameTestBase {
    /**
     * The object and method names match the objectName and funcName extras that start puts in.
     */
    private static final String SUCCESS = "UnitySendMessage Avatar OnPhoto eResult_Success";
    private static final String FAILED = "UnitySendMessage Avatar OnPhoto eResult_Failed";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The activities see external storage as available, since the saved files are checked
        // under getExternalFilesDir.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileProvider caches its roots statically, but each test gets new storage directories.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // Both permissions are granted up front, so PhotoActivity starts the camera or gallery
        // intent straight away, which answer expects to find.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        // Each test begins with privacy already agreed.
        startAgreed();
    }

    private PhotoActivity start(String type, int cutType, String folderName) {
        // folderName and fileName decide the output path; photoSize 512 is the width the crop test
        // expects in the written JPEG.
        Intent intent = new Intent(app, PhotoActivity.class)
                .putExtra("packageName", "com.rentetor.bridge").putExtra("objectName", "Avatar")
                .putExtra("funcName", "OnPhoto").putExtra("type", type).putExtra("cutType", cutType)
                .putExtra("folderName", folderName).putExtra("fileName", "head.jpg").putExtra("photoSize", 512);
        return Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
    }

    /** Answers the camera or gallery intent PhotoActivity started, checking its action. */
    private static void answer(PhotoActivity photo, String action, int resultCode, Intent data) {
        // The next started intent is taken off Robolectric's queue, so a later call, as in the
        // crop test, sees the intent started after it.
        Intent request = shadowOf(photo).getNextStartedActivityForResult().intent;
        assertEquals(action, request.getAction());
        shadowOf(photo).receiveResult(request, resultCode, data);
        // The main looper clock moves ahead 500 ms, so work posted with a delay up to that runs
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Writes a blank bitmap of the given size as a JPEG at quality 90, creating parent folders
     * first; its bytes serve as the expected output.
     */
    private static File jpeg(File file, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        return file;
    }

    private File cameraPhoto(int width, int height) throws IOException {
        // The camera picture is expected at Pictures/photo.jpg in the external files dir, and the
        // camera result carries no data, so a test writes that file itself.
        return jpeg(new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "photo.jpg"), width, height);
    }

    @Test
    public void albumPickIsSavedAndReported() throws IOException {
        File picked = jpeg(new File(app.getFilesDir(), "picked.jpg"), 64, 48);
        PhotoActivity photo = start("OpenAlbum", 0, "avatar");
        // The authority must match the app's file provider; the picked file sits in the internal
        // files dir and is passed as a content URI.
        Uri content = FileProvider.getUriForFile(app, "com.rentetor.bridge.fileprovider", picked);
        answer(photo, Intent.ACTION_PICK, RESULT_OK, new Intent().setData(content));
        File saved = new File(app.getExternalFilesDir(null), "avatar/head.jpg");
        // Equal bytes show that with cutType 0 the picked picture is copied as it is, with no
        // re-encoding.
        assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(saved.toPath()));
        assertTrue(unity().contains(SUCCESS));
        assertTrue(photo.isFinishing());
    }

    @Test
    public void cameraPictureIsSaved() throws IOException {
        PhotoActivity photo = start("TakePhoto", 0, "avatar");
        File taken = cameraPhoto(64, 48);
        // Null data, as from a camera that wrote its output file; the activity reads the file
        // written on the line above.
        answer(photo, MediaStore.ACTION_IMAGE_CAPTURE, RESULT_OK, null);
        File saved = new File(app.getExternalFilesDir(null), "avatar/head.jpg");
        assertArrayEquals(Files.readAllBytes(taken.toPath()), Files.readAllBytes(saved.toPath()));
        assertTrue(unity().contains(SUCCESS));
    }

    @Test
    public void cameraWithoutPictureIsReportedAsFailed() {
        PhotoActivity photo = start("TakePhoto", 0, "avatar");
        // No camera file was written, so the activity reports FAILED and finishes.
        answer(photo, MediaStore.ACTION_IMAGE_CAPTURE, RESULT_OK, null);
        assertTrue(unity().contains(FAILED));
        assertFalse(unity().contains(SUCCESS));
        assertTrue(photo.isFinishing());
    }

    @Test
    public void cropWritesPhotoSizeWideJpeg() throws IOException {
        // cutType 1 sends the 1024x768 shot to the crop screen instead of saving it.
        PhotoActivity photo = start("TakePhoto", 1, "avatar");
        cameraPhoto(1024, 768);
        answer(photo, MediaStore.ACTION_IMAGE_CAPTURE, RESULT_OK, null);
        Intent cropIntent = shadowOf(photo).getNextStartedActivityForResult().intent;
        assertEquals(UniuCroActivty.class.getName(), cropIntent.getComponent().getClassName());

        UniuCroActivty crop = Robolectric.buildActivity(UniuCroActivty.class, cropIntent).setup().get();
        // Letting the looper run lays out the crop view, which the non-zero size on the next lines
        // confirms.
        shadowOf(Looper.getMainLooper()).idle();
        ClipViewLayout clip = crop.findViewById(crop.getResources().getIdentifier("clipViewLayout", "id", app.getPackageName()));
        assertTrue(clip.getWidth() > 0 && clip.getHeight() > 0);
        crop.findViewById(crop.getResources().getIdentifier("btn_crop", "id", app.getPackageName())).performClick();

        File saved = new File(app.getExternalFilesDir(null), "avatar/head.jpg");
        Bitmap written = BitmapFactory.decodeFile(saved.getPath());
        // The width matches the 512 photoSize given to start.
        assertEquals(512, written.getWidth());
        ShadowActivity shadowCrop = shadowOf(crop);
        assertEquals(RESULT_OK, shadowCrop.getResultCode());
        // SUCCESS is sent only once PhotoActivity gets the crop result, so this order shows that
        // reporting waits for the crop.
        assertFalse(unity().contains(SUCCESS));
        shadowOf(photo).receiveResult(cropIntent, shadowCrop.getResultCode(), shadowCrop.getResultIntent());
        assertTrue(unity().contains(SUCCESS));
    }

    @Test
    public void cropFrameFollowsTheFingerAndCancels() throws IOException {
        // Starts the crop screen directly with an empty intentimg_uri; the frame is filled from
        // the picture cameraPhoto writes, as the 768 sizes show.
        Intent intent = new Intent(app, UniuCroActivty.class).putExtra("intentimg_uri", "")
                .putExtra("folderName", "avatar").putExtra("fileName", "head.jpg").putExtra("cutType", 2);
        cameraPhoto(1024, 768);
        UniuCroActivty crop = Robolectric.buildActivity(UniuCroActivty.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ClipViewLayout clip = crop.findViewById(crop.getResources().getIdentifier("clipViewLayout", "id", app.getPackageName()));
        Bitmap framed = clip.clip();
        // With cutType 2 the frame is square; for a 1024x768 picture that is 768x768, the shorter
        // side.
        assertEquals(768, framed.getHeight());
        assertEquals(768, framed.getWidth());
        // Moving the picture far right leaves part of the frame empty.
        clip.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        clip.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10 + clip.getWidth() / 4f, 10, 0));
        // After the drag, part of the frame lies past the picture's edge, so the clipped bitmap
        // comes out narrower than 768.
        assertTrue(clip.clip().getWidth() < 768);

        // Cancel sets RESULT_CANCELED and writes no file.
        crop.findViewById(crop.getResources().getIdentifier("btn_cancel", "id", app.getPackageName())).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        assertFalse(new File(app.getExternalFilesDir(null), "avatar/head.jpg").exists());
    }

    @Test
    public void cropThatCannotBeWrittenSaysSo() throws IOException {
        // A file already holds the folder's name, so the output cannot be opened.
        assertTrue(new File(app.getExternalFilesDir(null), "avatar").createNewFile());
        Intent intent = new Intent(app, UniuCroActivty.class).putExtra("intentimg_uri", "")
                .putExtra("folderName", "avatar").putExtra("fileName", "head.jpg").putExtra("cutType", 1);
        cameraPhoto(64, 48);
        UniuCroActivty crop = Robolectric.buildActivity(UniuCroActivty.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        crop.findViewById(crop.getResources().getIdentifier("btn_crop", "id", app.getPackageName())).performClick();
        // The save failure shows a toast, and the crop screen stays open instead of finishing.
        assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
        assertFalse(crop.isFinishing());
    }

    @Test
    public void cancelIsReported() {
        PhotoActivity photo = start("OpenAlbum", 0, "avatar");
        // A cancelled pick is reported as eResult_Cancel, not as success.
        answer(photo, Intent.ACTION_PICK, Activity.RESULT_CANCELED, null);
        assertTrue(unity().contains("UnitySendMessage Avatar OnPhoto eResult_Cancel"));
        assertFalse(unity().contains(SUCCESS));
    }

    @Test
    public void folderOutsideAppFilesIsRefused() throws IOException {
        File picked = jpeg(new File(app.getCacheDir(), "picked.jpg"), 64, 48);
        // The "../../" folder name climbs out of the external files dir; the canonical path below
        // resolves where it would land.
        PhotoActivity photo = start("OpenAlbum", 0, "../../evil");
        // A plain file URI from the cache dir serves as the picked image.
        answer(photo, Intent.ACTION_PICK, RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        File evil = new File(app.getExternalFilesDir(null), "../../evil").getCanonicalFile();
        // Neither the folder nor the file was created outside the app's files, and the result is
        // reported as FAILED.
        assertFalse(evil.exists());
        assertFalse(new File(evil, "head.jpg").exists());
        assertTrue(unity().contains(FAILED));
        assertFalse(unity().contains(SUCCESS));
    }
}

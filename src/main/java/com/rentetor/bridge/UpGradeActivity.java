/*
 * Runs the forced update. The intent's extras fill the screen, the first tap on yes downloads the
 * package on an OkHttp thread into the app's files directory, and progress and outcome are posted
 * back to the UI thread. The downloaded flag, set by showResult, makes the same button either
 * retry the download or install, which hands the file to the system installer through a
 * FileProvider URI. Cancel and the back view end the process.
 */
package com.rentetor.bridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bellanex.util.utils.UniuSDkLoger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The forced update screen: downloads the package from "UpdataUrl" into the app's files, showing
 * its name and the progress, then offers to install it. Cancel ends the game.
 */
public class UpGradeActivity extends Activity {

    private static final String TAG = "UpGradeActivity";
    private Button btnYes;
    private TextView fileName;
    private TextView textProgress;
    private ProgressBar pbUpdate;
    private File apkFile;
    private boolean downloaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uniu_download);
        // With onBackPressed empty, this keeps the screen open until one of its buttons is used.
        setFinishOnTouchOutside(false);
        final String updataUrl = getIntent().getStringExtra("UpdataUrl");
        ((TextView) findViewById(R.id.uniu_upload_content)).append(" " + getIntent().getStringExtra("ChannelName")
                + " " + getIntent().getStringArrayListExtra("ChannelVersion"));
        btnYes = findViewById(R.id.unium_upload_btn_yes);
        fileName = findViewById(R.id.file_name);
        textProgress = findViewById(R.id.text_progress);
        pbUpdate = findViewById(R.id.pb_update);
        // Named after the URL's last path segment: a URL ending in /pkg/game.apk saves to game.apk
        // in getFilesDir(), overwriting any earlier copy.
        apkFile = new File(getFilesDir(), Uri.parse(updataUrl).getLastPathSegment());

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloaded) {
                    install();
                } else {
                    // Stays disabled until showResult re-enables it, so a second tap cannot start
                    // a parallel download into the same file.
                    btnYes.setEnabled(false);
                    findViewById(R.id.ll_content).setVisibility(View.VISIBLE);
                    fileName.setText(apkFile.getName());
                    download(updataUrl);
                }
            }
        });
        View.OnClickListener exit = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The update is forced: without it the game ends.
                finishAffinity();
                // finishAffinity closes this task's activities; exit then ends the whole process.
                System.exit(0);
            }
        };
        findViewById(R.id.unium_upload_btn_cancle).setOnClickListener(exit);
        findViewById(R.id.uniu_upload_back).setOnClickListener(exit);
    }

    @Override
    public void onBackPressed() {
        // The update is forced: back does not leave this screen.
    }

    private void download(String url) {
        // enqueue runs both callbacks on an OkHttp worker thread, which is why every view change
        // goes through runOnUiThread.
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                UniuSDkLoger.e(TAG, "download failed " + e);
                showResult(false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // A non-2xx answer takes the same path as a network failure, so the button
                    // comes back ready to retry.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    response.close();
                    return;
                }
                // contentLength is -1 when the server sends no length; progress then stays 0 until
                // the final 100.
                long total = response.body().contentLength();
                long done = 0;
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apkFile)) {
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                        done += len;
                        // done is a long, so done * 100 cannot overflow on large files; for
                        // example, 500,000 of 2,000,000 bytes gives 50.
                        showProgress(total > 0 ? (int) (done * 100 / total) : 0);
                    }
                } catch (IOException e) {
                    UniuSDkLoger.e(TAG, "download failed " + e);
                    // The partial file is removed, and downloaded stays false, so install is never
                    // offered for it.
                    apkFile.delete();
                    showResult(false);
                    return;
                } finally {
                    response.close();
                }
                // Reached only after a full copy; sets 100 even when the length was unknown.
                showProgress(100);
                showResult(true);
            }
        });
    }

    private void showProgress(final int percent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pbUpdate.setProgress(percent);
                textProgress.setText(percent + "%");
            }
        });
    }

    private void showResult(final boolean done) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                downloaded = done;
                btnYes.setText(done ? R.string.uniu_go_install : R.string.uniu_go_todownload);
                btnYes.setEnabled(true);
            }
        });
    }

    private void install() {
        // The authority must match a FileProvider declared for this package whose paths cover the
        // files directory; otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI; the new-task flag starts it in
        // its own task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}

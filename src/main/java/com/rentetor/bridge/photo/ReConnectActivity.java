/*
 * Asks whether to leave the game: the screen enters with its own animation, the cancel button and
 * the back image just close it, and the yes button closes the whole task and then ends the
 * process.
 */
package com.rentetor.bridge.photo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.rentetor.bridge.R;

/**
 * The exit screen that the back key opens: yes ends the game; cancel or back returns to it.
 */
public class ReConnectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uniu_reconnect);
        overridePendingTransition(R.anim.uniu_anim, 0);
        View.OnClickListener stay = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(R.id.unium_btn_cancle).setOnClickListener(stay);
        findViewById(R.id.unium_iv_back).setOnClickListener(stay);
        findViewById(R.id.unium_btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity closes this screen and those beneath it in the task before
                // System.exit stops the process.
                finishAffinity();
                System.exit(0);
            }
        });
    }
}

/*
 * Shows a full-screen splash layout for about two seconds, then, from a background thread, opens
 * Start_Activity unless the splash is already finishing, and closes itself.
 */
package com.lanvalor.animalphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class Splash_Activity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, which comes after it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.content_splash);
        // Waits on a background thread, then opens Start_Activity unless the splash was closed
        // meanwhile, and finishes the splash.
        new Thread(new Runnable() {
            @Override
            public void run() {
                delaySplash();
                if (!isFinishing()) {
                    openStartActivity();
                }
                finish();
            }
        }).start();
    }

    private void delaySplash() {
        final int delayTime = 100;
        // Ten passes (i = 0, 10, …, 90) of 200 ms each give about two seconds; an interrupted
        // sleep is logged and the loop goes on.
        for (int i = 0; i < delayTime; i += 10) {
            try {
                Thread.sleep(200);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void openStartActivity() {
        Intent intent = new Intent(getApplicationContext(), Start_Activity.class);
        // setFlags replaces any existing flags, leaving only CLEAR_TOP.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}

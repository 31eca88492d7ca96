package com.dorraro.geeks.whatsappstatus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

/**
 * Splash screen that plays an entry animation and then opens MainActivity.
 */
public class Splash extends AppCompatActivity {
    ImageView imageview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        try {
            imageview = findViewById(R.id.imageview);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.mytransition);
            imageview.startAnimation(animation);
            final Intent intent = new Intent(Splash.this, MainActivity.class);
            // The delay runs on a separate thread so the animation keeps playing. finally makes
            // sure MainActivity still opens if the sleep is interrupted, unless the user left the
            // splash or it was rebuilt for a rotation, and finish() removes the splash from the
            // back stack.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        if (!isFinishing() && !isChangingConfigurations()) {
                            startActivity(intent);
                        }
                        finish();
                    }
                }
            };
            thread.start();
        } catch (Exception e) {
        }
    }
}

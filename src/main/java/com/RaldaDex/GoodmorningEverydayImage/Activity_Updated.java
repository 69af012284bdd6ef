/*
 * Shows a screen with one button that sends the user to the app's store listing. It tries the
 * market URL first and falls back to the web URL when no app can handle the market link.
 */
package com.RaldaDex.GoodmorningEverydayImage;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.example.util.Constant;

public class Activity_Updated extends AppCompatActivity {

    Button buttonUpdated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updated);

        buttonUpdated = findViewById(R.id.button_updated);
        buttonUpdated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.rate_maket_url)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.rate_web_url)));
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        // Back finishes this screen and moves the whole task behind other apps instead of
        // returning to an earlier screen.
        moveTaskToBack(true);
    }
}

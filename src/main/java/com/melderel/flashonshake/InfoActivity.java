/*
 * Shows the app's version under its name and closes on the back icon, which returns to the screen
 * that opened it.
 */
package com.melderel.flashonshake;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plain page opened by the home screen's info icon: the app's name and version, and a back button.
 */
public class InfoActivity extends AppCompatActivity {
    ImageView back_btn;
    TextView txt_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing pops this page off the stack, so going back needs no intent.
                finish();
            }
        });

        txt_version = findViewById(R.id.txt_version);
        // If the package lookup fails, the label keeps whatever text the layout gives it.
        try {
            txt_version.setText("Version " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}

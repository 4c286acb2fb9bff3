/*
 * Explains why storage access is needed and requests it when the button is pressed. Any result,
 * granted or denied, leads on to the next screen. The first_lang_set flag in preferences sends the
 * first result to LanguageActivity and every later one to MainActivity.
 */
package com.talnefen.attitudevideostatus.ui.Activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.talnefen.attitudevideostatus.R;
import com.talnefen.attitudevideostatus.prefs.AppPreferences;

/**
 * Says why the app wants storage access and asks for it. Whatever the answer, it goes on to the
 * language screen the first time and to the main screen after that.
 */
public class PermissionActivity extends AppCompatActivity {

    private AppPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        prefs = new AppPreferences(getApplicationContext());
        findViewById(R.id.button_allow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is not checked later; onRequestPermissionsResult handles whatever
                // result arrives in the same way.
                ActivityCompat.requestPermissions(PermissionActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Intent intent;
        // A missing key reads as "", which is not "true", so the first run goes to the language
        // picker. The flag is set before leaving so later runs skip that step.
        if (!prefs.getString("first_lang_set").equals("true")) {
            prefs.putString("first_lang_set", "true");
            intent = new Intent(getApplicationContext(), LanguageActivity.class);
        } else {
            intent = new Intent(PermissionActivity.this, MainActivity.class);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter, R.anim.exit);
        // finish removes this screen, so pressing back from the next screen does not return here.
        finish();
    }
}

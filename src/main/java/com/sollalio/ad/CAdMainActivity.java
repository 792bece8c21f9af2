/*
 * Activity whose onCreate only passes the saved state to the AppCompat base; the two show methods
 * run no statements.
 */
package com.sollalio.ad;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class CAdMainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void showAdmobMainActivity() {
    }

    public void showMopubMainActivity() {
    }


}

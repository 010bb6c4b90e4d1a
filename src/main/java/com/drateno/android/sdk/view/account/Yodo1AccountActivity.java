package com.drateno.android.sdk.view.account;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

/**
 * The real-name step: asks for the real name and the ID number. Opened for a pay, it records the
 * time it was asked for; a filled form is recorded as drateno_account_nameverified and closes the
 * screen (Yodo1PayHelper reads both); an empty field is refused with a message and the screen stays.
 */
public class Yodo1AccountActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller passes its own orientation so the screen opens the same way.
        int orientation = getIntent().getIntExtra("orientation", Configuration.ORIENTATION_PORTRAIT);
        setRequestedOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(RR.layout(this, "drateno_games_layout_account_nameverified"));
        // Only an opening for a pay stamps the time. Other openings leave the 24-hour wait as it
        // was.
        if (getIntent().getBooleanExtra("drateno_account_nameverified_pay", false)) {
            // Yodo1PayHelper asks for the form again only 24 hours after this time.
            Yodo1SharedPreferences.put(this, "drateno_account_nameverified_time", System.currentTimeMillis());
        }

        final EditText nameEdit = (EditText) findViewById(RR.id(this, "drateno_account_nameverified_name"));
        final EditText idEdit = (EditText) findViewById(RR.id(this, "drateno_account_nameverified_idcard"));
        Button confirm = (Button) findViewById(RR.id(this, "drateno_account_nameverified_confirm"));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are checked for emptiness after trimming, so whitespace alone counts
                // as empty. Their content is not otherwise checked.
                if (TextUtils.isEmpty(nameEdit.getText().toString().trim())
                        || TextUtils.isEmpty(idEdit.getText().toString().trim())) {
                    Toast.makeText(Yodo1AccountActivity.this,
                            RR.stringTo(Yodo1AccountActivity.this, "drateno_string_account_verified_empty"),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                YLog.d("Yodo1AccountActivity, name verified");
                // Only the flag is saved, not the entered name or ID number.
                Yodo1SharedPreferences.put(Yodo1AccountActivity.this, "drateno_account_nameverified", true);
                // Leaving with back instead of confirming leaves the flag unset.
                finish();
            }
        });
    }
}

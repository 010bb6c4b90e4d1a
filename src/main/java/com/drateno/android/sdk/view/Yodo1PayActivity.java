/*
 * Lists one button per pay type given in the intent's "game_extra" array. A tap starts the
 * purchase of the intent's ProductData with that type through Yodo1PayHelper, then closes this
 * screen. The "orientation" extra decides whether the screen opens in landscape or portrait.
 */
package com.drateno.android.sdk.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.helper.ProductData;
import com.drateno.android.sdk.helper.Yodo1PayHelper;
import com.drateno.sdk.kit.RR;

/**
 * The choice of pay type, opened by Yodo1PayHelper.pay when the game passes several: one button
 * per type (its tag is the PayType); choosing one starts the purchase with it in the game's
 * activity.
 */
public class Yodo1PayActivity extends Activity {

    private ProductData productData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the intent carries these extras. Without a bundle, or without
        // "game_extra", the reads below or the loop throw.
        Bundle bundle = getIntent().getExtras();
        // Only ORIENTATION_LANDSCAPE gives landscape. Any other value, including 0 for a missing
        // key, opens the screen in portrait.
        setRequestedOrientation(bundle.getInt("orientation") == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        productData = (ProductData) bundle.getSerializable("ProductData");
        // Yodo1PayHelper hands the pay types' val() under "game_extra".
        int[] payTypes = bundle.getIntArray("game_extra");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Each int is compared with the val() of every PayType. An int that no type matches adds
        // no button, and a value listed twice adds two buttons.
        for (int val : payTypes) {
            for (final PayType payType : PayType.values()) {
                if (payType.val() == val) {
                    Button button = new Button(this);
                    // The label comes from a string resource named after the enum constant, so
                    // each PayType needs a matching string.
                    button.setText(RR.stringTo(this, "drateno_string_paytype_" + payType.name()));
                    button.setTag(payType);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The purchase runs in the game's activity held by Yodo1Builder rather
                            // than in this one, so finish() can close this screen straight after.
                            Yodo1PayHelper.getInstance().startPay(Yodo1Builder.getInstance().getActivity(), payType, productData, "");
                            finish();
                        }
                    });
                    layout.addView(button);
                }
            }
        }
        setContentView(layout);
    }
}

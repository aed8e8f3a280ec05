/*
 * Stand-in for the ad service's ad screen: a plain screen that stands for the shown ad and
 * reports it closed when it finishes (Back or finish).
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class AdActivity extends Activity {
    static AdListener shownListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Ad");
        setContentView(text);
    }

    @Override
    public void finish() {
        super.finish();
        AdListener listener = shownListener;
        shownListener = null;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}

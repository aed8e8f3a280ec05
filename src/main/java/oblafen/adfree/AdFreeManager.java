/*
 * Gives the host its entry point. It builds the interstitial from the asset config, attaches a
 * listener that forwards ad events to whichever state is current, and picks the starting state
 * from the stored ad-free end time. onTrigger and onRetry pass straight through to that state,
 * which can replace itself through the shared fields.
 */
package oblafen.adfree;

import android.content.Context;

import com.common.util.Prefs;
import com.common.util.StreamUtils;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AdFreeManager {
    Context context;
    InterstitialAd interstitial;
    AdFreeState state;
    /**
     * Shared with the states: it is set after show() and cleared on each load.
     */
    boolean adShown;

    public AdFreeManager(Context context) {
        try {
            this.context = context;
            JSONObject configs = new JSONObject(StreamUtils.readAll(context.getAssets().open(AdFreeConstants.CONFIG_FILE)));

            interstitial = new InterstitialAd(context);
            interstitial.setAdUnitId(configs.getString("id"));
            interstitial.setAdListener(new AdEventForwarder(this));

            long adFreeEndTime = Prefs.getLong(context, "ad_free_end", 0L);
            // With no stored value the default of 0 is in the past, so a first run starts in the
            // refresh state with the d0 initial delay.
            if (System.currentTimeMillis() > adFreeEndTime) {
                state = new AdRefreshState(this, configs.optInt("d0", 4), configs.optInt("d", 8), configs.optInt("refresh", 300));
            } else {
                state = new AdFreeActiveState(this, adFreeEndTime);
            }

        } catch (JSONException | IOException e) {
            // The error is only printed, and fields assigned before the failure keep their values.
            e.printStackTrace();
        }

    }

    public void onTrigger() {
        state.onTrigger();
    }

    public void onRetry() {
        state.onRetry();
    }
}

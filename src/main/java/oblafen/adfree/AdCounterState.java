/*
 * Counts events from the host and drives an interstitial ad through loading, showing and a reward.
 * Each onTrigger or onRetry raises a counter that starts below zero. Once the counter passes zero,
 * the ad is loaded if canLoadAd allows, and only onTrigger shows an ad that is already loaded.
 * When the ad opens, onReset pushes the counter back below zero; when it closes, the manager's
 * state is replaced by a timed ad-free state. Subclasses narrow canLoadAd.
 */
package oblafen.adfree;

import android.content.Intent;

import com.common.util.Prefs;
import com.common.util.StreamUtils;
import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdRequest;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class AdCounterState implements AdFreeState {
    final AdFreeManager manager;
    private int counter;
    private final int resetValue;

    AdCounterState(AdFreeManager adFreeManager, int intialDelay, int refreshNumber) {
        manager = adFreeManager;
        resetValue = refreshNumber;
        // Starting at minus the delay skips the first calls: with intialDelay 4 the counter goes
        // -3, -2, -1, 0, 1, so the fifth call is the first one with counter > 0.
        counter = -intialDelay;
    }

    private boolean isInterstitialUnavailable() {
        // True only when the ad is neither loaded nor loading, so a request that is still in
        // flight is never repeated.
        return !manager.interstitial.isLoaded() && !manager.interstitial.isLoading();
    }

    private void loadInterstitial() {
        // A NoClassDefFoundError from the ads library is swallowed, and the only change left
        // behind is the cleared adShown flag.
        try {
            // Cleared with each load, so the next show goes through interstitial.show() before
            // any AdActivity launch.
            manager.adShown = false;
            manager.interstitial.loadAd(new AdRequest.Builder().build());
        } catch (NoClassDefFoundError ignore) {
        }
    }

    private void openAdActivity() {
        Intent cIntent = new Intent(manager.context, AdActivity.class);
        cIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        manager.context.startActivity(cIntent);
    }

    private void startAdFreePeriod() {
        try {
            // The config is read again on every close; on a JSON or IO error nothing is stored and
            // the state stays the same.
            JSONObject configs = new JSONObject(StreamUtils.readAll(manager.context.getAssets().open(AdFreeConstants.CONFIG_FILE)));

            int adFreeHours = configs.optInt("hour", 24);
            // With the default of 24 hours this gives 24 * 60 * 60 * 1000 = 86,400,000 ms.
            long adFreeDuration = adFreeHours * 60 * 60 * 1000;
            long adFreeEndTime = System.currentTimeMillis() + adFreeDuration;
            // Persisted so that a new AdFreeManager starts in the ad-free state until this time
            // passes.
            Prefs.putLong(manager.context, "ad_free_end", adFreeEndTime);

            // From here on the manager sends events to the ad-free state instead of this object.
            manager.state = new AdFreeActiveState(manager, adFreeEndTime);
        } catch (JSONException | IOException ignore) {
        }
    }

    @Override
    public void onTrigger() {
        ++counter;
        if (counter > 0) {
            if (canLoadAd()) {
                loadInterstitial();
            } else if (manager.interstitial.isLoaded()) {
                // The first pass calls show() and sets adShown. Later passes open AdActivity until
                // loadInterstitial clears the flag.
                if (!manager.adShown) {
                    manager.interstitial.show();
                    manager.adShown = true;
                } else {
                    openAdActivity();
                }
            }
        }
    }

    @Override
    public void onRetry() {
        // Counts like onTrigger but only ever loads, never shows.
        ++counter;
        if (counter > 0) {
            if (canLoadAd()) {
                loadInterstitial();
            }
        }
    }

    @Override
    public void onAdClosed() {
        startAdFreePeriod();
    }

    @Override
    public void onReset() {
        // Uses the refresh number rather than the initial delay, so each opened ad is followed by
        // resetValue + 1 events before the counter is positive again.
        counter = -resetValue;
    }

    protected boolean canLoadAd() {
        return isInterstitialUnavailable();
    }
}

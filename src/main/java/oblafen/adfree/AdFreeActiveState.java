/*
 * Keeps ads off until a stored end time. Each trigger or retry checks the clock, and once that
 * time has passed it replaces the manager's state with a refresh state built from the config. Ad
 * callbacks do nothing here.
 */
package oblafen.adfree;

import com.common.util.StreamUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class AdFreeActiveState implements AdFreeState {
    private final long expiryTime;
    final AdFreeManager manager;

    AdFreeActiveState(AdFreeManager adFreeManager, long time) {
        manager = adFreeManager;
        expiryTime = time;
    }

    private void checkExpiry() {
        long now = System.currentTimeMillis();
        if (now >= expiryTime) {
            enableCountdown();
        }
    }

    private void enableCountdown() {
        try {
            JSONObject configs = new JSONObject(StreamUtils.readAll(manager.context.getAssets().open(AdFreeConstants.CONFIG_FILE)));
            // A delay of 0 lets the first event after expiry load at once; on a config error this
            // state stays in place and the next event tries again.
            manager.state = new AdRefreshState(manager, 0, configs.optInt("d", 8), configs.optInt("refresh", 300));
        } catch (JSONException | IOException ignore) {
        }
    }

    @Override
    public void onTrigger() {
        checkExpiry();
    }

    @Override
    public void onRetry() {
        checkExpiry();
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onReset() {

    }
}

/*
 * Builds AdFreeManager on the Robolectric application and feeds it trigger and retry events while
 * moving the clock. It checks loading through the stub interstitial's isLoaded and showing through
 * the next started activity. The stored ad_free_end time decides whether the manager starts in the
 * ad-free period.
 */
package oblafen.adfree;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.common.util.Prefs;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
public class AdFreeManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void pass(long millis) {
        // The test relies on this also moving ShadowSystem.currentTimeMillis past the stored end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private Intent shownAd() {
        // The stub's show starts AdActivity, so a non-null intent means an ad was shown.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aRestartWithinThePeriodStaysAdFreeAndCountingResumesAfterIt() {
        // Set one hour ahead before the manager is built, so it starts inside the ad-free period.
        Prefs.putLong(app, "ad_free_end", ShadowSystem.currentTimeMillis() + 3_600_000L);
        AdFreeManager manager = new AdFreeManager(app);
        for (int i = 0; i < 20; i++) {
            // Twenty events within the period neither load nor show.
            manager.onTrigger();
        }
        assertFalse(manager.interstitial.isLoaded());
        assertNull(shownAd());

        pass(3_600_000L);
        // The first event after the end switches to counting, with no initial delay.
        manager.onRetry();
        assertFalse(manager.interstitial.isLoaded());
        // Counting needs this second event after the end to load.
        manager.onRetry();
        assertTrue(manager.interstitial.isLoaded());
        manager.onTrigger();
        assertNotNull(shownAd());
    }

    @Test
    public void theFifthEventLoadsAndAnOpenedAdHoldsLoadsBackForTheRefreshTime() {
        AdFreeManager manager = new AdFreeManager(app);
        for (int i = 0; i < 4; i++) {
            // Four triggers plus the retry below make five events, and only the fifth loads.
            manager.onTrigger();
        }
        assertFalse(manager.interstitial.isLoaded());
        manager.onRetry();
        assertTrue(manager.interstitial.isLoaded());
        manager.onTrigger();
        assertNotNull(shownAd());

        // Opening reset the counter to -8: nine more events bring it above 0, within 300 s.
        for (int i = 0; i < 9; i++) {
            manager.onRetry();
        }
        assertFalse(manager.interstitial.isLoaded());
        // After the 300 s refresh time, the next retry is allowed to load.
        pass(300_000L);
        manager.onRetry();
        assertTrue(manager.interstitial.isLoaded());
    }
}

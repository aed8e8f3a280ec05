/*
 * Before each test, MainActivity is started from its launch intent with the choreographer paused
 * and media-player shadows that record every player and every distinct sound. Tests tap the root
 * AbsoluteLayout and advance the clock in 10 ms frames. They check image size, centring and
 * rotation, the fade and view reuse, and the Back menu's three actions. They also check that fades
 * which empty the screen drive the ad count, the ad's display and the 24-hour ad-free period.
 */
package oblafen.crack.bullet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.common.util.Prefs;
import com.google.android.gms.ads.AdActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each created player's shadow, in creation order.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    /**
     * A set, so repeats of one sound count once.
     */
    private final Set<DataSource> soundsPlayed = new HashSet<>();
    private MainActivity activity;
    private AbsoluteLayout root;

    @Before
    public void start() {
        // The host's part: frames follow the clock as it is advanced, and each sound gets media
        // info; sounds are told apart by their offset in the apk.
        ShadowChoreographer.setPaused(true);
        // Distinct offsets give distinct data sources, one per asset.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset at " + offset);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            soundsPlayed.add(source);
            // Each sound reports a 100 ms duration and no preparation delay.
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup takes the activity through create, start, resume and becoming visible.
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        root = activity.findViewById(R.id.root);
    }

    /** The animation library keeps its animations in statics, which outlive a test: let them end. */
    @After
    public void endFades() {
        pass(5000);
    }

    private ImageView tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Assumes a tap adds its image as the last child.
        return (ImageView) root.getChildAt(root.getChildCount() - 1);
    }

    /** Lets time pass a frame at a time, as a paused choreographer needs. */
    private static void pass(long millis) {
        // Rounds up to whole 10 ms frames: pass(3750) runs 375 frames.
        for (long t = 0; t < millis; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private int dimen(int id) {
        // The dimension is rounded to whole pixels.
        return activity.getResources().getDimensionPixelSize(id);
    }

    private static void assertCentred(ImageView image, int x, int y, int size) {
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) image.getLayoutParams();
        assertEquals(size, lp.width);
        assertEquals(size, lp.height);
        // Integer halving: size 97 at x 300 expects lp.x 252.
        assertEquals(x - size / 2, lp.x);
        assertEquals(y - size / 2, lp.y);
    }

    @Test
    public void opensEmptyWithBothImagesAndBothSoundsFromAssets() {
        assertEquals(0, root.getChildCount());
        Set<Integer> sizes = new HashSet<>();
        for (int i = 0; i < 40; i++) {
            // Forty taps at one spot; only the widths are collected.
            sizes.add(tap(200, 200).getLayoutParams().width);
            // The sound's random pick is seeded with the time, so taps come some time apart.
            pass(300);
        }
        // The widths must be exactly the two configured sizes, so both images appeared.
        assertEquals(Set.of(dimen(R.dimen.bullet_size), dimen(R.dimen.bullet_size_2)), sizes);
        // Both sounds must have played across the taps.
        assertEquals(2, soundsPlayed.size());
    }

    @Test
    public void tapDropsACentredImageSizedByItsWidthAndPlaysASound() {
        ImageView image = tap(300, 400);
        int width = ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
        // Expects bitmaps up to 96 px wide to use bullet_size and wider ones bullet_size_2.
        assertCentred(image, 300, 400, dimen(width <= 96 ? R.dimen.bullet_size : R.dimen.bullet_size_2));
        // Rotation lies in the range from 0 up to, but not including, 360 degrees.
        assertTrue(image.getRotation() >= 0 && image.getRotation() < 360);
        assertEquals(1, players.size());
        // One tap creates exactly one player, already started.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        // A move adds nothing.
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 10, 0));
        // Only a down event adds an image.
        assertEquals(1, root.getChildCount());
    }

    @Test
    public void imageFadesThenItsViewIsRemovedAndReusedByTheNextTap() {
        ImageView first = tap(100, 100);
        pass(3750);
        // At 3750 ms the image is mid-fade.
        assertTrue(first.getAlpha() > 0.2f && first.getAlpha() < 0.8f);
        pass(800);
        // By 4550 ms the fade has ended and the view is gone.
        assertEquals(0, root.getChildCount());

        ImageView second = tap(200, 250);
        // The removed view is the one reused, with its alpha back at 1 and a new position.
        assertSame(first, second);
        assertEquals(1f, second.getAlpha(), 0f);
        assertCentred(second, 200, 250, second.getLayoutParams().width);
        pass(4550);
        // The reused view fades and is removed on the same timing.
        assertEquals(0, root.getChildCount());
    }

    @Test
    public void backOpensTheMenuWhoseItemsOpenAnAppRateAndQuit() {
        activity.onBackPressed();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.app_name), shadowOf(menu).getTitle());
        // The title is the app name, with three items in this order.
        assertArrayEquals(new CharSequence[] {"Hair Clipper", "Rate the app", "Quit"}, shadowOf(menu).getItems());

        // Not installed: its store page.
        shadowOf(menu).clickOnItem(0);
        // With no launch intent for that package, the store URI for it is started.
        assertEquals("market://details?id=zds.hair", shadowOf(activity).getNextStartedActivity().getDataString());
        // Installed: its launch activity.
        ComponentName hair = new ComponentName("zds.hair", "zds.hair.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(hair);
        // A MAIN/LAUNCHER filter is what lets getLaunchIntentForPackage find the added activity.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(hair, launcher);
        shadowOf(menu).clickOnItem(0);
        assertEquals(hair, shadowOf(activity).getNextStartedActivity().getComponent());

        shadowOf(menu).clickOnItem(1);
        // Rating uses this app's own package id.
        assertEquals("market://details?id=oblafen.crack.bullet",
                shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(menu).clickOnItem(2);
        // Quit finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fadeEndsLoadThenShowAnAdWhoseClosingStartsTheAdFreePeriod() {
        // Each fade that empties the screen is a trigger; the fifth loads an ad.
        for (int i = 0; i < 5; i++) {
            tap(100, 100);
            // Five seconds is longer than the 4550 ms fade, so each round ends with the screen
            // empty.
            pass(5000);
        }
        // The first fade ends while the second image remains: a retry, which shows nothing.
        tap(100, 100);
        pass(2000);
        tap(200, 200);
        // At 5000 ms the first image has ended at about 4550 ms, while the one tapped at 2000 ms
        // remains.
        pass(3000);
        assertNull(shadowOf(app).getNextStartedActivity());
        // The screen is empty: a trigger shows the loaded ad.
        pass(2000);
        Intent ad = shadowOf(app).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), ad.getComponent().getClassName());

        // Finishing the stub ad reports it closed, which stores the end of the ad-free period.
        Robolectric.buildActivity(AdActivity.class, ad).setup().get().finish();
        // No time has passed since the close, so the end is exactly 24 hours from the current
        // time.
        assertEquals(ShadowSystem.currentTimeMillis() + 24 * 3_600_000L, Prefs.getLong(app, "ad_free_end", 0));
        for (int i = 0; i < 20; i++) {
            tap(100, 100);
            pass(5000);
        }
        // Twenty more emptying fades inside the period show nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

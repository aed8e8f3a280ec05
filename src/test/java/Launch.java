/*
 * Each sound asset's start offset in the apk is mapped to its file name, and the file-descriptor
 * transform uses that map so every sound the media player opens can be printed by name. The
 * activity is then started from the real launch intent. Taps are replayed as touch-downs on the
 * root, and the paused clock is advanced in 10 ms frames. Finally the layout, the queued activity
 * starts and the Back dialog are printed.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import oblafen.crack.bullet.MainActivity;
import oblafen.crack.bullet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Starts the app with Robolectric as its host and plays the host's part: the media player's file
 * info, frames that follow the clock, the taps (-Dtaps=x,y;x,y), the time that passes (-Dwait=ms) and the Back key. Prints what
 * the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    /**
     * The asset folder whose files are listed and opened as sounds.
     */
    private static final String SOUNDS = "sKANjwqsa8pt5pWx0FUL";

    @Test
    public void run() throws Exception {
        // With the choreographer paused, frames run only when the main looper is advanced, so
        // animations move only as the clock does.
        ShadowChoreographer.setPaused(true);
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        Map<Long, String> byOffset = new HashMap<>();
        for (String name : assets.list(SOUNDS)) {
            try (AssetFileDescriptor afd = assets.openFd(SOUNDS + "/" + name)) {
                // Sounds reach the media player as descriptors, and the offset is what tells two
                // assets apart.
                byOffset.put(afd.getStartOffset(), name);
            }
        }
        // Turns a descriptor data source into the asset's name, so it equals the DataSource built
        // from that name below.
        DataSource.setFileDescriptorTransform((fd, offset) -> byOffset.get(offset));
        Map<DataSource, String> names = new HashMap<>();
        // Builds the same keys the transform produces, so names.get finds the played sound.
        byOffset.values().forEach(name -> names.put(DataSource.toDataSource(name), name));
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            System.out.println("  sound " + names.get(source));
            // Each sound reports a 300 ms duration and no preparation delay.
            return new ShadowMediaPlayer.MediaInfo(300, 0);
        });

        Intent start = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        ViewGroup root = activity.findViewById(R.id.root);
        System.out.println("started " + start.getComponent().getClassName());

        // For example, -Dtaps=100,200;300,400 gives two taps. The empty default splits to one
        // empty string, which the check below skips.
        for (String tap : System.getProperty("taps", "").split(";")) {
            if (tap.isEmpty()) {
                continue;
            }
            String[] xy = tap.split(",");
            float x = Float.parseFloat(xy[0].trim());
            float y = Float.parseFloat(xy[1].trim());
            System.out.println("tap " + x + "," + y);
            long now = SystemClock.uptimeMillis();
            // Only a down event is sent, with its down time and event time both set to now.
            root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        }
        printScreen(root);

        long wait = Long.parseLong(System.getProperty("wait", "0"));
        // Frame by frame, so that fades run on the clock as on a device.
        for (long t = 0; t < wait; t += 10) {
            // Ten milliseconds per step, rounded up: wait 25 runs three steps, or 30 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        System.out.println("after " + wait + " ms");
        printScreen(root);
        // Each call removes one recorded start, so the loop drains them and stops at null.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            System.out.println("activity started: " + i);
        }

        activity.onBackPressed();
        // Back is expected to have shown an AlertDialog, and this picks the latest one shown.
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("Back: menu \"" + shadowOf(menu).getTitle() + "\" "
                + Arrays.toString(shadowOf(menu).getItems()));
    }

    private static void printScreen(ViewGroup root) {
        System.out.println("images on screen: " + root.getChildCount());
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            // The root is an AbsoluteLayout, so its children carry absolute positions.
            AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) v.getLayoutParams();
            // Rotation is printed with no decimals and alpha with two.
            System.out.printf("  image at %d,%d size %dx%d rotation %.0f alpha %.2f%n",
                    lp.x, lp.y, lp.width, lp.height, v.getRotation(), v.getAlpha());
        }
    }
}

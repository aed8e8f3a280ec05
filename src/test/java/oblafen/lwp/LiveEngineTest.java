/*
 * Runs MainWallpaper's LiveEngine against a proxy SurfaceHolder whose lockCanvas draws onto the
 * 1080x1920 screen bitmap and counts frames. Native graphics mode makes the drawing produce real
 * pixels. Each frame is compared pixel for pixel with a gray fill plus a crop of the wallpaper
 * bitmap. The frame count shows that redraws follow the surface changes and visibility.
 */
package oblafen.lwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveEngineTest {
    /**
     * Every frame draws into this one bitmap, and it is compared after each change.
     */
    private final Bitmap screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
    /**
     * Counts lockCanvas calls, one per drawn frame.
     */
    private int frames;

    /** The host's surface, which Robolectric's engine lacks: a canvas on the test's bitmap. */
    private final SurfaceHolder surface = (SurfaceHolder) Proxy.newProxyInstance(
            SurfaceHolder.class.getClassLoader(), new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) -> {
                if (method.getName().equals("lockCanvas")) {
                    frames++;
                    return new Canvas(screen);
                }
                // Every other SurfaceHolder call does nothing and returns null.
                return null;
            });

    private Bitmap expected(Bitmap background, Rect crop, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.GRAY);
        // The crop is scaled to width by height from the top-left corner, so pixels outside it
        // stay gray.
        canvas.drawBitmap(background, crop, new Rect(0, 0, width, height), null);
        return bitmap;
    }

    @Test
    public void drawsTheCentreCropOverGrayAndRedrawsOnlyWhileShown() {
        MainWallpaper service = Robolectric.setupService(MainWallpaper.class);
        LiveEngine engine = new LiveEngine(service) {
            @Override
            public SurfaceHolder getSurfaceHolder() {
                // The engine draws on whatever this returns, so the proxy stands in for the
                // missing surface.
                return surface;
            }
        };
        engine.onCreate(surface);
        Bitmap background = BitmapFactory.decodeResource(service.getResources(), WallpaperResources.lwp_bg);

        // A tall surface keeps the bitmap's full height.
        engine.onSurfaceChanged(surface, PixelFormat.RGBA_8888, 1080, 1920);
        // A 1080x1920 surface on a bitmap 1000 high takes a crop 1000*1080/1920, about 563 wide,
        // from 719 to 1282, which is centred on a width of 2000.
        assertTrue(screen.sameAs(expected(background, new Rect(719, 0, 1282, 1000), 1080, 1920)));
        // A surface wider than the bitmap keeps its full width.
        engine.onSurfaceChanged(surface, PixelFormat.RGBA_8888, 300, 100);
        // At 300x100, the full 2000 width needs a crop 2000/3, about 667 high, spanning 167 to
        // 834, which is centred on a height of 1000.
        assertTrue(screen.sameAs(expected(background, new Rect(0, 167, 2000, 834), 300, 100)));

        engine.onVisibilityChanged(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One frame for each surface change, and none while hidden, even after a second passes.
        assertEquals(2, frames);
        engine.onVisibilityChanged(true);
        // Becoming visible draws once at once.
        assertEquals(3, frames);
    }
}

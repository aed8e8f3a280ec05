/*
 * Base class that redraws a wallpaper engine's surface on demand and, when animated, keeps
 * redrawing about 25 times a second. Each update locks the engine's surface canvas, lets the
 * subclass's drawFrame paint it, and posts it. When animated, update then schedules a RedrawTask
 * that calls update again, and stop breaks this loop by removing the pending task. Subclasses read
 * the width and height that setDimensions stores.
 */
package oblafen.lwp;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

public class WallpaperWorker {

	protected Context context;
	protected WallpaperService.Engine engine;
	protected int width, height;

	/**
	 * A Handler built without a Looper binds to the constructing thread's Looper, so redraws run
	 * on that thread.
	 */
	private Handler handler = new Handler();
	private final Runnable redrawTask = new RedrawTask(this);
	private final boolean animated;

	public WallpaperWorker(Context context, WallpaperService.Engine engine, boolean animated) {
		this.context = context;
		this.engine = engine;
		this.animated = animated;
	}

	public final void update() {
		drawToSurface();
		if (animated) {
			// Removing the task first leaves at most one pending redraw, however many callbacks
			// call update. The delay is 1000/25 = 40 ms.
			handler.removeCallbacks(redrawTask);
			handler.postDelayed(redrawTask, 1000L / 25L);
		}
	}

	public void setDimensions(int width, int height) {
		this.width = width;
		this.height = height;
	}

	protected void drawFrame(Canvas c) {

	}

	protected void drawToSurface() {
		SurfaceHolder holder = engine.getSurfaceHolder();
		Canvas c = null;
		try {
			c = holder.lockCanvas();
			// lockCanvas can return null, and then nothing is drawn.
			if (c != null) {
				drawFrame(c);
			}
		} catch (Exception e) {
			Log.i("WallpaperWorker", e.toString());
		} finally {
			// Unlocking in finally releases a locked canvas even when drawFrame throws.
			if (c != null) {
				holder.unlockCanvasAndPost(c);
			}
		}
	}

	public void stop() {
		handler.removeCallbacks(redrawTask);
	}

}

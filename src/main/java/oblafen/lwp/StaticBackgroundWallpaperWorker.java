/*
 * Draws one bitmap decoded from a resource so that it fills the wallpaper surface. The bitmap is
 * centre-cropped to the surface's aspect ratio, so it is scaled without distortion. The bitmap is
 * decoded once in the constructor, and animated is false, so frames are drawn only when the engine
 * calls update. Each frame is filled gray first, and the bitmap is skipped if decoding failed.
 */
package oblafen.lwp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.util.Log;

public class StaticBackgroundWallpaperWorker extends WallpaperWorker {

	private Bitmap background;

	public StaticBackgroundWallpaperWorker(int backgroundResId, Context ctx,
			WallpaperService.Engine engine) {
		super(ctx, engine, false);
		background = BitmapFactory.decodeResource(ctx.getResources(),
				backgroundResId);
		if (background == null) {
			Log.e("StaticBackgroundWallpaperWorker",
					"Failed to load background.");
		}
	}

	private Rect computeCropRect() {
		Rect cropRect = new Rect();
		// Reads the width and height stored by setDimensions.
		float targetAspect = (width * 1.0f) / (height * 1.0f);
		float bitmapAspect = (background.getWidth() * 1.0f)
				/ (background.getHeight() * 1.0f);
		// A surface wider than the bitmap keeps the full bitmap width and crops the height. For
		// example, a 1000x500 surface (aspect 2) on an 800x800 bitmap gives cropHeight 400 and top
		// (800-400)*.5 = 200, so the rect is 0,200,800,600.
		if (targetAspect > bitmapAspect) {
			float cropWidth = background.getWidth();
			float cropHeight = cropWidth / targetAspect;
			cropRect.left = 0;
			cropRect.top = (int) ((background.getHeight() - cropHeight) * .5f + .5f);
			cropRect.right = (int) (cropRect.left + cropWidth + .5f);
			cropRect.bottom = (int) (cropRect.top + cropHeight + .5f);
		} else {
			// Otherwise the full height is kept and the width is cropped, centred horizontally.
			// Adding .5f before each int cast rounds to the nearest pixel.
			float cropHeight = background.getHeight();
			float cropWidth = cropHeight * targetAspect;
			cropRect.left = (int) ((background.getWidth() - cropWidth) * .5f + .5f);
			cropRect.top = 0;
			cropRect.right = (int) (cropRect.left + cropWidth + .5f);
			cropRect.bottom = (int) (cropRect.top + cropHeight + .5f);
		}

		return cropRect;

	}

	private Rect computeScreenRect() {
		Rect screenRect = new Rect();
		screenRect.top = 0;
		screenRect.left = 0;
		screenRect.right = screenRect.left + width;
		screenRect.bottom = screenRect.top + height;
		return screenRect;
	}

	@Override
	protected void drawFrame(Canvas c) {
		c.drawColor(Color.GRAY);
		if (background != null) {
			Rect sourceRect = computeCropRect();
			Rect targetRect = computeScreenRect();
			// The bitmap is scaled from the crop rect to fill the whole surface rect, with no
			// Paint.
			c.drawBitmap(background, sourceRect, targetRect, null);
		}
	}
}

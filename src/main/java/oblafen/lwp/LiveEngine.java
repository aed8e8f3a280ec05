/*
 * Maps the wallpaper engine's lifecycle callbacks onto one worker that draws a static background.
 * The worker is built in onCreate. It gets new dimensions and a redraw when the surface changes,
 * and a redraw on offset changes or on becoming visible. Pending redraws are cancelled when the
 * engine is hidden, when the surface is destroyed, and on destroy.
 */
package oblafen.lwp;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

class LiveEngine extends WallpaperService.Engine {
  final MainWallpaper service;
  private WallpaperWorker worker;

  LiveEngine(MainWallpaper service) {
    // Engine is an inner class of WallpaperService, so its superclass constructor needs the
    // enclosing service instance.
    service.super();
    this.service = service;
  }

  @Override
  public void onCreate(SurfaceHolder surfaceHolder) {
    super.onCreate(surfaceHolder);
    this.worker = new StaticBackgroundWallpaperWorker(
        WallpaperResources.lwp_bg, service, this);
  }

  @Override
  public void onDestroy() {
    worker.stop();
    super.onDestroy();
  }

  @Override
  public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
      float yOffsetStep, int xPixelOffset, int yPixelOffset) {
    worker.update();
  }

  @Override
  public void onSurfaceChanged(SurfaceHolder holder, int format, int width,
      int height) {
    super.onSurfaceChanged(holder, format, width, height);
    // Dimensions must be set before the redraw, because drawing reads width and height to size the
    // crop and target rectangles.
    worker.setDimensions(width, height);
    worker.update();
  }

  @Override
  public void onSurfaceDestroyed(SurfaceHolder holder) {
    super.onSurfaceDestroyed(holder);
    worker.stop();
  }

  @Override
  public void onVisibilityChanged(boolean visible) {
    if (visible) {
      worker.update();
    } else {
      worker.stop();
    }
  }
}

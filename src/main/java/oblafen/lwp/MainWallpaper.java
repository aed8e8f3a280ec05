/*
 * Wallpaper service that gives the system a new LiveEngine on each engine request.
 */
package oblafen.lwp;

import android.service.wallpaper.WallpaperService;

public class MainWallpaper extends WallpaperService {
  @Override
  public Engine onCreateEngine() {
    return new LiveEngine(this);
  }
}

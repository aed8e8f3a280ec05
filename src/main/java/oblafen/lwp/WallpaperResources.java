/*
 * Holds integer resource IDs for the wallpaper background and thumbnail.
 */
package oblafen.lwp;

public final class WallpaperResources {

	public static final int lwp_bg = 2130837547;

	public static final int lwp_thumbnail = 2130837548;
}

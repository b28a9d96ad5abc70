package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its methods, and the
 * SDK 35 framework it runs lacks it, so WallpaperManager could not load. Only its name is needed.
 */
public final class WallpaperDescription
{
}

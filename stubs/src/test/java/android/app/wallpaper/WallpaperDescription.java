// Stand-in for the Android 16 (API 36) framework class android.app.wallpaper.WallpaperDescription, which
// the sdk-35 android-all jar lacks but Robolectric 4.18.1's ShadowWallpaperManager names in its fields and
// methods; without it WallpaperManager cannot load under sdk 35. Never used by the app.
package android.app.wallpaper;

public final class WallpaperDescription {
}

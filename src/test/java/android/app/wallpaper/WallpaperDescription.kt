package android.app.wallpaper

// Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class, absent from the SDK 35 android-all jar.
class WallpaperDescription

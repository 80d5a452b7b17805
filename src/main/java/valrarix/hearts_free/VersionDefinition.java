/*
 * Constants for the package names, free-version flag, shared preferences file, and tag string.
 */
package valrarix.hearts_free;

public class VersionDefinition {
	static final String PACKAGE_NAME = "valrarix.hearts_free";
	static final String FULL_VERSION_PACKAGE = "valrarix.hearts";
	static final boolean IS_FREE_VERSION = true;
    static final String SHARED_PREFS_NAME = "WallpaperPrefs";
    static final String TAG = "hearts";
}

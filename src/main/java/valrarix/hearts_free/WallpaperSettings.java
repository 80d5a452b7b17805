/*
 * Settings screen that stores its preferences in the file named by
 * VersionDefinition.SHARED_PREFS_NAME. It loads R.xml.settings and attaches click listeners to the
 * locket image and locket frequency entries. getGlobalPrefs opens the same file in private mode,
 * so the screen and the base class read one store.
 */
package valrarix.hearts_free;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.Preference;

import valrarix._engine20.BaseWallpaperSettingsActivity;

public class WallpaperSettings extends BaseWallpaperSettingsActivity {
	static final String DEFAULT_HEARTBURSTIMAGE = "hearts2b";
	static final String DEFAULT_HEARTS2IMAGE = "hearts2d";
	static final String DEFAULT_BACKGROUND = "bg1";
	static final String DEFAULT_LOCKETIMAGE = "selectimage";
	/**
	 * This ratio falls in ThingLocket's 4x3 band, which covers ratios above 1.0 up to 1.5.
	 */
	static final float DEFAULT_LOCKET_RATIO = 1.44f;
	static final String DEFAULT_LOCKET_FREQUENCY = "13";
	
	Context context;

	PrefButtonImageCustomListener locketCustomListener;
	PrefButtonSliderListener locketFrequencySliderListener;

	@Override
	protected void onCreate(Bundle icicle) {
	    super.onCreate(icicle);
	    
	    // The file name must be set before addPreferencesFromResource so the inflated preferences
	    // bind to it.
	    getPreferenceManager().setSharedPreferencesName(VersionDefinition.SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.settings);

		context = this;

		Resources res = getResources();

		//this gets trigger when selecting the image or default image
		Preference p = getPreferenceScreen().findPreference("pref_locketimage");
		locketCustomListener = new PrefButtonImageCustomListener(
				1, R.string.locket_bestresults);
		p.setOnPreferenceClickListener(locketCustomListener);
		
		p = getPreferenceScreen().findPreference("pref_locketfrequency");
		// The slider spans 1 to 20, labelled rare to often, with the string "13" as its default.
		locketFrequencySliderListener = new PrefButtonSliderListener(
				res.getString(R.string.pref_locketfrequency), DEFAULT_LOCKET_FREQUENCY, 1, 20, "rare", "often");
		p.setOnPreferenceClickListener(locketFrequencySliderListener);
		
	}
	
    @Override
    protected SharedPreferences getGlobalPrefs() {
		return getSharedPreferences(VersionDefinition.SHARED_PREFS_NAME,Context.MODE_PRIVATE);   	
    }
	
    @Override
    protected void onResume()
    {
        super.onResume();
    }
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Upsell screen that fills the base class's text fields from string resources and names the
 * full-version package before the base onCreate runs.
 */
package valrarix.hearts_free;

import android.os.Bundle;

import valrarix._engine20.BaseUpsellActivity;

public class UpsellActivity extends BaseUpsellActivity {
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
		FULL_VERSION_PACKAGE = VersionDefinition.FULL_VERSION_PACKAGE;
		description = getBaseContext().getString(R.string.upsell_text1);
		bullet1 = getBaseContext().getString(R.string.upsell_text2);
		bullet2 = getBaseContext().getString(R.string.upsell_text3);
		bullet3 = getBaseContext().getString(R.string.upsell_text4);
		bullet4 = getBaseContext().getString(R.string.upsell_text5);
		bullet5 = getBaseContext().getString(R.string.upsell_text6);
		// The fields are assigned before this call, so they are already set when the base onCreate
		// executes.
		super.onCreate(savedInstanceState);		
    }
}

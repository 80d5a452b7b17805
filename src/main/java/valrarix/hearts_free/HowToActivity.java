/*
 * Fills the base how-to screen's version fields, and picks the free or paid app name, before the
 * base setup runs.
 */
package valrarix.hearts_free;

import android.os.Bundle;

public class HowToActivity extends valrarix._engine20.HowToActivity {

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        this.FULL_VERSION_PACKAGE = VersionDefinition.FULL_VERSION_PACKAGE;
        this.IS_FREE_VERSION = VersionDefinition.IS_FREE_VERSION;

        if (this.IS_FREE_VERSION)
        {
            this.APP_NAME = R.string.app_name;
        }
        else
        {
            this.APP_NAME = R.string.app_name_paid;
        }

        // Called last so the base onCreate sees these fields.
        super.onCreate(savedInstanceState);
    }
}

/*
 * Tells how to set the live wallpaper. The take-me button opens the system live wallpaper chooser.
 * In the free version an upgrade button opens the full version's store page, and this screen and
 * the upsell screen both build that page with storePage.
 */
package valrarix._engine20;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import valrarix.hearts_free.R;

/** Tells how to set the live wallpaper. Subclasses set the fields before onCreate. */
public class HowToActivity extends Activity
{
    public String FULL_VERSION_PACKAGE;
    public boolean IS_FREE_VERSION;
    /** The string id of the app's name. */
    public int APP_NAME;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.howto);

        ((TextView) findViewById(R.id.TextView01)).setText(APP_NAME);

        findViewById(R.id.button_takeme).setOnClickListener(
                v -> startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER)));

        View upgrade = findViewById(R.id.button_upgrade);
        // When IS_FREE_VERSION is false the button is hidden and takes up no space.
        upgrade.setVisibility(IS_FREE_VERSION ? View.VISIBLE : View.GONE);
        upgrade.setOnClickListener(v -> startActivity(storePage(FULL_VERSION_PACKAGE)));

        findViewById(R.id.button_close).setOnClickListener(v -> finish());
    }

    static Intent storePage(String packageName)
    {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }
}

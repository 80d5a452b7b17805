/*
 * Shows an upsell screen. The description and five bullet texts come from public fields that a
 * subclass fills before onCreate. The upgrade button opens the full version's store page through
 * HowToActivity.storePage, and the close button finishes the activity.
 */
package valrarix._engine20;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import valrarix.hearts_free.R;

/** Tells what the full version adds. Subclasses set the fields before onCreate. */
public class BaseUpsellActivity extends Activity
{
    public String FULL_VERSION_PACKAGE;
    public String description;
    public String bullet1;
    public String bullet2;
    public String bullet3;
    public String bullet4;
    public String bullet5;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which otherwise find no
        // views.
        setContentView(R.layout.upsell);

        ((TextView) findViewById(R.id.upsell_desc)).setText(description);
        ((TextView) findViewById(R.id.upsell_bullet1)).setText(bullet1);
        ((TextView) findViewById(R.id.upsell_bullet2)).setText(bullet2);
        ((TextView) findViewById(R.id.upsell_bullet3)).setText(bullet3);
        ((TextView) findViewById(R.id.upsell_bullet4)).setText(bullet4);
        ((TextView) findViewById(R.id.upsell_bullet5)).setText(bullet5);

        findViewById(R.id.button_upgrade).setOnClickListener(v -> startActivity(HowToActivity.storePage(FULL_VERSION_PACKAGE)));
        findViewById(R.id.button_close).setOnClickListener(v -> finish());
    }
}

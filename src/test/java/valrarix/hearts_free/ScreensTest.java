/*
 * Robolectric tests that start the how-to and upsell activities, compare their labels with string
 * resources and click their buttons to check the intents they start.
 */
package valrarix.hearts_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The how-to screen that the launcher opens, and the upsell screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest
{
    static String text(Activity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The button's intent is read from the shadow's queue. It is null if the click started
     * nothing.
     */
    static Intent click(Activity activity, int id)
    {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void howToShowsTheNameAndLeadsToTheChooserAndTheStore()
    {
        HowToActivity howTo = Robolectric.setupActivity(HowToActivity.class);
        assertEquals(howTo.getString(R.string.app_name), text(howTo, R.id.TextView01));
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, click(howTo, R.id.button_takeme).getAction());
        Intent store = click(howTo, R.id.button_upgrade);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Both screens send the upgrade button to the store page of the paid package.
        assertEquals("market://details?id=valrarix.hearts", store.getDataString());
        // Close starts no activity, so the test checks only that the activity finishes.
        howTo.findViewById(R.id.button_close).performClick();
        assertTrue(howTo.isFinishing());
    }

    @Test
    public void upsellShowsTheTextsAndLeadsToTheStore()
    {
        UpsellActivity upsell = Robolectric.setupActivity(UpsellActivity.class);
        assertEquals(upsell.getString(R.string.upsell_text1), text(upsell, R.id.upsell_desc));
        // The arrays pair by index: bullet i shows upsell_text(i + 2), because upsell_text1 is the
        // description.
        int[] bullets = {R.id.upsell_bullet1, R.id.upsell_bullet2, R.id.upsell_bullet3, R.id.upsell_bullet4, R.id.upsell_bullet5};
        int[] texts = {R.string.upsell_text2, R.string.upsell_text3, R.string.upsell_text4, R.string.upsell_text5, R.string.upsell_text6};
        for (int i = 0; i < bullets.length; ++i)
        {
            assertEquals(upsell.getString(texts[i]), text(upsell, bullets[i]));
        }
        assertEquals("market://details?id=valrarix.hearts", click(upsell, R.id.button_upgrade).getDataString());
    }
}

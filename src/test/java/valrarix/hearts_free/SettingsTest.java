/*
 * Robolectric tests that drive WallpaperSettings while a HeartsRenderer is listening. They check
 * that list, checkbox, image-picker and slider changes are stored in shared preferences and reach
 * the renderer through onSharedPreferenceChanged.
 */
package valrarix.hearts_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.SeekBar;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import valrarix._engine20.Probe;

/** The settings screen, as the wallpaper picker opens it, with the wallpaper running. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
    /**
     * This calls the click listener directly and throws NullPointerException if the preference has
     * none.
     */
    static Preference click(WallpaperSettings settings, String key)
    {
        Preference preference = settings.findPreference(key);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        return preference;
    }

    @Test
    public void listAndCheckboxChangesReachTheRenderer()
    {
        // The renderer registers as a preference listener when it is built, so the writes below
        // reach it at once.
        HeartsRenderer renderer = WallpaperTest.start(480, 800).renderer;
        WallpaperSettings settings = Robolectric.setupActivity(WallpaperSettings.class);

        ((ListPreference) settings.findPreference("pref_hearts2image")).setValue("hearts2a");
        // pref_hearts2Image is static and is read through the class. A changed name sets
        // reloadAssets.
        assertEquals("hearts2a", HeartsRenderer.pref_hearts2Image);
        assertTrue(renderer.reloadAssets);

        // The renderer reads pref_useheartburst with default false, so it starts off.
        assertFalse(renderer.pref_useHeartBurst);
        ((CheckBoxPreference) settings.findPreference("pref_useheartburst")).setChecked(true);
        assertTrue(renderer.pref_useHeartBurst);
    }

    @Test
    public void aPickedImageBecomesTheLocketImage() throws Exception
    {
        // Lockets must be on before the locket image is read. Frequency 20 gives 21 - 20 = 1 s
        // between spawns, so lockets appear within the frames below. These are written before the
        // renderer starts so it reads them when built.
        WallpaperTest.prefs().edit().putBoolean("pref_uselockets", true).putString("pref_locketfrequency", "20").commit();
        HeartsRenderer renderer = WallpaperTest.start(480, 800).renderer;
        WallpaperSettings settings = Robolectric.setupActivity(WallpaperSettings.class);
        File image = new File(settings.getCacheDir(), "photo.png");
        ImageIO.write(new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB), "png", image);

        click(settings, "pref_locketimage");
        Intent request = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());
        shadowOf(settings).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));

        // The picked image is copied into the files directory under the preference key, and the
        // renderer uses that copy.
        String copy = new File(settings.getFilesDir(), "pref_locketimage").getPath();
        assertEquals(copy, HeartsRenderer.pref_locketImage);
        // 90 by 160 gives a width-over-height ratio of 0.5625.
        assertEquals(90f / 160, HeartsRenderer.pref_locketRatio, 1e-6);
        // The frames run the pending reload and spawn lockets. The mesh loaded matches the 9:16
        // image and not 4:3.
        WallpaperTest.frames(renderer, 10);
        assertTrue(Probe.meshLoaded(renderer.rm, "locket_9x16"));
        assertFalse(Probe.meshLoaded(renderer.rm, "locket_4x3"));

        // The same image again still reloads it.
        assertFalse(renderer.reloadAssets);
        click(settings, "pref_locketimage");
        shadowOf(settings).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertTrue(renderer.reloadAssets);

        // A cancelled pick changes nothing.
        WallpaperTest.prefs().edit().remove("pref_locketimage").commit();
        click(settings, "pref_locketimage");
        shadowOf(settings).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertNull(WallpaperTest.prefs().getString("pref_locketimage", null));
    }

    @Test
    public void theSliderSetsTheLocketFrequency()
    {
        WallpaperTest.prefs().edit().putBoolean("pref_uselockets", true).commit();
        // This renderer is built directly on a service context and is still registered as a
        // listener.
        HeartsRenderer renderer = new HeartsRenderer(Robolectric.setupService(Wallpaper.class));
        WallpaperSettings settings = Robolectric.setupActivity(WallpaperSettings.class);

        click(settings, "pref_locketfrequency");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        SeekBar bar = dialog.findViewById(R.id.SliderBar);
        TextView value = dialog.findViewById(R.id.SliderLabelCenter);
        assertEquals("13", value.getText().toString());
        assertEquals("rare", ((TextView) dialog.findViewById(R.id.SliderLabelLeft)).getText().toString());
        // The label shows progress plus 1, so 16 shows 17.
        bar.setProgress(16);
        assertEquals("17", value.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the dialog's queued button handling before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(WallpaperTest.prefs().getString("pref_locketfrequency", null));

        click(settings, "pref_locketfrequency");
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.SliderBar)).setProgress(16);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("17", WallpaperTest.prefs().getString("pref_locketfrequency", null));
        // The renderer inverts the stored 17 to 21 - 17 = 4 s between lockets.
        assertEquals(21 - 17, renderer.pref_locketFrequency, 0);
    }
}

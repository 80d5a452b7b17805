/*
 * Settings screen whose buttons write into the preferences that getGlobalPrefs returns, which the
 * wallpaper reads. An image button shows a hint, records its preference key in imageKey and starts
 * a picker; onActivityResult then copies the picked content into the app's files directory under
 * that key and stores the copy's path. A slider button opens a dialog whose OK stores an integer
 * as a string. Image picking shares imageKey between its two steps, so the click must come before
 * the result.
 */
package valrarix._engine20;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import valrarix.hearts_free.R;

public abstract class BaseWallpaperSettingsActivity extends PreferenceActivity
{
    /** The key of the preference whose image is being picked. */
    private String imageKey;

    /** The preferences that the wallpaper reads. */
    protected abstract SharedPreferences getGlobalPrefs();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is handled alike, and imageKey alone decides where the result goes. A
        // cancelled pick, or a result with no click before it, stores nothing.
        if (resultCode != RESULT_OK || imageKey == null)
        {
            return;
        }
        // The copy is named by the key, so picking again for the same preference overwrites the
        // previous file at the same path.
        File file = new File(getFilesDir(), imageKey);
        try (InputStream in = getContentResolver().openInputStream(data.getData()))
        {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        catch (IOException e)
        {
            Log.e("settings", "Cannot copy the chosen image", e);
            // After a failed copy the preference keeps its old value, so the wallpaper goes on
            // using the previous image.
            return;
        }
        // Listeners hear only of changed values, so the key is removed first: the same path
        // written again still reaches them as a change.
        getGlobalPrefs().edit().remove(imageKey).commit();
        // commit finishes each write before the next one starts, so the removal is seen before the
        // new path.
        getGlobalPrefs().edit().putString(imageKey, file.getPath()).commit();
    }

    /** Asks for an image; the copy of the chosen one is stored under the preference's key. */
    public class PrefButtonImageCustomListener implements Preference.OnPreferenceClickListener
    {
        private final int requestCode;
        private final int hintStringId;

        public PrefButtonImageCustomListener(int requestCode, int hintStringId)
        {
            this.requestCode = requestCode;
            this.hintStringId = hintStringId;
        }

        @Override
        public boolean onPreferenceClick(Preference preference)
        {
            Toast.makeText(BaseWallpaperSettingsActivity.this, hintStringId, Toast.LENGTH_LONG).show();
            // Kept on the outer activity so that onActivityResult, which runs later, knows which
            // preference the picked image belongs to.
            imageKey = preference.getKey();
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, requestCode);
            return true;
        }
    }

    /** Opens a slider from min to max; OK stores its value as a string under the preference's key. */
    public class PrefButtonSliderListener implements Preference.OnPreferenceClickListener
    {
        private final String title;
        private final String defaultValue;
        private final int min;
        private final int max;
        private final String minLabel;
        private final String maxLabel;

        public PrefButtonSliderListener(String title, String defaultValue, int min, int max, String minLabel, String maxLabel)
        {
            this.title = title;
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
            this.minLabel = minLabel;
            this.maxLabel = maxLabel;
        }

        @Override
        public boolean onPreferenceClick(Preference preference)
        {
            View view = getLayoutInflater().inflate(R.layout.value_slider, null);
            ((TextView) view.findViewById(R.id.SliderLabelLeft)).setText(minLabel);
            ((TextView) view.findViewById(R.id.SliderLabelRight)).setText(maxLabel);
            TextView center = view.findViewById(R.id.SliderLabelCenter);
            SeekBar bar = view.findViewById(R.id.SliderBar);

            String key = preference.getKey();
            // Values are kept as strings, so the stored or default string is parsed here and must
            // hold an integer.
            int value = Integer.parseInt(getGlobalPrefs().getString(key, defaultValue));
            // The bar counts from 0, so it is shifted by min: with min 10, max 60 and a stored 25,
            // the bar gets max 50 and progress 15.
            bar.setMax(max - min);
            bar.setProgress(value - min);
            center.setText(String.valueOf(value));
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
            {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                {
                    // Shows the value the bar stands for, not its raw progress.
                    center.setText(String.valueOf(progress + min));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar)
                {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar)
                {
                }
            });

            new AlertDialog.Builder(BaseWallpaperSettingsActivity.this)
                    .setTitle(title)
                    .setView(view)
                    .setPositiveButton(android.R.string.ok,
                            (dialog, which) -> getGlobalPrefs().edit().putString(key, String.valueOf(bar.getProgress() + min)).commit())
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            return true;
        }
    }
}

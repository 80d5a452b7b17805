package valrarix.hearts_free;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import javax.microedition.khronos.opengles.GL10;

/**
 * Starts the app on Robolectric, doing the host's part: the launcher opens the how-to screen, the
 * wallpaper picker starts the service and its engine, and the device's GL thread draws 10 s of
 * frames, with one home-screen swipe and one touch on the way. Run: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
    @Test
    public void start()
    {
        Robolectric.buildActivity(HowToActivity.class).setup();

        Wallpaper.WallpaperEngine engine = WallpaperTest.start(480, 800);
        HeartsRenderer renderer = engine.renderer;
        GL10 gl = WallpaperTest.gl;

        long start = SystemClock.uptimeMillis();
        int second = 0;
        for (int frame = 1; second < 10; ++frame)
        {
            long elapsed = SystemClock.uptimeMillis() - start;
            if (second == 3 && elapsed >= 3000)
            {
                engine.onOffsetsChanged(1, 0, 0.25f, 0, 480, 0);
            }
            if (second == 6 && elapsed >= 6000)
            {
                MotionEvent touch = MotionEvent.obtain(start, start + elapsed, MotionEvent.ACTION_DOWN, 240, 400, 0);
                engine.onTouchEvent(touch);
                touch.recycle();
            }
            renderer.onDrawFrame(gl);
            if (SystemClock.uptimeMillis() - start >= (second + 1) * 1000L)
            {
                ++second;
                System.out.printf("second %d: frame %d, camera x %.2f, lockets %d%n", second, frame,
                        renderer.cameraPos.x, renderer.thingManager.countByTargetname("locket"));
            }
        }
        engine.onVisibilityChanged(false);
        engine.onDestroy();
    }
}

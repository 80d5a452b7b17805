/*
 * Measures the time between frames in seconds, using the uptime clock.
 */
package valrarix._engine20;

import android.os.SystemClock;

public class GlobalTime
{
    /** Seconds between the last two updateTime calls. */
    public float sTimeDelta;

    private long lastTime = SystemClock.uptimeMillis();

    public void reset()
    {
        lastTime = SystemClock.uptimeMillis();
        // The next updateTime then measures from here, for example after a pause, instead of from
        // the last frame.
        sTimeDelta = 0;
    }

    public void updateTime()
    {
        long now = SystemClock.uptimeMillis();
        // 16 ms between calls gives 0.016.
        sTimeDelta = (now - lastTime) / 1000f;
        lastTime = now;
    }
}

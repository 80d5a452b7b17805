/*
 * Tests that drive the wallpaper under Robolectric as the picker and a device's GL thread would.
 * start() builds the service's engine, makes it visible and runs the renderer's surface callbacks,
 * and frames() then calls onDrawFrame until a span of uptime has passed. Each test sets shared
 * preferences through prefs() before or between frames, and reads the renderer's camera, things,
 * particle systems and textures through Probe. Every GL call lands on the one StubGL10.
 */
package valrarix.hearts_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import gpu.StubGL10;
import valrarix._engine20.ParticleSystem;
import valrarix._engine20.Probe;
import valrarix._engine20.RenderManager;
import valrarix._engine20.ShaderProgram;
import valrarix._engine20.Thing;
import valrarix._engine20.Vector3;

/** The wallpaper as the picker starts it, with the device's GL thread played by the test. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest
{
    /**
     * One GL10 for every test and for Start; each call is forwarded to the GLES20 method of the
     * same name, so it keeps no context of its own.
     */
    static final GL10 gl = StubGL10.create();

    /**
     * Mirrors a GL thread's order: the surface is created before its size is given, and both come
     * before any frame is drawn.
     */
    static Wallpaper.WallpaperEngine start(int width, int height)
    {
        Wallpaper.WallpaperEngine engine = (Wallpaper.WallpaperEngine) Robolectric.setupService(Wallpaper.class).onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        engine.renderer.onSurfaceCreated(gl, null);
        engine.renderer.onSurfaceChanged(gl, width, height);
        return engine;
    }

    static void frames(HeartsRenderer renderer, float seconds)
    {
        // Frames run until a span of uptime has passed, not for a fixed count, so how many are
        // drawn depends on machine speed. The cast truncates: 0.6f gives 600 ms.
        long end = SystemClock.uptimeMillis() + (long) (seconds * 1000);
        while (SystemClock.uptimeMillis() < end)
        {
            renderer.onDrawFrame(gl);
        }
    }

    static SharedPreferences prefs()
    {
        return RuntimeEnvironment.getApplication().getSharedPreferences(VersionDefinition.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    }

    static void touch(Wallpaper.WallpaperEngine engine, float x, float y)
    {
        // Down and event times are both 0. Each call obtains a new event and does not recycle it.
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void cameraFollowsSwipesAtTheChosenSpeed()
    {
        // The speed is stored as a string, and it is written before start().
        prefs().edit().putString("pref_cameraspeed", "2").commit();
        Wallpaper.WallpaperEngine engine = start(480, 800);
        HeartsRenderer renderer = engine.renderer;
        frames(renderer, 0.1f);

        // An xOffset of 1 with a step of 0.25 is the last of five pages, which in portrait puts
        // the camera's target x at 41.
        engine.onOffsetsChanged(1, 0, 0.25f, 0, 0, 0);
        renderer.onDrawFrame(gl);
        // Speed "2" covers 5 * 1.5 of the way a second, from the middle (x 0) towards 41.
        assertEquals(41 * 7.5f * renderer.globalTime.sTimeDelta, renderer.cameraPos.x, 0.01);
        frames(renderer, 3);
        assertEquals(41, renderer.cameraPos.x, 0.01);

        // Rotating to 800x480 and going to page 0 settles the camera at -7.75, so its range of x
        // follows the surface's shape as well as the offset.
        renderer.onSurfaceChanged(gl, 800, 480);
        engine.onOffsetsChanged(0, 0, 0.25f, 0, 0, 0);
        frames(renderer, 3);
        assertEquals(-7.75f, renderer.cameraPos.x, 0.01);
    }

    @Test
    public void touchMakesAHeartBurstThatSpraysThenGoes()
    {
        Wallpaper.WallpaperEngine engine = start(480, 800);
        HeartsRenderer renderer = engine.renderer;
        List<Thing> things = Probe.things(renderer.thingManager);
        frames(renderer, 0.5f);
        // With the burst preference off, a touch adds no thing.
        touch(engine, 240, 400);
        assertTrue(things.isEmpty());

        prefs().edit().putBoolean("pref_useheartburst", true).commit();
        touch(engine, 240, 400);
        touch(engine, 100, 100);
        // Two touches give one burst. Its origin at the middle matches the first touch at 240,400,
        // so the touch at 100,100 added none while that burst lived.
        assertEquals(1, things.size());
        Thing burst = things.get(0);
        assertTrue(burst instanceof ThingHeartBurst);
        assertSame(renderer.particleHeartBurst[1], burst.particleSystem);
        // The middle of the screen, 15 ahead of the camera.
        assertEquals(0, burst.origin.x, 1e-4);
        assertEquals(15, burst.origin.y, 1e-4);
        assertEquals(0, burst.origin.z, 1e-4);

        frames(renderer, 1);
        assertFalse(Probe.live(burst.particleSystem).isEmpty());
        // After 1.6 s the burst has left the thing list and has turned off spawning on the shared
        // system it used.
        frames(renderer, 0.6f);
        assertTrue(things.isEmpty());
        assertFalse(burst.particleSystem.enableSpawning);
    }

    @Test
    public void heartsRiseAndFancyHeartsPauseWhenOff()
    {
        HeartsRenderer renderer = start(480, 800).renderer;
        frames(renderer, 3);
        for (ParticleSystem system : new ParticleSystem[] {renderer.particleHearts1, renderer.particleHearts2})
        {
            assertFalse(Probe.live(system).isEmpty());
            for (Vector3 offset : Probe.live(system))
            {
                // Every live heart in both systems has a positive z after 3 s.
                assertTrue(offset.z > 0);
            }
        }

        // The preference is read while frames run: particleHearts1 stops moving without a restart.
        prefs().edit().putBoolean("pref_usefancyhearts", false).commit();
        float z = Probe.live(renderer.particleHearts1).get(0).z;
        frames(renderer, 1);
        assertEquals(z, Probe.live(renderer.particleHearts1).get(0).z, 0);
    }

    @Test
    public void locketsComeThreeAtMostAndGoPastZ17()
    {
        prefs().edit().putBoolean("pref_uselockets", true).putString("pref_locketfrequency", "20").commit();
        HeartsRenderer renderer = start(480, 800).renderer;
        List<Thing> things = Probe.things(renderer.thingManager);
        Set<Thing> seen = new HashSet<>();
        // Over 600 frames at most three lockets are live and none passes z 17. A thing seen
        // earlier but absent at the end shows that some lockets were removed.
        for (int frame = 0; frame < 600; ++frame)
        {
            renderer.onDrawFrame(gl);
            assertTrue(renderer.thingManager.countByTargetname("locket") <= 3);
            for (Thing locket : things)
            {
                assertTrue(locket.origin.z <= 17);
            }
            seen.addAll(things);
        }
        seen.removeAll(things);
        assertFalse(seen.isEmpty());
    }

    @Test
    @Config(shadows = Probe.DrawnTextures.class)
    public void framesDrawWhatThePreferencesName()
    {
        List<Integer> drawn = Probe.DrawnTextures.drawn;
        // The shadow's list is static, so it is cleared before the run.
        drawn.clear();
        prefs().edit().putString("pref_hearts2image", "hearts2c").commit();
        HeartsRenderer renderer = start(480, 800).renderer;
        RenderManager rm = renderer.rm;
        frames(renderer, 1);
        // The background is drawn before anything else in the frame.
        assertEquals(Probe.texture(rm, "bg1"), drawn.get(0));
        assertTrue(drawn.contains(Probe.texture(rm, "hearts1")));
        assertTrue(drawn.contains(Probe.texture(rm, "hearts2c")));

        // Another image is loaded in the next frame.
        prefs().edit().putString("pref_hearts2image", "hearts2e").commit();
        drawn.clear();
        renderer.onDrawFrame(gl);
        assertTrue(drawn.contains(Probe.texture(rm, "hearts2e")));
        // The replaced image is unloaded once the other is in use.
        assertNull(Probe.texture(rm, "hearts2c"));

        // A new context: the programs are made again and everything reloads in the next frame.
        ShaderProgram simple = rm.shaderManager.getProgram("simple");
        Integer background = Probe.texture(rm, "bg1");
        // A second onSurfaceCreated stands for a new context. Programs are remade at once, but
        // textures get new ids only on the next frame.
        renderer.onSurfaceCreated(gl, null);
        assertNotSame(simple, rm.shaderManager.getProgram("simple"));
        renderer.onDrawFrame(gl);
        assertNotEquals(background, Probe.texture(rm, "bg1"));
    }
}

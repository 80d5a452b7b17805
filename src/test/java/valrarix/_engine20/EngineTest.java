/*
 * Robolectric tests of engine rules the wallpaper relies on: particle spawn timing and easing,
 * thing lifetimes, the screen-to-world mapping used for touch bursts, and how TextureManager finds
 * images. Package-private state is read through Probe.
 */
package valrarix._engine20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.opengl.Matrix;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that the wallpaper's scene and drawing rest on. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest
{
    @Test
    public void particlesSpawnOnTimeEaseAndLiveTheirLifetime()
    {
        // The override fixes each particle's life at 1 s and eases its velocity from 2 to 4 along
        // z, so offsets can be computed exactly.
        ParticleSystem system = new ParticleSystem()
        {
            @Override
            public void particleSetup(Particle p)
            {
                super.particleSetup(p);
                p.lifetime = 1;
                p.startVelocity.set(0, 0, 2);
                p.destVelocity.set(0, 0, 4);
                setUsageFlags();
            }
        };
        // These settings spawn 2 particles at once and again every 0.5 s, at 0, 0.5 and 1.0 s of
        // system time.
        system.spawnRate = 0.5f;
        system.spawnBurst = 2;
        system.spawnRangeX = 3;

        system.update(0.25f);
        List<Vector3> live = Probe.live(system);
        assertEquals(2, live.size());
        for (Vector3 offset : live)
        {
            assertTrue(Math.abs(offset.x) <= 3);
            assertEquals(0, offset.y, 0);
            // A quarter of the way through its life, the velocity has eased from 2 to 2.5.
            assertEquals(2.5f * 0.25f, offset.z, 1e-6);
        }
        system.update(0.2f);
        assertEquals(2, Probe.live(system).size());
        system.update(0.1f);
        assertEquals(4, Probe.live(system).size());
        // At 1.05 s the pair from 0 s has died and the pair from 1.0 s has replaced it.
        system.update(0.5f);
        assertEquals("the first two are past their lifetime", 4, Probe.live(system).size());

        system.enableSpawning = false;
        // With spawning off, the pair from 0.5 s reaches its 1 s life at 1.5 s, and the pair from
        // 1.0 s reaches it at 1.6 s.
        system.update(0.45f);
        assertEquals(2, Probe.live(system).size());
        system.update(0.1f);
        assertTrue(Probe.live(system).isEmpty());
    }

    @Test
    public void aThingWithALifetimeMovesThenStopsItsSystemAndGoes()
    {
        ThingManager manager = new ThingManager();
        Thing thing = new Thing();
        thing.velocity.set(1, 0, 2);
        thing.sLifetime = 1;
        thing.particleSystem = new ParticleSystem();
        Thing lasting = new Thing();
        lasting.targetName = "locket";
        manager.add(thing);
        manager.add(lasting);

        manager.update(0.6f);
        // The origin moves by velocity times time, so 0.6 s at (1, 0, 2) gives x 0.6 and z 1.2.
        assertEquals(0.6f, thing.origin.x, 1e-6);
        assertEquals(1.2f, thing.origin.z, 1e-6);
        assertTrue(thing.particleSystem.enableSpawning);
        assertEquals(2, Probe.things(manager).size());

        // At 1.2 s the thing is past its 1 s lifetime, so the manager turns off its system's
        // spawning and drops it. lasting has no lifetime set and stays.
        manager.update(0.6f);
        assertFalse(thing.particleSystem.enableSpawning);
        assertEquals(List.of(lasting), Probe.things(manager));
        assertEquals(1, manager.countByTargetname("locket"));
    }

    @Test
    public void aScreenPointMapsToTheWorldPointDrawnThere()
    {
        Vector3 out = new Vector3();
        // Pixel (120, 100) on a 480 by 800 surface, with a 60 degree field of view, is placed at
        // depth 15 along +y, the axis the renderer's camera looks down.
        Utility.adjustScreenPosForDepth(out, 60, 480, 800, 120, 100, 15);
        assertEquals(15, out.y, 1e-4);

        Matrix4 project = new Matrix4();
        Matrix4 camera = new Matrix4();
        project.matrixPerspective(60, 480f / 800, 1, 400);
        camera.lookAt(0, 0, 0, 0, 100, 0, 0, 0, 1);
        float[] eye = new float[4];
        float[] clip = new float[4];
        Matrix.multiplyMV(eye, 0, camera.m, 0, new float[] {out.x, out.y, out.z, 1}, 0);
        Matrix.multiplyMV(clip, 0, project.m, 0, eye, 0);
        // The perspective divide gives -1..1, which maps to 0..480 pixels. y is flipped because
        // screen y grows downward. Example: pixel 120 is -0.5.
        assertEquals(120, (clip[0] / clip[3] + 1) / 2 * 480, 0.01);
        assertEquals(100, (1 - clip[1] / clip[3]) / 2 * 800, 0.01);
    }

    @Test
    public void imagesComeFromAFileElseAResource() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        TextureManager textures = new RenderManager(context).texManager;
        File file = new File(context.getFilesDir(), "picked");
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", file);

        // The ratio is width over height, so the 40 by 20 PNG gives 2.
        assertEquals(2, textures.getImageRatio(file.getPath()), 1e-6);
        assertEquals(36f / 25, textures.getImageRatio("selectimage"), 1e-6);
        assertEquals(1, textures.getImageRatio("hearts2a"), 1e-6);

        assertTrue(textures.fileExistsOrIsLoaded(file.getPath()));
        // A file path counts as soon as the file exists. A resource name counts only once it has
        // been loaded.
        assertFalse(textures.fileExistsOrIsLoaded("hearts2a"));
        textures.loadTextureFromPath(null, "hearts2a");
        assertTrue(textures.fileExistsOrIsLoaded("hearts2a"));
    }
}

/*
 * Gives tests in the engine package access to the package-private lists and maps of ThingManager,
 * ParticleSystem and the texture and mesh managers. DrawnTextures is a Robolectric shadow of
 * GLES20 that records which texture was bound at each glDrawArrays call.
 */
package valrarix._engine20;

import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/** Reads the engine state that the app's tests check. */
public final class Probe
{
    public static List<Thing> things(ThingManager manager)
    {
        return manager.things;
    }

    /** The offsets of the particles in use. */
    public static List<Vector3> live(ParticleSystem system)
    {
        List<Vector3> offsets = new ArrayList<>();
        for (ParticleSystem.Particle p : system.particles)
        {
            if (p.inUse)
            {
                // These are the particles' own offset vectors, so later updates change the
                // returned values.
                offsets.add(p.offset);
            }
        }
        return offsets;
    }

    public static Integer texture(RenderManager rm, String name)
    {
        return rm.texManager.textures.get(name);
    }

    public static boolean meshLoaded(RenderManager rm, String name)
    {
        return rm.meshManager.meshes.containsKey(name);
    }

    /** The GPU stand-in of the tests: Robolectric's GLES20, also keeping the textures drawn with. */
    @Implements(GLES20.class)
    public static class DrawnTextures extends ShadowGLES20
    {
        /**
         * The list is static, so entries build up across draws until a test clears it.
         */
        public static final List<Integer> drawn = new ArrayList<>();
        private static int bound;

        @Implementation
        protected static void glBindTexture(int target, int texture)
        {
            // Only the last bound id is kept, and the target is ignored.
            bound = texture;
        }

        @Implementation
        protected static void glDrawArrays(int mode, int first, int count)
        {
            drawn.add(bound);
        }
    }
}

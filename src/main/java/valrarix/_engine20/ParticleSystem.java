/*
 * Runs a pool of particles around an origin that the caller gives at render time. update counts
 * down a spawn timer and takes a free particle from the pool, or adds one. It lets particleSetup
 * and the subclass set that particle up, then ages each particle in use and moves it by a velocity
 * blended between start and end. render draws the particles in use with scale, angle and color
 * blended by age over lifetime. update and render never remove particles; they only free them for
 * reuse.
 */
package valrarix._engine20;

import java.util.ArrayList;

public class ParticleSystem
{
    public static class Particle
    {
        public float lifetime;
        public Vector3 startScale = new Vector3(1, 1, 1);
        public Vector3 destScale = new Vector3(1, 1, 1);
        public Vector3 startVelocity = new Vector3();
        public Vector3 destVelocity = new Vector3();
        public float startAngle;
        public float destAngle;

        float age;
        /**
         * Position relative to the origin passed to render, so the particles follow whatever owns
         * them.
         */
        final Vector3 offset = new Vector3();
        boolean inUse = false;
    }

    public String texName;
    public String meshName = "plane_16x16";

    /** Seconds between spawns, give or take spawnRateVariance. */
    public float spawnRate = 1;
    public float spawnRateVariance = 0;
    /** Particles made at each spawn. */
    public int spawnBurst = 1;

    public Vector4 startColor = new Vector4(1, 1, 1, 1);
    public Vector4 destColor = new Vector4(1, 1, 1, 1);

    /** The largest offset of a new particle from the origin, either way. */
    public float spawnRangeX = 0;
    public float spawnRangeY = 0;
    public float spawnRangeZ = 0;

    public boolean enableSpawning = true;

    final ArrayList<Particle> particles = new ArrayList<>();
    private Particle particleInSetup;
    private float spawnTimer = 0;

    /** Sets up a new particle; subclasses set its life and motion, then call setUsageFlags. */
    public void particleSetup(Particle p)
    {
        p.age = 0;
        p.offset.set(GlobalRand.floatRange(-spawnRangeX, spawnRangeX),
                GlobalRand.floatRange(-spawnRangeY, spawnRangeY),
                GlobalRand.floatRange(-spawnRangeZ, spawnRangeZ));
    }

    /** Puts the particle that particleSetup has just set up into use. */
    public void setUsageFlags()
    {
        // Until this runs the particle stays free, so the next spawn, even within the same burst,
        // takes the same particle again.
        particleInSetup.inUse = true;
    }

    private void spawn()
    {
        Particle p = null;
        // The first free particle is reused, and the list grows only when every particle is in
        // use.
        for (Particle free : particles)
        {
            if (!free.inUse)
            {
                p = free;
                break;
            }
        }
        if (p == null)
        {
            p = new Particle();
            particles.add(p);
        }
        particleInSetup = p;
        particleSetup(p);
    }

    public void update(float timeDelta)
    {
        if (enableSpawning)
        {
            spawnTimer -= timeDelta;
            // One update can spawn several times. With spawnRate 0.5, no variance, a timer at 0
            // and a timeDelta of 1.2, the timer goes -1.2, -0.7, -0.2, then 0.3, so three bursts
            // are made.
            while (spawnTimer <= 0)
            {
                for (int i = 0; i < spawnBurst; ++i)
                {
                    spawn();
                }
                spawnTimer += spawnRate + GlobalRand.floatRange(-spawnRateVariance, spawnRateVariance);
            }
        }

        for (Particle p : particles)
        {
            if (!p.inUse)
            {
                continue;
            }
            p.age += timeDelta;
            // A particle whose lifetime is left at 0 is freed on its first update.
            if (p.age > p.lifetime)
            {
                p.inUse = false;
                continue;
            }
            // t runs from 0 at birth to 1 at death and blends each start value toward its end
            // value.
            float t = p.age / p.lifetime;
            p.offset.set(p.offset.x + lerp(p.startVelocity.x, p.destVelocity.x, t) * timeDelta,
                    p.offset.y + lerp(p.startVelocity.y, p.destVelocity.y, t) * timeDelta,
                    p.offset.z + lerp(p.startVelocity.z, p.destVelocity.z, t) * timeDelta);
        }
    }

    public void render(RenderManager rm, Vector3 origin)
    {
        renderStart(rm);

        // The program, texture and mesh are bound once and shared by every particle drawn below.
        rm.bind(rm.shaderManager.getProgram("p_basic"));
        rm.texManager.bindTextureID(rm.gl, texName);
        Mesh mesh = rm.meshManager.getMeshByName(rm.gl, meshName);

        for (Particle p : particles)
        {
            if (!p.inUse)
            {
                continue;
            }
            float t = p.age / p.lifetime;
            rm.matModel.setIdentity();
            rm.matModel.translate(origin.x + p.offset.x, origin.y + p.offset.y, origin.z + p.offset.z);
            // About the view axis, so the particle spins flat on the screen.
            rm.matModel.rotate(lerp(p.startAngle, p.destAngle, t), 0, 1, 0);
            // Scale reaches the vertices first, then the turn, then the move, the reverse of the
            // call order.
            rm.matModel.scale(lerp(p.startScale.x, p.destScale.x, t), lerp(p.startScale.y, p.destScale.y, t), lerp(p.startScale.z, p.destScale.z, t));
            rm.color.set(lerp(startColor.x, destColor.x, t), lerp(startColor.y, destColor.y, t),
                    lerp(startColor.z, destColor.z, t), lerp(startColor.a, destColor.a, t));
            rm.render(mesh);
        }

        renderEnd(rm);
    }

    public void renderStart(RenderManager rm)
    {
    }

    public void renderEnd(RenderManager rm)
    {
    }

    private static float lerp(float from, float to, float t)
    {
        // With t 0.25, from 2 to 10 gives 4.
        return from + (to - from) * t;
    }
}

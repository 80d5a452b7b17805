/*
 * Sets up the large background hearts released from the center emitter. It uses fixed mesh and
 * texture names that no preference changes. Each heart lives 16 s, keeps a constant size between 3
 * and 5, rises along z (screen-up) while its speed grows from 3 to 6, drifts sideways and turns up
 * to 25 degrees.
 */
package valrarix.hearts_free;

import android.opengl.GLES20;

import valrarix._engine20.GlobalRand;
import valrarix._engine20.ParticleSystem;
import valrarix._engine20.RenderManager;

public class ParticleHearts1 extends ParticleSystem
{
    public ParticleHearts1()
    {
        super();

        this.spawnRate = 2.5f;
        this.spawnRateVariance = 0.5f;

        this.meshName = "hearts1m";
        this.texName = "hearts1";

        this.startColor.set(1, 1, 1, 7);
        this.destColor.set(1, 1, 1, 0);

        this.spawnRangeX = 45;
        this.spawnRangeY = 2;
    }

    @Override
    public void particleSetup(Particle p)
    {
        //specs
        super.particleSetup(p);
        p.lifetime = 16f;
        p.startScale.set(GlobalRand.floatRange(3, 5));
        // The end scale equals the start scale, so a heart keeps its size for its whole life.
        p.destScale.set(p.startScale);

        //Drift sideways while rising
        float xVel1 = GlobalRand.floatRange(-5, 5);
        float xVel2 = GlobalRand.floatRange(-5, 5);
        // The sideways speed is drawn separately for the start and the end, so the drift can
        // change direction over a heart's lifetime.
        p.startVelocity.set(xVel1, 0, 3);
        p.destVelocity.set(xVel2, 0, 6);

        //Spin flat
        p.startAngle = 0;
        p.destAngle = GlobalRand.floatRange(-25, 25);

        //Finish
        setUsageFlags();
    }

    @Override
    public void update(float timeDelta)
    {
        // Only delegates. Unlike the other two systems, this one has no texture to refresh from
        // preferences.
        super.update(timeDelta);
    }

    @Override
    public void renderStart(RenderManager rm)
    {
        //Sets the blend function for the particle render.
        rm.gl.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
    }

    @Override
    public void renderEnd(RenderManager rm)
    {
    }

}

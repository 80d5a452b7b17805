/*
 * Sets up the smaller hearts that the renderer draws at both side emitters. Each lives 8 s, has a
 * size between 1 and 3 that half the time is mirrored, rises faster (z speed 7 to 10), drifts
 * sideways and turns up to 45 degrees. It re-reads the shared hearts image preference on every
 * update so that changes show without rebuilding the system.
 */
package valrarix.hearts_free;

import android.opengl.GLES20;

import valrarix._engine20.GlobalRand;
import valrarix._engine20.ParticleSystem;
import valrarix._engine20.RenderManager;

public class ParticleHearts2 extends ParticleSystem
{
    public ParticleHearts2()
    {
        super();

        this.spawnRate = 0.5f;
        this.spawnRateVariance = 0.2f;

        this.meshName = "hearts2m";
        this.texName = HeartsRenderer.pref_hearts2Image;

        this.startColor.set(1, 1, 1, 1);
        this.destColor.set(1, 1, 1, 0);

        this.spawnRangeX = 25;
        this.spawnRangeY = 2;
    }

    @Override
    public void particleSetup(Particle p)
    {
        //specs
        super.particleSetup(p);
        p.lifetime = 8f;
        p.startScale.set(GlobalRand.floatRange(1, 3));

        //Mirror half of the particles horizontally
        if (GlobalRand.flipCoin()) p.startScale.x *= -1;

        // Copied after the flip, so a mirrored heart stays mirrored for its whole life.
        p.destScale.set(p.startScale);

        //Drift sideways while rising
        float xVel1 = GlobalRand.floatRange(-5, 5);
        float xVel2 = GlobalRand.floatRange(-5, 5);
        p.startVelocity.set(xVel1, 0, 7);
        p.destVelocity.set(xVel2, 0, 10);

        //Spin flat
        p.startAngle = 0;
        p.destAngle = GlobalRand.floatRange(-45, 45);

        //Finish
        setUsageFlags();
    }

    @Override
    public void update(float timeDelta)
    {
        // Picks up a hearts image changed in the settings before this frame's update.
        this.texName = HeartsRenderer.pref_hearts2Image;

        super.update(timeDelta);
    }

    @Override
    public void renderStart(RenderManager rm)
    {
        //Sets the blend function for the particle render.
        rm.gl.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);
    }

    @Override
    public void renderEnd(RenderManager rm)
    {
    }

}

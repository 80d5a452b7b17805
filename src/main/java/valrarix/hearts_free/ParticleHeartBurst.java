/*
 * Sets up the particle system used for touch bursts. It emits three white particles at a time at a
 * fast spawn rate. Each particle fades to transparent over one second, slows to half its random
 * velocity, grows, and turns up to 35 degrees. The texture name is copied from the shared static
 * preference on every update, so pooled systems pick up an image change without being rebuilt.
 */
package valrarix.hearts_free;

import android.opengl.GLES20;

import valrarix._engine20.GlobalRand;
import valrarix._engine20.ParticleSystem;
import valrarix._engine20.RenderManager;

public class ParticleHeartBurst extends ParticleSystem
{
	public ParticleHeartBurst()
	{
		super();

		this.texName = HeartsRenderer.pref_heartBurstImage;
		this.spawnRate = 0.01f;
		this.spawnRateVariance = 0;
		this.spawnBurst = 3;

		this.startColor.set(1.0f, 1.0f, 1.0f, 1.0f);
		this.destColor.set(1.0f, 1.0f, 1.0f, 0.0f);

		this.spawnRangeX = 1.5f;
		this.spawnRangeZ = 1.5f;
	}

	@Override
	public void particleSetup(Particle p)
	{
		//specs
		super.particleSetup(p);
		p.lifetime = 1.0f;
		p.startScale.set(GlobalRand.floatRange(0.05f, 0.1f));
		p.destScale.set(GlobalRand.floatRange(0.1f, 0.2f));

		float xVel = GlobalRand.floatRange(-3, 3);
		float yVel = GlobalRand.floatRange(-3, 3);
		float zVel = GlobalRand.floatRange(-3, 3);
		p.startVelocity.set(xVel, yVel, zVel);
		// Every axis is halved, so each particle keeps its direction while it slows.
		p.destVelocity.set(xVel * 0.5f, yVel * 0.5f, zVel * 0.5f);

		p.startAngle = 0;
		p.destAngle = GlobalRand.floatRange(-35, 35);

		//Finish
		setUsageFlags();
	}
	
	@Override
	public void update(float timeDelta)
    {
        this.texName = HeartsRenderer.pref_heartBurstImage;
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

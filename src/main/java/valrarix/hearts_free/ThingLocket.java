/*
 * Locket object that moves with a random sideways speed and a fixed z speed of 3.5 while turning
 * at a constant rate, drawn as an inner image plus an outline. The constructor sets a random scale
 * of 3 to 6 and a random tilt of −20 to 20. Each update reads HeartsRenderer's locket image and
 * ratio to pick the inner mesh, and deletes the object once origin.z passes 17. render then draws
 * the inner pass unblended and the outline additively.
 */
package valrarix.hearts_free;

import javax.microedition.khronos.opengles.GL10;

import valrarix._engine20.GlobalRand;
import valrarix._engine20.RenderManager;
import valrarix._engine20.Thing;
import valrarix._engine20.Vector3;

public class ThingLocket extends Thing {
	private String meshNameInside;
	private String texNameInside;
	private float aVelocity = 0;
	
	private String texNameOutline = "locket";
	private String meshNameOutline = "locket_f";
	
	public ThingLocket(String texture, float ratio) {
		shaderName = "simple";
		float xVel = GlobalRand.floatRange(-2.5f,2.5f);
		velocity = new Vector3(xVel,0,3.5f);
		
		scale.set(GlobalRand.floatRange(3f,6f));
		targetName = "locket";
		
		angles.set(0,1,0,GlobalRand.floatRange(-20f,20f));
		// spin back toward upright
		if (angles.a < 0)
			aVelocity = 4f;
		else
			aVelocity = -4f;
	}
	
	@Override
	public void update(float timeDelta) {
		super.update(timeDelta);
		angles.a += aVelocity * timeDelta;
		
		if (origin.z > 17.0f)
			delete();
		
		// pick the inner mesh that best fits the image aspect ratio
		texNameInside = HeartsRenderer.pref_locketImage;
		float tBackRatio = HeartsRenderer.pref_locketRatio; 
		// Example: the default ratio 1.44 is over 1.0 but not over 1.5, so it selects locket_4x3.
		if (tBackRatio > 1.5f)
			meshNameInside = "locket_16x9";
		else if (tBackRatio > 1.0f)
			 meshNameInside = "locket_4x3";
		else if (tBackRatio > 0.65f)
			 meshNameInside = "locket_3x4";
		else
			 meshNameInside = "locket_9x16";
	}
	
	@Override
	public void render(RenderManager rm) {
		rm.gl.glDisable(GL10.GL_BLEND);
		// The inner names are null until the first update has run.
		meshName = meshNameInside;
		texName = texNameInside;
		super.render(rm);
		
		rm.gl.glEnable(GL10.GL_BLEND);
		// With GL_ONE, GL_ONE the outline's colour is added to what is already drawn.
		rm.gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
		meshName = meshNameOutline;
		texName = texNameOutline;
		super.render(rm);
	}	
}

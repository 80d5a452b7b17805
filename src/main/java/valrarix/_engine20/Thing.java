/*
 * A scene object that moves by its velocity on each update, may carry a particle system, and can
 * expire after sLifetime seconds. render draws its mesh, when it has one, and then its particles
 * at its origin.
 */
package valrarix._engine20;

public class Thing
{
    public Vector3 origin = new Vector3();
    public Vector3 velocity = new Vector3();
    public Vector3 scale = new Vector3(1, 1, 1);
    /**
     * a is the angle in degrees and x, y, z the axis, so the default is no turn about z.
     */
    public Vector4 angles = new Vector4(0, 0, 1, 0);

    public String shaderName;
    public String meshName;
    public String texName;
    public String targetName;

    public ParticleSystem particleSystem;

    /** Seconds left to live; 0 while none was set. */
    public float sLifetime;

    boolean deleted = false;

    public void update(float timeDelta)
    {
        origin.set(origin.x + velocity.x * timeDelta, origin.y + velocity.y * timeDelta, origin.z + velocity.z * timeDelta);

        if (particleSystem != null)
        {
            particleSystem.update(timeDelta);
        }

        // Only a positive lifetime counts down. Once it reaches 0 the thing stops spawning and is
        // marked deleted.
        if (sLifetime > 0)
        {
            sLifetime -= timeDelta;
            if (sLifetime <= 0)
            {
                if (particleSystem != null)
                {
                    particleSystem.enableSpawning = false;
                }
                delete();
            }
        }
    }

    public void render(RenderManager rm)
    {
        if (meshName != null)
        {
            rm.matModel.setIdentity();
            rm.matModel.translate(origin.x, origin.y, origin.z);
            rm.matModel.rotate(angles.a, angles.x, angles.y, angles.z);
            // Scale reaches the vertices first, then the turn, then the move.
            rm.matModel.scale(scale.x, scale.y, scale.z);

            rm.bind(rm.shaderManager.getProgram(shaderName));
            rm.texManager.bindTextureID(rm.gl, texName);
            rm.render(rm.meshManager.getMeshByName(rm.gl, meshName));
        }

        if (particleSystem != null)
        {
            particleSystem.render(rm, origin);
        }
    }

    /** Marks this thing for removal by its ThingManager. */
    public void delete()
    {
        deleted = true;
    }
}

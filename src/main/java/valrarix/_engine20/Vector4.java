package valrarix._engine20;

/**
 * Four values: an axis x, y, z and an angle a in degrees (Thing.angles), or a colour r, g, b, a.
 */
public class Vector4
{
    public float x, y, z, a;

    public Vector4(float x, float y, float z, float a)
    {
        set(x, y, z, a);
    }

    public void set(float x, float y, float z, float a)
    {
        this.x = x;
        this.y = y;
        this.z = z;
        this.a = a;
    }
}

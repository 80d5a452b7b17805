/*
 * A mutable three-component float vector. Every setter and add go through set(x, y, z), so add
 * changes this vector in place and returns nothing.
 */
package valrarix._engine20;

public class Vector3
{
    public float x, y, z;

    public Vector3()
    {
    }

    public Vector3(float x, float y, float z)
    {
        set(x, y, z);
    }

    public void set(float v)
    {
        set(v, v, v);
    }

    public void set(float x, float y, float z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void set(Vector3 v)
    {
        set(v.x, v.y, v.z);
    }

    public void add(Vector3 v)
    {
        set(x + v.x, y + v.y, z + v.z);
    }
}

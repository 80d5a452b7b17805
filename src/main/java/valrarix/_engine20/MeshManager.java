/*
 * Caches meshes by name, reading each one from a raw resource the first time getMeshByName asks
 * for it, until unload empties the cache.
 */
package valrarix._engine20;

import android.content.Context;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

public class MeshManager
{
    private final Context context;
    final HashMap<String, Mesh> meshes = new HashMap<>();

    MeshManager(Context context)
    {
        this.context = context;
    }

    /** Reads res/raw/name. */
    public Mesh createMeshFromFile(GL10 gl, String name)
    {
        Mesh mesh = new Mesh(Utility.readRawText(context, name));
        // Reading again under the same name replaces the cached mesh.
        meshes.put(name, mesh);
        return mesh;
    }

    /** The mesh of that name, read on first use. */
    public Mesh getMeshByName(GL10 gl, String name)
    {
        Mesh mesh = meshes.get(name);
        return (mesh != null) ? mesh : createMeshFromFile(gl, name);
    }

    public void unload(GL10 gl)
    {
        // Later lookups read the resources again.
        meshes.clear();
    }
}

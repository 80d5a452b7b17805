/*
 * Loads each image into a GL texture once per name and keeps its id, so bindTextureID can run
 * every frame. A name is tried as a file path first, then as a drawable resource, then as a raw
 * one. unload deletes every texture and empties the cache. getImageRatio reads only the size and
 * makes no GL call.
 */
package valrarix._engine20;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.File;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/** Textures by name: a file at that path, else the drawable or raw resource of that name. */
public class TextureManager
{
    private final Context context;
    final HashMap<String, Integer> textures = new HashMap<>();

    TextureManager(Context context)
    {
        this.context = context;
    }

    private Bitmap decode(String name, BitmapFactory.Options options)
    {
        if (new File(name).exists())
        {
            return BitmapFactory.decodeFile(name, options);
        }
        String pkg = context.getPackageName();
        int id = context.getResources().getIdentifier(name, "drawable", pkg);
        // getIdentifier returns 0 when no drawable has that name, so raw resources are tried next.
        if (id == 0)
        {
            id = context.getResources().getIdentifier(name, "raw", pkg);
        }
        // Keeps resources at their stored pixel size instead of scaling them for screen density.
        options.inScaled = false;
        return BitmapFactory.decodeResource(context.getResources(), id, options);
    }

    public int loadTextureFromPath(GL10 gl, String name)
    {
        Integer loaded = textures.get(name);
        if (loaded != null)
        {
            return loaded;
        }
        Bitmap bitmap = decode(name, new BitmapFactory.Options());
        int[] id = new int[1];
        GLES20.glGenTextures(1, id, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id[0]);
        // Linear filtering with no mipmaps, with both edges clamped, so coordinates outside 0 to 1
        // repeat the border pixels.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // The pixels are on the GPU after texImage2D, so the bitmap's memory can be released.
        bitmap.recycle();
        textures.put(name, id[0]);
        return id[0];
    }

    /** Binds the texture of that name, loading it on first use. */
    public void bindTextureID(GL10 gl, String name)
    {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, loadTextureFromPath(gl, name));
    }

    public void unload(GL10 gl)
    {
        int[] ids = new int[textures.size()];
        int i = 0;
        for (int id : textures.values())
        {
            ids[i++] = id;
        }
        // Deletes every id in one call; after clear, each name loads again on its next use.
        GLES20.glDeleteTextures(ids.length, ids, 0);
        textures.clear();
    }

    public boolean fileExistsOrIsLoaded(String name)
    {
        return textures.containsKey(name) || new File(name).exists();
    }

    /** Width over height of the image, read without a GL context. */
    public float getImageRatio(String name)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(name, options);
        // inJustDecodeBounds fills outWidth and outHeight without decoding pixels, so a 1024 by
        // 512 image gives 2.0.
        return (float) options.outWidth / options.outHeight;
    }
}

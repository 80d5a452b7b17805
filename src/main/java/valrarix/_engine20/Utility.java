package valrarix._engine20;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class Utility
{
    /**
     * Sets out to the point, relative to a camera that looks along +Y with +Z up, that the screen
     * point x, y shows at the given depth. fov is the vertical field of view in degrees.
     */
    public static void adjustScreenPosForDepth(Vector3 out, float fov, int width, int height, float x, float y, float depth)
    {
        float halfHeight = depth * (float) Math.tan(Math.toRadians(fov / 2));
        float halfWidth = halfHeight * width / height;
        out.set((2 * x / width - 1) * halfWidth, depth, (1 - 2 * y / height) * halfHeight);
    }

    /** Reads res/raw/name as text. */
    static String readRawText(Context context, String name)
    {
        int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        try (InputStream in = context.getResources().openRawResource(id))
        {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        catch (IOException e)
        {
            throw new RuntimeException("Cannot read raw resource " + name, e);
        }
    }
}

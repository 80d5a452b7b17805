/*
 * Keeps linked programs by name. createProgram reads both sources from raw resources and compiles
 * and links them, so a GL context must be current. getProgram returns only what createProgram has
 * stored, and null for any other name.
 */
package valrarix._engine20;

import android.content.Context;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

public class ShaderManager
{
    private final Context context;
    private final HashMap<String, ShaderProgram> programs = new HashMap<>();

    ShaderManager(Context context)
    {
        this.context = context;
    }

    /** Compiles and links res/raw/vertexRawName and res/raw/fragmentRawName under name. */
    public ShaderProgram createProgram(GL10 gl, String name, String vertexRawName, String fragmentRawName)
    {
        ShaderProgram program = new ShaderProgram(Utility.readRawText(context, vertexRawName), Utility.readRawText(context, fragmentRawName));
        // A second program under the same name replaces the first.
        programs.put(name, program);
        return program;
    }

    public ShaderProgram getProgram(String name)
    {
        return programs.get(name);
    }
}

package valrarix._engine20;

import android.opengl.GLES20;

import javax.microedition.khronos.opengles.GL10;

/**
 * A linked program. Its sources name the attributes aPosition and aTexCoord and the uniforms
 * uMatrix, uTexture and, where it tints, uColor.
 */
public class ShaderProgram
{
    final int id;
    final int positionHandle;
    final int texCoordHandle;
    final int matrixHandle;
    final int samplerHandle;
    final int colorHandle;

    ShaderProgram(String vertexSource, String fragmentSource)
    {
        id = GLES20.glCreateProgram();
        GLES20.glAttachShader(id, compile(GLES20.GL_VERTEX_SHADER, vertexSource));
        GLES20.glAttachShader(id, compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
        GLES20.glLinkProgram(id);
        int[] status = new int[1];
        GLES20.glGetProgramiv(id, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE)
        {
            throw new RuntimeException("Cannot link program: " + GLES20.glGetProgramInfoLog(id));
        }
        positionHandle = GLES20.glGetAttribLocation(id, "aPosition");
        texCoordHandle = GLES20.glGetAttribLocation(id, "aTexCoord");
        matrixHandle = GLES20.glGetUniformLocation(id, "uMatrix");
        samplerHandle = GLES20.glGetUniformLocation(id, "uTexture");
        colorHandle = GLES20.glGetUniformLocation(id, "uColor");
    }

    private static int compile(int type, String source)
    {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE)
        {
            throw new RuntimeException("Cannot compile shader: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    /**
     * Points the program's texture sampler at texture unit unit. These programs have one
     * sampler, uTexture, whatever number sampler the caller gives it.
     */
    public void setSample(GL10 gl, int sampler, int unit)
    {
        GLES20.glUseProgram(id);
        GLES20.glUniform1i(samplerHandle, unit);
    }
}

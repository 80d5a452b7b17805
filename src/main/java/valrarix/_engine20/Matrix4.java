package valrarix._engine20;

import android.opengl.Matrix;

/** A 4 by 4 column-major matrix, as android.opengl.Matrix and GLSL take it. */
public class Matrix4
{
    public final float[] m = new float[16];

    public Matrix4()
    {
        setIdentity();
    }

    public void setIdentity()
    {
        Matrix.setIdentityM(m, 0);
    }

    /** fovY is the vertical field of view in degrees. */
    public void matrixPerspective(float fovY, float aspect, float near, float far)
    {
        Matrix.perspectiveM(m, 0, fovY, aspect, near, far);
    }

    public void lookAt(float eyeX, float eyeY, float eyeZ, float centerX, float centerY, float centerZ, float upX, float upY, float upZ)
    {
        Matrix.setLookAtM(m, 0, eyeX, eyeY, eyeZ, centerX, centerY, centerZ, upX, upY, upZ);
    }

    public void translate(float x, float y, float z)
    {
        Matrix.translateM(m, 0, x, y, z);
    }

    public void scale(float x, float y, float z)
    {
        Matrix.scaleM(m, 0, x, y, z);
    }

    /** Turns by angle degrees about the axis x, y, z. */
    public void rotate(float angle, float x, float y, float z)
    {
        Matrix.rotateM(m, 0, angle, x, y, z);
    }
}

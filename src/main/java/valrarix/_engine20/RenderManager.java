/*
 * Holds the GL state the engine draws with: the resource managers, the projection, camera and
 * model matrices, a tint, and the last bound program. Callers set gl, which BaseRenderer does when
 * the surface is created. They then bind a program, set matModel, and call render for each mesh.
 */
package valrarix._engine20;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import javax.microedition.khronos.opengles.GL10;

public class RenderManager
{
    public GL10 gl;

    public final ShaderManager shaderManager;
    public final MeshManager meshManager;
    public final TextureManager texManager;

    public final Matrix4 matProject = new Matrix4();
    public final Matrix4 matCamera = new Matrix4();
    public final Matrix4 matModel = new Matrix4();

    /** The tint that programs with a uColor uniform draw with; particle systems set it. */
    final Vector4 color = new Vector4(1, 1, 1, 1);

    /**
     * Set by bind; render reads its handles, so bind must come first.
     */
    private ShaderProgram program;
    private final float[] modelView = new float[16];
    private final float[] modelViewProjection = new float[16];

    RenderManager(Context context)
    {
        shaderManager = new ShaderManager(context);
        meshManager = new MeshManager(context);
        texManager = new TextureManager(context);
    }

    public void bind(ShaderProgram program)
    {
        this.program = program;
        GLES20.glUseProgram(program.id);
    }

    /** Draws the mesh with the bound program and texture at matProject * matCamera * matModel. */
    public void render(Mesh mesh)
    {
        Matrix.multiplyMM(modelView, 0, matCamera.m, 0, matModel.m, 0);
        // The product is project * camera * model, so the model matrix places a vertex first.
        Matrix.multiplyMM(modelViewProjection, 0, matProject.m, 0, modelView, 0);
        GLES20.glUniformMatrix4fv(program.matrixHandle, 1, false, modelViewProjection, 0);
        // glGetUniformLocation gives -1 for a program with no uColor, and such a program gets no
        // tint.
        if (program.colorHandle >= 0)
        {
            GLES20.glUniform4f(program.colorHandle, color.x, color.y, color.z, color.a);
        }

        // Each vertex is 5 floats (20 bytes): the position starts at float 0 and the texture
        // coordinates at float 3.
        int stride = Mesh.FLOATS_PER_VERTEX * 4;
        mesh.vertices.position(0);
        GLES20.glVertexAttribPointer(program.positionHandle, 3, GLES20.GL_FLOAT, false, stride, mesh.vertices);
        GLES20.glEnableVertexAttribArray(program.positionHandle);
        // Moving the position to 3 starts the texture attribute 12 bytes in; the position pointer
        // above was taken at 0.
        mesh.vertices.position(3);
        GLES20.glVertexAttribPointer(program.texCoordHandle, 2, GLES20.GL_FLOAT, false, stride, mesh.vertices);
        GLES20.glEnableVertexAttribArray(program.texCoordHandle);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.vertexCount);
    }
}

package valrarix._engine20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Triangles read from text: one vertex a line as "x y z u v", three lines a triangle; lines that
 * start with # are comments.
 */
public class Mesh
{
    static final int FLOATS_PER_VERTEX = 5;

    final FloatBuffer vertices;
    final int vertexCount;

    Mesh(String text)
    {
        StringBuilder numbers = new StringBuilder();
        for (String line : text.split("\n"))
        {
            if (!line.trim().startsWith("#"))
            {
                numbers.append(line).append(' ');
            }
        }
        String[] values = numbers.toString().trim().split("\\s+");
        vertexCount = values.length / FLOATS_PER_VERTEX;
        vertices = ByteBuffer.allocateDirect(vertexCount * FLOATS_PER_VERTEX * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        for (int i = 0; i < vertexCount * FLOATS_PER_VERTEX; ++i)
        {
            vertices.put(Float.parseFloat(values[i]));
        }
        vertices.position(0);
    }
}

package valrarix._engine20;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A frame and a touch must not run at once: frames hold this renderer's lock, and so must the
 * caller that delivers touches.
 */
public abstract class BaseRenderer implements GLSurfaceView.Renderer
{
    protected Context context;
    public RenderManager rm;

    private int width;
    private int height;
    private long lastFrameTime;

    public BaseRenderer(Context ctx)
    {
        context = ctx;
        rm = new RenderManager(ctx);
    }

    /** Frames a second at the most. */
    public float getRenderFrequencyMax()
    {
        return 60;
    }

    protected GL20ConfigChooser createConfigChooser()
    {
        return new GL20ConfigChooser(true);
    }

    /** Called with a new GL context current: everything made in the old one is gone. */
    public void onContextChanged()
    {
    }

    public void onOffsetsChanged(float xOffset, float yOffset)
    {
    }

    public abstract void onDrawFrame();

    public boolean isLandscape()
    {
        return width > height;
    }

    public float surfaceAspectRatio()
    {
        return (float) width / height;
    }

    public int surfaceWidth()
    {
        return width;
    }

    public int surfaceHeight()
    {
        return height;
    }

    @Override
    public synchronized void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        rm.gl = gl;
        onContextChanged();
    }

    @Override
    public synchronized void onSurfaceChanged(GL10 gl, int w, int h)
    {
        width = w;
        height = h;
        gl.glViewport(0, 0, w, h);
    }

    @Override
    public void onDrawFrame(GL10 gl)
    {
        long wait = lastFrameTime + (long) (1000 / getRenderFrequencyMax()) - SystemClock.uptimeMillis();
        if (wait > 0)
        {
            SystemClock.sleep(wait);
        }
        lastFrameTime = SystemClock.uptimeMillis();

        synchronized (this)
        {
            onDrawFrame();
        }
    }
}

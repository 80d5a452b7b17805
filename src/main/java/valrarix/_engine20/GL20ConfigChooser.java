/*
 * Asks EGL for one config with at least 5, 6 and 5 bits of red, green and blue that can render
 * OpenGL ES 2.0. It also asks for a 16-bit depth buffer when constructed with depth true.
 */
package valrarix._engine20;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/** Picks an OpenGL ES 2.0 RGB config, with a depth buffer only when asked for one. */
public class GL20ConfigChooser implements GLSurfaceView.EGLConfigChooser
{
    /**
     * The EGL renderable-type bit for OpenGL ES 2.0, which EGL10 does not define.
     */
    private static final int EGL_OPENGL_ES2_BIT = 4;

    private final boolean depth;

    public GL20ConfigChooser(boolean depth)
    {
        this.depth = depth;
    }

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display)
    {
        int[] attributes = {
                EGL10.EGL_RED_SIZE, 5,
                EGL10.EGL_GREEN_SIZE, 6,
                EGL10.EGL_BLUE_SIZE, 5,
                EGL10.EGL_DEPTH_SIZE, depth ? 16 : 0,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        egl.eglChooseConfig(display, attributes, configs, 1, new int[1]);
        return configs[0];
    }
}

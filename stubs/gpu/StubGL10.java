package gpu;

import android.opengl.GLES20;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the GL context that a device's GL thread hands the renderer: a GL10 whose every
 * call goes to the android.opengl.GLES20 method of the same name and parameters (shadowed by
 * Robolectric, so no GPU is needed).
 */
public final class StubGL10
{
    public static GL10 create()
    {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> GLES20.class.getMethod(method.getName(), method.getParameterTypes()).invoke(null, args));
    }
}

/*
 * Runs the hearts scene as a live wallpaper. Each engine creates a HeartsRenderer and a
 * GLSurfaceView whose getHolder returns the engine's surface, so its GL thread draws onto the
 * wallpaper. Visibility changes pause and resume that thread, and home-screen offsets and touches
 * are passed to the renderer. onDestroy detaches the view to end the thread.
 */
package valrarix.hearts_free;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/** The live wallpaper: each engine draws with its own HeartsRenderer on a GL thread. */
public class Wallpaper extends WallpaperService
{
    @Override
    public Engine onCreateEngine()
    {
        return new WallpaperEngine();
    }

    class WallpaperEngine extends Engine
    {
        HeartsRenderer renderer;
        private WallpaperGLSurfaceView view;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder)
        {
            super.onCreate(surfaceHolder);
            // Without this the engine never gets onTouchEvent, so touch bursts could not start.
            setTouchEventsEnabled(true);

            renderer = new HeartsRenderer(Wallpaper.this);
            view = new WallpaperGLSurfaceView();
            // These calls must come before setRenderer, because GLSurfaceView rejects a client
            // version or config chooser set after it. Version 2 asks for an OpenGL ES 2.0 context.
            view.setEGLContextClientVersion(2);
            view.setEGLConfigChooser(renderer.createConfigChooser());
            view.setRenderer(renderer);
        }

        @Override
        public void onVisibilityChanged(boolean visible)
        {
            if (visible)
            {
                // Resuming and pausing the view starts and stops drawing on the GL thread, so a
                // hidden wallpaper does not render.
                view.onResume();
            }
            else
            {
                view.onPause();
            }
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset)
        {
            renderer.onOffsetsChanged(xOffset, yOffset);
        }

        @Override
        public void onTouchEvent(MotionEvent event)
        {
            synchronized (renderer)
            {
                renderer.onTouch(event.getX(), event.getY());
            }
        }

        @Override
        public void onDestroy()
        {
            super.onDestroy();
            view.onDestroy();
        }

        /** A GLSurfaceView that draws on the wallpaper's surface. */
        class WallpaperGLSurfaceView extends GLSurfaceView
        {
            WallpaperGLSurfaceView()
            {
                super(Wallpaper.this);
            }

            @Override
            public SurfaceHolder getHolder()
            {
                // GLSurfaceView draws to the holder returned here, so it renders onto the
                // wallpaper surface instead of a window of its own.
                return getSurfaceHolder();
            }

            /** Ends the GL thread. */
            void onDestroy()
            {
                super.onDetachedFromWindow();
            }
        }
    }
}

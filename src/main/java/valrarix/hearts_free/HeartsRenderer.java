/*
 * Runs a live wallpaper scene on OpenGL ES 2.0. Each frame it reloads assets if a flag is set,
 * advances time, may spawn a locket, updates scene objects and eases the camera toward the
 * home-screen scroll offset. It then draws an opaque background plane, and after that the blended
 * objects and particle systems. Preferences are read once from the constructor and again on every
 * change. Handlers that change an image path only set reloadAssets, so the GL loading waits for
 * the next onDrawFrame. Touches create burst objects that borrow particle systems from a fixed
 * ring. The public static image fields are shared with ParticleHeartBurst and ParticleHearts2,
 * which read them on every update.
 */
package valrarix.hearts_free;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.util.Log;

import valrarix._engine20.BaseRenderer;
import valrarix._engine20.GL20ConfigChooser;
import valrarix._engine20.GlobalRand;
import valrarix._engine20.GlobalTime;
import valrarix._engine20.ShaderProgram;
import valrarix._engine20.ThingManager;
import valrarix._engine20.Utility;
import valrarix._engine20.Vector3;

public final class HeartsRenderer extends BaseRenderer implements SharedPreferences.OnSharedPreferenceChangeListener
{
    //Constants
    static final float BACKGROUND_DISTANCE = 50;
    /**
     * The background plane is scaled by twice this in x and by this in y and z (7.4, 3.7, 3.7),
     * and it sits BACKGROUND_DISTANCE along +y, the direction the camera looks.
     */
    static final float BG_PADDING = 3.7f;

    static final float CAMERA_X_POSITION = 0;
    static final float CAMERA_Y_POSITION = 0;
    /**
     * Camera x spans minus to plus this range as the scroll offset goes from 0 to 1. Portrait uses
     * a much wider sweep, and spawnLocket also uses the portrait range.
     */
    static final float CAMERA_X_RANGE_LANDSCAPE = 7.75f;
    static final float CAMERA_X_RANGE_PORTRAIT = 41.0f;
    static final float CAMERA_Z_POSITION = 0;
    static final float CAMERA_Z_RANGE = 10;

    /**
     * Sizes the burst pool. A seventh quick touch reuses the system given to the first one.
     */
    static final int NUM_BURSTS = 6;

    //Preferences
    static public String pref_locketImage = WallpaperSettings.DEFAULT_LOCKETIMAGE;
    static public float pref_locketRatio = WallpaperSettings.DEFAULT_LOCKET_RATIO;
    static public String pref_hearts2Image = WallpaperSettings.DEFAULT_HEARTS2IMAGE;
    static public String pref_heartBurstImage = WallpaperSettings.DEFAULT_HEARTBURSTIMAGE;

    /**
     * Holds the burst and locket objects that are updated and rendered every frame. Lockets are
     * counted here by their targetname.
     */
    ThingManager thingManager = new ThingManager();

    Vector3 cameraDir = new Vector3();
    float cameraFOV = 60;
    /**
     * Set by onContextChanged and by the preference handlers. checkAssetReload consumes it at the
     * start of the next frame.
     */
    boolean reloadAssets = false;

    //preferences
    String pref_background = WallpaperSettings.DEFAULT_BACKGROUND;
    /**
     * Multiplies the camera easing rate. cameraSpeedFromPrefs maps the stored string s to
     * s*0.5+0.5.
     */
    float pref_cameraSpeed = 1;
    boolean pref_useHeartBurst = true;
    boolean pref_useFancyHearts = true;
    boolean pref_useLockets = true;
    /**
     * Upper bound of the random draw in checkLocketSpawn, so it is roughly the average number of
     * seconds between spawns.
     */
    float pref_locketFrequency = 5;

    ParticleHearts1 particleHearts1 = new ParticleHearts1();
    ParticleHearts2 particleHearts2 = new ParticleHearts2();
    ParticleHeartBurst particleHeartBurst[] = new ParticleHeartBurst[NUM_BURSTS];
    /**
     * Index of the last burst handed out. Because getNextHeartBurst increments before it reads,
     * the first touch gets index 1.
     */
    int currentHeartBurst = 0;

    /**
     * Both values lie in 0..1, where 0.5 is centered. The camera value chases the home value each
     * frame.
     */
    private float cameraOffsetPercentage = 0.5f;
    private float homeOffsetPercentage = 0.5f;

    /**
     * Seconds left before another touch is accepted. It drops every frame and may go negative.
     */
    float touchDelay = 0;

    /**
     * The left and right origins both feed particleHearts2, and the center origin feeds
     * particleHearts1.
     */
    private Vector3 particleOriginLeft = new Vector3(-30, 28, -35);
    private Vector3 particleOriginCenter = new Vector3(0, 28, -45);
    private Vector3 particleOriginRight = new Vector3(30, 28, -35);

    GlobalTime globalTime = new GlobalTime();

    /**
     * Recomputed in updateCameraPosition each frame, so this initial value only matters before the
     * first frame.
     */
    Vector3 cameraPos = new Vector3(CAMERA_X_POSITION, CAMERA_Y_POSITION, CAMERA_Z_POSITION);
    Vector3 desiredCameraPos = new Vector3(CAMERA_X_POSITION, CAMERA_Y_POSITION, CAMERA_Z_POSITION);

    public HeartsRenderer(Context ctx)
    {
        super(ctx);

        // Each burst system copies the static image name when it is built. Its update call keeps
        // that name current afterward.
        for (int i = 0; i < particleHeartBurst.length; ++i)
        {
            particleHeartBurst[i] = new ParticleHeartBurst();
        }

        //Initialize with preferences
        SharedPreferences prefs = context.getSharedPreferences(VersionDefinition.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        prefs.registerOnSharedPreferenceChangeListener(this);

        // A null key loads every preference and never forces a locket image refresh.
        onSharedPreferenceChanged(prefs, null);
    }

    //▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓
    //Core
    //▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓
    @Override
    public float getRenderFrequencyMax()
    {
        return 30;
    }

    @Override
    protected GL20ConfigChooser createConfigChooser()
    {
        return new GL20ConfigChooser(false);
    }

    @Override
    public void onContextChanged()
    {
        // After a new GL context, the shaders are created again. The time is reset so the next
        // delta does not span the gap.
        super.onContextChanged();

        //Load our shaders
        rm.shaderManager.createProgram(rm.gl, "simple", "simple_vs", "simple_ps");

        rm.shaderManager.createProgram(rm.gl, "p_basic", "particle_basic_vs", "particle_basic_ps");

        //Reset the time
        globalTime.reset();
        // Meshes and textures from the old context are invalid, so the next frame unloads and
        // reloads them.
        reloadAssets = true;
    }

    /**
     * Only called by checkAssetReload, after everything has been unloaded. Only the mesh and
     * textures listed here exist after a reload.
     */
    public void precacheAssets()
    {
        rm.meshManager.createMeshFromFile(rm.gl, "plane_16x16");

        rm.texManager.loadTextureFromPath(rm.gl, pref_background);
        rm.texManager.loadTextureFromPath(rm.gl, pref_hearts2Image);
        rm.texManager.loadTextureFromPath(rm.gl, pref_heartBurstImage);
        rm.texManager.loadTextureFromPath(rm.gl, pref_locketImage);

        rm.texManager.loadTextureFromPath(rm.gl, "locket");
    }

    @Override
    public void onOffsetsChanged(float xOffset, float yOffset)
    {
        super.onOffsetsChanged(xOffset, yOffset);
        // Stores only the target. updateCameraPosition moves the camera toward it gradually.
        homeOffsetPercentage = xOffset;
    }

    private void updateCameraPosition(float timeDelta)
    {
        // Exponential easing. At timeDelta 1/30 and speed 1 the factor is about 0.167, so each
        // frame closes about a sixth of the remaining gap.
        float lerpSpeed = 5 * timeDelta * pref_cameraSpeed;

        cameraOffsetPercentage += (homeOffsetPercentage - cameraOffsetPercentage) * lerpSpeed;

        float cameraPositionX;

        if (isLandscape())
        {
            // Maps the offset 0..1 onto -7.75..7.75. For example, offset 0.25 gives 15.5*0.25-7.75
            // = -3.875.
            cameraPositionX = CAMERA_X_POSITION + ((CAMERA_X_RANGE_LANDSCAPE * 2) * cameraOffsetPercentage) - (CAMERA_X_RANGE_LANDSCAPE);
        }
        else
        {
            // Maps the offset onto -41..41. For example, offset 0.25 gives 82*0.25-41 = -20.5.
            cameraPositionX = CAMERA_X_POSITION + ((CAMERA_X_RANGE_PORTRAIT * 2) * cameraOffsetPercentage) - (CAMERA_X_RANGE_PORTRAIT);
        }

        cameraPos.set(cameraPositionX, CAMERA_Y_POSITION, CAMERA_Z_POSITION);

        float camLookX = cameraPos.x;
        // The focus point is 100 units straight ahead along +y at the same x and z, so the view
        // never turns, only slides sideways.
        float camLookY = CAMERA_Y_POSITION + 100;
        float camLookZ = cameraPos.z;

        cameraDir.x = camLookX - cameraPos.x;
        cameraDir.y = camLookY - cameraPos.y;

        // Rebuilt every frame with the current aspect ratio, so a rotation takes effect at once.
        // The far plane at 400 covers the background at 50.
        rm.matProject.matrixPerspective(cameraFOV, surfaceAspectRatio(), 1.0f, 400.0f);

        //Now, look at it!
        rm.matCamera.lookAt(cameraPos.x, cameraPos.y, cameraPos.z,  //eye XYZ
                camLookX, camLookY, camLookZ, //focus XYZ
                0, 0, 1);

    }

    /**
     * Round robin over the pool, which advances and then wraps. With six systems it returns
     * 1,2,3,4,5,0,1 and so on, even if an older burst still uses that system.
     */
    private ParticleHeartBurst getNextHeartBurst()
    {
        ++currentHeartBurst;
        if (currentHeartBurst >= particleHeartBurst.length)
        {
            currentHeartBurst = 0;
        }

        return particleHeartBurst[currentHeartBurst];
    }

    public void onTouch(float x, float y)
    {
        // x,y are the screen coordinates of the touch point.
        // The burst origin is set to the coordinates in world space at the given depth.
        if (pref_useHeartBurst)
        {
            // Touches are ignored for 0.25 s after an accepted one.
            if (touchDelay > 0)
            {
                return;
            }

            //Create an object that will live in the world for a while, then remove itself.
            ThingHeartBurst burst = new ThingHeartBurst();

            //Set the origin of the burst
            Utility.adjustScreenPosForDepth(burst.origin, cameraFOV, surfaceWidth(), surfaceHeight(), x, y, 15 - cameraPos.y);
            // The adjust call gives a position relative to the camera at depth 15 (cameraPos.y is
            // 0). Adding the camera position turns it into world space.
            burst.origin.add(cameraPos);

            //Assign a particle system from the pool, never remove systems, just cycle to the next one in turn.
            burst.particleSystem = getNextHeartBurst();

            //enable spawning on particle system, the lifetime handling is all done already
            burst.particleSystem.enableSpawning = true;

            // From here the thing manager updates and renders the burst.
            thingManager.add(burst);

            // Throttles bursts to at most four per second.
            touchDelay = 0.25f;
        }
    }

    private void checkAssetReload()
    {
        // Meshes and textures are all dropped before precacheAssets loads the current set, so
        // stale images do not stay resident.
        if (reloadAssets == true)
        {
            rm.meshManager.unload(rm.gl);
            rm.texManager.unload(rm.gl);
            precacheAssets();
            reloadAssets = false;
        }
    }

    //▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓
    //From GLSurfaceView.Renderer
    //▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓

    @Override
    public void onDrawFrame()
    {
        // Runs first so that textures changed by preferences exist before anything binds them this
        // frame.
        checkAssetReload();

        globalTime.updateTime();
        float timeDelta = globalTime.sTimeDelta;

        // Uses the same delta as everything else, so the touch throttle is in real seconds.
        touchDelay -= timeDelta;

        // Spawning before the update means a new locket is updated, and positioned, in the same
        // frame it appears.
        checkLocketSpawn(timeDelta);
        thingManager.update(timeDelta);

        // Must run before drawing so the projection and camera matrices match this frame.
        updateCameraPosition(timeDelta);

        //Start
        rm.gl.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        //Disable blending so the background is opaque
        rm.gl.glDisable(GLES20.GL_BLEND);

        //Draw background
        renderBackground();

        //Reenable blending for the foreground
        rm.gl.glEnable(GLES20.GL_BLEND);
        // Premultiplied-alpha blending for the objects. The particle classes set their own
        // functions in renderStart, and this line sets it again each frame.
        rm.gl.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        //Render objects
        thingManager.render(rm);

        //Render particles
        renderParticles(timeDelta);
    }

    /**
     * When fancy hearts are off, particleHearts1 is not updated either, so its particles freeze
     * until the option returns. particleHearts2 is updated once and drawn at both side origins.
     */
    private void renderParticles(float timeDelta)
    {
        //Render particle systems
        if (pref_useFancyHearts){
            particleHearts1.update(timeDelta);
            particleHearts1.render(rm, particleOriginCenter);
        }

        particleHearts2.update(timeDelta);
        particleHearts2.render(rm, particleOriginLeft);
        particleHearts2.render(rm, particleOriginRight);
    }

    private void renderBackground()
    {
        // Places the plane 50 units ahead of the camera on the viewing axis at world x 0, so the
        // sliding camera pans across it.
        rm.matModel.setIdentity();
        rm.matModel.translate(0, BACKGROUND_DISTANCE, 0);
        rm.matModel.scale(BG_PADDING * 2, BG_PADDING, BG_PADDING);

        //set up shader program
        ShaderProgram program = rm.shaderManager.getProgram("simple");
        rm.bind(program);
        program.setSample(rm.gl, 12, 0);

        //bind the appropriate texture
        rm.texManager.bindTextureID(rm.gl, pref_background);

        // The plane mesh comes from precacheAssets.
        rm.render(rm.meshManager.getMeshByName(rm.gl, "plane_16x16"));
    }

    //▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓
    //Object Spawning
    //▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓

    private void checkLocketSpawn(float timeDelta)
    {
        //Check to spawn objects
        if (pref_useLockets)
        {
            // Up to three lockets at once. The draw in [0, frequency) falls below timeDelta with a
            // chance of about timeDelta/frequency. For frequency 5 at 30 fps that is 1/150 per
            // frame, which is about one locket every 5 s.
            int count = thingManager.countByTargetname("locket");
            if ((count < 3) &&
                    (GlobalRand.floatRange(0, pref_locketFrequency) < timeDelta))
            {
                spawnLocket();
            }
        }
    }

    private void spawnLocket()
    {
        ThingLocket locket = new ThingLocket(pref_locketImage, pref_locketRatio);

        // Lockets spread 20% wider than the portrait camera sweep (-49.2..49.2). They start at
        // depth 25 and below the view center, because z is up.
        float xPos = GlobalRand.floatRange(-CAMERA_X_RANGE_PORTRAIT, CAMERA_X_RANGE_PORTRAIT);
        locket.origin.x = xPos * 1.2f;
        locket.origin.y = 25;
        locket.origin.z = -17;

        thingManager.add(locket);
    }

    //▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓
    //Preferences
    //▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓▓

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key)
    {
        //key could be null if they call onSharedPreferenceChanged directly.
        Log.v(VersionDefinition.TAG, "Wallpaper Preference Changed: " + key);

        //Make sure we have the images loaded.
        backgroundFromPrefs(prefs);

        cameraSpeedFromPrefs(prefs);

        heartImagesFromPrefs(prefs);

        // These defaults (false) differ from the field initializers (true). After the constructor
        // runs, the preference values win.
        pref_useHeartBurst = prefs.getBoolean("pref_useheartburst", false);
        pref_useFancyHearts = prefs.getBoolean("pref_usefancyhearts", true);
        pref_useLockets = prefs.getBoolean("pref_uselockets", false);

        if (pref_useLockets)
        {
            // Setting exactly the locket image key forces a reload even when the path is
            // unchanged. While lockets are off, their image and frequency are not read until they
            // are turned on again.
            locketImageFromPrefs(prefs, (key != null) && key.contentEquals("pref_locketimage"));

            locketFrequencyFromPrefs(prefs);
        }
    }

    /**
     * A custom background is used only when it is enabled and the file exists or is already
     * loaded. Otherwise the stock choice is used. Only an actual change flags a reload.
     */
    public void backgroundFromPrefs(SharedPreferences prefs)
    {
        boolean customBG = prefs.getBoolean("pref_usecustombg", false);
        String svalue = prefs.getString("pref_custombg", WallpaperSettings.DEFAULT_BACKGROUND);
        if ((customBG == false) || (rm.texManager.fileExistsOrIsLoaded(svalue) == false))
        {
            svalue = prefs.getString("pref_background", WallpaperSettings.DEFAULT_BACKGROUND);

        }

        if (svalue.contentEquals(pref_background) == false)
        {
            pref_background = svalue;
            reloadAssets = true;
        }
    }

    private void locketImageFromPrefs(SharedPreferences prefs, boolean forceRefresh)
    {
        String svalue = prefs.getString("pref_locketimage", WallpaperSettings.DEFAULT_LOCKETIMAGE);

        // If the chosen file is not available, the default image is used so lockets always have a
        // texture.
        if (rm.texManager.fileExistsOrIsLoaded(svalue) == false)
        {
            //Not ready, try another image
            svalue = WallpaperSettings.DEFAULT_LOCKETIMAGE;
        }

        if ((pref_locketImage.contentEquals(svalue) == false) || forceRefresh)
        {
            pref_locketImage = svalue;
            reloadAssets = true;
            // The default image uses its fixed ratio. Any other image has its ratio measured by
            // the texture manager.
            if (pref_locketImage.contentEquals(WallpaperSettings.DEFAULT_LOCKETIMAGE))
            {
                pref_locketRatio = WallpaperSettings.DEFAULT_LOCKET_RATIO;
            }
            else
            {
                pref_locketRatio = rm.texManager.getImageRatio(pref_locketImage);
            }
        }
    }

    private void locketFrequencyFromPrefs(SharedPreferences prefs)
    {
        String svalue = prefs.getString("pref_locketfrequency", WallpaperSettings.DEFAULT_LOCKET_FREQUENCY);
        // Float.parseFloat throws NumberFormatException on a non-numeric value.
        // This inverts the setting so larger values spawn more often. Example: 13 gives 8 seconds
        // and 20 gives 1 second.
        pref_locketFrequency = 21 - Float.parseFloat(svalue);

    }

    private void heartImagesFromPrefs(SharedPreferences prefs)
    {
        // The two images are checked separately, and either change flags a reload.
        String svalue = prefs.getString("pref_hearts2image", WallpaperSettings.DEFAULT_HEARTS2IMAGE);

        if (svalue.contentEquals(pref_hearts2Image) == false)
        {
            pref_hearts2Image = svalue;
            reloadAssets = true;
        }

        svalue = prefs.getString("pref_heartburstimage", WallpaperSettings.DEFAULT_HEARTBURSTIMAGE);

        if (svalue.contentEquals(pref_heartBurstImage) == false)
        {
            pref_heartBurstImage = svalue;
            reloadAssets = true;
        }

    }

    private void cameraSpeedFromPrefs(SharedPreferences prefs)
    {
        String svalue = prefs.getString("pref_cameraspeed", "1");

        // Maps "0" to 0.5, "1" to 1.0 and "3" to 2.0. Float.parseFloat throws
        // NumberFormatException on a non-numeric string.
        pref_cameraSpeed = (Float.parseFloat(svalue) * 0.5f) + 0.5f;
    }
}

/*
 * Builds a Filament rendering stack for a fixed viewport size and later tears it down. The
 * constructor first picks a device tier from total RAM and the GL renderer string, then maps the
 * tier to MSAA and effect settings. Next it creates the engine, renderer, scene, view and camera,
 * adds three lights and a fallback indirect light, and configures the view. It then attaches color
 * grading and finally builds the glTF asset and resource loaders. destroy releases those objects
 * back through the engine, with the engine last. The buffer pool, texture cache, frame channel,
 * handler and frame callback are only created here.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Choreographer;

import com.google.android.filament.Camera;
import com.google.android.filament.ColorGrading;
import com.google.android.filament.Engine;
import com.google.android.filament.EntityManager;
import com.google.android.filament.IndirectLight;
import com.google.android.filament.LightManager;
import com.google.android.filament.Renderer;
import com.google.android.filament.Scene;
import com.google.android.filament.SwapChain;
import com.google.android.filament.ToneMapper;
import com.google.android.filament.View;
import com.google.android.filament.gltfio.AssetLoader;
import com.google.android.filament.gltfio.ResourceLoader;
import com.google.android.filament.gltfio.UbershaderProvider;

import kotlinx.coroutines.CoroutineScopeKt;

public final class FilamentSceneRenderer {
    public final Context context;
    public final int width;
    public final int height;
    public final SceneResources sceneResources;
    public final Environment environment;
    public Engine engine;
    public Renderer renderer;
    public Scene scene;
    public View view;
    public UbershaderProvider ubershaderProvider;
    public AssetLoader assetLoader;
    public ResourceLoader resourceLoader;
    public Camera camera;
    public int cameraEntity;
    public SwapChain swapChain;
    public final BufferPool bufferPool;
    public final TextureCache textureCache;
    public final CoroutineChannel frameBuffers;
    public final QualitySettings qualitySettings;
    public final DeviceTier deviceTier;
    public final ScopeHandle coroutineScope;
    public final Choreographer choreographer;
    public final Handler handler;
    public final FrameCallback frameCallback;
    public FrameScheduler frameScheduler;
    public boolean ready;
    public final AssetHolder assetHolder = new AssetHolder();
    public final EntityHighlighter highlighter = new EntityHighlighter();
    public final NavigationGraph navigation = new NavigationGraph();
    public final InteractionState interactionState = new InteractionState();

    /**
     * context must not be null and must provide ACTIVITY_SERVICE. In this constructor, width and
     * height are used only for the camera setup.
     */
    public FilamentSceneRenderer(Context context, int width, int height) {
        context.getClass();
        this.context = context;
        this.width = width;
        this.height = height;
        this.sceneResources = new SceneResources();
        Environment env = new Environment();
        float[] background = new float[4];
        background[0] = 0.92f;
        background[1] = 0.92f;
        background[2] = 0.92f;
        background[3] = 1.0f;
        env.backgroundColor = background;
        this.environment = env;
        this.frameBuffers = new CoroutineChannel(20);
        this.textureCache = new TextureCache();
        this.bufferPool = new BufferPool(10);
        this.choreographer = Choreographer.getInstance();
        this.frameCallback = new FrameCallback(this);
        this.handler = new Handler(Looper.getMainLooper());
        // The scope runs on the computation dispatcher with its own job element, and destroy
        // cancels it.
        this.coroutineScope = Equality.createScope(ScopeDispatchers.computation.plus(new JobElement()));
        Object systemService = context.getSystemService(Context.ACTIVITY_SERVICE);
        systemService.getClass();
        ActivityManager am = (ActivityManager) systemService;
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memInfo);
        // Rounded up to whole GiB, so a device reporting 7.9 GiB counts as 8 and reaches the 8 GB
        // high-end threshold.
        long ramGb = (memInfo.totalMem + 1073741823L) / 1073741824L;
        // HIGH_END needs at least 8 rounded GiB and a GPU string that contains one of the three
        // listed prefixes. Below 4 GiB is LOW_END, and everything else is MID_RANGE, including 8
        // GiB with any other GPU. Because of the rounding, 3.5 GiB counts as 4 and is MID_RANGE. A
        // null renderer string becomes empty, which rules out HIGH_END.
        DeviceTier tier;
        try {
            String glRenderer = GLES20.glGetString(GLES20.GL_RENDERER);
            String gpu = glRenderer != null ? glRenderer : "";
            Log.d("DeviceCapability", "GPU: " + gpu + ", RAM: " + ramGb + "GB");
            if (ramGb >= 8 && (Strings.contains(gpu, "Adreno 6") || Strings.contains(gpu, "Mali-G7") || Strings.contains(gpu, "Mali-G8"))) {
                tier = DeviceTier.HIGH_END;
            } else if (ramGb < 4) {
                tier = DeviceTier.LOW_END;
            } else {
                tier = DeviceTier.MID_RANGE;
            }
        } catch (Exception e) {
            String msg = e.getMessage();
            Diagnostics.logWarning("GPU detection failed, defaulting to MID_RANGE: ", msg, "DeviceCapability");
            tier = DeviceTier.MID_RANGE;
        }
        this.deviceTier = tier;
        QualitySettings qs;
        // Tier ordinals 0 and 1 both get 2 samples with both flags off, and ordinal 2 gets 4
        // samples with both flags on. Any other ordinal throws.
        int tierOrdinal = this.deviceTier.ordinal();
        if (tierOrdinal == 0) {
            qs = new QualitySettings(2, false, false);
        } else if (tierOrdinal == 1) {
            qs = new QualitySettings(2, false, false);
        } else if (tierOrdinal == 2) {
            qs = new QualitySettings(4, true, true);
        } else {
            Errors.noWhenBranchMatched();
            throw null;
        }
        this.qualitySettings = qs;
        Log.d("FilamentRenderer", "Device: " + deviceTier + ", MSAA: " + qualitySettings.msaaSamples + "x, scale: 1.0x");

        // The builder handle is wrapped in a NativeHandle that is not stored. An engine address of
        // zero means creation failed, and the constructor throws.
        long engineBuilder = Engine.b();
        new NativeHandle(engineBuilder, 1);
        long engineAddr = Engine.a(engineBuilder);
        if (engineAddr == 0L) {
            CoroutineErrors.fail("Couldn't create Engine");
            throw null;
        }
        Engine newEngine = new Engine(engineAddr);
        this.engine = newEngine;
        this.renderer = newEngine.f();
        this.scene = newEngine.g();
        View viewHandle = newEngine.i();
        // The view is bound to the scene before the camera exists, and the camera is attached to
        // it just after.
        viewHandle.q(this.scene);
        this.view = viewHandle;
        EntityManager entityManager = EntityManagerHolder.entityManager;
        // The camera lives on a new entity from the shared EntityManager, and destroy removes that
        // entity.
        this.cameraEntity = entityManager.a();
        Camera newCamera = this.camera = newEngine.e(this.cameraEntity);
        View cameraView = this.view;
        if (cameraView != null) {
            cameraView.j(newCamera);
        }
        Camera camera = this.camera;
        if (camera != null) {
            // configure receives the viewport size, which is why width and height are assigned
            // first.
            this.sceneResources.configure(camera, this.width, this.height);
            this.sceneResources.attach(camera);
            camera.c();
        }

        Scene theScene = this.scene;
        theScene.getClass();
        env.getClass();

        // Sun light
        env.sunLight = entityManager.a();
        // Each of the three lights follows the same steps with its own fixed values: a new entity,
        // a builder of type 1 set by three calls, a build against the engine's native object, and
        // then addition to the scene.
        long sunBuilder = LightManager.f(1);
        new NativeHandle(sunBuilder, 4);
        LightManager.c(sunBuilder, 1.0F, 1.0F, 1.0F);
        LightManager.e(sunBuilder, 250000.0F);
        LightManager.d(sunBuilder, 0.0F, -1.0F, -0.3F);
        LightManager.b(sunBuilder);
        int sunEntity = env.sunLight;
        // If the build fails, construction throws, and the entity allocated just before is never
        // added to the scene.
        if (!LightManager.a(sunBuilder, sunEntity, newEngine.getNativeObject())) {
            CoroutineErrors.fail("Couldn't create Light component for entity " + sunEntity + ", see log.");
            throw null;
        }
        theScene.a(env.sunLight);

        // Fill light
        env.fillLight = entityManager.a();
        long fillBuilder = LightManager.f(1);
        new NativeHandle(fillBuilder, 4);
        LightManager.c(fillBuilder, 0.9F, 0.9F, 1.0F);
        LightManager.e(fillBuilder, 100000.0F);
        LightManager.d(fillBuilder, 1.0F, 0.0F, 0.0F);
        LightManager.b(fillBuilder);
        int fillEntity = env.fillLight;
        if (!LightManager.a(fillBuilder, fillEntity, newEngine.getNativeObject())) {
            CoroutineErrors.fail("Couldn't create Light component for entity " + fillEntity + ", see log.");
            throw null;
        }
        theScene.a(env.fillLight);

        // Accent light
        env.accentLight = entityManager.a();
        long accentBuilder = LightManager.f(1);
        new NativeHandle(accentBuilder, 4);
        LightManager.c(accentBuilder, 1.0F, 1.0F, 0.9F);
        LightManager.e(accentBuilder, 80000.0F);
        LightManager.d(accentBuilder, -0.5F, 0.5F, 1.0F);
        LightManager.b(accentBuilder);
        int accentEntity = env.accentLight;
        if (!LightManager.a(accentBuilder, accentEntity, newEngine.getNativeObject())) {
            CoroutineErrors.fail("Couldn't create Light component for entity " + accentEntity + ", see log.");
            throw null;
        }
        theScene.a(env.accentLight);

        // Unlike a light failure, a failure here is only logged. environment.indirectLight then
        // stays null, which destroy checks before releasing it.
        try {
            long indirectBuilder = IndirectLight.b();
            new NativeHandle(indirectBuilder, 3);
            IndirectLight.d(indirectBuilder);
            // Fallback indirect light: a uniform white ambient term, all other coefficients zero
            IndirectLight.e(indirectBuilder,
                    new float[]{1.0F, 1.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F});
            long indirectLightAddress = IndirectLight.a(indirectBuilder, newEngine.getNativeObject());
            if (indirectLightAddress == 0L) {
                throw new IllegalStateException("Couldn't create IndirectLight");
            }
            IndirectLight indirectLight = new IndirectLight(indirectLightAddress);
            env.indirectLight = indirectLight;
            theScene.d(indirectLight);
        } catch (Exception exc) {
            String excMsg = exc.getMessage();
            Diagnostics.logWarning("Could not create fallback indirect light: ", excMsg, "EnvironmentLoader");
        }

        // Option objects the view has not yet created are first filled with defaults. Each is then
        // adjusted from the tier and passed back to the view.
        View configuredView = this.view;
        if (configuredView != null) {
            configuredView.g();
            QualityOptions renderQuality = configuredView.c();
            renderQuality.getClass();
            renderQuality.quality = 3;
            configuredView.m(renderQuality);
            // The default multisample options are off with 4 samples. enabled then follows samples
            // > 0, so the tier values 2 and 4 both turn it on.
            if (configuredView.h == null) {
                MultiSampleOptions defaults = new MultiSampleOptions();
                defaults.enabled = false;
                defaults.sampleCount = 4;
                configuredView.h = defaults;
            }
            MultiSampleOptions msaa = configuredView.h;
            int samples = this.qualitySettings.msaaSamples;
            msaa.enabled = samples > 0;
            msaa.sampleCount = samples;
            configuredView.n(msaa);
            EffectOptions effect = configuredView.a();
            effect.enabled = false;
            // The effect stays disabled here, and only its quality depends on the tier: 3 for
            // HIGH_END, 1 otherwise.
            effect.quality = this.deviceTier == DeviceTier.HIGH_END ? 3 : 1;
            configuredView.f(effect);
            ToggleOptions toggle = configuredView.b();
            toggle.enabled = false;
            configuredView.i(toggle);
            if (configuredView.g == null) {
                configuredView.g = new ViewSettings(18);
            }
            ViewSettings settings = configuredView.g;
            settings.getClass();
            configuredView.r(settings);
            configuredView.l();
            configuredView.h(env.viewModeFlag ? 1 : 2);
            if (configuredView.d == null) {
                QualityOptions defaultQuality = new QualityOptions(0);
                defaultQuality.quality = 3;
                configuredView.d = defaultQuality;
            }
            QualityOptions tierQuality = configuredView.d;
            // Tiers other than HIGH_END drop to quality 2, and HIGH_END keeps the default 3.
            tierQuality.quality = this.deviceTier != DeviceTier.HIGH_END ? 2 : 3;
            configuredView.p(tierQuality);
            Renderer currentRenderer = this.renderer;
            if (currentRenderer != null) {
                // Runs only when the renderer created above exists, after env already holds the
                // background color.
                env.applyTo(currentRenderer);
            }
        }

        Scene scene = this.scene;
        if (scene != null) {
            scene.e(null);
        }
        View view = this.view;
        if (view != null) {
            view.o();
        }
        // This later block turns MSAA on again with the tier's sample count.
        view = this.view;
        if (view != null) {
            if (view.h == null) {
                MultiSampleOptions defaults = new MultiSampleOptions();
                defaults.enabled = false;
                defaults.sampleCount = 4;
                view.h = defaults;
            }
            MultiSampleOptions msaaOpts = view.h;
            // enabled is forced to true whatever the sample count, overriding the samples > 0 rule
            // above. This is the multisample state the view ends with.
            msaaOpts.enabled = true;
            msaaOpts.sampleCount = this.qualitySettings.msaaSamples;
            view.n(msaaOpts);
        }
        view = this.view;
        if (view != null) {
            // Color grading is built with a tone mapper handle. A zero tone-mapper handle or a
            // zero grading address makes the constructor throw.
            long gradingHandle = ColorGrading.c();
            new NativeHandle(gradingHandle, 0);
            long tonemapperHandle = new ToneMapperHandle(ToneMapper.a()).handle;
            if (tonemapperHandle == 0L) {
                CoroutineErrors.fail("Calling method on destroyed ToneMapper");
                throw null;
            }
            ColorGrading.b(gradingHandle, tonemapperHandle);
            long gradingAddress = ColorGrading.a(gradingHandle, newEngine.getNativeObject());
            if (gradingAddress == 0L) {
                CoroutineErrors.fail("Couldn't create ColorGrading");
                throw null;
            }
            ColorGrading grading = new ColorGrading();
            grading.a = gradingAddress;
            view.k(grading);
        }
        // The loaders are created last and all share the engine. The asset loader also takes the
        // ubershader provider and the shared EntityManager.
        this.ubershaderProvider = new UbershaderProvider(newEngine);
        this.assetLoader = new AssetLoader(newEngine, this.ubershaderProvider, EntityManagerHolder.entityManager);
        this.resourceLoader = new ResourceLoader(newEngine);
    }

    /**
     * Clears sceneResources, cancels the coroutine scope and releases the loaders, the lights, the
     * camera, view, scene and renderer, and last the engine.
     */
    public final void destroy() {
        this.sceneResources.clear();
        // The coroutine scope is cancelled before any native object is released.
        CoroutineScopeKt.cancel(this.coroutineScope, null);
        // The loaders go first, and the asset loader is released before the ubershader provider it
        // was built with.
        this.resourceLoader.destroy();
        this.assetLoader.destroy();
        this.ubershaderProvider.destroy();
        Engine engine = this.engine;
        // Each light and camera entity created in the constructor is destroyed through the engine.
        // The indirect light exists only if its creation succeeded, hence the null check.
        engine.destroyEntity(this.environment.sunLight);
        engine.destroyEntity(this.environment.fillLight);
        engine.destroyEntity(this.environment.accentLight);
        engine.destroyEntity(this.cameraEntity);
        if (this.environment.indirectLight != null) {
            engine.destroyIndirectLight(this.environment.indirectLight);
        }
        engine.destroyView(this.view);
        engine.destroyScene(this.scene);
        engine.destroyRenderer(this.renderer);
        // The engine is destroyed last, because every object above was created from it and is
        // released through it.
        engine.destroy();
    }
}

/*
 * Installs an EGL context factory and config chooser on a map GL surface view, so rendering gets
 * an OpenGL ES 2 context on a config with at least 16 depth bits and 8 stencil bits. The surface
 * calls chooseConfig, which uses selectConfigSpec to count matches (multisampled first, then not),
 * fetches that many configs, and scans them in findMatchingConfig for exact colour sizes. If
 * RGB565 finds nothing, the chooser switches its own colour fields to RGB888 and repeats, and that
 * change stays in the instance.
 */
package app.db.orm;

import com.autonavi.base.amap.api.mapcore.IGLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public final class EglSurfaceConfigurator {

  public static void configure(IGLSurfaceView glSurfaceView) {
    glSurfaceView.setEGLContextFactory(new EglContextFactory());
    glSurfaceView.setEGLConfigChooser(new EglConfigChooser());
  }

  public static final class ConfigSpec {
    public int[] attribs = null;
    public int[] configCount = new int[1];
  }

  public static final class EglConfigChooser extends
      GlConfigChooser {
    /**
     * Static, so it is shared by every chooser; it goes in as the EGL_RENDERABLE_TYPE value of
     * each attribute list.
     */
    public static int renderableType = 4;
    /**
     * One-element output buffer reused by getConfigAttrib, so each query overwrites the previous
     * value.
     */
    public int[] attribValue;
    public int blueSize;
    public int depthSize;
    public int greenSize;
    public int redSize;
    public int stencilSize;
    public int alphaSize;

    /**
     * Defaults ask for RGB565 with no alpha.
     */
    public EglConfigChooser() {
      attribValue = new int[1];
      redSize = 5;
      greenSize = 6;
      blueSize = 5;
      alphaSize = 0;
      depthSize = 16;
      stencilSize = 8;
    }

    public int getConfigAttrib(EGL10 egl, EGLDisplay display,
        EGLConfig config, int attribute) {
      // A failed query yields 0, which fails the depth and stencil minimums and matches a colour
      // channel only when the requested size is 0, as alpha is.
      if (egl.eglGetConfigAttrib(display, config, attribute, attribValue))
        return attribValue[0];
      else
        return 0;
    }

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
      ConfigSpec configSpec = selectConfigSpec(egl, display);
      if (configSpec == null || configSpec.attribs == null) {
        return null;
      }

      // The count from selectConfigSpec sizes the array, and eglChooseConfig then fills it and may
      // rewrite configCount.
      int matchingConfigsCount = configSpec.configCount[0];
      EGLConfig[] matchingConfigs = new EGLConfig[matchingConfigsCount];
      egl.eglChooseConfig(display, configSpec.attribs, matchingConfigs,
          matchingConfigsCount, configSpec.configCount);

      EGLConfig chosenConfig = findMatchingConfig(egl, display, matchingConfigs);

      if (chosenConfig == null) {
        // Fall back to an RGB888 configuration
        redSize = 8;
        greenSize = 8;
        blueSize = 8;

        configSpec = selectConfigSpec(egl, display);
        if (configSpec == null || configSpec.attribs == null) {
          return null;
        }

        matchingConfigsCount = configSpec.configCount[0];
        matchingConfigs = new EGLConfig[matchingConfigsCount];
        egl.eglChooseConfig(display, configSpec.attribs, matchingConfigs,
            matchingConfigsCount, configSpec.configCount);
        chosenConfig = findMatchingConfig(egl, display, matchingConfigs);
      }

      return chosenConfig;
    }

    public EGLConfig findMatchingConfig(EGL10 egl, EGLDisplay display,
        EGLConfig[] configs) {

      for (EGLConfig config : configs) {
        int config_depthSize = getConfigAttrib(egl, display, config,
            EGL10.EGL_DEPTH_SIZE);
        int config_stencilSize = getConfigAttrib(egl, display, config,
            EGL10.EGL_STENCIL_SIZE);

        // Depth and stencil are minimums but colour sizes must match exactly, and the first match
        // in array order wins; for example, depth 24, stencil 8, RGB565, alpha 0 passes, while an
        // RGB888 config fails the first pass.
        if (config_depthSize >= depthSize
            && config_stencilSize >= stencilSize) {

          int config_red = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE);
          int config_green = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE);
          int config_blue = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE);
          int config_alpha = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE);

          if (config_red == redSize && config_green == greenSize
              && config_blue == blueSize && config_alpha == alphaSize) {

            return config;
          }
        }
      }

      return null;
    }

    public ConfigSpec selectConfigSpec(EGL10 egl, EGLDisplay display) {
      ConfigSpec configSpec = new ConfigSpec();

      configSpec.attribs = buildAttribList(true);
      // A null array with size 0 only counts matches into configCount[0].
      egl.eglChooseConfig(display, configSpec.attribs, null, 0, configSpec.configCount);

      // When no multisampled config exists, the list is rebuilt with EGL_SAMPLE_BUFFERS 0; if that
      // also finds none, chooseConfig returns null.
      if (configSpec.configCount[0] <= 0) {
        configSpec.attribs = buildAttribList(false);
        egl.eglChooseConfig(display, configSpec.attribs, null, 0, configSpec.configCount);

        if (configSpec.configCount[0] <= 0) {
          return null;
        }
      }

      return configSpec;
    }

    /**
     * Builds attribute and value pairs ending in EGL_NONE; EGL treats these sizes as lower bounds,
     * which is why findMatchingConfig rechecks colour exactly.
     */
    public int[] buildAttribList(boolean multisample) {
      return new int[] {
          EGL10.EGL_RED_SIZE, redSize,
          EGL10.EGL_GREEN_SIZE, greenSize,
          EGL10.EGL_BLUE_SIZE, blueSize,
          EGL10.EGL_ALPHA_SIZE, alphaSize,
          EGL10.EGL_DEPTH_SIZE, depthSize,
          EGL10.EGL_STENCIL_SIZE, stencilSize,
          EGL10.EGL_SAMPLE_BUFFERS, multisample ? 1 : 0,
          EGL10.EGL_RENDERABLE_TYPE, renderableType,
          EGL10.EGL_NONE
      };
    }
  }

  public static final class EglContextFactory extends GlContextFactory {
    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display,
        EGLConfig config) {
      try {
        // 12440 is EGL_CONTEXT_CLIENT_VERSION, requesting an OpenGL ES 2 context
        int[] attrib_list = { 12440, 2, EGL10.EGL_NONE };

        return egl.eglCreateContext(display,
            config,
            EGL10.EGL_NO_CONTEXT,
            attrib_list);
      } catch (Throwable e) {
        e.printStackTrace();
        return null;
      }
    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display,
        EGLContext context) {
      egl.eglDestroyContext(display, context);
    }
  }

}

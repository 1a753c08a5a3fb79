package app.db.orm;

import android.opengl.GLSurfaceView;

import com.amap.api.mapcore.util.cv;
import com.amap.api.mapcore.util.m;

/**
 * Adds no members; it only joins GLSurfaceView.EGLConfigChooser with m.e.
 */
public class GlConfigChooser extends cv implements GLSurfaceView.EGLConfigChooser, m.e
{
}

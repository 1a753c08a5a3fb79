package app.db.orm;

import android.opengl.GLSurfaceView;

import com.amap.api.mapcore.util.cw;
import com.amap.api.mapcore.util.m;

/**
 * Adds no members; it only joins GLSurfaceView.EGLContextFactory with m.f.
 */
public class GlContextFactory extends cw implements GLSurfaceView.EGLContextFactory, m.f
{
}

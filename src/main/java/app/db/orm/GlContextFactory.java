package app.db.orm;

import android.opengl.GLSurfaceView;

import com.amap.api.mapcore.util.m;

/**
 * Adds no members; it only joins GLSurfaceView.EGLContextFactory with m.Oo0.
 */
public class GlContextFactory implements GLSurfaceView.EGLContextFactory, m.Oo0
{
}

/*
 * Device stand-in: replaces Android's native EGL context on the test classpath, since Robolectric
 * has no GPU. It only carries a handle.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
	final long handle;

	public EGLContextImpl(long handle) {
		this.handle = handle;
	}

	/**
	 * Null here; the real context gives its GL.
	 */
	@Override
	public GL getGL() {
		return null;
	}
}

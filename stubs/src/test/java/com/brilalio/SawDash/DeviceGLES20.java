/*
 * Device stand-in: Robolectric's GLES20 shadow hands out ids; this adds the answers libGDX reads
 * back from a GPU (shaders compile and link, no extensions).
 */
package com.brilalio.SawDash;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.nio.IntBuffer;

@Implements(GLES20.class)
public class DeviceGLES20 extends ShadowGLES20 {
	/**
	 * Any pname but GL_COMPILE_STATUS reads 0, unlike a driver.
	 */
	@Implementation
	protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
		params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? 1 : 0);
	}

	@Implementation
	protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
		params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? 1 : 0);
	}

	@Implementation
	protected static String glGetString(int name) {
		return "";
	}
}

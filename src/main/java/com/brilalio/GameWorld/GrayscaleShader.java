/*
 * Renders sprites in grayscale by pairing a pass-through vertex shader with a fragment shader that
 * replaces each pixel's colour by its weighted luminance and keeps its alpha.
 */
package com.brilalio.GameWorld;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class GrayscaleShader {

	static String vertexShader =
			  "attribute vec4 a_position;    \n"
			+ "attribute vec4 a_color;       \n"
			+ "attribute vec2 a_texCoord0;   \n"
			+ "uniform mat4 u_projTrans;     \n"
			+ "varying vec4 v_color;         \n"
			+ "varying vec2 v_texCoords;     \n"
			+ "void main()                  \n"
			+ "{                            \n"
			+ "   v_color = a_color;         \n"
			+ "   v_texCoords = a_texCoord0; \n"
			+ "   gl_Position = u_projTrans * a_position;  \n"
			+ "}                            \n";
    /**
     * The tint is multiplied by the texel, then the weights favour green, so pure red (1,0,0)
     * becomes gray 0.299 and pure green 0.587.
     */
    static String fragmentShader =
    		  "precision mediump float;\n"
    		+ "varying vec4 v_color;\n"
    		+ "varying vec2 v_texCoords;\n"
    		+ "uniform sampler2D u_texture;\n"
    		+ "void main()                                  \n"
    		+ "{                                            \n"
    		+ "  vec4 color = v_color * texture2D(u_texture, v_texCoords);\n"
    		+ "  float gray = dot(color.rgb, vec3(0.299, 0.587, 0.114));\n"
    		+ "  gl_FragColor = vec4(gray, gray, gray, color.a);\n"
    		+ "}";

    /**
     * Built when the class is first initialised, so that first access must happen once a GL
     * context exists.
     */
    public static ShaderProgram grayscaleShader = new ShaderProgram(GrayscaleShader.vertexShader, GrayscaleShader.fragmentShader);
}

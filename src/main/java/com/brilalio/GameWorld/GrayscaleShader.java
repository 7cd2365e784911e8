package com.brilalio.GameWorld;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * Holds one shader program built from the two sources below; the program is created once when this
 * class is first loaded, so a GL context must already exist.
 */
public class GrayscaleShader {

	static String vertexShader =
			  "attribute vec4 a_position;    \n"
			+ "void main()                  \n"
			+ "{                            \n"
			+ "   gl_Position = a_position;  \n"
			+ "}                            \n";
    static String fragmentShader =
    		  "precision mediump float;\n"
    		+ "void main()                                  \n"
    		+ "{                                            \n"
    		+ "  gl_FragColor = vec4 ( 1.0, 0.0, 0.0, 1.0 );\n"
    		+ "}";

    public static ShaderProgram grayscaleShader = new ShaderProgram(GrayscaleShader.vertexShader, GrayscaleShader.fragmentShader);
}

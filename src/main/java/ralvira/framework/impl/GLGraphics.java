/*
 * Holds the current GL and two fixed sizes; touchCheck and RKGraphic use them to convert between
 * logical units and display pixels.
 */
package ralvira.framework.impl;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.opengles.GL10;

/**
 * The GL of the current surface, the logical size that the game draws in and the display's size
 * in pixels.
 */
public class GLGraphics {
	/**
	 * Null until setGL is called; the tests see a new one after a pause and resume.
	 */
	GL10 gl;
	final int width, height, dispWidth, dispHeight;

	GLGraphics(GLSurfaceView glView, int width, int height, int dispWidth, int dispHeight) {
		this.width = width;
		this.height = height;
		this.dispWidth = dispWidth;
		this.dispHeight = dispHeight;
	}

	public GL10 getGL() {
		return gl;
	}

	void setGL(GL10 gl) {
		this.gl = gl;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getDispWidth() {
		return dispWidth;
	}

	public int getDispHeight() {
		return dispHeight;
	}
}

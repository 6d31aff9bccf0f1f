/*
 * Batches textured quads and draws them with OpenGL ES 1. Each frame, begin clears the screen and
 * sets a top-left logical projection. drawSprite then queues quads until the texture or alpha
 * changes or the batch fills, and end flushes the queue and lays the fade over everything. All
 * state is static, shared by every screen, and reset by setup.
 */
package lib.ruckygames;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import ralvira.framework.gl.Texture;
import ralvira.framework.gl.TextureRegion;
import ralvira.framework.impl.GLGraphics;

/**
 * Draws sprites in the screen's logical units. Sprites of one texture and alpha are batched, up to
 * the number that the screen asked for, and drawn together.
 */
public class RKGraphic {
	private static GLGraphics glGraphics;
	/* x, y, u, v of the two triangles of each sprite */
	private static FloatBuffer vertices;
	private static int max, count;
	private static Texture texture;
	private static float alpha;

	static void setup(GLGraphics graphics, int sprites) {
		glGraphics = graphics;
		max = sprites;
		count = 0;
		// Each sprite takes six vertices of four floats of four bytes, so 64 sprites take 6144
		// bytes; the buffer is direct and in native order, as GL requires.
		vertices = ByteBuffer.allocateDirect(sprites * 6 * 4 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	/** The GL state for 2D sprites with alpha. */
	public static void Init() {
		GL10 gl = glGraphics.getGL();
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}

	/** Clears the screen and sets the 2D camera over the logical screen. */
	static void begin() {
		GL10 gl = glGraphics.getGL();
		// The viewport covers the display pixels while the projection spans the logical size, so
		// GL scales one to the other.
		gl.glViewport(0, 0, glGraphics.getDispWidth(), glGraphics.getDispHeight());
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Putting the top at 0 makes y grow downward, as in the layout and in touches.
		gl.glOrthof(0, glGraphics.getWidth(), glGraphics.getHeight(), 0, 1, -1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	/** Draws what is batched, then a black screen at the fade's alpha over it. */
	static void end(float fade) {
		flush();
		if (fade <= 0)
			return;
		GL10 gl = glGraphics.getGL();
		// The vertex buffer is empty after flush; the zero texture coordinates go unused once
		// texturing is off.
		put(0, 0, glGraphics.getWidth(), glGraphics.getHeight(), 0, 0, 0, 0);
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glColor4f(0, 0, 0, fade);
		draw(gl, 1);
		gl.glEnable(GL10.GL_TEXTURE_2D);
	}

	/** The sprite at its region's size halved into layout units, centred on pos. */
	public static void drawSprite(TextureRegion region, CPoint pos) {
		drawSprite(region, pos, 1);
	}

	public static void drawSprite(TextureRegion region, CPoint pos, float alpha) {
		drawSprite(region, pos, new CPoint(region.width / 2, region.height / 2), alpha);
	}

	/** The sprite at size, in layout units, centred on pos. */
	public static void drawSprite(TextureRegion region, CPoint pos, CPoint size) {
		drawSprite(region, pos, size, 1);
	}

	private static void drawSprite(TextureRegion region, CPoint pos, CPoint size, float a) {
		// Keeps each draw call to one texture and one alpha, and keeps the buffer from ever
		// holding more than max sprites.
		if (region.texture != texture || a != alpha || count == max)
			flush();
		texture = region.texture;
		alpha = a;
		// Sizes are in layout units: a 128-pixel region gives 64, which scales to 96 at gwidth
		// 480, so the quad spans pos ±48.
		float w = RKLib.scale(size.x) / 2f, h = RKLib.scale(size.y) / 2f;
		put(pos.x - w, pos.y - h, pos.x + w, pos.y + h, region.u1, region.v1, region.u2, region.v2);
		count++;
	}

	private static void put(float x1, float y1, float x2, float y2, float u1, float v1, float u2, float v2) {
		vertices.put(new float[] { x1, y1, u1, v1, x2, y1, u2, v1, x2, y2, u2, v2,
				x1, y1, u1, v1, x2, y2, u2, v2, x1, y2, u1, v2 });
	}

	private static void flush() {
		if (count == 0)
			return;
		GL10 gl = glGraphics.getGL();
		texture.bind();
		gl.glColor4f(1, 1, 1, alpha);
		draw(gl, count);
		count = 0;
	}

	private static void draw(GL10 gl, int sprites) {
		vertices.position(0);
		// A stride of 16 bytes is one vertex; positions start at float 0 and texture coordinates
		// at float 2.
		gl.glVertexPointer(2, GL10.GL_FLOAT, 16, vertices);
		vertices.position(2);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 16, vertices);
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, sprites * 6);
		vertices.clear();
	}
}

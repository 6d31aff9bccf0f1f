/*
 * Converts a pixel rectangle of a texture into 0-1 texture coordinates.
 */
package ralvira.framework.gl;

/** A part of a texture, given in the texture's pixels. */
public class TextureRegion {
	public final Texture texture;
	public final int width, height;
	public final float u1, v1, u2, v2;

	public TextureRegion(Texture texture, float x, float y, float width, float height) {
		this.texture = texture;
		this.width = (int) width;
		this.height = (int) height;
		// x 64 in a 256-wide texture gives u1 0.25; a width of 32 makes u2 0.375.
		this.u1 = x / texture.width;
		this.v1 = y / texture.height;
		this.u2 = this.u1 + width / texture.width;
		this.v2 = this.v1 + height / texture.height;
	}
}

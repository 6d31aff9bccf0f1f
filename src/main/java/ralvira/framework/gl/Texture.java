/*
 * Uploads an asset image as an OpenGL ES 1 texture on the GL that GLGraphics holds, and keeps its
 * pixel size for TextureRegion. Loading needs the thread with a current GL context. reload repeats
 * the upload on a new surface, and bind selects the texture for RKGraphic's batches.
 */
package ralvira.framework.gl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

import ralvira.framework.impl.GLGame;

/** An asset PNG as a GL texture of the current surface. */
public class Texture {
	GLGame game;
	String fileName;
	int textureId;
	int width;
	int height;

	public Texture(GLGame game, String fileName) {
		this.game = game;
		this.fileName = fileName;
		load();
	}

	private void load() {
		GL10 gl = game.getGLGraphics().getGL();
		int[] textureIds = new int[1];
		gl.glGenTextures(1, textureIds, 0);
		textureId = textureIds[0];

		InputStream in = null;
		try {
			in = game.getFileIO().readAsset(fileName);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			// The texture is bound only for the upload and its linear filters, then unbound so
			// later draws choose their own texture.
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
			width = bitmap.getWidth();
			height = bitmap.getHeight();
			// The pixels now live in GL, so the bitmap's memory is freed at once.
			bitmap.recycle();
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load texture '" + fileName + "'", e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** A new GL surface has lost the old texture: upload it again. */
	public void reload() {
		load();
	}

	public void bind() {
		game.getGLGraphics().getGL().glBindTexture(GL10.GL_TEXTURE_2D, textureId);
	}
}

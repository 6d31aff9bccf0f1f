/*
 * Base for game screens that runs updateEx at fixed game frames whatever the render rate, and
 * steps the shared RKLib.fade each frame. Its constructor resets RKGraphic's static batch, so the
 * newest screen sets the batch size for all drawing.
 */
package lib.ruckygames;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import com.eltemex.Escalevator.gDat;

import ralvira.framework.Game;
import ralvira.framework.Input.TouchEvent;
import ralvira.framework.Screen;
import ralvira.framework.impl.GLGame;
import ralvira.framework.impl.GLGraphics;

/**
 * A screen of the game. updateEx runs once a game frame, RKLib.gfps times a second, and renderEx
 * draws it between the screen's clearing and the fade.
 */
public abstract class RKGameState extends Screen {
	public GLGame glGame;
	private float tick;
	private int wait;
	private TouchEvent touch;

	public RKGameState(Game game) {
		this(game, 64);
	}

	/** sprites: how many sprites the screen draws in one batch. */
	public RKGameState(Game game, int sprites) {
		super(game);
		glGame = (GLGame) game;
		RKGraphic.setup(glGame.getGLGraphics(), sprites);
	}

	public abstract void updateEx();

	public abstract void renderEx(GL10 gl);

	/** A touch went down in this game frame. */
	public boolean touchDown() {
		return touch != null;
	}

	/** This game frame's touch lies in the rectangle. */
	public boolean touchCheck(CRect rc) {
		if (touch == null)
			return false;
		GLGraphics g = glGame.getGLGraphics();
		// Converts display pixels to logical units, multiplying first: with dispWidth 1080 and
		// width 480, x 540 becomes 240.
		int x = touch.x * g.getWidth() / g.getDispWidth();
		int y = touch.y * g.getHeight() / g.getDispHeight();
		return x >= rc.x && x < rc.x + rc.w && y >= rc.y && y < rc.y + rc.h;
	}

	/** The screen waits n game frames. */
	public void waitSet(int n) {
		wait = n;
	}

	@Override
	public void update(float deltaTime) {
		tick += deltaTime;
		// At 30 fps a 0.1 s delta runs three frames, while a 0.01 s delta runs none and stays in
		// tick for later.
		while (tick >= 1.0f / RKLib.gfps) {
			tick -= 1.0f / RKLib.gfps;
			List<TouchEvent> touches = game.getInput().getTouchEvents();
			// Only the first touch of a frame is kept; any others from the same drain are dropped.
			touch = touches.isEmpty() ? null : touches.get(0);
			if (RKLib.fade > 0) {
				// The fade-out ends: the pushed screen replaces this one and fades in.
				if (--RKLib.fade == 0) {
					RKLib.fade = -gDat.GFADE_MAX;
					gDat.chgState(game);
					// Stops at once, so this screen runs no frame after the change.
					return;
				}
				continue;
			}
			if (RKLib.fade < 0)
				RKLib.fade++;
			if (wait > 0) {
				wait--;
				continue;
			}
			updateEx();
		}
	}

	@Override
	public void present(float deltaTime) {
		RKGraphic.begin();
		renderEx(glGame.getGLGraphics().getGL());
		// Fade-out alpha rises from 0 at GFADE_MAX toward 1; fade-in starts at 1 from -GFADE_MAX
		// and falls to 0.
		float fade = RKLib.fade > 0 ? 1 - RKLib.fade / (float) gDat.GFADE_MAX : -RKLib.fade / (float) gDat.GFADE_MAX;
		RKGraphic.end(fade);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}
}

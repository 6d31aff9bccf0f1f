/*
 * Consumes the back key and hands it to the subclass's backPush; all other keys go to GLGame.
 */
package lib.ruckygames;

import android.view.KeyEvent;

import ralvira.framework.impl.GLGame;

public abstract class RKGameActivity extends GLGame {
	public abstract void backPush();

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backPush();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

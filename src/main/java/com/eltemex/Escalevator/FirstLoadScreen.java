/*
 * Shows a splash screen with fading turned off, then, from the tenth update on, loads the game
 * assets and requests the title state. The first frame is kept free so that any setup runs on a
 * later frame than construction.
 */
package com.eltemex.Escalevator;

import ralvira.framework.Game;

import javax.microedition.khronos.opengles.GL10;

import lib.ruckygames.CPoint;
import lib.ruckygames.RKGameState;
import lib.ruckygames.RKGraphic;
import lib.ruckygames.RKLib;

public class FirstLoadScreen extends RKGameState{
	private int ctt = 0;
	public FirstLoadScreen(Game game) {
		super(game);
		RKLib.FadeNo();
	}

	public void updateEx(){
		ctt++;
		if (ctt == 1){
			//どっか初期化するなら別フレームからがいい

		}else if (ctt >= 10){
			Assets.load(glGame);
			gDat.pushState(gDat.GMSTATE_TITLE);
		}
	}

	public void renderEx(GL10 gl) {
		// The backdrop region is stretched to 720×1280 around (160,240), and the second image is
		// drawn over it.
		RKGraphic.drawSprite(Assets.disp_reg[1],CPoint.center(160,240),new CPoint(720,1280));
		RKGraphic.drawSprite(Assets.disp_reg[0],CPoint.center(160,240));
	}

}

/*
 * A title menu that shows one to three quiz modes, depending on which unlock flags in Settings are
 * set for the current language. It also offers a language switch. updateEx waits for a touch.
 * Touching a mode button stores its index in btnb and starts a slide animation lasting
 * MM_UPMOV_CTT frames. When the slide ends, the chosen mode is written to gDat.mode and the game
 * state is pushed. Touching the upper area flips gDat.next_lang and pushes the title state.
 * renderEx draws the buttons shifted by upmov, with each mode's best time under it.
 */
package com.eltemex.Escalevator;

import ralvira.framework.Game;
import ralvira.framework.impl.GLGame;

import javax.microedition.khronos.opengles.GL10;

import lib.ruckygames.CPoint;
import lib.ruckygames.CRect;
import lib.ruckygames.RKGameState;
import lib.ruckygames.RKGraphic;
import lib.ruckygames.RKLib;

public class MainMenuScreen extends RKGameState{
	/**
	 * Length of the slide in frames; renderEx divides by it, so it must not be zero.
	 */
	private int MM_UPMOV_CTT = 20;
	private int mdmax;
	/**
	 * btnb is the chosen button: -1 for none, 0 to 2 for a mode, 9 for the language switch. upflg
	 * is 1 while the slide runs, and upmov counts its frames.
	 */
	private int btnb,upflg,upmov;
	public MainMenuScreen(Game game){
		super(game);
		btnb=-1;
		mdmax = 3;
		if(gDat.bef_state == gDat.GMSTATE_GAME)gDat.adInterPush(glGame);
		// next_lang is applied only here, so a language picked on this screen takes effect when
		// the title state builds the screen again.
		gDat.lang = gDat.next_lang;
		mdmax = 1;
		if(gDat.lang == gDat.GM_LANG_JP){
			if(Settings.getOther(Settings.OTHERD_OPENQ20) > 0)mdmax = 2;
			if(Settings.getOther(Settings.OTHERD_OPENQ30) > 0)mdmax = 3;
		}else{
			if(Settings.getOther(Settings.OTHERD_OPENQ20U) > 0)mdmax = 2;
			if(Settings.getOther(Settings.OTHERD_OPENQ30U) > 0)mdmax = 3;
		}
		((GLGame)game).ShowAd(true);
	}	
	public void backpush(){}
	/**
	 * Buttons sit 100 apart, centred as a group: one mode at x 160, two at 110 and 210, three at
	 * 60, 160 and 260.
	 */
	private CPoint btnPos(int no){
		if(mdmax == 1)return new CPoint(160,266);
		if(mdmax == 2)return new CPoint(110 + no*100,256);
		return new CPoint(60 + no*100,256);
	}
	private boolean btnTouch(int no){
		CPoint pos = btnPos(no);
		return touchCheck(CRect.center(pos.x-48,pos.y-48, 96,96));
	}
	@Override
	public void updateEx() {
		// Input is ignored while the slide runs. After MM_UPMOV_CTT frames upflg returns to 0, and
		// the next frame acts on btnb.
		if(upflg == 1){
			upmov++;
			if(upmov >= MM_UPMOV_CTT)upflg = 0;
		}else{
			if(btnb != -1 && upflg == 0){
				if(btnb == 0){
					// GM_LANG_US selects the U variants of the modes.
					gDat.mode = (gDat.lang == gDat.GM_LANG_US)?gDat.GMODE_Q10U:gDat.GMODE_Q10;
					gDat.pushState(gDat.GMSTATE_GAME);
				}
				if(btnb == 1){
					gDat.mode = (gDat.lang == gDat.GM_LANG_US)?gDat.GMODE_Q20U:gDat.GMODE_Q20;
					gDat.pushState(gDat.GMSTATE_GAME);
				}
				if(btnb == 2){
					gDat.mode = (gDat.lang == gDat.GM_LANG_US)?gDat.GMODE_Q30U:gDat.GMODE_Q30;
					gDat.pushState(gDat.GMSTATE_GAME);
				}
				if(btnb == 9){
					gDat.next_lang = (gDat.lang == gDat.GM_LANG_US)?gDat.GM_LANG_JP:gDat.GM_LANG_US;
					gDat.pushState(gDat.GMSTATE_TITLE);
				}
			}else{
				if(touchDown()){
					// The language switch leaves upflg at 0, so it is acted on in the next frame
					// without a slide.
					if(touchCheck(CRect.center(0,0,320,196))){
						upflg=0;
						btnb = 9;
						Assets.playSound(Assets.GSOUND_TAP);
						waitSet(5);
					}else{
						// A touch inside this rectangle selects no mode.
						if(!touchCheck(CRect.center(-48,130,96,48))){
							for(int ii=0;ii<mdmax;ii++){
								if(btnTouch(ii))btnb=ii;
							}
							
						}
						if(btnb != -1){
							upflg=1;
							upmov=0;
							Assets.playSound(Assets.GSOUND_ELV);
							waitSet(5);
						}
					}
				}
			}
		}
	}
	
	
    public void picNum(int time,CPoint pos,float alpha){
    	// -1, which marks an empty score slot, is drawn as the maximum time.
    	if(time == -1)time = gDat.GTIME_MAX;
    	
    	// Time is counted in frames. For example, with gfps 30 and time 1865, tmin = 1, tsec = 2
    	// and tmsec = 16, and only the first tmsec digit is drawn.
    	int tmin = time/60/RKLib.gfps;
    	int tsec = (time/RKLib.gfps)%60;
    	int tmsec = (time%RKLib.gfps)*100/RKLib.gfps;

    	// GTIME_MAX alone would give 96 hundredths at gfps 30, so the maximum is forced to read
    	// 9:59.99.
    	if(time==gDat.GTIME_MAX){
    		tmin=9;tsec=59;tmsec=99;
    	}
    	
    	RKGraphic.drawSprite(Assets.TpartsReg(Assets.PTT_SWAKU), CPoint.center(pos), alpha);		
		RKGraphic.drawSprite(Assets.TpartsReg(Assets.PTT_NUM+tmin%10), CPoint.center(pos.x-32,pos.y), alpha);	
		RKGraphic.drawSprite(Assets.TpartsReg(Assets.PTT_NUMH), CPoint.center(pos.x-20,pos.y), alpha);		
		RKGraphic.drawSprite(Assets.TpartsReg(Assets.PTT_NUM+tsec/10), CPoint.center(pos.x-8,pos.y), alpha);
		RKGraphic.drawSprite(Assets.TpartsReg(Assets.PTT_NUM+tsec%10), CPoint.center(pos.x+8,pos.y), alpha);		
		RKGraphic.drawSprite(Assets.TpartsReg(Assets.PTT_NUMP), CPoint.center(pos.x+20,pos.y), alpha);	
		RKGraphic.drawSprite(Assets.TpartsReg(Assets.PTT_NUM+tmsec/10), CPoint.center(pos.x+32,pos.y), alpha);

    }
	
	@Override
	public void renderEx(GL10 gl) {
		RKGraphic.drawSprite(Assets.backgroundRegion, CPoint.center(160,112));
		RKGraphic.drawSprite(Assets.backgroundRegion, CPoint.center(160,368));
		
		// The division is done on integers before the float conversion. With upmov 5 the chosen
		// button rises 120 and the others fall 120, reaching 480 on the last frame.
		float mov=480*upmov/MM_UPMOV_CTT;
		
		for(int ii=0;ii<mdmax;ii++){
			CPoint pos = btnPos(ii);
			RKGraphic.drawSprite(Assets.TpartsReg(Assets.PTT_LINE), CPoint.center(pos.x,112), 1);		
			RKGraphic.drawSprite(Assets.TpartsReg(Assets.PTT_LINE), CPoint.center(pos.x,368), 1);					

			if(btnb == ii){
				pos.y -= mov;
			}else{
				pos.y += mov;
			}
			RKGraphic.drawSprite(Assets.TpartsReg(Assets.PTT_Q10 + ii), CPoint.center(pos), 1);		
			if(btnb == ii)RKGraphic.drawSprite(Assets.TpartsReg(Assets.PTT_QWAKU), CPoint.center(pos), 1);		
			// Slot 0 of a mode's list is its best time. The mode index is ii offset by the first
			// mode of the shown language.
			picNum(Settings.getScore(ii+((gDat.lang==gDat.GM_LANG_JP)?gDat.GMODE_Q10:gDat.GMODE_Q10U),0),new CPoint(pos.x,344), 1);
		}

		RKGraphic.drawSprite(Assets.TpartsReg((gDat.lang == gDat.GM_LANG_JP)?Assets.PTT_TITLEJP:Assets.PTT_TITLEUS), CPoint.center(160,112-10), 1);	
		RKGraphic.drawSprite(Assets.TpartsReg(Assets.PTT_RUCKY), CPoint.center(160,368+26), 1);	
	}
}

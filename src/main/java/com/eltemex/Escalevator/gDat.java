/*
 * Holds static, game-wide state: the active language and the one to apply next, the chosen mode,
 * and the current, next and previous screen states. pushState only records the next state and
 * starts a fade; chgState then builds the matching screen. The file also paces interstitial ads
 * with a counter in Settings, and measures elapsed time in frames against Settings.lasttime.
 */
package com.eltemex.Escalevator;

import ralvira.framework.Game;
import ralvira.framework.impl.GLGame;

import lib.ruckygames.RKLib;

public class gDat {
	public static final int GMSTATE_TITLE = 0;
	public static final int GMSTATE_GAME = 1;
	
	public static final int GM_LANG_JP = 0;
	public static final int GM_LANG_US = 1;

	public static final int GMODE_Q10   = 0;
	public static final int GMODE_Q20 =  1;
	public static final int GMODE_Q30 =  2;
	public static final int GMODE_Q10U   = 3;
	public static final int GMODE_Q20U = 4;
	public static final int GMODE_Q30U = 5;
	public static final int GMODE_MAX = 6;
	public static final int GFADE_MAX = 10;

	public static int lang;
	public static int next_lang;
	public static int mode;
	public static int now_state,next_state,bef_state;
	/**
	 * Frames in 600 seconds less one, displayed as 9:59.99.
	 */
	public static final int GTIME_MAX = RKLib.gfps*600-1;
	
	public static void init(){
		if(RKLib.langJp()){
			lang = GM_LANG_JP;
		}else{
			lang = GM_LANG_US;
		}
		next_lang = lang;		
	}

	public static void pushState(int state){
		next_state = state;
		RKLib.FadeInit();
	}
	
	public static void chgState(Game game){
		// bef_state must be set before now_state changes, because MainMenuScreen reads it to show
		// an interstitial after a game.
		bef_state = now_state;
		now_state = next_state;

		if(now_state == GMSTATE_TITLE) game.setScreen(new MainMenuScreen(game));
		if(now_state == GMSTATE_GAME)  game.setScreen(new GameScreen(game));
	}
	public static void chgState(Game game,int state){
		next_state = state;
		chgState(game);
	}
	public static void adInterPush(GLGame gm){
		Settings.addOther(Settings.OTHERD_AD_INTER,1);
		// The counter resets before it reaches 5, so only the value 1 shows an ad. In Japanese
		// that is every fourth call (1, 2, 3, 4, reset); otherwise it is every second call (1, 2,
		// reset).
		if(Settings.otherdata[Settings.OTHERD_AD_INTER] % 5 == 1)gm.showInter();
		if(RKLib.langJp()){
			if(Settings.otherdata[Settings.OTHERD_AD_INTER] >= 4)Settings.otherdata[Settings.OTHERD_AD_INTER]=0;
		}else{
			if(Settings.otherdata[Settings.OTHERD_AD_INTER] >= 2)Settings.otherdata[Settings.OTHERD_AD_INTER]=0;
		}
	}	
	
	public static void timep_save(){
		Settings.timeSave();
		Settings.save();
	}
	public static int timep_chk(){
		long nowTime =System.currentTimeMillis();
		RKLib.Log(Settings.lasttime + " | " + nowTime);

		// A clock earlier than lasttime returns 0 and leaves lasttime unchanged.
		if(Settings.lasttime > nowTime)return 0;

		// Whole seconds times gfps: 2500 ms at gfps 30 gives 2*30 = 60 frames. A lasttime of 0
		// gives a huge value, which is capped at 99999999.
		long ttime = (nowTime - Settings.lasttime)/1000*RKLib.gfps;
		int tt = 0;
		if(0 <= ttime){
			if(99999999 <= ttime){
				tt = 99999999;
			}else{
				tt = (int)ttime;
			}
		}
		RKLib.Log("tt  "+tt);
		Settings.lasttime = System.currentTimeMillis();
		return tt;
	}
	public static void timep_set(){
		Settings.lasttime = System.currentTimeMillis();
		timep_save();
		return ;
	}
}

/*
 * Holds the game's textures, texture regions and sounds in static fields, so any screen can draw
 * or play them by index. Index constants get their values in declaration order from a running
 * counter. load cuts regions out of each texture sheet from coordinate tables in that same order,
 * doubling every coordinate. f_load loads one texture only, while load loads everything and sets
 * firstload, which tells reload which set to reload. Text regions are chosen by gDat.lang, and
 * TpartsReg and GpartsReg map out-of-range indexes to 0.
 */
package com.eltemex.Escalevator;

import ralvira.framework.Sound;
import ralvira.framework.gl.Texture;
import ralvira.framework.gl.TextureRegion;
import ralvira.framework.impl.GLGame;

import lib.ruckygames.CRect;
import lib.ruckygames.RKLib;

public class Assets {
	/**
	 * Counter for tp_reg indexes: each constant below takes its current value and then increments
	 * it. Static initializers run top to bottom, so it ends at 21, which sizes tp_reg, and
	 * reordering these lines changes every index.
	 */
	public static int PTT_MAX = 0;
	// PTT_NUM covers the ten digit regions 0-9
	public static final int PTT_NUM = (PTT_MAX += 10) - 10;
	public static final int PTT_NUMH = PTT_MAX++;
	public static final int PTT_NUMP = PTT_MAX++;
	public static final int PTT_SWAKU = PTT_MAX++;
	public static final int PTT_RUCKY = PTT_MAX++;
	public static final int PTT_QWAKU = PTT_MAX++;
	public static final int PTT_Q10 = PTT_MAX++;
	public static final int PTT_Q20 = PTT_MAX++;
	public static final int PTT_Q30 = PTT_MAX++;
	public static final int PTT_TITLEJP = PTT_MAX++;
	public static final int PTT_TITLEUS = PTT_MAX++;
	public static final int PTT_LINE = PTT_MAX++;
	/**
	 * Declared after every PTT_ constant so PTT_MAX already holds its final count when the array
	 * is created.
	 */
	public static TextureRegion tp_reg[] = new TextureRegion[PTT_MAX];

	public static int PTS_MAX = 0;
	public static final int PTS_TIME = PTS_MAX++;
	public static final int PTS_MARU = PTS_MAX++;
	public static final int PTS_BATSU = PTS_MAX++;
	public static final int PTS_QWAKU = PTS_MAX++;
	public static final int PTS_TWAKU = PTS_MAX++;
	public static final int PTS_A_HUMAN = PTS_MAX++;
	public static final int PTS_B_HUMAN = PTS_MAX++;
	public static final int PTS_A_ELV = PTS_MAX++;
	public static final int PTS_A_ESC = PTS_MAX++;
	public static final int PTS_B_ELV = PTS_MAX++;
	public static final int PTS_B_ESC = PTS_MAX++;
	public static final int PTS_A_WAKUN = PTS_MAX++;
	public static final int PTS_A_WAKUY = PTS_MAX++;
	public static final int PTS_B_WAKUN = PTS_MAX++;
	public static final int PTS_B_WAKUY = PTS_MAX++;
	public static final int PTS_A_QWAKU = PTS_MAX++;
	/**
	 * Sized by the final PTS_MAX, 16, after all PTS_ constants have taken their values.
	 */
	public static TextureRegion gp_reg[] = new TextureRegion[PTS_MAX];

	/**
	 * Set only by load; reload reads it to tell whether the full asset set exists or only the
	 * f_load texture.
	 */
	public static boolean firstload = false;
	
	public static Texture cover_parts = null;
	public static Texture background;
	public static TextureRegion backgroundRegion;

	public static Texture tparts;

	public static Texture gparts;

	public static Texture wparts;
	public static TextureRegion wp_b_qwaku;

	public static final int MJP_TEXT_ESC = 0;
	public static final int MJP_TEXT_ELV = 1;
	public static final int MJP_TEXT_WRONG = 2;
	public static final int TEXTNO_MAX = 16;
	public static final int TEXTNO_WRONGNUM = 12;
	public static Texture mjparts;
	/**
	 * Two halves of TEXTNO_MAX (16) regions each: indexes 0 to 15 for the non-US language and 16
	 * to 31 for GM_LANG_US.
	 */
	public static int MJP_MAX = 32;
	public static TextureRegion mj_reg[] = new TextureRegion[MJP_MAX];
	public static TextureRegion disp_reg[] = new TextureRegion[2];
	public static Texture disppts;

	public static Sound GSOUND_PI;
	public static Sound GSOUND_OK;
	public static Sound GSOUND_SHU;
	public static Sound GSOUND_MISS;
	public static Sound GSOUND_TAP;
	public static Sound GSOUND_ELV;

	/**
	 * Loads only the default texture, for use before load has run; reload then reloads only this
	 * texture.
	 */
	public static void f_load(GLGame game) {
		disppts = new Texture(game, "default.png");
		disp_reg[0] = new TextureRegion(disppts, 0, 0, 1024, 1024);
		disp_reg[1] = new TextureRegion(disppts, 1, 1, 2, 2);
	}
	
	public static void load(GLGame game) {
		firstload = true;
		cover_parts = new Texture(game, "andcover.png");
		
		background = new Texture(game, "bg00.png");
		backgroundRegion = new TextureRegion(background, 0, 0, 1024, 1024);
		
		tparts = new Texture(game, "titleparts.png");
		CRect rclist[] = {
				//PTT_NUM (0-9)
				new CRect(4, 4, 16, 20),
				new CRect(20, 4, 16, 20),
				new CRect(36, 4, 16, 20),
				new CRect(52, 4, 16, 20),
				new CRect(68, 4, 16, 20),
				new CRect(84, 4, 16, 20),
				new CRect(100, 4, 16, 20),
				new CRect(116, 4, 16, 20),
				new CRect(132, 4, 16, 20),
				new CRect(148, 4, 16, 20),
				//PTT_NUMH
				new CRect(164, 4, 16, 20),
				//PTT_NUMP
				new CRect(180, 4, 16, 20),
				//PTT_SWAKU
				new CRect(328, 136, 104, 48),
				//PTT_RUCKY
				new CRect(328, 184, 104, 48),
				//PTT_QWAKU
				new CRect(0, 32, 104, 104),
				//PTT_Q10
				new CRect(104, 32, 104, 104),
				//PTT_Q20
				new CRect(208, 32, 104, 104),
				//PTT_Q30
				new CRect(312, 32, 104, 104),
				//PTT_TITLEJP
				new CRect(4, 132, 320, 188),
				//PTT_TITLEUS
				new CRect(4, 320, 320, 188),
				// PTT_LINE
				new CRect(492, 4, 16, 480)
				};

		// rclist must list at least PTT_MAX rectangles in PTT_ index order. Each value is doubled
		// into texture pixels: PTT_SWAKU (328, 136, 104, 48) becomes the region (656, 272, 208,
		// 96).
		for (int i = 0; i < PTT_MAX; i++)
			tp_reg[i] = new TextureRegion(tparts, rclist[i].x * 2, rclist[i].y * 2,
												  rclist[i].w * 2, rclist[i].h * 2);

		gparts = new Texture(game, "gmparts.png");
		CRect glist[] = {// PTS_TIME
				new CRect(164, 44, 30, 12),
				// PTS_MARU
				new CRect(194, 64, 76, 56),
				// PTS_BATSU
				new CRect(194, 120, 76, 56),
				// PTS_QWAKU
				new CRect(0, 0, 136, 44),
				// PTS_TWAKU
				new CRect(136, 0, 136, 44),
				// PTS_A_HUMAN
				new CRect(208, 304, 24, 60),
				// PTS_B_HUMAN
				new CRect(208, 184, 44, 116),
				// PTS_A_ELV
				new CRect(0, 88, 96, 96),
				// PTS_A_ESC
				new CRect(96, 88, 96, 96),
				// PTS_B_ELV
				new CRect(0, 184, 200, 188),
				// PTS_B_ESC
				new CRect(0, 372, 228, 140),
				// PTS_A_WAKUN
				new CRect(272, 28, 120, 196),
				// PTS_A_WAKUY
				new CRect(392, 28, 120, 196),
				// PTS_B_WAKUN
				new CRect(268, 224, 244, 44),
				// PTS_B_WAKUY
				new CRect(268, 268, 244, 44),
				// PTS_A_QWAKU
				new CRect(268, 312, 244, 152),
				new CRect(0, 44, 82, 42),
				new CRect(82, 44, 82, 42),
				};
		// Same doubling for glist, bounded by PTS_MAX, so only the first 16 rectangles become
		// regions, in PTS_ index order.
		for (int i = 0; i < PTS_MAX; i++)
			gp_reg[i] = new TextureRegion(gparts, glist[i].x * 2, glist[i].y * 2,
												  glist[i].w * 2, glist[i].h * 2);
		wparts = new Texture(game, "ques_waku.png");
		wp_b_qwaku = new TextureRegion(wparts, 0, 0, 512, 512);

		mjparts = new Texture(game, "esc_moji.png");
		// Lays out a grid two regions wide of 512 by 64 pixels: even i uses x 0 and odd i uses x
		// 512, and the row is i / 2. For example, i = 5 gives (512, 128).
		for (int i = 0; i < MJP_MAX; i++)
			mj_reg[i] = new TextureRegion(mjparts, (i % 2) * 256 *2 + 0, (i / 2) * 32 * 2 + 0, 512, 64);

		GSOUND_PI = game.getAudio().newSound("se/pi.ogg");
		GSOUND_SHU = game.getAudio().newSound("se/se00.ogg");
		GSOUND_OK = game.getAudio().newSound("se/se01.ogg");
		GSOUND_MISS = game.getAudio().newSound("se/se02.ogg");
		GSOUND_TAP = game.getAudio().newSound("se/se03.ogg");
		GSOUND_ELV = game.getAudio().newSound("se/se04.ogg");
	
        RKLib.rkAppLoad(game);
		RKLib.serverRKLoad(game);
	}

	/**
	 * Calls reload on the textures created by load. If load never ran, those fields are still
	 * unset, so only disppts is reloaded.
	 */
	public static void reload() {
		if(firstload == false){
			disppts.reload();
			return;
		}
		cover_parts.reload();
		background.reload();
		
		tparts.reload();
		gparts.reload();

		wparts.reload();
		mjparts.reload();

        RKLib.rkAppReload();
		RKLib.serverRKReload();
	}
	public static TextureRegion getST_ESCW(){
		// GM_LANG_US reads the second half of mj_reg, offset by TEXTNO_MAX (16). All other values
		// read the first half.
		if(gDat.lang == gDat.GM_LANG_US) return mj_reg[TEXTNO_MAX+MJP_TEXT_ESC];
		else               return mj_reg[0+MJP_TEXT_ESC];
	}
	public static TextureRegion getST_ELVW(){
		if(gDat.lang == gDat.GM_LANG_US) return mj_reg[TEXTNO_MAX+MJP_TEXT_ELV];
		else               return mj_reg[0+MJP_TEXT_ELV];
	}
	/**
	 * Reads two slots past the getST_ESCW and getST_ELVW regions: index 2 for the non-US language,
	 * or 18 for GM_LANG_US.
	 */
	public static TextureRegion getST_ESC(){
		if(gDat.lang == gDat.GM_LANG_US) return mj_reg[TEXTNO_MAX+2+MJP_TEXT_ESC];
		else               return mj_reg[2+MJP_TEXT_ESC];
	}
	public static TextureRegion getST_ELV(){
		if(gDat.lang == gDat.GM_LANG_US) return mj_reg[TEXTNO_MAX+2+MJP_TEXT_ELV];
		else               return mj_reg[2+MJP_TEXT_ELV];
	}
	/**
	 * The non-US index is 4 + pls and the GM_LANG_US index is 20 + pls. For example, pls = 3 reads
	 * mj_reg[7] or mj_reg[23].
	 */
	public static TextureRegion getST_WRONG(int pls){
		// pls must be 0 to 11 to stay inside mj_reg for GM_LANG_US, since 16 + 2 + 2 + 11 = 31.
		if(gDat.lang == gDat.GM_LANG_US) return mj_reg[TEXTNO_MAX+2+MJP_TEXT_WRONG+pls];
		else               return mj_reg[2+MJP_TEXT_WRONG+pls];
	}
	/**
	 * Plays at volume 1 only while Settings.soundEnabled is true; otherwise the call does nothing.
	 */
	public static void playSound(Sound sound) {
		if (Settings.soundEnabled)
			sound.play(1);
	}
	public static void playMusic(int mno) {
	}
	public static void pauseMusic(){		
	}
	public static void resumeMusic(){
	}
	public static void stopMusic() 
	{
	}
	public static void chgVolMusic(){
	}
	/**
	 * An out-of-range index does not throw. TpartsReg(25) returns tp_reg[0], the digit 0 region.
	 */
	public static TextureRegion TpartsReg(int no){
		if(no < 0 || no >= PTT_MAX)no = 0;
		return tp_reg[no];
	}
	public static TextureRegion GpartsReg(int no){
		if(no < 0 || no >= PTS_MAX)no = 0;
		return gp_reg[no];
	}
}

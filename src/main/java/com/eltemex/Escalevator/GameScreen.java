/*
 * Runs the quiz. Each frame, updateEx advances a small state machine kept in GM_DAT, and renderEx
 * draws the current question, the question number and the timer from that same state. mvflg counts
 * down the slide phases (2 slides out, 1 slides in, 0 waits for a tap), qmov counts frames within
 * a phase, and jumpc freezes everything while the answer figures hop. A right answer advances
 * qnow, while a wrong one only swaps in a new question. After the last right answer, the time
 * panel slides in, and a tap saves the time and returns to the title.
 */
package com.eltemex.Escalevator;

import ralvira.framework.Game;

import javax.microedition.khronos.opengles.GL10;

import lib.ruckygames.CPoint;
import lib.ruckygames.CRect;
import lib.ruckygames.RKGameState;
import lib.ruckygames.RKGraphic;
import lib.ruckygames.RKLib;

public class GameScreen extends RKGameState {
	public static final int QUESPAT_A = 0;
	public static final int QUESPAT_B = 1;
	/**
	 * ans takes ANS_ESC or ANS_ELV. In pattern B, wrong equal to ANS_WRONG shows the opposite
	 * word, and larger values pick a decoy word.
	 */
	public static final int ANS_ESC = 0;
	public static final int ANS_ELV = 1;
	public static final int ANS_WRONG = 2;
	public static final int ANS_WRONG_MAX = 16;
	public static final int ANS_MAX = 17;
	public static final int WRONG_PAT = 13;
	/**
	 * QUES_SET is the queue length, QMOV_CTT is the number of frames per slide phase, and
	 * GJUMP_DEF is the starting hop length in frames.
	 */
	public static final int QUES_SET = 5;
	public static final int QMOV_CTT = 4;
	public static final int GJUMP_DEF = 12;
	public static final int android_plsy = 0;

	GM_DAT gm;
	int btnb = 0;

	public GameScreen(Game game) {
		super(game,128);
		gm = new GM_DAT(gDat.mode);
		((EscalevatorActivity)game).ShowAd(false);
	}

	/* 問題順位を一つ上に */
	private void quesChg(){
		// Shifts the queue left by one, dropping the current question, and puts a fresh QUES_DAT
		// in the last slot; this runs on every slide-out, whether the answer was right or wrong.
		for(int i = 0;i < QUES_SET - 1;i++){
			gm.ques[i] = gm.ques[i + 1];
		}
		/* 最後は新しく生成 */
		gm.ques[QUES_SET - 1] = new QUES_DAT();
	}

	/* タッチ時の処理 */
	private int quesTouch(){
		// Returns 0 or 1 for the choice under a new touch, or -1 if nothing is hit. Pattern A
		// tests two side-by-side boxes and pattern B two stacked rows, both for ques[0] only. If
		// both boxes are hit, 1 wins because it is checked last.
		int rtn = -1;
		if (touchDown()){
			for(int i = 0;i < 2;i++){
				if (gm.ques[0].qpat == QUESPAT_A){
					if (touchCheck(CRect.center(98 + 62 * 2 * i - 58,272,116,192))){
						rtn = i;
					}
				}else	if (gm.ques[0].qpat == QUESPAT_B){
					if (touchCheck(CRect.center(40,384 + i * 56 - 20,240,40))){
						rtn = i;
					}
				}
			}
		}
		return rtn;
	}

	/* 状態毎のアップデート */
	public void updateEx(){
		if (btnb > 0){
			gDat.pushState(gDat.GMSTATE_TITLE);
			return;
		}
		// The clock runs only until the last question is answered right, and it stops at
		// GTIME_MAX.
		if (gm.qlast == 0) {
			if (gm.time < gDat.GTIME_MAX) {
				gm.time++;
			}
		}
		// While a hop or a miss pause counts down, slides and input stay frozen for that many
		// frames.
		if (gm.jumpc > 0){
			gm.jumpc--;
		}else
		/* フラグにより状態分岐 */
		if (gm.mvflg > 0) {
			/* 問題画像スライド中 */
			if(gm.qmov == 0&&gm.mvflg > 0){
				Assets.playSound(Assets.GSOUND_SHU);
			}
			gm.qmov++;
			// After QMOV_CTT frames the phase ends. Going from 2 to 1 means the old question has
			// left, so the next one is set up here.
			if (gm.qmov >= QMOV_CTT) {
				gm.qmov = 0;
				gm.mvflg--;
				if (gm.mvflg == 1) {
					/* スライド中なら次の問題をセット */
					if (gm.qend) {
						gDat.pushState(gDat.GMSTATE_TITLE);
					}else{
						// Only a right answer advances qnow; on the last question, qlast moves
						// from 1 to 2 instead, so the time panel replaces the question. A miss
						// keeps qnow but still gets a new question from quesChg.
						if (gm.qsel == gm.ques[0].asel) {
							/* 正解の場合スタック次へ */
							if((gm.qnow + 1) == gm.qmax){
								gm.qlast = 2;
							}else{
								gm.qnow++;
							}
						}
					}
					quesChg();
				} else {
					// At the end of the slide-in, once the time panel is in place, qend makes the
					// next tap end the run.
					if (gm.qlast > 0) {
						gm.qend = true;
					}
				}
				// qsel is cleared at every phase end, so no mark shows on the incoming question.
				gm.qsel = -1;
			}
		} else {
			if (gm.qend){
				if (touchDown()){
					// Saves the time and slides out. The qend branch at the 2→1 switch then
					// returns to the title.
					gm.mvflg = 2;
					gm.qmov = 0;
					Assets.playSound(Assets.GSOUND_TAP);
					Settings.addScoreSave(gDat.mode,gm.time);
				}
				return;
			}

			/* 待機状態 */
			int rtn = quesTouch();
			// A pick sets the slide-out at once, but the hop or the 30-frame miss pause set below
			// runs first, because jumpc is checked before the slide.
			if (rtn != -1) {
				/* ボタンが押された場合 */
				gm.qsel = rtn;
				gm.qmov = 0;
				gm.mvflg = 2;

				/* 正解間違いで分岐 */
				if (gm.ques[0].asel == gm.qsel) {
					gm.qok++;
					Assets.playSound(Assets.GSOUND_OK);

					/* 最後の問題なら次移動処理後エンドに */
					if((gm.qnow + 1) == gm.qmax){
						// qlast 1 stops the clock at once and makes the header slide out together
						// with this question.
						gm.qlast = 1;
					}

					if(gm.ques[0].ans == ANS_ESC){
						// Running totals for each answer type are kept through Settings.
						Settings.addOther(Settings.OTHERD_ESC,1);
					}else if(gm.ques[0].ans == ANS_ELV){
						Settings.addOther(Settings.OTHERD_ELV,1);
					}

					// Each right answer in a row shortens the hop by one frame, from 11 down to a
					// floor of 4; a miss resets it to GJUMP_DEF.
					if (gm.jumpmax > 4){
						gm.jumpmax--;
					}
					gm.jumpc = gm.jumpmax;
				} else {
					gm.qmiss++;
					Assets.playSound(Assets.GSOUND_MISS);
					gm.jumpc = 30;
					gm.jumpmax = GJUMP_DEF;
				}
			}
		}
	}

	/* 問題表示処理 */
	private void quesPic(QUES_DAT ques,int nsel,boolean isok,CPoint mpos,float mvy,float alf){
		// Pattern A shows a sign with one word over two side-by-side pictures. The escalator goes
		// in slot asel when the answer is ANS_ESC and in the other slot otherwise, and the
		// elevator takes the remaining slot.
		if (ques.qpat == QUESPAT_A){
			RKGraphic.drawSprite(Assets.GpartsReg(Assets.PTS_A_QWAKU), CPoint.center(160 + mpos.x,188 + mpos.y), alf);
			if (ques.ans == ANS_ESC)	{
				RKGraphic.drawSprite(Assets.getST_ESCW(), CPoint.center(160 + mpos.x,188 + mpos.y),alf );
			}else	{
				RKGraphic.drawSprite(Assets.getST_ELVW(), CPoint.center(160 + mpos.x,188 + mpos.y),alf );
			}
			for(int i = 0;i < 2;i++){
				CPoint qpos = new CPoint(98 + 62 * 2 * i + mpos.x, 368 + mpos.y);
				RKGraphic.drawSprite(Assets.GpartsReg((nsel==i)?Assets.PTS_A_WAKUY:Assets.PTS_A_WAKUN), CPoint.center(qpos), alf );

				if ( (ques.ans == ANS_ESC&&ques.asel == i)
					||(ques.ans == ANS_ELV&&ques.asel != i) ){

					// sub packs two rider counts: sub % 3 gives 1 to 3 riders on the escalator and
					// sub / 3 gives 1 to 3 in the elevator, so sub 7 gives 2 on the escalator and
					// 3 in the elevator.
					int anum = ques.sub % 3;

					// Only the picked slot's riders are raised by mvy, and qpos is restored
					// afterwards so the escalator and the mark do not move.
					if (nsel==i){
						qpos.y -= mvy;
					}
					if (anum == 0){
						RKGraphic.drawSprite(Assets.GpartsReg(Assets.PTS_A_HUMAN), CPoint.center(qpos.x - 8,qpos.y - 10), alf );
					}else if (anum == 1){
						RKGraphic.drawSprite(Assets.GpartsReg(Assets.PTS_A_HUMAN), CPoint.center(qpos.x - 18,qpos.y - 0), alf );
						RKGraphic.drawSprite(Assets.GpartsReg(Assets.PTS_A_HUMAN), CPoint.center(qpos.x + 4,qpos.y - 22),alf );
					}else if (anum == 2){
						RKGraphic.drawSprite(Assets.GpartsReg(Assets.PTS_A_HUMAN), CPoint.center(qpos.x - 30,qpos.y + 6), alf );
						RKGraphic.drawSprite(Assets.GpartsReg(Assets.PTS_A_HUMAN), CPoint.center(qpos.x - 8,qpos.y - 10), alf );
						RKGraphic.drawSprite(Assets.GpartsReg(Assets.PTS_A_HUMAN), CPoint.center(qpos.x + 14,qpos.y - 26), alf );
					}
					if (nsel==i){
						qpos.y += mvy;
					}
					RKGraphic.drawSprite(Assets.GpartsReg(Assets.PTS_A_ESC), CPoint.center(qpos), alf );
				}else if( (ques.ans == ANS_ELV&&ques.asel == i)
						||(ques.ans == ANS_ESC&&ques.asel != i) ){

					int anum = ques.sub / 3;
					// The elevator is drawn before its riders so they appear in front of it,
					// whereas the escalator is drawn after its riders.
					RKGraphic.drawSprite(Assets.GpartsReg(Assets.PTS_A_ELV), CPoint.center(qpos), alf );
					if (nsel==i){
						qpos.y -= mvy;
					}
					if (anum == 0){
						RKGraphic.drawSprite(Assets.GpartsReg(Assets.PTS_A_HUMAN), CPoint.center(qpos.x,qpos.y + 6),alf);
					}else if (anum == 1){
						RKGraphic.drawSprite(Assets.GpartsReg(Assets.PTS_A_HUMAN), CPoint.center(qpos.x - 12,qpos.y + 6),alf );
						RKGraphic.drawSprite(Assets.GpartsReg(Assets.PTS_A_HUMAN), CPoint.center(qpos.x + 12,qpos.y + 6),alf );
					}else if (anum == 2){
						RKGraphic.drawSprite(Assets.GpartsReg(Assets.PTS_A_HUMAN), CPoint.center(qpos.x - 24,qpos.y + 6),alf );
						RKGraphic.drawSprite(Assets.GpartsReg(Assets.PTS_A_HUMAN), CPoint.center(qpos.x,qpos.y + 6),alf );
						RKGraphic.drawSprite(Assets.GpartsReg(Assets.PTS_A_HUMAN), CPoint.center(qpos.x + 24,qpos.y + 6),alf );
					}
					if (nsel==i){
						qpos.y += mvy;
					}
				}

				/* 選択したものに丸×の表示を行う */
				if (nsel == i&&nsel != -1){
					if (isok){
						RKGraphic.drawSprite(Assets.GpartsReg(Assets.PTS_MARU), CPoint.center(qpos.x + 22,qpos.y - 80), alf );
					}else{
						RKGraphic.drawSprite(Assets.GpartsReg(Assets.PTS_BATSU), CPoint.center(qpos.x + 30,qpos.y - 80), alf );
					}
				}
			}
		}else{
			// Pattern B draws one picture of the answer above two word rows, and its riders hop no
			// matter which row was picked.
			RKGraphic.drawSprite(Assets.wp_b_qwaku, CPoint.center(160 + mpos.x,236 + mpos.y), alf );
			if (ques.ans == ANS_ESC){
				CPoint qpos = new CPoint(160 + mpos.x, 264 + mpos.y);
				int anum = ques.sub % 3;
				qpos.y -= mvy;
				if (anum == 0){
					RKGraphic.drawSprite(Assets.GpartsReg(Assets.PTS_B_HUMAN), CPoint.center(qpos.x - 4,qpos.y - 43),alf);
				}else if (anum == 1){
					RKGraphic.drawSprite(Assets.GpartsReg(Assets.PTS_B_HUMAN), CPoint.center(qpos.x - 32,qpos.y - 29),alf);
					RKGraphic.drawSprite(Assets.GpartsReg(Assets.PTS_B_HUMAN), CPoint.center(qpos.x + 24,qpos.y - 57),alf);
				}else if (anum == 2){
					RKGraphic.drawSprite(Assets.GpartsReg(Assets.PTS_B_HUMAN), CPoint.center(qpos.x - 52,qpos.y - 19),alf);
					RKGraphic.drawSprite(Assets.GpartsReg(Assets.PTS_B_HUMAN), CPoint.center(qpos.x - 4,qpos.y - 43),alf);
					RKGraphic.drawSprite(Assets.GpartsReg(Assets.PTS_B_HUMAN), CPoint.center(qpos.x + 44,qpos.y - 67),alf);
				}
				qpos.y += mvy;
				RKGraphic.drawSprite(Assets.GpartsReg(Assets.PTS_B_ESC), CPoint.center(qpos), alf );
			}else
				if(ques.ans == ANS_ELV){
					CPoint qpos = new CPoint(160 + mpos.x, 236 + mpos.y);
					int anum = ques.sub / 3;
					RKGraphic.drawSprite(Assets.GpartsReg(Assets.PTS_B_ELV), CPoint.center(qpos), alf );
					qpos.y -= mvy;
					if (anum == 0){
						RKGraphic.drawSprite(Assets.GpartsReg(Assets.PTS_B_HUMAN), CPoint.center(qpos.x,qpos.y + 9), alf );
					}else if (anum == 1){
						RKGraphic.drawSprite(Assets.GpartsReg(Assets.PTS_B_HUMAN), CPoint.center(qpos.x - 22,qpos.y + 9), alf );
						RKGraphic.drawSprite(Assets.GpartsReg(Assets.PTS_B_HUMAN), CPoint.center(qpos.x + 22,qpos.y + 9), alf );
					}else if (anum == 2){
						RKGraphic.drawSprite(Assets.GpartsReg(Assets.PTS_B_HUMAN), CPoint.center(qpos.x - 44,qpos.y + 9), alf );
						RKGraphic.drawSprite(Assets.GpartsReg(Assets.PTS_B_HUMAN), CPoint.center(qpos.x,qpos.y + 9), alf );
						RKGraphic.drawSprite(Assets.GpartsReg(Assets.PTS_B_HUMAN), CPoint.center(qpos.x + 44,qpos.y + 9), alf );
					}
					qpos.y += mvy;
			}

			for(int i = 0;i < 2;i++){
				CPoint fpos = new CPoint(160 + mpos.x, 388 + i * 56 + mpos.y );
	    		RKGraphic.drawSprite(Assets.GpartsReg((nsel==i)?Assets.PTS_B_WAKUY:Assets.PTS_B_WAKUN), CPoint.center(fpos), alf );
	    		// Row asel holds the right word. The other row holds the opposite word when wrong
	    		// equals ANS_WRONG, or otherwise a decoy chosen by wrong − 3, so wrong 3 gives
	    		// decoy 0.
	    		if (ques.asel == i){
	    			if (ques.ans == ANS_ESC){
	    				RKGraphic.drawSprite(Assets.getST_ESC(), CPoint.center(fpos.x,fpos.y),alf);
	    			}else{
	    				RKGraphic.drawSprite(Assets.getST_ELV(), CPoint.center(fpos.x,fpos.y),alf);
	    			}
	    		}else if (ques.wrong == ANS_WRONG){
	       			if (ques.ans == ANS_ESC){
	    				RKGraphic.drawSprite(Assets.getST_ELV(), CPoint.center(fpos.x,fpos.y),alf);
	    			}else{
	    				RKGraphic.drawSprite(Assets.getST_ESC(), CPoint.center(fpos.x,fpos.y),alf);
	    			}
	    		}else{
	    			RKGraphic.drawSprite(Assets.getST_WRONG(ques.wrong - ANS_WRONG - 1), CPoint.center(fpos.x,fpos.y),alf);
	    		}
	    		if (nsel == i&&nsel != -1){
					RKGraphic.drawSprite(Assets.GpartsReg((isok)?Assets.PTS_MARU:Assets.PTS_BATSU), CPoint.center(fpos.x - 112,fpos.y), alf );
	    		}
			}
		}
	}

	/* 問題番号数字の描画 */
	private void picQNum(int qnum,CPoint pos,float alf){
		// Handles values up to 99: a single digit is centred, and two digits sit 10 px either
		// side, so 23 draws 2 and then 3.
		if (qnum < 10){
			RKGraphic.drawSprite(Assets.TpartsReg(Assets.PTT_NUM + qnum % 10), CPoint.center(pos),alf );
		}else{
			RKGraphic.drawSprite(Assets.TpartsReg(Assets.PTT_NUM + qnum / 10), CPoint.center(pos.x - 10,pos.y),alf );
			RKGraphic.drawSprite(Assets.TpartsReg(Assets.PTT_NUM + qnum % 10), CPoint.center(pos.x + 10,pos.y),alf );
		}
	}

	/* 経過時間の描画 */
	private void picTNum(int time,CPoint pos,float alf){
		// time counts frames. With gfps 30, time 1845 gives 1 min, 1 s and 50 hundredths; only one
		// minute digit and the tens digit of the hundredths are drawn, so this shows 1, 01 and 5.
		int tmin = time / 60 / RKLib.gfps;
		int tsec = (time / RKLib.gfps) % 60;
		int tmsec = (time % RKLib.gfps) * 100 / RKLib.gfps;
		// The capped time always shows the digits 9, 59 and 9, whatever the frame rate.
		if (time == gDat.GTIME_MAX){
			tmin = 9;
			tsec = 59;
			tmsec = 99;
		}
		RKGraphic.drawSprite(Assets.TpartsReg(Assets.PTT_NUM + tmin % 10), CPoint.center(pos.x - 42,pos.y),alf );
		RKGraphic.drawSprite(Assets.TpartsReg(Assets.PTT_NUMH), CPoint.center(pos.x - 26,pos.y),alf );
		RKGraphic.drawSprite(Assets.TpartsReg(Assets.PTT_NUM + tsec / 10), CPoint.center(pos.x - 10,pos.y),alf );
		RKGraphic.drawSprite(Assets.TpartsReg(Assets.PTT_NUM + tsec % 10), CPoint.center(pos.x + 10,pos.y),alf );
		RKGraphic.drawSprite(Assets.TpartsReg(Assets.PTT_NUMP), CPoint.center(pos.x + 26,pos.y),alf );
		RKGraphic.drawSprite(Assets.TpartsReg(Assets.PTT_NUM + tmsec / 10), CPoint.center(pos.x + 42,pos.y),alf );
	}

	public void renderEx(GL10 gl) {
		RKGraphic.drawSprite(Assets.backgroundRegion,CPoint.center(160,112));
		RKGraphic.drawSprite(Assets.backgroundRegion,CPoint.center(160,368));

		boolean isok;
		// isok is false when nothing is picked (-1), but no mark is drawn in that case.
		if (gm.ques[0].asel == gm.qsel){
			isok = true;
		}else{
			isok = false;
		}

		CPoint qpos = new CPoint(0,0);
		// Phase 2 moves left from 0 by a quarter width per frame, and phase 1 starts one width to
		// the right; with a width of 320 and qmov 2, this gives −160 while sliding out and 160
		// while sliding in.
		if (gm.mvflg > 0) {
			qpos.x = -((gm.qmov) * RKLib.mwidth / QMOV_CTT);
			if (gm.mvflg==1){
				qpos.x += RKLib.mwidth;
			}
		}

		// qlast 2 replaces the question and the header with a panel showing the final time, which
		// slides with the same offset.
		if (gm.qlast == 2){
			RKGraphic.drawSprite(Assets.GpartsReg(Assets.PTS_A_QWAKU), CPoint.center(qpos.x + 160,qpos.y + 240), 1);
			RKGraphic.drawSprite(Assets.GpartsReg(Assets.PTS_TIME), CPoint.center(qpos.x + 160,qpos.y + 240 - 14),1);
			picTNum(gm.time,new CPoint(qpos.x + 160,qpos.y + 246),1);
		}else{
			float mvy = 0;
			// Only a right answer hops; during the miss pause, mvy stays 0.
			if (isok) {
				if (gm.jumpc > 0){
					// The hop height peaks at 4 px midway, e.g. jumpc 6 of jumpmax 12.
					mvy = (float)(Math.sin(gm.jumpc * Math.PI / gm.jumpmax) * 4);
				}
			}
			quesPic(gm.ques[0],gm.qsel,isok,new CPoint(qpos.x,qpos.y + 0),mvy,1);
			// The number and timer header stays fixed, except while the last answered question
			// slides out (qlast 1), when it leaves together with that question.
			if (gm.qlast != 1) qpos = new CPoint(0,0);

			/* 問題枠 */
			qpos.y += 0;
			RKGraphic.drawSprite(Assets.GpartsReg(Assets.PTS_QWAKU),  CPoint.center(qpos.x + 94,qpos.y + 84), 1);
			RKGraphic.drawSprite(Assets.GpartsReg(Assets.PTS_TWAKU),  CPoint.center(qpos.x + 216,qpos.y + 84), 1);
			picQNum(gm.qnow + 1,new CPoint(qpos.x + 94,qpos.y + 90),1);
			picTNum(gm.time,new CPoint(qpos.x + 216,qpos.y + 90),1);
		}
	}
}

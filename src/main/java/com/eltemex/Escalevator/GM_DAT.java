/*
 * Holds the state of one quiz run for GameScreen: a queue of QUES_SET questions whose index 0 is
 * the current one, counters for answers and elapsed frames, and the timers for slides and hops.
 * The constructor maps the mode to 10, 20 or 30 questions, and any other mode leaves qmax at 0.
 * mvflg starts at 1, so a run opens with the first question sliding in.
 */
package com.eltemex.Escalevator;

public class GM_DAT {
	public QUES_DAT ques[] = new QUES_DAT[GameScreen.QUES_SET];
	public int qnow;
	public int qsel;
	public int qmov;
	public int mvflg;
	public int qmiss;
	public int qok;
	public int qmax;
	public int time;
	public int score;
	public boolean qend;
	/**
	 * qlast is 0 while playing, becomes 1 once the last question is answered right, and becomes 2
	 * once that question has slid out and the time panel is shown.
	 */
	public int qlast;
	public int jumpmax;
	public int jumpc;

	public GM_DAT(int mode){
		qnow = 0;
		qsel = -1;
		qmiss = 0;
		qok = 0;
		qmov = 0;
		mvflg = 1;
		switch(mode){
		case gDat.GMODE_Q10:qmax = 10;break;
		case gDat.GMODE_Q20:qmax = 20;break;
		case gDat.GMODE_Q30:qmax = 30;break;
		case gDat.GMODE_Q10U:qmax = 10;break;
		case gDat.GMODE_Q20U:qmax = 20;break;
		case gDat.GMODE_Q30U:qmax = 30;break;
		}
		time = 0;
		score = 0;
		qend = false;
		qlast = 0;
		jumpmax = GameScreen.GJUMP_DEF;
		jumpc = 0;
		for(int i = 0;i < GameScreen.QUES_SET;i++){
			ques[i] = new QUES_DAT();
		}
	}

}

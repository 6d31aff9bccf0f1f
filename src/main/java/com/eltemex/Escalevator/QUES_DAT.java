package com.eltemex.Escalevator;

import lib.ruckygames.RKLib;

public class QUES_DAT {
 	public int asel,ans,wrong,sub,qpat;
	public QUES_DAT(){
		qpat = (RKLib.rand(10) < 4)?GameScreen.QUESPAT_A:GameScreen.QUESPAT_B;
		asel = RKLib.rand(2);
		ans =  (RKLib.rand(2) != 0)?GameScreen.ANS_ELV:GameScreen.ANS_ESC;
		// wrong is ANS_WRONG unless rand(10) is below 5, in which case it is ANS_WRONG plus
		// rand(WRONG_PAT).
		if(RKLib.rand(10) < 5)
			wrong = RKLib.rand(GameScreen.WRONG_PAT)+GameScreen.ANS_WRONG;
		else
			wrong = GameScreen.ANS_WRONG;
		sub = RKLib.rand(9);
	}
}

package com.eltemex.Escalevator;

import lib.ruckygames.RKLib;

public class QUES_DAT {
 	public int asel,ans,wrong,sub,qpat;
	public QUES_DAT(){
		qpat = (RKLib.rand(10) < 4)?0:1;
		asel = RKLib.rand(2);
		ans =  (RKLib.rand(2) != 0)?1:0;
		// wrong is 2 unless rand(10) is below 5, in which case it is rand(13)+2.
		if(RKLib.rand(10) < 5)
			wrong = RKLib.rand(13)+2;
		else
			wrong = 2;
		sub = RKLib.rand(9);
	}
}

/*
 * Holds the persistent data: a sound flag, ten best times per mode, 64 integer counters and flags
 * indexed by the OTHERD constants, and four long timestamps. save writes the flag, times and
 * counters both to SharedPreferences and to a private text file, one value per line, then writes
 * the timestamps to a second file. load reads the main file and falls back to the preference copy
 * if anything fails. A bad time file resets all four timestamps to 0. initload must run before
 * load, save or dataDelete, because they use the stored activity and preferences.
 */
package com.eltemex.Escalevator;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

import lib.ruckygames.RKLib;

public class Settings {

	private static final String filename = ".dat";
	private static final String filenameT = "tim.dat";
	public static boolean soundEnabled = true;
	public static long lasttime,tptime1,tptime2,tptime3;
	private static final int SCORE_MODE_MAX = 6;
	private static final int SCORE_DAT_MAX = 10;
	private static final int OTHER_DAT_MAX = 64;	
	
	/**
	 * For each mode, ten times kept in ascending order, with -1 in unused slots. The mode index
	 * matches gDat's GMODE values.
	 */
	private static final int[][] highscores = new int[SCORE_MODE_MAX][SCORE_DAT_MAX];

	/**
	 * Each OTHERD constant takes the next index from this counter, in declaration order, starting
	 * at 0. These indices are positions in otherdata, in the file and in the pref keys, so
	 * inserting or reordering constants remaps stored data.
	 */
	private static int other_d_num = 0;
	/**
	 * The six play counters Q10 to Q30U take indices 0 to 5, in the same order as the GMODE
	 * values; addScore relies on this.
	 */
	public static final int OTHERD_Q10 = other_d_num++;
	public static final int OTHERD_Q20 = other_d_num++;
	public static final int OTHERD_Q30 = other_d_num++;
	
	public static final int OTHERD_Q10U = other_d_num++;
	public static final int OTHERD_Q20U = other_d_num++;
	public static final int OTHERD_Q30U = other_d_num++;
	public static final int OTHERD_OPENQ20 = other_d_num++;
	public static final int OTHERD_OPENQ30 = other_d_num++;
	public static final int OTHERD_OPENQ20U = other_d_num++;
	public static final int OTHERD_OPENQ30U = other_d_num++;

	public static final int OTHERD_PLAY = other_d_num++;
	public static final int OTHERD_ESC = other_d_num++;
	public static final int OTHERD_ELV = other_d_num++;


	public static final int OTHERD_SERVER_DAILY = other_d_num++;
	public static final int OTHERD_SERVER_FLG = other_d_num++;
	public static final int OTHERD_SERVER_EFC = other_d_num++;
	public static final int OTHERD_GCENTER = other_d_num++;



	public static final int OTHERD_AD_INTER = other_d_num++;

	public static int[] otherdata = new int[OTHER_DAT_MAX];
	private static Activity activity = null;
	private static SharedPreferences sharedpre;

	/**
	 * Sets only the activity; the preferences used by load, save and dataDelete come from
	 * initload.
	 */
	public static void init(Activity act){
		activity = act;
	}
	public static void initload(Activity act, SharedPreferences spref){
		activity = act;
		sharedpre = spref;
		load();
	}
	/**
	 * After the prefs are cleared and the files deleted, dataInit reads back the defaults: -1 for
	 * scores and 0 for counters.
	 */
	public static void dataDelete(){
		SharedPreferences.Editor editor = sharedpre.edit();
		editor.clear();
		editor.commit();
		activity.deleteFile(filename);
		activity.deleteFile(filenameT);
		dataInit();
		lasttime=0;
		tptime1=0;
		tptime2=0;
		tptime3=0;
	}
	/**
	 * Replaces every in-memory value with its preference value, defaulting to true, -1 and 0.
	 */
	public static void dataInit(){
		soundEnabled = sharedpre.getBoolean("soundEnabled", true);
		for(int ii=0;ii<SCORE_MODE_MAX;ii++)
			for(int tt=0;tt<SCORE_DAT_MAX;tt++)
				highscores[ii][tt] = sharedpre.getInt("highscores"+ii+"_"+tt, -1);
		for(int ii=0;ii<OTHER_DAT_MAX;ii++)
			otherdata[ii] = sharedpre.getInt("otherdata" + ii, 0);
	}
	public static void load() {
		boolean save_ok = false;
     	FileInputStream fin;
     	InputStreamReader in;
		try{
    		fin = activity.openFileInput(filename);
    		in = new InputStreamReader(fin);
    		// The file holds the sound flag, then 60 times, then 64 counters. A short file yields
    		// a null line, which parseInt rejects, so save_ok stays false.
    		save_ok = LoadSave(in,false);
    	}catch(IOException e){
    	}catch(NumberFormatException e){
    	}
		// The fallback overwrites any values the file had already filled in.
		if(save_ok == false)dataInit();

		save_ok = false;
    	BufferedReader in2 = null;		
		try{
    		fin = activity.openFileInput(filenameT);
    		in2 = new BufferedReader(new InputStreamReader(fin));

			lasttime = Long.parseLong(in2.readLine());
    		tptime1 = Long.parseLong(in2.readLine());
    		tptime2 = Long.parseLong(in2.readLine());
    		tptime3 = Long.parseLong(in2.readLine());
    		
			save_ok = true;
    	}catch(IOException e){
    	}catch(NumberFormatException e){
    	}finally{
			if(in2 != null){
		        try{
		        	in2.close();
		        }catch(IOException e){}
			}
    	}

		if(save_ok == false){
			lasttime = 0;
			tptime1 = 0;
			tptime2 = 0;
			tptime3 = 0;
		}     	
	}
	/**
	 * Writes the same data to the preferences and to the file, then writes the timestamps.
	 */
	public static void save() {
		SharedPreferences.Editor editor = sharedpre.edit();
		editor.putBoolean("soundEnabled", soundEnabled);		
		for(int ii=0;ii<SCORE_MODE_MAX;ii++)
			for(int tt=0;tt<SCORE_DAT_MAX;tt++)
				editor.putInt("highscores"+ii+"_"+tt, highscores[ii][tt]);
		for(int ii=0;ii<OTHER_DAT_MAX;ii++)
			editor.putInt("otherdata" + ii, otherdata[ii]);
			
		editor.commit();
		
		FileOutputStream fout;
		OutputStreamWriter out;
		try{
    		fout = activity.openFileOutput(filename, Context.MODE_PRIVATE);
    		out = new OutputStreamWriter(fout);    		
    		WriteSave(out,false);
    	}catch(IOException e){
    	}
		timeSave();
	}
	public static void timeSave(){
		BufferedWriter out = null;
		FileOutputStream fout;
		try{
			fout = activity.openFileOutput(filenameT, Context.MODE_PRIVATE);
			out = new BufferedWriter(new OutputStreamWriter(fout));
			
			out.write( Long.toString(lasttime)); out.write("\n");
			out.write( Long.toString(tptime1)); out.write("\n");
			out.write( Long.toString(tptime2)); out.write("\n");
			out.write( Long.toString(tptime3)); out.write("\n");
		}catch(IOException e){
		}finally{
			if(out != null){
		        try{
		    		out.close();
		        }catch(IOException e){}
			}
		}	
	}

	private static void WriteSave(Writer fd, boolean sdc){
		BufferedWriter out = null;
		int cs_base = checksum();
		try {
		out = new BufferedWriter(fd);
		out.write( Boolean.toString(soundEnabled)); out.write("\n");

		// With sdc set, four checksum lines follow the sound flag. The second line is the raw
		// checksum; the others mix its digits with random ones. load and save pass false, so these
		// lines are neither written nor read.
		if(sdc){
			out.write( Integer.toString((cs_base%10000)*1000+cs_base/10000)); out.write("\n");
			out.write( Integer.toString(cs_base)); out.write("\n");
			out.write( Integer.toString(cs_base/1000*1000+RKLib.rand(1000))); out.write("\n");
			out.write( Integer.toString((cs_base%10000)*1000+RKLib.rand(1000))); out.write("\n");
		}
		for(int ii=0;ii<SCORE_MODE_MAX;ii++)
			for(int tt=0;tt<SCORE_DAT_MAX;tt++)
				{out.write( Integer.toString(highscores[ii][tt])); out.write("\n");}
		for(int ii=0;ii<OTHER_DAT_MAX;ii++)
			{out.write( Integer.toString(otherdata[ii])); out.write("\n");}
		} catch (IOException e) {
		} finally{
			if(out != null){
		        try{
		    		out.close();
		        }catch(IOException e){}
			}
		}		
	}
	private static boolean LoadSave(Reader fd, boolean sdc){
		BufferedReader br = null;
		boolean is_ok = false;
		int[] chktmp = new int[4];
		try {
			br = new BufferedReader(fd);
			soundEnabled = Boolean.parseBoolean(br.readLine());
			if(sdc){
				for(int ii=0;ii<4;ii++)
					chktmp[ii] = Integer.parseInt(br.readLine());
			}			
			for(int ii=0;ii<SCORE_MODE_MAX;ii++)
				for(int tt=0;tt<SCORE_DAT_MAX;tt++)
					{highscores[ii][tt] = Integer.parseInt(br.readLine());}
			for(int ii=0;ii<OTHER_DAT_MAX;ii++)
				{otherdata[ii] = Integer.parseInt(br.readLine());}
			is_ok = true;
		}catch(IOException e) {
			e.printStackTrace();
			is_ok = false;
		}catch(NumberFormatException e){
			e.printStackTrace();
			is_ok = false;
		}finally{
			if(br != null){
		        try{
		        	br.close();
		        }catch(IOException e){br = null;}
			}
		}
		// The checksum is compared only after a complete read, and only when sdc is set.
		if(is_ok == true && sdc == true){
			if(checksum() !=  chktmp[1]){
				is_ok = false;
			}
		}
	    return is_ok;
	}
		
	private static int checksum(){
		return  1644825;
	}
	public static void addScore(int mode, int score) {
		// lower values rank higher; -1 marks an empty slot
		for (int i = 0; i < SCORE_DAT_MAX; i++) {
			// The first slot that is empty or holds a larger time takes the score, later entries
			// shift down, and the tenth drops off. For example, [100,200,-1,…] with 150 becomes
			// [100,150,200,-1,…]. A tie goes after the equal entry, and a time above ten filled
			// slots is not stored.
			if (highscores[mode][i] > score || highscores[mode][i] == -1){
				for (int j = SCORE_DAT_MAX - 1; j > i; j--){
					highscores[mode][j] = highscores[mode][j - 1];
				}
				highscores[mode][i] = score;
				break;
			}
		}
		// Counting and unlocking happen even when the time was not kept: finishing Q10 opens Q20
		// and finishing Q20 opens Q30, separately per language.
		Settings.addOther(Settings.OTHERD_Q10+mode,1);
		if(mode==gDat.GMODE_Q10)Settings.setOther(Settings.OTHERD_OPENQ20,1);
		if(mode==gDat.GMODE_Q20)Settings.setOther(Settings.OTHERD_OPENQ30,1);
		if(mode==gDat.GMODE_Q10U)Settings.setOther(Settings.OTHERD_OPENQ20U,1);
		if(mode==gDat.GMODE_Q20U)Settings.setOther(Settings.OTHERD_OPENQ30U,1);
	}
	public static void addScoreSave(int mode, int score) {
		addScore(mode, score);
		save();
	}
	public static int getScore(int mode, int no) {
		return highscores[mode][no];
	}
	public static void addOther(int no, int num) {
		// Indices of 64 or more are ignored; getOther does no such check.
		if(OTHER_DAT_MAX > no)otherdata[no] += num;
	}
	public static void setOther(int no, int num) {
		if(OTHER_DAT_MAX > no)otherdata[no] = num;
	}
	public static int getOther(int no) {
		return otherdata[no];
	}
}

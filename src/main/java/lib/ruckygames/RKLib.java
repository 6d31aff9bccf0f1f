/*
 * Shared static settings and helpers: logical screen size, layout scaling, the fade counter that
 * RKGameState steps, random numbers, the locale check and the store link.
 */
package lib.ruckygames;

import android.net.Uri;
import android.util.Log;

import java.util.Locale;
import java.util.Random;

import com.eltemex.Escalevator.gDat;

import ralvira.framework.impl.GLGame;

public class RKLib {
	/** The logical width of the screen, and its height once setGrpic has run. */
	public static int gwidth = 480;
	static int gheight = 720;
	/** The screens lay themselves out on 320x480. */
	public static final int mwidth = 320;
	static final int mheight = 480;
	/** Game frames a second. */
	public static final int gfps = 30;
	/** The page that the menu's "More apps." opens. */
	public static Uri url;
	/** Game frames of the fade still to run: above 0 it fades out, below 0 it fades in. */
	static int fade = 0;
	private static final Random random = new Random();

	public static void Log(String msg) {
		Log.d("RKLib", msg);
	}

	/** 0 to n-1. */
	public static int rand(int n) {
		// n must be positive, or Random.nextInt throws.
		return random.nextInt(n);
	}

	public static boolean langJp() {
		return Locale.getDefault().getLanguage().equals("ja");
	}

	public static void setGrpic(int w, int h) {
		gwidth = w;
		gheight = h;
	}

	public static void PackageSet(String packageName, boolean debuggable) {
		// Drops the last package segment, so a.b.c searches for a.b.
		url = Uri.parse("market://search?q=" + packageName.substring(0, packageName.lastIndexOf('.')));
	}

	public static void FadeInit() {
		// Starts a fade-out; RKGameState changes screen when the counter reaches 0.
		fade = gDat.GFADE_MAX;
	}

	public static void FadeNo() {
		fade = 0;
	}

	static int scale(int layout) {
		// Multiplies before dividing: 100 at gwidth 480 gives 150, and 1 at gwidth 500 gives 1.
		return layout * gwidth / mwidth;
	}

	/* Nothing in the game reads or draws what these would load. */
	public static void rkAppLoad(GLGame game) {
	}

	public static void rkAppReload() {
	}

	public static void serverRKLoad(GLGame game) {
	}

	public static void serverRKReload() {
	}
}

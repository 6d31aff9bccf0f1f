/*
 * End-to-end tests that launch EscalevatorActivity through Start and drive it with taps on layout
 * points, back keys and menu clicks. They poll until the game's own thread reaches each expected
 * state. Static state in gDat, heard and Start.controller outlives a test in the same process, so
 * freshProcess resets it and close pauses the activity still running. Sounds are wrapped once the
 * title shows, so every later play is recorded by name, in order.
 */
package com.eltemex.Escalevator;

import static com.eltemex.Escalevator.Start.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import lib.ruckygames.RKLib;
import ralvira.framework.Screen;
import ralvira.framework.Sound;
import stubs.gl.GLStub;

/** Each job of the game, started as the README starts it. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/**
	 * Synchronized because the game's thread adds names while the test thread reads them.
	 */
	static final List<String> heard = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void freshProcess() {
		gDat.now_state = 0;
		heard.clear();
		controller = null;
	}

	@After
	public void close() {
		// Pausing halts the game's frames, as the pause test shows, so none run into the next
		// test.
		if (controller != null)
			controller.pause();
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("gamedat", 0);
	}

	static Sound hear(final String name, final Sound sound) {
		return new Sound() {
			public void play(float volume) {
				heard.add(name);
				sound.play(volume);
			}
		};
	}

	/** Starts the game and waits for the title; the sounds that the jobs play are heard. */
	static void title() {
		launch();
		until(() -> game.getCurrentScreen() instanceof MainMenuScreen);
		// Each wrapper notes its name, then plays the wrapped sound; plays before the title are
		// not recorded.
		Assets.GSOUND_OK = hear("ok", Assets.GSOUND_OK);
		Assets.GSOUND_MISS = hear("miss", Assets.GSOUND_MISS);
		Assets.GSOUND_ELV = hear("elv", Assets.GSOUND_ELV);
		Assets.GSOUND_TAP = hear("tap", Assets.GSOUND_TAP);
	}

	static GM_DAT gm() {
		return ((GameScreen) game.getCurrentScreen()).gm;
	}

	static GM_DAT play(int x, int y) {
		touch(x, y);
		until(() -> game.getCurrentScreen() instanceof GameScreen);
		return gm();
	}

	/**
	 * Taps the right or the wrong choice once the question waits for one, and gives the time the
	 * game took it; the render thread then has a frame to finish that update.
	 */
	static long answer(boolean right) {
		GM_DAT gm = gm();
		// The game takes a tap as the answer only when mvflg and jumpc are both 0.
		until(() -> gm.mvflg == 0 && gm.jumpc == 0);
		QUES_DAT q = gm.ques[0];
		// asel is 0 or 1, so 1 - asel picks the other choice.
		int i = right ? q.asel : 1 - q.asel;
		// The choices sit either side by side at x 98 and 222, or stacked at y 384 and 440.
		if (q.qpat == GameScreen.QUESPAT_A)
			touch(98 + 124 * i, 368);
		else
			touch(160, 384 + 56 * i);
		// mvflg above 0 shows that the game took the answer.
		until(() -> gm.mvflg > 0);
		long taken = System.nanoTime();
		frames(1);
		return taken;
	}

	static boolean logged(String msg) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RKLib"))
			if (item.msg.equals(msg))
				return true;
		return false;
	}

	static int banner() {
		return ((LinearLayout) game.findViewById(R.id.adView)).getVisibility();
	}

	@Test
	public void startLoadsSettingsAndFadesFromSplashToTitle() {
		// Seeds the first score of mode 0, which Settings must read at launch.
		prefs().edit().putInt("highscores0_0", 321).commit();
		launch();
		assertTrue(game.findViewById(R.id.glSurface) instanceof GLSurfaceView);
		assertTrue(((LinearLayout) game.findViewById(R.id.adView)).getChildAt(1) instanceof AdView);
		assertTrue(logged("ad banner loaded"));
		assertEquals(321, Settings.getScore(0, 0));
		until(() -> game.getCurrentScreen() instanceof MainMenuScreen);
		// the splash's texture, then the six that Assets.load makes
		assertEquals(7, ((GLStub) Proxy.getInvocationHandler(game.getGLGraphics().getGL())).textures);
	}

	@Test
	public void titleHasAButtonForEachUnlockedMode() {
		// Unlocks GMODE_Q20U so its button appears on the English title.
		prefs().edit().putInt("otherdata" + Settings.OTHERD_OPENQ20U, 1).commit();
		title();
		assertEquals(View.VISIBLE, banner());
		assertEquals(20, play(210, 256).qmax);
	}

	@Test
	public void titleTapSwitchesLanguageWithItsUnlocks() {
		prefs().edit().putInt("otherdata" + Settings.OTHERD_OPENQ20, 1).commit();
		title();
		assertEquals(gDat.GM_LANG_US, gDat.lang);
		Screen before = game.getCurrentScreen();
		// A tap near the top switches the language; the title is rebuilt, hence the wait for a
		// different MainMenuScreen.
		touch(160, 100);
		until(() -> game.getCurrentScreen() != before && game.getCurrentScreen() instanceof MainMenuScreen);
		assertEquals(gDat.GM_LANG_JP, gDat.lang);
		// The same spot now starts GMODE_Q20, whose unlock was seeded, as the Japanese title's
		// 20-question mode.
		assertEquals(20, play(210, 256).qmax);
		assertEquals(gDat.GMODE_Q20, gDat.mode);
	}

	@Test
	public void modeButtonStartsAGameAndBesideItNothing() {
		title();
		// A tap beside the button: a second of frames passes with no screen change and no sound.
		touch(60, 266);
		frames(30);
		assertTrue(game.getCurrentScreen() instanceof MainMenuScreen);
		assertTrue(heard.isEmpty());
		assertEquals(10, play(160, 266).qmax);
		assertEquals("elv", heard.get(0));
		// The banner hides once a game runs; the change is asynchronous, so the test polls.
		until(() -> banner() == View.INVISIBLE);
	}

	@Test
	public void rightAnswerCountsAndWrongOneIsReplaced() {
		title();
		GM_DAT gm = play(160, 266);
		QUES_DAT first = gm.ques[0];
		answer(true);
		assertEquals(1, gm.qok);
		// A right answer lowers jumpmax by one from GJUMP_DEF.
		assertEquals(GameScreen.GJUMP_DEF - 1, gm.jumpmax);
		until(() -> gm.ques[0] != first);
		assertEquals(1, gm.qnow);

		QUES_DAT second = gm.ques[0];
		long missed = answer(false);
		assertEquals(1, gm.qmiss);
		until(() -> gm.ques[0] != second);
		// 30 frames of waiting and half the slide, at 30 frames a second
		assertTrue(System.nanoTime() - missed > 1000000000L);
		until(() -> gm.mvflg == 0);
		// A missed question is replaced, but qnow stays at 1.
		assertEquals(1, gm.qnow);
		assertEquals(List.of("elv", "ok", "miss"), heard);
		assertTrue(gm.time > 0);
	}

	@Test
	public void finishedGameSavesTheTimeAndUnlocksTheNextMode() {
		title();
		GM_DAT gm = play(160, 266);
		for (int i = 0; i < gm.qmax; i++)
			answer(true);
		until(() -> gm.qend);
		assertEquals(2, gm.qlast);
		int time = gm.time;
		frames(5);
		// Five frames later the time is unchanged, because the clock stops at the end.
		assertEquals(time, gm.time);
		touch(160, 240);
		until(() -> game.getCurrentScreen() instanceof MainMenuScreen);
		// In English, (160, 266) starts GMODE_Q10U; its time becomes the best score and unlocks
		// GMODE_Q20U.
		assertEquals(time, Settings.getScore(gDat.GMODE_Q10U, 0));
		assertEquals(1, Settings.getOther(Settings.OTHERD_OPENQ20U));
		until(() -> logged("ad show"));
	}

	@Test
	public void backKeyInEachState() {
		// The activity is created only, never started or resumed; back must not finish it.
		EscalevatorActivity unloaded = Robolectric.buildActivity(EscalevatorActivity.class).create().get();
		game = unloaded;
		back();
		assertFalse(unloaded.isFinishing());

		title();
		play(160, 266);
		// Back during a game returns to the title; back on the title finishes the activity.
		back();
		until(() -> game.getCurrentScreen() instanceof MainMenuScreen);
		assertFalse(game.isFinishing());
		back();
		assertTrue(game.isFinishing());
	}

	@Test
	public void optionsMenuTogglesSoundAndOpensMoreApps() {
		title();
		// Menu item 0 turns sound off and saves that at once.
		shadowOf(game).clickMenuItem(0);
		assertFalse(Settings.soundEnabled);
		assertFalse(prefs().getBoolean("soundEnabled", true));
		play(160, 266);
		// With sound off, starting a game plays nothing, where elv would otherwise play.
		assertTrue(heard.isEmpty());

		// Menu item 1 opens RKLib.url in a view intent.
		shadowOf(game).clickMenuItem(1);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(RKLib.url, intent.getData());
	}

	@Test
	public void savedDataComesBackAfterARestart() {
		title();
		shadowOf(game).clickMenuItem(0);
		Settings.addScoreSave(gDat.GMODE_Q10U, 1234);
		gDat.timep_set();
		long lasttime = Settings.lasttime;
		// Clearing the preferences and memory leaves only the saved files, so whatever returns
		// after the restart comes from them.
		prefs().edit().clear().commit();
		Settings.dataInit();
		restart();
		assertFalse(Settings.soundEnabled);
		assertEquals(1234, Settings.getScore(gDat.GMODE_Q10U, 0));
		// The saved Q10U time also brought the GMODE_Q20U unlock.
		assertEquals(1, Settings.getOther(Settings.OTHERD_OPENQ20U));
		assertEquals(lasttime, Settings.lasttime);
	}

	@Test
	public void pauseWaitsForTheRendererAndResumeReloadsTextures() {
		title();
		GM_DAT gm = play(160, 266);
		Screen screen = game.getCurrentScreen();
		GL10 gl = game.getGLGraphics().getGL();
		controller.pause();
		// pause logs this once the render thread has gone idle.
		assertTrue(logged("stateChanged wait end | Idle"));
		int time = gm.time;
		frames(5);
		// While paused, five frames leave the game clock unchanged.
		assertEquals(time, gm.time);

		controller.resume();
		// Resume brings a new GL, and the clock runs again.
		until(() -> game.getGLGraphics().getGL() != gl && gm.time > time);
		// There are six textures on the new GL: Assets reloads, and the splash's texture does not
		// come back.
		assertEquals(6, ((GLStub) Proxy.getInvocationHandler(game.getGLGraphics().getGL())).textures);
		assertSame(screen, game.getCurrentScreen());
	}

	@Test
	public void bannerFollowsShowAdAndInterstitialLoadsAgainOnceClosed() {
		title();
		assertTrue(logged("ad inter loaded"));
		// ShowAd changes the banner asynchronously, hence the polling.
		game.ShowAd(false);
		until(() -> banner() == View.INVISIBLE);
		game.ShowAd(true);
		until(() -> banner() == View.VISIBLE);

		// Clearing the log first means the next "ad inter loaded" proves a reload after the
		// interstitial closed.
		ShadowLog.clear();
		game.showInter();
		until(() -> logged("ad show"));
		assertTrue(logged("ad inter loaded"));
	}
}

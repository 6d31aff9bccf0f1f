/*
 * Unit-level tests on one created activity: Settings persistence in files and preferences, score
 * tables and unlocks, question counts per mode, the interstitial schedule and how setScreen swaps
 * screens. Each test first loads Settings from its own new activity.
 */
package com.eltemex.Escalevator;

import static org.junit.Assert.*;

import android.content.SharedPreferences;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import ralvira.framework.Game;
import ralvira.framework.Screen;

/**
 * The rules that the jobs rest on: saved data, the questions per mode, the interstitial's schedule,
 * the change of screens.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	EscalevatorActivity activity;
	SharedPreferences prefs;

	@Before
	public void settings() {
		activity = Robolectric.buildActivity(EscalevatorActivity.class).create().get();
		prefs = activity.getSharedPreferences("gamedat", 0);
		Settings.initload(activity, prefs);
	}

	@Test
	public void settingsComeBackFromTheFilesUntilDeleted() {
		Settings.soundEnabled = false;
		Settings.addScore(0, 300);
		Settings.addOther(Settings.OTHERD_ESC, 5);
		Settings.lasttime = 42;
		Settings.save();
		// Wiping the preferences and memory makes load read the files.
		prefs.edit().clear().commit();
		Settings.dataInit();
		Settings.load();
		assertFalse(Settings.soundEnabled);
		assertEquals(300, Settings.getScore(0, 0));
		assertEquals(5, Settings.getOther(Settings.OTHERD_ESC));
		assertEquals(42, Settings.lasttime);

		// After dataDelete, load gives the defaults: sound on, no score (-1), and zero counters
		// and lasttime.
		Settings.dataDelete();
		Settings.load();
		assertTrue(Settings.soundEnabled);
		assertEquals(-1, Settings.getScore(0, 0));
		assertEquals(0, Settings.getOther(Settings.OTHERD_ESC));
		assertEquals(0, Settings.lasttime);
	}

	@Test
	public void damagedFilesFallBackToThePreferences() throws Exception {
		Settings.soundEnabled = false;
		Settings.addScore(1, 300);
		Settings.lasttime = 42;
		Settings.save();
		for (String name : new String[] { ".dat", "tim.dat" }) {
			FileOutputStream out = activity.openFileOutput(name, 0);
			// "x" is not a number, so load falls back to the preferences, which hold the score and
			// sound flag but leave lasttime at 0.
			out.write("true\n12\nx\n".getBytes());
			out.close();
		}
		Settings.load();
		assertFalse(Settings.soundEnabled);
		assertEquals(300, Settings.getScore(1, 0));
		// Only one score was saved; the rest of the table stays at -1.
		assertEquals(-1, Settings.getScore(1, 1));
		assertEquals(0, Settings.lasttime);
	}

	@Test
	public void addScoreKeepsTheTenFastestAndUnlocksTheNextMode() {
		// Twelve times, out of order: the table keeps the ten smallest, sorted, so 100 and 110
		// drop out.
		int[] times = { 50, 10, 90, 30, 70, 20, 110, 40, 60, 80, 100, 5 };
		for (int t : times)
			Settings.addScore(gDat.GMODE_Q10, t);
		int[] best = { 5, 10, 20, 30, 40, 50, 60, 70, 80, 90 };
		for (int i = 0; i < best.length; i++)
			assertEquals(best[i], Settings.getScore(gDat.GMODE_Q10, i));
		// OTHERD_Q10 counts every score added, kept or not.
		assertEquals(times.length, Settings.getOther(Settings.OTHERD_Q10));
		// Only the next mode unlocks: Q20, but not Q30.
		assertEquals(1, Settings.getOther(Settings.OTHERD_OPENQ20));
		assertEquals(0, Settings.getOther(Settings.OTHERD_OPENQ30));

		// A Q30U score unlocks nothing; a Q20U score unlocks Q30U.
		Settings.addScore(gDat.GMODE_Q30U, 7);
		assertEquals(0, Settings.getOther(Settings.OTHERD_OPENQ20U) + Settings.getOther(Settings.OTHERD_OPENQ30U));
		Settings.addScore(gDat.GMODE_Q20U, 7);
		assertEquals(1, Settings.getOther(Settings.OTHERD_OPENQ30U));
	}

	@Test
	public void eachModeAsksTenTwentyOrThirtyQuestions() {
		// Each mode index expects the count at its position: 10, 20 and 30, twice.
		int[] questions = { 10, 20, 30, 10, 20, 30 };
		for (int mode = 0; mode < gDat.GMODE_MAX; mode++)
			assertEquals(questions[mode], new GM_DAT(mode).qmax);
	}

	int intersShownIn(int games) {
		// One push per finished game; the "show inter" log entries count how many interstitials
		// showed.
		for (int i = 0; i < games; i++)
			gDat.adInterPush(activity);
		int shown = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RKLib"))
			if (item.msg.equals("show inter"))
				shown++;
		return shown;
	}

	@Test
	public void interstitialEverySecondGame() {
		assertEquals(4, intersShownIn(8));
	}

	@Test
	@Config(qualifiers = "ja")
	public void interstitialEveryFourthGameInJapanese() {
		assertEquals(2, intersShownIn(8));
	}

	/**
	 * Static so every Recorder, and the test, share one ordered record.
	 */
	static final List<String> calls = new ArrayList<String>();

	static class Recorder extends Screen {
		final String name;

		Recorder(Game game, String name) {
			super(game);
			this.name = name;
		}

		public void update(float deltaTime) {
			calls.add(name + " update");
		}

		public void present(float deltaTime) {
		}

		public void pause() {
			calls.add(name + " pause");
		}

		public void resume() {
			calls.add(name + " resume");
		}

		public void dispose() {
			calls.add(name + " dispose");
		}
	}

	@Test
	public void newScreenReplacesTheOldOneOncePausedAndDisposed() {
		calls.clear();
		// Set directly, so the old screen gets no calls of its own before setScreen.
		activity.screen = new Recorder(activity, "old");
		Screen next = new Recorder(activity, "new");
		activity.setScreen(next);
		// The old screen is paused, then disposed, before the new one is resumed and updated once.
		assertEquals(List.of("old pause", "old dispose", "new resume", "new update"), calls);
		assertSame(next, activity.getCurrentScreen());
	}
}

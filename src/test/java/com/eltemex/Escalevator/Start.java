/*
 * Harness shared by the tests and the play script. The game renders and updates on its own thread
 * in real time, so waiting here goes by the clock: each idle runs the main looper's pending work,
 * then sleeps 5 ms. launch builds, starts and resumes the activity and waits for its first screen.
 * The static controller and game fields let every test reach the same activity.
 */
package com.eltemex.Escalevator;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;
import java.util.Iterator;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import lib.ruckygames.CPoint;
import lib.ruckygames.RKLib;
import ralvira.framework.impl.GLGraphics;

/**
 * The start: launches EscalevatorActivity under Robolectric and plays the actions given in
 * -Dplay: tap X Y (screen pixels), wait N (game frames), back, menu N, pause, resume, restart.
 * The tests drive the game through the same calls.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	static ActivityController<EscalevatorActivity> controller;
	static EscalevatorActivity game;

	static void launch() {
		controller = Robolectric.buildActivity(EscalevatorActivity.class).setup();
		game = controller.get();
		until(() -> game.getCurrentScreen() != null);
	}

	/** Lets n game frames pass on the render thread while the UI thread handles its posts. */
	static void frames(int n) {
		// Counted in real time, not steps: 30 frames at gfps 30 wait one second.
		long end = System.nanoTime() + n * 1000000000L / RKLib.gfps;
		while (System.nanoTime() < end)
			idle();
	}

	/** Waits, as frames does, until the condition holds; fails after thirty seconds. */
	static void until(BooleanSupplier condition) {
		long end = System.nanoTime() + 30000000000L;
		while (!condition.getAsBoolean()) {
			// Fails with the name of the screen the game was stuck on.
			if (System.nanoTime() > end)
				throw new AssertionError("timed out on " + screen());
			idle();
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		try {
			Thread.sleep(5);
		} catch (InterruptedException e) {
		}
	}

	static String screen() {
		return game.getCurrentScreen() == null ? "none" : game.getCurrentScreen().getClass().getSimpleName();
	}

	static void tap(float x, float y) {
		View view = game.findViewById(R.id.glSurface);
		// A down event at view pixels (x, y) with times 0; the game records only downs.
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
		view.dispatchTouchEvent(down);
		down.recycle();
	}

	/** A tap on a point of the screens' 320x480 layout. */
	static void touch(int x, int y) {
		GLGraphics g = game.getGLGraphics();
		CPoint pos = CPoint.center(x, y);
		// The half unit aims at the middle of the logical unit, so the game's truncation maps back
		// to pos: with width 480 and dispWidth 1080, pos.x 240 taps 541.1, which returns 240.
		tap((pos.x + 0.5f) * g.getDispWidth() / g.getWidth(), (pos.y + 0.5f) * g.getDispHeight() / g.getHeight());
	}

	static void back() {
		// Down then up, as in a real press; RKGameActivity acts on the down.
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	static void restart() {
		// Pauses, stops and destroys the activity before a fresh launch.
		controller.pause().stop().destroy();
		launch();
	}

	@Test
	public void play() {
		ShadowLog.stream = System.out;
		launch();
		System.out.println("> start: " + screen());
		boolean resumed = true;
		// An unset property yields one empty word, which the empty case skips.
		Iterator<String> words = Arrays.asList(System.getProperty("play", "").trim().split("\\s+")).iterator();
		while (words.hasNext()) {
			String action = words.next();
			switch (action) {
			case "tap":
				// A missing argument makes next throw.
				String x = words.next(), y = words.next();
				action += " " + x + " " + y;
				tap(Float.parseFloat(x), Float.parseFloat(y));
				break;
			case "wait":
				String n = words.next();
				action += " " + n;
				frames(Integer.parseInt(n));
				break;
			case "back":
				back();
				break;
			case "menu":
				String item = words.next();
				action += " " + item;
				shadowOf(game).clickMenuItem(Integer.parseInt(item));
				break;
			case "pause":
				controller.pause();
				// resumed tracks whether the activity runs, so the end pauses only a running one.
				resumed = false;
				break;
			case "resume":
				controller.resume();
				resumed = true;
				break;
			case "restart":
				restart();
				resumed = true;
				break;
			case "":
				continue;
			default:
				throw new IllegalArgumentException("unknown action: " + action);
			}
			// Reports each action with the screen after it, or "finished".
			System.out.println("> " + action + ": " + (game.isFinishing() ? "finished" : screen()));
		}
		if (resumed)
			controller.pause();
	}
}

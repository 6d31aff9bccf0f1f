/*
 * Hosts the game on the RK game framework and starts it on FirstLoadScreen. It loads the saved
 * settings once, does a full texture load when the GL surface first appears, and only reloads
 * textures when the surface is created again. The back key, the options menu and pause/resume act
 * on the shared state held in gDat, Settings and Assets. firstTimeCreate stays true until the
 * first surface exists, and backPush does nothing until then.
 */
package com.eltemex.Escalevator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

import ralvira.framework.Screen;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import lib.ruckygames.RKGameActivity;
import lib.ruckygames.RKGraphic;
import lib.ruckygames.RKLib;

public class EscalevatorActivity extends RKGameActivity {
	/**
	 * firstTimeCreatex guards the settings load between getStartScreen and onSurfaceCreated.
	 * firstTimeCreate marks that the first full asset load has not run yet.
	 */
	boolean firstTimeCreatex = true;
	boolean firstTimeCreate = true;
	Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	SharedPreferences spref;

	public Screen getStartScreen() {
		// This tests firstTimeCreate but clears firstTimeCreatex, so a first onSurfaceCreated that
		// runs afterwards skips its own settings load.
		if (firstTimeCreate) {
			firstTimeCreatex = false;
			spref = getSharedPreferences("gamedat", MODE_PRIVATE);
			Settings.initload(this, spref);
		}
		return new FirstLoadScreen(this);
	}

	/* テクスチャ作成 */
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		super.onSurfaceCreated(gl, config);

		RKLib.PackageSet(this.getPackageName(),isDebuggable());

		// onSurfaceCreated can run again, for example after the GL context is recreated, so
		// graphics and game data are reset every time it runs.
		RKGraphic.Init();
		gDat.init();
		if (firstTimeCreate) {
			if (firstTimeCreatex) {
				firstTimeCreatex = false;
				spref = getSharedPreferences("gamedat", MODE_PRIVATE);
				Settings.initload(this, spref);
			}
			// The first creation does the full asset load; later creations only call reload.
			Assets.f_load(this);
			firstTimeCreate = false;
		} else {
			Assets.reload();
		}
	}

	/* 戻るボタン */
	public void backPush() {
		// Back presses are ignored until the first asset load has run.
		if (firstTimeCreate) {return;}
		screen.backpush();
		// The title closes the activity and the game returns to the title. Other states get only
		// screen.backpush().
		switch (gDat.now_state){
		case gDat.GMSTATE_TITLE:
			finish();
			break;
		case gDat.GMSTATE_GAME:
			gDat.pushState(gDat.GMSTATE_TITLE);
			break;
		}
	}

	/* メニュー用 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt each time it opens, so the sound label always shows the current
		// setting.
		menu.clear();
		menu.add(0, 0, 0, Settings.soundEnabled ? "Sound:On" : "Sound:Off");
		menu.add(0, 1, 1, "More apps.");
		return super.onCreateOptionsMenu(menu);
	}

	/* メニュー用イベントリスナー */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			// Item 0 flips sound and saves it at once, and item 1 opens RKLib.url in a viewer;
			// both return false, while other ids return true.
			Settings.soundEnabled = !Settings.soundEnabled;
			Settings.save();
			return false;
		case 1:
			Intent intent = new Intent(Intent.ACTION_VIEW, RKLib.url);
			startActivity(intent);
			return false;
		}
		return true;
	}

	/* デバッグならtrue */
	private boolean isDebuggable() {
		PackageManager pm = this.getPackageManager();
		ApplicationInfo ai;
		try {
			ai = pm.getApplicationInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		// Returns true only when the package's debuggable flag is set; an unknown package name
		// gives false.
		return (0 != (ai.flags & ApplicationInfo.FLAG_DEBUGGABLE));
	}

	@Override
	public void onPause() {
		// Music is paused before the framework pause, and it is resumed after the framework
		// resume.
		Assets.pauseMusic();
		super.onPause();
	}

	/* 再開 */
	public void onResume() {
		super.onResume();
		Assets.resumeMusic();
	}

}

/*
 * Runs a game as an Android activity that is also the renderer of its GLSurfaceView, so the update
 * and draw loop in onDrawFrame runs on the GL thread while lifecycle callbacks run on the UI
 * thread. The two threads share state and screen and hand off through the stateChanged monitor.
 * onPause asks for Paused or Finished and blocks until onDrawFrame has paused the screen and set
 * Idle, and onSurfaceCreated switches back to Running. Banner and interstitial ad changes are
 * posted to the handler from short-lived threads, and flags drop new requests while one is still
 * pending.
 */
package ralvira.framework.impl;

import android.app.Activity;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ralvira.framework.Audio;
import ralvira.framework.FileIO;
import ralvira.framework.Game;
import ralvira.framework.Graphics;
import ralvira.framework.Input;
import ralvira.framework.Screen;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.eltemex.Escalevator.R;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import lib.ruckygames.RKLib;

public abstract class GLGame extends Activity implements Game, GLSurfaceView.Renderer {
	enum GLGameState {
		Initialized, Running, Paused, Finished, Idle
	}

	GLSurfaceView glView;
	GLGraphics glGraphics;
	Audio audio;
	Input input;
	FileIO fileIO;
	/**
	 * Written by both the UI thread and the GL thread, so every read and write takes the
	 * stateChanged lock.
	 */
	GLGameState state = GLGameState.Initialized;
	Object stateChanged = new Object();
	/**
	 * Time of the previous frame; onDrawFrame subtracts it to get each frame's delta.
	 */
	long startTime = System.nanoTime();

	public Screen screen = null;
	private LinearLayout llayout;
	private AdView adView;
	/**
	 * adviewflg is the banner visibility last asked for. adviewrun is true while a posted change
	 * has not yet run, and it blocks further posts.
	 */
	boolean adviewflg = false;
	boolean adviewrun = false;
    Handler handler = new Handler();
	boolean adinterrun = false;
	/**
	 * Set when showInter is called and cleared when a new interstitial load starts; picflgInter
	 * exposes it.
	 */
	private boolean adinter_pic;
	private InterstitialAd admob_interstitial;
	private AdRequest adReq;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		adinter_pic=false;
		loadAdInter();

		// 広告の作成
		adView = new AdView(this);
		adView.setAdUnitId(getString(R.string.admob_banner));
		adView.setAdSize(AdSize.BANNER);

		// バック情報のリスナー
		adView.setAdListener(new AdListener() {
			// 広告の受信時
			@Override
			public void onAdLoaded() {
				RKLib.Log("ad banner loaded");
			}
		});
		// 広告の読み込み
		adView.loadAd(new AdRequest.Builder().build());

		// 広告枠を生成
		llayout = findViewById(R.id.adView);
		llayout.setVisibility(View.VISIBLE);
		TextView tv00 = new TextView(this);
		TextView tv01 = new TextView(this);
		tv00.setText("");
		tv01.setText("");
		tv00.setBackgroundColor(Color.TRANSPARENT);
		tv01.setBackgroundColor(Color.TRANSPARENT);
		// Puts a transparent 50 by 300 pixel spacer view on each side of the banner.
		llayout.addView(tv00,50,300);
		llayout.addView(adView);
		llayout.addView(tv01,50,300);

		glView = findViewById(R.id.glSurface);
		glView.setRenderer(this);

		Display disp = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		disp.getMetrics(dm);
		// Fixes the logical width at RKLib.gwidth and scales the height to the screen's aspect
		// ratio. For example, a gwidth of 480 on a 1080 by 1920 display gives 480 / 1080 * 1920 =
		// 853.3, which rounds up to 854.
		int w = RKLib.gwidth, h = (int) Math.ceil(RKLib.gwidth * 1.0f
				/ dm.widthPixels * dm.heightPixels);
		RKLib.Log("w:" + w + " h:" + h + " | dw:" + dm.widthPixels + " dh"
				+ dm.heightPixels);

		glGraphics = new GLGraphics(glView, w, h, dm.widthPixels,
				dm.heightPixels);

		fileIO = new AndroidFileIO(getAssets());
		audio = new AndroidAudio(this);
		input = new AndroidInput(this, glView, 1, 1);
		RKLib.setGrpic(w, h);
		RKLib.Log("debug ");
	}

	@Override
	public void onDestroy(){
//		 AdMob Library：破棄する
        adView.destroy();
        super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		glView.onResume();
		adView.resume();
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		glGraphics.setGL(gl);

		synchronized (stateChanged) {
			// The start screen is created only on the first surface creation. Later creations, as
			// after a pause, resume the existing screen.
			if (state == GLGameState.Initialized)
				screen = getStartScreen();
			state = GLGameState.Running;
			screen.resume();
			// Resets the frame clock so the first delta after a resume leaves out the time spent
			// paused.
			startTime = System.nanoTime();
			stateChanged.notifyAll();
		}

	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	public void onDrawFrame(GL10 gl) {
		GLGameState state = null;

		synchronized (stateChanged) {
			// Copies the state under the lock, then works from the copy, so update and present run
			// without holding the lock.
			state = this.state;
		}

		if (state == GLGameState.Running) {
			// Converts nanoseconds to seconds: a gap of 16,666,667 ns gives a delta of about
			// 0.0167.
			float deltaTime = (System.nanoTime() - startTime) / 1000000000.0f;
			startTime = System.nanoTime();

			screen.update(deltaTime);
			screen.present(deltaTime);
		}

		// Pausing and disposing run here on the GL thread while the context is still valid.
		// Setting Idle and calling notifyAll then wakes the waiting onPause.
		if (state == GLGameState.Paused) {
			screen.pause();
			synchronized (stateChanged) {
				this.state = GLGameState.Idle;
				stateChanged.notifyAll();
			}
		}

		if (state == GLGameState.Finished) {
			screen.pause();
			screen.dispose();
			synchronized (stateChanged) {
				this.state = GLGameState.Idle;
				stateChanged.notifyAll();
			}
		}
	}

	@Override
	public void onPause() {
		RKLib.Log("onPause start");
		synchronized (stateChanged) {
			// Blocks the UI thread until the GL thread sets Idle. If onSurfaceCreated sets Running
			// during the wait, the request is made again. Interrupts are ignored and the wait
			// continues.
			state = isFinishing() ? GLGameState.Finished : GLGameState.Paused;
			while (true) {
				try {
					RKLib.Log("stateChanged wait start | " + state);
					stateChanged.wait();
					if(state == GLGameState.Running){
						state = isFinishing() ? GLGameState.Finished : GLGameState.Paused;						
						RKLib.Log("retry");
					} else {
						RKLib.Log("stateChanged wait end | " + state);
						break;
					}
				} catch (InterruptedException e) {
				}
			}
		}
		// glView.onPause is called only after the GL thread has confirmed, so screen.pause has
		// already run on a live GL context.
		adView.pause();
		glView.onPause();
		super.onPause();
		RKLib.Log("onPause end");
	}

	public GLGraphics getGLGraphics() {
		return glGraphics;
	}

	@Override
	public Input getInput() {
		return input;
	}

	@Override
	public FileIO getFileIO() {
		return fileIO;
	}

	@Override
	public Graphics getGraphics() {
		// The software graphics path is not supported; use getGLGraphics instead.
		throw new IllegalStateException("We are using OpenGL!");
	}

	@Override
	public Audio getAudio() {
		return audio;
	}

	@Override
	public void setScreen(Screen screen) {
		// The old screen is paused and disposed before the new one is resumed and given one update
		// with zero delta. this.screen is dereferenced, so calling this before onSurfaceCreated
		// has set a start screen throws NullPointerException.
		if (screen == null)
			throw new IllegalArgumentException("Screen must not be null");

		this.screen.pause();
		this.screen.dispose();
		screen.resume();
		screen.update(0);
		this.screen = screen;
	}

	@Override
	public Screen getCurrentScreen() {
		return screen;
	}

	/**
	 * Returns at once if the visibility is unchanged. While a change is pending, only the flag is
	 * stored. The posted runnable reads adviewflg when it runs, so it applies the latest value and
	 * loads a fresh banner only when the banner is shown.
	 */
	public void ShowAd(boolean onoff)
	{
		if(adviewflg == onoff) return;
		adviewflg = onoff;
		if(adviewrun==true) return;
		adviewrun = true;
		new Thread(new Runnable() {
			public void run() {
				// 広告の変更はハンドラ経由で行う
				handler.post(new Runnable() {
					public void run() {
						// View切り替え
						llayout.setVisibility(adviewflg? View.VISIBLE : View.INVISIBLE);
						if(adviewflg == true)
							adView.loadAd(new AdRequest.Builder().build());
						adviewrun = false;
					}
				});
			}
		}).start();
	}
	/**
	 * Requests a new banner only while the banner is shown, and does nothing while another change
	 * is pending.
	 */
	public void reloadAd() {
		if(adviewrun==true) return;
		adviewrun = true;
		new Thread(new Runnable() {
			public void run() {
				// 広告の変更はハンドラ経由で行う
				handler.post(new Runnable() {
					public void run() {
						if(adviewflg == true)
							adView.loadAd(new AdRequest.Builder().build());
						adviewrun = false;
					}
				});
			}
		}).start();
	}
	
	/**
	 * On success, keeps the ad and attaches callbacks: a dismissal clears it and starts the next
	 * load, while a failure to show, or a failed load, clears it without reloading.
	 */
	private void loadAdInter(){
		adinter_pic = false;
		InterstitialAd.load(this, getString(R.string.admob_inter), getAdReq(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                    	RKLib.Log("ad inter loaded");
                        admob_interstitial = interstitialAd;
        				admob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
        	                @Override
        	                public void onAdDismissedFullScreenContent() {
        	                    admob_interstitial = null;
        	                    loadAdInter();
        	                }
        	                @Override
        	                public void onAdFailedToShowFullScreenContent(AdError adError) {
        	                    admob_interstitial = null;
        	                }
        	                @Override
        	                public void onAdShowedFullScreenContent() {}
        				});
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    	RKLib.Log("ad inter failed to load");
                        admob_interstitial = null;
                    }
			});
        
	}
	/**
	 * Shows the ready interstitial on the handler's thread, or starts a load if none is ready.
	 * adinterrun drops calls made while one is still pending.
	 */
	public void showInter(){
		RKLib.Log("show inter");
		if(adinterrun==true) return;
		adinterrun = true;
		adinter_pic = true;
		new Thread(new Runnable() {
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						if (admob_interstitial != null) {
							admob_interstitial.show(GLGame.this);
							RKLib.Log("ad show");
						} else {
							loadAdInter();
						}
						adinterrun = false;
					}
				});
			}
		}).start();
	}
	public boolean picflgInter(){ return adinter_pic; }
	private AdRequest getAdReq(){
		return new AdRequest.Builder().build();
    }
}

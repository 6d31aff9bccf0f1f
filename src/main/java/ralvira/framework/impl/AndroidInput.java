/*
 * Records touch-downs from the UI thread and hands them over in one batch, with both sides holding
 * the list's lock.
 */
package ralvira.framework.impl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import java.util.ArrayList;
import java.util.List;

import ralvira.framework.Input;

/**
 * Takes the touches on the view on the UI thread and keeps them until the game's update on the
 * render thread reads them.
 */
public class AndroidInput implements Input, OnTouchListener {
	final float scaleX, scaleY;
	final List<TouchEvent> touches = new ArrayList<TouchEvent>();

	public AndroidInput(Context context, View view, float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		view.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the first finger going down counts; moves, lifts and further fingers are ignored.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			synchronized (touches) {
				touches.add(new TouchEvent((int) (event.getX() * scaleX), (int) (event.getY() * scaleY)));
			}
		}
		// Consumes every event so the view keeps sending the rest of the gesture.
		return true;
	}

	@Override
	public List<TouchEvent> getTouchEvents() {
		synchronized (touches) {
			// Copies and clears under one lock, so each touch is returned only once.
			List<TouchEvent> events = new ArrayList<TouchEvent>(touches);
			touches.clear();
			return events;
		}
	}
}

package com.to.talkingpopof.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.to.talkingpopof.util.AnimView;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Does the phone's part that Robolectric leaves out: the surfaces that the draw threads draw on.
 */
class Phone {

	/**
	 * Gives the AnimView a surface, there once the view is laid out as on a phone; returns what
	 * the surface shows.
	 */
	static Bitmap giveSurface(final AnimView view) {
		// 320x470, the height the tests' touch points are worked out against.
		final Bitmap screen = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		// Must be set before the activity starts, so the draw thread locks this holder's canvas.
		view.mSurfaceHolder = new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				// No canvas before layout, as a real holder gives null without a valid surface.
				return view.isLaidOut() ? new Canvas(screen) : null;
			}
		};
		return screen;
	}

	/**
	 * Tells the view's surface callbacks that its surface was made (true) or went (false).
	 */
	static void surface(SurfaceView view, boolean created) {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			if (created) callback.surfaceCreated(holder);
			else callback.surfaceDestroyed(holder);
		}
	}

	/**
	 * Touches the screen at (x, y) and lets the main looper handle what the touch sent.
	 */
	static void touch(Activity screen, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		// Runs the messages the touch sent, so asserts see their effect.
		ShadowLooper.idleMainLooper();
	}
}

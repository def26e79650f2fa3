/*
 * Follows the launcher's path by hand: the splash is built from the package's launch intent, its
 * timers run on five seconds of idled looper, and the activity it started is built from the intent
 * it left behind. The main activity gets its drawing surface between create and start, as in
 * TalkingPopoTest. The activity is destroyed and the surface taken away at the end so the draw
 * thread stops.
 */
package com.to.talkingpopof.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.to.talkingpopof.R;
import com.to.talkingpopof.util.AnimView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as its launcher icon does, on Robolectric's phone, and prints the screen that is
 * in front after the splash. Outside the default test run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = Robolectric.buildActivity(activityOf(launch), launch).setup().get();
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

		Intent next = shadowOf(splash).getNextStartedActivity();
		ActivityController<? extends Activity> main = Robolectric.buildActivity(activityOf(next), next).create();
		AnimView character = main.get().findViewById(R.id.animView);
		// giveSurface must come after create, which inflates the AnimView, and before start and
		// resume.
		Phone.giveSurface(character);
		main.start().resume().visible();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		System.out.println("Splash finished: " + splash.isFinishing());
		System.out.println("In front: " + main.get().getClass().getName());
		StringBuilder buttons = new StringBuilder();
		listButtons(main.get().getWindow().getDecorView(), buttons);
		System.out.println("Buttons:" + buttons);

		main.pause().stop().destroy();
		character.surfaceDestroyed(character.mSurfaceHolder);
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityOf(Intent intent) throws ClassNotFoundException {
		// The unchecked cast takes the intent's component to name an Activity class.
		return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
	}

	private static void listButtons(View v, StringBuilder out) {
		// Walks the view tree depth first and lists only the Buttons that are shown, so buttons
		// inside hidden groups are left out.
		if (v instanceof Button && v.isShown()) {
			out.append(" [").append(((Button) v).getText()).append("]");
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				listButtons(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}

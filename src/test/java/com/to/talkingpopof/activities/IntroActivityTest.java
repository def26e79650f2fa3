/*
 * Drives the splash screen on Robolectric's main looper, advancing its clock in two steps to watch
 * the logo fade and then the main screen open.
 */
package com.to.talkingpopof.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.to.talkingpopof.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

	@Test
	public void splashFadesTheLogoThenOpensTheMainScreenAndBackWaits() {
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		// Back pressed during the splash leaves it running.
		intro.onBackPressed();
		assertFalse(intro.isFinishing());

		ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
		assertEquals(View.INVISIBLE, intro.findViewById(R.id.appond).getVisibility());
		assertNull(shadowOf(intro).getNextStartedActivity());

		// At 4.5 s in total, TalkingPopo has been started and the splash finishes itself; at 2.5 s
		// only the logo had gone.
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		assertEquals(TalkingPopo.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
		assertTrue(intro.isFinishing());
	}
}

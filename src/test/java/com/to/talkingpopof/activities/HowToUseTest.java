/*
 * Checks the help screen's paging by tapping its arrows and back button at screen coordinates:
 * paging wraps at both ends, and back closes the screen.
 */
package com.to.talkingpopof.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.widget.ImageView;

import com.to.talkingpopof.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HowToUseTest {
	/**
	 * JUnit makes a new instance for each test, so each test starts on the first page of a freshly
	 * set-up screen.
	 */
	private HowToUse help = Robolectric.buildActivity(HowToUse.class).setup().get();

	@Test
	public void pagesWrapAroundAndBackCloses() {
		tap(72, 367); // LEFT from the first page
		assertEquals(R.drawable.how_to_use_05, shownPage());
		tap(246, 368); // RIGHT from the last page
		assertEquals(R.drawable.how_to_use_01, shownPage());
		tap(261, 97); // BACK
		assertTrue(help.isFinishing());
	}

	/**
	 * A tap is a down then an up at one point, each followed by idling the main looper.
	 */
	private void tap(float x, float y) {
		Phone.touch(help, MotionEvent.ACTION_DOWN, x, y);
		Phone.touch(help, MotionEvent.ACTION_UP, x, y);
	}

	private int shownPage() {
		return shadowOf(((ImageView) help.findViewById(R.id.howToUse)).getDrawable()).getCreatedFromResId();
	}
}

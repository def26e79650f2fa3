/*
 * Exercises the musical mode through touches and clicks, reading what was played from the shadow
 * of the SoundManager's SoundPool and what billing did from the log tag "run". Instrument tests
 * first call open(), and tearDown takes the surface away again. The piano test skips open() and
 * reaches the purchase result both through the billing helper and by calling the activity's
 * listener directly.
 */
package com.to.talkingpopof.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.to.talkingpopof.R;
import com.to.talkingpopof.billing.IabHelper;
import com.to.talkingpopof.billing.IabResult;
import com.to.talkingpopof.billing.Purchase;
import com.to.talkingpopof.constant.InstrumentSoundRess;
import com.to.talkingpopof.util.PreferenceUtils;
import com.to.talkingpopof.util.SoundManager;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class MusicalPopoTest {
	private MusicalPopo music;
	private SurfaceView screen;

	/**
	 * Opens the musical mode with its surface made, as on a phone.
	 */
	private void open() throws Exception {
		music = Robolectric.buildActivity(MusicalPopo.class).setup().get();
		screen = music.findViewById(R.id.screen);
		// The screen's callbacks are told that its surface exists, then the looper is idled so
		// anything they post runs.
		Phone.surface(screen, true);
		ShadowLooper.idleMainLooper();
		// Sounds played while opening are forgotten, so the checks see only the test's own
		// touches.
		sounds().clearPlayed();
	}

	@After
	public void tearDown() {
		// screen stays null in tests that never called open(), so only a surface that was made is
		// taken away.
		if (screen != null) Phone.surface(screen, false);
	}

	@Test
	public void keyPlaysItsSoundAndSlidingPlaysTheNextKey() throws Exception {
		open();
		// The down at x 25 strikes only the first xylophone key; the move to x 62, still pressed,
		// plays the next one.
		Phone.touch(music, MotionEvent.ACTION_DOWN, 25, 401);
		assertTrue(sounds().wasResourcePlayed(R.raw.xylophone_00));
		assertFalse(sounds().wasResourcePlayed(R.raw.xylophone_01));
		Phone.touch(music, MotionEvent.ACTION_MOVE, 62, 401);
		assertTrue(sounds().wasResourcePlayed(R.raw.xylophone_01));
	}

	@Test
	public void touchingTheCharacterPlaysOneOfItsSounds() throws Exception {
		open();
		Phone.touch(music, MotionEvent.ACTION_DOWN, 157, 186);
		boolean played = false;
		for (int res : InstrumentSoundRess.popo) played |= sounds().wasResourcePlayed(res);
		assertTrue(played);
	}

	@Test
	public void anotherInstrumentTakesTheTouchesAndPercussionIgnoresSliding() throws Exception {
		open();
		music.findViewById(R.id.popupBtn_instrument_djembe).performClick();
		ShadowLooper.idleMainLooper();
		Phone.touch(music, MotionEvent.ACTION_DOWN, 256, 413);
		assertTrue(sounds().wasResourcePlayed(R.raw.djembe_00));
		// A slide must not play djembe_01, unlike the xylophone, where sliding plays the next key.
		Phone.touch(music, MotionEvent.ACTION_MOVE, 64, 416);
		assertFalse(sounds().wasResourcePlayed(R.raw.djembe_01));

		music.findViewById(R.id.esc_music_mode).performClick();
		assertTrue(music.isFinishing());
	}

	@Test
	public void lockedPianoIsBoughtThroughTheBillingHelper() throws Exception {
		// The piano is marked unbought before the activity is built, so it starts locked; the
		// asserts here and at the end show that a locked piano's button is selected.
		PreferenceUtils.setPreference(RuntimeEnvironment.getApplication(), PreferenceUtils.PRE_PIANO, false);
		music = Robolectric.buildActivity(MusicalPopo.class).setup().get();
		View pianoButton = music.findViewById(R.id.popupBtn_instrument_piano);
		FrameLayout instrument = music.findViewById(R.id.instrumentViewGroup);
		View xylophone = instrument.getChildAt(0);
		assertTrue(pianoButton.isSelected());

		pianoButton.performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		// Clicking the locked piano only asks; the xylophone view stays in place.
		assertSame(xylophone, instrument.getChildAt(0));

		// The billing stand-in answers unpaid.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// launchPurchaseFlow answers BILLING_UNAVAILABLE with no purchase, so the piano stays
		// locked and only the log shows that a purchase was tried.
		ShadowLooper.idleMainLooper();
		assertTrue(logged("[purchaseItem] Pid[pn] : piano"));
		assertFalse(PreferenceUtils.getBooleanByPreference(music, PreferenceUtils.PRE_PIANO, false));
		assertTrue(pianoButton.isSelected());

		// Calling the listener with an OK result and a piano purchase takes the paid path: the
		// preference is set, the button is unselected, the instrument view is replaced, and
		// consumeAsync reports success.
		music.mPurchaseFinishedListener.onIabPurchaseFinished(
				new IabResult(IabHelper.BILLING_RESPONSE_RESULT_OK, "Bought"), new Purchase("piano", ""));
		assertTrue(PreferenceUtils.getBooleanByPreference(music, PreferenceUtils.PRE_PIANO, false));
		assertFalse(pianoButton.isSelected());
		assertNotSame(xylophone, instrument.getChildAt(0));
		assertTrue(logged("Consumption finished. Purchase: Purchase of piano"));
	}


	private ShadowSoundPool sounds() throws Exception {
		// Reads the private soundPool of the activity's SoundManager by reflection, because that
		// pool's shadow records which resources were played.
		Field pool = SoundManager.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		return shadowOf((SoundPool) pool.get(SoundManager.getSoundManager(music)));
	}

	private static boolean logged(String start) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("run")) {
			if (item.msg.startsWith(start)) return true;
		}
		return false;
	}
}

/*
 * Tests the main screen with native graphics, so the character's frames become real pixels in the
 * bitmap from Phone.giveSurface. Animations are checked in two ways: by sampling the screen until
 * it matches an animation's first frame, and by reading AnimView's private actionAnim and loopAnim
 * arrays, compared by identity with the animResArray arrays. The microphone test feeds
 * ShadowAudioRecord a made-up sound and runs the main looper itself to catch the listen thread's
 * messages.
 */
package com.to.talkingpopof.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.to.talkingpopof.R;
import com.to.talkingpopof.constant.animResArray;
import com.to.talkingpopof.util.AnimView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TalkingPopoTest {
	private ActivityController<TalkingPopo> controller;
	private TalkingPopo activity;
	private AnimView character;
	private Bitmap screen;

	@Before
	public void setUp() {
		// The user has let the app hear the microphone.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		// Only create runs here, so the AnimView exists when its holder is replaced; start and
		// resume come afterwards, and onResume starts Normal drawing through that holder.
		controller = Robolectric.buildActivity(TalkingPopo.class).create();
		activity = controller.get();
		character = activity.findViewById(R.id.animView);
		screen = Phone.giveSurface(character);
		controller.start().resume().visible();
	}

	@After
	public void tearDown() {
		// onPause stops the listen thread, and surfaceDestroyed ends the draw thread; clearing the
		// source keeps this test's microphone out of later tests.
		controller.pause().stop().destroy();
		character.surfaceDestroyed(character.mSurfaceHolder);
		ShadowAudioRecord.clearSource();
	}

	@Test
	public void tapOnTheHeadPlaysHeadThenNormal() throws Exception {
		// (160, 100) is inside the head oval (115 to 205 across, 55 to 150 down) even after y is
		// scaled to the regions' 480 height, where it becomes about 102.
		Phone.touch(activity, MotionEvent.ACTION_DOWN, 160, 100);
		Phone.touch(activity, MotionEvent.ACTION_UP, 160, 100);
		assertTrue(shows(animResArray.Head));
		assertTrue(shows(animResArray.Normal));
	}

	@Test
	public void rubbingTheBodyLaughs() throws Exception {
		Phone.touch(activity, MotionEvent.ACTION_DOWN, 160, 240);
		Phone.touch(activity, MotionEvent.ACTION_MOVE, 190, 240);
		assertTrue(shows(animResArray.Laugh));
	}

	@Test
	public void rubbingTheTopOfTheBodyLaughsOnAShorterScreen() throws Exception {
		// The screen is 470 px high against the 480 of the regions: y 154 is y 157, inside the body.
		Phone.touch(activity, MotionEvent.ACTION_DOWN, 160, 154);
		Phone.touch(activity, MotionEvent.ACTION_MOVE, 190, 154);
		assertTrue(shows(animResArray.Laugh));
	}

	@Test
	public void theCharacterDrawsEachTimeTheScreenOpens() throws Exception {
		// The draw thread of a new screen starts with its frames already set, so it keeps running.
		for (int i = 0; i < 100; i++) {
			// Each round opens a fresh screen, checks after 5 ms that its draw thread is alive,
			// then takes the surface away so the thread ends before the next round.
			ActivityController<TalkingPopo> again = Robolectric.buildActivity(TalkingPopo.class).create();
			AnimView view = again.get().findViewById(R.id.animView);
			Phone.giveSurface(view);
			again.start().resume();
			Thread.sleep(5);
			assertTrue(((Thread) view.drawThread).isAlive());
			again.pause().stop().destroy();
			view.surfaceDestroyed(view.mSurfaceHolder);
		}
	}

	@Test
	public void throwHitsWithOneOfFourHits() throws Exception {
		activity.findViewById(R.id.btn_throw).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(shows(animResArray.Hit01, animResArray.Hit02, animResArray.Hit03, animResArray.Hit04));
	}

	@Test
	public void buttonsOpenMusicHelpAndPromotion() {
		activity.findViewById(R.id.btn_music).performClick();
		// getNextStartedActivity takes the intent off the queue, so each check sees only the
		// latest click.
		assertEquals(MusicalPopo.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.btn_help).performClick();
		assertEquals(HowToUse.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.btn_more).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof PromotionDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void promotionClampsAtBothEndsAndOpensThePageLink() {
		Dialog promotion = openPromotion();
		// Left from the first page stays on promotion_aeri, and seven rights end on
		// promotion_popo: paging stops at both ends instead of wrapping as on the help screen.
		promotion.findViewById(R.id.help_left_Button).performClick();
		assertEquals(R.drawable.promotion_aeri, shownPage(promotion));
		for (int i = 0; i < 7; i++) promotion.findViewById(R.id.help_right_Button).performClick();
		assertEquals(R.drawable.promotion_popo, shownPage(promotion));
		promotion.findViewById(R.id.gourl).performClick();
		Intent link = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.to.talkingpopof", link.getDataString());
		assertFalse(promotion.isShowing());

		promotion = openPromotion();
		promotion.findViewById(R.id.help_close_Button).performClick();
		assertFalse(promotion.isShowing());
		// The result is null because the link's intent was already taken off the queue, and close
		// starts nothing.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void interstitialAdShowsOnceLoaded() {
		boolean shown = false;
		// Searches every message logged under the tag "Unity" for that exact text.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			shown |= item.msg.equals("OnLoad AD!2");
		}
		assertTrue(shown);
	}

	@Test
	public void talksBackWhatItHeardInAHigherVoice() throws Exception {
		// Half a second at 44100 Hz: 22050 little-endian samples whose high byte switches every
		// 100 bytes between 0x30 and 0xd0, giving 12288 and -12288, both above THRESHOLD. Once
		// heard runs out, the source pads with zeros, so quiet builds to 88200 bytes (one second)
		// and playback follows.
		final byte[] heard = new byte[44100];
		for (int i = 0; i < heard.length; i += 2) heard[i + 1] = (byte) ((i / 100) % 2 == 0 ? 0x30 : 0xd0);
		final int[] recorded = new int[1];
		final List<byte[]> written = new ArrayList<>();
		final List<AudioFormat> formats = new ArrayList<>();
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
			written.add(data);
			formats.add(format);
		});
		final ShadowAudioRecord.AudioRecordSource microphone = new ShadowAudioRecord.AudioRecordSource() {
			int at = 0;

			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++) data[offset + i] = at < heard.length ? heard[at++] : 0;
				return size;
			}
		};
		ShadowAudioRecord.setSourceProvider(record -> {
			recorded[0] = record.getSampleRate();
			return microphone;
		});

		List<int[][]> given = new ArrayList<>();
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// The listen thread posts from its own thread, so this loop runs the main looper one task
		// at a time, sleeping while it is idle. It notes each new action that isn't Normal, using
		// identity to skip repeats, and stops after four or after five seconds.
		for (long until = SystemClock.uptimeMillis() + 5000; given.size() < 4 && SystemClock.uptimeMillis() < until;) {
			if (main.isIdle()) {
				Thread.sleep(5);
				continue;
			}
			main.runOneTask();
			int[][] now = { field("actionAnim"), field("loopAnim") };
			if (now[0] != animResArray.Normal && (given.isEmpty() || given.get(given.size() - 1)[0] != now[0])) given.add(now);
		}
		assertEquals(4, given.size());
		assertArrayEquals(new int[][] { animResArray.Start_Listen, animResArray.Listening }, given.get(0));
		assertArrayEquals(new int[][] { animResArray.Finish_Listen, animResArray.Normal }, given.get(1));
		assertArrayEquals(new int[][] { animResArray.Start_Talk, animResArray.Talking }, given.get(2));
		assertArrayEquals(new int[][] { animResArray.Finish_Talk, animResArray.Normal }, given.get(3));
		// A single write holds the whole playback. Only its first 44100 bytes must equal heard,
		// because talk plays up to the end of the last loud read, which can carry zeros. Playback
		// runs at 66150 Hz against the recorded 44100.
		assertEquals(1, written.size());
		assertArrayEquals(heard, Arrays.copyOf(written.get(0), heard.length));
		assertTrue(formats.get(0).getSampleRate() > recorded[0]);
	}

	@Test
	public void quietAloneSendsNothing() throws Exception {
		// With no source set, 300 ms of listening must not send start_listen; actionAnim still
		// holding the Normal array itself shows that nothing else played.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertSame(animResArray.Normal, field("actionAnim"));
	}


	/**
	 * Waits up to 3 s for the middle of the screen to show the colour of one of the animations.
	 */
	private boolean shows(int[]... anyOf) throws InterruptedException {
		// Compares the centre of the 320 by 470 screen with the centre pixel of each animation's
		// first frame, so that one pixel's colour identifies the animation.
		for (int i = 0; i < 300; i++) {
			for (int[] frames : anyOf) {
				Bitmap first = BitmapFactory.decodeResource(activity.getResources(), frames[0]);
				if (screen.getPixel(160, 235) == first.getPixel(first.getWidth() / 2, first.getHeight() / 2)) return true;
			}
			Thread.sleep(10);
		}
		return false;
	}

	private int[] field(String name) throws Exception {
		Field f = AnimView.class.getDeclaredField(name);
		f.setAccessible(true);
		return (int[]) f.get(character);
	}

	private Dialog openPromotion() {
		activity.findViewById(R.id.btn_more).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private int shownPage(Dialog promotion) {
		return shadowOf(promotion.findViewById(R.id.promolayout).getBackground()).getCreatedFromResId();
	}
}

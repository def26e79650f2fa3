package com.to.talkingpopof.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.to.talkingpopof.GoogleInterstitialAd;
import com.to.talkingpopof.R;
import com.to.talkingpopof.constant.AnimIds;
import com.to.talkingpopof.constant.EventIds;
import com.to.talkingpopof.constant.animResArray;
import com.to.talkingpopof.util.AnimSet;
import com.to.talkingpopof.util.AnimView;
import com.to.talkingpopof.util.TouchView;

import java.util.Random;

/**
 * Main screen: the character plays an animation for each touched part or button, and repeats what
 * the microphone hears in a higher voice.
 */
public class TalkingPopo extends Activity {

	/**
	 * At 16-bit mono one second is 88200 bytes; TALK_RATE is 66150, so a clip plays back in two
	 * thirds of its time.
	 */
	private static final int RATE = 44100;
	// Played faster than recorded, so the voice comes out higher.
	private static final int TALK_RATE = RATE * 3 / 2;
	// Loudness of one sample that counts as speech.
	private static final int THRESHOLD = 2000;
	// At most ten seconds are kept.
	private static final int MAX_VOICE = RATE * 10;

	private Random mRandom = new Random();
	private AnimView mAnimView;
	private TouchView mTouchView;
	private AnimSet[] mAnimSets;
	private ListenThread mListenThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talking_popo);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Frames of each AnimIds value, in ordinal order.
		int[][] frames = { animResArray.Normal, animResArray.Body, animResArray.Foot_L, animResArray.Foot_R,
				animResArray.Hand_L, animResArray.Hand_R, animResArray.Head, animResArray.Laugh,
				animResArray.Gas, animResArray.Eat_bamboo, animResArray.Hit01, animResArray.Hit02,
				animResArray.Hit03, animResArray.Hit04, animResArray.Start_Listen, animResArray.Listening,
				animResArray.Finish_Listen, animResArray.Start_Talk, animResArray.Talking, animResArray.Finish_Talk };
		// Sized by the frames list but filled by AnimIds ordinal, so the list needs exactly one
		// entry per AnimIds value, in the same order, or a set is missing or out of range.
		mAnimSets = new AnimSet[frames.length];
		for (AnimIds id : AnimIds.values()) {
			mAnimSets[id.ordinal()] = new AnimSet(id, frames[id.ordinal()]);
		}

		mAnimView = findViewById(R.id.animView);
		// AnimView sends its fps here without a null check, so it is set before any drawing.
		mAnimView.setFpsChangedHandler(new Handler());

		// Regions lie over the character as it stands in the 320x480 layout.
		mTouchView = findViewById(R.id.touchView);
		// The regions below are given in this 320x480 frame; touches on a screen of another size
		// are mapped into it.
		mTouchView.setStandardSize(320, 480);
		mTouchView.createTouchSetOval(115, 55, 205, 150, EventIds.head);
		// The body region carries a second event, pet_body, which plays laugh when the body is
		// rubbed.
		mTouchView.createTouchSetOval(100, 155, 220, 330, EventIds.body, EventIds.pet_body);
		mTouchView.createTouchSetRect(50, 180, 100, 270, EventIds.hand_l);
		mTouchView.createTouchSetRect(220, 180, 270, 270, EventIds.hand_r);
		mTouchView.createTouchSetRect(95, 335, 155, 415, EventIds.foot_l);
		mTouchView.createTouchSetRect(165, 335, 225, 415, EventIds.foot_r);
		mTouchView.setTouchHandler(mEventHandler);

		new GoogleInterstitialAd(this);

		// Asking shows a system screen, so this activity pauses and resumes; the ListenThread
		// started on that resume sees the answer, and without the permission it ends at once.
		if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO }, 0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// AnimView ends its thread when its surface goes, so Normal starts again on each return.
		play(AnimIds.normal);
		mListenThread = new ListenThread();
		mListenThread.start();
	}

	@Override
	protected void onPause() {
		// The flag is read only between microphone reads, so a thread inside talk() plays its clip
		// out before it ends; the next onResume starts a fresh thread regardless.
		mListenThread.isRun = false;
		super.onPause();
	}

	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.btn_gas:
			mEventHandler.sendEmptyMessage(EventIds.gas);
			break;
		case R.id.btn_bamboo:
			mEventHandler.sendEmptyMessage(EventIds.bamboo);
			break;
		case R.id.btn_throw:
			mEventHandler.sendEmptyMessage(EventIds.throw_thing);
			break;
		case R.id.btn_music:
			startActivity(new Intent(this, MusicalPopo.class));
			break;
		case R.id.btn_help:
			startActivity(new Intent(this, HowToUse.class));
			break;
		case R.id.btn_more:
			new PromotionDialog(this).show();
			break;
		}
	}

	/**
	 * Plays the action once, then loops the other animation.
	 */
	private void play(AnimIds action, AnimIds loop) {
		mAnimView.start(mAnimSets[action.ordinal()].getArrayRes(), mAnimSets[loop.ordinal()].getArrayRes());
	}

	private void play(AnimIds action) {
		play(action, AnimIds.normal);
	}

	// Touches, buttons and the microphone all send EventIds here.
	Handler mEventHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EventIds.head:
				play(AnimIds.head);
				break;
			case EventIds.body:
				play(AnimIds.body);
				break;
			case EventIds.hand_l:
				play(AnimIds.hand_l);
				break;
			case EventIds.hand_r:
				play(AnimIds.hand_r);
				break;
			case EventIds.foot_l:
				play(AnimIds.foot_l);
				break;
			case EventIds.foot_r:
				play(AnimIds.foot_r);
				break;
			case EventIds.pet_body:
				play(AnimIds.laugh);
				break;
			case EventIds.gas:
				play(AnimIds.gas);
				break;
			case EventIds.bamboo:
				play(AnimIds.bamboo);
				break;
			case EventIds.throw_thing:
				// hit1 to hit4 follow each other in AnimIds.
				play(AnimIds.values()[AnimIds.hit1.ordinal() + mRandom.nextInt(4)]);
				break;
			case EventIds.start_listen:
				play(AnimIds.start_listen, AnimIds.listening);
				break;
			case EventIds.finish_listen:
				play(AnimIds.finish_listen);
				break;
			case EventIds.start_talk:
				play(AnimIds.start_talk, AnimIds.talking);
				break;
			case EventIds.finish_talk:
				play(AnimIds.finish_talk);
				break;
			}
		}
	};

	/**
	 * Keeps what the microphone hears from when it gets loud until a second of quiet, then plays it
	 * back; it does not listen while it talks.
	 */
	private class ListenThread extends Thread {
		volatile boolean isRun = true;

		@Override
		public void run() {
			int bufSize = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT);
			AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufSize);
			// No microphone, or no permission to hear it.
			if (record.getState() != AudioRecord.STATE_INITIALIZED) {
				record.release();
				return;
			}
			// 16-bit little-endian samples, two bytes each.
			byte[] buf = new byte[bufSize];
			// Room for MAX_VOICE samples: 441000 samples, 882000 bytes.
			byte[] voice = new byte[MAX_VOICE * 2];
			// length is what is kept, end the end of its last loud part, both in bytes.
			int length = 0, end = 0, quiet = 0;
			record.startRecording();
			while (isRun) {
				int n = record.read(buf, 0, buf.length);
				// Read errors come back as negative counts and are skipped.
				if (n <= 0) continue;
				boolean loud = false;
				// Stops before an odd last byte, which has no partner to form a sample.
				for (int i = 0; i + 1 < n; i += 2) {
					// Low byte masked to 0..255, high byte shifted with its sign: bytes 0x00, 0x30
					// give 12288, above THRESHOLD.
					if (Math.abs((short) (buf[i] & 0xff | buf[i + 1] << 8)) > THRESHOLD) loud = true;
				}
				// Before speech, quiet buffers are dropped, so every clip starts with a loud
				// buffer and end is never 0 when talk() is called.
				if (length == 0) {
					if (!loud) continue;
					mEventHandler.sendEmptyMessage(EventIds.start_listen);
				}
				// The last buffer is cut to fit, so length stops exactly at voice.length.
				n = Math.min(n, voice.length - length);
				System.arraycopy(buf, 0, voice, length, n);
				length += n;
				if (loud) {
					end = length;
					quiet = 0;
				} else {
					// Counts bytes since the last loud buffer.
					quiet += n;
				}
				// RATE * 2 bytes is one second of 16-bit mono: 88200 bytes.
				if (quiet >= RATE * 2 || length == voice.length) {
					mEventHandler.sendEmptyMessage(EventIds.finish_listen);
					// Stopped so the playback is not heard as new speech; restarted only after
					// talk() returns.
					record.stop();
					// Only up to end, so the trailing second of quiet is not played.
					talk(voice, end);
					// Back to waiting for a loud buffer.
					length = end = quiet = 0;
					record.startRecording();
				}
			}
			record.stop();
			record.release();
		}

		private void talk(byte[] voice, int length) {
			mEventHandler.sendEmptyMessage(EventIds.start_talk);
			AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, TALK_RATE, AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, length, AudioTrack.MODE_STATIC);
			track.write(voice, 0, length);
			track.play();
			// Waits while the samples play.
			try {
				// Bytes over bytes per second at TALK_RATE: 88200 bytes wait 88200000 / 132300 =
				// 666 ms.
				sleep(length * 1000L / (TALK_RATE * 2));
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			track.release();
			mEventHandler.sendEmptyMessage(EventIds.finish_talk);
		}
	}
}

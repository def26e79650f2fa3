/*
 * Runs a music screen where the user taps regions of an instrument picture to play notes, with a
 * drawing thread that animates stage, instrument and star images on a SurfaceView. Touch views
 * post message codes to animHandler, which plays sounds and writes the shared fields of drawThread
 * (stage resource, frame table, row index, frame counter, star) that the thread reads on every
 * loop pass. onCreate builds the touch views and instrument sets first; surfaceCreated then starts
 * the thread and reselects the xylophone so the thread receives images. Piano and drum start
 * locked behind an in-app purchase whose success is stored in shared preferences.
 */
package com.to.talkingpopof.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import com.to.talkingpopof.R;
import com.to.talkingpopof.billing.IabHelper;
import com.to.talkingpopof.billing.IabResult;
import com.to.talkingpopof.billing.Inventory;
import com.to.talkingpopof.billing.Purchase;
import com.to.talkingpopof.constant.InstrumentIds;
import com.to.talkingpopof.constant.InstrumentSoundRess;
import com.to.talkingpopof.constant.instrumentAnimRess;
import com.to.talkingpopof.constant.stageResArray;
import com.to.talkingpopof.util.InstrumentSet;
import com.to.talkingpopof.util.InstrumentTouchView;
import com.to.talkingpopof.util.PreferenceUtils;
import com.to.talkingpopof.util.SoundManager;

import java.util.Random;

public class MusicalPopo extends Activity implements SurfaceHolder.Callback {
	/**
	 * Handler message codes; touch regions are registered with ids from 1 up, and any code other
	 * than these three reaches the handler's default branch as a pad number.
	 */
	public static final int NORMAL = 0;
	public static final int TOUCHED = -2;
	public static final int UP = -1;
	private static final String tag = "popoTest";

	private Random mRandom = new Random();
	/**
	 * Obtained in a field initializer, so it runs while the activity is constructed, before
	 * onCreate.
	 */
	private SoundManager mSoundManager = SoundManager.getSoundManager(this);
	private static final boolean DEBUG = false;
	
	private Toast info;
	/**
	 * Reuses one Toast, so each call replaces the text already showing rather than queueing
	 * another toast.
	 */
	private void showInfo(String msg) {
		if(info == null) {
			info = Toast.makeText(this, "", Toast.LENGTH_SHORT);
			info.setGravity(Gravity.TOP, 0, 0);
		}
		info.setText(msg);
		info.show();
	}

	private SurfaceHolder mSurfaceHolder;
	private SurfaceView screen;
	/**
	 * Maps bitmaps the size of the reference stage image onto the full display; built once in
	 * onCreate and read by the drawing thread.
	 */
	private Matrix scale;
	private FrameLayout.LayoutParams paramsFillParent;
	
	private ImageButton BtnPiano;
	private ImageButton BtnDrum;

	/**
	 * Null until the surface exists and again after it is destroyed; animHandler ignores every
	 * message while it is null.
	 */
	drawThread mInstrumentAnimThread;
	private FrameLayout instrumentViewGroup;
	private InstrumentTouchView xylophoneTouch, djembeTouch, pianoTouch, drumTouch;
	private InstrumentSet xylophone, djembe, piano, drum, selectedInstrument;
	/**
	 * Cached from preferences by updateFromSharedPreferences; onToolbarClick checks them before it
	 * allows a selection.
	 */
	private boolean pianoIsUnlocked, drumIsUnlocked;

	/**
	 * Half the star image's size, subtracted when drawing so the star is centred on the touch
	 * point.
	 */
	int starOffsetX, starOffsetY;
	private int width, height;

	private SharedPreferences mSharedPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.musical_popo);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		width = getWindowManager().getDefaultDisplay().getWidth();
		height = getWindowManager().getDefaultDisplay().getHeight();
		Bitmap std = BitmapFactory.decodeResource(getResources(), R.drawable.free_stage_00);
		scale = new Matrix();
		// Scales x and y separately, so the aspect ratio is not kept; for example, a 720x1280
		// display and a 360x640 bitmap give a factor of 2 on both axes.
		scale.setScale((float)width/std.getWidth(), (float)height/std.getHeight());
		// Only the bitmap's dimensions were needed, so its pixels are released at once.
		std.recycle();
		initViews();
		
		// The drawing thread does not exist yet, so this only installs the touch view and preloads
		// sounds; surfaceCreated selects again once the thread runs.
		onSelectInstrument(InstrumentIds.xylophone);
		
		// The voice clips are preloaded because the TOUCHED sequence picks one of them at random.
		for (int i : InstrumentSoundRess.popo) {
			mSoundManager.preLoad(i);
		}
		
		// The first star frame is decoded only to read its size for the centring offsets.
		Bitmap starBitmap = BitmapFactory.decodeResource(getResources(), instrumentAnimRess.starEffect[0]);
		starOffsetX = starBitmap.getWidth() / 2;
		starOffsetY = starBitmap.getHeight() / 2;
		// Must follow initViews, because it sets the selected state of the piano and drum buttons.
		updateFromSharedPreferences();				
		inAppInit();	
	}
	
	private void initViews() {
		screen = findViewById(R.id.screen);
		paramsFillParent = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		
		BtnPiano = findViewById(R.id.popupBtn_instrument_piano);
		BtnDrum  = findViewById(R.id.popupBtn_instrument_drum);
		
		initInstrumentViews();
		instrumentViewGroup = findViewById(R.id.instrumentViewGroup);

		// Registering this activity as the callback is what later starts the drawing thread in
		// surfaceCreated.
		mSurfaceHolder = screen.getHolder();
		mSurfaceHolder.addCallback(this);
	}
	
	private void updateFromSharedPreferences() {
		pianoIsUnlocked = PreferenceUtils.getBooleanByPreference(this, PreferenceUtils.PRE_PIANO, true);
		drumIsUnlocked = PreferenceUtils.getBooleanByPreference(this, PreferenceUtils.PRE_DRUM, true);
		
		// A button shows as selected while its instrument is still locked.
		BtnPiano.setSelected(!pianoIsUnlocked);
		BtnDrum.setSelected (!drumIsUnlocked);
	}
	private void inAppInit(){
		// Create the helper, passing it our context and the public key to verify signatures with
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		// enable debug logging (for a production application, you should set this to false).
		mHelper.enableDebugLogging(DEBUG);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");

				// When setup fails, only the log line is written and no inventory query runs.
				if (result.isSuccess()) {
					// IAB is fully set up. Now, let's get an inventory of stuff we
					// own.
					Log.d(TAG, "Setup successful. Querying inventory.");
					mHelper.queryInventoryAsync(mGotInventoryListener);
				}
			}
		});
	}

	/**
	 * Each touch view gets one region per sound of its instrument; the boolean is true for djembe
	 * and drum, matching the percussion flag given to their InstrumentSet.
	 */
	private void initInstrumentViews(){
		paramsFillParent = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		xylophoneTouch = new InstrumentTouchView(this, InstrumentSoundRess.xylophone.length,
				false);
		djembeTouch = new InstrumentTouchView(this, InstrumentSoundRess.djembe.length,
				true);
		pianoTouch = new InstrumentTouchView(this,InstrumentSoundRess.piano.length,
				false);
		drumTouch = new InstrumentTouchView(this, InstrumentSoundRess.drum.length,
				true);
		xylophoneTouch.setStandardSize(320 , 480);
		djembeTouch.setStandardSize(320 , 480);
		pianoTouch.setStandardSize(320 , 480);
		drumTouch.setStandardSize(320 , 480);

		// Each bar is a four-point region, and neighbouring bars share an edge: bar 1's right edge
		// (51,359)-(38,461) is bar 2's left edge, so a tap on a boundary belongs to one of the
		// two.
		xylophoneTouch.createTouchSetBy4Point(14, 356 , 51, 359 ,  38, 461, -2, 465, 1);
		xylophoneTouch.createTouchSetBy4Point(51, 359 , 88, 363 ,  78, 458, 38, 461, 2);
		xylophoneTouch.createTouchSetBy4Point(88, 363 ,125, 366 , 118, 454, 78, 458, 3);
		xylophoneTouch.createTouchSetBy4Point(125, 366 ,162, 370 , 159, 451, 118, 454, 4);
		xylophoneTouch.createTouchSetBy4Point(162, 370 ,199, 373 , 199, 447, 159, 451, 5);
		xylophoneTouch.createTouchSetBy4Point(199, 373 ,236, 377 , 239, 444, 199, 447, 6);
		xylophoneTouch.createTouchSetBy4Point(236, 377 ,273, 380 , 279, 440, 239, 444, 7);
		xylophoneTouch.createTouchSetBy4Point(273, 380 ,311, 384 , 320, 437, 279, 440, 8);
		
		// Djembe pads are ovals; the last argument is the pad id 1 to 5, and the handler later
		// plays sound id minus 1.
		djembeTouch.createTouchSetOval(208, 390 , 305, 454, 1);
		djembeTouch.createTouchSetOval(10, 393, 118, 458, 2);
		djembeTouch.createTouchSetOval(212, 317, 350, 388, 3);
		djembeTouch.createTouchSetOval(114, 357, 218, 418 ,4);
		djembeTouch.createTouchSetOval(-20, 342, 81, 390, 5);
		
		//이미지를 소리별로 쪼갬
		pianoTouch.createTouchSetBy4Point(11, 362, 48, 362, 31, 480, -11, 480, 1);
		// Each key spans y 362 to 480 and widens toward the bottom, and neighbouring keys share
		// edge points.
		pianoTouch.createTouchSetBy4Point(48, 362, 85, 362, 74, 480, 31, 480, 2);
		pianoTouch.createTouchSetBy4Point(85, 362, 123, 362, 117, 480, 74, 480, 3);
		pianoTouch.createTouchSetBy4Point(123, 362, 160, 362, 160, 480, 117, 480, 4);
		pianoTouch.createTouchSetBy4Point(160, 362, 197, 362, 202, 480, 160, 480,5);
		pianoTouch.createTouchSetBy4Point(197, 362, 235, 362, 245, 480, 202, 480,6);
		pianoTouch.createTouchSetBy4Point(235, 362, 272, 362, 288, 480, 245, 480,7);
		pianoTouch.createTouchSetBy4Point(272, 362, 310, 362, 331, 480, 288, 480,8);
				
		// Some ovals reach past the 320 by 480 reference area, such as x from -60 or to 399.
		drumTouch.createTouchSetOval(84, 375, 252, 531, 1);
		drumTouch.createTouchSetOval(-60, 262, 86, 354, 2);
		drumTouch.createTouchSetOval(251, 264, 399, 358, 3);
		drumTouch.createTouchSetOval(71, 324, 139, 394, 4);
		drumTouch.createTouchSetOval(198, 322, 268, 388, 5);
		
		
		//핸들러 연결
		xylophoneTouch.setTouchHandler(animHandler);
		djembeTouch.setTouchHandler(animHandler);
		pianoTouch.setTouchHandler(animHandler);
		drumTouch.setTouchHandler(animHandler);

		// Xylophone and djembe have no stage arrays (null), so the handler and onSelectInstrument
		// fall back to the shared FREE_STAGE images for them.
		xylophone = new InstrumentSet(
				instrumentAnimRess.xylophone, InstrumentSoundRess.xylophone,
				null, null, xylophoneTouch, false);
		djembe = new InstrumentSet(instrumentAnimRess.djembe,
				InstrumentSoundRess.djembe, null, null, djembeTouch, true);
		piano = new InstrumentSet(instrumentAnimRess.piano,
				InstrumentSoundRess.piano, stageResArray.PIANO_STAGE, stageResArray.PIANO_STAGE_TOUCH, pianoTouch, false);
		drum = new InstrumentSet(instrumentAnimRess.drum,
				InstrumentSoundRess.drum, stageResArray.DRUM_STAGE, stageResArray.DRUM_STAGE_TOUCH, drumTouch, true);
	}
	/**
	 * Locked piano or drum opens a confirm dialog instead of switching; its OK button starts the
	 * purchase for index 0 (piano) or 1 (drum) of Pid.
	 */
	public void onToolbarClick(View v) {
		switch (v.getId()) {
		case R.id.esc_music_mode:
			finish();
			break;
		case R.id.popupBtn_instrument_xylophone:
			onSelectInstrument(InstrumentIds.xylophone);
			break;
		case R.id.popupBtn_instrument_djembe:
			onSelectInstrument(InstrumentIds.djembe);
			break;
		case R.id.popupBtn_instrument_piano:
			if(pianoIsUnlocked) onSelectInstrument(InstrumentIds.piano);
			else {
				AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);
	            alert_confirm.setMessage(getString(R.string.purchase_piano))
	            	.setPositiveButton(getString(R.string.ok), 
	            			new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							purchaseItem(0);
						}}
					).setNegativeButton(getString(R.string.cancel), null).show();
			}
			
			break;
		case R.id.popupBtn_instrument_drum:
			if(drumIsUnlocked) onSelectInstrument(InstrumentIds.drum);
			else {
				AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);
	            alert_confirm.setMessage(getString(R.string.purchase_drum))
	            .setPositiveButton(getString(R.string.ok), 
            			new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						purchaseItem(1);
					}}
				).setNegativeButton(getString(R.string.cancel), null).show();
			}
			break;
		}
	}
	/**
	 * Swaps the touch view and, when the drawing thread exists, hands it the new frame table and
	 * resting stage.
	 */
	public void onSelectInstrument(InstrumentIds instrumentId) {
		if (instrumentViewGroup.getChildCount() != 0) {
			instrumentViewGroup.removeAllViews();
		}
		// A null id falls back to the xylophone.
		if (instrumentId == null) {
			selectedInstrument = xylophone;
		} else {
			switch (instrumentId) {
			case piano:
				selectedInstrument = piano;
				break;
			case xylophone:
				selectedInstrument = xylophone;
				break;
			case drum:
				selectedInstrument = drum;
				break;
			case djembe:
				selectedInstrument = djembe;
				break;
			}
		}
		// Runs before the touch view is added, so the sounds are queued for loading before the
		// user can tap.
		preLoadSound(selectedInstrument);
		instrumentViewGroup.addView(
				selectedInstrument.getTouchView(),
				paramsFillParent);
		if (mInstrumentAnimThread != null) {
			// Reset before the new images are handed over, so no old index meets them.
			mInstrumentAnimThread.index = 0;
			mInstrumentAnimThread.instrumentCurrentFrame = 0;
			mInstrumentAnimThread.mInstrumentRes = 
					selectedInstrument.getImgRess();
			// Frame 0 of a stage array is the resting image; the handler draws random frames from
			// 1 upward while a pad sounds.
			if (selectedInstrument.HasStages()) {
				mInstrumentAnimThread.mStageRes = 
						selectedInstrument.getStageImg()[0];
			} else {
				mInstrumentAnimThread.mStageRes =  
						stageResArray.FREE_STAGE[0];
			}
		}
	}
	public void preLoadSound(InstrumentSet instrument){
		for (int i : instrument.getSoundRess()) {
			mSoundManager.preLoad(i);
		}

	}

	/**
	 * Created with the no-argument constructor while the activity is constructed on the main
	 * thread, so every message runs on the UI thread; ct counts the steps of the TOUCHED sequence.
	 */
	Handler animHandler = new Handler() {
		private int ct = 0;
		private static final int waitTime = 200;
		private int lastActIndex;
		private int actIndex;
		
		public void handleMessage(Message msg) {
			if (mInstrumentAnimThread == null) return;
			switch (msg.what) {
			case UP:
				// Row 0 of the frame table is the resting image, so a release returns the
				// instrument to rest.
				mInstrumentAnimThread.index = 0;
				break;
			case TOUCHED:
				// The first TOUCHED plays a random voice clip and shows a random touch stage; each
				// step cancels pending NORMAL and TOUCHED messages and re-posts TOUCHED after
				// waitTime.
				if (ct == 0) {
					mSoundManager.play(InstrumentSoundRess.popo[
						mRandom.nextInt(InstrumentSoundRess.popo.length)]);
					lastActIndex = mRandom.nextInt(stageResArray.FREE_STAGE_TOUCH.length);
					if(selectedInstrument.HasStages())
						mInstrumentAnimThread.mStageRes = selectedInstrument.getTouchStageImg()[lastActIndex];
					else mInstrumentAnimThread.mStageRes =  stageResArray.FREE_STAGE_TOUCH[lastActIndex];
					if(hasMessages(NORMAL))
						removeMessages(NORMAL);
					if(hasMessages(TOUCHED))
						removeMessages(TOUCHED);
					sendEmptyMessageDelayed(TOUCHED, waitTime);
				} else if (ct == 1) {
					// Picks an index other than lastActIndex: with 4 images and lastActIndex 1,
					// nextInt(3) yields 0, 1 or 2, mapped to 0, 2 or 3.
					actIndex = mRandom.nextInt(stageResArray.FREE_STAGE_TOUCH.length-1);
					if(actIndex >= lastActIndex)
						++actIndex;
					if(selectedInstrument.HasStages())
						mInstrumentAnimThread.mStageRes = selectedInstrument.getTouchStageImg()[actIndex];
					else mInstrumentAnimThread.mStageRes =  stageResArray.FREE_STAGE_TOUCH[actIndex];
					if(hasMessages(NORMAL))
						removeMessages(NORMAL);
					if(hasMessages(TOUCHED))
						removeMessages(TOUCHED);
					sendEmptyMessageDelayed(TOUCHED, waitTime);
				} else if (ct == 2) {
					ct = 0;
					sendEmptyMessageDelayed(NORMAL, waitTime);
					break;
				}
				++ct;
				break;
			case NORMAL:
				// Restores the resting stage, frame 0 of the instrument's stage array or of
				// FREE_STAGE.
				if (selectedInstrument.HasStages()) {
					mInstrumentAnimThread.mStageRes = 
							selectedInstrument.getStageImg()[0];
				} else {
					mInstrumentAnimThread.mStageRes =  
							stageResArray.FREE_STAGE[0];
				}
				break;
			default:
				// arg1 and arg2 are used as the star position, and msg.what as the 1-based pad
				// number, so pad 3 plays sound index 2 and animates row 3.
				mInstrumentAnimThread.createStar(msg.arg1, msg.arg2);
				mSoundManager.play(
						selectedInstrument.getSoundRess()[msg.what-1]);
				mInstrumentAnimThread.index = msg.what;
				// Setting -1 stops frame advance until the drawing loop next stamps a time.
				mInstrumentAnimThread.instrumentLastAnimatedTime = -1;
				mInstrumentAnimThread.instrumentCurrentFrame = 0;
				
				if (selectedInstrument.HasStages()) {
					// Adding 1 skips the resting frame 0: with 4 stage images, nextInt(3)+1 gives
					// 1 to 3.
					mInstrumentAnimThread.mStageRes = 
							selectedInstrument.getStageImg()[
							mRandom.nextInt(selectedInstrument.stage.length-1) + 1];
				} else {
					mInstrumentAnimThread.mStageRes =  
							stageResArray.FREE_STAGE[
							mRandom.nextInt(stageResArray.FREE_STAGE.length - 1) + 1 ];
				}
				if(hasMessages(NORMAL))
					removeMessages(NORMAL);
				if(hasMessages(TOUCHED))
					removeMessages(TOUCHED);
				// A pad stage stays for 600 ms before NORMAL restores the resting stage, unless
				// another pad press re-schedules it.
				sendEmptyMessageDelayed(NORMAL, 600);
				break;
			}

		}
	};

	@Override
	protected void onPause() {
		if (mSoundManager != null) {
			mSoundManager.stop();
		}
		// Removes the pending return to the resting stage along with stopping all playing sounds.
		animHandler.removeMessages(NORMAL);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Redraws the whole frame on each loop pass: black fill, stage, instrument frame, star,
	 * decoding each bitmap and recycling it right after drawing.
	 */
	private class drawThread extends Thread {
		private static final int none = -1;
		private static final int starDelay = 100;
		private Bitmap img;
		private Star mStar;
		/**
		 * Volatile so the UI thread's write of false ends the loop at its next check.
		 */
		public volatile boolean isRun = false;
		/**
		 * -1 (none) means no stage image is drawn.
		 */
		public int mStageRes = none;
		/**
		 * Indexed [pad row][frame]; row 0 holds the resting image.
		 */
		public volatile int[][] mInstrumentRes = null;
		public int index = 0;
		Resources mResource = getResources();
		private int instrumentCurrentFrame = 0;
		private int starCurrentFrame = 0;
		private long now = -1;
		private long instrumentLastAnimatedTime = -1;
		private long starLastAnimatedTime = -1;
		private BitmapFactory.Options opt;
		private Bitmap starBitmap;
		
		public drawThread() {
			opt = new BitmapFactory.Options();
			// inPurgeable and inDither are BitmapFactory decoding options used for every bitmap
			// this thread decodes.
			opt.inPurgeable = true;
			opt.inDither = true;
			
		}

		@Override
		public void run() {
			while (isRun) {
				now = System.currentTimeMillis();
				if (instrumentLastAnimatedTime != -1){
					// Advances a frame only on passes that start more than 20 ms after the last
					// percussion draw, and stops at the row length, which the drawing code treats
					// as finished; a 5-frame row shows frames 0 to 4 and then the resting image.
					if(now - instrumentLastAnimatedTime > 20){
						if(instrumentCurrentFrame < mInstrumentRes[index].length) {
							++instrumentCurrentFrame;
						}
					}
				}
				if (starLastAnimatedTime != -1) {
					// Star frames use the same scheme with a 100 ms step and stop at the number of
					// star frames.
					if (now - starLastAnimatedTime > starDelay) {
						if (starCurrentFrame < instrumentAnimRess.starEffect.length) {
							Log.i(tag, "인덱스 증가");
							++starCurrentFrame;
						}
					}
				}
				Canvas canvas = mSurfaceHolder.lockCanvas();
				// When no canvas is available, the pass is skipped and the loop retries at once.
				if(canvas == null) {
					Log.w(tag, "canvas==null");
					continue;
				} 
				canvas.drawColor(Color.BLACK);
				if (mStageRes != none) {
					img = BitmapFactory.decodeResource(mResource, mStageRes, opt);
					canvas.drawBitmap(img, scale, null);
					img.recycle();
				}
				if (mInstrumentRes != null) {
					// Percussion instruments play the pressed row's frames once; others hold frame
					// 0 of the pressed row until UP resets the index.
					if (selectedInstrument.isPercussion) {
						if (instrumentCurrentFrame < mInstrumentRes[index].length) {
							img = BitmapFactory.decodeResource(mResource, mInstrumentRes[index][instrumentCurrentFrame], opt);
						} else {
							img = BitmapFactory.decodeResource(mResource, mInstrumentRes[0][0], opt);
						}
						// Only percussion stamps the time, so non-percussion frames never advance.
						instrumentLastAnimatedTime = now;
					} else {
						img = BitmapFactory.decodeResource(mResource, mInstrumentRes[index][0], opt);
					}
					canvas.drawBitmap(img, scale, null);
					img.recycle();
				}
				if (mStar != null) {
					// After the last star frame, the star is dropped and is no longer drawn.
					if (starCurrentFrame < instrumentAnimRess.starEffect.length) {
						starBitmap = BitmapFactory.decodeResource(mResource,
								instrumentAnimRess.starEffect[starCurrentFrame],
								opt);
						canvas.drawBitmap(starBitmap, mStar.x- starOffsetX,
								mStar.y- starOffsetY, null);
						starBitmap.recycle();
						starLastAnimatedTime = now;
					} else {
						Log.d(tag, "별 지우기");
						mStar = null;
					}
				}
				mSurfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
		/**
		 * Called from animHandler on the UI thread; restarts the star animation at frame 0 at the
		 * new position.
		 */
		private void createStar(int x, int y) {
			mStar = new Star(x, y);
			starCurrentFrame = 0;
		}

		class Star {
			public Star(float x, float y) {
				this.x = x;
				this.y = y;
			}

			float x, y;
		}
	}

	/**
	 * Nothing is recomputed here; the scale matrix from onCreate stays in use.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// Stops an earlier thread only by clearing its flag; that thread ends when its loop next
		// checks the flag.
		if (mInstrumentAnimThread != null) {
			mInstrumentAnimThread.isRun = false;
			mInstrumentAnimThread = null;
		}
		// Posted to the view's queue so the thread starts after this callback returns; the
		// xylophone is reselected so the new thread gets its frame table and stage.
		screen.post(new Runnable() {
			public void run() {
				mInstrumentAnimThread = new drawThread();
				mInstrumentAnimThread.isRun = true;
				mInstrumentAnimThread.start();
				onSelectInstrument(InstrumentIds.xylophone);
			}
		});
		// Clears the view background a second later, once the thread has begun drawing.
		screen.postDelayed(new Runnable() {
			public void run() {
				screen.setBackgroundDrawable(null);
			}
		}, 1000);

	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the reference also makes animHandler ignore later messages.
		if (mInstrumentAnimThread != null) {
			mInstrumentAnimThread.isRun = false;
			mInstrumentAnimThread = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

			if (result.isFailure()) {
				return;
			}
			if (!verifyDeveloperPayload(purchase)) {
				return;
			}

			Log.d(TAG, "Purchase successful.");

			// pidNum is -1 unless purchaseItem started a purchase from this screen, and the result
			// must match the SKU requested.
			if (pidNum != -1 && purchase.getSku().equals(Pid[pidNum])) {
				Log.d(TAG, "Purchase is gas. Starting gas consumption.");
				if (pidNum == 0) {
					PreferenceUtils.setPreference(MusicalPopo.this,
							PreferenceUtils.PRE_PIANO, true);
					updateFromSharedPreferences();
					onSelectInstrument(InstrumentIds.piano);
				} else if (pidNum == 1) {
					PreferenceUtils.setPreference(MusicalPopo.this,
							PreferenceUtils.PRE_DRUM, true);
					updateFromSharedPreferences();
					onSelectInstrument(InstrumentIds.drum);
				}
				// Reset before consuming, so a later callback for the same purchase does not
				// unlock it again.
				pidNum = -1;
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			}
		}
	};

	// The developer payload is not checked; every purchase is accepted.
	boolean verifyDeveloperPayload(Purchase p) {
		p.getDeveloperPayload();
		return true;
	}

	private final String TAG = "run";
	private IabHelper mHelper;
	/**
	 * Request code passed to launchPurchaseFlow; handleActivityResult uses it to claim the
	 * returning result.
	 */
	private final int RC_REQUEST = 10001;
	private String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	/**
	 * SKU ids indexed by pidNum: 0 is piano, 1 is drum.
	 */
	private String[] Pid = { "piano", "drum" };
	private int pidNum = -1;
	/**
	 * Only logs; the unlock was already stored before consumption.
	 */
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
		}
	};

	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// Consumes each owned SKU without setting the unlock preference, so unlocks rest on the
		// stored preference alone.
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");

			// Is it a failure?
			if (result.isFailure()) {
				return;
			}

			Log.d(TAG, "Query inventory was successful.");

			/*
			 * Check for items we own. Notice that for each purchase, we check
			 * the developer payload to see if it's correct! See
			 * verifyDeveloperPayload().
			 */
			for (int pn = 0; pn < Pid.length; pn++) {
				Purchase p = inventory.getPurchase(Pid[pn]);
				if (p != null && verifyDeveloperPayload(p)) {
					Log.d(TAG, "We have gas. Consuming it.");
					mHelper.consumeAsync(inventory.getPurchase(Pid[pn]),mConsumeFinishedListener);
				}
			}

			Log.d(TAG, "Initial inventory query finished; enabling main UI.");
		}
	};

	/**
	 * pidNum is recorded before launch so the finish listener knows which instrument to unlock;
	 * the payload is an empty string.
	 */
	public void purchaseItem(int pn){
		Log.d(TAG, "[purchaseItem] pidNum : "+ pn);
		Log.d(TAG, "[purchaseItem] Pid[pn] : "+ Pid[pn]);
		String payload = "";
		pidNum = pn;
		mHelper.launchPurchaseFlow(this, Pid[pn], RC_REQUEST,mPurchaseFinishedListener, payload);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled by the billing helper, so pass it on
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}
}

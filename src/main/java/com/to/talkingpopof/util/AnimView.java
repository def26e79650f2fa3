/*
 * Plays frame sequences on a SurfaceView from a daemon DrawThread, decoding each frame bitmap from
 * its resource id, drawing it scaled to the view and recycling it at once. start() supplies a
 * one-shot action sequence and a loop sequence. When the action runs out, the end-of-animation
 * handler gets an empty message and the loop repeats until surfaceDestroyed clears the run flag.
 * The thread adapts its rate between 1 and 30 fps from each draw's duration, reports every change
 * through the fps handler, and skips frames to catch up after a slow draw.
 */
package com.to.talkingpopof.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.to.talkingpopof.R;

public class AnimView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * View size divided by the size of normal_001, set in onSizeChanged; a 480-wide view and a
	 * 320-wide image give 1.5, and every frame is drawn with this matrix.
	 */
	Matrix scale;

	private static final String tag = "popoTest";
	private static final boolean DEBUG = false;

	public SurfaceHolder mSurfaceHolder;
	public DrawThread drawThread;
	private Canvas canvas;
	private BitmapFactory.Options opt;

	private int[] playingAnim;
	private int[] actionAnim;
	private int[] loopAnim;
	/**
	 * Fractional frame position; the drawn index is curFrame plus 0.5 truncated, so 2.5 draws
	 * frame 3.
	 */
	private float curFrame;
	
	public Handler mOnEndOfAnimationHandler;

	private Handler mFpsChangedHandler;

	public AnimView(Context context, AttributeSet attr) {
		super(context, attr);
		init();
	}

	private void init() {
		mSurfaceHolder = this.getHolder();
		mSurfaceHolder.addCallback(this);
		opt = new BitmapFactory.Options();
		opt.inPurgeable = true;
		opt.inDither = true;
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Decoded only to read its size as the reference for scale.
		Bitmap std = BitmapFactory.decodeResource(getResources(),
				R.drawable.normal_001, opt);
		scale = new Matrix();
		scale.setScale((float) getWidth() / std.getWidth(),
				(float) getHeight() / std.getHeight());
	}

	/**
	 * A thread that surfaceDestroyed dropped is replaced by a new one; a running thread just
	 * switches to the new sequences from its next frame.
	 */
	public void start(int[] animResArray, int[] loopFillResArray) {
		if (drawThread == null) {
			drawThread = new DrawThread();
		}
		// A new thread reads the sequences as soon as it runs, so they are set first.
		drawThread.start(animResArray, loopFillResArray);
		// Thread.start may run only once per thread, so a thread already running is not started
		// again.
		if (drawThread.getState() == Thread.State.NEW) {
			drawThread.start();
		}
	}
	
	public void setFpsChangedHandler(Handler fpsChangedHandler) {
		mFpsChangedHandler = fpsChangedHandler;
	}
	
	public void setOnEndOfAnimationHandler(Handler h) {
		mOnEndOfAnimationHandler = h;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (drawThread != null) {
			// The loop ends after the frame in progress; clearing the reference makes the next
			// start() build a fresh thread.
			drawThread.isRun = false;
			drawThread = null;
		}
	}

	class DrawThread extends Thread {
		// Set here, not in run(), so a stop that comes before the thread runs is kept.
		private volatile boolean isRun = true;
		private Resources mResources;

		private int time;
		private long startTime;
		
		/**
		 * Milliseconds a draw ran over budget; a nonzero value makes the next call skip frames
		 * instead of drawing.
		 */
		private int offset = 0;
		private float fps = stdFps;
		private static final float stdFps = 30;
		/**
		 * Frame budget in ms: 33 at 30 fps; changeFps recalculates it.
		 */
		private int millspf = (int) (1000/stdFps);
		
		Bitmap frame;
		
		public DrawThread() {
			setDaemon(true);
		}

		/**
		 * Overload that only swaps in new sequences and rewinds to frame 0; it does not start the
		 * thread.
		 */
		public void start(int[] animResArray, int[] loopFillResArray) {
			synchronized (this) {
				actionAnim = animResArray;
				loopAnim = loopFillResArray;
				playingAnim = actionAnim;
				curFrame = 0;
			}
		}

		@Override
		public void run() {
			if (mResources == null)
				mResources = getContext().getResources();

			while (isRun) {
					try {
						drawNextFrameAndWait();
					} catch (NullPointerException e) {
						Log.e(tag, "drawNextFrameAndWait 메서드 중 NullPointerException");
						// Any NullPointerException from a frame ends the thread for good.
						isRun = false;
					}
			}
		}

		// Synchronized with start(), so a new sequence is not mixed with the frame being drawn.
		private synchronized void drawNextFrameAndWait() {
			// Past the end, the thread switches once from action to loop, notifying the handler,
			// then wraps: with a 15-frame loop and curFrame 15.4, the index becomes 15 % 15 = 0. A
			// null loopAnim makes the modulo throw, which run() turns into the end of the thread.
			if ((int) (curFrame + 0.5) >= playingAnim.length) {
				if (playingAnim != loopAnim && loopAnim != null) {
					// 루핑모션 이전 모션이 끝났을 때 사용하는 핸들러
					if (mOnEndOfAnimationHandler != null) {
						mOnEndOfAnimationHandler.sendEmptyMessage(0);
					}
					playingAnim = loopAnim;
				}
				curFrame = (int) curFrame % loopAnim.length;
			}

			
			if(offset == 0) {
				startTime = System.currentTimeMillis();
				canvas = mSurfaceHolder.lockCanvas();
				if (canvas == null)
					Log.w(tag, "canvas==null");
				else {
					try {
						frame = BitmapFactory.decodeResource(mResources, playingAnim[(int) (curFrame + 0.5)], opt);
						canvas.drawBitmap(frame, scale, null);
						// Frees the pixels at once, since a new bitmap is decoded for every frame.
						frame.recycle();
					} catch (ArrayIndexOutOfBoundsException e) {
						// An out-of-range index is only logged; the canvas is still posted and
						// curFrame still advances.
						Log.w(tag, playingAnim + "을 재생하던 중 ArrayIndexOutOfBoundsException가 발생");
						Log.w(tag, "index는 " + (int) (curFrame + 0.5));
					} catch (OutOfMemoryError e) {
						Log.e(tag, "OutOfMemoryError");
						// On OutOfMemoryError the thread stops, posting the locked canvas first so
						// the surface is released.
						isRun = false;
						mSurfaceHolder.unlockCanvasAndPost(canvas);
						return;
					} catch (NullPointerException e) {
						// A frame that does not decode; run() still ends the thread, with the canvas posted.
						mSurfaceHolder.unlockCanvasAndPost(canvas);
						throw e;
					}
					mSurfaceHolder.unlockCanvasAndPost(canvas);
					time = (int) (System.currentTimeMillis() - startTime);
					// Fast draw: wait out the rest of the budget, then raise fps to 1000/time,
					// capped at 30; at fps 20, a 25 ms draw gives 20 + (40 - 20) = 40, clamped to
					// 30.
					if (time < millspf) {
						try {
							// wait, unlike sleep, frees the lock, so start() is not held up.
							wait(millspf - time);
						} catch (InterruptedException e) {
							e.printStackTrace();
						} catch (IllegalArgumentException e) {
							Log.e(tag, "millspf " + millspf);
							Log.e(tag, "time " + time);
						}
						if(time <= 1000 / fps)
							changeFps(1000f / time - fps);
					} else if (time > millspf) {
						offset += time - millspf; 
						changeFps(1000f / time - fps);
					}
					// Steps stdFps/fps frames per draw, so the sequence keeps 30 frames per real
					// second: 1 at 30 fps, 1.5 at 20 fps.
					curFrame += stdFps / fps;
				}
			}
			else {
				// 늦어진 시간만큼 프레임을 건너뜀
				curFrame += offset*0.03f;
				// 0.03 is 30 frames per 1000 ms, so an offset of 17 skips 0.51 frames; clearing it
				// lets the next call draw again.
				offset = 0;
			}
		}
		
		/**
		 * Clamps fps to 1..30, posts it as a Float in msg.obj and derives millspf from it.
		 * mFpsChangedHandler must be set before the first draw: it is used without a null check,
		 * and a NullPointerException here ends the thread through run().
		 */
		private void changeFps(float add) {
			fps += add;
			if(fps > stdFps)
				fps = stdFps;
			if(fps < 1)
				fps = 1;
			
			Message msg = new Message();
			msg.obj = fps;
			mFpsChangedHandler.sendMessage(msg);
			
			millspf = (int) (1000 / fps);
		}
	}

}

/*
 * Maps touches onto regions defined in a fixed standard coordinate space and reports the matching
 * region's id as an empty Handler message. Each TouchSet pairs a Region with an id and a rubbing
 * flag. scaleToStandard converts screen points to standard ones, and scaleToScreen converts
 * regions back for the optional overlay. Plain sets fire on a tap; rubbing sets fire on a
 * hold-and-move or a long scroll step. setStandardSize must come before layout and before oval or
 * four-point regions are made, since the matrices and the clip depend on it.
 */
package com.to.talkingpopof.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.to.talkingpopof.R;

import java.util.ArrayList;
import java.util.Iterator;

public class TouchView extends View {
	private static final String tag = "popoTest";
	private static final boolean DEBUG = false;

	private final static int DEFAULT_CAPACITY = 10;

	/**
	 * Order is priority: the first set whose region holds the point decides the event.
	 */
	ArrayList<TouchSet> mTouchSets;
	protected int stdWidth, stdHeight;
	/**
	 * Built in onSizeChanged; a 320x480 standard on a 640x960 view gives 0.5 to standard and 2 to
	 * screen.
	 */
	protected Matrix scaleToStandard, scaleToScreen;
	private Paint locaPnt;
	protected Handler mHandler;

	private Region downedLocation;
	/**
	 * Region and time of the last DOWN, tested on UP and MOVE.
	 */
	private long downedTime;

	/**
	 * Standard-size clip for oval and four-point regions.
	 */
	private Region universal;

	private boolean touchableLocationIsVisible = false;

	private GestureDetector.OnGestureListener mOnGestureListener = new GestureDetector.OnGestureListener() {
		private float minScrollDimetion;
		{
			minScrollDimetion = getResources().getDimension(
					R.dimen.scrollDistance);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// distanceX/Y are the step since the previous scroll callback, so steps of 3 and 4
			// make 5 pixels, which counts only above the threshold.
			float instDistance = (float) Math.sqrt(distanceX * distanceX
					+ distanceY * distanceY);
			// 작은 움직임은 문지르기로 보지 않음
			if (instDistance > minScrollDimetion) {
				// e1 is the down event, so a rub must start inside the region, wherever it moves
				// later.
				float[] coord = { e1.getX(), e1.getY() };
				scaleToStandard.mapPoints(coord);// 화면 좌표를 기준 크기의 좌표로 변환
				Iterator<TouchSet> it = mTouchSets.iterator();
				while (it.hasNext()) {
					TouchSet ts = it.next();
					if (ts.isRubbingAction()
							&& ts.getTouchLocation().contains((int) coord[0],
									(int) coord[1])) {
						sendMessage(ts.getId());
						return true;
					}
				}
			}
			return false;
		}

		public void onShowPress(MotionEvent e) {
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float vX,
				float vY) {
			return false;
		}

		public boolean onDown(MotionEvent e) {
			return false;
		}

		public void onLongPress(MotionEvent e) {
		}
	};
	private GestureDetector mGestureDetector;
	{
		// Runs after the field initializers above it, so mOnGestureListener already exists, and
		// after super(context), so the listener can read resources.
		mGestureDetector = new GestureDetector(mOnGestureListener);
	}

	public void setTouchableLocationIsVisible(boolean visible) {
		touchableLocationIsVisible = visible;
		this.invalidate();
	}

	public TouchView(Context context, int capacity) {

		super(context);
		init(capacity);
	}

	public TouchView(Context context, AttributeSet attr) {
		super(context, attr);
		init(DEFAULT_CAPACITY);
	}

	private void init(int capacity) {
		mTouchSets = new ArrayList<TouchSet>(capacity);
		locaPnt = new Paint();
		locaPnt.setColor(0xFF00FF00);
		// Overlay colour: green at alpha 0xBB.
		locaPnt.setAlpha(0xBB);
	}

	/**
	 * Adds two sets on one oval, the tap id first and the rub id second, so a tap and a rub there
	 * report different ids.
	 */
	public void createTouchSetOval(int left, int top, int right, int bottom,
			int normalId, int rubId) {
		createTouchSetOval(left, top, right, bottom, normalId, false);
		createTouchSetOval(left, top, right, bottom, rubId, true);
	}

	public void createTouchSetOval(int left, int top, int right, int bottom,
			int eventId) {
		createTouchSetOval(left, top, right, bottom, eventId, false);
	}

	public void createTouchSetOval(int left, int top, int right, int bottom,
			int eventId, boolean rub) {
		Region rg = new Region();

		Path p = new Path();
		RectF rc = new RectF(left, top, right, bottom);
		p.addOval(rc, Path.Direction.CW);

		// Fills the oval clipped to universal, so only the part inside the standard area can be
		// hit.
		rg.setPath(p, universal);

		createTouchSet(rg, eventId, rub);

	}

	public void createTouchSetRect(int left, int top, int right, int bottom,
			int eventId, boolean rubing) {
		createTouchSet(new Region(left, top, right, bottom), eventId, rubing);

	}

	public void setTouchHandler(Handler handler) {
		mHandler = handler;
	}

	public void setStandardSize(int width, int height) {
		stdWidth = width;
		stdHeight = height;
		// Clip region covering the whole standard area.
		universal = new Region(0, 0, stdWidth, stdHeight);
	}

	public void addTouchSet(TouchSet ts) {
		mTouchSets.add(ts);
	}

	public void createTouchSet(Region TouchLocation, int TouchId, boolean rubbing) {
		addTouchSet(new TouchSet(TouchLocation, TouchId, rubbing));
	}
	
	public void createTouchSet(Region TouchLocation, int TouchId) {
		createTouchSet(TouchLocation, TouchId, false);
	}
	
	public void createTouchSetRect(int left, int top, int right, int bottom,
			int eventId) {
		createTouchSetRect(left, top, right, bottom, eventId, false);
	}

	public void createTouchSetBy4Point(int x1, int y1, int x2, int y2, int x3,
			int y3, int x4, int y4, int id) {
		Path p1 = new Path();
		p1.moveTo(x1, y1);
		p1.lineTo(x2, y2);
		p1.lineTo(x3, y3);
		p1.lineTo(x4, y4);
		Region r = new Region();
		// Filling the path into the region closes it back to the first point, so the four points
		// need not form a closed path.
		r.setPath(p1, universal);
		createTouchSet(r, id, false);
	}

	/**
	 * A hit region in standard coordinates with the id it reports; rubbing sets answer holds and
	 * scrolls, the others answer taps.
	 */
	public class TouchSet {
		private Region mTouchLocation = null;

		private int mTouchId;

		private boolean mRubbing;
		
		public TouchSet(Region TouchLocation, int TouchId, boolean rubbing) {
			mTouchLocation = TouchLocation;
			mTouchId = TouchId;
			mRubbing = rubbing;
		}

		public Region getTouchLocation() {
			return mTouchLocation;
		}

		public int getId() {
			return mTouchId;
		}

		public boolean isRubbingAction() {
			return mRubbing;
		}
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		scaleToStandard = new Matrix();
		// Uses stdWidth and stdHeight as they are at layout, so setStandardSize has to be called
		// before.
		scaleToStandard.setScale((float) stdWidth / w,
				(float) stdHeight / h);

		scaleToScreen = new Matrix();
		scaleToScreen.setScale((float) w / stdWidth,
				(float) h / stdHeight);
	}

	@Override
	public void onDraw(Canvas canvas) {
		if(touchableLocationIsVisible) {
			for (int i = 0; i < mTouchSets.size(); i++) {
				Path p = mTouchSets.get(i).getTouchLocation().getBoundaryPath();
				// getBoundaryPath returns a new path, so scaling it in place leaves the region in
				// standard units.
				p.transform(scaleToScreen);
				canvas.drawPath(p, locaPnt);
			}
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		 
		// Every event reaches the detector first, so scroll rubbing is seen even when the loop
		// below returns early.
		mGestureDetector.onTouchEvent(event);

		int x = (int) event.getX();
		int y = (int) event.getY();

		float[] coord = { x, y };
		scaleToStandard.mapPoints(coord);// 화면 좌표를 기준 크기의 좌표로 변환

		x = (int) coord[0];
		y = (int) coord[1];

		Iterator<TouchSet> it = mTouchSets.iterator();
		while (it.hasNext()) {
			TouchSet ts = it.next();

			long time = System.currentTimeMillis();// 뒤에서 사용(시간계산)

			if (ts != null) {
				if (ts.getTouchLocation().contains(x, y)) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// Returning true keeps the rest of the gesture coming to this view; a DOWN
						// outside every region returns false, and Android then sends no more
						// events of that gesture.
						downedTime = time;
						downedLocation = ts.getTouchLocation();

						return true;
					case MotionEvent.ACTION_UP:
						// Tap rule: an UP in the region that took the DOWN, within 200 ms; a down
						// at 1000 and an up at 1150 sends the id, an up at 1250 does not. Clearing
						// downedLocation makes one press fire once.
						if (!ts.isRubbingAction()) {
							if (downedLocation != null
									&& downedLocation.equals(ts
											.getTouchLocation())
									&& time - downedTime <= 200) {
								sendMessage(ts.getId());
								downedLocation = null;
								return true;
							}
						}
						break;

					case MotionEvent.ACTION_MOVE:

						if (ts.isRubbingAction()) {
							// Hold-and-rub rule: a MOVE in the pressed rubbing region more than
							// 500 ms after DOWN fires once, since downedLocation is then cleared.
							if (downedLocation != null
									&& downedLocation.equals(ts
											.getTouchLocation())
									&& time - downedTime > 500) {
								downedLocation = null;
								sendMessage(ts.getId());
								return true;
							}
						} // if isRubbingAction
						break;
					}// switch
				}// if...TouchSet.getTouchLocation.contains
			}// if null체크
		}// While문

		return false;
	}

	private void sendMessage(int id) {
		// Without a handler, hits are dropped.
		if (mHandler != null)
			mHandler.sendEmptyMessage(id);
	}

}

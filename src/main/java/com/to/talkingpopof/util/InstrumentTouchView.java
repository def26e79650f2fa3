/*
 * Handles touches for an instrument screen: a CHARACTER region at (84,69)-(231,314) in standard
 * coordinates plus any regions added through TouchView, checked in list order. A DOWN in a region
 * sends its id. For non-percussion instruments, a MOVE into a different region sends that region's
 * id, and an UP or a touch outside every region sends UP. The character sends MusicalPopo.TOUCHED
 * instead of its id.
 */
package com.to.talkingpopof.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Region;
import android.os.Message;
import android.view.MotionEvent;

import com.to.talkingpopof.activities.MusicalPopo;

public class InstrumentTouchView extends TouchView {
	private static final String tag = "popoTest";
	private static final boolean DEBUG = false;
	public final static int CHARACTER = 0;
	public final static int UP = -1;
	private Region downedLocation;
	private BitmapFactory.Options opt;
	private boolean isPercussion;
	
	public InstrumentTouchView(Context context, int capacity, boolean isPercussion) {
		super(context, capacity);
		this.isPercussion = isPercussion;
		// Identity until TouchView.onSizeChanged replaces it.
		scaleToScreen = new Matrix();
		
		opt = new BitmapFactory.Options();
		opt.inPurgeable = true;
		opt.inDither = true;
		createTouchSetRect(84, 69, 231, 314, CHARACTER); 
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
		@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX(); 
		int y = (int) event.getY(); 
		float[] coord = {x, y};
		scaleToStandard.mapPoints(coord);
		x = (int) coord[0]; y = (int) coord[1];
			
		for (TouchSet ts : mTouchSets) {
			if (ts != null && ts.getTouchLocation().contains(x, y)) {
	            switch (event.getAction()) {
	            case MotionEvent.ACTION_DOWN:
	            	onClickEvent(ts.getId(), event.getX(), event.getY());
	            	downedLocation=ts.getTouchLocation();
					return true;
				case MotionEvent.ACTION_UP:
					// Releasing on the character sends nothing.
					if(ts.getId() == CHARACTER) return false;
					if(!isPercussion) { 
						onClickEvent(UP, event.getX(), event.getY());
					}
					return false;
				case MotionEvent.ACTION_MOVE:
					// Sends only when the finger enters a region other than the last one sent, so
					// sliding across keys reports each key once.
					if(!isPercussion && (downedLocation == null || !downedLocation.equals(ts.getTouchLocation()))) {
						onClickEvent(ts.getId(), event.getX(), event.getY());
						downedLocation = ts.getTouchLocation();
						return true;
					} else return false;
				}
			}
		}
		
		// Reached by any event outside every region; onClickEvent drops this UP for percussion.
		onClickEvent(UP, event.getX(), event.getY());
		return false;
	}
	
	
	private void onClickEvent(int id, float x, float y) {
		// The character sends TOUCHED; key ids go out with screen coordinates in arg1/arg2, and
		// UP is sent only for non-percussion instruments.
		if(id == CHARACTER) {
			mHandler.sendEmptyMessage(MusicalPopo.TOUCHED);
		} else if(id != UP) {
			Message msg = new Message();
			msg.what = id;
			msg.arg1 = (int) x;
			msg.arg2 = (int) y;
			mHandler.sendMessage(msg);
		} else if(!isPercussion) {
			mHandler.sendEmptyMessage(UP);
		}
	}

}

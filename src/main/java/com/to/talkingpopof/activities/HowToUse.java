/*
 * Shows a five-page how-to screen over a blurred background. A TouchView turns three hit areas
 * into message codes, and the handler either closes the activity or turns the page in a
 * wrap-around loop.
 */
package com.to.talkingpopof.activities;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ImageView;

import com.to.talkingpopof.R;
import com.to.talkingpopof.util.TouchView;

public class HowToUse extends Activity{

	private TouchView mTouchView;
	private ImageView mHowToUse;
	
	private int[] imgRess;
	private static final int maxPage = 5;
	private int currentPage = 0;
	
	private static final String tag = "popoTest";
	private static final boolean DEBUG = false;
	
	private static final int BACK = 0;
	private static final int LEFT = 1;
	private static final int RIGHT = 2;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		
		setContentView(R.layout.how_to_use);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		mHowToUse = findViewById(R.id.howToUse);
		mTouchView = findViewById(R.id.touch_howToUse);
		// The coordinates passed to the createTouchSet calls below are given against this 320x480
		// size.
		mTouchView.setStandardSize(320, 480);
		
		imgRess = new int[]{R.drawable.how_to_use_01, R.drawable.how_to_use_02, R.drawable.how_to_use_03, R.drawable.how_to_use_04, R.drawable.how_to_use_05};
		
		mTouchView.createTouchSetOval( 239, 76, 284, 122, BACK);
		mTouchView.createTouchSetRect( 41, 349, 104, 401, LEFT);
		mTouchView.createTouchSetRect( 215, 352, 278, 400, RIGHT);
		mTouchView.setTouchHandler(new Handler() {

			@Override
			public void handleMessage(Message msg) {
			
				switch(msg.what){
				// Returns instead of breaking, so the image is not updated while the activity
				// finishes.
				case BACK:
					finish();
					return;

				case LEFT :
					// Paging wraps: LEFT on page 0 goes to page 4 and RIGHT on page 4 goes to page
					// 0. Index 4 is the last of the five entries in imgRess.
					if(currentPage == 0){
						currentPage = 4;
					}else{
						currentPage--;
					}
					break;

				case RIGHT :
					if(currentPage == 4){
						currentPage = 0;
					}else{
						currentPage++;
					}
					break;
				}
				
				// Any other what value leaves currentPage unchanged and only redraws the current
				// image.
				mHowToUse.setImageResource(imgRess[currentPage]);
			}
			
		});
		
	}

}

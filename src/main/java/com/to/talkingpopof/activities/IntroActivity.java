/*
 * Runs a timed splash screen. Two seconds after creation the logo starts the alpha animation, half
 * a second later it is hidden, and two seconds after that the TalkingPopo activity starts and this
 * one finishes. One Handler chains the steps: each message schedules the next, using message codes
 * 0, 1 and 2.
 */
package com.to.talkingpopof.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.to.talkingpopof.R;

public class IntroActivity extends Activity {

	private ImageView appond, baeksang;
	private Animation ani = null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro);

		appond = findViewById(R.id.appond);
		baeksang = findViewById(R.id.baeksang);
		ani = AnimationUtils.loadAnimation(this, R.anim.alpha);
		
		handler.sendEmptyMessageDelayed(0, 2000);

	}
	
	/**
	 * The empty body means Back does nothing, so the timed chain always reaches the main screen.
	 */
	@Override
	public void onBackPressed() {
				
	}
	
	Handler handler = new Handler() {
		@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 0) {
					appond.startAnimation(ani);
					handler.sendEmptyMessageDelayed(1, 500);
				}else if(msg.what == 1) {
					// The logo keeps its space but is not drawn after the fade.
					appond.setVisibility(View.INVISIBLE);
					handler.sendEmptyMessageDelayed(2, 2000);
				}else if(msg.what == 2) {
					
					Intent intent = new Intent(IntroActivity.this, TalkingPopo.class);
					startActivity(intent);
					// finish removes the splash from the back stack, so Back from the main screen
					// does not return here.
					finish();
					
				}
			}

		
	};

}

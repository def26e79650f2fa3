/*
 * Shows a full-screen translucent dialog that pages through six promotion images and opens the
 * store page for the current one. Url and Page are parallel arrays indexed by pageNum, so they
 * must keep the same length and order. The left and right buttons clamp pageNum at the ends
 * instead of wrapping. The link button sends a VIEW intent for Url[pageNum] and then dismisses.
 * Once attached to a window, the dialog passes scale factors against a 480x800 reference size to
 * Utils.setDisplay.
 */
package com.to.talkingpopof.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.to.talkingpopof.R;
import com.to.talkingpopof.util.Utils;

public class PromotionDialog extends Dialog {
	
	private Context context;
	private FrameLayout layout = null;
	
	//promotion동생들 페이지
	 private String[] Url = {"https://play.google.com/store/apps/details?id=com.ti.talkingaeri.f",
			 				 "https://play.google.com/store/apps/details?id=com.tr.talkingbuffer.f",
			 				 "https://play.google.com/store/apps/details?id=com.tr.talkinghori.f",
			 				 "https://play.google.com/store/apps/details?id=com.tr.talkingnari.f",
			 				 "https://play.google.com/store/apps/details?id=com.tr.talkingpeper.f",
			 				 "https://play.google.com/store/apps/details?id=com.to.talkingpopof"};
	 
	 /**
	  * The order matches Url, so the image at index i pairs with the link at Url[i].
	  */
	 private int[] Page = {R.drawable.promotion_aeri,R.drawable.promotion_bufer,R.drawable.promotion_hori,
			 			 R.drawable.promotion_nari,R.drawable.promotion_peper, R.drawable.promotion_popo
							};	 
	
	/**
	 * Shared index into both arrays, kept between 0 and 5 by the button handlers.
	 */
	private int pageNum = 0;

	public PromotionDialog(Context context) {
		super(context,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		// Content View Setting

		RelativeLayout ll = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.dialog_promotion, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		addContentView(ll, lp);

		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		// An alpha of 70 out of 255 makes the black mostly transparent, and that color becomes the
		// root background.
		paint.setAlpha(70);

		ll.setBackgroundColor(paint.getColor());

		this.context = context;
		
		// This is looked up after addContentView, because findViewById searches the content that
		// has already been added.
		layout = findViewById(R.id.promolayout);

		// 닫기 버튼 클릭
		findViewById(R.id.help_close_Button).setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}

		});
		
		// promotion 사진 이동
		findViewById(R.id.help_left_Button).setOnClickListener(new
		 Button.OnClickListener() {
		
		 @Override
		 public void onClick(View arg0) {
		 pageNum--;
		 
		 // Clamps at 0, so a left press on page 0 stays on page 0.
		 if (pageNum <= 0) {
			 pageNum = 0;
		 }
		 
		 layout.setBackgroundResource(Page[pageNum]);
	 	}
	 
		 });
		 
		 // promotion 사진 이동
		 findViewById(R.id.help_right_Button).setOnClickListener(new
		 Button.OnClickListener() {
		 
		 @Override
		 public void onClick(View arg0) {
		 pageNum++;
		 
		 // Clamps at the last index, which is 5 for six images.
		 if (pageNum >= Page.length) {
			 pageNum = Page.length - 1;
		 } 
		 
		 layout.setBackgroundResource(Page[pageNum]);
		 }
		 
		 });
		 
		 // promotion 웹으로 이동
		findViewById(R.id.gourl).setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				goURL(Url[pageNum]);
			}
		});

	}
	
	
	private void goURL(String url) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));

		// An empty URL skips launching, but the dialog is still dismissed.
		if (url.length() > 0) {
			context.startActivity(i);
		}

		dismiss();

	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		float img_width_default_size = 480;
		float img_height_default_size = 800;

		float window_width = getWindow().getWindowManager()
				.getDefaultDisplay().getWidth();
		float window_height = getWindow().getWindowManager()
				.getDefaultDisplay().getHeight();

		// These are per-axis scale factors; for example, a 720x1280 display gives 720/480 = 1.5
		// and 1280/800 = 1.6.
		float width_P = window_width / img_width_default_size;
		float height_P = window_height / img_height_default_size;

		Utils.setDisplay(getWindow().getDecorView(), width_P, height_P);

	}

};

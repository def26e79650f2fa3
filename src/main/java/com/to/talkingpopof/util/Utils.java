/*
 * Scales an already-inflated view tree in place by separate width and height ratios. Children of
 * the four handled container kinds get their layout params scaled, reassigned and then recursed
 * into, so every depth is reached; text views get their pixel text size scaled. Each call
 * multiplies the current values again, so a tree should be passed only once.
 */
package com.to.talkingpopof.util;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Utils {

	// Recursively scales child sizes, margins/positions and text sizes by the given width and height ratios
	public static void setDisplay(View v, float wR, float hR){

		if (v instanceof ViewGroup) {

			ViewGroup vg = (ViewGroup) v;

			// A ViewGroup of any other kind is left unchanged, and so is its whole subtree.
			if (vg instanceof LinearLayout) {

				for(int i=0; i<vg.getChildCount(); i++){

					// Assumes each child carries LinearLayout.LayoutParams; any other params type
					// throws ClassCastException.
					LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) vg.getChildAt(i).getLayoutParams();

					// MATCH_PARENT and WRAP_CONTENT are negative, so they pass through. Width 101
					// with wR 0.5 truncates to 50.
					if(p.width > 0)
						p.width = (int) (p.width*wR);
					if(p.height > 0)
						p.height = (int) (p.height*hR);
					p.setMargins((int)(p.leftMargin*wR), (int)(p.topMargin*hR), (int)(p.rightMargin*wR), (int)(p.bottomMargin*hR));
					// Reassigning the params makes the child lay out again with the new values.
					vg.getChildAt(i).setLayoutParams(p);

					setDisplay(vg.getChildAt(i), wR, hR);
				}

			} else if (vg instanceof FrameLayout) {

				for(int i=0; i<vg.getChildCount(); i++){

					FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) vg.getChildAt(i).getLayoutParams();

					if(p.width > 0)
						p.width = (int) (p.width*wR);
					if(p.height > 0)
						p.height = (int) (p.height*hR);
					p.setMargins((int)(p.leftMargin*wR), (int)(p.topMargin*hR), (int)(p.rightMargin*wR), (int)(p.bottomMargin*hR));
					vg.getChildAt(i).setLayoutParams(p);

					setDisplay(vg.getChildAt(i), wR, hR);
				}

			}  else if (vg instanceof RelativeLayout) {

				for(int i=0; i<vg.getChildCount(); i++){

					RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) vg.getChildAt(i).getLayoutParams();

					if(p.width > 0)
						p.width = (int) (p.width*wR);
					if(p.height > 0)
						p.height = (int) (p.height*hR);
					p.setMargins((int)(p.leftMargin*wR), (int)(p.topMargin*hR), (int)(p.rightMargin*wR), (int)(p.bottomMargin*hR));
					vg.getChildAt(i).setLayoutParams(p);

					setDisplay(vg.getChildAt(i), wR, hR);
				}

			} else if (vg instanceof AbsoluteLayout) {

				for(int i=0; i<vg.getChildCount(); i++){

					AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) vg.getChildAt(i).getLayoutParams();

					if(p.width > 0)
						p.width = (int) (p.width*wR);
					if(p.height > 0)
						p.height = (int) (p.height*hR);
					// AbsoluteLayout places children by x and y rather than margins, so these
					// coordinates are scaled instead.
					p.x = (int) (p.x*wR);
					p.y = (int) (p.y*hR);
					vg.getChildAt(i).setLayoutParams(p);

					vg.getChildAt(i).setLayoutParams(p);
					setDisplay(vg.getChildAt(i), wR, hR);
				}
			}

		} else {

			if (v instanceof TextView) {

				TextView t = (TextView)v;

				// The smaller ratio is applied. With wR 0.8 and hR 1.2, a 20px size becomes 16px.
				// PX is used because getTextSize already returns pixels.
				if(wR < hR){
					t.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.getTextSize()*wR);
				}else{
					t.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.getTextSize()*hR);
				}

			} 
		}
	}
}

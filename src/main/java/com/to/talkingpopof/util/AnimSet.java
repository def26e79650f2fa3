/*
 * Describes one animation by an AnimIds key plus either a single drawable resource or an int[] of
 * frame resources, with frameSize as the frame count. loadDrawable turns the single resource into
 * an AnimationDrawable. The array form leaves res at 0 and takes frameSize from the array length.
 * A second, low drawable is attached only through its setter.
 */
package com.to.talkingpopof.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;

import com.to.talkingpopof.constant.AnimIds;

public class AnimSet {

	private AnimIds animId;
	private int res;
	private int frameSize;
	private AnimationDrawable animDrawable = null;
	private AnimationDrawable lowAnimDrawable = null;
	private int[] arrayRes;

	
	public AnimSet(AnimIds animId, int res, int frameSize) {
		this.animId = animId;
		this.res = res;
		setFrameSize(frameSize);
	}
	
	public AnimSet(AnimIds animId, int[] arrayRes) {
		this.animId = animId;
		setArrayRes(arrayRes);
		// The frame count follows the array, so a null array throws here.
		setFrameSize(arrayRes.length);
	}

	public void loadDrawable(Context context) {
		// The cast throws ClassCastException unless res is an animation-list drawable.
		animDrawable = (AnimationDrawable) context.getResources().getDrawable(
				res);
	}

	public void setAnimDrawable(AnimationDrawable animDrawable) {
		this.animDrawable = animDrawable;
	}

	public void setLowAnimDrawable(AnimationDrawable lowAnimDrawable) {
		this.lowAnimDrawable = lowAnimDrawable;

	}
	
	public AnimationDrawable getLowAnimDrawable() {
		return lowAnimDrawable;
	}

	public int getRes() {
		return res;
	}

	public AnimIds getAnimId() {
		return animId;
	}
	
	public AnimationDrawable getAnimDrawable() {
		return animDrawable;
	}

	public void setFrameSize(int frameSize) {
		this.frameSize = frameSize;
	}

	public int getFrameSize() {
		return frameSize;
	}

	public void setArrayRes(int[] arrayRes) {
		this.arrayRes = arrayRes;
	}

	public int[] getArrayRes() {
		return arrayRes;
	}

}

/*
 * Bundles one instrument's resources: image and sound resource id arrays, stage and touch-stage
 * frame arrays, its InstrumentTouchView and whether it is percussion.
 */
package com.to.talkingpopof.util;

public class InstrumentSet {
	private int[][] imgRess; // AnimationDrawable 이미지들의 리소스 Id를 저장한 배열
	private int[] soundRess;
	public int[] stage;
	public int[] touchStage;
	public boolean isPercussion;
	private InstrumentTouchView touchView;
	public final static int NO_STAGE = -1;
	
	/**
	 * Arrays are stored as given, not copied, so a caller's later changes show through.
	 */
	public InstrumentSet(int[][] imgRess, int[] soundRess, int[] stage, int[] touchStage, InstrumentTouchView touchView, boolean isPercussion) {
		setImgRess(imgRess);
		setSoundRess(soundRess);
		this.stage = stage;
		this.touchStage = touchStage;
		setTouchView(touchView);
		this.isPercussion = isPercussion;
	}

	/**
	 * Only stage is checked; touchStage may still be null when this returns true.
	 */
	public boolean HasStages() {
		return stage != null;
	}


	public int[] getStageImg() {
		return stage;
	}

	private void setSoundRess(int[] soundRess) {
		this.soundRess = soundRess;
	}

	public int[] getSoundRess() {
		return soundRess;
	}

	public void setTouchView(InstrumentTouchView touchView) {
		this.touchView = touchView;
	}

	public InstrumentTouchView getTouchView() {
		return touchView;
	}

	public void setImgRess(int[][] imgRess) {
		this.imgRess = imgRess;
	}

	public int[][] getImgRess() {
		return imgRess;
	}

	public int[] getTouchStageImg() {
		return touchStage;
	}
}

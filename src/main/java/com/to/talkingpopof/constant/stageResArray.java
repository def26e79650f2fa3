/*
 * Lists drawable resource ids as frame sequences in play order. FREE_STAGE, PIANO_STAGE and
 * DRUM_STAGE hold 15 frames each, numbered 00000 to 00014, and the three _TOUCH arrays hold 5
 * frames each. They are plain int[] of the kind AnimView.start plays and InstrumentSet keeps as
 * stage and touchStage. Those readers pick a frame by index, so each array's order is its playback
 * order.
 */
package com.to.talkingpopof.constant;

import com.to.talkingpopof.R;

public class stageResArray {
	/**
	 * Fifteen frames; as an AnimView loop sequence, a rounded index of 15 wraps back to 0, since
	 * 15 % 15 = 0.
	 */
	public final static int[] FREE_STAGE = { R.drawable.ani_free01_00000,
			R.drawable.ani_free01_00001, R.drawable.ani_free01_00002,
			R.drawable.ani_free01_00003, R.drawable.ani_free01_00004,
			R.drawable.ani_free01_00005, R.drawable.ani_free01_00006,
			R.drawable.ani_free01_00007, R.drawable.ani_free01_00008,
			R.drawable.ani_free01_00009, R.drawable.ani_free01_00010,
			R.drawable.ani_free01_00011, R.drawable.ani_free01_00012,
			R.drawable.ani_free01_00013, R.drawable.ani_free01_00014 };

	public final static int[] PIANO_STAGE = { R.drawable.ani_piano01_00000,
			R.drawable.ani_piano01_00001, R.drawable.ani_piano01_00002,
			R.drawable.ani_piano01_00003, R.drawable.ani_piano01_00004,
			R.drawable.ani_piano01_00005, R.drawable.ani_piano01_00006,
			R.drawable.ani_piano01_00007, R.drawable.ani_piano01_00008,
			R.drawable.ani_piano01_00009, R.drawable.ani_piano01_00010,
			R.drawable.ani_piano01_00011, R.drawable.ani_piano01_00012,
			R.drawable.ani_piano01_00013, R.drawable.ani_piano01_00014 };

	public final static int[] DRUM_STAGE = { R.drawable.ani_drum01_00000,
			R.drawable.ani_drum01_00001, R.drawable.ani_drum01_00002,
			R.drawable.ani_drum01_00003, R.drawable.ani_drum01_00004,
			R.drawable.ani_drum01_00005, R.drawable.ani_drum01_00006,
			R.drawable.ani_drum01_00007, R.drawable.ani_drum01_00008,
			R.drawable.ani_drum01_00009, R.drawable.ani_drum01_00010,
			R.drawable.ani_drum01_00011, R.drawable.ani_drum01_00012,
			R.drawable.ani_drum01_00013, R.drawable.ani_drum01_00014 };

	/**
	 * Five frames; at AnimView's top rate of 30 fps, one pass takes about 167 ms.
	 */
	public final static int[] FREE_STAGE_TOUCH = { R.drawable.ani_free01_touch_00000,
		R.drawable.ani_free01_touch_00001, R.drawable.ani_free01_touch_00002,
		R.drawable.ani_free01_touch_00003, R.drawable.ani_free01_touch_00004 };
	
	public final static int[] DRUM_STAGE_TOUCH = { R.drawable.ani_drum01_touch_00000,
		R.drawable.ani_drum01_touch_00001, R.drawable.ani_drum01_touch_00002,
		R.drawable.ani_drum01_touch_00003, R.drawable.ani_drum01_touch_00004 };
	
	public final static int[] PIANO_STAGE_TOUCH = { R.drawable.ani_piano01_touch_00000,
		R.drawable.ani_piano01_touch_00001, R.drawable.ani_piano01_touch_00002,
		R.drawable.ani_piano01_touch_00003, R.drawable.ani_piano01_touch_00004 };

}

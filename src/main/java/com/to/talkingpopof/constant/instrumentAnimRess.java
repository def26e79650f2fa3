/*
 * Holds drawable frame tables for each instrument. Each row is one pose, and the row's inner array
 * lists its frames. Most rows hold a single frame, while the two hi-hat rows of drum hold two. Row
 * counts differ from the sound counts in InstrumentSoundRess (nine against eight for xylophone and
 * piano, six against five for djembe and drum), so a sound index cannot be used as a row index
 * without accounting for that.
 */
package com.to.talkingpopof.constant;

import com.to.talkingpopof.R;

public class instrumentAnimRess {
	public static final int[][] xylophone = { 
			{ R.drawable.xylophone_00 },
			{ R.drawable.xylophone_01 },
			{ R.drawable.xylophone_02 },
			{ R.drawable.xylophone_03 },
			{ R.drawable.xylophone_04 },
			{ R.drawable.xylophone_05 },
			{ R.drawable.xylophone_06 },
			{ R.drawable.xylophone_07 },
			{ R.drawable.xylophone_08 },
			
			
	};
	
	public static final int[][] piano = { 
			{ R.drawable.piano_00 },
			{ R.drawable.piano_01 },
			{ R.drawable.piano_02 },
			{ R.drawable.piano_03 },
			{ R.drawable.piano_04 },
			{ R.drawable.piano_05 },
			{ R.drawable.piano_06 },
			{ R.drawable.piano_07 },
			{ R.drawable.piano_08 },
			
			
			
	};
	
	/**
	 * Rows have different lengths, so code reading this table must use each row's own length
	 * rather than a fixed frame count.
	 */
	public static final int[][] drum = { 
			{ R.drawable.drum_00},//기본상태 드럼
			{ R.drawable.drum_base_01 },// 배이스 드럼
			{ R.drawable.drum_hihat_l_01,R.drawable.drum_hihat_l_02},//하이햇 왼쪽 01,02 위아래
			{ R.drawable.drum_hihat_r_01,R.drawable.drum_hihat_r_02},//하이햇 오른쪽 01,02 위아래
			{ R.drawable.drum_snare_l_01 },//스네어 왼쪽
			{ R.drawable.drum_snare_r_01 },//스네어 오른쪽
			
			
	};
	
	public static final int[][] djembe = { 
			{ R.drawable.djembe_00 },
			{ R.drawable.djembe_01 },
			{ R.drawable.djembe_02 },
			{ R.drawable.djembe_03 },
			{ R.drawable.djembe_04 },
			{ R.drawable.djembe_05 },
			
			
			
	};
	
	/**
	 * A flat one-dimensional list of three star frames, unlike the per-pose tables above.
	 */
	public static final int[] starEffect = {
			
				R.drawable.star_effect_01,
				R.drawable.star_effect_02,
				R.drawable.star_effect_03,
	
	};
	


}

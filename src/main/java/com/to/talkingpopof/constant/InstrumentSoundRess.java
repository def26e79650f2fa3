/*
 * Holds raw sound resource ids for each instrument, indexed from 0: eight each for xylophone and
 * piano, and five each for djembe, drum and popo. A caller picks an array and indexes into it, so
 * every index must stay below that array's own length.
 */
package com.to.talkingpopof.constant;

import com.to.talkingpopof.R;

public class InstrumentSoundRess {
	
	public static final int[] xylophone = { R.raw.xylophone_00,
											R.raw.xylophone_01,
											R.raw.xylophone_02,
											R.raw.xylophone_03,
											R.raw.xylophone_04,
											R.raw.xylophone_05,
											R.raw.xylophone_06,
											R.raw.xylophone_07,
										};
	public static final int[] djembe = {    R.raw.djembe_00,
											R.raw.djembe_01,
											R.raw.djembe_02,
											R.raw.djembe_03,
											R.raw.djembe_04,

										};
	public static final int[] piano = { R.raw.piano_00,
										R.raw.piano_01,
										R.raw.piano_02,
										R.raw.piano_03,
										R.raw.piano_04,
										R.raw.piano_05,
										R.raw.piano_06,
										R.raw.piano_07,

			
	};
	public static final int[] drum = { R.raw.drum_00,
										R.raw.drum_01,
										R.raw.drum_02,
										R.raw.drum_03,
										R.raw.drum_04,

			
	};
	/**
	 * Indices start at 0 while the resource names start at s_01, so index 0 plays s_01.
	 */
	public static final int[] popo = { R.raw.s_01,
			R.raw.s_02,
			R.raw.s_03,
			R.raw.s_04,
			R.raw.s_05,
			
};
	
	

}

/*
 * Lists the instrument choices, with none first, followed by piano, xylophone, drum and djembe.
 */
package com.to.talkingpopof.constant;

public enum InstrumentIds {
	none, piano, xylophone, drum, djembe
}

/*
 * Integer codes for touch and speech events, numbered 0 to 13 with no gaps.
 */
package com.to.talkingpopof.constant;

public class EventIds {
	public static final int head = 0, body = 1, hand_l = 2, hand_r = 3,
			foot_l = 4, foot_r = 5, pet_body = 6, gas = 7, bamboo = 8, throw_thing = 9, start_listen = 10, finish_listen = 11, start_talk = 12, finish_talk = 13;
}

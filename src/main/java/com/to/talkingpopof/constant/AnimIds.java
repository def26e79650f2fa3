/*
 * Names the character's animation states, from idle through touch reactions to the listen and talk
 * phases.
 */
package com.to.talkingpopof.constant;

public enum AnimIds {
	normal, body, foot_l, foot_r, hand_l, hand_r, head, laugh, gas, bamboo, hit1, hit2, hit3, hit4, start_listen, listening, finish_listen, start_talk, talking, finish_talk
}

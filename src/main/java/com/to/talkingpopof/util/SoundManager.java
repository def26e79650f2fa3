/*
 * Keeps one shared SoundPool of up to three simultaneous music-stream sounds and caches each raw
 * resource's pool id, so each resource is loaded once. play and preLoad load a resource on first
 * use with the context last given to getSoundManager. stop ends only the most recent stream.
 */
package com.to.talkingpopof.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager {
	SoundPool soundPool;
	HashMap <Integer, sound> map;
	static SoundManager self;
	static Context context;
	private int lastSound;
	
	
	public static SoundManager getSoundManager(Context con) {
		if(self == null) {
			self = new SoundManager();
		}
		// The context is replaced on every call and used by later loads.
		context = con;
		return self;
	}
	
	private SoundManager() {
		soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		map = new HashMap<Integer, SoundManager.sound>();
	
	}


	public void play(int res) {
		sound snd;
		if(map.containsKey(res)) 
			snd = map.get(res);
		else {
			snd = new sound(soundPool.load(context, res, 0), res);
			map.put(res, snd);
		}
		// Full volume on both sides, priority 0, no loop, normal rate; the stream id is kept for
		// stop().
		lastSound = soundPool.play(
				snd.soundId, 
				1, 
				1, 
				0, 
				0, 
				1f);
	}
	
	public void stop() {
		soundPool.stop(lastSound);
	}
	
	public void preLoad(int res) {
		if(!map.containsKey(res)) {
			sound snd = new sound(soundPool.load(context, res, 0), res);
			map.put(res, snd);
		}
	}
	
	class sound {
		int soundId;
		int resId;
		public sound(int soundId, int resId) {
			this.soundId = soundId;
			this.resId = resId;
		}
	}
}

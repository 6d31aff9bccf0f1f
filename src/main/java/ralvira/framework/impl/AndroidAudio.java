/*
 * Plays short asset sounds through one SoundPool and routes the volume keys to the music stream.
 */
package ralvira.framework.impl;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

import ralvira.framework.Audio;
import ralvira.framework.Sound;

public class AndroidAudio implements Audio {
	AssetManager assets;
	SoundPool soundPool;

	public AndroidAudio(Activity activity) {
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.assets = activity.getAssets();
		// At most 20 sounds play at once, all on the music stream.
		this.soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
	}

	@Override
	public Sound newSound(String filename) {
		final int soundId;
		try {
			AssetFileDescriptor descriptor = assets.openFd(filename);
			// SoundPool loads in the background, so a play right after loading may be silent.
			soundId = soundPool.load(descriptor, 0);
			descriptor.close();
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load sound '" + filename + "'", e);
		}
		return new Sound() {
			@Override
			public void play(float volume) {
				// Same volume on both sides, lowest priority, no loop, normal rate.
				soundPool.play(soundId, volume, volume, 0, 0, 1);
			}
		};
	}
}

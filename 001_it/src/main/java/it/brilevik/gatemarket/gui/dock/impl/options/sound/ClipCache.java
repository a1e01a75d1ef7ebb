/*
 * Loads audio resources into Clips and keeps them in a synchronized map by name; loadClip stores
 * each clip it opens, and removeClip closes the clip it drops.
 */
package it.brilevik.gatemarket.gui.dock.impl.options.sound;

import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

import it.brilevik.gatemarket.util.ResourceLoader;

class ClipCache {
	Map map = null;

	public ClipCache() {
		this.map = Collections.synchronizedMap(new Hashtable());
	}

	public Clip loadClip(String sound) throws IOException {
		URL url = ResourceLoader.getResource(sound);

		if (url == null) {
			// Cerco anche sul file system
			url = new URL("file", "", sound);
		}

		if (url == null) {
			throw new IOException();
		}

		try {
			Clip clip = AudioSystem.getClip();
			AudioInputStream audioInputStream = AudioSystem
					.getAudioInputStream(url);
			try {
				// Clip.open reads the audio data in, so the stream can be closed right after; the
				// finally block closes it even when opening fails.
				clip.open(audioInputStream);
			} finally {
				audioInputStream.close();
			}

			putClip(sound, clip);
			return clip;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new IOException(ex.getMessage());
		}
	}

	public Clip getClip(String key) {
		// The map wraps a Hashtable, so a null key throws NullPointerException here and in
		// putClip.
		return (Clip) map.get(key);
	}

	public void putClip(String key, Clip clip) {
		map.put(key, clip);
	}

	public Clip removeClip(String key) {
		Clip c = (Clip) map.remove(key);

		if (c != null) {
			c.close();
		}

		return c;
	}
}

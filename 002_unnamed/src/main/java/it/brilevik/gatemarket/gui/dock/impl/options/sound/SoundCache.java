package it.brilevik.gatemarket.gui.dock.impl.options.sound;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;

import lombok.SneakyThrows;

import sun.audio.AudioData;
import sun.audio.AudioStream;

import it.brilevik.gatemarket.util.ResourceLoader;

/**
 * Cache of decoded audio keyed by the name passed to load.
 */
class SoundCache extends Hashtable
{
    public SoundCache()
    {
    }

    @SneakyThrows
    public AudioData load(String name)
    {
    	
        // A name not found as a resource is treated as a local file path.
        URL fileURL = ResourceLoader.getResource(name);
        //
    	// Potrebbe essere un file non presente all'interno del jar --
    	if (fileURL == null)
			fileURL = new URL("file", "", name);
		//
        if(fileURL == null)
            throw new IOException();
        InputStream in = ResourceLoader.openStream(fileURL);
        AudioData data;
        try
        {
            AudioStream as = new AudioStream(in);
            data = as.getData();
            // The data is cached before the stream is closed; if reading fails, the stream is still
            // closed and nothing is cached.
            putAudio(name, data);
        }
        finally
        {
            in.close();
        }
        return data;
    }

    public AudioData getAudio(String name)
    {
        return (AudioData)get(name);
    }

    public void putAudio(String name, AudioData data)
    {
        put(name, data);
    }

    public void removeAudio(String name)
    {
        remove(name);
    }


}

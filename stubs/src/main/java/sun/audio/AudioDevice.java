/*
 * Stand-in for sun.audio.AudioDevice, gone from the JDK since Java 9: it plays each open stream on a
 * javax.sound clip of its own (a channel). Where the machine has no sound output the stream stays
 * silent.
 */
package sun.audio;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

public class AudioDevice
{
    public static final AudioDevice device = new AudioDevice();

    private final Map<InputStream, Clip> channels = new HashMap<InputStream, Clip>();

    private AudioDevice()
    {
    }

    /** Starts playing the stream on a channel of its own. */
    public synchronized void openChannel(InputStream in)
    {
        closeChannel(in);
        try
        {
            Clip clip = AudioSystem.getClip();
            if (in instanceof AudioDataStream)
            {
                AudioData data = ((AudioDataStream) in).data;
                clip.open(data.format, data.buffer, 0, data.buffer.length);
            }
            else
            {
                clip.open(in instanceof AudioInputStream ? (AudioInputStream) in : AudioSystem.getAudioInputStream(in));
            }
            channels.put(in, clip);
            clip.start();
        }
        catch (Exception e)
        {
            System.err.println("Audio: " + e);
        }
    }

    /** Stops the stream's channel, which can be started again. */
    public synchronized void stop(InputStream in)
    {
        Clip clip = channels.get(in);
        if (clip != null)
        {
            clip.stop();
        }
    }

    /** Stops every channel. */
    public synchronized void stopAll()
    {
        for (Clip clip : channels.values())
        {
            clip.stop();
        }
    }

    /** Stops the stream's channel and releases it. */
    public synchronized void closeChannel(InputStream in)
    {
        Clip clip = channels.remove(in);
        if (clip != null)
        {
            clip.close();
        }
    }
}

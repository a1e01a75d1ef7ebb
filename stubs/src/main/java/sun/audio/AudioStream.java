/*
 * Stand-in for sun.audio.AudioStream, gone from the JDK since Java 9: a sound file (WAV, AU, AIFF) read
 * through javax.sound.
 */
package sun.audio;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

public class AudioStream extends FilterInputStream
{
    private final AudioInputStream audio;

    public AudioStream(InputStream in) throws IOException
    {
        this(open(in));
    }

    private AudioStream(AudioInputStream audio)
    {
        super(audio);
        this.audio = audio;
    }

    private static AudioInputStream open(InputStream in) throws IOException
    {
        try
        {
            return AudioSystem.getAudioInputStream(new BufferedInputStream(in));
        }
        catch (UnsupportedAudioFileException e)
        {
            throw new IOException("could not create audio stream from input stream", e);
        }
    }

    /** Reads the rest of the sound into memory. */
    public AudioData getData() throws IOException
    {
        return new AudioData(audio.getFormat(), audio.readAllBytes());
    }
}

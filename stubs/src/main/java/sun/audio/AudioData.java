/*
 * Stand-in for sun.audio.AudioData, gone from the JDK since Java 9: a sound read into memory, with the
 * javax.sound format that plays it.
 */
package sun.audio;

import javax.sound.sampled.AudioFormat;

public class AudioData
{
    final AudioFormat format;
    final byte[] buffer;

    public AudioData(AudioFormat format, byte[] buffer)
    {
        this.format = format;
        this.buffer = buffer;
    }
}

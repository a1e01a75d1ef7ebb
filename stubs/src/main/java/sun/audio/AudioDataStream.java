/*
 * Stand-in for sun.audio.AudioDataStream, gone from the JDK since Java 9: a stream over a sound held in
 * memory, to hand to the audio player.
 */
package sun.audio;

import java.io.ByteArrayInputStream;

public class AudioDataStream extends ByteArrayInputStream
{
    final AudioData data;

    public AudioDataStream(AudioData data)
    {
        super(data.buffer);
        this.data = data;
    }
}

/*
 * Stand-in for sun.audio.AudioPlayer, gone from the JDK since Java 9: the one player that starts and
 * stops streams on the audio device.
 */
package sun.audio;

import java.io.InputStream;

public class AudioPlayer
{
    public static final AudioPlayer player = new AudioPlayer();

    private AudioPlayer()
    {
    }

    public void start(InputStream in)
    {
        AudioDevice.device.openChannel(in);
    }

    public void stop(InputStream in)
    {
        AudioDevice.device.stop(in);
    }

    /** Stops every stream. */
    public void stop()
    {
        AudioDevice.device.stopAll();
    }
}

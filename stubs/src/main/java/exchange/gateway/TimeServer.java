/*
 * Part of the exchange gateway stand-in (the exchange's time server is outside code that can't be had): a UDP
 * server on the loopback interface that answers every datagram with the exchange's current time as text,
 * "hh:mm:ss aaa MM/dd/yyyy" in the exchange's time zone (Europe/Rome), as the desk's clock asks for it.
 */
package exchange.gateway;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeServer implements AutoCloseable
{
    public static final int DEFAULT_PORT = 9556;

    private final DatagramSocket socket;

    /** Listens on the loopback port; port 0 takes a free one. */
    public TimeServer(int port) throws IOException
    {
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
    }

    public int getPort()
    {
        return socket.getLocalPort();
    }

    /** Answers on a thread of its own. */
    public void start()
    {
        SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss aaa MM/dd/yyyy", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("Europe/Rome"));
        Thread answer = new Thread(() -> {
            byte[] buf = new byte[100];
            while (!socket.isClosed())
            {
                try
                {
                    DatagramPacket asked = new DatagramPacket(buf, buf.length);
                    socket.receive(asked);
                    byte[] time = format.format(new Date()).getBytes(StandardCharsets.US_ASCII);
                    socket.send(new DatagramPacket(time, time.length, asked.getSocketAddress()));
                }
                catch (IOException e)
                {
                    // closed
                }
            }
        }, "gateway time server");
        answer.setDaemon(true);
        answer.start();
    }

    public void close()
    {
        socket.close();
    }
}

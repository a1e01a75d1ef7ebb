package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.net.DatagramSocket;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import exchange.gateway.TimeServer;
import it.brilevik.gatemarket.main.support.Desk;
import it.brilevik.gatemarket.server.conf.ContextManagerConfig;

/**
 * The session clock as a user sees it: after the login it opens at its size and shows the exchange's time, ticking;
 * closed, Session > Session Clock opens it again. With the time server out of reach it turns red.
 */
public class SessionClockTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;
    static TimeServer timeServer;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        timeServer = new TimeServer(0);
        timeServer.start();
        ContextManagerConfig.TIMESYNC_PORT = timeServer.getPort();
        desk.login("trader", "trader", "MEMBER1");
        desk.waitForStart("Session", "Session Clock");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
        timeServer.close();
    }

    @Test
    public void theClockShowsTheExchangeTimeAndOpensAgainFromTheMenu() throws Exception
    {
        desk.waitFor("the clock window", () -> clock() != null);
        ClockDialog clock = clock();
        assertEquals(new Dimension(230, 230), Desk.onEdt(clock::getSize));
        desk.waitFor("the exchange's time on the clock", () -> {
            Calendar rome = Calendar.getInstance(TimeZone.getTimeZone("Europe/Rome"));
            int now = rome.get(Calendar.HOUR_OF_DAY) * 3600 + rome.get(Calendar.MINUTE) * 60 + rome.get(Calendar.SECOND);
            int shown = clock.clockPanel.hour * 3600 + clock.clockPanel.min * 60 + clock.clockPanel.sec;
            return Math.abs(now - shown) < 3;
        });

        Desk.onEdt(() -> { clock.dispatchEvent(new WindowEvent(clock, WindowEvent.WINDOW_CLOSING)); return null; });
        desk.waitFor("the clock to close", () -> clock() == null);
        assertTrue(desk.open("Session", "Session Clock") == clock);

        // the time server out of reach, the clock turns red
        DatagramSocket closed = new DatagramSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        AnalogClockPanel.MAX_ERROR_COUNT = 0;
        ContextManagerConfig.TIMESYNC_PORT = port;
        desk.waitFor("the clock in red", () -> Color.RED.equals(clock.clockPanel.background));
    }

    static ClockDialog clock()
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && w instanceof ClockDialog)
                return (ClockDialog) w;
        return null;
    }
}

package unnamed;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import exchange.gateway.TimeServer;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * A desk whose context manager setup names the clock's time zone (timesync.clocktimezone Asia/Tokyo) apart from the
 * time server's (timesync.servertimezone Europe/Rome): the session clock is labelled with the clock's zone and its
 * hands show the time there, not the time server's text.
 */
public class SessionClockZoneTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;
    static TimeServer timeServer;

    @BeforeClass
    public static void start() throws Exception
    {
        timeServer = new TimeServer(0);
        timeServer.start();
        File settings = folder.newFolder("settings");
        File client = new File(settings, "etc/client");
        client.mkdirs();
        String setup = new String(Files.readAllBytes(new File("003_it/src/main/resources/etc/client/ContextManagerSetup.config")
            .toPath()), StandardCharsets.ISO_8859_1).replace("timesync.port=9556", "timesync.port=" + timeServer.getPort())
            + "timesync.clocktimezone=Asia/Tokyo\ntimesync.servertimezone=Europe/Rome\n";
        Files.write(new File(client, "ContextManagerSetup.config").toPath(), setup.getBytes(StandardCharsets.ISO_8859_1));
        desk = Desk.start(folder.newFolder("desk"), settings);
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
    public void theClockShowsTheTimeOfItsOwnZone() throws Exception
    {
        desk.waitFor("the clock window", () -> clock() != null);
        Window clock = clock();
        desk.waitFor("the clock's zone under it", () -> Desk.onEdt(() -> Desk.texts(clock).contains("(Asia/Tokyo)")));
        Field panelField = clock.getClass().getDeclaredField("clockPanel");
        panelField.setAccessible(true);
        Object panel = panelField.get(clock);
        desk.waitFor("Tokyo's time on the clock", () -> {
            Calendar tokyo = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
            int now = tokyo.get(Calendar.HOUR_OF_DAY) * 3600 + tokyo.get(Calendar.MINUTE) * 60 + tokyo.get(Calendar.SECOND);
            int shown = field(panel, "hour") * 3600 + field(panel, "min") * 60 + field(panel, "sec");
            return Math.abs(now - shown) < 3;
        });
    }

    static int field(Object o, String name) throws Exception
    {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.getInt(o);
    }

    static Window clock()
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && w.getClass().getName().equals("unnamed.ClockDialog"))
                return w;
        return null;
    }
}

package it.brilevik.gatemarket.main;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.main.support.Desk;

/**
 * A desk set up with four virtual desks (DockConfig's VIRTUAL_DESKTOP_ROWS and VIRTUAL_DESKTOP_COLS 2): the main
 * window shows a button for each desk at its right; a tool window opened on the first desk hides when the fourth
 * desk's button is pressed and shows again with the first desk's.
 */
public class DeskButtonsTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    @BeforeClass
    public static void start() throws Exception
    {
        File settings = folder.newFolder("settings");
        File client = new File(settings, "etc/client");
        client.mkdirs();
        String dock = new String(Files.readAllBytes(new File("003_it/src/main/resources/etc/client/DockConfig.config").toPath()),
            StandardCharsets.ISO_8859_1).replace("VIRTUAL_DESKTOP_ROWS=1", "VIRTUAL_DESKTOP_ROWS=2")
            .replace("VIRTUAL_DESKTOP_COLS=1", "VIRTUAL_DESKTOP_COLS=2");
        Files.write(new File(client, "DockConfig.config").toPath(), dock.getBytes(StandardCharsets.ISO_8859_1));
        desk = Desk.start(folder.newFolder("desk"), settings);
        desk.login("trader", "trader", "MEMBER1");
        desk.waitForStart("Tools", "Tools News");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    @Test
    public void theDeskButtonsSwitchTheShownDesk() throws Exception
    {
        Window news = desk.open("Tools", "Tools News");
        AbstractButton first = Desk.onEdt(() -> Desk.button(desk.mainWindow(), "Desk1"));
        AbstractButton second = Desk.onEdt(() -> Desk.button(desk.mainWindow(), "Desk4"));
        desk.waitFor("the desk buttons shown", () -> Desk.onEdt(() -> first.isShowing() && second.isShowing() && first.isSelected()));
        Desk.onEdt(() -> { Desk.click(second); return null; });
        desk.waitFor("the news window hidden on desk 4", () -> Desk.onEdt(() -> second.isSelected() && !news.isShowing()));
        Desk.onEdt(() -> { Desk.click(first); return null; });
        desk.waitFor("the news window back on desk 1", () -> Desk.onEdt(() -> first.isSelected() && news.isShowing()));
    }
}

package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import it.brilevik.gatemarket.main.support.Desk;

/**
 * The control panel as the user saved it with Session > Save Environment, grouped by server: the gateway holds its
 * window (UserSetting.Frame) and the window's item (UserSetting.Data, its divider and grouping mode); after the next
 * login, when the start ends, it shows again where it was saved, grouped by server. Moved and saved again, the
 * gateway holds it where it was moved.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CtrlPanelSavedWindowTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    @BeforeClass
    public static void start() throws Exception
    {
        File gateway = new File(folder.getRoot(), "gateway");
        gateway.mkdirs();
        Files.write(new File(gateway, "UserSetting.Frame.txt").toPath(), ("user=TRADER;toolName=ctrlpanel;windowType=;"
            + "wndID=1797195441535;desk=-1;title=Control Panel;suffix=;locationX=50;locationY=50;sizeWidth=900;"
            + "sizeHeight=450;wndState=0\n").getBytes(StandardCharsets.ISO_8859_1));
        Files.write(new File(gateway, "UserSetting.Data.txt").toPath(), ("User=trader;WndID=1797195441535;"
            + "Item=WINDOW_PROPERTY;Data=DIV_POSITION\u001C123\u001EGROUPING_MODE\u001C1\u001ESELECTED_NODE\u001CROOT\u001E"
            + "EXPANDED_NODES\u001CROOT\n").getBytes(StandardCharsets.ISO_8859_1));
        desk = Desk.start(folder.getRoot());
        desk.login("trader", "trader", "MEMBER1");
        desk.waitForStart("Tools", "Tools Ctrl Panel");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    @Test
    public void showsAfterLoginGroupedByServerAsSaved() throws Exception
    {
        desk.waitFor("the saved window", () -> desk.windowWith(CtrlPanelFrame.class.getName()) != null);
        CtrlPanelFrame frame = (CtrlPanelFrame) desk.windowWith(CtrlPanelFrame.class.getName());
        desk.waitFor("the saved grouping by server", () -> frame.byServer.isSelected() && !frame.byMarket.isSelected());
        assertTrue(frame.getBounds().toString(), frame.getX() == 50 && frame.getY() == 50);
    }

    @Test
    public void thenSaveEnvironmentWritesItWhereMoved() throws Exception
    {
        desk.waitFor("the saved window", () -> desk.windowWith(CtrlPanelFrame.class.getName()) != null);
        Desk.onEdt(() -> { desk.windowWith(CtrlPanelFrame.class.getName()).setLocation(120, 80); return null; });
        Desk.onEdt(() -> { desk.menuItem("Session", "Save Environment").doClick(); return null; });
        File frames = new File(desk.folder, "gateway/UserSetting.Frame.txt");
        desk.waitFor("the control panel saved where moved", () -> Files.readAllLines(frames.toPath(),
            StandardCharsets.ISO_8859_1).stream().anyMatch(l -> l.contains("toolName=ctrlpanel;")
                && l.contains(";locationX=120;locationY=80;")));
    }
}

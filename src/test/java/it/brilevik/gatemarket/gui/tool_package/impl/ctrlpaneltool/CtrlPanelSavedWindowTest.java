package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTree;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;
import it.brilevik.gatemarket.util.DataConverter;

/**
 * The control panel as the user saved it with Session > Save Environment, grouped by server: the gateway holds its
 * window (UserSetting.Frame) and the window's item (UserSetting.Data, its divider, grouping mode, selected node and expanded nodes), with the login
 * window's items (deskData: the desk shown and the desks' names; the global settings); after the next
 * login, when the start ends, it shows again where it was saved, grouped by server, its node selected and expanded, and always on top as saved. Moved and saved again, the
 * gateway holds it where it was moved, and the desk with it. Hidden, the desk's Screen Manager lists it under its tool,
 * and Bring frame to front on its row's right-click menu shows it again. The desk bar shows it once, pressed while it has
 * the focus.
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
        // the window's state as a desk saves it in its map form: compact, extended state, Z-order, always on top
        Map<String, Object> state = new HashMap<>();
        state.put("compact", Boolean.FALSE);
        state.put("extendState", 0);
        state.put("Zorder", 0);
        state.put("AlwaysOnTop", Boolean.TRUE);
        Files.write(new File(gateway, "UserSetting.Frame.txt").toPath(), ("user=TRADER;toolName=ctrlpanel;windowType=;"
            + "wndID=1797195441535;desk=-1;title=Control Panel;suffix=;locationX=50;locationY=50;sizeWidth=900;"
            + "sizeHeight=450;wndState=" + DataConverter.object2String(state) + "\nuser=TRADER;toolName=login;windowType=;wndID=1797195441530;desk=0;title=Login;"
            + "suffix=;locationX=485;locationY=383;sizeWidth=310;sizeHeight=257;wndState=0\n").getBytes(StandardCharsets.ISO_8859_1));
        Files.write(new File(gateway, "UserSetting.Data.txt").toPath(), ("User=trader;WndID=1797195441535;"
            + "Item=WINDOW_PROPERTY;Data=DIV_POSITION\u001C123\u001EGROUPING_MODE\u001C1\u001ESELECTED_NODE\u001CSystem Monitor\u001E"
            + "EXPANDED_NODES\u001CROOT\u001DSystem Monitor\u001D\nUser=trader;WndID=1797195441530;Item=deskData;Data=activeDesk\u001C0\u001EdeskName\u001CDesk1\n"
            + "User=trader;WndID=1797195441530;Item=globalSettings_0;Data=eJxb85aBtbiIQTArsSxRr7QkM0fPI7E4wzexgJX91sHDYgkXmRmY"
            + "3Bi4cvITU9wSk0vyizwZOEsyilKLM/JzUioK7B0YQICnnANICgAxWwkDj7OPv7N3vIerp7tHSAkDs5GxQQkDO0QwEsg3tjQvYeCG8MM9XUI8YGq4IGK+"
            + "/i6uJQyMjiUMwhABR59wx8jgeH+/+BD/AKCMH9y4CKBWUyPTCgCD3zQ/\n").getBytes(StandardCharsets.ISO_8859_1));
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
        assertTrue("always on top", frame.isAlwaysOnTop());
        // the node selected when saved, System Monitor, selected again
        JTree tree = (JTree) Desk.onEdt(() -> Desk.find(frame, CtrlPanelTree.class.getName()).get(0));
        desk.waitFor("the saved selected node", () -> Desk.onEdt(() -> tree.getSelectionPath() != null
            && "System Monitor".equals(tree.getSelectionPath().getLastPathComponent().toString())));
    }

    /** The node expanded when saved, System Monitor, expanded again. */
    @Test
    public void showsAfterLoginTheSavedNodeExpanded() throws Exception
    {
        desk.waitFor("the saved window", () -> desk.windowWith(CtrlPanelFrame.class.getName()) != null);
        JTree tree = (JTree) Desk.onEdt(() -> Desk.find(desk.windowWith(CtrlPanelFrame.class.getName()),
            CtrlPanelTree.class.getName()).get(0));
        desk.waitFor("the saved expanded node", () -> Desk.onEdt(() -> {
            for (int r = 0; r < tree.getRowCount(); r++)
                if ("System Monitor".equals(Controls.text(tree, tree.getPathForRow(r))))
                    return tree.isExpanded(r);
            return false;
        }));
    }

    @Test
    public void thenSaveEnvironmentWritesItWhereMoved() throws Exception
    {
        desk.waitFor("the saved window", () -> desk.windowWith(CtrlPanelFrame.class.getName()) != null);
        Desk.onEdt(() -> { desk.windowWith(CtrlPanelFrame.class.getName()).setLocation(120, 80); return null; });
        Desk.onEdt(() -> { Desk.click(desk.menuItem("Session", "Save Environment")); return null; });
        File frames = new File(desk.folder, "gateway/UserSetting.Frame.txt");
        desk.waitFor("the control panel saved where moved", () -> Files.readAllLines(frames.toPath(),
            StandardCharsets.ISO_8859_1).stream().anyMatch(l -> l.contains("toolName=ctrlpanel;")
                && l.contains(";locationX=120;locationY=80;")));
        // and the login window with it: its items, the desk (the desk shown, the desks' names) and the main window's place
        File items = new File(desk.folder, "gateway/UserSetting.Data.txt");
        desk.waitFor("the login window's place saved", () -> Files.readAllLines(items.toPath(), StandardCharsets.ISO_8859_1)
            .stream().anyMatch(l -> l.startsWith("User=trader;WndID=1797195441530;Item=location;")));
        assertTrue(Files.readAllLines(items.toPath(), StandardCharsets.ISO_8859_1).stream()
            .anyMatch(l -> l.contains("WndID=1797195441530;Item=deskData;Data=activeDesk\u001C0\u001EdeskName\u001CDesk1")));
    }

    @Test
    public void whenHiddenTheScreenManagerBringsItToFront() throws Exception
    {
        desk.waitFor("the saved window", () -> desk.windowWith(CtrlPanelFrame.class.getName()) != null);
        Window frame = desk.windowWith(CtrlPanelFrame.class.getName());
        Desk.onEdt(() -> { frame.setVisible(false); return null; });
        // View > Screen Manager: the desk's explorer, the tools' tree and a tool's frames
        Desk.onEdt(() -> { Desk.click(desk.menuItem("View", "Screen Manager")); return null; });
        desk.waitFor("the explorer", () -> explorer() != null);
        JTree tree = (JTree) Desk.find(explorer(), JTree.class.getName()).get(0);
        desk.waitFor("the control panel's tool in the tree", () -> Desk.onEdt(() -> Controls.clickRow(tree, "ctrlpanel")));
        desk.waitFor("its frames", () -> !Desk.find(explorer(), "unnamed.ExplorerTable").isEmpty());
        JTable table = (JTable) Desk.find(explorer(), "unnamed.ExplorerTable").get(0);
        assertEquals("Control Panel", Desk.onEdt(() -> ((ToolFrame) table.getValueAt(0, 0)).getTitle()));
        Desk.onEdt(() -> { Controls.click(table, 0, 0, MouseEvent.BUTTON1, 1); return null; });
        Controls.popup(desk, table, () -> table.getCellRect(0, 0, true), "Bring frame to front");
        desk.waitFor("the control panel in front again", frame::isShowing);
    }

    /**
     * On the saved desk the control panel has one item on the desk bar: its tool's button, titled as its window (placed a
     * second time, the button would take the tool's name and list the window twice in its popup), pressed while the
     * window has the focus and not as the window loses it (the focus changes as the system tells them to the window).
     */
    @Test
    public void whileFocusedItsOneButtonOnTheDeskBarIsPressed() throws Exception
    {
        desk.waitFor("the saved window", () -> desk.windowWith(CtrlPanelFrame.class.getName()) != null);
        Window frame = desk.windowWith(CtrlPanelFrame.class.getName());
        for (boolean focused : new boolean[] { true, false })
        {
            Boolean pressed = Desk.onEdt(() -> {
                for (WindowFocusListener l : frame.getWindowFocusListeners())
                    if (focused)
                        l.windowGainedFocus(new WindowEvent(frame, WindowEvent.WINDOW_GAINED_FOCUS, desk.mainWindow()));
                    else
                        l.windowLostFocus(new WindowEvent(frame, WindowEvent.WINDOW_LOST_FOCUS, desk.mainWindow()));
                for (java.awt.Component c : Desk.find(desk.mainWindow(), "unnamed.DeskButton"))
                    if ("Control Panel".equals(((AbstractButton) c).getText()))
                        return ((AbstractButton) c).isSelected();
                return null;
            });
            assertEquals("the control panel's one button on the desk bar pressed", focused, pressed);
        }
    }

    /** The desk's explorer (its title: Browser), or null. */
    static Window explorer()
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && w instanceof JDialog && "Browser".equals(((JDialog) w).getTitle()))
                return w;
        return null;
    }
}

package it.brilevik.gatemarket.main;

import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.MenuSelectionManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;
import it.brilevik.gatemarket.server.impl.ContextManager;
import it.brilevik.gatemarket.toolapi.ToolApiProvider;
import it.brilevik.trsp.TrspEvent;

/**
 * The desk's main window as the shipped settings start it: its status bar shows the transport's link down in red
 * until the link is back; the tools' toolbars are docked above the desk's buttons, hidden at first (the tp
 * application), and the toolbar strip's popup shows one, whose button opens the tool's window.
 */
public class DeskDockTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("trader", "trader", "MEMBER1");
        desk.waitForStart("Tools", "Tools News");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    /** The main window's status bar: the label below the desk's buttons. */
    static JLabel statusBar() throws Exception
    {
        return Desk.onEdt(() -> (JLabel) Desk.find(desk.mainWindow(), "it.brilevik.gatemarket.gui.core.LockableLabel").get(0));
    }

    @Test
    public void theStatusBarShowsTheLinkDownUntilItIsBack() throws Exception
    {
        ContextManager transport = (ContextManager) ToolApiProvider.getInstance();
        transport.trspEvent(new TrspEvent("LNK_DOWN", "Web-session on 'localhost' interrupted; resuming..."));
        desk.waitFor("the link down on the status bar", () -> statusBar().isShowing()
            && "Web-session on 'localhost' interrupted; resuming...".equals(statusBar().getText())
            && Color.RED.equals(statusBar().getForeground()));
        transport.trspEvent(new TrspEvent("LNK_RECOVERED", "Web-session on 'localhost' resumed"));
        desk.waitFor("the status bar back to its (empty) text", () -> (statusBar().getText() == null || statusBar().getText().isEmpty())
            && !Color.RED.equals(statusBar().getForeground()));
    }

    @Test
    public void aToolbarShownFromTheToolbarStripOpensItsToolsWindow() throws Exception
    {
        JToolBar news = Desk.onEdt(() -> {
            for (Component c : Desk.find(desk.mainWindow(), JToolBar.class.getName()))
                if ("News".equals(c.getName()))
                    return (JToolBar) c;
            throw new AssertionError("no News toolbar on the main window");
        });
        assertTrue(Desk.onEdt(() -> !news.isShowing()));
        AbstractButton item = Desk.onEdt(() -> {
            Component strip = Desk.find(desk.mainWindow(), "it.brilevik.gatemarket.gui.ui.toolbar.ToolBarPanel").get(0);
            Controls.click(strip, new Rectangle(5, 2, 0, 0), MouseEvent.BUTTON3, 1);
            return Desk.button((JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0], "News");
        });
        Desk.onEdt(() -> { Desk.click(item); return null; });
        desk.waitFor("the News toolbar shown", () -> news.isShowing());
        Desk.onEdt(() -> { Desk.click(((AbstractButton) news.getComponentAtIndex(0))); return null; });
        desk.waitFor("the news window", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w.getClass().getName().endsWith(".NewsToolFrame"))
                    return true;
            return false;
        });
    }
}

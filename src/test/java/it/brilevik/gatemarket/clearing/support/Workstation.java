package it.brilevik.gatemarket.clearing.support;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import exchange.gateway.GatewayServer;
import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * The clearing workstation started in this process as its README starts it: Main with start.class MainICWS, in a
 * class loader whose first entry is the workstation's own settings (003_it/src/main/icws), then the build's classes
 * and jars; against the exchange gateway stand-in on a free loopback port serving a copy of stubs/gateway.
 */
public class Workstation
{
    public final GatewayServer gateway;
    public final ClassLoader loader;

    private Workstation(File folder) throws Exception
    {
        File data = new File(folder, "gateway");
        data.mkdirs();
        for (File f : new File("stubs/gateway").listFiles())
            Files.copy(f.toPath(), new File(data, f.getName()).toPath());
        gateway = new GatewayServer(0, data);
        gateway.start();
        List<URL> urls = new ArrayList<URL>();
        urls.add(new File("003_it/src/main/icws").toURI().toURL());
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
            urls.add(new File(entry).toURI().toURL());
        loader = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader());
    }

    /** Starts the stand-in and the workstation; returns once the login window shows. */
    public static Workstation start(File folder) throws Exception
    {
        Workstation ws = new Workstation(folder);
        Desk.startSettings(folder, ws.gateway.getPort(), "it.brilevik.gatemarket.clearing.MainICWS");
        Thread.currentThread().setContextClassLoader(ws.loader);
        ws.loader.loadClass("it.brilevik.gatemarket.main.Main").getMethod("main", String[].class)
            .invoke(null, (Object) new String[0]);
        Desk.waitFor("the login window", () -> ws.windowWith(LOGIN_PANEL) != null, Desk.START_TIMEOUT);
        return ws;
    }

    static final String LOGIN_PANEL = "it.brilevik.gatemarket.clearing.tools.login.LoginPanel";

    /** Types user, password and member code in the login window and presses its Login button. */
    public void login(String user, String password, String member) throws Exception
    {
        Desk.onEdt(() -> {
            Container panel = (Container) Desk.find(windowWith(LOGIN_PANEL), LOGIN_PANEL).get(0);
            List<Component> fields = Desk.find(panel, "unnamed.SelectAllTextField");
            Controls.type(fields.get(0), user);
            Controls.type(fields.get(1), member);
            Controls.type(Desk.find(panel, JPasswordField.class.getName()).get(0), password);
            Desk.click(Desk.button(panel, "Login"));
            return null;
        });
    }

    /** A static method of a workstation class, called in the workstation's class loader. */
    public Object call(String className, String method) throws Exception
    {
        return loader.loadClass(className).getMethod(method).invoke(null);
    }

    /** The showing window that holds a component of that class name, or null. */
    public Window windowWith(String className)
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && !Desk.find(w, className).isEmpty())
                return w;
        return null;
    }

    static final String STATUS_MENU = "it.brilevik.gatemarket.clearing.tools.toolbarstatus.ToolbarStatusMenu";

    /** Waits until the start after the login has ended: the status menu shows and the start's status window is gone. */
    public void waitForStart() throws Exception
    {
        Desk.waitFor("the end of the start", () -> windowWith(STATUS_MENU) != null
            && windowWith("it.brilevik.gatemarket.clearing.tools.login.StatusDialog") == null, Desk.START_TIMEOUT);
    }

    /** Waits for the main window's menu item of that text under the menu of that text and clicks it. */
    public void clickMenu(String menu, String... path) throws Exception
    {
        waitFor("the menu item " + menu + " > " + String.join(" > ", path), () -> menuItem(menu, path) != null);
        Desk.onEdt(() -> {
            Desk.click(menuItem(menu, path));
            return null;
        });
    }

    /** The item of that text (found at any depth below the submenus of the texts given before it). */
    private JMenuItem menuItem(String menu, String... path)
    {
        Window main = windowWith(STATUS_MENU);
        if (main == null)
            return null;
        javax.swing.JMenuBar bar = ((JFrame) main).getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++)
            if (bar.getMenu(i) != null && menu.equals(bar.getMenu(i).getText()))
            {
                JMenuItem it = bar.getMenu(i);
                for (String text : path)
                    it = it instanceof JMenu ? item((JMenu) it, text) : null;
                return it;
            }
        return null;
    }

    private static JMenuItem item(JMenu menu, String text)
    {
        for (int i = 0; i < menu.getItemCount(); i++)
        {
            JMenuItem it = menu.getItem(i);
            if (it != null && text.equals(it.getText()))
                return it;
            if (it instanceof JMenu && item((JMenu) it, text) != null)
                return item((JMenu) it, text);
        }
        return null;
    }

    public void waitFor(String what, Callable<Boolean> condition) throws Exception
    {
        Desk.waitFor(what, condition, Desk.TIMEOUT);
    }

    /** Closes the window that holds that class by its title bar's X and answers No where the frame asks to save its settings. */
    public void closeUnsaved(String className) throws Exception
    {
        Desk.onEdt(() -> {
            windowWith(className).dispatchEvent(new WindowEvent(windowWith(className), WindowEvent.WINDOW_CLOSING));
            return null;
        });
        String question = "it.brilevik.gatemarket.gui.core.ToolFrameDialog";
        waitFor("the frame's save question", () -> windowWith(className) == null || windowWith(question) != null);
        Desk.onEdt(() -> {
            if (windowWith(question) != null)
                Desk.click(Desk.button(windowWith(question), "No"));
            return null;
        });
    }

    /** Clicks a table's row, right-clicks it and returns the item of that text in the menu it shows. */
    public static AbstractButton popupItem(JTable table, int row, String text) throws Exception
    {
        return Desk.onEdt(() -> {
            Controls.click(table, row, 0, MouseEvent.BUTTON1, 1);
            Controls.click(table, row, 0, MouseEvent.BUTTON3, 1);
            return Desk.button((JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0], text);
        });
    }

    /** Right-clicks a table's first row, picks Confirm from its menu and OKs the confirm dialog (of that class) it opens. */
    public JDialog confirmFirstRow(JTable table, String dialogClass) throws Exception
    {
        AbstractButton item = popupItem(table, 0, "Confirm");
        SwingUtilities.invokeLater(() -> Desk.click(item));
        List<JDialog> dialog = new ArrayList<JDialog>();
        waitFor("the confirm dialog", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w.getClass().getName().equals(dialogClass))
                    dialog.add((JDialog) w);
            return !dialog.isEmpty();
        });
        SwingUtilities.invokeAndWait(() -> Desk.click(Desk.button(dialog.get(0), "OK")));
        return dialog.get(0);
    }
}

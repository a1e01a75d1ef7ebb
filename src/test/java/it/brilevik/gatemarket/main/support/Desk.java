package it.brilevik.gatemarket.main.support;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import exchange.gateway.GatewayServer;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.main.Main;

/**
 * The desk started in this process the way its README starts it (Main with start.class MainKernel), against the
 * exchange gateway stand-in on a free loopback port serving a copy of stubs/gateway. The shipped start properties
 * and gateway INI are copied to a temporary folder with the stand-in's port. Lets a test log in through the login
 * window and open a tool's window from the desk's menus, as a user would.
 */
public class Desk
{
    public static final long TIMEOUT = 60000;

    public final File folder;
    public final GatewayServer gateway;

    private Desk(File folder) throws Exception
    {
        this.folder = folder;
        File data = new File(folder, "gateway");
        data.mkdirs();
        for (File f : new File("stubs/gateway").listFiles())
            Files.copy(f.toPath(), new File(data, f.getName()).toPath());
        gateway = new GatewayServer(0, data);
        gateway.start();
    }

    /** Writes the start properties and the gateway INI, pointed at the stand-in's port, and names them to Main. */
    public static void startSettings(File folder, int port, String startClass) throws Exception
    {
        String resources = "003_it/src/main/resources/";
        String ini = read(resources + "etc/client/GKApi.ini").replace("TCP_PORT=9555", "TCP_PORT=" + port)
            .replace("TRACE_FILE=log/", "TRACE_FILE=" + folder + "/");
        File iniFile = new File(folder, "GKApi.ini");
        Files.write(iniFile.toPath(), ini.getBytes(StandardCharsets.ISO_8859_1));
        String start = read(resources + "etc/client/desk.properties").replaceAll("(?m)^gkapi\\.setup\\.file=.*$",
            "gkapi.setup.file=" + iniFile.toURI());
        File startFile = new File(folder, "desk.properties");
        Files.write(startFile.toPath(), start.getBytes(StandardCharsets.ISO_8859_1));
        System.setProperty("start.class", startClass);
        System.setProperty("start.properties.file", startFile.toURI().toString());
    }

    /** Starts the stand-in and the desk; returns once the desk's main window shows. */
    public static Desk start(File folder) throws Exception
    {
        Desk desk = new Desk(folder);
        startSettings(folder, desk.gateway.getPort(), "it.brilevik.gatemarket.main.MainKernel");
        Main.main(new String[0]);
        waitFor("the desk's main window", () -> desk.mainWindow() != null && desk.mainWindow().isShowing(), START_TIMEOUT);
        return desk;
    }

    /** As start, in a class loader that looks up the desk's settings (etc/client/…) in that folder first. */
    public static Desk start(File folder, File settings) throws Exception
    {
        Desk desk = new Desk(folder);
        startSettings(folder, desk.gateway.getPort(), "it.brilevik.gatemarket.main.MainKernel");
        // a second start in the same JVM names its loggers apart (the JVM's log manager keeps the first start's)
        File start = new File(folder, "desk.properties");
        Files.write(start.toPath(), read(start.getPath()).replace("application.id=tp", "application.id=tp-" + folder.getName())
            .getBytes(StandardCharsets.ISO_8859_1));
        List<URL> urls = new ArrayList<URL>();
        urls.add(settings.toURI().toURL());
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
            urls.add(new File(entry).toURI().toURL());
        ClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader());
        Thread.currentThread().setContextClassLoader(loader);
        loader.loadClass(Main.class.getName()).getMethod("main", String[].class).invoke(null, (Object) new String[0]);
        waitFor("the desk's main window", () -> desk.mainWindow() != null && desk.mainWindow().isShowing(), START_TIMEOUT);
        return desk;
    }

    private static String read(String path) throws Exception
    {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.ISO_8859_1);
    }

    /** The desk's main window (unnamed.MainWindow; not one an earlier start disposed), or null. */
    public JFrame mainWindow()
    {
        for (Window w : Window.getWindows())
            if (w.getClass().getName().equals("unnamed.MainWindow") && w.isDisplayable())
                return (JFrame) w;
        return null;
    }

    /** The showing window that holds a component of that class name, or null. */
    public Window windowWith(String className)
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && !find(w, className).isEmpty())
                return w;
        return null;
    }

    /** Types user, password and member code in the login window's fields and presses its Login button. */
    public void login(String user, String password, String member) throws Exception
    {
        waitFor("the login window", () -> windowWith("it.brilevik.gatemarket.gui.login.LoginPanel") != null
            && button(windowWith("it.brilevik.gatemarket.gui.login.LoginPanel"), "Login").isEnabled());
        Container panel = onEdt(() -> (Container) find(windowWith("it.brilevik.gatemarket.gui.login.LoginPanel"),
            "it.brilevik.gatemarket.gui.login.LoginPanel").get(0));
        onEdt(() -> {
            List<String> texts = new ArrayList<String>(List.of(user, member));
            for (Component c : find(panel, JTextField.class.getName()))
                if (c instanceof JPasswordField)
                    Controls.type(c, password);
                else if (((JTextField) c).isEditable() && !texts.isEmpty())
                    Controls.type(c, texts.remove(0));
            reachable(button(panel, "Login"));
            return null;
        });
        // a click that opens a modal dialog does not return until the dialog closes
        SwingUtilities.invokeLater(() -> click(button(panel, "Login")));
    }

    /** The menu item at that path of labels in the main window's menu bar, or null. */
    public JMenuItem menuItem(String... path) throws Exception
    {
        return onEdt(() -> {
            MenuElement at = mainWindow().getJMenuBar();
            for (String label : path)
            {
                MenuElement next = null;
                for (MenuElement e : (at instanceof JMenu ? ((JMenu) at).getPopupMenu() : at).getSubElements())
                    if (e instanceof JMenuItem && label.equals(((JMenuItem) e).getText()))
                        next = e;
                if (next == null)
                    return null;
                at = next;
            }
            return (JMenuItem) at;
        });
    }

    /**
     * Waits for the end of the start after a login: the menu item at that path shows and is enabled, and the start's
     * progress window has closed.
     */
    public void waitForStart(String... path) throws Exception
    {
        waitFor("the end of the start and menu item " + String.join(" > ", path), () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w.getClass().getName().equals("it.brilevik.gatemarket.gui.login.StartupProgressWindow"))
                    return false;
            return menuItem(path) != null && menuItem(path).isVisible() && menuItem(path).isEnabled();
        }, START_TIMEOUT);
    }

    /** The labels of the main window's menus. */
    public List<String> menus() throws Exception
    {
        return onEdt(() -> {
            List<String> labels = new ArrayList<String>();
            JMenuBar bar = mainWindow().getJMenuBar();
            for (int i = 0; i < bar.getMenuCount(); i++)
                if (bar.getMenu(i) != null && bar.getMenu(i).isVisible())
                    labels.add(bar.getMenu(i).getText());
            return labels;
        });
    }

    /** Opens a tool window as a user does: clicks the menu item at that path; returns the window that opens. */
    public Window open(String... path) throws Exception
    {
        List<Window> before = new ArrayList<Window>();
        for (Window w : Window.getWindows())
            if (w.isShowing())
                before.add(w);
        waitFor("menu item " + String.join(" > ", path), () -> menuItem(path) != null && menuItem(path).isEnabled());
        onEdt(() -> { click(menuItem(path)); return null; });
        AtomicReference<Window> opened = new AtomicReference<Window>();
        waitFor("a window opened by " + String.join(" > ", path), () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && !before.contains(w))
                    opened.set(w);
            return opened.get() != null;
        });
        return opened.get();
    }

    /** The components under that container whose class (or a superclass) has that name. */
    public static List<Component> find(Component root, String className)
    {
        List<Component> found = new ArrayList<Component>();
        if (root == null)
            return found;
        for (Class<?> c = root.getClass(); c != null; c = c.getSuperclass())
            if (c.getName().equals(className))
            {
                found.add(root);
                break;
            }
        if (root instanceof Container)
            for (Component child : ((Container) root).getComponents())
                found.addAll(find(child, className));
        return found;
    }

    /** The button with that text under the container (a showing one first). */
    public static AbstractButton button(Container root, String text)
    {
        AbstractButton hidden = null;
        for (Component c : find(root, AbstractButton.class.getName()))
            if (text.equals(((AbstractButton) c).getText()))
            {
                if (c.isShowing())
                    return (AbstractButton) c;
                hidden = hidden == null ? (AbstractButton) c : hidden;
            }
        if (hidden != null)
            return hidden;
        throw new AssertionError("no button " + text);
    }

    /** What a test did that no user can do (a control hidden or disabled), as it happened; the next wait fails with it. */
    static volatile AssertionError refused;

    /**
     * Fails unless a user can reach the control: it shows (and some of it is within its parents' bounds) and it is
     * enabled; a menu's item is reached through its menus, each visible and enabled, from a showing menu bar or popup.
     */
    public static <T extends Component> T reachable(T control)
    {
        String why = null;
        if (control == null)
            why = "no control";
        else if (!control.isEnabled())
            why = "disabled";
        else if (control instanceof JMenuItem && !control.isShowing())
        {
            for (Component at = control; why == null && !((at.getParent() instanceof JMenuBar || at.getParent() instanceof JPopupMenu)
                && at.getParent().isShowing()); )
                if (!at.isVisible() || !at.isEnabled())
                    why = "hidden or disabled menu";
                else if (at.getParent() instanceof JPopupMenu && ((JPopupMenu) at.getParent()).getInvoker() instanceof JMenu)
                    at = ((JPopupMenu) at.getParent()).getInvoker();
                else
                    why = "hidden";
        }
        else if (!control.isShowing())
            why = "hidden";
        else if (control instanceof javax.swing.JComponent)
        {
            // the user scrolls to it, where it stands in a scrolled pane (its parent asked: a text field scrolls its own text)
            if (control.getParent() instanceof javax.swing.JComponent)
                ((javax.swing.JComponent) control.getParent()).scrollRectToVisible(control.getBounds());
            if (((javax.swing.JComponent) control).getVisibleRect().isEmpty())
            {
                why = "hidden, in";
                for (Component in = control.getParent(); in != null && !(in instanceof Window); in = in.getParent())
                    why += " " + in.getClass().getSimpleName() + in.getBounds().getBounds().toString().replaceAll("[^\\d,]", "");
            }
        }
        if (why == null)
            return control;
        refused = new AssertionError("a user can't reach it (" + why + "): " + control);
        throw refused;
    }

    /** Clicks the button (a menu's item too) as a user does, once reachable. */
    public static void click(AbstractButton button)
    {
        reachable(button).doClick();
    }

    /** The texts of the text components under the container (labels of dialogs, fields). */
    public static String texts(Container root)
    {
        StringBuilder b = new StringBuilder();
        for (Component c : find(root, Component.class.getName()))
            if (c instanceof javax.swing.JLabel)
                b.append(((javax.swing.JLabel) c).getText()).append('\n');
            else if (c instanceof JTextComponent)
                b.append(((JTextComponent) c).getText()).append('\n');
            else if (c instanceof javax.swing.JOptionPane)
                b.append(((javax.swing.JOptionPane) c).getMessage()).append('\n');
        return b.toString();
    }

    /** Windows seen unsized for longer than a user waits for one to be drawn: not waited for again until drawn or hidden. */
    private static final java.util.Set<Window> unsized = java.util.Collections.synchronizedSet(
        java.util.Collections.newSetFromMap(new java.util.WeakHashMap<Window, Boolean>()));

    /** What the desk prints on System.err (the stack traces of the exceptions it logs) while the steps run. */
    public static String errWhile(Callable<?> steps) throws Exception
    {
        java.io.ByteArrayOutputStream err = new java.io.ByteArrayOutputStream();
        java.io.PrintStream systemErr = System.err;
        System.setErr(new java.io.PrintStream(new java.io.FilterOutputStream(systemErr) {
            @Override
            public void write(int b) throws java.io.IOException { super.write(b); err.write(b); }
        }, true));
        try {
            steps.call();
        } finally {
            System.setErr(systemErr);
        }
        return err.toString();
    }

    /** Waits (5 s at most) until each showing window is laid out at its size, as a user waits for a window or popup to be drawn before using it. */
    private static void settle() throws Exception
    {
        for (long end = System.currentTimeMillis() + 5000;; Thread.sleep(50))
        {
            FutureTask<List<Window>> small = new FutureTask<List<Window>>(() -> {
                List<Window> found = new ArrayList<Window>();
                for (Window w : Window.getWindows())
                    if (!w.isShowing() || w.getWidth() > 1 && w.getHeight() > 1
                        && !(w instanceof javax.swing.RootPaneContainer && ((javax.swing.RootPaneContainer) w).getRootPane().getWidth() <= 1))
                        unsized.remove(w);
                    else if (!unsized.contains(w))
                        found.add(w);
                return found;
            });
            SwingUtilities.invokeLater(small);
            List<Window> found = small.get(TIMEOUT, TimeUnit.MILLISECONDS);
            if (found.isEmpty())
                return;
            if (System.currentTimeMillis() > end)
            {
                unsized.addAll(found);
                return;
            }
        }
    }

    public static <T> T onEdt(Callable<T> task) throws Exception
    {
        if (SwingUtilities.isEventDispatchThread())
            return task.call();
        settle();
        // a task the event thread does not run within TIMEOUT (the thread blocked) fails rather than waits on
        FutureTask<T> future = new FutureTask<T>(task);
        SwingUtilities.invokeLater(future);
        try
        {
            return future.get(TIMEOUT, TimeUnit.MILLISECONDS);
        }
        catch (ExecutionException e)
        {
            // a refusal thrown here fails the test now, not at its next wait
            refused = null;
            // as invokeAndWait hands on what the task threw: an exception as it is, an error wrapped
            if (e.getCause() instanceof Exception)
                throw (Exception) e.getCause();
            throw new InvocationTargetException(e.getCause());
        }
        catch (TimeoutException e)
        {
            future.cancel(false);
            // where the event thread stands, so that a report shows what held it
            StringBuilder stack = new StringBuilder();
            for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
                if (t.getKey().getName().startsWith("AWT-EventQueue"))
                    for (StackTraceElement line : t.getValue())
                        stack.append("\n\tat ").append(line);
            throw new TimeoutException("the event thread did not run a task in " + TIMEOUT + " ms" + stack);
        }
    }

    /**
     * Waits (polling on the event thread) until the condition holds; a condition that throws (a window still filling
     * in) is tried again; fails after TIMEOUT.
     */
    public void waitFor(String what, Callable<Boolean> condition) throws Exception
    {
        waitFor(what, condition, TIMEOUT);
    }

    /**
     * The start's waits: a start runs on the event thread in long tasks (the whole desk before its first window, a tool
     * each after the login), which a loaded machine stretches past TIMEOUT.
     */
    public static final long START_TIMEOUT = 3 * TIMEOUT;

    /** As waitFor, for that long (an event thread held past one onEdt's wait is waited for again). */
    public static void waitFor(String what, Callable<Boolean> condition, long timeout) throws Exception
    {
        long end = System.currentTimeMillis() + timeout;
        Exception last = null;
        while (System.currentTimeMillis() < end)
        {
            AssertionError failed = refused;
            refused = null;
            if (failed != null)
                throw failed;
            try
            {
                if (Boolean.TRUE.equals(onEdt(condition)))
                    return;
            }
            catch (Exception e)
            {
                last = e;
            }
            Thread.sleep(200);
        }
        throw new AssertionError("timed out waiting for " + what, last);
    }

    /** A tool frame (of this class loader or a desk's own) whose listener is not set: built but never opened. */
    private static boolean unopenedToolFrame(Window w) throws Exception
    {
        for (Class<?> c = w.getClass(); c != null; c = c.getSuperclass())
            if (c.getName().equals(ToolFrame.class.getName()))
                return c.getMethod("getToolFrameListener").invoke(w) == null;
        return false;
    }

    public void close() throws Exception
    {
        // A tool frame built at the start but never opened (the mail window) is not on the desk and has nothing to release.
        try
        {
            for (Window w : Window.getWindows())
                if (w.isDisplayable() && !unopenedToolFrame(w))
                    onEdt(() -> {
                        w.dispose();
                        return null;
                    });
        }
        finally
        {
            gateway.close();
        }
    }
}

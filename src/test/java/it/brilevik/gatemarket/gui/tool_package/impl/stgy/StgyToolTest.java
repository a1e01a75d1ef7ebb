package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import static org.junit.Assert.assertTrue;

import java.awt.Window;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.main.support.Desk;

public class StgyToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("strategist", "strategist", "MEMBER1");
        Thread.sleep(25000);
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            StringBuilder b = new StringBuilder("THREAD " + e.getKey().getName() + "\n");
            for (StackTraceElement s : e.getValue()) b.append("   ").append(s).append("\n");
            if (b.indexOf("brilevik") >= 0 || b.indexOf("unnamed") >= 0) System.out.println(b);
        }
        for (Window w : Window.getWindows()) if (w.isShowing()) System.out.println("WINDOW " + w.getClass() + " " + Desk.onEdt(() -> Desk.texts(w)));
        System.out.println("MENU " + desk.menuItem("Tools", "Tools Stgy") + " " + (desk.menuItem("Tools", "Tools Stgy") == null ? "" : desk.menuItem("Tools", "Tools Stgy").isEnabled()));
        desk.waitForStart("Tools", "Tools Stgy");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    @Test
    public void theMonitorListsTheInstances() throws Exception
    {
        desk.open("Tools", "Tools Stgy");
        desk.waitFor("the monitor", () -> monitor() != null);
        it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyMonitorToolFrame m = monitor();
        Thread.sleep(8000);
        System.out.println("ROWS " + Desk.onEdt(() -> m.getMoniStatic().getAllModel().getRowCount()));
        System.out.println("CLASSES " + Desk.onEdt(() -> m.getMoniStatic().getTool().getClassModel().getSize()) + " TEMPLATES " + Desk.onEdt(() -> m.getMoniStatic().getTool().getTemplateList().getSize()));
        System.out.println("TEXTS " + Desk.onEdt(() -> Desk.texts(m)));
    }

    static it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyMonitorToolFrame monitor()
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && w instanceof it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyMonitorToolFrame)
                return (it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyMonitorToolFrame) w;
        return null;
    }
}

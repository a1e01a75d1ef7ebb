package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.Ids;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyMonitorToolFrame;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * The strategy tool as a user reaches it: Tools > Tools Stgy opens the strategy monitor, which lists the strategies
 * and the instances the strategy server stand-in holds. Load... on a strategy makes an instance of it with the
 * parameters given (a mandatory one missing, the dialog stays open and says so); the instance's Load starts it and
 * Unload stops it, each state shown in its row. Edit... opens the strategy editor on the strategy, its input
 * variables in the editor's tree.
 */
public class StgyToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    static StgyMonitorToolFrame monitor;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("strategist", "strategist", "MEMBER1");
        desk.waitForStart("Tools", "Tools Stgy");
        desk.open("Tools", "Tools Stgy");
        desk.waitFor("the strategy monitor", () -> monitor() != null);
        monitor = monitor();
        desk.waitFor("the stand-in's instances", () -> Desk.onEdt(() -> instances().getRowCount() > 0));
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    @Test
    public void theMonitorListsTheStrategiesAndInstancesOfTheServer() throws Exception
    {
        Instance instance = Desk.onEdt(() -> instances().getInstance("1"));
        assertEquals("PriceWatch", instance.getStgyClass().getName());
        assertEquals("Stopped", instance.getState());
        assertEquals("PriceWatch", Desk.onEdt(() -> String.valueOf(monitor.getMoniStatic().getTool().getClassModel().getElementAt(0))));
    }

    @Test
    public void anInstanceIsMadeWithItsParametersStartedAndStopped() throws Exception
    {
        int before = Desk.onEdt(() -> instances().getRowCount());
        SwingUtilities.invokeLater(() -> Desk.button(monitor, "Load...").doClick());
        desk.waitFor("the parameters dialog", () -> dialog() != null);
        Window dialog = dialog();
        Desk.onEdt(() -> {
            List<Component> fields = Desk.find(dialog, "unnamed.ParamTextField");
            ((JTextField) fields.get(0)).setText("200");
            ((JTextField) fields.get(1)).setText("99.5");
            Desk.button(dialog, "Ok").doClick();
            return null;
        });
        desk.waitFor("the new instance", () -> Desk.onEdt(() -> instances().getRowCount() == before + 1));
        Instance made = Desk.onEdt(() -> (Instance) instances().getRowKey(instances().getRowCount() - 1));
        assertEquals("Stopped", made.getState());
        assertEquals(List.of("200", "99.5"), List.of(made.getParamValues()));

        select(made);
        click("Instances", "Load");
        desk.waitFor("the instance started", () -> "Started".equals(made.getState()));
        select(made);
        click("Instances", "Unload");
        desk.waitFor("the instance stopped", () -> "Stopped".equals(made.getState()));
    }

    @Test
    public void editOpensTheStrategyEditorOnTheStrategyWithItsInputVariables() throws Exception
    {
        SwingUtilities.invokeLater(() -> Desk.button(monitor, "Edit...").doClick());
        AtomicReference<Window> editor = new AtomicReference<Window>();
        desk.waitFor("the strategy editor", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JFrame && ((JFrame) w).getTitle().startsWith("PriceWatch"))
                    editor.set(w);
            return editor.get() != null;
        });
        desk.waitFor("the input variables in the editor's tree", () -> Desk.onEdt(() -> {
            TreeNode inputs = (TreeNode) ((JTree) Desk.find(editor.get(), JTree.class.getName()).get(0)).getModel().getChild(
                ((JTree) Desk.find(editor.get(), JTree.class.getName()).get(0)).getModel().getRoot(), 0);
            return inputs.getChildCount() == 2 && "Size".equals(String.valueOf(inputs.getChildAt(0)))
                && "Limit".equals(String.valueOf(inputs.getChildAt(1)));
        }));
    }

    @Test
    public void anInstanceWithoutAMandatoryParameterIsNotMade() throws Exception
    {
        int before = Desk.onEdt(() -> instances().getRowCount());
        SwingUtilities.invokeLater(() -> Desk.button(monitor, "Load...").doClick());
        desk.waitFor("the parameters dialog", () -> dialog() != null);
        Window dialog = dialog();
        SwingUtilities.invokeLater(() -> {
            ((JTextField) Desk.find(dialog, "unnamed.ParamTextField").get(0)).setText("");
            ((JTextField) Desk.find(dialog, "unnamed.ParamTextField").get(1)).setText("99.5");
            Desk.button(dialog, "Ok").doClick();
        });
        desk.waitFor("the warning", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof javax.swing.JDialog && w != dialog && Desk.onEdt(() -> Desk.texts(w)).contains("Size"))
                    return true;
            return false;
        });
        assertTrue(dialog.isShowing());
        assertEquals(before, (int) Desk.onEdt(() -> instances().getRowCount()));
    }

    static StgyMonitorToolFrame monitor()
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && w instanceof StgyMonitorToolFrame)
                return (StgyMonitorToolFrame) w;
        return null;
    }

    static Ids instances()
    {
        return monitor.getMoniStatic().getAllModel();
    }

    /** The parameters dialog of a strategy (the instance dialog), or null. */
    static Window dialog()
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && w.getClass().getName().endsWith(".InstanceDialog"))
                return w;
        return null;
    }

    /** Selects the instance's row in the monitor's All tab. */
    static void select(Instance instance) throws Exception
    {
        Desk.onEdt(() -> {
            SplitTable table = monitor.getAllTab().getSplitTable();
            int row = table.getRowController().convertRowKeyToRowView(instance);
            table.setRowSelectionInterval(row, row);
            return null;
        });
    }

    /** Clicks the item of the monitor's menu bar at that path. */
    static void click(String menu, String item) throws Exception
    {
        Desk.onEdt(() -> {
            for (int i = 0; i < monitor.getJMenuBar().getMenuCount(); i++)
            {
                JMenu m = monitor.getJMenuBar().getMenu(i);
                if (m != null && menu.equals(m.getText()))
                    for (Component c : m.getMenuComponents())
                        if (c instanceof JMenuItem && item.equals(((JMenuItem) c).getText()))
                        {
                            ((JMenuItem) c).doClick();
                            return null;
                        }
            }
            throw new AssertionError("no menu item " + menu + " > " + item + " in " + menus());
        });
    }

    static List<String> menus()
    {
        List<String> found = new ArrayList<String>();
        for (int i = 0; i < monitor.getJMenuBar().getMenuCount(); i++)
            if (monitor.getJMenuBar().getMenu(i) != null)
                found.add(monitor.getJMenuBar().getMenu(i).getText());
        return found;
    }
}

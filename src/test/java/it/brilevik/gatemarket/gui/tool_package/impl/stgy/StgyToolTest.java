package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.File;
import java.nio.file.Files;
import java.awt.Window;
import java.util.List;

import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreeNode;

import org.jgraph.JGraph;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.Ids;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyEditFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyMonitorToolFrame;
import it.brilevik.gatemarket.gui.ui.formatter.out.InstrumentTypeFormat;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.typedef.defaults.SubSetInstrument;
import unnamed.DataVariable;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * The strategy tool as a user reaches it: Tools > Tools Stgy opens the strategy monitor, which lists the strategies
 * and the instances the strategy server stand-in holds. Load... on a strategy makes an instance of it with the
 * parameters given (a mandatory one missing, the dialog stays open and says so); the instance's Load starts it and
 * Unload stops it (Suspend and Resume between), each state shown in its row; Change Parameter Values sends an
 * instance's changed values, which come back with it. Edit... opens the strategy editor on the
 * strategy, its input variables in the editor's tree, where a block is drawn: a new event handler. New... opens the editor of a new strategy: its parameters,
 * a relation (its market data class picked), status variables, an event and source set, Compile checks it and, with its version, the server keeps it and the monitor lists
 * it; a parameter without a name does not check out, and nothing is kept. An instance's errors window in place mode
 * (Place editor: On) docks each editor opened meanwhile at the screen's right edge.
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
        SwingUtilities.invokeLater(() -> monitor.getClassSelectModel().setSelectedItem(
            monitor.getMoniStatic().getTool().getClassModel().findItemByName("PriceWatch")));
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
        assertEquals("2", Desk.onEdt(() -> monitor.getMoniStatic().getTool().getClassModel().findItemByName("PriceWatch").getVersion()));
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
        click("Instances", "Suspend");
        desk.waitFor("the instance suspended", () -> "Suspended".equals(made.getState()));
        select(made);
        click("Instances", "Resume");
        desk.waitFor("the instance resumed", () -> "Started".equals(made.getState()));
        select(made);
        click("Instances", "Unload");
        desk.waitFor("the instance stopped", () -> "Stopped".equals(made.getState()));

        // its parameters changed: only the changed Limit goes (Submit.SM.ModInpVarsVal NAME#1=Limit) and comes back
        select(made);
        SwingUtilities.invokeLater(() -> menuItem(monitor, "Instances", "Change Parameter Values").doClick());
        desk.waitFor("the change's parameters dialog", () -> dialog() != null);
        Window change = dialog();
        Desk.onEdt(() -> {
            ((JTextField) Desk.find(change, "unnamed.ParamTextField").get(1)).setText("102.5");
            Desk.button(change, "Ok").doClick();
            return null;
        });
        desk.waitFor("the instance's new limit", () -> "102.5".equals(made.getParamValues()[1]));
        assertEquals("200", made.getParamValues()[0]);
    }

    @Test
    public void aPriceOfAnInstrumentVariableOpensAnOrderEntryOnIt() throws Exception
    {
        // the tool's bsb adapter (stgy.config bsbadapterimpl): a variable's price cell opened gives a buy ticket
        StgyTool tool = Desk.onEdt(() -> monitor.getMoniStatic().getTool());
        InstrumentTypeFormat format = (InstrumentTypeFormat) TypeRegistry.getInstance().getType(SubSetInstrument.class.getName()).getFormatter();
        Instance watch = Desk.onEdt(() -> instances().getInstance("1"));
        Instance onBond = new Instance(watch.getStgyClass(), "99", false);
        onBond.setParamValues(new String[] { format.joinComponents(new Object[] { "BB", "IT0001" }), "1" });
        onBond.addDataVariable(new DataVariable(DataVariable.BID_PRICE, onBond, 0, null));
        SwingUtilities.invokeLater(() -> tool.onCellEditOpen(null, "99.75", onBond, DataVariable.BID_PRICE, false));
        AtomicReference<Window> ticket = new AtomicReference<Window>();
        desk.waitFor("the order entry with the price", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w != monitor && Desk.onEdt(() -> Desk.texts(w)).contains("99.75"))
                    ticket.set(w);
            return ticket.get() != null;
        });
        assertTrue(Desk.onEdt(() -> Desk.button(ticket.get(), "Buy").isShowing()));
        Desk.onEdt(() -> {
            ticket.get().dispose();
            return null;
        });
    }

    @Test
    public void editOpensTheStrategyEditorOnTheStrategyWithItsInputVariables() throws Exception
    {
        // the stand-in holds other classes too (the hedger's)
        Desk.onEdt(() -> {
            monitor.getClassSelectModel().setSelectedItem(monitor.getMoniStatic().getTool().getClassModel().findItemByName("PriceWatch"));
            return null;
        });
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

        // a block drawn, once the editor has loaded the strategy's handler (OnPrice) and takes input (its wait pane
        // gone): a new event handler, named, stands in the graph and under the tree's Event Handlers
        JFrame frame = (JFrame) editor.get();
        desk.waitFor("the editor loaded", () -> !frame.getGlassPane().isVisible());
        JGraph graph = Desk.onEdt(() -> (JGraph) Desk.find(frame, JGraph.class.getName()).get(0));
        int cells = Desk.onEdt(() -> graph.getRoots().length);
        SwingUtilities.invokeLater(() -> menuItem(frame, "Edit", "Create new Event Handler").doClick());
        answer("new Event Handler", "OnTrade");
        desk.waitFor("the block in the graph", () -> Desk.onEdt(() -> graph.getRoots().length) == cells + 1);
        JTree tree = Desk.onEdt(() -> (JTree) Desk.find(frame, JTree.class.getName()).get(0));
        TreeNode handlers = Desk.onEdt(() -> (TreeNode) tree.getModel().getChild(tree.getModel().getRoot(), 3));
        assertEquals("Event Handlers", String.valueOf(handlers));
        // the server's handler OnPrice comes with its condition: on_start of the relation Book
        unnamed.ComponentDef onPrice = Desk.onEdt(() -> ((unnamed.BlockModel) ((javax.swing.tree.DefaultMutableTreeNode)
            handlers.getChildAt(0)).getUserObject()).getComponent());
        assertEquals("OnPrice", onPrice.getName());
        assertEquals("on_start", onPrice.getConditions()[0].getDefinition().getLabel());
        assertEquals(List.of("Book"), List.of(onPrice.getConditions()[0].getArgs()));
        desk.waitFor("the handler under the tree's Event Handlers", () -> Desk.onEdt(() -> {
            TreeNode now = (TreeNode) tree.getModel().getChild(tree.getModel().getRoot(), 3);
            return now.getChildCount() == 2 && "OnPrice".equals(String.valueOf(now.getChildAt(0)))
                && "OnTrade".equals(String.valueOf(now.getChildAt(1)));
        }));

        // a relation drawn: it stands under the tree's Relations, after the server's Book
        SwingUtilities.invokeLater(() -> menuItem(frame, "Edit", "Create new Relation").doClick());
        answer("new Relation", "Leg");
        desk.waitFor("the relation under the tree's Relations", () -> Desk.onEdt(() -> {
            TreeNode relations = (TreeNode) tree.getModel().getChild(tree.getModel().getRoot(), 1);
            return relations.getChildCount() == 2 && "Book".equals(String.valueOf(relations.getChildAt(0)))
                && "Leg".equals(String.valueOf(relations.getChildAt(1)));
        }));
    }

    @Test
    public void anErrorsWindowInPlaceModeDocksTheEditorsOpenedAtTheScreensRightEdge() throws Exception
    {
        // Instances > Show errors on instance 1: its errors window opens
        Instance watch = Desk.onEdt(() -> instances().getInstance("1"));
        SwingUtilities.invokeLater(() -> monitor.getMoniStatic().openErrors(watch, monitor, true));
        desk.waitFor("the errors window", () -> question("Place editor") != null);
        Window errors = question("Place editor");
        Desk.onEdt(() -> { Desk.button(errors, "On").doClick(); return null; });
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        assertEquals(new Rectangle(screen.width - 450, (screen.height - screen.height / 2) >> 1, 450, screen.height / 2),
            edit("ETFRiskManagerHedger").getBounds());
        // switched off, an editor opens where it would
        Desk.onEdt(() -> { Desk.button(errors, "Off").doClick(); return null; });
        assertEquals(new Dimension(1000, 750), edit("ETFPricer").getSize());
    }

    /** Edit... on that strategy: its editor's frame, once it shows. */
    static Window edit(String name) throws Exception
    {
        SwingUtilities.invokeLater(() -> {
            monitor.getClassSelectModel().setSelectedItem(monitor.getMoniStatic().getTool().getClassModel().findItemByName(name));
            Desk.button(monitor, "Edit...").doClick();
        });
        AtomicReference<Window> editor = new AtomicReference<Window>();
        desk.waitFor("the strategy editor of " + name, () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JFrame && ((JFrame) w).getTitle().startsWith(name))
                    editor.set(w);
            return editor.get() != null;
        });
        return editor.get();
    }

    /** The item of the frame's menu bar at that path. */
    static JMenuItem menuItem(JFrame frame, String menu, String item)
    {
        for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++)
            if (frame.getJMenuBar().getMenu(i) != null && menu.equals(frame.getJMenuBar().getMenu(i).getText()))
                for (Component c : frame.getJMenuBar().getMenu(i).getMenuComponents())
                    if (c instanceof JMenuItem && item.equals(((JMenuItem) c).getText()))
                        return (JMenuItem) c;
        throw new AssertionError("no menu item " + menu + " > " + item);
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

    @Test
    public void aNewStrategyIsWrittenCheckedSavedAndListed() throws Exception
    {
        Window editor = newStrategy("Filler");
        JTable params = table(editor, 0), relations = table(editor, 1), variables = table(editor, 2), events = table(editor, 3);
        addRow(params, "Qty");
        addRow(relations, "Leg");
        // the relation reads the market data class Book: picked in its item cell
        Desk.onEdt(() -> {
            relations.editCellAt(0, 1);
            pick(relations.getEditorComponent(), "Book");
            return relations.getCellEditor().stopCellEditing();
        });
        addRow(variables, "Filled");
        Desk.onEdt(() -> {
            ((JTextComponent) Desk.find(editor, JTextComponent.class.getName()).get(0)).setText("fill() { Filled = Qty }");
            return null;
        });
        // an event (the graph's block): on_start of the relation Leg calls fill
        Desk.onEdt(() -> {
            Desk.button(events.getParent().getParent().getParent(), "+").doClick();
            for (Component b : Desk.find(events.getEditorComponent(), javax.swing.JButton.class.getName()))
                if ("New Condition".equals(((javax.swing.JButton) b).getToolTipText()))
                    ((javax.swing.JButton) b).doClick();
            pick(events.getEditorComponent(), "on_start");
            events.getCellEditor().stopCellEditing();
            events.editCellAt(0, 1);
            ((javax.swing.JComboBox) Desk.find(events.getEditorComponent(), javax.swing.JComboBox.class.getName()).get(0)).getEditor().setItem("fill");
            Desk.button((java.awt.Container) events.getEditorComponent(), "Add").doClick();
            return events.getCellEditor().stopCellEditing();
        });
        SwingUtilities.invokeLater(() -> Desk.button(editor, "Compile").doClick());
        answer("a version", "1");
        desk.waitFor("the strategy listed", () -> ((JFrame) editor).getTitle().equals("Filler (1): Edit")
            && monitor.getMoniStatic().getTool().getClassModel().findItemByName("Filler") != null);
        desk.waitFor("the strategies listed by name", () -> {
            List<String> names = new java.util.ArrayList<String>();
            for (int i = 0; i < monitor.getMoniStatic().getTool().getClassModel().getSize(); i++)
                names.add(String.valueOf(monitor.getMoniStatic().getTool().getClassModel().getElementAt(i)));
            return names.contains("Filler") && names.stream().sorted().collect(java.util.stream.Collectors.toList()).equals(names);
        });
        // the monitor's class list selects the strategy the server tells as added
        desk.waitFor("the new strategy selected", () -> Desk.onEdt(() -> "Filler".equals(String.valueOf(monitor.getClassSelectModel().getSelectedItem()))));
        StgyClass kept = Desk.onEdt(() -> monitor.getMoniStatic().getTool().getClassModel().findItemByName("Filler"));
        assertEquals("Qty", kept.getParams()[0].getName());
        assertEquals("Filled", kept.getStates()[0].getName());
        String held = new String(Files.readAllBytes(new File(desk.folder, "gateway/SM.Functions.txt").toPath()));
        assertTrue(held, held.contains("STGY_NAME=Filler;FUNC_CODE=fill() { Filled = Qty }"));
        String relationsHeld = new String(Files.readAllBytes(new File(desk.folder, "gateway/SM.Relations.txt").toPath()));
        assertTrue(relationsHeld, relationsHeld.contains("STGY_NAME=Filler;NAME=Leg;CACHE_CLASS=Book"));
        String eventsHeld = new String(Files.readAllBytes(new File(desk.folder, "gateway/SM.Events.txt").toPath()));
        assertTrue(eventsHeld, eventsHeld.contains("STGY_NAME=Filler;NAME=Event1;ORDER_NUM=1;COND_TYPE#1=on_start;COND_PARAM#1=Leg;ACTION#1=fill"));

        // an instance of it is made with its parameter
        int before = Desk.onEdt(() -> instances().getRowCount());
        SwingUtilities.invokeLater(() -> {
            monitor.getClassSelectModel().setSelectedItem(kept);
            Desk.button(monitor, "Load...").doClick();
        });
        desk.waitFor("the parameters dialog", () -> dialog() != null);
        Window dialog = dialog();
        Desk.onEdt(() -> {
            ((JTextField) Desk.find(dialog, "unnamed.ParamTextField").get(0)).setText("5");
            Desk.button(dialog, "Ok").doClick();
            return null;
        });
        desk.waitFor("the new strategy's instance", () -> Desk.onEdt(() -> instances().getRowCount() == before + 1));
        Instance made = Desk.onEdt(() -> (Instance) instances().getRowKey(instances().getRowCount() - 1));
        assertEquals("Filler", made.getStgyClass().getName());
        assertEquals(List.of("5"), List.of(made.getParamValues()));
        SwingUtilities.invokeLater(() -> monitor.getClassSelectModel().setSelectedItem(
            monitor.getMoniStatic().getTool().getClassModel().findItemByName("PriceWatch")));
    }

    @Test
    public void aStrategyWithAnUnnamedParameterDoesNotCheckOut() throws Exception
    {
        Window editor = newStrategy("Unnamed");
        JTable params = table(editor, 0);
        addRow(params, "Qty");
        addRow(params, null);
        SwingUtilities.invokeLater(() -> Desk.button(editor, "Compile").doClick());
        desk.waitFor("the check's warning", () -> question("Invalid Name") != null);
        assertEquals(null, question("a version"));
        assertEquals(null, Desk.onEdt(() -> monitor.getMoniStatic().getTool().getClassModel().findItemByName("Unnamed")));
    }

    /** New... with the name given: the new strategy's editor, once it shows. */
    static Window newStrategy(String name) throws Exception
    {
        SwingUtilities.invokeLater(() -> Desk.button(monitor, "New...").doClick());
        answer("a class name", name);
        AtomicReference<Window> editor = new AtomicReference<Window>();
        desk.waitFor("the new strategy's editor", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof StgyEditFrame && ((JFrame) w).getTitle().startsWith(name + " "))
                    editor.set(w);
            return editor.get() != null;
        });
        return editor.get();
    }

    /** Selects the item of that text in the first combo box of the cell editor's component. */
    static void pick(Component editing, String item)
    {
        javax.swing.JComboBox items = (javax.swing.JComboBox) Desk.find(editing, javax.swing.JComboBox.class.getName()).get(0);
        for (int i = 0; i < items.getItemCount(); i++)
            if (item.equals(String.valueOf(items.getItemAt(i))))
                items.setSelectedIndex(i);
        assertEquals(item, String.valueOf(items.getSelectedItem()));
    }

    /** The editor's n-th table (0 parameters, 1 relations, 2 status variables, 3 events). */
    static JTable table(Window editor, int n) throws Exception
    {
        return Desk.onEdt(() -> (JTable) Desk.find(editor, JTable.class.getName()).get(n));
    }

    /** The table's + button adds a row; its name, if given, is typed in the row's name cell. */
    static void addRow(JTable table, String name) throws Exception
    {
        int row = Desk.onEdt(() -> {
            Desk.button(table.getParent().getParent().getParent(), "+").doClick();
            return table.getRowCount() - 1;
        });
        if (name == null)
        {
            Desk.onEdt(() -> {
                if (table.isEditing())
                    table.getCellEditor().cancelCellEditing();
                return null;
            });
            return;
        }
        desk.waitFor("the new row's name typed", () -> {
            if (!table.isEditing())
                table.editCellAt(row, 0);
            ((JTextField) table.getEditorComponent()).setText(name);
            return table.getCellEditor().stopCellEditing() && name.equals(table.getValueAt(row, 0));
        });
    }

    /** Waits for the dialog that asks the question, types the answer in its field and presses OK. */
    static void answer(String question, String text) throws Exception
    {
        desk.waitFor("the dialog asking " + question, () -> question(question) != null);
        Window asked = question(question);
        Desk.onEdt(() -> {
            ((JTextField) Desk.find(asked, JTextField.class.getName()).get(0)).setText(text);
            Desk.button(asked, "OK").doClick();
            return null;
        });
    }

    /** The showing dialog whose texts hold that text, or null. */
    static Window question(String text) throws Exception
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && w instanceof JDialog && Desk.onEdt(() -> Desk.texts((JDialog) w)).contains(text))
                return w;
        return null;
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
            menuItem(monitor, menu, item).doClick();
            return null;
        });
    }
}

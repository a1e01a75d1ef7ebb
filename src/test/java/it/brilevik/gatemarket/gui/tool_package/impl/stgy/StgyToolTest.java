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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.jgraph.JGraph;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyEditFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyMonitorToolFrame;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import unnamed.DataVariable;
import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * The strategy tool as a user reaches it, logged in as strategist: Tools > Tools Stgy opens the strategy monitor, whose
 * class list holds the strategies of the strategy server stand-in; Instances > Move recall brings its instances into the
 * monitor's All tab. Load... on a strategy makes an instance of it with the parameters given, an optional one in its field
 * as a mandatory one (a mandatory one missing, the dialog stays open and says so); the instance's Load starts it and Unload stops it (Suspend and Resume between),
 * each state in its row (its dot drawn anew at once where the row was selected by a click on its class cell); Change Parameter Values sends an instance's changed values, which its row shows. Edit... opens
 * the strategy editor on the strategy it locks, its input variables in the editor's tree, where a block and a relation
 * are drawn and the server's handler, clicked, shows its condition; a Spinner's customization keeps its From empty when its typed default is undone and redone; closed, the editor unlocks its strategy. New... opens the editor of a new strategy: its
 * parameters, a relation (its market data class picked), status variables, an event and source set, Compile checks it
 * and, with its version, the server keeps it and the monitor lists it; a parameter without a name does not check out,
 * and nothing is kept. An instance's errors window lists its error; in place mode (Place editor: On) it docks each editor
 * opened meanwhile at the screen's right edge. A click on the alerts part of an instance's alerts/errors icon, where its class cell draws it,
 * opens the instance's alerts window, which lists its alert (an ETFPricer's alert raised by the stand-in); the All tab's title icon marks that alert and instance 1's error, and the alert acknowledged once Instances > Ack alerts acknowledges it. View output on an instance marks it viewing its output, as its export says. A field of an instance's instrument linked by Instances > Add ext link shows as a column, with the instrument's
 * value; Instances > Remove ext link takes a linked field out of the instance's links. A started instance moved to a new monitor
 * (Instances > Move > New frame) and brought back by Instances > Move recall while its strategy's tab (opened by a double click
 * on its row, shown by a click on its title) shows counts running in that tab's title. Rows, lists and trees are read as they show (JTable, JComboBox and JTree views).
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
        // the instances no monitor holds (the stand-in's instance 1, made elsewhere) come into it by Instances > Move recall
        desk.waitFor("the stand-in's instances recalled", () -> {
            if (row("1") < 0 && menuItem(monitor, "Instances", "Move recall").isEnabled())
                Desk.click(menuItem(monitor, "Instances", "Move recall"));
            return row("1") >= 0;
        });
        choose("PriceWatch");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    @Test
    public void theMonitorListsTheStrategiesAndInstancesOfTheServer() throws Exception
    {
        // instance 1's row: its state's icon and PriceWatch's parameters Size and Limit
        assertEquals("Stopped", Desk.onEdt(() -> state(row("1"))));
        assertEquals(List.of("100", "101.5"), Desk.onEdt(() -> List.of(shown(row("1"), "Size"), shown(row("1"), "Limit"))));
        assertTrue(Desk.onEdt(() -> classNames()).contains("PriceWatch"));
        // each class with the icon of its lock state (the legend's): BondWatch, which no one edits, unlocked
        assertEquals(StgyClass.stateIcon("Unlocked", monitor.getToolIdentifier()), Desk.onEdt(() -> lockIcon("BondWatch")));
    }

    @Test
    public void closingTheEditorUnlocksItsClassWhichEditOpensAgain() throws Exception
    {
        // BondWatch's editor, its class locked, closed by Template > Close: the class is unlocked; Edit... opens it anew, and
        // it closes alike
        for (int i = 0; i < 2; i++)
        {
            JFrame frame = (JFrame) edit("BondWatch");
            JTree tree = Desk.onEdt(() -> (JTree) Desk.find(frame, JTree.class.getName()).get(0));
            desk.waitFor("the editor loaded and BondWatch locked", () -> !frame.getGlassPane().isVisible() && treeRows(tree).contains("OnQuote")
                && StgyClass.stateIcon("Self Locked", monitor.getToolIdentifier()).equals(lockIcon("BondWatch")));
            SwingUtilities.invokeLater(() -> Desk.click(menuItem(frame, "Template", "Close")));
            desk.waitFor("the editor closed and BondWatch unlocked", () -> !frame.isShowing()
                && StgyClass.stateIcon("Unlocked", monitor.getToolIdentifier()).equals(lockIcon("BondWatch")));
        }
    }

    /** The icon the monitor's class list shows for that class: its lock state's. */
    static Object lockIcon(String name)
    {
        return ((JLabel) ((javax.swing.ListCellRenderer) classes().getRenderer()).getListCellRendererComponent(new javax.swing.JList(),
            classes().getItemAt(classNames().indexOf(name)), 0, false, false)).getIcon();
    }

    @Test
    public void anInstanceIsMadeWithItsParametersStartedAndStopped() throws Exception
    {
        String made = loaded("PriceWatch", "200", "99.5");
        assertEquals("Stopped", Desk.onEdt(() -> state(row(made))));
        assertEquals(List.of("200", "99.5"), Desk.onEdt(() -> List.of(shown(row(made), "Size"), shown(row(made), "Limit"))));
        // each state reads on screen: its row's icon, and the All tab's title counts the instances running
        int[] stopped = Desk.onEdt(() -> stateShown(row(made)));
        int running = Desk.onEdt(() -> running());

        click(made, "Load");
        desk.waitFor("the instance started", () -> "Started".equals(state(row(made))));
        int[] started = Desk.onEdt(() -> stateShown(row(made)));
        assertTrue(!Arrays.equals(started, stopped));
        desk.waitFor("the instance counted running", () -> running() == running + 1);
        click(made, "Suspend");
        desk.waitFor("the instance suspended", () -> "Suspended".equals(state(row(made))));
        int[] suspended = Desk.onEdt(() -> stateShown(row(made)));
        assertTrue(!Arrays.equals(suspended, stopped) && !Arrays.equals(suspended, started));
        click(made, "Resume");
        desk.waitFor("the instance resumed", () -> "Started".equals(state(row(made))));
        click(made, "Unload");
        desk.waitFor("the instance stopped", () -> "Stopped".equals(state(row(made))));
        desk.waitFor("the instance counted stopped", () -> running() == running);

        // its parameters changed: only the changed Limit goes (Submit.SM.ModInpVarsVal NAME#1=Limit) and comes back
        select(made);
        SwingUtilities.invokeLater(() -> Desk.click(menuItem(monitor, "Instances", "Change Parameter Values")));
        desk.waitFor("the change's parameters dialog", () -> dialog() != null);
        Window change = dialog();
        Desk.onEdt(() -> {
            Controls.type(Desk.find(change, "unnamed.ParamTextField").get(1), "102.5");
            Desk.click(Desk.button(change, "Ok"));
            return null;
        });
        desk.waitFor("the instance's new limit", () -> "102.5".equals(shown(row(made), "Limit")));
        assertEquals("200", Desk.onEdt(() -> shown(row(made), "Size")));
    }

    @Test
    public void anInstanceWithAnInputWithoutValueFollowsItsState() throws Exception
    {
        // the hedger made with its mandatory ETF alone: its other inputs have no value
        String made = loaded("ETFRiskManagerHedger", "(\"MTA\",\"MT0010\")");
        int running = Desk.onEdt(() -> running());
        click(made, "Load");
        desk.waitFor("the instance started and counted running", () -> "Started".equals(state(row(made))) && running() == running + 1);
        choose("PriceWatch");
    }

    @Test
    public void anInstanceRecalledRunningIsCountedRunningInItsStrategysTab() throws Exception
    {
        // a PriceWatch instance started; a double click on its row opens PriceWatch's tab, and Instances > Move > New frame
        // moves the instance to a new monitor
        String made = loaded("PriceWatch", "300", "98.5");
        click(made, "Load");
        desk.waitFor("the instance started", () -> "Started".equals(state(row(made))));
        Desk.onEdt(() -> {
            Controls.click(all()[0], row(made), all()[0].getColumnModel().getColumnIndex("COL_ID"), java.awt.event.MouseEvent.BUTTON1, 2);
            return null;
        });
        desk.waitFor("PriceWatch's tab", () -> monitor.findInstanceTab("PriceWatch") != null);
        net.infonode.tabbedpanel.Tab tab = Desk.onEdt(() -> monitor.findInstanceTab("PriceWatch"));
        extLink(made, "Move", "New frame");
        AtomicReference<Window> moved = new AtomicReference<Window>();
        desk.waitFor("the instance in a new monitor", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof StgyMonitorToolFrame && w != monitor)
                    moved.set(w);
            return moved.get() != null && row(made) < 0;
        });
        // PriceWatch's tab shown by a click on its title; Instances > Move recall brings the instance back, running: the
        // tab's title counts one more running
        Desk.onEdt(() -> {
            Controls.click(title(tab), new Rectangle(title(tab).getSize()));
            return null;
        });
        desk.waitFor("PriceWatch's tab shown", () -> tab.isSelected());
        int running = Desk.onEdt(() -> running(tab));
        Desk.onEdt(() -> {
            Desk.click(menuItem(monitor, "Instances", "Move recall"));
            return null;
        });
        desk.waitFor("the instance back", () -> row(made) >= 0);
        int counted = Desk.onEdt(() -> running(tab));
        // the All tab shown again by a click on its title, the new monitor closed by its X (not saved)
        Desk.onEdt(() -> {
            Controls.click(title(), new Rectangle(title().getSize()));
            moved.get().dispatchEvent(new java.awt.event.WindowEvent(moved.get(), java.awt.event.WindowEvent.WINDOW_CLOSING));
            return null;
        });
        desk.waitFor("the new monitor's question", () -> question("Frame not saved") != null);
        Window save = question("Frame not saved");
        Desk.onEdt(() -> {
            Desk.click(Desk.button((java.awt.Container) save, "No"));
            return null;
        });
        desk.waitFor("the All tab shown and the new monitor closed", () -> monitor.getAllTab().isSelected() && !moved.get().isShowing());
        assertEquals(running + 1, counted);
    }

    @Test
    public void anOptionalParameterIsGivenInItsFieldAtLoad() throws Exception
    {
        // ETFPricer's ETFMaxQuoteSize, not mandatory, is typed into its field as the mandatory ETF and ETFReqBidSize are
        String made = loaded("ETFPricer", "(\"MTA\",\"MT0010\")", "500", "10");
        assertEquals(List.of("500", "10"), Desk.onEdt(() -> List.of(shown(row(made), "ETFMaxQuoteSize"), shown(row(made), "ETFReqBidSize"))));
        choose("PriceWatch");
    }

    @Test
    public void theSelectedRowsStateDotFollowsLoadSuspendAndResume() throws Exception
    {
        // instance 1's row (PriceWatch, Limit 101.5) selected by a click on its class cell, by its id; Instances > Load,
        // Suspend, Resume and Unload each show at once in its dot as the table draws it
        Desk.onEdt(() -> {
            JTable table = all()[0];
            Rectangle cell = table.getCellRect(row("1"), table.getColumnModel().getColumnIndex("obj"), true);
            Controls.click(table, new Rectangle(cell.x + cell.width - 16, cell.y, 16, cell.height));
            return null;
        });
        for (String[] step : new String[][] { { "Load", "Started" }, { "Suspend", "Suspended" }, { "Resume", "Started" }, { "Unload", "Stopped" } })
        {
            Desk.onEdt(() -> {
                Desk.click(menuItem(monitor, "Instances", step[0]));
                return null;
            });
            desk.waitFor("the " + step[1] + " dot in the selected row", () -> step[1].equals(state(row("1")))
                && drawnIcons(row("1")).contains(Instance.stateIcon(step[1], monitor.getToolIdentifier())));
        }
    }

    /** The icons the row's class cell shows as the table draws it: its editor's component while it is edited, else its renderer's. */
    static List<Object> drawnIcons(int row)
    {
        JTable table = all()[0];
        int c = table.getColumnModel().getColumnIndex("obj");
        Component cell = table.getEditingRow() == row && table.getEditingColumn() == c ? table.getEditorComponent()
            : table.prepareRenderer(table.getCellRenderer(row, c), row, c);
        List<Object> icons = new ArrayList<Object>();
        for (Component label : Desk.find(cell, JLabel.class.getName()))
            icons.add(((JLabel) label).getIcon());
        return icons;
    }

    @Test
    public void aClickOnTheAlertsPartOfAnInstancesIconOpensItsAlertsWindow() throws Exception
    {
        // an ETFPricer on MT0010 loaded: the stand-in has no price for MT0002 of its basket and raises an alert, which its
        // class cell's alerts/errors icon shows; the icon's right half clicked in its top half (the alerts'), where the cell
        // draws it, opens the instance's alerts window, which lists the alert's text
        String made = loaded("ETFPricer", "(\"MTA\",\"MT0010\")", null, "10");
        Object none = Desk.onEdt(() -> drawnIcons(row(made)).get(0));
        click(made, "Load");
        desk.waitFor("the alert in the instance's icon", () -> drawnIcons(row(made)).get(0) != none);
        // the All tab's title marks it too (shown, not yet acknowledged), with instance 1's error, as its icon is named
        String mark = Desk.onEdt(() -> title().getAccessibleContext().getAccessibleIcon()[0].getAccessibleIconDescription());
        assertTrue(mark, mark.endsWith("/GIF_ALS_SHOW_ERRS_SHOW") || mark.endsWith("/GIF_ALS_SHOW_ERRS_HIDE"));
        // Instances > Ack alerts on it, confirmed: the mark reads it acknowledged (hidden)
        select(made);
        SwingUtilities.invokeLater(() -> Desk.click(menuItem(monitor, "Instances", "Ack alerts")));
        AtomicReference<Window> confirm = new AtomicReference<Window>();
        desk.waitFor("the confirmation", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && Desk.texts(w).contains("Confirm ack alerts"))
                    confirm.set(w);
            return confirm.get() != null;
        });
        Desk.onEdt(() -> { Desk.click(Desk.button(confirm.get(), "Yes")); return null; });
        desk.waitFor("the mark acknowledged", () -> Desk.onEdt(() -> title().getAccessibleContext().getAccessibleIcon()[0]
            .getAccessibleIconDescription()).matches(".*/GIF_ALS_HIDE_ERRS_(SHOW|HIDE)"));
        Desk.onEdt(() -> {
            JTable table = all()[0];
            int r = row(made), c = table.getColumnModel().getColumnIndex("obj");
            Rectangle cell = table.getCellRect(r, c, false);
            java.awt.Container drawn = (java.awt.Container) table.prepareRenderer(table.getCellRenderer(r, c), r, c);
            drawn.setSize(cell.getSize());
            drawn.doLayout();
            JLabel label = (JLabel) Desk.find(drawn, JLabel.class.getName()).get(0);
            Rectangle at = label.getBounds();
            java.awt.Insets in = label.getInsets();
            int w = label.getIcon().getIconWidth(), h = label.getIcon().getIconHeight();
            Controls.click(table, new Rectangle(cell.x + at.x + in.left + w / 2, cell.y + at.y + in.top, w - w / 2, h / 2));
            return null;
        });
        AtomicReference<Window> alerts = new AtomicReference<Window>();
        desk.waitFor("the instance's alerts window", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && (made + ": Alerts").equals(((JDialog) w).getTitle()))
                    alerts.set(w);
            return alerts.get() != null;
        });
        // it lists the alert: its text, as the window's text area shows it
        String shown = Desk.onEdt(() -> Desk.texts(alerts.get()));
        assertTrue(shown, shown.contains("No price for MT0002"));
        Desk.onEdt(() -> { alerts.get().dispatchEvent(new java.awt.event.WindowEvent(alerts.get(), java.awt.event.WindowEvent.WINDOW_CLOSING)); return null; });
        choose("PriceWatch");
    }

    @Test
    public void viewShowsTheStrategysSourceEachTimeItOpens() throws Exception
    {
        // View on PriceWatch: its frame shows the strategy's source; closed by its X, the next View shows it again
        choose("PriceWatch");
        for (int i = 0; i < 2; i++)
        {
            Desk.onEdt(() -> { Desk.click(Desk.button(monitor, "View")); return null; });
            AtomicReference<Window> view = new AtomicReference<Window>();
            desk.waitFor("the source in the strategy's view", () -> {
                for (Window w : Window.getWindows())
                    if (w.isShowing() && w instanceof StgyEditFrame && Desk.texts((JFrame) w).contains("check() { LastPrice = Book.LastPrice }"))
                        view.set(w);
                return view.get() != null;
            });
            Desk.onEdt(() -> { view.get().dispatchEvent(new java.awt.event.WindowEvent(view.get(), java.awt.event.WindowEvent.WINDOW_CLOSING)); return null; });
        }
    }

    @Test
    public void aPriceOfAnInstrumentVariableOpensAnOrderEntryOnIt() throws Exception
    {
        // the tool's bsb adapter (stgy.config bsbadapterimpl): a variable's price cell's B button gives a buy ticket at its
        // price; instance 2 (BondWatch on IT0001) linked to the instrument's Bid Price
        desk.waitFor("instance 2 recalled", () -> row("2") >= 0);
        extLink("2", "Add ext link", DataVariable.BID_PRICE);
        desk.waitFor("IT0001's bid in the Bid Price column", () -> "101.25".equals(shown(row("2"), DataVariable.BID_PRICE)));
        // its B button clicked where the cell draws it
        Desk.onEdt(() -> {
            for (JTable table : all())
                for (int c = 0; c < table.getColumnCount(); c++)
                    if (DataVariable.BID_PRICE.equals(table.getColumnModel().getColumn(c).getIdentifier()))
                    {
                        Rectangle cell = table.getCellRect(row("2"), c, true);
                        Component shown = table.prepareRenderer(table.getCellRenderer(row("2"), c), row("2"), c);
                        shown.setBounds(0, 0, cell.width, cell.height);
                        ((java.awt.Container) shown).doLayout();
                        Rectangle at = Desk.button((java.awt.Container) shown, unnamed.TradePanel.getBuyLabel()).getBounds();
                        at.translate(cell.x, cell.y);
                        Controls.click(table, at);
                    }
            return null;
        });
        AtomicReference<Window> ticket = new AtomicReference<Window>();
        desk.waitFor("the order entry with the price", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w != monitor && Desk.onEdt(() -> Desk.texts(w)).contains("101.25"))
                    ticket.set(w);
            return ticket.get() != null;
        });
        assertTrue(Desk.onEdt(() -> Desk.button(ticket.get(), "Buy").isShowing()));
        Desk.onEdt(() -> {
            ticket.get().dispose();
            return null;
        });
    }

    /**
     * Instances > Add ext link > Bid Price on an instance whose input is an instrument (the stand-in's instance 2 of
     * BondWatch, on IT0001) links that field of the instrument to it: the All tab shows a Bid Price column with IT0001's
     * best bid; Bid Size linked next, on the instrument already followed, shows its size at once.
     */
    @Test
    public void aLinkedFieldShowsAsAColumnOfTheAllTab() throws Exception
    {
        desk.waitFor("instance 2 recalled", () -> row("2") >= 0);
        extLink("2", "Add ext link", DataVariable.BID_PRICE);
        desk.waitFor("the Bid Price column", () -> shown(row("2"), DataVariable.BID_PRICE) != null);
        // its value: IT0001's best bid (the BidPrice of its DS.MarketBestPrice)
        desk.waitFor("IT0001's bid in the Bid Price column", () -> "101.25".equals(shown(row("2"), DataVariable.BID_PRICE)));
        extLink("2", "Add ext link", DataVariable.BID_SIZE);
        desk.waitFor("IT0001's bid size in the Bid Size column", () -> "500".equals(shown(row("2"), DataVariable.BID_SIZE)));
    }

    /**
     * Instances > Remove ext link > Ask Price on instance 2 linked to Ask Price and Last Trade Price takes Ask Price out
     * of its links (Remove ext link lists it no more) and leaves Last Trade Price; Remove ext link > All takes the rest.
     */
    @Test
    public void removeExtLinkTakesTheFieldOutOfTheInstancesLinks() throws Exception
    {
        desk.waitFor("instance 2 recalled", () -> row("2") >= 0);
        extLink("2", "Add ext link", DataVariable.ASK_PRICE);
        extLink("2", "Add ext link", DataVariable.LAST_TRADE_PRICE);
        extLink("2", "Remove ext link", DataVariable.ASK_PRICE);
        List<String> linked = linked("2");
        assertTrue(linked.toString(), linked.contains(DataVariable.LAST_TRADE_PRICE) && !linked.contains(DataVariable.ASK_PRICE));
        extLink("2", "Remove ext link", "All");
        assertEquals(List.of(), linked("2"));
    }

    /** Selects the instance's row, opens the Instances menu's submenu (Add ext link, Remove ext link, Move) and clicks its item of that text. */
    static void extLink(String id, String menu, String item) throws Exception
    {
        select(id);
        Desk.onEdt(() -> {
            javax.swing.JMenu submenu = (javax.swing.JMenu) menuItem(monitor, "Instances", menu);
            Desk.click(submenu);
            JMenuItem clicked = null;
            for (Component c : submenu.getMenuComponents())
                if (c instanceof JMenuItem && item.equals(((JMenuItem) c).getText()))
                    clicked = (JMenuItem) c;
            assertTrue(menu + " > " + item, clicked != null);
            Desk.click(clicked);
            javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath();
            return null;
        });
    }

    /** The linked fields Instances > Remove ext link lists for the instance, its row selected (the items before the separator; none where it is disabled). */
    static List<String> linked(String id) throws Exception
    {
        select(id);
        return Desk.onEdt(() -> {
            javax.swing.JMenu submenu = (javax.swing.JMenu) menuItem(monitor, "Instances", "Remove ext link");
            List<String> names = new ArrayList<String>();
            if (!submenu.isEnabled())
                return names;
            Desk.click(submenu);
            for (Component c : submenu.getMenuComponents())
            {
                if (!(c instanceof JMenuItem))
                    break;
                names.add(((JMenuItem) c).getText());
            }
            javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath();
            return names;
        });
    }

    @Test
    public void editOpensTheStrategyEditorOnTheStrategyWithItsInputVariables() throws Exception
    {
        // the stand-in holds other classes too (the hedger's): PriceWatch, version 2, opens, locked by this user
        Window editor = edit("PriceWatch");
        assertTrue(((JFrame) editor).getTitle(), ((JFrame) editor).getTitle().startsWith("PriceWatch (2)"));
        assertEquals(StgyClass.stateIcon("Self Locked", monitor.getToolIdentifier()).getImage(), ((JFrame) editor).getIconImage());
        JTree tree = Desk.onEdt(() -> (JTree) Desk.find(editor, JTree.class.getName()).get(0));
        desk.waitFor("the input variables in the editor's tree", () -> treeRows(tree).containsAll(List.of("Size", "Limit")));

        // a block drawn, once the editor has loaded the strategy's handler (OnPrice) and takes input (its wait pane
        // gone): a new event handler, named, stands in the graph and under the tree's Event Handlers
        JFrame frame = (JFrame) editor;
        desk.waitFor("the editor loaded", () -> !frame.getGlassPane().isVisible());
        // its Source Code tab holds the strategy's source
        assertEquals("check() { LastPrice = Book.LastPrice }", Desk.onEdt(() ->
            ((JTextComponent) Desk.find(frame, "org.gjt.sp.jedit.textarea.TextAreaPainter").get(0)).getText()));
        JGraph graph = Desk.onEdt(() -> (JGraph) Desk.find(frame, JGraph.class.getName()).get(0));
        int cells = Desk.onEdt(() -> graph.getRoots().length);
        SwingUtilities.invokeLater(() -> Desk.click(menuItem(frame, "Edit", "Create new Event Handler")));
        answer("new Event Handler", "OnTrade");
        desk.waitFor("the block in the graph", () -> Desk.onEdt(() -> graph.getRoots().length) == cells + 1);
        desk.waitFor("the handler under the tree's Event Handlers", () -> {
            List<String> rows = treeRows(tree);
            return rows.indexOf("Event Handlers") >= 0 && rows.indexOf("OnPrice") == rows.indexOf("Event Handlers") + 1
                && rows.indexOf("OnTrade") == rows.indexOf("OnPrice") + 1;
        });
        // the server's handler OnPrice, its block clicked, shows its condition: on_start of the relation Book
        Desk.onEdt(() -> {
            for (Object cell : graph.getRoots())
                if ("OnPrice".equals(graph.convertValueToString(cell)))
                    Controls.click(graph, graph.toScreen((java.awt.geom.Rectangle2D) graph.getCellBounds(cell).clone()).getBounds());
            return null;
        });
        desk.waitFor("OnPrice's condition shown", () -> {
            String props = shownTexts((java.awt.Container) Desk.find(frame, "ui.PropertiesPanel").get(0));
            return props.contains("Event Handler") && props.contains("on_start(Book)");
        });

        // a relation drawn: it stands under the tree's Relations, after the server's Book
        SwingUtilities.invokeLater(() -> Desk.click(menuItem(frame, "Edit", "Create new Relation")));
        answer("new Relation", "Leg");
        desk.waitFor("the relation under the tree's Relations", () -> {
            List<String> rows = treeRows(tree);
            return rows.indexOf("Book") == rows.indexOf("Relations") + 1 && rows.indexOf("Leg") == rows.indexOf("Book") + 1;
        });
        // its properties: the market class it reads, the first of the editor's (Best)
        desk.waitFor("the relation's market class", () -> shownTexts((java.awt.Container) Desk.find(frame, "ui.PropertiesPanel").get(0))
            .contains("Market Class\nBest\n"));
    }

    @Test
    public void checkListsAHandlerOnARelationTheStrategyHasNot() throws Exception
    {
        // the stand-in's BondWatch has a handler, OnQuote, on the start of a relation Quote that it has not
        JFrame frame = (JFrame) edit("BondWatch");
        desk.waitFor("the editor loaded", () -> !frame.getGlassPane().isVisible());
        Desk.onEdt(() -> {
            Desk.click(Desk.button(frame, "Check"));
            return null;
        });
        JTree make = Desk.onEdt(() -> (JTree) Desk.find(frame, "ui.FixTooltipTree").get(0));
        desk.waitFor("the Make view's report", () -> Controls.rows(make).contains("OnQuote|Missing relation: Quote|"));
    }

    @Test
    public void anErrorsWindowInPlaceModeDocksTheEditorsOpenedAtTheScreensRightEdge() throws Exception
    {
        // Instances > Show errors on instance 1 (the stand-in holds an error of it): its errors window opens, listing the error
        desk.waitFor("Show errors on instance 1", () -> {
            select("1");
            return menuItem(monitor, "Instances", "Show errors").isEnabled();
        });
        SwingUtilities.invokeLater(() -> Desk.click(menuItem(monitor, "Instances", "Show errors")));
        desk.waitFor("the errors window", () -> question("Place editor") != null);
        Window errors = question("Place editor");
        // the error's time and text, as the window's text area shows them
        String shown = Desk.onEdt(() -> Desk.texts(errors));
        assertTrue(shown, shown.contains("09:00:00 Limit 101.5 not reached"));
        Desk.onEdt(() -> { Desk.click(Desk.button(errors, "On")); return null; });
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        assertEquals(new Rectangle(screen.width - 450, (screen.height - screen.height / 2) >> 1, 450, screen.height / 2),
            edit("ETFRiskManagerHedger").getBounds());
        // switched off, an editor opens where it would
        Desk.onEdt(() -> { Desk.click(Desk.button(errors, "Off")); return null; });
        JFrame pricer = (JFrame) edit("ETFPricer");
        assertEquals(new Dimension(1000, 750), pricer.getSize());
        // a strategy with no relations, events or source loads all the same
        desk.waitFor("the editor of ETFPricer loaded", () -> !pricer.getGlassPane().isVisible());
    }

    @Test
    public void viewOutputOnAnInstanceIsExportedAsItsViewOutputFlag() throws Exception
    {
        // Instances > View output on instance 1 (made elsewhere, not viewing its output), then Instances > Export... to a file
        click("1", "View output");
        File file = new File(folder.getRoot(), "instances.txt");
        desk.waitFor("Export... on instance 1", () -> {
            select("1");
            return menuItem(monitor, "Instances", "Export...").isEnabled();
        });
        SwingUtilities.invokeLater(() -> Desk.click(menuItem(monitor, "Instances", "Export...")));
        AtomicReference<JFileChooser> chooser = new AtomicReference<JFileChooser>();
        desk.waitFor("the export's file chooser", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && !Desk.find(w, JFileChooser.class.getName()).isEmpty())
                    chooser.set((JFileChooser) Desk.find(w, JFileChooser.class.getName()).get(0));
            return chooser.get() != null;
        });
        Desk.onEdt(() -> {
            Controls.enter(Desk.find(chooser.get(), JTextField.class.getName()).get(0), file.getPath());
            return null;
        });
        desk.waitFor("the exported file", () -> file.exists() && Files.readAllLines(file.toPath()).size() == 2);
        List<String> lines = Files.readAllLines(file.toPath());
        assertEquals("Y", lines.get(1).split(";", -1)[List.of(lines.get(0).split(";", -1)).indexOf("VIEW OUTPUT")]);
    }

    /** Edit... on that strategy: its editor's frame, once it shows. */
    static Window edit(String name) throws Exception
    {
        choose(name);
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(monitor, "Edit...")));
        AtomicReference<Window> editor = new AtomicReference<Window>();
        desk.waitFor("the strategy editor of " + name, () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JFrame && ((JFrame) w).getTitle().startsWith(name))
                    editor.set(w);
            return editor.get() != null;
        });
        return editor.get();
    }

    /** The item of the frame's menu bar at that path, as the menu shows it opened (a click on the menu, closed again). */
    static JMenuItem menuItem(JFrame frame, String menu, String item)
    {
        for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++)
            if (frame.getJMenuBar().getMenu(i) != null && menu.equals(frame.getJMenuBar().getMenu(i).getText()))
            {
                Desk.click(frame.getJMenuBar().getMenu(i));
                javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath();
                for (Component c : frame.getJMenuBar().getMenu(i).getMenuComponents())
                    if (c instanceof JMenuItem && item.equals(((JMenuItem) c).getText()))
                        return (JMenuItem) c;
            }
        throw new AssertionError("no menu item " + menu + " > " + item);
    }

    @Test
    public void anInstanceWithoutAMandatoryParameterIsNotMade() throws Exception
    {
        choose("PriceWatch");
        List<String> before = Desk.onEdt(() -> ids());
        Window dialog = load();
        SwingUtilities.invokeLater(() -> {
            Controls.type(Desk.find(dialog, "unnamed.ParamTextField").get(0), "");
            Controls.type(Desk.find(dialog, "unnamed.ParamTextField").get(1), "99.5");
            Desk.click(Desk.button(dialog, "Ok"));
        });
        AtomicReference<Window> warning = new AtomicReference<Window>();
        desk.waitFor("the warning", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof javax.swing.JDialog && w != dialog && Desk.onEdt(() -> Desk.texts(w)).contains("Size"))
                    warning.set(w);
            return warning.get() != null;
        });
        assertTrue(dialog.isShowing());
        assertEquals(before, Desk.onEdt(() -> ids()));
        // the user closes the warning (its modal dialog keeps the other windows from the mouse) and the dialog
        Desk.onEdt(() -> {
            Desk.click(Desk.button((java.awt.Container) warning.get(), "OK"));
            return null;
        });
        desk.waitFor("the warning closed", () -> !warning.get().isShowing());
        Desk.onEdt(() -> {
            Desk.click(Desk.button(dialog, "Cancel"));
            return null;
        });
        desk.waitFor("the dialog closed", () -> !dialog.isShowing());
    }

    @Test
    public void aNewStrategyIsWrittenCheckedSavedAndListed() throws Exception
    {
        Window editor = newStrategy("Filler");
        JTable params = table(editor, 0), relations = table(editor, 1), variables = table(editor, 2), events = table(editor, 3);
        addRow(params, "Qty");
        // Qty made changeable: its Changeable cell clicked (a check box)
        Desk.onEdt(() -> {
            Controls.click(params, 0, 3, java.awt.event.MouseEvent.BUTTON1, 1);
            return null;
        });
        desk.waitFor("Qty changeable", () -> Boolean.TRUE.equals(params.getValueAt(0, 3)) && !params.isEditing());
        addRow(relations, "Leg");
        // the relation reads the market data class Book: picked in its item cell, opened by a double click (no warning)
        doubleClick(relations, 0, 1);
        Desk.onEdt(() -> {
            assertEquals(null, question("No item"));
            pick(relations.getEditorComponent(), "Book");
            // left by a click on its name
            Controls.click(relations, 0, 0, java.awt.event.MouseEvent.BUTTON1, 1);
            return null;
        });
        addRow(variables, "Filled");
        Desk.onEdt(() -> {
            Component source = Desk.find(editor, JTextComponent.class.getName()).get(0);
            Controls.showTab(source);
            Controls.type(source, "fill() { Filled = Qty }");
            return null;
        });
        // an event (the graph's block), added: its conditions' editor opens and stays (no warning); on_start of the
        // relation Leg calls fill
        Desk.onEdt(() -> {
            Desk.click(Desk.button(events.getParent().getParent().getParent(), "+"));
            return null;
        });
        desk.waitFor("the new event's conditions", () -> events.isEditing() && events.getEditorComponent().isShowing());
        Desk.onEdt(() -> {
            assertEquals(null, question("condition set"));
            assertTrue(events.getEditorComponent().isShowing());
            for (Component b : Desk.find(events.getEditorComponent(), javax.swing.JButton.class.getName()))
                if ("New Condition".equals(((javax.swing.JButton) b).getToolTipText()))
                    Desk.click(((javax.swing.JButton) b));
            pick(events.getEditorComponent(), "on_start");
            // left by a click on its actions' cell
            Controls.click(events, 0, 1, java.awt.event.MouseEvent.BUTTON1, 1);
            return null;
        });
        doubleClick(events, 0, 1);
        Desk.onEdt(() -> {
            Controls.type(Desk.find(events.getEditorComponent(), javax.swing.JComboBox.class.getName()).get(0), "fill");
            Desk.click(Desk.button((java.awt.Container) events.getEditorComponent(), "Add"));
            // left by a click on its conditions' cell
            Controls.click(events, 0, 0, java.awt.event.MouseEvent.BUTTON1, 1);
            return null;
        });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(editor, "Compile")));
        answer("a version", "1");
        desk.waitFor("the strategy listed", () -> ((JFrame) editor).getTitle().equals("Filler (1): Edit")
            && classNames().contains("Filler"));
        desk.waitFor("the strategies listed by name", () -> {
            List<String> names = classNames();
            return names.stream().sorted().collect(java.util.stream.Collectors.toList()).equals(names);
        });
        // the monitor's class list selects the strategy the server tells as added
        desk.waitFor("the new strategy selected", () -> "Filler".equals(String.valueOf(classes().getSelectedItem())));
        String inputs = new String(Files.readAllBytes(new File(desk.folder, "gateway/SM.InputVars.txt").toPath()));
        assertTrue(inputs, inputs.matches("(?s).*STGY_NAME=Filler;NAME=Qty;[^\n]*MANDATORY=Y;CHANGEABLE=Y.*"));
        String held = new String(Files.readAllBytes(new File(desk.folder, "gateway/SM.Functions.txt").toPath()));
        assertTrue(held, held.contains("STGY_NAME=Filler;FUNC_CODE=fill() { Filled = Qty }"));
        String variablesHeld = new String(Files.readAllBytes(new File(desk.folder, "gateway/SM.StatusVars.txt").toPath()));
        assertTrue(variablesHeld, variablesHeld.contains("STGY_NAME=Filler;NAME=Filled"));
        String relationsHeld = new String(Files.readAllBytes(new File(desk.folder, "gateway/SM.Relations.txt").toPath()));
        assertTrue(relationsHeld, relationsHeld.contains("STGY_NAME=Filler;NAME=Leg;CACHE_CLASS=Book"));
        String eventsHeld = new String(Files.readAllBytes(new File(desk.folder, "gateway/SM.Events.txt").toPath()));
        assertTrue(eventsHeld, eventsHeld.contains("STGY_NAME=Filler;NAME=Event1;ORDER_NUM=1;COND_TYPE#1=on_start;COND_PARAM#1=Leg;ACTION#1=fill"));

        // an instance of it is made with its parameter Qty
        List<String> before = Desk.onEdt(() -> ids());
        Window dialog = load();
        Desk.onEdt(() -> {
            assertTrue(Desk.texts(dialog).contains("Qty"));
            Controls.type(Desk.find(dialog, "unnamed.ParamTextField").get(0), "5");
            Desk.click(Desk.button(dialog, "Ok"));
            return null;
        });
        String made = made(before);
        assertEquals("5", Desk.onEdt(() -> shown(row(made), "Qty")));
        choose("PriceWatch");
    }

    @Test
    public void aStrategyWithAnUnnamedParameterDoesNotCheckOut() throws Exception
    {
        Window editor = newStrategy("Unnamed");
        JTable params = table(editor, 0);
        addRow(params, "Qty");
        addRow(params, null);
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(editor, "Compile")));
        desk.waitFor("the check's warning", () -> question("Invalid Name") != null);
        assertEquals(null, question("a version"));
        assertTrue(!Desk.onEdt(() -> classNames()).contains("Unnamed"));
        // the user closes the warning (its modal dialog keeps the other windows from the mouse)
        Window warning = question("Invalid Name");
        Desk.onEdt(() -> {
            Desk.click(Desk.button((java.awt.Container) warning, "OK"));
            return null;
        });
        desk.waitFor("the warning closed", () -> !warning.isShowing());
    }

    @Test
    public void parametersSelectedApartMoveDownEachByOne() throws Exception
    {
        // a new strategy's parameters A, B, C, D; A clicked, C added to the selection by the keyboard (Ctrl+Down twice,
        // Ctrl+Space) and the Down button: A and C go one row down each, B and D up
        Window editor = newStrategy("Moved");
        JTable params = table(editor, 0);
        for (String name : new String[] { "A", "B", "C", "D" })
            addRow(params, name);
        Desk.onEdt(() -> {
            Controls.click(params, 0, 0, java.awt.event.MouseEvent.BUTTON1, 1);
            Controls.press(params, java.awt.event.KeyEvent.VK_DOWN, java.awt.event.InputEvent.CTRL_DOWN_MASK);
            Controls.press(params, java.awt.event.KeyEvent.VK_DOWN, java.awt.event.InputEvent.CTRL_DOWN_MASK);
            Controls.press(params, java.awt.event.KeyEvent.VK_SPACE, java.awt.event.InputEvent.CTRL_DOWN_MASK);
            assertEquals(List.of(0, 2), Arrays.stream(params.getSelectedRows()).boxed().collect(java.util.stream.Collectors.toList()));
            for (Component b : Desk.find(params.getParent().getParent().getParent(), javax.swing.AbstractButton.class.getName()))
                if ("Down".equals(((javax.swing.AbstractButton) b).getToolTipText()))
                    Desk.click((javax.swing.AbstractButton) b);
            return null;
        });
        assertEquals(List.of("B", "A", "D", "C"), Desk.onEdt(() -> {
            List<String> names = new ArrayList<String>();
            for (int r = 0; r < params.getRowCount(); r++)
                names.add(String.valueOf(params.getValueAt(r, 0)));
            return names;
        }));
    }

    @Test
    public void goToLineWithoutANumberSaysTheLineIsInvalid() throws Exception
    {
        // in a new strategy's source, Ctrl+G opens Go to line; its Ok with no number given says the line number is invalid
        Window editor = newStrategy("Lines");
        Desk.onEdt(() -> {
            Component source = Desk.find(editor, JTextComponent.class.getName()).get(0);
            Controls.showTab(source);
            Controls.type(source, "fill() { }");
            Controls.press(source, java.awt.event.KeyEvent.VK_G, java.awt.event.InputEvent.CTRL_DOWN_MASK);
            return null;
        });
        AtomicReference<Window> goTo = new AtomicReference<Window>();
        desk.waitFor("the Go to line dialog", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && "Go to line".equals(((JDialog) w).getTitle()))
                    goTo.set(w);
            return goTo.get() != null;
        });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(goTo.get(), "Ok")));
        desk.waitFor("the invalid line number's message", () -> question("Invalid line number") != null);
        Window message = question("Invalid line number");
        Desk.onEdt(() -> {
            Desk.click(Desk.button((java.awt.Container) message, "OK"));
            return null;
        });
        desk.waitFor("the message closed", () -> !message.isShowing());
        Desk.onEdt(() -> {
            Desk.click(Desk.button(goTo.get(), "Cancel"));
            return null;
        });
    }

    @Test
    public void aStrategyCompiledAgainKeepsItsExternallyLoadableTick() throws Exception
    {
        // a new strategy compiled as version 1, then Externally loadable ticked and compiled again as version 2: the editor
        // tells version 2 and keeps the tick
        Window editor = newStrategy("Loadable");
        addRow(table(editor, 0), "Qty");
        for (String[] step : new String[][] { { "a version", "1" }, { "a new version", "2" } })
        {
            if (step[1].equals("2"))
                Desk.onEdt(() -> { Desk.click(Desk.button(editor, "Externally loadable")); return null; });
            SwingUtilities.invokeLater(() -> Desk.click(Desk.button(editor, "Compile")));
            answer(step[0], step[1]);
            desk.waitFor("version " + step[1] + " in the editor's title", () -> ((JFrame) editor).getTitle().equals("Loadable (" + step[1] + "): Edit"));
        }
        assertTrue(Desk.onEdt(() -> Desk.button(editor, "Externally loadable").isSelected()));
    }

    @Test
    public void aSpinnersDefaultUndoneAndRedoneLeavesItsFromEmpty() throws Exception
    {
        // in PriceWatch's editor the palette's Spinner clicked, a customization added and its Default Value typed (5), then
        // Edit > Undo and Edit > Redo: the Spinner clicked again shows the customization with its From still empty
        JFrame frame = (JFrame) edit("PriceWatch");
        desk.waitFor("the editor loaded", () -> !frame.getGlassPane().isVisible());
        spinner(frame);
        SwingUtilities.invokeLater(() -> {
            for (Component b : Desk.find(frame, javax.swing.JButton.class.getName()))
                if ("Add a customization".equals(((javax.swing.JButton) b).getToolTipText()))
                    Desk.click((javax.swing.JButton) b);
        });
        answer("a name for the customized type", "Spinner/Qty");
        desk.waitFor("the customization's Default Value typed", () -> {
            JTable values = customization(frame);
            if (values != null && values.getValueAt(1, 1) == null)
                Controls.edit(values, 1, 1, "5");
            return values != null && "5".equals(values.getValueAt(1, 1));
        });
        for (String item : new String[] { "Undo", "Redo" })
            Desk.onEdt(() -> { Desk.click(menuItem(frame, "Edit", item)); return null; });
        spinner(frame);
        assertEquals("Listened Event; ;Default Value;5;From;null;To;null;", Desk.onEdt(() -> Controls.cells(customization(frame))));
    }

    /**
     * Clicks the editor palette's Spinner, the palette maximized by its title bar's button meanwhile (its Types group shows
     * its first rows only), then restored.
     */
    static void spinner(JFrame frame) throws Exception
    {
        for (String button : new String[] { "Maximize", "Spinner", "Restore" })
            Desk.onEdt(() -> {
                Component palette = Desk.find(frame, "ui.TypesPanelGroup").get(0);
                for (Component c : Desk.find(SwingUtilities.getAncestorOfClass(net.infonode.docking.TabWindow.class, palette),
                    javax.swing.AbstractButton.class.getName()))
                    if (button.equals(((javax.swing.AbstractButton) c).getToolTipText()) && c.isShowing())
                        Desk.click((javax.swing.AbstractButton) c);
                for (Component node : Desk.find(palette, "unnamed.MetaTypeNode"))
                    if (button.equals(((JLabel) node).getText()))
                        Controls.click(node, new Rectangle(node.getSize()));
                return null;
            });
    }

    /** The values table of the customization Spinner/Qty, its tab shown; null while it has none. */
    static JTable customization(JFrame frame)
    {
        for (Component tabs : Desk.find(frame, "ui.CustomizationsPane"))
        {
            int i = ((javax.swing.JTabbedPane) tabs).indexOfTab("Spinner/Qty");
            if (i >= 0)
            {
                JTable values = (JTable) Desk.find(((javax.swing.JTabbedPane) tabs).getComponentAt(i), "ui.PropsTableModel").get(0);
                Controls.showTab(values);
                return values;
            }
        }
        return null;
    }

    /** New... with the name given: the new strategy's editor, once it shows. */
    static Window newStrategy(String name) throws Exception
    {
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(monitor, "New...")));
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
        Controls.choose(items, item);
        assertEquals(item, String.valueOf(items.getSelectedItem()));
    }

    /** The editor's n-th table (0 parameters, 1 relations, 2 status variables, 3 events). */
    static JTable table(Window editor, int n) throws Exception
    {
        return Desk.onEdt(() -> (JTable) Desk.find(editor, JTable.class.getName()).get(n));
    }

    /** The table's + button adds a row; its name, if given, is typed in the row's name cell (else the cell is left as it opens, empty). */
    static void addRow(JTable table, String name) throws Exception
    {
        int row = Desk.onEdt(() -> {
            Desk.click(Desk.button(table.getParent().getParent().getParent(), "+"));
            return table.getRowCount() - 1;
        });
        if (name == null)
            return;
        desk.waitFor("the new row's name typed", () -> {
            if (!table.isEditing())
                Controls.click(table, row, 0, java.awt.event.MouseEvent.BUTTON1, 2);
            Controls.enter(table.getEditorComponent(), name);
            return !table.isEditing() && name.equals(table.getValueAt(row, 0));
        });
    }

    /** A double click on the table's shown cell (a warning it opens keeps it from returning), once its editor shows. */
    static void doubleClick(JTable table, int row, int column) throws Exception
    {
        SwingUtilities.invokeLater(() -> Controls.click(table, row, column, java.awt.event.MouseEvent.BUTTON1, 2));
        desk.waitFor("the cell's editor", () -> table.isEditing() && table.getEditorComponent().isShowing());
    }

    /** Waits for the dialog that asks the question, types the answer in its field and presses OK. */
    static void answer(String question, String text) throws Exception
    {
        desk.waitFor("the dialog asking " + question, () -> question(question) != null);
        Window asked = question(question);
        Desk.onEdt(() -> {
            Controls.type(Desk.find(asked, JTextField.class.getName()).get(0), text);
            Desk.click(Desk.button(asked, "OK"));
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

    /** The monitor's Load... clicked: the parameters dialog of the class picked. */
    static Window load() throws Exception
    {
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(monitor, "Load...")));
        desk.waitFor("the parameters dialog", () -> dialog() != null);
        return dialog();
    }

    /** The parameters dialog of a strategy (the instance dialog), or null. */
    static Window dialog()
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && w.getClass().getName().endsWith(".InstanceDialog"))
                return w;
        return null;
    }

    /** The monitor's class list. */
    static JComboBox<?> classes()
    {
        return (JComboBox<?>) Desk.find(monitor, "it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.ClassComboBox").get(0);
    }

    /** The classes the monitor's class list shows. */
    static List<String> classNames()
    {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < classes().getItemCount(); i++)
            names.add(String.valueOf(classes().getItemAt(i)));
        return names;
    }

    /** Picks the class of that name in the monitor's class list. */
    static void choose(String name) throws Exception
    {
        desk.waitFor(name + " picked in the monitor's class list", () -> {
            Controls.choose(classes(), name);
            return name.equals(String.valueOf(classes().getSelectedItem()));
        });
    }

    /** The monitor's All tab, as it shows: its fixed columns (class, id, ...) and the others. */
    static JTable[] all()
    {
        SplitTable table = monitor.getAllTab().getSplitTable();
        return new JTable[] { table.getLeftTable(), table.getRightTable() };
    }

    /** The ids the All tab's rows show, top to bottom. */
    static List<String> ids()
    {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < all()[0].getRowCount(); i++)
            ids.add(shown(i, "COL_ID"));
        return ids;
    }

    /** The row of the All tab showing the instance of that id, or -1. */
    static int row(String id)
    {
        return ids().indexOf(id);
    }

    /** The text the All tab shows in that row's cell of the column of that key; null without the column. */
    static String shown(int row, String key)
    {
        for (JTable table : all())
            for (int c = 0; c < table.getColumnCount(); c++)
                if (key.equals(table.getColumnModel().getColumn(c).getIdentifier()))
                {
                    Component cell = table.prepareRenderer(table.getCellRenderer(row, c), row, c);
                    for (Component label : Desk.find(cell, JLabel.class.getName()))
                        if (((JLabel) label).getText() != null && !((JLabel) label).getText().isEmpty())
                            return ((JLabel) label).getText();
                    return String.valueOf(table.getValueAt(row, c));
                }
        return null;
    }

    /** The state of the instance the row shows (its class cell's value, drawn as the state's icon). */
    static String state(int row)
    {
        JTable table = all()[0];
        return ((Instance) table.getValueAt(row, table.getColumnModel().getColumnIndex("obj"))).getState();
    }

    /** The pixels of the state's icon that the row's instance cell shows. */
    static int[] stateShown(int row)
    {
        return iconShown("obj", row, all()[0]);
    }

    /** The pixels of the icons that the (view) row's cell under the column of that identifier shows, one after another. */
    public static int[] iconShown(String column, int row, JTable... tables)
    {
        java.util.stream.IntStream.Builder pixels = java.util.stream.IntStream.builder();
        for (JTable table : tables)
            for (int c = 0; c < table.getColumnCount(); c++)
                if (column.equals(String.valueOf(table.getColumnModel().getColumn(c).getIdentifier())))
                    for (Component label : Desk.find(table.prepareRenderer(table.getCellRenderer(row, c), row, c), JLabel.class.getName()))
                    {
                        javax.swing.Icon icon = ((JLabel) label).getIcon();
                        if (icon == null)
                            continue;
                        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(icon.getIconWidth(), icon.getIconHeight(),
                            java.awt.image.BufferedImage.TYPE_INT_ARGB);
                        icon.paintIcon(label, image.getGraphics(), 0, 0);
                        for (int pixel : image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth()))
                            pixels.add(pixel);
                    }
        return pixels.build().toArray();
    }

    /** The instances running, as the All tab's title counts them: "(running/rows)". */
    static int running()
    {
        return running(monitor.getAllTab());
    }

    /** The instances running, as the monitor tab's title counts them: "(running/rows)". */
    static int running(Object tab)
    {
        String title = title(tab).getText().replaceAll("<[^>]*>", "");
        return Integer.parseInt(title.substring(1, title.indexOf('/')));
    }

    /** The All tab's title: its count, "(running/rows)", and its icon, the mark of its instances' alerts and errors. */
    static JLabel title()
    {
        return title(monitor.getAllTab());
    }

    /** The label of the monitor tab's title that shows its count, "(running/rows)". */
    static JLabel title(Object tab)
    {
        for (Component label : Desk.find((Component) tab, JLabel.class.getName()))
            if (String.valueOf(((JLabel) label).getText()).replaceAll("<[^>]*>", "").matches("\\(\\d+/\\d+\\)"))
                return (JLabel) label;
        throw new AssertionError("no count in the tab's title");
    }

    /**
     * Load... on the strategy picked in the class list, each text typed into the parameters dialog's field of its index (a
     * null one left as it is), Ok: the id of the instance made, once its row shows.
     */
    static String loaded(String strategy, String... texts) throws Exception
    {
        choose(strategy);
        List<String> before = Desk.onEdt(() -> ids());
        Window dialog = load();
        Desk.onEdt(() -> {
            List<Component> fields = Desk.find(dialog, "unnamed.ParamTextField");
            for (int i = 0; i < texts.length; i++)
                if (texts[i] != null)
                    Controls.type(fields.get(i), texts[i]);
            Desk.click(Desk.button(dialog, "Ok"));
            return null;
        });
        return made(before);
    }

    /** The id of the instance that a new row shows, once it shows. */
    static String made(List<String> before) throws Exception
    {
        AtomicReference<String> made = new AtomicReference<String>();
        desk.waitFor("the new instance's row", () -> {
            for (String id : ids())
                if (!before.contains(id))
                    made.set(id);
            return made.get() != null;
        });
        return made.get();
    }

    /** Clicks the row of the instance of that id in the All tab. */
    static void select(String id) throws Exception
    {
        Desk.onEdt(() -> {
            Controls.click(monitor.getAllTab().getSplitTable().getScrollableTable(), row(id), 0, java.awt.event.MouseEvent.BUTTON1, 1);
            return null;
        });
    }

    /** Selects the instance's row and clicks the item of the monitor's menu bar at that path. */
    static void click(String id, String item) throws Exception
    {
        select(id);
        Desk.onEdt(() -> {
            Desk.click(menuItem(monitor, "Instances", item));
            return null;
        });
    }

    /** The texts of the tree's rows, each node opened as a click on its handle opens it. */
    static List<String> treeRows(JTree tree)
    {
        for (int i = 0; i < tree.getRowCount(); i++)
            if (tree.isCollapsed(i) && !tree.getModel().isLeaf(tree.getPathForRow(i).getLastPathComponent()))
            {
                tree.scrollRowToVisible(i);
                Rectangle row = tree.getRowBounds(i);
                Controls.click(tree, new Rectangle(row.x - ((javax.swing.plaf.basic.BasicTreeUI) tree.getUI()).getRightChildIndent() - 1, row.y, 2, row.height));
            }
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < tree.getRowCount(); i++)
            rows.add(tree.convertValueToText(tree.getPathForRow(i).getLastPathComponent(), false, true, true, i, false));
        return rows;
    }

    /** The texts a panel shows: its labels and fields, and the cells its tables show. */
    static String shownTexts(java.awt.Container panel)
    {
        StringBuilder texts = new StringBuilder(Desk.texts(panel));
        for (Component c : Desk.find(panel, JTable.class.getName()))
        {
            JTable table = (JTable) c;
            for (int r = 0; r < table.getRowCount(); r++)
                for (int col = 0; col < table.getColumnCount(); col++)
                {
                    Component cell = table.prepareRenderer(table.getCellRenderer(r, col), r, col);
                    texts.append(cell instanceof JLabel ? ((JLabel) cell).getText() : String.valueOf(table.getValueAt(r, col))).append('\n');
                }
        }
        return texts.toString();
    }
}

package it.brilevik.gatemarket.clearing.tools.riskmanagement;

import it.brilevik.gatemarket.main.support.Controls;
import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import it.brilevik.gatemarket.clearing.support.Workstation;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * A clearing member opens the margin limits from the risk management menu: once the portfolio and margin limit
 * subscriptions are up the tool inquires the standard and custom portfolios and the margin limits the clearing house
 * holds (stubs/gateway/Clearing.*PortfolioParameters.txt, Clearing.MarginLimitParameters.txt) and the tree lists each
 * portfolio by name. Selecting the bonds portfolio subscribes to the firm's aggregated bond positions
 * (stubs/gateway/Internal.Risk.BondAggrPositions.txt) and its table lists them. A custom portfolio the member adds
 * with its margin limit (Add: a position double-clicked into it, the limit's fields) is kept by the clearing house,
 * which pushes it and its limit to the tool's subscriptions: the tree lists it without a new login. Its initial margin
 * changed through the portfolio's Modify (right-click) dialog shows in the tree the same way; its Delete removes the
 * limit, then the portfolio, and the tree no longer lists it, nor does the What If Margins' tree.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RiskMarginsToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static final String FRAME = "it.brilevik.gatemarket.clearing.tools.riskmanagement.margin.RiskMarginsToolFrame";
    static final String BONDS = "unnamed.BondsPortfolioRightTableView";
    static final String DIALOG = "unnamed.PortfolioDialog";
    static final String GRAPH = "it.brilevik.gatemarket.clearing.tools.riskmanagement.margin.MarginGraphView";
    static final String WHATIF = "it.brilevik.gatemarket.clearing.tools.riskmanagement.whatif.RiskWhatIfFrame";

    static Workstation ws;

    @BeforeClass
    public static void start() throws Exception
    {
        ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
        ws.clickMenu("Risk Management", "Margin Limits");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        ws.gateway.close();
    }

    @Test
    public void opensFromItsMenuWithThePortfoliosOfTheGateway() throws Exception
    {
        List<String> portfolios = new ArrayList<String>();
        ws.waitFor("the portfolios in the tree", () -> {
            portfolios.clear();
            if (ws.windowWith(FRAME) == null)
                return false;
            TreeModel tree = tree(ws).getModel();
            for (int i = 0; i < tree.getChildCount(tree.getRoot()); i++)
                portfolios.add(String.valueOf(tree.getChild(tree.getRoot(), i)));
            return portfolios.size() == 3;
        });
        portfolios.sort(null);
        assertEquals("[Equity derivatives, Government bonds, Hedge book]", portfolios.toString());

        Desk.onEdt(() -> {
            select("Government bonds");
            return null;
        });
        ws.waitFor("the bond positions", () -> bonds(ws) != null && bonds(ws).getRowCount() == 2);
        assertEquals("\nBond Positions\n", Desk.onEdt(() -> Desk.texts((Container) Desk.find(ws.windowWith(FRAME), BONDS).get(0))));
        assertEquals("[IT0000004001, IT0000004002]", Desk.onEdt(() -> {
            List<Object> isins = new ArrayList<Object>();
            for (int c = 0; c < bonds(ws).getColumnCount(); c++)
                for (int i = 0; "ISINCode".equals(bonds(ws).getColumnName(c)) && i < bonds(ws).getRowCount(); i++)
                    isins.add(bonds(ws).getValueAt(i, c));
            isins.sort(null);
            return isins.toString();
        }));
    }

    /**
     * A portfolio with a margin limit charts its current margin, as the stand-in's margin engine pushes it: Equity
     * derivatives, every account of DER's 01001: 12 IT0000001001 at 0.55 and 5 IT0000001003 at 10.25.
     */
    @Test
    public void showsAPortfoliosCurrentMarginInItsChart() throws Exception
    {
        ws.waitFor("Equity derivatives' current margin in its chart", () -> {
            if (ws.windowWith(FRAME) == null)
                return false;
            select("Equity derivatives");
            // the chart's values, read through the workstation's own classes
            for (Component graph : Desk.find(ws.windowWith(FRAME), GRAPH))
                for (Component c : Desk.find(graph, "org.jfree.chart.ChartPanel"))
                {
                    Object plot = call(call(c, "getChart"), "getXYPlot");
                    for (int d = 0; c.isShowing() && d < (int) call(plot, "getDatasetCount"); d++)
                    {
                        Object data = plot.getClass().getMethod("getDataset", int.class).invoke(plot, d);
                        for (int k = 0; data != null && k < (int) call(data, "getSeriesCount"); k++)
                            for (int i = 0; i < (int) data.getClass().getMethod("getItemCount", int.class).invoke(data, k); i++)
                                if ((double) data.getClass().getMethod("getYValue", int.class, int.class).invoke(data, k, i) == 57.85)
                                    return true;
                    }
                }
            return false;
        });
    }

    @Test
    public void thenAddsChangesAndDeletesACustomPortfolioWithItsMarginLimit() throws Exception
    {
        ws.waitFor("the portfolios in the tree", () -> ws.windowWith(FRAME) != null && portfolios().size() == 3);
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button((Container) ws.windowWith(FRAME), "Add")));
        ws.waitFor("the add dialog", () -> ws.windowWith(DIALOG) != null && ws.windowWith(DIALOG).isShowing());
        Window dialog = ws.windowWith(DIALOG);
        Desk.onEdt(() -> {
            Desk.click(Desk.button(dialog, "Custom"));
            Controls.type(field(Desk.find(dialog, "unnamed.PositionsPanel2").get(0), "portfolioName"), "Desk book");
            Component limit = Desk.find(dialog, "unnamed.MarginLimitPanel").get(0);
            Controls.type(field(limit, "marginLimitName"), "Desk margin");
            Controls.type(field(limit, "initialMargin"), "1000");
            Controls.type(field(limit, "limit1"), "10");
            Controls.type(field(limit, "limit2"), "20");
            Controls.type(field(limit, "limit3"), "30");
            return null;
        });
        ws.waitFor("a position to pick", () -> positions(dialog) != null);
        Desk.onEdt(() -> {
            JTable table = positions(dialog);
            Controls.click(table, 0, 0, MouseEvent.BUTTON1, 2);
            return null;
        });
        ws.waitFor("the Add button enabled", () -> Desk.button(dialog, "Add").isEnabled());
        Desk.onEdt(() -> {
            Desk.click(Desk.button(dialog, "Add"));
            return null;
        });
        ws.waitFor("the new portfolio in the tree", () -> portfolios().contains("Desk book"));
        // its margin limit follows: selected, the portfolio shows the limit graph a portfolio without a limit lacks
        ws.waitFor("the new portfolio's limit graph", () -> {
            select("Hedge book");
            select("Desk book");
            for (Component graph : Desk.find(ws.windowWith(FRAME), GRAPH))
                if (graph.isShowing())
                    return true;
            return false;
        });

        // Modify on the portfolio's right-click menu
        List<Window> modify = popupDialog("Desk book", "Modify", DIALOG, "Modify Margin Limit");
        // its Positions table shows the picked position in full, as the firm's positions hold it, not its key alone
        assertEquals("[PWR]", Desk.onEdt(() -> {
            List<Object> symbols = new ArrayList<Object>();
            for (Component panel : Desk.find(modify.get(0), "unnamed.PortfolioDefinitionPanel"))
                for (Component c : Desk.find(panel, "unnamed.ColumnHidingTable"))
                    for (int col = 0; col < ((JTable) c).getColumnCount(); col++)
                        if ("Symbol".equals(((JTable) c).getColumnName(col)))
                            symbols.add(((JTable) c).getValueAt(0, col));
            return symbols.toString();
        }));
        Desk.onEdt(() -> {
            Controls.type(field(Desk.find(modify.get(0), "unnamed.MarginLimitPanel").get(0), "initialMargin"), "2500");
            return null;
        });
        ws.waitFor("the Modify button enabled", () -> Desk.button(modify.get(0), "Modify").isEnabled());
        Desk.onEdt(() -> {
            Desk.click(Desk.button(modify.get(0), "Modify"));
            return null;
        });
        // the portfolio's lines in the tree, as its renderer shows them, carry the new initial margin under its label
        ws.waitFor("the new initial margin in the tree", () -> {
            select("Desk book");
            if (tree(ws).isCollapsed(tree(ws).getSelectionRows()[0]))
                Controls.open(tree(ws), tree(ws).getSelectionPath());
            for (int r = 0; r < tree(ws).getRowCount(); r++)
            {
                Object line = tree(ws).getPathForRow(r).getLastPathComponent();
                if (((JLabel) tree(ws).getCellRenderer().getTreeCellRendererComponent(tree(ws), line, false, false,
                    tree(ws).getModel().isLeaf(line), r, false)).getText().equals("Initial Margin: 2500"))
                    return true;
            }
            return false;
        });

        // Delete on its right-click menu, the dialog's Delete, then OK to the question it asks
        Window delete = popupDialog("Desk book", "Delete", DIALOG, "Delete Margin Limit").get(0);
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(delete, "Delete")));
        Window question = shown(JDialog.class.getName(), "Delete Margin Limit").get(0);
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(question, "OK")));
        // its limit is removed, then the portfolio: the tree no longer shows it
        ws.waitFor("the portfolio gone from the tree", () -> !portfolios().contains("Desk book"));
        assertEquals("[Equity derivatives, Government bonds, Hedge book]", Desk.onEdt(() -> {
            List<String> left = portfolios();
            left.sort(null);
            return left.toString();
        }));
        // What If Margins, which lists the portfolios with a margin limit, no longer lists it either
        ws.clickMenu("Risk Management", "What If Margins");
        ws.waitFor("the what-if window", () -> ws.windowWith(WHATIF) != null);
        assertEquals("[Equity derivatives, Government bonds]", Desk.onEdt(() -> {
            TreeModel tree = ((JTree) Desk.find(ws.windowWith(WHATIF), JTree.class.getName()).get(0)).getModel();
            List<String> left = new ArrayList<String>();
            for (int i = 0; i < tree.getChildCount(tree.getRoot()); i++)
                left.add(String.valueOf(tree.getChild(tree.getRoot(), i)));
            left.sort(null);
            return left.toString();
        }));
    }

    /** Right-clicks the portfolio in the tree, picks that item of its menu and returns the dialog it opens. */
    static List<Window> popupDialog(String portfolio, String item, String dialogClass, String title) throws Exception
    {
        AbstractButton action = Desk.onEdt(() -> {
            select(portfolio);
            Controls.click(tree(ws), tree(ws).getRowBounds(tree(ws).getSelectionRows()[0]), MouseEvent.BUTTON3, 1);
            return Desk.button((JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0], item);
        });
        // the menu's window may report its first 1x1 size to AWT after it is shown: the user sees the item once laid out
        ws.waitFor("the menu's " + item, () -> action.isShowing() && !((JComponent) action).getVisibleRect().isEmpty());
        SwingUtilities.invokeLater(() -> Desk.click(action));
        return shown(dialogClass, title);
    }

    /** The showing dialog of that class (its own, not a superclass) and title, once it shows. */
    static List<Window> shown(String dialogClass, String title) throws Exception
    {
        List<Window> dialog = new ArrayList<Window>();
        ws.waitFor("the dialog " + title, () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w.getClass().getName().equals(dialogClass) && title.equals(((JDialog) w).getTitle()))
                    dialog.add(w);
            return !dialog.isEmpty();
        });
        return dialog;
    }

    static Object call(Object on, String method) throws Exception
    {
        return on.getClass().getMethod(method).invoke(on);
    }

    static void select(String portfolio)
    {
        for (int r = 0; r < tree(ws).getRowCount(); r++)
            if (portfolio.equals(String.valueOf(tree(ws).getPathForRow(r).getLastPathComponent())))
                Controls.click(tree(ws), tree(ws).getRowBounds(r));
    }

    static List<String> portfolios()
    {
        List<String> portfolios = new ArrayList<String>();
        TreeModel tree = tree(ws).getModel();
        for (int i = 0; i < tree.getChildCount(tree.getRoot()); i++)
            portfolios.add(String.valueOf(tree.getChild(tree.getRoot(), i)));
        return portfolios;
    }

    /** The dialog's table of the firm's positions a custom portfolio picks from, once it lists one. */
    static JTable positions(Window dialog)
    {
        for (Component panel : Desk.find(dialog, "unnamed.SelectedPositionsPanel"))
            for (Component c : Desk.find(panel, "unnamed.ColumnHidingTable"))
                if (c.isShowing() && ((JTable) c).getRowCount() > 0)
                    return (JTable) c;
        return null;
    }

    /** A text field the panel (or the class it extends) holds under that name. */
    static JTextField field(Component panel, String name) throws Exception
    {
        for (Class<?> c = panel.getClass(); c != null; c = c.getSuperclass())
            for (java.lang.reflect.Field f : c.getDeclaredFields())
                if (f.getName().equals(name))
                {
                    f.setAccessible(true);
                    return (JTextField) f.get(panel);
                }
        throw new AssertionError("no field " + name);
    }

    static JTree tree(Workstation ws)
    {
        return (JTree) Desk.find(ws.windowWith(FRAME), JTree.class.getName()).get(0);
    }

    /** The showing table of the bond positions panel. */
    static JTable bonds(Workstation ws)
    {
        for (Component panel : Desk.find(ws.windowWith(FRAME), BONDS))
            for (Component c : Desk.find(panel, "it.brilevik.gatemarket.gui.ui.table.GTable"))
                if (c.isShowing())
                    return (JTable) c;
        return null;
    }
}

package it.brilevik.gatemarket.clearing.tools.riskmanagement;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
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
import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * A clearing member opens the position limits from the risk management menu: once the limits subscription is up the
 * tool inquires the limits the clearing house holds (stubs/gateway/Clearing.PositionLimitParameters.txt) and the
 * tree lists each by name; a limit deleted from its right-click menu leaves the tree; one added by Add shows in the
 * tree, and changed by Modify on its right-click menu shows its new limit.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RiskPositionsToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static final String FRAME = "it.brilevik.gatemarket.clearing.tools.riskmanagement.positions.RiskPositionsToolFrame";
    static final String DIALOG = "it.brilevik.gatemarket.clearing.tools.riskmanagement.positions.PositionActionDialog";

    static Workstation ws;

    @BeforeClass
    public static void start() throws Exception
    {
        ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
        ws.clickMenu("Risk Management", "Position Limits");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        ws.gateway.close();
    }

    @Test
    public void a_opensFromItsMenuWithTheLimitsOfTheGateway() throws Exception
    {
        ws.waitFor("the limits in the tree", () -> limits().size() == 2);
        assertEquals("[ABC options, Power futures]", Desk.onEdt(() -> limits().toString()));
    }

    @Test
    public void b_deletesALimit() throws Exception
    {
        ws.waitFor("the limits in the tree", () -> limits().contains("Power futures"));
        // Delete on the limit's right-click menu, the dialog's Delete, then OK to the question it asks
        AbstractButton delete = menuItem("Power futures", "Delete");
        SwingUtilities.invokeLater(() -> Desk.click(delete));
        Window dialog = shown(DIALOG, "Delete Position Limit");
        ws.waitFor("the Delete button enabled", () -> Desk.button(dialog, "Delete").isEnabled());
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(dialog, "Delete")));
        Window question = shown(JDialog.class.getName(), "Delete Position Limit");
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(question, "OK")));
        ws.waitFor("the limit gone from the tree", () -> !limits().contains("Power futures"));
        assertEquals("[ABC options]", Desk.onEdt(() -> limits().toString()));
    }

    @Test
    public void c_addsALimitAndModifiesIt() throws Exception
    {
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(ws.windowWith(FRAME), "Add")));
        Window add = shown(DIALOG, "Add Position Limit");
        Desk.onEdt(() -> {
            Controls.type(Desk.find(add, JTextField.class.getName()).get(0), "Gold limit");
            Controls.type(Desk.find(add, JTextField.class.getName()).get(1), "50");
            return null;
        });
        ws.waitFor("the Add button enabled", () -> Desk.button(add, "Add").isEnabled());
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(add, "Add")));
        ws.waitFor("the new limit in the tree", () -> limits().contains("Gold limit"));
        closeExecuted();
        AbstractButton modify = menuItem("Gold limit", "Modify");
        SwingUtilities.invokeLater(() -> Desk.click(modify));
        Window dialog = shown(DIALOG, "Modify Position Limit");
        Desk.onEdt(() -> {
            Controls.type(Desk.find(dialog, JTextField.class.getName()).get(1), "70");
            return null;
        });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(dialog, "Modify")));
        // the limit's node lists its fields; its tenth is Limit 1
        ws.waitFor("the limit changed in the tree", () -> {
            TreeModel tree = ((JTree) Desk.find(ws.windowWith(FRAME), JTree.class.getName()).get(0)).getModel();
            Object node = tree.getChild(tree.getRoot(), limits().indexOf("Gold limit"));
            return "70".equals(String.valueOf(tree.getChild(node, 9)));
        });
        closeExecuted();
    }

    /**
     * A limit clicked in the tree charts its open position as the stand-in pushes it: ABC options (DER's 01001, options of
     * 17 December 2027 at 10.00, any account) takes the 10 + 2 long IT0000001001, not the 5 short futures.
     */
    @Test
    public void d_chartsALimitsOpenPosition() throws Exception
    {
        ws.waitFor("ABC options' open position in its chart", () -> {
            JTree tree = Desk.reachable((JTree) Desk.find(ws.windowWith(FRAME), JTree.class.getName()).get(0));
            for (int r = 0; r < tree.getRowCount(); r++)
                if ("ABC options".equals(String.valueOf(tree.getPathForRow(r).getLastPathComponent())) && !tree.isRowSelected(r))
                    Controls.click(tree, tree.getRowBounds(r));
            // the shown chart's values, read through the workstation's own classes
            for (Component c : Desk.find(ws.windowWith(FRAME), "org.jfree.chart.ChartPanel"))
            {
                Object plot = RiskMarginsToolTest.call(RiskMarginsToolTest.call(c, "getChart"), "getXYPlot");
                for (int d = 0; c.isShowing() && d < (int) RiskMarginsToolTest.call(plot, "getDatasetCount"); d++)
                {
                    Object data = plot.getClass().getMethod("getDataset", int.class).invoke(plot, d);
                    for (int k = 0; data != null && k < (int) RiskMarginsToolTest.call(data, "getSeriesCount"); k++)
                        for (int i = 0; i < (int) data.getClass().getMethod("getItemCount", int.class).invoke(data, k); i++)
                            if ((double) data.getClass().getMethod("getYValue", int.class, int.class).invoke(data, k, i) == 12)
                                return true;
                }
            }
            return false;
        });
    }

    /** OKs the 'Request executed.' messages. */
    static void closeExecuted() throws Exception
    {
        ws.waitFor("the answer", () -> ws.windowWith(JOptionPane.class.getName()) != null);
        Desk.onEdt(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && Desk.texts((JDialog) w).contains("Request executed."))
                    SwingUtilities.invokeLater(() -> Desk.click(Desk.button((JDialog) w, "OK")));
            return null;
        });
    }

    /** The item of that text on the right-click menu of that limit. */
    static AbstractButton menuItem(String limit, String text) throws Exception
    {
        return Desk.onEdt(() -> {
            JTree tree = (JTree) Desk.find(ws.windowWith(FRAME), JTree.class.getName()).get(0);
            Rectangle row = tree.getRowBounds(limits().indexOf(limit));
            Controls.click(tree, row);
            Controls.click(tree, row, MouseEvent.BUTTON3, 1);
            return Desk.button((JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0], text);
        });
    }

    /** The limits the tree lists (none before the window shows). */
    static List<String> limits()
    {
        List<String> limits = new ArrayList<String>();
        if (ws.windowWith(FRAME) == null)
            return limits;
        TreeModel tree = ((JTree) Desk.find(ws.windowWith(FRAME), JTree.class.getName()).get(0)).getModel();
        for (int i = 0; i < tree.getChildCount(tree.getRoot()); i++)
            limits.add(String.valueOf(tree.getChild(tree.getRoot(), i)));
        return limits;
    }

    /** The showing dialog of that class (its own, not a superclass) and title, once it shows. */
    static Window shown(String dialogClass, String title) throws Exception
    {
        List<Window> dialog = new ArrayList<Window>();
        ws.waitFor("the dialog " + dialogClass, () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w.getClass().getName().equals(dialogClass) && title.equals(((JDialog) w).getTitle()))
                    dialog.add(w);
            return !dialog.isEmpty();
        });
        return dialog.get(0);
    }
}

package it.brilevik.gatemarket.clearing.tools.positions;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.AbstractButton;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.clearing.support.Workstation;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * The positions a firm receives (the registered Received Positions tool has no window of its own): Clearing Positions >
 * View Positions, Transfers tab, lists today's position transfers received, not those delivered, as the stand-in holds
 * them (stubs/gateway/Clearing.PositionTransfers.txt); Confirm on a held one opens the dialog of the receiving account and
 * sub-account, OK sends the confirmation and the dialog shows the answer, the transfer then shows processed.
 */
public class ReceivedPositionsTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void confirmsAPositionTransferReceived() throws Exception
    {
        Workstation ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
        ws.clickMenu("Clearing Positions", "View Positions");
        String panel = "it.brilevik.gatemarket.clearing.tools.positions.PositionsPanel";
        ws.waitFor("the positions window", () -> ws.windowWith(panel) != null);
        Desk.onEdt(() -> {
            JTabbedPane pane = (JTabbedPane) Desk.find(Desk.find(ws.windowWith(panel), panel).get(0), JTabbedPane.class.getName()).get(0);
            pane.setSelectedIndex(pane.indexOfTab("Transfers"));
            return null;
        });
        Component received = Desk.find(ws.windowWith(panel), "unnamed.ReceivedPositionsPanel").get(0);
        JTable table = (JTable) Desk.find(received, JTable.class.getName()).stream()
            .filter(it -> "DeliverAbiCode".equals(((JTable) it).getColumnName(0))).findFirst().get();
        List<String> rows = new ArrayList<String>();
        ws.waitFor("the position received", () -> {
            rows.clear();
            for (int r = 0; r < table.getRowCount(); r++)
                rows.add(PositionsToolTest.cell(table, r, "DeliverAbiCode") + " " + PositionsToolTest.cell(table, r, "ISINCode") + " "
                    + PositionsToolTest.cell(table, r, "Volume") + " " + PositionsToolTest.cell(table, r, "TransferState"));
            return rows.size() == 1;
        });
        assertEquals("[01002 IT0000001001 2 H]", rows.toString());
        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(0, 0));
        // the received positions' right-click menu
        AbstractButton item = Desk.onEdt(() -> {
            Rectangle cell = table.getCellRect(0, 0, true);
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                InputEvent.BUTTON3_DOWN_MASK, cell.x + 2, cell.y + 2, 1, true, MouseEvent.BUTTON3));
            return Desk.button((JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0], "Confirm");
        });
        SwingUtilities.invokeLater(() -> item.doClick());
        List<JDialog> dialog = new ArrayList<JDialog>();
        ws.waitFor("the confirm dialog", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w.getClass().getName().equals("unnamed.PositionsTransferDialog"))
                    dialog.add((JDialog) w);
            return !dialog.isEmpty();
        });
        SwingUtilities.invokeAndWait(() -> Desk.button(dialog.get(0), "OK").doClick());
        JTable answers = (JTable) Desk.find(dialog.get(0), JTable.class.getName()).stream()
            .filter(it -> PositionsToolTest.cell((JTable) it, 0, "Result") != null).findFirst().get();
        ws.waitFor("the answer in the dialog", () -> !"null".equals(PositionsToolTest.cell(answers, 0, "Result")));
        ws.waitFor("the transfer processed", () -> "P".equals(PositionsToolTest.cell(table, 0, "TransferState")));
        ws.gateway.close();
    }
}

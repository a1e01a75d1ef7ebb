package it.brilevik.gatemarket.clearing.tools.contracttransfers;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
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
 * The confirmation of the contract transfers a firm receives (the registered Contract Transfers Confirm tool has no
 * window of its own): Clearing Contracts > Contracts Transfer, Transfers tab, lists today's transfers received, not those
 * delivered, as the stand-in holds them (stubs/gateway/Clearing.ContractTransfers.txt); Confirm on a held one sends the
 * confirmation and the dialog shows the answer, the transfer then shows processed.
 */
public class ReceivedContractTransfersTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void confirmsATransferReceived() throws Exception
    {
        Workstation ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
        ws.clickMenu("Clearing Contracts", "Contracts Transfer");
        String tabs = ContractTransfersToolTest.TABS;
        ws.waitFor("the contract transfers window", () -> ws.windowWith(tabs) != null);
        Desk.onEdt(() -> {
            JTabbedPane pane = (JTabbedPane) Desk.find(Desk.find(ws.windowWith(tabs), tabs).get(0), JTabbedPane.class.getName()).get(0);
            pane.setSelectedIndex(pane.indexOfTab("Transfers"));
            return null;
        });
        Component received = Desk.find(ws.windowWith(tabs), "unnamed.ReceivedTradesPanel").get(0);
        JTable table = (JTable) Desk.find(received, JTable.class.getName()).stream()
            .filter(it -> "DeliverAbiCode".equals(((JTable) it).getColumnName(0))).findFirst().get();
        List<String> rows = new ArrayList<String>();
        ws.waitFor("the transfer received", () -> {
            rows.clear();
            for (int r = 0; r < table.getRowCount(); r++)
                rows.add(cell(table, r, "DeliverAbiCode") + " " + cell(table, r, "MarketId") + " " + cell(table, r, "ContractNumber") + " "
                    + cell(table, r, "TransferState"));
            return rows.size() == 1;
        });
        assertEquals("[01002 DER 601 H]", rows.toString());
        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(0, 0));
        // the received transfers' right-click menu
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
                if (w.isShowing() && w.getClass().getName().equals("unnamed.SecondaryTransferDialog"))
                    dialog.add((JDialog) w);
            return !dialog.isEmpty();
        });
        SwingUtilities.invokeAndWait(() -> Desk.button(dialog.get(0), "OK").doClick());
        JTable answers = (JTable) Desk.find(dialog.get(0), JTable.class.getName()).stream()
            .filter(it -> cell((JTable) it, 0, "Result") != null).findFirst().get();
        ws.waitFor("the answer in the dialog", () -> !"null".equals(cell(answers, 0, "Result")));
        assertEquals("Request executed.", cell(answers, 0, "Result"));
        ws.waitFor("the transfer processed", () -> "P".equals(cell(table, 0, "TransferState")));
        ws.gateway.close();
    }

    static String cell(JTable table, int r, String column)
    {
        for (int c = 0; c < table.getColumnCount(); c++)
            if (column.equals(table.getColumnName(c)))
                return r < table.getRowCount() ? String.valueOf(table.getValueAt(r, c)) : "null";
        return null;
    }
}

package it.brilevik.gatemarket.clearing.tools.contracttransfers;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.clearing.support.Workstation;
import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * The confirmation of the contract transfers a firm receives (the registered Contract Transfers Confirm tool has no
 * window of its own): Clearing Contracts > Contracts Transfer, Transfers tab, lists today's transfers received, not those
 * delivered, as the stand-in holds them (stubs/gateway/Clearing.ContractTransfers.txt); Confirm on a held one opens its
 * dialog (the open/close of the contract received is chosen there), sends the confirmation and the dialog shows the
 * answer, the transfer then shows processed. The dialog, opened once more after
 * Close (or its title bar's X), shows the row anew with its total quantity (its table is emptied on closing).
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
            Controls.click(pane, pane.getBoundsAt(pane.indexOfTab("Transfers")));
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
        assertEquals("Received", Controls.row(ws.windowWith(tabs), "from two").get("TransferType"));
        // Confirm from the received transfers' right-click menu, Close, then Confirm again: the dialog shows the row anew
        AbstractButton confirm = Workstation.popupItem(table, 0, "Confirm");
        SwingUtilities.invokeLater(() -> Desk.click(confirm));
        ws.waitFor("the confirm dialog", () -> ws.windowWith(PANEL) != null);
        // the open/close of the contract received is chosen in the dialog's table
        assertEquals("the open/close can be chosen", true, Desk.onEdt(() -> {
            for (Component it : Desk.find(ws.windowWith(PANEL), JTable.class.getName()))
                for (int c = 0; c < ((JTable) it).getColumnCount(); c++)
                    if ("OpenClose".equals(((JTable) it).getColumnName(c)) && ((JTable) it).getRowCount() > 0)
                        return ((JTable) it).isCellEditable(0, c);
            return null;
        }));
        SwingUtilities.invokeAndWait(() -> Desk.click(Desk.button((Container) ws.windowWith(PANEL), "Close")));
        // once more, closed with the title bar's X: that empties its table too
        AbstractButton again = Workstation.popupItem(table, 0, "Confirm");
        SwingUtilities.invokeLater(() -> Desk.click(again));
        ws.waitFor("the confirm dialog again", () -> ws.windowWith(PANEL) != null);
        SwingUtilities.invokeAndWait(() -> ws.windowWith(PANEL).dispatchEvent(new WindowEvent(ws.windowWith(PANEL), WindowEvent.WINDOW_CLOSING)));
        JDialog dialog = ws.confirmFirstRow(table, "unnamed.SecondaryTransferDialog");
        assertEquals("3", Desk.onEdt(() -> ((JTextField) Desk.find(dialog, JTextField.class.getName()).get(0)).getText()));
        JTable answers = (JTable) Desk.find(dialog, JTable.class.getName()).stream()
            .filter(it -> cell((JTable) it, 0, "Result") != null).findFirst().get();
        ws.waitFor("the answer in the dialog", () -> !"null".equals(cell(answers, 0, "Result")));
        assertEquals("Request executed.", cell(answers, 0, "Result"));
        ws.waitFor("the transfer processed", () -> "P".equals(cell(table, 0, "TransferState")));
        ws.gateway.close();
    }

    static final String PANEL = "unnamed.DeliveryTransferDialog";

    static String cell(JTable table, int r, String column)
    {
        for (int c = 0; c < table.getColumnCount(); c++)
            if (column.equals(table.getColumnName(c)))
                return r < table.getRowCount() ? String.valueOf(table.getValueAt(r, c)) : "null";
        return null;
    }
}

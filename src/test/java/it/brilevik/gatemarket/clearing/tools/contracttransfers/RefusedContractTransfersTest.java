package it.brilevik.gatemarket.clearing.tools.contracttransfers;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.clearing.support.Workstation;
import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * A contract transfer a firm receives, refused: Clearing Contracts > Contracts Transfer, Transfers tab, Reject Trade
 * Transfer on the received transfer's right-click menu opens the refusal's dialog; its OK sends the refusal, and the
 * transfer then shows rejected (stubs/gateway/Clearing.ContractTransfers.txt).
 */
public class RefusedContractTransfersTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void refusesATransferReceived() throws Exception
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
        ws.waitFor("the transfer received", () -> "H".equals(ReceivedContractTransfersTest.cell(table, 0, "TransferState")));
        AbstractButton reject = Workstation.popupItem(table, 0, "Reject Trade Transfer");
        SwingUtilities.invokeLater(() -> Desk.click(reject));
        List<Window> dialog = new ArrayList<Window>();
        ws.waitFor("the refusal's dialog", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w.getClass().getName().equals("unnamed.MultipleSelectionDialog3"))
                    dialog.add(w);
            return !dialog.isEmpty();
        });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(dialog.get(0), "OK")));
        ws.waitFor("the transfer rejected", () -> "R".equals(ReceivedContractTransfersTest.cell(table, 0, "TransferState")));
        ws.gateway.close();
    }
}

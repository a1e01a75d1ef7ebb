package it.brilevik.gatemarket.clearing.tools.positions;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.clearing.support.Workstation;
import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * The positions a firm receives (the registered Received Positions tool has no window of its own): Clearing Positions >
 * View Positions, Transfers tab, lists today's position transfers received, not those delivered, as the stand-in holds
 * them (stubs/gateway/Clearing.PositionTransfers.txt); Confirm on a held one opens the dialog of the receiving account and
 * sub-account, OK sends the confirmation and the dialog shows the answer, the transfer then shows processed and the Positions
 * tab holds the position received in the account confirmed.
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
            Controls.click(pane, pane.getBoundsAt(pane.indexOfTab("Transfers")));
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
        assertEquals("Received", Controls.row(ws.windowWith(panel), "from two").get("TransferType"));
        // Confirm from the received positions' right-click menu
        JDialog dialog = ws.confirmFirstRow(table, "unnamed.PositionsTransferDialog");
        JTable answers = (JTable) Desk.find(dialog, JTable.class.getName()).stream()
            .filter(it -> PositionsToolTest.cell((JTable) it, 0, "Result") != null).findFirst().get();
        ws.waitFor("the answer in the dialog", () -> !"null".equals(PositionsToolTest.cell(answers, 0, "Result")));
        ws.waitFor("the transfer processed", () -> "P".equals(PositionsToolTest.cell(table, 0, "TransferState")));
        // the Positions tab: the position received is the firm's now, in the client account the dialog named, opened long
        Desk.onEdt(() -> {
            JTabbedPane pane = (JTabbedPane) Desk.find(Desk.find(ws.windowWith(panel), panel).get(0), JTabbedPane.class.getName()).get(0);
            Controls.click(pane, pane.getBoundsAt(pane.indexOfTab("Positions")));
            return null;
        });
        JTable positions = (JTable) Desk.find(Desk.find(ws.windowWith(panel), "unnamed.PositionsPanel").get(0), JTable.class.getName()).stream()
            .filter(it -> ((JTable) it).getColumnCount() > 0 && "MarketId".equals(((JTable) it).getColumnName(0))).findFirst().get();
        List<String> held = new ArrayList<String>();
        ws.waitFor("the position received", () -> {
            held.clear();
            for (int r = 0; r < positions.getRowCount(); r++)
                held.add(PositionsToolTest.cell(positions, r, "AbiCode") + " " + PositionsToolTest.cell(positions, r, "AccountType") + " "
                    + PositionsToolTest.cell(positions, r, "ISINCode") + " " + PositionsToolTest.cell(positions, r, "CurrentLong") + "/"
                    + PositionsToolTest.cell(positions, r, "CurrentShort"));
            Collections.sort(held);
            return held.size() == 5;
        });
        assertEquals("[01001 C IT0000001001 2/0, 01001 C IT0000001001 2/0, 01001 C IT0000001003 0/5, 01001 P IT0000001001 10/0, 01001 P IT0000002001 3/0]", held.toString());
        ws.gateway.close();
    }
}

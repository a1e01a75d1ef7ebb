package it.brilevik.gatemarket.clearing.tools.contracttransfers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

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
 * A clearing member opens Clearing Contracts > Contracts Transfer: the window holds, one tab each, the contracts,
 * transfers, splits and open/close and client code changes of a day. Today's contracts tab lists the firm's contracts
 * of the day as the stand-in holds them (stubs/gateway/Clearing.Contracts.txt), quantity and price included; the
 * contracts' Client Code Change sends the code typed for a contract and shows the answer on its row, their Give-Up sends
 * the additional info typed for a contract, their Open/Close Change the open/close chosen; a contract split in
 * two shows its new contracts in today's Splits tab. A past day picked in the contracts tab's calendar gets a tab
 * listing that day's contracts (stubs/gateway/Clearing.ZipContracts.txt); a past day picked in the Splits tab's calendar
 * gets a tab listing that day's split requests one row a split (stubs/gateway/Clearing.SplitContracts.txt). In the
 * Transfers tab Delete Trade on the transfer delivered opens its dialog with that transfer, whose OK cancels it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ContractTransfersToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static final String TABS = "it.brilevik.gatemarket.clearing.tools.contracttransfers.ContractTransfersTabs";

    static Workstation ws;

    @BeforeClass
    public static void start() throws Exception
    {
        ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
        ws.clickMenu("Clearing Contracts", "Contracts Transfer");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        ws.gateway.close();
    }

    /**
     * The contracts tab shows its toolbar (its Filters button) on top and the day's contracts under it.
     */
    @Test
    public void contractsAreShownUnderTheirToolbar() throws Exception
    {
        ws.waitFor("the day's contracts", () -> contracts() != null && contracts().getRowCount() == 2);
        assertTrue("the toolbar above the contracts", Desk.onEdt(() -> {
            Container panel = (Container) contractsPanel();
            for (Component c : Desk.find(panel, JButton.class.getName()))
                if ("Filters".equals(((JButton) c).getToolTipText()))
                    return SwingUtilities.convertPoint(c, 0, c.getHeight(), panel).y
                        <= SwingUtilities.convertPoint(contracts().getParent(), 0, 0, panel).y;
            return false;
        }));
    }

    /**
     * The contracts' Filters button opens the table's filter dialog, whose Contract Date tab picks days: made active
     * with its Less than day put back to yesterday it shows none of the day's contracts, with Today all of them, with
     * Is null none (every contract has its date); made inactive again it shows them all.
     */
    @Test
    public void contractsFilterDialogsContractDateTabKeepsTheContractsOfTheDaysPicked() throws Exception
    {
        ws.waitFor("the day's contracts", () -> contracts() != null && contracts().getRowCount() == 2);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        contractDateTab((dialog, tab) -> {
            Desk.click(Desk.button(tab, "Active"));
            // its Less than day picked in the picker's calendar
            Component lessThan = Desk.find(Desk.find(tab, "org.jdesktop.swingx.JXDatePicker").get(0), JButton.class.getName()).get(0);
            Controls.click(lessThan, new java.awt.Rectangle(lessThan.getSize()));
        }, () -> {
            for (Window w : Window.getWindows())
                for (Component c : Desk.find(w, "org.jdesktop.swingx.JXMonthView"))
                    if (c.isShowing())
                    {
                        Controls.day(c, yesterday.getTime());
                        return true;
                    }
            return false;
        });
        ws.waitFor("no contract of yesterday", () -> contracts().getRowCount() == 0);
        contractDateTab((dialog, tab) -> Desk.click(((AbstractButton) Desk.find(tab, JCheckBox.class.getName()).get(1))));
        ws.waitFor("today's contracts", () -> contracts().getRowCount() == 2);
        contractDateTab((dialog, tab) -> Desk.click(Desk.button(tab, "Is null")));
        ws.waitFor("no contract without its date", () -> contracts().getRowCount() == 0);
        contractDateTab((dialog, tab) -> Desk.click(Desk.button(tab, "Active")));
        ws.waitFor("all the contracts again", () -> contracts().getRowCount() == 2);
    }

    /** Opens the contracts' filter dialog, works its Contract Date tab and presses OK. */
    static void contractDateTab(java.util.function.BiConsumer<Container, Container> work) throws Exception
    {
        contractDateTab(work, () -> true);
    }

    /** As contractDateTab, OK pressed once the condition holds: a step in the popup the work opened, done when it shows. */
    static void contractDateTab(java.util.function.BiConsumer<Container, Container> work, java.util.concurrent.Callable<Boolean> then)
        throws Exception
    {
        Desk.onEdt(() -> {
            for (Component c : Desk.find(contractsPanel(), JButton.class.getName()))
                if ("Filters".equals(((JButton) c).getToolTipText()))
                    SwingUtilities.invokeLater(() -> Desk.click(((JButton) c)));
            return null;
        });
        ws.waitFor("the filter dialog", () -> ws.windowWith("unnamed.DatePickerFilterPanel") != null
            && ws.windowWith("unnamed.DatePickerFilterPanel").isShowing());
        Desk.onEdt(() -> {
            Container dialog = ws.windowWith("unnamed.DatePickerFilterPanel");
            Container tab = (Container) Desk.find(dialog, "unnamed.DatePickerFilterPanel").get(0);
            Controls.showTab(tab);
            work.accept(dialog, tab);
            return null;
        });
        ws.waitFor("the work done", then);
        Desk.onEdt(() -> {
            Desk.click(Desk.button(ws.windowWith("unnamed.DatePickerFilterPanel"), "OK"));
            return null;
        });
    }

    @Test
    public void opensWithItsTabsAndTheDaysContracts() throws Exception
    {
        List<String> tabs = new ArrayList<String>();
        ws.waitFor("the contract transfers window", () -> {
            if (ws.windowWith(TABS) == null || !ws.windowWith(TABS).isShowing())
                return false;
            JTabbedPane pane = (JTabbedPane) Desk.find(Desk.find(ws.windowWith(TABS), TABS).get(0), JTabbedPane.class.getName()).get(0);
            tabs.clear();
            for (int i = 0; i < pane.getTabCount(); i++)
                tabs.add(pane.getTitleAt(i));
            return true;
        });
        assertEquals("[Contracts, Transfers, Splits, Open/Close Changes, Client Code Changes]", tabs.toString());
        List<String> rows = new ArrayList<String>();
        ws.waitFor("the day's contracts", () -> {
            rows.clear();
            for (Component it : Desk.find(contractsPanel(), JTable.class.getName()))
            {
                JTable table = (JTable) it;
                if (table.getColumnCount() > 0 && "AbiCode".equals(table.getColumnName(0)))
                    for (int r = 0; r < table.getRowCount(); r++)
                        rows.add(cell(table, r, "MarketId") + " " + cell(table, r, "AbiCode") + " " + cell(table, r, "ContractNumber") + " "
                            + cell(table, r, "Side"));
                if (table.getColumnCount() > 0 && "Price".equals(table.getColumnName(0)))
                    for (int r = 0; r < table.getRowCount(); r++)
                        rows.add(cell(table, r, "ISINCode") + " " + cell(table, r, "Quantity") + "@" + cell(table, r, "Price"));
            }
            Collections.sort(rows);
            return rows.size() == 4;
        });
        assertEquals("[DER 01001 501 B, DER 01001 502 S, IT0000001001 4@1.25, IT0000001003 2@101.5]", rows.toString());
    }

    /** A right-click below the last contract, a contract selected, opens that contract's menu and keeps it selected. */
    @Test
    public void rightClickBelowTheContractsOpensTheSelectedContractsMenu() throws Exception
    {
        ws.waitFor("the day's contracts", () -> contracts() != null && contracts().getRowCount() == 2);
        JTable contracts = contracts();
        int row = row501(contracts);
        assertEquals("Client Code Change, 501", Desk.onEdt(() -> {
            Controls.click(contracts, row, 0, MouseEvent.BUTTON1, 1);
            Rectangle last = contracts.getCellRect(contracts.getRowCount() - 1, 0, true);
            Rectangle below = new Rectangle(last.x, last.y + last.height + 4, last.width, last.height);
            assertTrue("room below the last contract", contracts.getVisibleRect().contains(below));
            Controls.click(contracts, below, MouseEvent.BUTTON3, 1);
            JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
            String shown = Desk.button(menu, "Client Code Change").getText() + ", " + cell(contracts, contracts.getSelectedRow(), "ContractNumber");
            // a click on the contract closes the menu
            Controls.click(contracts, row, 0, MouseEvent.BUTTON1, 1);
            return shown;
        }));
    }

    @Test
    public void sendsTheClientCodeTypedForAContract() throws Exception
    {
        ws.waitFor("the day's contracts", () -> contracts() != null && contracts().getRowCount() == 2);
        JTable contracts = contracts();
        // the contract's right-click menu
        AbstractButton change = Workstation.popupItem(contracts, row501(contracts), "Client Code Change");
        SwingUtilities.invokeLater(() -> Desk.click(change));
        List<JDialog> dialog = new ArrayList<JDialog>();
        ws.waitFor("the client code change dialog", () -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && "Client Code Change".equals(((JDialog) w).getTitle()))
                    dialog.add((JDialog) w);
            return !dialog.isEmpty();
        });
        List<JTable> codes = new ArrayList<JTable>();
        for (Component it : Desk.find(dialog.get(0), JTable.class.getName()))
            if (((JTable) it).getRowCount() == 1 && cell((JTable) it, 0, "ClientCode") != null)
                codes.add((JTable) it);
        JTable table = codes.get(0);
        boolean[] editable = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            for (int c = 0; c < table.getColumnCount(); c++)
                if ("ClientCode".equals(table.getColumnName(c)))
                {
                    editable[0] = table.isCellEditable(0, c);
                    Controls.edit(table, 0, c, "C0009");
                }
        });
        assertTrue("the client code can be typed", editable[0]);
        for (Component it : Desk.find(dialog.get(0), JButton.class.getName()))
            if ("OK".equals(((JButton) it).getText()))
            {
                ws.waitFor("OK enabled by the typed code", () -> it.isEnabled());
                SwingUtilities.invokeAndWait(() -> Desk.click(((JButton) it)));
            }
        ws.waitFor("the answer on the contract's row", () -> "Request Accepted".equals(cell(table, 0, "Result")));
        // the stand-in keeps the change as it came: with the code typed
        String kept = new String(java.nio.file.Files.readAllBytes(new File(folder.getRoot(), "gateway/Clearing.ClientCodeContractChanges.txt").toPath()));
        assertTrue(kept, kept.contains("ClientCode=C0009;"));
        SwingUtilities.invokeAndWait(() -> Desk.click(Desk.button(dialog.get(0), "Close")));
    }

    @Test
    public void sendsTheAdditionalInfoTypedForAGiveUp() throws Exception
    {
        ws.waitFor("the day's contracts", () -> contracts() != null && contracts().getRowCount() == 2);
        JTable contracts = contracts();
        // Give-Up on the contract's right-click menu (a contract of the day): its dialog lists the contract, the info
        // typed on its row goes out with the request
        AbstractButton giveUp = Workstation.popupItem(contracts, row501(contracts), "Give-Up");
        SwingUtilities.invokeLater(() -> Desk.click(giveUp));
        ws.waitFor("the give-up dialog", () -> ws.windowWith("unnamed.ContractTransferPanel") != null
            && ws.windowWith("unnamed.ContractTransferPanel").isShowing());
        Container dialog = (Container) ws.windowWith("unnamed.ContractTransferPanel");
        JTable table = (JTable) Desk.find(dialog, JTable.class.getName()).stream()
            .filter(it -> ((JTable) it).getRowCount() == 1 && cell((JTable) it, 0, "Additional info") != null).findFirst().get();
        boolean[] editable = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            for (int c = 0; c < table.getColumnCount(); c++)
                if ("Additional info".equals(table.getColumnName(c)))
                {
                    editable[0] = table.isCellEditable(0, c);
                    // typed into the cell's editor; Enter once the editor has the keys (till then a field focused
                    // before, the date filter's, takes it)
                    Controls.click(table, 0, c, MouseEvent.BUTTON1, 1);
                    if (!table.isEditing())
                        Controls.click(table, 0, c, MouseEvent.BUTTON1, 2);
                    Controls.type(table.getEditorComponent(), "GIVEN BY DESK 7");
                }
        });
        ws.waitFor("the editor focused", () -> table.getEditorComponent().isFocusOwner());
        Desk.onEdt(() -> {
            Controls.key(table.getEditorComponent(), java.awt.event.KeyEvent.VK_ENTER, '\n');
            return null;
        });
        assertTrue("the additional info can be typed", editable[0]);
        ws.waitFor("OK enabled", () -> Desk.button(dialog, "OK").isEnabled());
        SwingUtilities.invokeAndWait(() -> Desk.click(Desk.button(dialog, "OK")));
        ws.waitFor("the answer on the contract's row", () -> "Request Accepted".equals(cell(table, 0, "Result")));
        // the stand-in keeps the request as it came (a delivered transfer)
        String kept = new String(java.nio.file.Files.readAllBytes(new File(folder.getRoot(), "gateway/Clearing.ContractTransfers.txt").toPath()));
        assertTrue(kept, kept.contains("GIVEN BY DESK 7"));
        SwingUtilities.invokeAndWait(() -> Desk.click(Desk.button(dialog, "Close")));
    }

    @Test
    public void sendsTheOpenCloseChosenForAContract() throws Exception
    {
        ws.waitFor("the day's contracts", () -> contracts() != null && contracts().getRowCount() == 2);
        JTable contracts = contracts();
        // Open/Close Change on the right-click menu of the day's contract of account type C (502)
        int row502 = Desk.onEdt(() -> "502".equals(cell(contracts, 0, "ContractNumber")) ? 0 : 1);
        AbstractButton change = Workstation.popupItem(contracts, row502, "Open/Close Change");
        SwingUtilities.invokeLater(() -> Desk.click(change));
        ws.waitFor("the open/close change dialog", () -> ws.windowWith("unnamed.RectifyContractsDialog") != null);
        Container dialog = (Container) ws.windowWith("unnamed.RectifyContractsDialog");
        JTable table = (JTable) Desk.find(dialog, JTable.class.getName()).stream()
            .filter(it -> ((JTable) it).getRowCount() == 1 && cell((JTable) it, 0, "RectifyPosition") != null).findFirst().get();
        boolean[] editable = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            for (int c = 0; c < table.getColumnCount(); c++)
                if ("OpenClose".equals(table.getColumnName(c)))
                {
                    editable[0] = table.isCellEditable(0, c);
                    // Close (Open sends the same as no choice), picked in the cell's editor
                    Controls.click(table, 0, c, MouseEvent.BUTTON1, 1);
                    Controls.choose((JComboBox<?>) table.getEditorComponent(), "Close");
                }
        });
        assertTrue("the open/close can be chosen", editable[0]);
        ws.waitFor("OK enabled", () -> Desk.button(dialog, "OK").isEnabled());
        SwingUtilities.invokeAndWait(() -> Desk.click(Desk.button(dialog, "OK")));
        ws.waitFor("the answer on the contract's row", () -> "Request Accepted".equals(cell(table, 0, "Result")));
        // the stand-in keeps the change as it came: Close is OpenClose 2
        String kept = new String(java.nio.file.Files.readAllBytes(new File(folder.getRoot(), "gateway/Clearing.OpenCloseContractChanges.txt").toPath()));
        assertTrue(kept, kept.contains("OpenClose=2;"));
        SwingUtilities.invokeAndWait(() -> Desk.click(Desk.button(dialog, "Close")));
    }

    /** Split on 501's right-click menu; the dialog shown is added to dialog, its parts' table returned. */
    private JTable openSplitDialog(List<JDialog> dialog) throws Exception
    {
        JTable contracts = contracts();
        AbstractButton split = Workstation.popupItem(contracts, row501(contracts), "Split");
        SwingUtilities.invokeLater(() -> Desk.click(split));
        ws.waitFor("the split dialog", () -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && w.getClass().getName().equals("unnamed.SplitContractsDialog"))
                    dialog.add((JDialog) w);
            return !dialog.isEmpty();
        });
        List<JTable> parts = new ArrayList<JTable>();
        for (Component it : Desk.find(dialog.get(0), JTable.class.getName()))
            if (((JTable) it).getRowCount() == 2 && cell((JTable) it, 0, "Quantity") != null)
                parts.add((JTable) it);
        return parts.get(0);
    }

    /**
     * In the split dialog of 501 (4), 1 and 1 typed in the two parts leave 2 and offer a third part; the first part
     * emptied again is taken away, and the rest is the contract's 4 less the 1 of the part left: 3.
     */
    @Test
    public void splitDialogCountsThePartsLeftAfterOneIsEmptied() throws Exception
    {
        ws.waitFor("the day's contracts", () -> contracts() != null && contracts().getRowCount() == 2);
        List<JDialog> dialog = new ArrayList<JDialog>();
        JTable table = openSplitDialog(dialog);
        int c = Desk.onEdt(() -> Controls.column(table, "Quantity"));
        try
        {
            assertEquals("3 parts, 2", Desk.onEdt(() -> {
                Controls.edit(table, 0, c, "1");
                Controls.edit(table, 1, c, "1");
                return table.getRowCount() + " parts, " + Controls.beside(dialog.get(0), "Remaining Total", javax.swing.JLabel.class, 0).getText();
            }));
            assertEquals("2 parts, 3", Desk.onEdt(() -> {
                Controls.edit(table, 0, c, "");
                return table.getRowCount() + " parts, " + Controls.beside(dialog.get(0), "Remaining Total", javax.swing.JLabel.class, 0).getText();
            }));
        }
        finally
        {
            SwingUtilities.invokeAndWait(() -> Desk.click(Desk.button(dialog.get(0), "Cancel")));
        }
    }

    @Test
    public void splitsAContractInTwo() throws Exception
    {
        ws.waitFor("the day's contracts", () -> contracts() != null && contracts().getRowCount() == 2);
        List<JDialog> dialog = new ArrayList<JDialog>();
        JTable table = openSplitDialog(dialog);
        SwingUtilities.invokeAndWait(() -> {
            for (int c = 0; c < table.getColumnCount(); c++)
                if ("Quantity".equals(table.getColumnName(c)))
                    for (int r = 0; r < 2; r++)
                    {
                        // typed into the quantity editor: its end of editing recomputes the remainder
                        Controls.edit(table, r, c, r == 0 ? "1" : "3");
                    }
        });
        for (Component it : Desk.find(dialog.get(0), JButton.class.getName()))
            if ("OK".equals(((JButton) it).getText()))
            {
                ws.waitFor("OK enabled by the parts adding up to the contract", () -> it.isEnabled());
                SwingUtilities.invokeAndWait(() -> Desk.click(((JButton) it)));
            }
        List<JOptionPane> answer = new ArrayList<JOptionPane>();
        ws.waitFor("the tool's answer", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing())
                    for (Component it : Desk.find(w, JOptionPane.class.getName()))
                        answer.add((JOptionPane) it);
            return !answer.isEmpty();
        });
        assertEquals(JOptionPane.INFORMATION_MESSAGE, answer.get(0).getMessageType());
        SwingUtilities.invokeAndWait(() -> Desk.click(Desk.button(SwingUtilities.getWindowAncestor(answer.get(0)), "OK")));
        SwingUtilities.invokeAndWait(() -> Desk.click(Desk.button(dialog.get(0), "Close")));
        // today's Splits tab shows the new contracts, numbered on from the day's highest (502)
        List<String> splits = new ArrayList<String>();
        ws.waitFor("the split in today's Splits tab", () -> {
            splits.clear();
            for (Component it : Desk.find(Desk.find(ws.windowWith(TABS), "unnamed.SplitContractsPanel").get(0), JTable.class.getName()))
                for (int r = 0; "ContractNumber".equals(((JTable) it).getColumnName(0)) && r < ((JTable) it).getRowCount(); r++)
                    splits.add(cell((JTable) it, r, "ContractNumber") + " " + cell((JTable) it, r, "ContractQuantity"));
            Collections.sort(splits);
            return splits.size() == 2;
        });
        assertEquals("[503 1, 504 3]", splits.toString());
    }

    @Test
    public void tabOfAPastDayShowsItsContracts() throws Exception
    {
        Container past = pastDay("Contracts", "ContractsDateViewFactory", "unnamed.ContractsPanel");
        List<String> rows = new ArrayList<String>();
        ws.waitFor("the past day's contracts", () -> {
            rows.clear();
            for (Component it : Desk.find(past, JTable.class.getName()))
                if (((JTable) it).getColumnCount() > 0 && "AbiCode".equals(((JTable) it).getColumnName(0)))
                    for (int r = 0; r < ((JTable) it).getRowCount(); r++)
                        rows.add(cell((JTable) it, r, "AbiCode") + " " + cell((JTable) it, r, "ContractNumber"));
            Collections.sort(rows);
            return rows.size() == 3;
        });
        assertEquals("[01001 401, 02001 402, 02001 403]", rows.toString());
    }

    @Test
    public void tabOfAPastDayShowsItsSplitsOneRowASplit() throws Exception
    {
        // the day before's split request (stubs/gateway/Clearing.SplitContracts.txt): contract 400 into 402 and 403
        Container past = pastDay("Splits", "OwnerDateViewFactory", "unnamed.SplitContractsPanel");
        List<String> splits = new ArrayList<String>();
        ws.waitFor("the past day's splits", () -> {
            splits.clear();
            for (Component it : Desk.find(past, JTable.class.getName()))
                for (int r = 0; "ContractNumber".equals(((JTable) it).getColumnName(0)) && r < ((JTable) it).getRowCount(); r++)
                    splits.add(cell((JTable) it, r, "ContractNumber") + " " + cell((JTable) it, r, "ContractQuantity"));
            Collections.sort(splits);
            return splits.size() == 2;
        });
        assertEquals("[402 1, 403 3]", splits.toString());
    }

    @Test
    public void transfersDeleteTradeCancelsTheDeliveredTransfer() throws Exception
    {
        // the Transfers tab, the delivered transfer's right-click menu: Delete Trade opens its dialog (no export first)
        Desk.onEdt(() -> {
            JTabbedPane pane = (JTabbedPane) Desk.find(Desk.find(ws.windowWith(TABS), TABS).get(0), JTabbedPane.class.getName()).get(0);
            Controls.click(pane, pane.getBoundsAt(pane.indexOfTab("Transfers")));
            return null;
        });
        Component delivered = Desk.find(ws.windowWith(TABS), "unnamed.TransferredTradesPanel").get(0);
        JTable table = (JTable) Desk.find(delivered, JTable.class.getName()).stream()
            .filter(it -> "ReceiverAbiCode".equals(((JTable) it).getColumnName(0))).findFirst().get();
        ws.waitFor("the transfer delivered", () -> row(table, "502") >= 0);
        int row = row(table, "502");
        AbstractButton delete = Workstation.popupItem(table, row, "Delete Trade");
        SwingUtilities.invokeLater(() -> Desk.click(delete));
        ws.waitFor("the delete dialog", () -> ws.windowWith("unnamed.TransferPanel") != null);
        JTable rows = (JTable) Desk.find(ws.windowWith("unnamed.TransferPanel"), JTable.class.getName()).get(0);
        assertEquals("1 502 Delivered", Desk.onEdt(() -> rows.getRowCount() + " " + cell(rows, 0, "ContractNumber")
            + " " + Controls.text(rows, 0, Controls.column(rows, "DeliveredReceived"))));
        // its OK deletes the transfer: the clearing house cancels it (C), and the Transfers tab shows it cancelled
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button((Container) ws.windowWith("unnamed.TransferPanel"), "OK")));
        ws.waitFor("the transfer cancelled", () -> "C".equals(cell(table, row(table, "502"), "TransferState")));
        SwingUtilities.invokeAndWait(() -> Desk.click(Desk.button((Container) ws.windowWith("unnamed.TransferPanel"), "Close")));
    }

    /**
     * Opens the tab's past-day view as a user does: the tab, its add button, the business day before today picked in
     * the calendar; then the DER market, any of the other filters, Refresh. Returns the day's panel.
     */
    static Container pastDay(String tab, String factory, String panel) throws Exception
    {
        Calendar day = Calendar.getInstance();
        do
            day.add(Calendar.DATE, -1);
        while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
        ws.waitFor("the contract transfers window", () -> ws.windowWith(TABS) != null && ws.windowWith(TABS).isShowing());
        Desk.onEdt(() -> {
            JTabbedPane pane = (JTabbedPane) Desk.find(Desk.find(ws.windowWith(TABS), TABS).get(0), JTabbedPane.class.getName()).get(0);
            Controls.click(pane, pane.getBoundsAt(pane.indexOfTab(tab)));
            return null;
        });
        // the tab's add button opens the calendar
        Component days = Desk.find(ws.windowWith(TABS), TABS.replace("ContractTransfersTabs", factory)).get(0);
        for (Component it : Desk.find(days, JButton.class.getName()))
            if ("addTab".equals(it.getName()))
                SwingUtilities.invokeLater(() -> Desk.click(((JButton) it)));
        List<Component> calendar = new ArrayList<Component>();
        ws.waitFor("the calendar", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && "CalendarDialog".equals(w.getName()))
                    calendar.addAll(Desk.find(w, "org.jdesktop.swingx.JXMonthView"));
            return !calendar.isEmpty();
        });
        Desk.onEdt(() -> {
            Controls.day(calendar.get(0), day.getTime());
            return null;
        });
        ws.waitFor("the day's tab", () -> Desk.find(days, panel).size() == 2);
        Container past = (Container) Desk.find(days, panel).get(1);
        Desk.onEdt(() -> {
            List<Component> filters = Desk.find(past, JComboBox.class.getName());
            JComboBox<?> markets = (JComboBox<?>) filters.get(0);
            for (int i = 0; i < markets.getItemCount(); i++)
                if ("DER".equals(markets.getItemAt(i).getClass().getMethod("getId").invoke(markets.getItemAt(i))))
                    Controls.choose(markets, i);
            // any account type, any side
            for (int i = 1; i < filters.size(); i++)
                if (((JComboBox<?>) filters.get(i)).getItemCount() > 0)
                    Controls.choose((JComboBox<?>) filters.get(i), 0);
            Desk.click(Desk.button(past, "Refresh"));
            return null;
        });
        return past;
    }

    static Component contractsPanel()
    {
        return Desk.find(ws.windowWith(TABS), "unnamed.ContractsPanel").get(0);
    }

    static JTable contracts()
    {
        if (ws.windowWith(TABS) == null)
            return null;
        for (Component it : Desk.find(contractsPanel(), JTable.class.getName()))
            if (((JTable) it).getColumnCount() > 0 && "AbiCode".equals(((JTable) it).getColumnName(0)))
                return (JTable) it;
        return null;
    }

    static int row501(JTable contracts) throws Exception
    {
        return Desk.onEdt(() -> {
            int r = 0;
            while (!"501".equals(cell(contracts, r, "ContractNumber")))
                r++;
            return r;
        });
    }

    static int row(JTable table, String contract)
    {
        for (int r = 0; r < table.getRowCount(); r++)
            if (contract.equals(cell(table, r, "ContractNumber")))
                return r;
        return -1;
    }

    static String cell(JTable table, int r, String column)
    {
        for (int c = 0; c < table.getColumnCount(); c++)
            if (column.equals(table.getColumnName(c)))
                return String.valueOf(table.getValueAt(r, c));
        return null;
    }
}

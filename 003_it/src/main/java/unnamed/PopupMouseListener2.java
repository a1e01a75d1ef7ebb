/*
 * Shows the panel's contract popup menu on a popup trigger, first adjusting the table selection
 * and the enabled state of its items. Press, release and click all lead to one method, because
 * which mouse event carries the trigger varies between platforms. The first selected row's
 * contract date and account type decide, for the whole selection, whether give-up, transfer,
 * split, open/close and client code changes are offered. The trade history item is enabled only
 * for a single row.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.util.DateUtil;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

class PopupMouseListener2 extends MouseAdapter {
    final ContractsPanel tablePanel;

    PopupMouseListener2(final ContractsPanel tablePanel) {
        this.tablePanel = tablePanel;
    }

    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            showPopupMenu(e);
        }
    }

    public void mouseClicked(MouseEvent e) {
        if (e.isPopupTrigger()) {
            showPopupMenu(e);
        }
    }

    public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger()) {
            showPopupMenu(e);
        }
    }

    private void showPopupMenu(MouseEvent e) {
        int[] selezionate = tablePanel.myGTable.getSelectedRows();
        // With nothing selected the method returns before showing anything, so a right-click on a
        // table with no selection brings up no menu.
        if (selezionate == null || selezionate.length == 0) {
            return;
        }

        // Today is formatted with the panel's formatter so it can be matched by string equality
        // against ContractDate, which must use the same format.
        String sToday = tablePanel.dateFormat.format(tablePanel.today);


        // rowAtPoint gives -1 when the point lies below the last row, and then the existing
        // selection is kept.
        int rigaSelezionata = tablePanel.myGTable.rowAtPoint(e.getPoint());
        boolean nuovaSelezione = false;

        for (int i = 0; i < selezionate.length; i++) {
            if (selezionate[i] == rigaSelezionata) {
                nuovaSelezione = true;
                break;
            }
        }
        // clicking outside the current selection selects only the clicked row
        if (!nuovaSelezione && rigaSelezionata >= 0) {
            // For example, with rows 2 and 5 selected, a trigger on row 7 leaves the array as {7}
            // and the table selection empty until the loop below re-adds row 7.
            selezionate = new int[]{rigaSelezionata};
            tablePanel.myGTable.clearSelection();
        }

        List celle = new ArrayList();
        for (int i = 0; i < selezionate.length; i++) {
            celle.add(i, tablePanel.myGTable.getRowController().toModelRow(selezionate[i]));
            tablePanel.myGTable.addRowSelectionInterval(selezionate[i], selezionate[i]);
        }

        KeyedTableModel model = tablePanel.myGTable.getModel();
        // Only the first selected row is read here, and its date and account type stand for the
        // whole selection in the checks below.
        Map singola = model.getRow(tablePanel.myGTable.getRowController().toModelRow(selezionate[0]));
        String contractDate = (String) singola.get("ContractDate");
        String accountType = (String) singola.get("AccountType");


        // When the capability is 1 none of the items below are touched, and they keep whatever
        // enabled state they already had.
        if (tablePanel.getToolFrame().getContext().getToolCapability() != 1) {

            // ContractDate is read as eight digits: the year in the first four, the month in the
            // next two and the day in the last two. The month is reduced by one because
            // GregorianCalendar counts months from zero.
            GregorianCalendar gc = new GregorianCalendar(Integer.parseInt(contractDate.substring(0, 4)), Integer.parseInt(contractDate.substring(4, 6)) - 1, Integer.parseInt(contractDate.substring(6, 8)));
            int deltaDay = DateUtil.daysBetween(gc.getTime(), tablePanel.today);

            // Functionality level 2 offers the client code change for any contract date. Otherwise
            // the day gap from DateUtil must lie in 0 to 10, so a gap of 11 or a negative gap
            // disables it.
            if (tablePanel.getToolFrame().getContext().getToolFunctionalityLevel() == 2 || (deltaDay >= 0 && deltaDay <= 10)) {
                tablePanel.multipleClientCodeChangeMenuItem.setEnabled(true);
            } else {
                tablePanel.multipleClientCodeChangeMenuItem.setEnabled(false);
            }
            // Split starts disabled here, and each branch below enables it again only for a single
            // selected row.
            tablePanel.separationMenuItem.setEnabled(false);

            if (contractDate.equals(sToday)) { //MANAGE ITEM MENU FOR CONTRACTS OF THE DAY
                tablePanel.multipleGiveUpMenuItem.setEnabled(true);
                tablePanel.multipleTransferMenuItem.setEnabled(false);
                if (selezionate.length == 1) {
                    tablePanel.separationMenuItem.setEnabled(true);
                } else {
                    tablePanel.separationMenuItem.setEnabled(false);
                }
                // Open/close change is offered only for today's contracts whose account type is
                // exactly "C".
                if (accountType.equals("C")) {
                    tablePanel.multipleOpenCloseChangeMenuItem.setEnabled(true);
                } else {
                    tablePanel.multipleOpenCloseChangeMenuItem.setEnabled(false);
                }
            } else { //MANAGE ITEM MENU FOR CONTRACTS OF DAYS PREVIOUS TO THE PRESENT

                tablePanel.multipleGiveUpMenuItem.setEnabled(false);
                tablePanel.multipleTransferMenuItem.setEnabled(true);

                if (selezionate.length == 1) {
                    tablePanel.separationMenuItem.setEnabled(true);
                } else {
                    tablePanel.separationMenuItem.setEnabled(false);
                }

                tablePanel.multipleOpenCloseChangeMenuItem.setEnabled(false);

            }

            if (deltaDay >= 0 && deltaDay <= 2) {

                if (selezionate.length > 1 && selezionate.length < 9) {

                    Map singola1 = model.getRow(tablePanel.myGTable.getRowController().toModelRow(selezionate[0]));
                    String marketId = (String) singola1.get("MarketId");
                    String isin = (String) singola1.get("ISINCode");
                    String abi = (String) singola1.get("AbiCode");
                    String contractdate = (String) singola1.get("ContractDate");
                    String side = (String) singola1.get("Side");
                    String accTyp = (String) singola1.get("AccountType");
                    String subAcc = (String) singola1.get("SubAccount");
                    String oc = (String) singola1.get("OpenClose");

                    if (marketId == null) marketId = "";
                    if (isin == null) isin = "";
                    if (abi == null) abi = "";
                    if (contractdate == null) contractdate = "";
                    if (side == null) side = "";
                    if (accTyp == null) accTyp = "";
                    if (subAcc == null) subAcc = "";
                    if (oc == null) oc = "";

                    boolean allaVista = true;
                    int j = 1;
                    while (j < selezionate.length && allaVista) {
                        Map singola2 = model.getRow(tablePanel.myGTable.getRowController().toModelRow(selezionate[j]));
                        allaVista = marketId.equals(singola2.get("MarketId")) &&
                                isin.equals(singola2.get("ISINCode")) &&
                                abi.equals(singola2.get("AbiCode")) &&
                                contractdate.equals(singola2.get("ContractDate")) &&
                                side.equals(singola2.get("Side")) &&
                                accTyp.equals(singola2.get("AccountType")) &&
                                subAcc.equals(singola2.get("SubAccount")) &&
                                oc.equals(singola2.get("OpenClose"));
                        j++;
                    }
                }
            }
        }


        // The menu opens at the event's position on the component that received the event. The
        // trade history item is then enabled only when exactly one row is selected.
        tablePanel.multipleSelectionPopupMenu.show((Component) e.getSource(), e.getX(), e.getY());
        tablePanel.multipleTradeHistory.setEnabled((selezionate.length == 1));
    }
}

/*
 * Builds an early-exercise request from the first selected row of the positions table and posts it
 * on the event bus. Values are read from the row map by key, the quantity is derived from the long
 * and short figures, and the other fields are copied across unchanged.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

class EarlyExerciseListener implements ActionListener {

    final PositionsPanel tablePanel;

    EarlyExerciseListener(final PositionsPanel positionsPanel) {
        this.tablePanel = positionsPanel;
    }

    // overrides java.awt.event.ActionListener
    public void actionPerformed(ActionEvent e) {

        // At least one row must be selected: only rowIds[0] is read below, and indexing an empty
        // array throws ArrayIndexOutOfBoundsException.
        int[] rowIds = tablePanel.myGTable.getSelectedRows();

        KeyedTableModel model = tablePanel.myGTable.getModel();
        // The selected index is a view index, and toModelRow converts it before the model lookup.
        Map row = model.getRow(tablePanel.myGTable.getRowController().toModelRow(rowIds[0]));

        String abiCode = (String) row.get("AbiCode");
        String marketId = (String) row.get("MarketId");
        String accountType = (String) row.get("AccountType");
        String isinCode = (String) row.get("ISINCode");
        String subAccount = (String) row.get("SubAccount");
        String currentLong = (String) row.get("CurrentLong");
        String currentShort = (String) row.get("CurrentShort");
        String inTheMoneyAmount = (String) row.get("InTheMoneyAmount");
        String seriesId = (String) row.get("SeriesId");


        // CurrentLong must parse as a long or NumberFormatException is thrown; a missing
        // CurrentShort counts as zero.
        long currentLongL = Long.parseLong(currentLong);
        long currentShortL = 0;
        if (currentShort != null) {
            currentShortL = Long.parseLong(currentShort);
        }

        ExerciseRequest req = new ExerciseRequest("EarlyExerciseRequest");

        req.put("MarketId", marketId);
        req.put("AbiCode", abiCode);
        req.put("AccountType", accountType);
        req.put("ISINCode", isinCode);
        req.put("SeriesId", seriesId);
        req.put("SubAccount", subAccount);
        // The quantity is long minus short, for example CurrentLong "120" and CurrentShort "20"
        // give "100".
        req.put("Quantity", Long.toString(currentLongL - currentShortL));
        req.put("InTheMoneyAmount", inTheMoneyAmount);


        EventBus.post(req);
    }
}

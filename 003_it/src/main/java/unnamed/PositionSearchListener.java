/*
 * Runs the positions search when refresh is pressed. It asks the tool panel to refresh its table,
 * then maps the three filter selections to codes and passes them to applyFilters in a map keyed
 * positionType, accountType and marketId.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import it.brilevik.gatemarket.util.Market;

class PositionSearchListener implements ActionListener {

    final PositionFilterPanel positionPanel;

    PositionSearchListener(final PositionFilterPanel positionPanel) {
        this.positionPanel = positionPanel;
    }

    public void actionPerformed(ActionEvent e) {

        positionPanel.toolPanel.refreshTable();
        String accType = "P";

        // The HOUSE text gives "P" and any other selection gives "C". A null selection would throw
        // here, but refresh is enabled only when all three boxes have one.
        if (positionPanel.accTypeComboBox.getSelectedItem().equals(ResourceBundleRegistry.getString(positionPanel.toolPanel.getToolFrame().getContext().getToolUnit().getToolId(), "HOUSE")))
            accType = "P";
        else
            accType = "C";

        String typePos = "O";

        // The ordinary text gives "O", the fail text "F", and anything else "U". The filter panel
        // offers only the ordinary entry.
        if (positionPanel.typePosComboBox.getSelectedItem().equals(ResourceBundleRegistry.getString(positionPanel.toolPanel.getToolFrame().getContext().getToolUnit().getToolId(), "POSITION_PANEL_ORDINARY_POSTYPE")))
            typePos = "O";
        else if (positionPanel.typePosComboBox.getSelectedItem().equals(ResourceBundleRegistry.getString(positionPanel.toolPanel.getToolFrame().getContext().getToolUnit().getToolId(), "POSITION_PANEL_FAIL_POSTYPE")))
            typePos = "F";
        else
            typePos = "U";

        Map filterMap = new HashMap(3);
        filterMap.put("positionType", typePos);
        filterMap.put("accountType", accType);
        // This is the same Market-or-String handling as getMarketId on the panel.
        if (positionPanel.marketIdComboBox.getSelectedItem() instanceof Market) {
            filterMap.put("marketId", ((Market) positionPanel.marketIdComboBox.getSelectedItem()).getId());
        }
        else {
            filterMap.put("marketId", (String)positionPanel.marketIdComboBox.getSelectedItem());
        }
        // For example, house plus ordinary gives accountType "P" and positionType "O".
        positionPanel.toolPanel.applyFilters(filterMap);
    }

}

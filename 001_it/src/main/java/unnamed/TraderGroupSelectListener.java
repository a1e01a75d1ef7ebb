/*
 * On any action, looks up the TraderGroup behind the selected row of the trader groups table and
 * passes it to the owner's selectTraderGroup. The view row is converted to a row key first because
 * traderGroupsTableSgmModel is read by key and the "_TraderGroup" column name.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TraderGroupSelectListener implements ActionListener {

    final TraderGroupViews traderGroupViews;

    TraderGroupSelectListener(TraderGroupViews traderGroupViews) {
        this.traderGroupViews = traderGroupViews;
    }

    public void actionPerformed(ActionEvent e) {
        int i = this.traderGroupViews.traderGroupsTable.getSelectedRow();
        Object rowKey =
            this.traderGroupViews.traderGroupsTable.getRowController().convertRowViewToRowKey(
                i);
        TraderGroup traderGroup =
            (TraderGroup) this.traderGroupViews.traderGroupsTableSgmModel.getValueAt(
                rowKey,
                "_TraderGroup");
        this.traderGroupViews.owner.selectTraderGroup(traderGroup);
    }
}

package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TraderGroupSelectListener implements ActionListener {

    final TraderGroupViews this$0;

    TraderGroupSelectListener(TraderGroupViews traderGroupViews) {
        this.this$0 = traderGroupViews;
    }

    /**
     * Converts the selected view row to a row key before reading the "_TraderGroup" value, so the
     * lookup follows the model rather than the display order.
     */
    public void actionPerformed(ActionEvent actionevent) {
        int i = this.this$0.traderGroupsTable.getSelectedRow();
        Object obj =
            this.this$0.traderGroupsTable.getRowController().convertRowViewToRowKey(
                i);
        TraderGroup traderGroup =
            (TraderGroup) this.this$0.traderGroupsTableSgmModel.getValueAt(
                obj,
                "_TraderGroup");
        this.this$0.owner.selectTraderGroup(traderGroup);
    }
}

/*
 * Moves every hidden item into the visible list, keeping their order, before the selected visible
 * row or at the front if none, then reselects that visible row.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveAllListener implements ActionListener {
    final DualListPanel adaptee;

    RemoveAllListener(DualListPanel adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int visibleListIndex=adaptee.visibleList.getSelectedIndex();
        // -2: all rows
        adaptee.transferItems(adaptee.hiddenListModel, adaptee.visibleListModel, -2, visibleListIndex);
        adaptee.select(visibleListIndex, -2);
    }
}

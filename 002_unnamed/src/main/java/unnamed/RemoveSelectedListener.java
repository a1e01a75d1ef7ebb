/*
 * Moves the selected visible item into the hidden list before the selected hidden row, or to the
 * front if none, then reselects rows at the same indices, clamped to each list's end.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveSelectedListener implements ActionListener {
    final DualListPanel adaptee;

    RemoveSelectedListener(DualListPanel adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int visibleListIndex=adaptee.visibleList.getSelectedIndex();
        int hiddenListIndex=adaptee.hiddenList.getSelectedIndex();
        
        // Nothing moves when no visible row is selected, since transferItems returns on a source
        // index of -1.
        adaptee.transferItems(adaptee.visibleListModel,adaptee.hiddenListModel, visibleListIndex, hiddenListIndex);
        adaptee.select(visibleListIndex, hiddenListIndex);
        
    }
}

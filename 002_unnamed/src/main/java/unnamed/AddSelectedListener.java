/*
 * Moves the selected hidden item into the visible list before the selected visible row, or to the
 * front if none, then reselects rows at the same indices in both lists.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddSelectedListener implements ActionListener {
    final DualListPanel adaptee;

    AddSelectedListener(DualListPanel adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int visibleListIndex=adaptee.visibleList.getSelectedIndex();
        int hiddenListIndex=adaptee.hiddenList.getSelectedIndex();
        
        // Nothing moves when no hidden row is selected, since transferItems returns on a source
        // index of -1.
        adaptee.transferItems(adaptee.hiddenListModel,adaptee.visibleListModel,hiddenListIndex,visibleListIndex);
        adaptee.select(visibleListIndex, hiddenListIndex);
    }
}

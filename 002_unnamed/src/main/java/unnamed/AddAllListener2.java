/*
 * Moves every visible item into the hidden list, keeping their order, before the selected hidden
 * row or at the front if none, then reselects in the hidden list only.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddAllListener2 implements ActionListener {
    final DualListPanel adaptee;

    AddAllListener2(DualListPanel adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int hiddenListIndex=adaptee.hiddenList.getSelectedIndex();
        
        // -2: all rows
        adaptee.transferItems(adaptee.visibleListModel,adaptee.hiddenListModel,-2,hiddenListIndex);
        adaptee.select(-2, hiddenListIndex);
    }
}

/*
 * Action listener that asks the instrument group panel to remove its selected groups each time its
 * source fires. The event itself is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveGroupsListener implements ActionListener {
    final InstrumentGroupPanel dialog;

    RemoveGroupsListener(InstrumentGroupPanel instrumentGroupPanel) {
        this.dialog = instrumentGroupPanel;
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent actionEvent) {
        this.dialog.removeSelectedGroups();
    }
}

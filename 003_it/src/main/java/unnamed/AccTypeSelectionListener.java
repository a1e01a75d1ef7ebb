/*
 * Keeps the filter panel's refresh button enabled only while isFormComplete holds, checking again
 * each time the account type combo box fires an action.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AccTypeSelectionListener implements ActionListener {

    final GiveUpFilterPanel2 panel;

    AccTypeSelectionListener(final GiveUpFilterPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        this.panel.refreshButton.setEnabled(this.panel.isFormComplete());
    }

}

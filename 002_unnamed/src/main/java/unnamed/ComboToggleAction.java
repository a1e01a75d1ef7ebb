/*
 * An action tied to one combo box. If the combo's popup is open, firing it only hides the popup;
 * if the popup is closed, it calls handleOk on the owning TradeReportPanel. The same trigger thus
 * first closes the list and submits on the next use.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

class ComboToggleAction extends AbstractAction {
    final TradeReportPanel owner;
    final JComboBox combo;

    ComboToggleAction(TradeReportPanel owner, String action, JComboBox comboBox) {
         super(action);
         this.owner = owner;
         this.combo = comboBox;
    }
    @Override
    public void actionPerformed(ActionEvent event) {
       if (combo.isPopupVisible()) {
           combo.hidePopup();
       } else {
           owner.handleOk();
       }
    }
}

/*
 * Saves the edit panel when OK is pressed. It turns the widget states back into the single-letter
 * codes the constructor accepted and marks unchanged dates. It then calls changeTakeUpParameters
 * on the tool and closes the owner dialog.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.automaticgiveup.AutomaticGiveUpTool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

class OkActionListener2 implements ActionListener {

    final String marketId;
    final GiveUpEditPanel2 panel;

    OkActionListener2(final GiveUpEditPanel2 panel, final String marketId) {
    this.panel = panel;
        this.marketId = marketId;
  }

  @Override
  public void actionPerformed(final ActionEvent event) {
    String accType, openClose;
    // Only the exact HOUSE label maps to P; the CLIENT label maps to C.
    if (this.panel.accTypeComboBox.getSelectedItem().equals(ResourceBundleRegistry.getString(this.panel.tool
            .getToolUnit()
            .getToolId(),"HOUSE"))) {
      accType = "P";
    }
    else {
      accType = "C";
    }
    // The third, assigned button maps to T, whatever code the panel was opened with.
    if (this.panel.oButton.isSelected()) {
      openClose = "O";
    }
    else if (this.panel.cButton.isSelected()) {
      openClose = "C";
    }
    else {
      openClose = "T";
    }
    String actDate = null;
    String inactDate = null;
    Date date = null;
    date = this.panel.actDateField.getDate();
    // The panel's yyyyMMdd formatter makes the result comparable to origActDate. An original of
    // 00000000 never matches, so a prefilled default date is sent as a real date.
    actDate = this.panel.formatter.format(date);
    // unchanged dates are sent as "0"
    if (this.panel.origActDate.equals(actDate)) {

      actDate = "0";
    }
    // An unticked box sends 0 whatever the picker shows, so the default inactivation date is saved
    // only if the user ticks the box.
    if (this.panel.inactDateCheckBox.isSelected()) {
      date = this.panel.inactDateField.getDate();
      inactDate = this.panel.formatter.format(date);
      if (this.panel.origInactDate.equals(inactDate)) {
        inactDate = "0";
      }
    }
    else {
      inactDate = "0";
    }
    String pDescCode = this.panel.descCodeTextField.getText();
    // The call below takes receiver and deliverer from the panel's stored fields and passes fixed
    // trailing arguments 0 and false.
    final String taSel = this.panel.assignedByTrader.isSelected() ? "Y" : "N";
    ((AutomaticGiveUpTool) this.panel.tool).changeTakeUpParameters(this.marketId,
                                                                   this.panel.receiverAbiCode,
                                                                   this.panel.deliverAbiCode,
                                                                   accType,
                                                                   this.panel.cliCodeTextField.getText(),
                                                                   this.panel.addInfoTextField.getText(),
                                                                   openClose,
                                                                   pDescCode,
                                                                   actDate,
                                                                   inactDate,
                                                                   taSel,
                                                                   0, false);
    // Runs only if the call returns normally; an exception leaves the dialog open.
    this.panel.owner.closeDialog();
  }

}

/*
 * Handles the yes/no answer to the force-update warning raised when a configuration submit fails
 * with a coded error. Yes, option 0, rebuilds the properties from the open dialog, puts back the
 * approval user name and password captured from the failed submit, and resubmits with the
 * update-anyway flag set. Any other answer, closing the pane included, calls onConfirm(false) on
 * the dialog. Only VALUE_PROPERTY changes with a set value are acted on.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bookconfigurationservicetool.frame;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Properties;

import javax.swing.JOptionPane;

class ForceUpdateListener implements PropertyChangeListener {

  final BookConfigurationServiceFrame frame;

  final String apprUserName;

  final String apprPassword;

  ForceUpdateListener(BookConfigurationServiceFrame frame2,
      String apprUserName, String apprPassword) {
    super();
    this.frame = frame2;
    this.apprUserName = apprUserName;
    this.apprPassword = apprPassword;
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {

    if (!evt.getPropertyName().equals(JOptionPane.VALUE_PROPERTY)) {
      return;
    }

    if ((evt.getNewValue() != null)
        && (evt.getNewValue() != JOptionPane.UNINITIALIZED_VALUE)) {
      Integer confirm = (Integer) evt.getNewValue();

      boolean yesSelected = confirm.intValue() == 0;
      if (yesSelected) {
        // Relies on the dialog still being open, which onSubmitNotify checks before showing this
        // warning.
        Properties newProperties = this.frame.bookConfigurationDialog.buildProperties();
        newProperties.setProperty("ApprUserName",
            apprUserName);
        newProperties.setProperty("ApprPwd",
            apprPassword);
        this.frame.submitConfiguration(newProperties, true);
      }
      else {
        this.frame.bookConfigurationDialog.onConfirm(false);
      }
    }
  }
}

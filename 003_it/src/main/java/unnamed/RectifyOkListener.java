/*
 * OK button handler for the rectify panel. It checks that the volume text parses as a long, sets
 * the panel's accType code from the account combo box and closes the owning dialog. If the volume
 * does not parse, it shows an error message and leaves the dialog open.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class RectifyOkListener implements ActionListener {

    final RectifyPanel2 rectifyPanel;

    RectifyOkListener(final RectifyPanel2 rectifyPanel) {
        this.rectifyPanel = rectifyPanel;
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        try {

            // An empty field also fails to parse, which is why the message below is the
            // empty-volume text.
            Long vol = Long.valueOf(Long.parseLong(rectifyPanel.volTextField.getText()));


            String subAcc = rectifyPanel.subAccountTextField.getText();
            // HOUSE maps to "P" and anything else to "C", the same codes the constructor uses to
            // preselect the combo box.
            if (ResourceBundleRegistry.getString(rectifyPanel.tool.getToolUnit().getToolId(), "HOUSE").equals(rectifyPanel.accTypeComboBox.getSelectedItem()))
                rectifyPanel.accType = "P";
            else
                rectifyPanel.accType = "C";

            boolean long_short = false;
            if (rectifyPanel.raiseRadioButton.isSelected()) {
                long_short = true;
            }
            rectifyPanel.owner.closeAndEnableOwner();


        } catch (NumberFormatException ive) {
            // The message is parented on the owning dialog, and nothing is closed on this path.
            JOptionPane.showMessageDialog(rectifyPanel.owner, ResourceBundleRegistry.getString(rectifyPanel.tool.getToolUnit().getToolId(), "EMPTY_VOLUME_FIELD_MESSAGE"),
                    ResourceBundleRegistry.getString(rectifyPanel.tool.getToolUnit().getToolId(), "ERROR"), JOptionPane.ERROR_MESSAGE);
        }
    }
}

/*
 * Turns the entry form's state into the codes taken by
 * AutomaticGiveUpTool.submitGiveOutParameters, submits them and closes the owning dialog. Radio
 * buttons and the share box become single letters, the receiver id comes from the selected
 * ItemColumnValue, and the date goes through the panel's formatter.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.automaticgiveup.AutomaticGiveUpTool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

class InsertActionListener implements ActionListener {
    final GiveUpEntryPanel panel;

    InsertActionListener(GiveUpEntryPanel aPanel) {
        panel = aPanel;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {

        String accountCategory;
        String rectPos;
        Date dateToFormat;
        String dateToWrite;
        String shareWithReceiver;

        // Always 0 from this form; it is passed as the affirm-all argument.
        int affirmAll = 0;

        if (panel.hRadioButton.isSelected()) {
            accountCategory = "P";
        } else {
            accountCategory = "C";
        }

        if (panel.yRectPosRadioButton.isSelected()) {
            rectPos = "Y";
        } else {
            rectPos = "N";
        }

        // The receiver combo's selection must be an ItemColumnValue; any other selection,
        // including null, throws here before anything is submitted.
        String abi = ((ItemColumnValue) (panel.abiComboBox.getSelectedItem())).getItem().getId();

        dateToFormat = panel.actDateField.getDate();
        dateToWrite = panel.formatter.format(dateToFormat);

        if (panel.shareWithReceiver.isSelected()) {
            shareWithReceiver = "Y";
        } else {
            shareWithReceiver = "N";
        }

        ((AutomaticGiveUpTool) panel.tool).submitGiveOutParameters(
                panel.getMarketId(), (String) (panel.deliverAbiComboBox.getSelectedItem()), accountCategory, panel.cliCodeTextField.getText(), abi, rectPos, panel.descCodeTextField.getText(), dateToWrite, shareWithReceiver, affirmAll, false);

        // Closing comes after the submit call, so an exception there leaves the dialog open.
        panel.owner.closeDialog();

    }
}

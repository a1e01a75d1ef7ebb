/*
 * Turns the input panel's current selections into one take-up submission. Radio choices become
 * single-letter codes, the checkbox becomes "Y" or "N", and the activation date goes through the
 * panel's formatter. Everything is passed to the tool's submitTakeUpParameters, and then the owner
 * dialog is closed.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.automaticgiveup.AutomaticGiveUpTool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JCheckBox;

class InsertActionListener2 implements ActionListener {

	final GiveUpInputPanel panel;
	final JCheckBox box;

	InsertActionListener2(GiveUpInputPanel panel, JCheckBox box) {
		this.panel = panel;
		this.box = box;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {

		// The "P" default is always overwritten below; "C" is chosen whenever the first account
		// button is not selected.
		String accountType = "P";
		String openClose = null;

		if (panel.hRadioButton.isSelected())
			accountType = "P";
		else accountType = "C";

		// When neither open nor close is selected, as with the assigned button, the code is "T".
		if (panel.oButton.isSelected())
			openClose = "O";
		else if (panel.cButton.isSelected())
			openClose = "C";
		else
			openClose = "T";

		// submit take up parameters to data store
		ItemColumnValue entry = (ItemColumnValue) panel.abiComboBox
				.getSelectedItem();
		// The delivering ABI is the id of the item behind the selected code entry.
		String abi = entry.getItem().getId();
		
		String assigned = "N";
		if(box.isSelected())
			assigned = "Y";

		Date act = panel.actDateField.getDate();
		String actDate = panel.formatter.format(act);
		((AutomaticGiveUpTool) panel.tool).submitTakeUpParameters(panel
				.getMarketId(), abi,// MEMBER
				(String) panel.receiverAbiComboBox.getSelectedItem(), accountType,
				panel.cliCodeTextField.getText(), panel.addInfoTextField
						.getText(), openClose, panel.descCodeTextField.getText(), actDate, assigned, 0, false);
		panel.owner.closeDialog();
	}
}

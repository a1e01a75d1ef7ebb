/*
 * Action listener that disposes the dialog it was built with, on every action event it receives.
 */
package it.brilevik.gatemarket.clearing.tools.contracttransfers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogListener implements ActionListener {
	
	final ContractTransfersDialog dialog;
	CloseDialogListener(ContractTransfersDialog d){
		dialog = d;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		dialog.dispose(); 
	}
	
}

package it.brilevik.gatemarket.clearing.tools.depositedguarantees;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.List;
import java.util.Map;

import unnamed.BaseDialog;
import unnamed.ToolWindow;

/*
 * Lo scopo di questa classe e' quello di mostrare la parte grafica per modificare le deroghe e permettere
 * di popolare i dati nella tabella di DepositedGuaranteesPanel2
 */
public class ModifyBulkDepositDialog extends BaseDialog {
	
	public ModifyBulkDepositDialog(Frame parent, 
			String title, boolean modal, ToolWindow mainFrame) {
		super(parent, title, modal);

		// This check runs inside the constructor, so the child panel is created for every new
		// dialog.
		if (multipleSelectionDialogPanel==null) {
			multipleSelectionDialogPanel = 
				new DepositedGuaranteesPanel2(mainFrame, this);
		}
		
		getContentPane().add(multipleSelectionDialogPanel);

		pack();
	}

	public void setEntries(
			List<Map<String, Object>> entriesMaps,
			List<String> subAccountsList) {
		// A fixed size is set on each call, overriding the size chosen by pack.
		setSize(new Dimension(860,300));
		((DepositedGuaranteesPanel2)multipleSelectionDialogPanel)
		.populateRows(entriesMaps, subAccountsList);

	}

	/**
	 * Sends the result of one bulk update to the child panel; isLastLine marks the last row of the
	 * batch.
	 */
	public void setOptions(boolean result, String errorMessage, int differentResults, boolean isLastLine) {
		((DepositedGuaranteesPanel2)multipleSelectionDialogPanel)
		.setResult(result, errorMessage, differentResults, isLastLine);

	}

}

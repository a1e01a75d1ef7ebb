/*
 * Listener that opens the contract-transfers frame by calling showFrame on its tool, whatever the
 * event.
 */
package it.brilevik.gatemarket.clearing.tools.contracttransfers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolActionListener implements ActionListener {

	final ContractTransfersTool tool;

	ToolActionListener(ContractTransfersTool tool) {
		this.tool = tool;
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		tool.showFrame();
	}

}

/*
 * Swing action listener that calls openRemoveSingleOrder on its supervision tool and then makes
 * the returned component visible.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveSingleOrderActionListener implements ActionListener {
	final CompanySupervisionTool companyTool;
	
	RemoveSingleOrderActionListener(CompanySupervisionTool companySupervisionTool) {
		this.companyTool = companySupervisionTool;
	}

	public void actionPerformed(ActionEvent e) {
		companyTool.openRemoveSingleOrder(e).setVisible(true);
	}
};

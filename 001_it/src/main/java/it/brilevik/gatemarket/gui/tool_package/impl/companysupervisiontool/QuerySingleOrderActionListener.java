/*
 * Swing action listener that passes every action event, unchanged, to openQuerySingleOrder on the
 * supervision tool it was built with.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QuerySingleOrderActionListener implements ActionListener {
	final CompanySupervisionTool companyTool;
	
	QuerySingleOrderActionListener(CompanySupervisionTool companySupervisionTool) {
		this.companyTool = companySupervisionTool;
	}

	public void actionPerformed(ActionEvent e) {
		companyTool.openQuerySingleOrder(e);
	}
};

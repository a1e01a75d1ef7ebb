/*
 * Routes limit actions from the what-if screen. Add, modify and delete go to the margins tool
 * frame from RiskMarginsTool.getFrame2(). When that returns null, a warning dialog over the
 * what-if frame's window takes the place of the action. Select and node-removed events go straight
 * back to the what-if frame.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.whatif;

import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.LimitActionHandler;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.margin.RiskMarginsTool;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.margin.RiskMarginsToolFrame;

import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

class WhatIfMarginsCallback implements LimitActionHandler {

	final RiskWhatIfFrame frame;

	WhatIfMarginsCallback(RiskWhatIfFrame frame) {
		this.frame = frame;
	}

	@Override
	public void onAdd() {
		// Looked up on every call rather than cached, so the current margins frame, or its
		// absence, is always used.
		RiskMarginsToolFrame RiskMarginsToolFrame2 = RiskMarginsTool.getFrame2();
		if (RiskMarginsToolFrame2 != null)
			RiskMarginsToolFrame2.onAdd();
		else {
			// The parent comes from getWindowAncestor of the what-if frame, so the warning is
			// placed over that frame's window.
			JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(frame), "Risk Margin Tool not available!",
					"Risk Margin", JOptionPane.WARNING_MESSAGE);
		}

	}

	@Override
	public void onModify(Map rowData) {
		RiskMarginsToolFrame RiskMarginsToolFrame2 = RiskMarginsTool.getFrame2();
		if (RiskMarginsToolFrame2 != null)
			RiskMarginsToolFrame2.onModify(rowData);
		else {
			JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(frame), "Risk Margin Tool not available!",
					"Risk Margin", JOptionPane.WARNING_MESSAGE);
		}
	}

	@Override
	public void onDelete(Map rowData) {
		RiskMarginsToolFrame RiskMarginsToolFrame2 = RiskMarginsTool.getFrame2();
		if (RiskMarginsToolFrame2 != null)
			RiskMarginsToolFrame2.onDelete(rowData);
		else {
			JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(frame), "Risk Margin Tool not available!",
					"Risk Margin", JOptionPane.WARNING_MESSAGE);
		}
	}

	@Override
	public void onSelect(Map rowData) {
		frame.onSelect(rowData);
	}

	@Override
	public void onNodeRemoved(String tabName) {
		frame.onNodeRemoved(tabName);
	}

}

/*
 * Keeps each tab panel's selected flag in step with the tabbed pane. On every change it walks all
 * tabs and marks only the tab at the selected index.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.toolframe;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import unnamed.ReportingTabPanel;

class TabChangeListener implements ChangeListener {
	final TransactionReportingFrame this$0;
	
	TabChangeListener(TransactionReportingFrame _pthis){
		this$0 = _pthis;
	}
	
	@Override
	public void stateChanged(ChangeEvent e) {
		JTabbedPane sourceTabbedPane = (JTabbedPane) e.getSource();
		int index = sourceTabbedPane.getSelectedIndex();
		int iMax = sourceTabbedPane.getTabCount();
		for (int i =0;i<iMax;i++){
			// Every tab component must be a ReportingTabPanel, or this cast throws.
			ReportingTabPanel panel = (ReportingTabPanel) sourceTabbedPane.getComponentAt(i);
			// With no selection the index is -1, so every panel is cleared.
			panel.setTabSelected(i==index);
		}
	}
}

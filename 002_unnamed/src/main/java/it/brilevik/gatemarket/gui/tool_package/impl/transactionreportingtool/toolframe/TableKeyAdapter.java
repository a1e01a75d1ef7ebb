/*
 * On each tab change, marks only the selected tab's MemberView as selected and all other views as
 * unselected.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import unnamed.MemberView;

class TableKeyAdapter implements ChangeListener {

	final TransactionReportingFrame frame;

	TableKeyAdapter(TransactionReportingFrame frame) {
		this.frame = frame;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		JTabbedPane tabbedPane = (JTabbedPane) e.getSource();
		int selectedIndex = tabbedPane.getSelectedIndex();
		int compCount = tabbedPane.getTabCount();

		for (int i = 0; i < compCount; i++) {

			// Every tab component must be a MemberView or the cast throws. With no selection the
			// index is -1, so every view is deselected.
			MemberView view = (MemberView) tabbedPane.getComponentAt(i);
			view.setSelected(i == selectedIndex);
		}
	}
}

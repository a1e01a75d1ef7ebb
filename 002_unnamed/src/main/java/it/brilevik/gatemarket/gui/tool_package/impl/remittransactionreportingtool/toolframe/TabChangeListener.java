/*
 * On each tab change, marks the selected member panel as selected and every other panel as
 * unselected.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.toolframe;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import unnamed.RemitMemberPanel;

class TabChangeListener implements ChangeListener
{
	final TransactionReportingFrame frame;
	
	TabChangeListener(TransactionReportingFrame frame)
	{
		this.frame = frame;
	}
	
	@Override
	public void stateChanged(ChangeEvent e)
	{
		JTabbedPane jTabbedPane = (JTabbedPane)e.getSource();
		int i = jTabbedPane.getSelectedIndex();
		
		int count = jTabbedPane.getTabCount();
		for(int k = 0; k < count; k++)
		{
			// Every tab component is cast to RemitMemberPanel. When nothing is selected the index
			// is -1, so every panel is deselected.
			RemitMemberPanel mmpView = (RemitMemberPanel)jTabbedPane.getComponentAt(k);
			mmpView.setSelected(k==i);
		}
	}
}

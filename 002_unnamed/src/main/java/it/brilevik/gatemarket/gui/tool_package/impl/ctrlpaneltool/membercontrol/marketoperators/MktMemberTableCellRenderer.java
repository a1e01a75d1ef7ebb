package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.membercontrol.marketoperators;

import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelConstants;

/**
 * Market operators cells at member level: the member status cell is coloured like the operator's.
 */
public class MktMemberTableCellRenderer extends MktOperatorsTableCellRenderer
{
	@Override
	protected boolean isStatusColumn(String columnName)
	{
		return super.isStatusColumn(columnName) || CtrlPanelConstants.memberStatusLabel.equals(columnName);
	}
}

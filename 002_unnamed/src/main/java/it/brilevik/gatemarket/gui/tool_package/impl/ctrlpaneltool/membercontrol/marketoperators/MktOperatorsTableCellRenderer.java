package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.membercontrol.marketoperators;

import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelConstants;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.AbstractLabelTreeTableCellRenderer;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeRowData;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Market operators cells at user level: the operator status cell is coloured by its status.
 */
public class MktOperatorsTableCellRenderer extends AbstractLabelTreeTableCellRenderer
{
	private static final Color grayColor = new Color(192, 192, 192);

	@Override
	protected Color getBackgroundColor(JTable table, TreeRowData rowData, DefaultMutableTreeNode node, boolean isSelected, boolean hasFocus, int row, int column)
	{
		return isSelected ? table.getSelectionBackground() : Color.WHITE;
	}

	@Override
	protected Color getForegroundColor(JTable table, TreeRowData rowData, DefaultMutableTreeNode node, boolean isSelected, boolean hasFocus, int row, int column)
	{
		return Color.BLACK;
	}

	@Override
	protected void customizeRow(JTable table, TreeRowData rowData, DefaultMutableTreeNode node, boolean isSelected, boolean hasFocus, int row, int column)
	{
		String columnName = table.getModel().getColumnName(column);
		if (rowData == null || !isStatusColumn(columnName))
		{
			setHorizontalAlignment(JLabel.LEFT);
			return;
		}
		setHorizontalAlignment(JLabel.CENTER);
		Object status = rowData.get(columnName);
		if (CtrlPanelConstants.active.equals(status)) setBackground(Color.GREEN);
		else if (CtrlPanelConstants.error.equals(status)) setBackground(Color.RED);
		else if (CtrlPanelConstants.waitingForResponse.equals(status)) setBackground(Color.YELLOW);
		else if (status != null) setBackground(grayColor);
	}

	protected boolean isStatusColumn(String columnName)
	{
		return CtrlPanelConstants.operatorStatusLabel.equals(columnName);
	}
}

/*
 * Draws each column list row with this one reused check box. Colors follow the selection, and the
 * check icon follows the item's locked flag. Text color, height and border depend on the row and
 * on which list is drawing it.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

public class CheckBoxCellRenderer extends JCheckBox implements ListCellRenderer {
   
    final ColumnList columnList;
	protected CheckBoxCellRenderer(ColumnList columnList) {
		super();
        this.columnList = columnList;
	}
	@Override
	public Component getListCellRendererComponent(JList list, Object value, 
			int index, boolean isSelected, boolean hasFocus) {

		setOpaque(isSelected);
		setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
		setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
		
		setEnabled(list.isEnabled());
		setFont(ColumnListsPanel.font);
		setFocusPainted(false);
		setText(value == null ?  "" : value.toString());

		boolean isLocked = ((ColumnListModel)list.getModel()).isLockedAt(index);
		// isSelectable is the inverse of columnList.isSelectableAt, and it decides below whether
		// the text color is overridden.
		boolean isSelectable = !columnList.isSelectableAt(index);
		
		Dimension d = getPreferredSize();
		boolean showPlacement = !((ColumnListModel)list.getModel()).isVisibleAt(index);

		Dimension d2;
		// In the hidden list, rows whose model item is not visible collapse to zero height and
		// take no space. Every other row is 20 pixels high.
		if (showPlacement && list == columnList.panel.hiddenList) {
			d2 = new Dimension(d.width, 0);
		} else {
			d2 = new Dimension(d.width, 20);
		}
		setPreferredSize(d2);
		setMaximumSize(d2);
		setMinimumSize(d2);

		setSelected(isLocked);

		// When columnList.isSelectableAt is true, not-visible rows get the look-and-feel color
		// "Blue" and visible rows get "Red". Otherwise the selection colors set above stay.
		if (isSelectable)
			;
		else if (showPlacement)
			setForeground(UIManager.getColor("Blue"));
		else 
			setForeground(UIManager.getColor("Red"));
		
		
		setIcon(isLocked ? Constants.CHECKED_ICON : Constants.UNCHECKED_ICON);		

		// Only in the visible list: row lastLockedIndex gets lockBorder, row 0 gets noLockedBorder
		// when nothing is locked (-1), and other rows get an empty border.
		if (list == columnList.panel.visibleList) { 
			setBorderPainted(true);
			if (index == columnList.panel.lastLockedIndex) 
				setBorder(ColumnListsPanel.lockBorder);
			else if (index == 0 && columnList.panel.lastLockedIndex == -1) 
				setBorder(ColumnListsPanel.noLockedBorder);
			else 
				setBorder(ColumnListsPanel.emptyBorder);
		}
		return this;
	}
}

package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renders a list item as a check box whose state and icon show whether
 * the item is locked.  In the visible list a red line marks the end of
 * the locked section.
 */
public class CheckBoxCellRenderer2 extends JCheckBox implements ListCellRenderer
{
    final LockableList lockableList;

    protected CheckBoxCellRenderer2(LockableList list)
    {
        super();
        lockableList = list;
    }

    @Override
    public Component getListCellRendererComponent(
        JList list, Object value,
        int index, boolean isSelected, boolean hasFocus)
    {
        // Set the selected item background.
        this.setBackground(
            isSelected ? list.getSelectionBackground() : list.getBackground());
        this.setForeground(
            isSelected ? list.getSelectionForeground() : list.getForeground());
        this.setEnabled(list.isEnabled());
        this.setFont(DualListPanel2.font);
        this.setFocusPainted(false);
        this.setText(value == null ? "" : value.toString());

        boolean isSelectedIndex = lockableList.isSelectedIndex(index);
        // isMovableAt returns the fixed-position flag, so this is false for fixed items, which get
        // red text.
        boolean isMovable = !lockableList.isMovable(index);
        // The check box shows the lock state, not the list selection.
        this.setSelected(isSelectedIndex);
        if (!isMovable)
        {
            // Fixed-position items are written in red.
            this.setForeground(Color.RED);
        }
        this.setIcon(isSelectedIndex ? Constants.enabledLockIcon:Constants.enabledLockOpenIcon);

        // Section borders are only drawn in the visible list, which owns lastLockedIndex.
        if (list == lockableList.dualListPanel.visibleList)
        {
            this.setBorderPainted(true);
            if (index == lockableList.dualListPanel.lastLockedIndex)
            {
                // Last locked index
                this.setBorder(DualListPanel2.lockBorder);
            }
            // Nothing is locked: mark the top of the first item.
            else if (index == 0 && lockableList.dualListPanel.lastLockedIndex == -1)
            {
                this.setBorder(DualListPanel2.noLockedBorder);
            }
            else
            {
                this.setBorder(DualListPanel2.emptyBorder);
            }
        }
        return this;
    }
}

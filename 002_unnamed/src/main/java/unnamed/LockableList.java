/*
 * Wraps an ElementListModel in a single-selection JList drawn by CheckBoxCellRenderer2, and sends
 * lock reads and writes to the model. Every model call casts, so the list model must be an
 * ElementListModel.
 */
package unnamed;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

/**
 * JList over an ElementListModel whose items can be locked.
 * isSelectedIndex reports the lock state of an item.
 */
class LockableList extends JList
{
    final LockableListPanel dualListPanel;

    public LockableList(LockableListPanel fieldExposer, ListModel listModel)
    {
        super(listModel);
        dualListPanel = fieldExposer;
        init();
    }

    protected void init()
    {
        setCellRenderer(new CheckBoxCellRenderer2(this));
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    /**
     * Returns the item's lock flag rather than the JList selection, so any caller asking about
     * selection gets the lock state.
     */
    @Override
    public boolean isSelectedIndex(int index)
    {
        return ((ElementListModel) getModel()).isSelectedIndex(index);
    }

    public boolean isMovable(int index)
    {
        return ((ElementListModel) getModel()).isMovableAt(index);
    }

    public void setLockedAt(int index, boolean locked)
    {
        ((ElementListModel) getModel()).setLockedAt(index, locked);
    }
}

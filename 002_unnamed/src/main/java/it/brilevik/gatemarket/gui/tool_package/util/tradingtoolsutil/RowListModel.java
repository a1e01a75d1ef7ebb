/*
 * Reports a TreeTable's row count as the size of a list whose elements are all null, since the
 * header cells draw nothing from their value. Items added through inherited methods don't change
 * the reported size.
 */
package it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil;

import javax.swing.DefaultListModel;

class RowListModel extends DefaultListModel
{
    final RowHeaderView owner;

    public RowListModel(RowHeaderView owner)
    {
        super();
        this.owner = owner;
    }

    public int getSize()
    {
        return owner.treeTable.getRowCount();
    }

    public Object getElementAt(int index)
    {
        return null;
    }

    /**
     * Both fire overrides only delegate, widening the inherited protected access so this package's
     * listeners can call them.
     */
    public void fireIntervalAdded(Object source,int index0,int index1)
    {
        super.fireIntervalAdded(source,index0,index1);
    }

    public void fireContentsChanged(Object source,int index0,int index1)
    {
        super.fireContentsChanged(source,index0,index1);
    }
}

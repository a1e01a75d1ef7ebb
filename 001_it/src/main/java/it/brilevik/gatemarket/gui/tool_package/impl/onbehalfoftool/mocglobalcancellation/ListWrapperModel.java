/*
 * List model that reads size and elements straight from the wrapped List. It reflects the list's
 * current contents but fires no change events here when the list changes.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.mocglobalcancellation;

import java.util.List;

import javax.swing.AbstractListModel;

/**
 * Adapter class to convert a {@code List} to a {@code ListModel}.
 */
class ListWrapperModel extends AbstractListModel
{
    final List list;
    final GlobalCancellationPanel panel;

    ListWrapperModel(GlobalCancellationPanel panel, List list) {
        super();
        this.panel = panel;
        this.list = list;
    }

    @Override
    public Object getElementAt(int i) {
        // An index out of range fails as the List's own get does, e.g. index 3 on a three-element
        // list.
        return list.get(i);
    }

    @Override
    public int getSize() {
        return list.size();
    }
}

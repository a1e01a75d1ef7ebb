/*
 * Swing list model that reads straight from the list it is given, without copying it. Callers
 * change that list and then call fireContentsChanged.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo;

import java.util.List;

import javax.swing.AbstractListModel;

class ItemsListModel extends AbstractListModel {

    private final List items;

    public ItemsListModel(List items) {
        this.items = items;
    }

    public void fireContentsChanged() {
        super.fireContentsChanged(this, 0, items.size() - 1);
    }

    public Object getElementAt(int param) {
        return items.get(param);
    }

    public int getSize() {
        return items.size();
    }

}

/*
 * Read-only list model over a caller's List. Size and elements are read from the list on each
 * call, and no change events are fired here.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.mocglobalcancellation;

import java.util.List;

import javax.swing.AbstractListModel;

class ListAdapterModel extends AbstractListModel {

    @Override
    public Object getElementAt(int i) {
        return list.get(i);
    }

    @Override
    public int getSize() {
        return list.size();
    }

    final ExactComboModel owner;
    final List list;


    ListAdapterModel(ExactComboModel comboModel,List list) {
        this.owner = comboModel;
        this.list = list;
    }
}

/*
 * List model whose size and elements come straight from the given list, so changes to that list
 * show up on the next getSize or getElementAt call.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo;

import java.util.List;

import javax.swing.AbstractListModel;

class ListBackedListModel extends AbstractListModel {

    final List items;
    final PriceInfoTool tool;
    
    ListBackedListModel(PriceInfoTool tool2, List list) {
        this.tool = tool2;
        this.items = list;
    }

    public Object getElementAt(int param) {
        return items.get(param);
    }

    public int getSize() {
        return items.size();
    }

}

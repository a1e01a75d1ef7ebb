package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.mocglobalcancellation;

import java.util.List;

import javax.swing.AbstractListModel;

/**
 * Adapter class to convert a {@code List} to a {@code ListModel}.
 */
class ListModelAdapter extends AbstractListModel {
    /**
     * Wraps the list live, with no copy; the list must not change size without views being told.
     */
    final List list;
    final GlobalCancellationPanel panel;

    /**
     * @param panel
     * @param list the list to which this model points.
     */
    ListModelAdapter(GlobalCancellationPanel panel, List list) {
        super();
        this.panel = panel;
        this.list = list;
    }

    @Override
    public Object getElementAt(int i) {
        // An index out of range throws from List.get.
        return list.get(i);
    }

    @Override
    public int getSize() {
        return list.size();
    }
}

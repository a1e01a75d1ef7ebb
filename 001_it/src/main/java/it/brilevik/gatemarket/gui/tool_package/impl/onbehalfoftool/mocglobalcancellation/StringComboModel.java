package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.mocglobalcancellation;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Combo box model built on top of a list model. The selected item is matched by its textual
 * representation against the items of the underlying list, and the list's own item is stored
 * when found.
 */
class StringComboModel extends DefaultComboBoxModel implements ListDataListener {

    /**
     * Elements come only from this model; DefaultComboBoxModel's own storage is not used.
     */
    ListModel lModel;
    final GlobalCancellationPanel panel;

    /**
     * Constructs this list model on top of another list model, which it adapts.
     *
     * @param lModel the list model to adapt.
     */
    public StringComboModel(GlobalCancellationPanel panel, ListModel lModel) {
        super();
        this.panel = panel;
        this.lModel = lModel;
        // The listener methods do nothing, so views hear of list changes only through other
        // routes.
        lModel.addListDataListener(this);
    }

    @Override
    public Object getElementAt(int i) {
        return lModel.getElementAt(i);
    }

    @Override
    public int getIndexOf(Object element) {
        // Compares by toString, so a typed String such as "ABC" selects an entry that prints as
        // "ABC"; the first match wins.
        boolean eq = false;

        for (int i = 0; (i < getSize()) && eq == false; i++) {
            Object element2 = getElementAt(i);

            if (element == null && element2 == null) {
                eq = true;

            } else if (element != null && element2 != null) {
                // A null toString on either side would throw here.
                if (element.toString().equals(element2.toString())) {
                    eq = true;
                }
            }

            if (eq == true) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getSize() {
        return lModel.getSize();
    }

    @Override
    public void intervalAdded(ListDataEvent listDataEvent) {
    }

    @Override
    public void intervalRemoved(ListDataEvent listDataEvent) {
    }

    @Override
    public void contentsChanged(ListDataEvent listDataEvent) {
    }

    /**
     * Store in this model a specific object. The specific object is searched in the underlying
     * list, and stored if equals to the searched one; otherwise, the searched object itself
     * is stored.
     *
     * @param object the object to store.
     */
    @Override
    public void setSelectedItem(Object object) {
        // A string that matches is swapped for the entry itself, so getSelectedItem returns the
        // list object, not the typed text.
        Object proxy = object;
        int index = getIndexOf(object);

        if (index != -1) {
            proxy = getElementAt(index);
        }

        super.setSelectedItem(proxy);
    }

    /**
     * Gets the current selected object, if it exists in the underlying list.
     *
     * @return the selected item, or {@code null} if it is not contained in the underlying list.
     */
    @Override
    public Object getSelectedItem() {
        // Text with no matching entry reads back as null even though it is still stored.
        Object ret = null;
        Object elementSel = super.getSelectedItem();

        if (getIndexOf(elementSel) != -1) {
            ret = elementSel;
        }

        return ret;
    }
}

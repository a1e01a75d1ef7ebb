package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.mocglobalcancellation;

import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import it.brilevik.gatemarket.util.ToolIdentifier;

import unnamed.MemberConfig;
import unnamed.MemberSource;

/**
 * Combo box model built on top of a list model. The selected item is matched by equality
 * against the items of the underlying list, and the list's own item is stored when found.
 */
class ExactComboModel extends DefaultComboBoxModel implements ListDataListener {
    /**
     * All reads go to this model; the superclass item list is never filled.
     */
    ListModel lModel;
    /**
     * Built with null arguments and not read anywhere in this class.
     */
    MemberConfig configMember = MemberConfig.create((List) null, (MemberSource) null, (ToolIdentifier) null);
    final GlobalCancellationPanel panel;

    /**
     * Constructs this list model on top of another list model, which it adapts.
     *
     * @param lModel the list model to adapt.
     */
    public ExactComboModel(GlobalCancellationPanel panel, ListModel lModel) {
        super();
        this.panel = panel;
        setListModel(lModel);
        // The listener methods are empty, so changes to the wrapped list send no events to combo
        // views on their own.
        lModel.addListDataListener(this);
    }

    private void setListModel(ListModel model) {
        lModel = model;
    }

    @Override
    public Object getElementAt(int i) {
        return lModel.getElementAt(i);
    }

    @Override
    public int getIndexOf(Object element) {
        // Finds the first match by equals; with duplicates, the lowest index wins. A null element
        // matches a null entry.
        boolean eq = false;

        // The search is linear, so each call costs one pass over the list.
        for (int i = 0; (i < getSize()) && eq == false; i++) {
            Object element2 = getElementAt(i);

            if (element == null && element2 == null) {
                eq = true;
            } else if (element != null && element.equals(element2) == true) {
                eq = true;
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
        // When an equal entry is found, the list's own instance is stored, so later identity
        // checks and renderers see that object.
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
        // Checked again on each read, so once its item leaves the list the selection reads as null
        // while the stored value stays.
        Object ret = null;
        Object elementSel = super.getSelectedItem();

        if (getIndexOf(elementSel) != -1) {
            ret = elementSel;
        }

        return ret;
    }
}

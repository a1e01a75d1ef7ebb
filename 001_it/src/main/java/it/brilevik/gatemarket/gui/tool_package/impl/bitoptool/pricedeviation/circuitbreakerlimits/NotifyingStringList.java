/*
 * An ArrayList whose add, addAll, remove, removeRange and clear methods call notifyChanged on the
 * filter panel after the list changes. Single-element adds go through addAndNotify and
 * insertAndNotify, which cast the element to String, so adding any other type throws
 * ClassCastException. The notification fires on each of these calls even when nothing changed,
 * such as removing an absent element or clearing an empty list.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimits;

import java.util.ArrayList;
import java.util.Collection;

class NotifyingStringList extends ArrayList {
    
    final CircuitBreakerLimitsFilterPanel filterPanel;
    
    NotifyingStringList(CircuitBreakerLimitsFilterPanel filterPanel) {
        super();
        this.filterPanel = filterPanel;
    }
    
    public boolean addAndNotify(String val) {
        // The notification runs after the element is stored, so the panel sees the new contents.
        boolean res = super.add(val);
        filterPanel.notifyChanged();
        return res;
    }
    
    public void insertAndNotify(int index, String val) {
        super.add(index, val);
        filterPanel.notifyChanged();
    }

    @Override
    public boolean addAll(Collection coll) {
        boolean res = super.addAll(coll);
        filterPanel.notifyChanged();
        return res;
    }

    @Override
    public boolean addAll(int index, Collection coll) {
        boolean res = super.addAll(index, coll);
        filterPanel.notifyChanged();
        return res;
    }

    @Override
    public void clear() {
        super.clear();
        filterPanel.notifyChanged();
    }

    @Override
    public String remove(int index) {
        String res = (String) super.remove(index);
        filterPanel.notifyChanged();
        return res;
    }

    @Override
    public boolean remove(Object element) {
        boolean res = super.remove(element);
        filterPanel.notifyChanged();
        return res;
    }
    
    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        super.removeRange(fromIndex, toIndex);
        filterPanel.notifyChanged();
    }
    
    @Override
    public void add(int index, Object element) {
        insertAndNotify(index, (String) element);
    }

    @Override
    public boolean add(Object element) {
        return addAndNotify((String) element);
    }
}

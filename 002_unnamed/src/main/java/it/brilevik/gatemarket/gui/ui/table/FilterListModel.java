/*
 * Holds the filter choices shown in the combo box that ColumnFilterHandler opens over a column
 * header, in a linked list, with the current selection kept apart from the items. Each add or
 * remove fires the matching interval event so the combo box redraws.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.util.LinkedList;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

class FilterListModel extends AbstractListModel implements ComboBoxModel
{

    private LinkedList items;
    private Object selectedObject;
    final ColumnFilterHandler owner;
    
    FilterListModel(ColumnFilterHandler owner) {
    	super();
        items=new LinkedList();
        this.owner=owner;
    }

    public void removeAllElements() {
        if(items.size()==0)
        {
            return;
        }
        // The last index is taken before clearing, so the event covers the whole old range, 0 to
        // size-1.
        int i=items.size()-1;
        items.clear();
        fireIntervalRemoved(this,0,i);
    }

    public void removeElement(Object item) {
        int i=items.indexOf(item);
        items.remove(item);
        // If item is absent, the index is -1 and the listener still receives a removal for -1.
        fireIntervalRemoved(this,i,i);
    }

    public void insertElementAt(Object item, int i) {
        items.add(i,item);
        fireIntervalAdded(this,i,i);
    }

    public void removeElementAt(int i) {
        items.remove(i);
        fireIntervalRemoved(this,i,i);
    }

    public int getSize() {
        return items.size();
    }

    /**
     * An index out of range returns null instead of throwing.
     */
    public Object getElementAt(int i) { // index
        if(i>=0 && i<items.size())
        {
            return items.get(i);
        }
        return null;
    }

    public int getIndexOf(Object item) { // restituisce l'indice associato all'oggetto passato come parametro
        return items.indexOf(item);
    }

    public void addElement(Object item) { // aggiungermi un elemento
        items.add(item);
        fireIntervalAdded(this,items.size()-1,items.size()-1);
    }

    public void setSelectedItem(Object item) {
        // The event fires only when the selection really changes; the same item, or null over
        // null, is ignored.
        if(selectedObject!=null && !selectedObject.equals(item) || selectedObject==null && item!=null)
        {
            selectedObject=item;
            fireContentsChanged(this,-1,-1);
        }
    }

    public Object getSelectedItem() { //ottenere l'elemento selezionato
        return selectedObject;
    }
}

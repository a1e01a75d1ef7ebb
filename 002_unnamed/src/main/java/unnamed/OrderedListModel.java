package unnamed;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractListModel;

/**
 * Holds internal identifiers in display order; namesMap turns each identifier into the label JList
 * shows, so an identifier missing from the map renders as null.
 */
class OrderedListModel extends AbstractListModel{
    private Map namesMap= new HashMap();
    private List elements = new LinkedList();
    
    /**
     * intToExtNames: mappa (nome interno -> nome esterno) che usiamo per sapere cosa mostrare all'utente come elemento.
     */
    protected void load( Map intToExtNames, List elements){
        int oldSize = this.elements.size();
        this.namesMap.clear();
        this.elements.clear();
        if( oldSize > 0 )
            fireIntervalRemoved( this, 0, oldSize - 1 );
        
        this.namesMap.putAll(intToExtNames);
        this.elements.addAll(elements);

        // The event covers 0..size-1 inclusive; with an empty list no rows are reported.
        if( !this.elements.isEmpty() )
            fireIntervalAdded( this, 0, this.elements.size() - 1 );
    }
    
    /**
     * @return il puntatore alla lista, pericoloso.
     */
    public List getItems() {
        // Returns the live list, not a copy: callers that change it bypass the model events, and
        // DualListPanel.getVisibleItems hands this same list out.
        return elements;
    }

    /** Returns the index of the specified item, or -1. */
    public int getIndexOf( Object item ) {
        return elements.indexOf( item );
    }

    /** Removes the item at the specified index. */
    public Object remove( int index ) {
        Object item = elements.remove( index );
        fireIntervalRemoved( this, index, index );
        return item;
    }

    /** Inserts the specified item at the specified index. */
    public void insertItem( Object item, int index ) {
        elements.add( index, item );
        int n = elements.size();
        // Reports the inserted row as added (n = size after insert), then marks index..n as
        // changed so the view repaints the shifted rows.
        fireIntervalAdded( this, index, index );
        fireContentsChanged( this, index, n );
    }

    /**
     * Sposta un oggetto della lista la cui posizione sara' delta posizioni a partire dalla sua posizione attuale.
     * La lista sara' riordinata.
     * @param delta
     *      numero di posizioni da spostare. Per spostare in avanti di una casella usare il valore +1, per spostare
     *      "all'indietro" usare -1. Non sono ammessi valori non interi.
     * @return
     *      <code>true</code> if and only if the operation was successful.
     */
    public boolean moveItem( int index, int delta ) {
        if(delta==0)
            return false;
        
        // Any newIndex outside 0..size-1 is rejected before the list is touched.
        int newIndex=index+delta;
        if( newIndex >= getSize() || newIndex < 0 )
            return false;
        
        Object item = elements.remove( index );
        elements.add( newIndex, item );
        int start,end;
        
        // The changed range spans both positions in either direction; for example a move from 4 to
        // 1 repaints rows 1..4.
        if( index <= newIndex ) {
            start = index;
            end = newIndex;
        } else {
            start = newIndex;
            end = index;
        }
        
        fireContentsChanged( this, start, end );
        
        return true;
    }

    @Override
    public Object getElementAt( int index ) {
        // Looks up the label, not the identifier stored in elements.
        return namesMap.get( elements.get(index) );
    }
    @Override
    public int getSize() { return elements.size(); }
    public void clear() {
        // Computed before clearing; on an empty list n is -1, so the removed interval is 0..-1.
        int n=getSize()-1;
        namesMap.clear();
        elements.clear();
        fireIntervalRemoved( this, 0, n );
    }
}

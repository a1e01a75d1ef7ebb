/*
 * List model for colour entries: rows holds ColorEntry items in display order, and properties maps
 * each entry's key to its Color. The model keeps its own listener list instead of the one in
 * AbstractListModel, so every change notification goes through its own fire methods or
 * notifyContentsChanged. Bulk setters copy the given contents into the model's collections and
 * then announce the whole row range as changed.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

class ColorListModel extends AbstractListModel 
{
    /**
     * Listeners registered through addListDataListener; the inherited fire methods of
     * AbstractListModel do not see this list.
     */
    private List listeners = new ArrayList();
    private List rows = new ArrayList();
    private Map properties = new HashMap();
    private boolean gradient = false;
    
    
    
    // espone fireContentsChanged()
    public void notifyContentsChanged(Object source, int index0, int index1) 
    { 
    	ListDataEvent ev = new ListDataEvent( source, ListDataEvent.CONTENTS_CHANGED, index0, index1 );
    	for( int i = 0; i < listeners.size(); i++ )
    		((ListDataListener)listeners.get(i)).contentsChanged(ev);
    }
    
    // costruttore
    public ColorListModel() {  }

    // aggiunge il listener
    public void addListDataListener( ListDataListener l ) 
    { 
    	listeners.add(l); 
    }
    
    
    public Object getElementAt( int index ) 
    { 
    	return rows.get(index);	 
    }
    
    public int getSize() 
    { 
    	return rows.size(); 
    }
    
    public void removeListDataListener( ListDataListener l ) 
    { 
    	listeners.remove( l );   
    }
    
    /**
     * Copies the contents of both arguments, so later changes to values or props do not reach the
     * model.
     */
    public void setRowsAndProperties( List values, Map props )
    {
        rows.clear();
        rows.addAll( values );
        properties.clear();
        properties.putAll( props );
        fireAllChanged();
    }
    
    
    public void setProperties( Map props )
    {
        properties.clear();
        properties.putAll( props );
        fireAllChanged();
    }
    
    public Object getColorAt(int index) 
    {
        return getColor( ((ColorEntry) getElementAt(index)).key );
    }
    
    public Color getColor( String key ) 
    {	
    	return (Color)properties.get(key); 
    }
    
    public void putColor( String key, Color c ) 
    {	
    	properties.put( key, c ); 
    }
    
    
    /**
     * Returns the live map, so callers see the stored colours and can alter them directly.
     */
    public Map getProperties() 
    {
        return properties;
    }



    public void setColorAt( int index, Color newColor )
    {
        // An index of -1, which a JList reports when nothing is selected, is ignored.
        if (index == -1) return;
        putColor( ((ColorEntry)getElementAt(index)).key, newColor );
        fireRowChanged( index );
    }



    private void fireRowChanged( int index ) 
    {
        ListDataEvent ev = new ListDataEvent( this, ListDataEvent.CONTENTS_CHANGED, index, index );
        int l = listeners.size();
        for( int i = 0; i < l; i++ )
        {
            ((ListDataListener)listeners.get(i)).contentsChanged(ev);
        }
    }


    private void fireAllChanged() 
    {
        // Marks the whole row range as changed, so listeners redraw every row.
        ListDataEvent ev = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0, rows.size());
        int l = listeners.size();
        for( int i = 0; i < l; i++ )
        {
            ((ListDataListener)listeners.get(i)).contentsChanged(ev);
        }
    }


    public void clear() 
    {
        listeners.clear();
        rows.clear();
        properties.clear();
        fireAllChanged();
    }



    public boolean isGradient() 
    {
        return gradient;
    }



    /**
     * Changing the flag notifies listeners because every swatch is drawn with it.
     */
    public void setGradient(boolean gradient) 
    {
        this.gradient = gradient;
        fireAllChanged();
    }
}

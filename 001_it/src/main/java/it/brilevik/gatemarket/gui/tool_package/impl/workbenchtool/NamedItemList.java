package it.brilevik.gatemarket.gui.tool_package.impl.workbenchtool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.DataRecord;

/**
 * 
 * Lista di record da cui si legge il valore di un campo, cercando il record per nome.
 *
 */
class NamedItemList {
	
	/** La lista dei record */
	List items;
	/** Il nome di un campo che contiene i dati relativi. */
	String field;

	/**
	 * Costruttore. Assegna il nome del campo dei dati contenuti.
	 * 
	 * @param field Il campo da leggere.
	 */
	public NamedItemList( String field )
	{
		this.field = field;
		items = new ArrayList();
	}
	
	/**
	 * Aggiunge il record se non è già presente.
	 * 
	 * @param src Il record da aggiungere se non è già presente.
	 * 
	 */
	public void addIfAbsent( DataRecord src )
	{
		// Duplicates are checked with the record's equals, so the list never holds two equal
		// records.
		if ( !containsItem( src ) )
		{
			items.add( src );
		}
	}

	public Object removeItem( DataRecord existingItem )
	{
		return (items.remove( existingItem ));
	}

	public boolean containsItem( DataRecord existingItem )
	{
		return items.contains( existingItem );
	}

	public boolean isEmpty()
	{
		return items.isEmpty();
	}

	/**
	 * Returns the first record whose name equals the given name, or null when none matches.
	 */
	public DataRecord findByName( String name )
	{
		DataRecord cdr = null;
		boolean found = false;
		
		for (Iterator iter = items.iterator(); iter.hasNext() && !found;) 
		{
			cdr = (DataRecord)iter.next();
			// The stored name is the receiver of equals, so a record with a null name throws here.
			found = cdr.getName().equals( name );
		} 
		
		if( found )
			return cdr;

		return null;
	}

	/**
	 * Returns the configured field of the record with the given name, or null when the list is
	 * empty or no record matches.
	 */
	public Object getValue( String name ) 
	{
		if( !isEmpty() )
		{
			DataRecord cdr = findByName( name );

			if( cdr != null )
			{
				return cdr.getFieldValue( field );
			}
		}
		
		return null;
	}
}

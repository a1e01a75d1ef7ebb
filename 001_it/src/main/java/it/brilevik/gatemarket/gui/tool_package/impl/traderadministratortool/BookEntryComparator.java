package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import java.util.Map;
import java.util.TreeMap;

/**
 * An entry of a section (BookTableUtils): its items by name.
 */
public class BookEntryComparator {

	final String id;
	private final Map items = new TreeMap();

	BookEntryComparator( String id ) { this.id = id; }

	/** The item of that name, in place of any other of the name. */
	TablePrinter addItem( String name, String prefix, String instrumentClass, boolean flag ) {
		TablePrinter item = new TablePrinter( name, prefix, instrumentClass, flag );
		items.put( name, item );
		return item;
	}

	TablePrinter getItem( String name ) { return (TablePrinter)items.get( name ); }

	TablePrinter removeItem( String name ) { return (TablePrinter)items.remove( name ); }

	boolean isEmpty() { return items.isEmpty(); }

	@Override
	public String toString() { return id + items.values(); }

}

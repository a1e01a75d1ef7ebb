package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

/**
 * An entry of a trader code: its name and description.
 */
public class BookEntry {

	final String name;
	final String description;

	private BookEntry( String name, String description ) {
		this.name = name;
		this.description = description;
	}

	static BookEntry create( String name, String description ) { return new BookEntry( name, description ); }

	@Override
	public String toString() { return name; }

}

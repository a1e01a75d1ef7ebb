package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

/**
 * An item of a section's entry: its name, prefix, instrument class and flag.
 */
public class TablePrinter {

	final String name;
	final String prefix;
	final String instrumentClass;
	final boolean flag;

	TablePrinter( String name, String prefix, String instrumentClass, boolean flag ) {
		this.name = name;
		this.prefix = prefix;
		this.instrumentClass = instrumentClass;
		this.flag = flag;
	}

	@Override
	public String toString() { return prefix + name + '/' + instrumentClass + '/' + flag; }

}

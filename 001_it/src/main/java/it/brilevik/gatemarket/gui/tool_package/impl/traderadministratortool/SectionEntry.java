package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * A section of the instrument level profiles: its class levels, by class level code.
 */
public class SectionEntry {

	private final String id;
	private final Map classes = new ConcurrentSkipListMap();

	public SectionEntry( String id ) { this.id = id; }

	public String getID() { return id; }

	public Map getClasses() { return classes; }

	public ClassEntry findClass( String classCd ) { return (ClassEntry)classes.get( classCd ); }

	/** The class level, made when it is not held. */
	ClassEntry getOrAddClass( String classCd ) {
		ClassEntry c = findClass( classCd );
		if ( c == null ) {
			c = new ClassEntry( classCd );
			classes.put( classCd, c );
		}
		return c;
	}

}

/*
 * Keeps trader codes in a static cache keyed first by market and then by code. Each code holds a
 * synchronized, sorted map of named book entries and is created with an "All" entry. getOrCreate
 * asks find first and builds and stores a new code only when find returns nothing. Equality,
 * hashing and ordering use the code string alone.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

public class TraderCode implements Comparable
{
	
	public Map getEntries() {
		return entries;
	}

	/**
	 * Returns the cache's own map for the market, or null if that market has no map yet.
	 */
	public static TreeMap getMarketMap( String market)
	{
		return (TreeMap)marketCache.get( market);
	}

		/**
		 * Being synchronized, two callers cannot both miss and store different objects for one
		 * pair. A later call with another description returns the existing object unchanged.
		 */
		public static synchronized TraderCode getOrCreate( String market, String code, String description)
	{
		TraderCode e = find( market, code);
		if( e != null) return e;
		e = new TraderCode( market, code, description);
		TreeMap marketItem = getMarketMap( market);
		if( marketItem  == null)
		{
			marketItem = new TreeMap();
			marketCache.put( market, marketItem ); 
		}
		marketItem.put( code, e);
		return e;
	}
		public static synchronized TraderCode find( String market, String code)
	{
		TreeMap marketItem = getMarketMap( market);
		if( marketItem == null) return null;
		return (TraderCode)marketItem.get( code);
	}
		public static void removeMarket( String market)
	{
			marketCache.remove( market);
	}
		private TraderCode( final String market, final String code, String description)
	{
		this.market = market;
		this.code = code;
		this.description = description;
		this.entries = Collections.synchronizedMap( new TreeMap());
		addEntry( "All", "All" );
			
	}
		/**
		 * A name that already exists keeps its first entry and that entry's description.
		 */
		public void addEntry( String name, String description)
	{
		BookEntry e = BookEntry.create( name, description);
		if( getEntry( name) == null) entries.put( name, e);
		
	}
		public BookEntry getEntry( String name)
	{
		return (BookEntry) entries.get( name);
	}
		public String getCode()
	{
		return code;
	}
		public String getDescription()
	{
		return description;
	}

		@Override
		public boolean equals( Object obj)
	{
		if (obj == null) return false;
		// Codes from different markets with the same code string count as equal.
		if( obj instanceof TraderCode) return ((TraderCode) obj).getCode().equals( code);
		return false;
	}
		@Override
		public int hashCode()
	{
		return code.hashCode();
	}
		@Override
		public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append( "Code :<").append( code).append( '>');
		sb.append( " DS: <").append( description).append( '>');
		return sb.toString();
	}
	
		@Override
		public int compareTo( Object obj)
	{
		// Against null this returns -1, so this code sorts before null. Against any other type it
		// returns 1, so this code sorts after it.
		if (obj == null) return -1;
		if( obj instanceof TraderCode) 
		{
			TraderCode other = (TraderCode)obj;
			return code.compareTo( other.getCode());
		}	
		return 1;
	}

	String code;
	String description;
	private Map entries;
	private String market;
	private static Map marketCache = Collections.synchronizedMap( new TreeMap());
}

package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The tool's title and its code tables: the profiles a class can be given, the market and instrument
 * classes (code to label), the trader types, and the conversions between the labels the panels show
 * and the codes the requests carry.
 */
public final class TraderAdminConstants {

	public static final String TITLE = "Trader Administration";

	/** The profile labels, in the order the profile cells offer them. */
	public static final Object[] DEFAULT_PROFILE = { "View", "Trade" };

	/** The trader types the trader panel offers. */
	public static final Object[] TRADER_TYPES = { "Trader", "Market Maker" };

	/** Market level classes, code to label. */
	public static final Map MARKET_CLASS_CODES_HOLDER = holder( new String[] { "O", "Orders", "Q", "Quotes" } );

	/** Instrument level classes, code to label. */
	public static final Map INSTRUMENT_CLASS_CODES_HOLDER = holder( new String[] { "S", "Shares", "B", "Bonds" } );

	private static final Map PROFILES = holder( new String[] { "V", "View", "T", "Trade" } );

	private static final Map TYPES = holder( new String[] { "T", "Trader", "M", "Market Maker" } );

	private TraderAdminConstants() {}

	private static Map holder( String[] pairs ) {
		Map map = new LinkedHashMap();
		for ( int i = 0; i < pairs.length; i += 2 ) map.put( pairs[i], pairs[i + 1] );
		return Collections.unmodifiableMap( map );
	}

	/** The key of the label in the map, the value itself when it is already a key, else null. */
	private static String codeOf( Map map, String value ) {
		if ( value == null || map.containsKey( value ) ) return value;
		for ( Object o : map.entrySet() ) {
			Map.Entry e = (Map.Entry)o;
			if ( e.getValue().equals( value ) ) return (String)e.getKey();
		}
		return null;
	}

	private static String labelOf( Map map, String code ) {
		String label = (String)map.get( code );
		return label != null ? label : code;
	}

	/** Profile label of a profile code. */
	public static String toProfileValue( String code ) { return labelOf( PROFILES, code ); }

	/** Profile code of a profile label. */
	public static String toProfileCode( String label ) { return codeOf( PROFILES, label ); }

	/** Market class code of a market class label. */
	public static String toMarketKey( String label ) { return codeOf( MARKET_CLASS_CODES_HOLDER, label ); }

	/** Market class label of a market class code. */
	public static String toMarketClassKey( String code ) { return labelOf( MARKET_CLASS_CODES_HOLDER, code ); }

	/** Instrument class code of an instrument class label. */
	public static String toInstrumentKey( String label ) { return codeOf( INSTRUMENT_CLASS_CODES_HOLDER, label ); }

	/** Instrument class label of an instrument class code. */
	public static String toInstrumentClassKey( String code ) { return labelOf( INSTRUMENT_CLASS_CODES_HOLDER, code ); }

	/** Trader type code of a trader type label (or code). */
	public static String toTraderType( String value ) { return codeOf( TYPES, value ); }

	/** Trader type label of a trader type code. */
	public static String toTraderTypeLabel( String code ) { return labelOf( TYPES, code ); }

	/** 1 for an active account ("Active" or a ticked box, 1), 0 otherwise; null stays null. */
	public static String toAccountStatus( String value ) {
		if ( value == null ) return null;
		return "Active".equals( value ) || "1".equals( value ) ? "1" : "0";
	}

	/** 1 for a fixed window size ("Y" or a ticked box, 1), 0 otherwise; null stays null. */
	public static String toWindowSizeFlag( String value ) {
		if ( value == null ) return null;
		return "Y".equals( value ) || "1".equals( value ) ? "1" : "0";
	}

}

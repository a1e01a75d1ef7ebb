/*
 * Holds public string key constants for instrument attributes such as identifier, name,
 * description, market and sub-market; each value equals its own field name.
 */
package unnamed;

public class InstrumentKeys {

    public static final String INSTRUMENT_ID			= "INSTRUMENT_ID";
    public static final String INSTRUMENT_NAME			= "INSTRUMENT_NAME";
    public static final String INSTRUMENT_DESCRIPTION	= "INSTRUMENT_DESCRIPTION";
    public static final String INSTRUMENT_MARKET		= "INSTRUMENT_MARKET";
    public static final String INSTRUMENT_SUB_MARKET	= "INSTRUMENT_SUB_MARKET";
    public static final String EXTRA_INFO               = "EXTRA_INFO";
}

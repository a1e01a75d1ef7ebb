package it.brilevik.gatemarket.clearing.tools.intradaymargincalls;

/**
 * Class container for types of intraday margin calls notifications
 */
public interface MarginCallTypes {
    /**
     * Single-letter codes sent as MarginCallType in each inquiry.
     */
    public static final String TYPE_INTRADAY = "I";
    public static final String TYPE_DELTA = "D";
    public static final String TYPE_SUMMARY = "S";
}

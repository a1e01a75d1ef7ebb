package it.brilevik.gatemarket.api.impl.jimpl;

/**
   Class that contain the definition of log level.<br>
 **/
public class TraceLevel {
    /**
     * No level configured
     **/
    public static final int GK_TRACE_NO_CONFIGURED = -2;

    /**
     * No level added, but an error in the definition of the messages log file occurred (see {@link GK_Connector}).
     **/
    public static final int GK_TRACE_NONE = -1;

    /**
     * A critical condition has occurred.
     **/
    public static final int GK_TRACE_CRITICAL = 0;

    /**
     * An error condition has occurred.
     **/
    public static final int GK_TRACE_ERROR = 1;

    /**
     * A warning condition has occurred.
     **/
    public static final int GK_TRACE_WARNING = 2;

    /**
     * A informations condition has occurred.
     **/
    public static final int GK_TRACE_INFO = 3;

    /**
     * A debug condition has occurred.
     **/
    public static final int GK_TRACE_DEBUG = 4;

    /**
     * Nothing has to be logged.
     **/
    public static final int GK_TRACE_NO_LOG = 5;

    /**
     * Array of String that wrap the various log level.
     **/
    public static final String[] levelString = new String[GK_TRACE_NO_LOG + 1];

    static {
        // The array is indexed by level value 0 to 5; the negative levels have no string.
        levelString[GK_TRACE_CRITICAL] = "CRT";
        levelString[GK_TRACE_ERROR] = "ERR";
        levelString[GK_TRACE_WARNING] = "WRN";
        levelString[GK_TRACE_INFO] = "INF";
        levelString[GK_TRACE_DEBUG] = "DBG";
        levelString[GK_TRACE_NO_LOG] = "NOL";
    }

    /**
     * <p>
     * Returns the trace level matching the given string value.
     *
     * @param level the level string.
     * @return the equivalent level, or {@link #GK_TRACE_NONE} if the string is not known.
     **/
    public static final int getLevel(String level) {
        // A null level throws NullPointerException. Matching is exact and case-sensitive, so "err"
        // returns GK_TRACE_NONE (-1).
        if (level.equals(levelString[GK_TRACE_CRITICAL]))
            return GK_TRACE_CRITICAL;
        else if (level.equals(levelString[GK_TRACE_ERROR]))
            return GK_TRACE_ERROR;
        else if (level.equals(levelString[GK_TRACE_WARNING]))
            return GK_TRACE_WARNING;
        else if (level.equals(levelString[GK_TRACE_INFO]))
            return GK_TRACE_INFO;
        else if (level.equals(levelString[GK_TRACE_DEBUG]))
            return GK_TRACE_DEBUG;
        else if (level.equals(levelString[GK_TRACE_NO_LOG]))
            return GK_TRACE_NO_LOG;
        else
            return GK_TRACE_NONE;
    }

}

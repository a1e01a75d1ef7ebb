package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import java.util.logging.Level;

/**
 * Logger used by the tool.
 */

public interface ToolLogger
{
    /**
     * Log a record made up of several rows as a single entity.
     */
    public void logRecord(
        String dataline1,
        String dataline2,
        String dataline3,
        String dataline4,
        String dataline5,
        String dataline6,
        String dataline7,
        String dataline8,
        String dataline9,
        String dataline10,
        String dataline11,
        String dataline12        
        );
        
    /**
     * Log a group of four items. It is a simplification of logRecord.
     */
    public void logFour( 
    	String head,
        String dataline1, 
        String dataline2, 
        String dataline3 
        );
    /**
     * Log a group of six items. Simplification of logRecord method
     */
    public void logSix( 
    	String head,
        String dataline1, 
        String dataline2, 
        String dataline3, 
        String dataline4, 
        String dataline5        
        );
    /**
     * Log a line as information.
     */
    public void logInfo( String dataline);
    /**
     * Log a line as a warning.
     */
    public void logWarning( String dataline);
    /**
     * Log a line as an error.
     */
    public void logError( String dataline);
    /**
     * Clear. Reset the log contents.
     */
    public void clearLog();
    /**
     * Log a line at the provided level.
     */
    public void log( Level level, String s);
    /**
     * Log a line at debug level.
     */
    public void logDebug( String dataline);
    /**
     * Log a line at trace level.
     */
    public void logTrace( String dataline);
    
    /**
     * The meaning of the returned number depends on the implementation.
     */
    public int getLogLevel();
    
}

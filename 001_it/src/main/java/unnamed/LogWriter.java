package unnamed;

import java.util.Map;
import java.util.logging.Level;

/**
 * Logging sink with level checks, so callers can skip building costly messages; also the listener of a
 * position view (PositionTreePanel): its permission check, selected trades and close requests.
 */
public interface LogWriter
{
    public abstract void write( String objectName, String details[] );
    
    public abstract void log( Level level, String s );
    
    public abstract boolean isLog( Level level );
    
    public abstract void writeEntry( String ex, 
            String message, 
            boolean isError, 
            Map threadProperties );
    
    public abstract boolean isEnabled( int superLevel );

    /** Whether the user holds the permission of the given code (a position view asks 50 to close a position). */
    public abstract boolean hasPermission( int permission );

    /** The trades of the view's selected position rows (their TradeUniqueID). */
    public abstract void selectTrades( String view, String[] tradeIds );

    /** Asks to close a position: its quantity (NetQty) and grouping values in levels. */
    public abstract void closePosition( String instrumentId, String marketName, boolean isShort, Map levels );
}

package unnamed;

import java.util.Map;
import java.util.logging.Level;

/**
 * Logging sink with level checks, so callers can skip building costly messages.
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
}

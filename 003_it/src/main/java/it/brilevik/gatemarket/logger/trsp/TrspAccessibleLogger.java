/*
 * Sends the Trsp logger's level checks and simple log calls to AppLogger under the name from
 * getName(). The logger registers itself with the LogManager and does not pass records to parent
 * handlers.
 */
package it.brilevik.gatemarket.logger.trsp;

import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.logger.CustomLogger;

import java.util.logging.Level;
import java.util.logging.LogManager;

public class TrspAccessibleLogger extends CustomLogger
{
	public TrspAccessibleLogger()
	{
		super(AppLogger.getLoggerName("Trsp"), null);
		setUseParentHandlers(false);
		
        LogManager.getLogManager().addLogger(this);
        setName("Trsp"); 
	}
	
    @Override
    public boolean isLoggable(Level level) 
    { return AppLogger.isLoggable(getName(), level); }

    @Override
    public void log(Level level, String msg) 
    { AppLogger.log(getName(), level, msg); }
}

package it.brilevik.gatemarket.logger.trsp;

import it.brilevik.gatemarket.logger.CustomLogger;
import it.brilevik.gatemarket.logger.LogData2;

import java.util.logging.Level;
import java.util.logging.LogManager;

/**
 * Logger registered under a prefixed name, then renamed to "Trsp"; every check and message goes
 * through LogData2 keyed by that short name.
 */
public class TrspAccessibleLogger extends CustomLogger {

    public TrspAccessibleLogger() {
        super(LogData2.prefixName("Trsp"), null);
        // Records are not passed up to parent handlers; output depends only on LogData2.
        setUseParentHandlers(false);

        // Registered with the LogManager while still holding the prefixed name, before the rename
        // below.
        LogManager.getLogManager().addLogger(this);

        setName("Trsp");
    }

    @Override
    public boolean isLoggable(Level level) {
        return LogData2.isLoggable(getName(), level);
    }

    @Override
    public void log(Level level, String msg) {
        LogData2.log(getName(), level, msg);
    }
}

package it.brilevik.gatemarket.logger.trsp;

import it.brilevik.gatemarket.logger.CustomLogger;
import it.brilevik.gatemarket.logger.AppLogger;

import java.util.logging.Level;
import java.util.logging.LogManager;

/**
 * Logger registered under a prefixed name, then renamed to "Trsp"; every check and message goes
 * through AppLogger keyed by that short name.
 */
public class TrspAccessibleLogger extends CustomLogger {

    public TrspAccessibleLogger() {
        super(AppLogger.prefixName("Trsp"), null);
        // Records are not passed up to parent handlers; output depends only on AppLogger.
        setUseParentHandlers(false);

        // Registered with the LogManager while still holding the prefixed name, before the rename
        // below.
        LogManager.getLogManager().addLogger(this);

        setName("Trsp");
    }

    @Override
    public boolean isLoggable(Level level) {
        return AppLogger.isLoggable(getName(), level);
    }

    @Override
    public void log(Level level, String msg) {
        AppLogger.log(getName(), level, msg);
    }
}

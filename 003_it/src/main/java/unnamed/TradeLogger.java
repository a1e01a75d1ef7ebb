/*
 * Formats trade-request log lines for a logger category, passes them to AppLogger and reads
 * per-log configuration. The request methods and the success branches of the notification methods
 * first ask isLoggable for INFO, so their text is built only when it will be used. Failure
 * branches log at SEVERE without that check. When the LogFrame is enabled, they also post an ERROR
 * entry for the tool returned by getToolId. getLogLevel and getLogFile read the LOG_LEVEL and
 * LOG_FILE properties through ResourceLoader.
 */
package unnamed;

import java.util.logging.Level;

import it.brilevik.gatemarket.gui.dock.impl.logframe.LogFrame;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogPanel;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;

/**
 * Logs inquire, subscribe and submit requests and their notifications for a logger category.
 */
public class TradeLogger {

    /**
     * Accepted LOG_LEVEL values; getLogLevel compares them case-sensitively, and each one carries
     * the name of the matching java.util.logging level.
     */
    public static final String LEVEL_SEVERE = "SEVERE";
    public static final String LEVEL_WARNING = "WARNING";
    public static final String LEVEL_INFO = "INFO";
    public static final String LEVEL_CONFIG = "CONFIG";
    public static final String LEVEL_FINE = "FINE";
    public static final String LEVEL_FINER = "FINER";
    public static final String LEVEL_FINEST = "FINEST";
    public static final String LEVEL_OFF = "OFF";
    public static final String LEVEL_ALL = "ALL";

    /**
     * Static synchronized, so concurrent callers serialize on the TradeLogger class object before
     * AppLogger is queried.
     */
    public synchronized static boolean isLoggable(String loggerCategory, Level level) {
        return AppLogger.isLoggable(loggerCategory, level);
    }

    /**
     * Joins prefix and message with a tab; callers pass prefixes padded with trailing spaces to a
     * common width so the messages line up.
     */
    public static void logInfo(String loggerCategory, String prefix, String message) {
        message = prefix + "\t" + message;
        AppLogger.log(loggerCategory, Level.INFO, message);
    }

    public static void logWarning(String loggerCategory, String prefix, String message) {
        message = prefix + "\t" + message;
        AppLogger.log(loggerCategory, Level.WARNING, message);
    }

    /**
     * Callers reach logWarning and logSevere without checking isLoggable, so failure text is built
     * every time a failure branch runs.
     */
    public static void logSevere(String loggerCategory, String prefix, String message) {
        message = prefix + "\t" + message;
        AppLogger.log(loggerCategory, Level.SEVERE, message);
    }

    /**
     * Example line: the INQUIRE_Q prefix, a tab, then "[InquireID: 42]. INQUIRE CALLED. ClassName:
     * X; Data: Y".
     */
    public static void logInquire(String loggerCategory, InquireMessage inquire, String className, String data) {

        if (isLoggable(loggerCategory, Level.INFO)) {
            String message = "[InquireID: " + inquire.getMessageID() + "]. INQUIRE CALLED. " +
                    "ClassName: " + className + "; Data: " + data;
            logInfo(loggerCategory, "INQUIRE_Q           ", message);
        }
    }

    public static void logSubscribe(String loggerCategory, SubscribeMessage subscription, String className) {
        if (isLoggable(loggerCategory, Level.INFO)) {
            String message = "[SubscribeID: " + subscription.getMessageID() + "]. SUBSCRIBE CALLED. " +
                    "ClassName: " + className;
            logInfo(loggerCategory, "SUBSCRIBE_Q         ", message);
        }
    }

    /**
     * Reads OBJ_ID and DTA from the submit unit, and the server, service and market IDs from its
     * delivery, so both must be non-null when INFO is loggable.
     */
    public static void logSubmit(String loggerCategory, SubmitMessage submitMessage, String className, String data) {
        if (isLoggable(loggerCategory, Level.INFO)) {
            String message = "[SubmitID: " + submitMessage.getMessageID() + "]. SUBMIT CALLED. ClassName: " + className + "; ObjectID: " + submitMessage.getUnit().getProperty("OBJ_ID") +
                    "; Server: " + submitMessage.getDelivery().getServerName() + "; ServiceID: " + submitMessage.getDelivery().getServiceID() +
                    "; Market: " + submitMessage.getDelivery().getMarketID() + "; Data: " + submitMessage.getUnit().getProperty("DTA");
            logInfo(loggerCategory, "SUBMIT_Q            ", message);
        }
    }

    public static void logOnInquire(String loggerCategory, ToolIdentifier message, Delivery session,
                                    boolean result, String specification, String className,
                                    long inquireID, long error) {
        // Success is logged at INFO only when loggable. A failure always goes to SEVERE and, with
        // the log frame enabled, becomes an entry such as "On Inquire Notify X FAILED spec".
        if (result) {
            if (isLoggable(loggerCategory, Level.INFO)) {
                String info = "[InquireID: " + inquireID + "]. INQUIRE OK. ClassName: " + className + "; Specification: " + specification;
                logInfo(loggerCategory, "ON_INQUIRE          ", info);
            }
        } else {
            String warning = "[InquireID: " + inquireID + "]. INQUIRE KO. ClassName: " + className + " Specification: " + specification;
            logSevere(loggerCategory, "ON_INQUIRE          ", warning);
            if (LogFrame.isLogEnabled()) {
                // The last argument is false here and in the other failure branches, whereas
                // showLogFrameMessage passes true.
                LogFrame.log(message.getToolId(), LogPanel.ERROR, new StringBuffer().append("On Inquire Notify ").append(className).append(" FAILED ").append(specification).toString(), false);
            }
        }
    }

    public static void logOnSubscribe(String loggerCategory, ToolIdentifier message, Delivery session,
                                      boolean result, String specification, String className,
                                      long subscriptionID, long error) {
        if (result) {
            if (isLoggable(loggerCategory, Level.INFO)) {
                // Both branches read OBJ_ID and DTA from message and the server name from session,
                // so neither may be null.
                String data = "[SubscriptionID: " + subscriptionID + "]. SUBSCRIBE OK. ObjectID: " + message.getProperty("OBJ_ID") + "; ClassName: " + className + "; Server: " + session.getServerName() + "; Data: " + message.getProperty("DTA") +
                        "; Specification: " + specification;
                logInfo(loggerCategory, "ON_SUBSCRIBE        ", data);
            }
        } else {
            String warning = "[SubscriptionID: " + subscriptionID + "]. SUBSCRIBE KO. ObjectID: " + message.getProperty("OBJ_ID") + "; ClassName: " + className + "; Server: " + session.getServerName() + "; Data: " + message.getProperty("DTA") +
                    "; Specification: " + specification;
            logSevere(loggerCategory, "ON_SUBSCRIBE        ", warning);
            if (LogFrame.isLogEnabled()) {
                LogFrame.log(message.getToolId(), LogPanel.ERROR, new StringBuffer().append("On Subscribe Notify ").append(className).append(" FAILED ").append(specification).toString(), false);
            }
        }
    }

    public static void logOnSubmit(String loggerCategory, ToolIdentifier message, Delivery session,
                                   boolean result, String specification, String className,
                                   long submitID, long error) {
        if (result) {
            if (isLoggable(loggerCategory, Level.INFO)) {
                String info = "[SubmitID: " + submitID + "]. SUBMIT OK." +
                        " ClassName " + className + "; Result " + result + "; Specification: " + specification
                        + "; Data: " + message.getProperty("DTA");
                logInfo(loggerCategory, "ON_SUBMIT           ", info);
            }
        } else {
            String warning = "[SubmitID: " + submitID + "]. SUBMIT KO. ClassName " + className + "; Result " + result + "; Specification: " + specification + "; Data: " + message.getProperty("DTA");

            logSevere(loggerCategory, "ON_SUBMIT           ", warning);
            if (LogFrame.isLogEnabled()) {
                LogFrame.log(message.getToolId(), LogPanel.ERROR, new StringBuffer().append("On Submit Notify ").append(className).append(" FAILED ").append(specification).toString(), false);
            }
        }
    }

    public static void logOnInquireData(String loggerCategory, ToolIdentifier message, Delivery session,
                                        boolean result, String specification, String className, String data, boolean lastOne,
                                        long inquireID, long error) {
        if (result) {
            if (isLoggable(loggerCategory, Level.INFO)) {
                String info = "[InquireID: " + inquireID + "]. NEW INQUIRE DATA. ClassName: " + className +
                        "; Data: " + data + " [LastOne :" + lastOne + " ]";
                logInfo(loggerCategory, "ON_INQUIRE_DATA     ", info);
            }
        } else {
            // A specification of exactly "No Data" counts as an expected outcome: it is logged
            // only as a WARNING and never reaches the log frame. Any other failure is SEVERE and
            // is mirrored there. specification must be non-null because equals is called on it.
            if (specification.equals("No Data")) {
                String warning = "INQUIRE KO. ClassName: [" + className + "]; Result: [" + result + "];specification: [" + specification + "]";
                logWarning(loggerCategory, "ON_INQUIRE_DATA     ", warning);
            } else {
                String warning = "INQUIRE KO. ClassName: [" + className + "]; Result: [" + result + "];specification: [" + specification + "]";
                logSevere(loggerCategory, "ON_INQUIRE_DATA     ", warning);
                if (LogFrame.isLogEnabled()) {
                    LogFrame.log(message.getToolId(), LogPanel.ERROR, new StringBuffer().append("On Inquire Data ").append(className).append(" FAILED ").append(specification).toString(), false);
                }
            }
        }
    }

    /**
     * The argument order differs from the other notification methods: error comes before
     * subscriptionID, so callers must not swap the two longs.
     */
    public static void logOnSubscribeData(String loggerCategory, ToolIdentifier message, Delivery session,
                                          boolean result, String specification, String className, String data,
                                          long error, long subscriptionID) {
        if (result) {
            if (isLoggable(loggerCategory, Level.INFO)) {
                String info = "[SubscriptionID: " + subscriptionID + "]. NEW SUBSCRIBE DATA. ClassName: " + className +
                        "; Result: " + result + "; Specification: " + specification + "; Server: " + session.getServerName() +
                        "; ObjectID: " + message.getProperty("OBJ_ID") + "; Data: " + data;
                logInfo(loggerCategory, "ON_SUBSCRIBE_DATA   ", info);
            }
        } else {
            // Unlike the success line, the failure line carries only the subscription ID, class
            // name and specification.
            String warning = "[SubscriptionID: " + subscriptionID + "]. FAILED: ClassName " + className + "; Specification" + specification;
            logSevere(loggerCategory, "ON_SUBSCRIBE_DATA   ", warning);
            if (LogFrame.isLogEnabled()) {
                LogFrame.log(message.getToolId(), LogPanel.ERROR, new StringBuffer().append("On Subscribe Data ").append(className).append(" FAILED ").append(specification).toString(), false);
            }
        }
    }

    /**
     * Posts data at the caller-chosen level to the log frame for message's tool; nothing is
     * written through AppLogger.
     */
    public static void showLogFrameMessage(ToolIdentifier message, String data, Integer level) {
        if (LogFrame.isLogEnabled()) {
            LogFrame.log(message.getToolId(), level, data, true);
        }
    }

    /**
     * Loads the resources for logname, then maps LOG_LEVEL to a Level, and a missing property or
     * any unlisted text keeps INFO. Example: "FINE" gives Level.FINE, but "fine" or null gives
     * INFO. Each constant is the receiver of equals, so a null level does not throw.
     */
    public static Level getLogLevel(String logname) {
        String level;
        Level logLevel = Level.INFO;

        ResourceLoader.load(logname);
        level = (String) ResourceLoader.getProperty(logname, "LOG_LEVEL");

        if (LEVEL_SEVERE.equals(level)) {
            logLevel = Level.SEVERE;
        } else if (LEVEL_WARNING.equals(level)) {
            logLevel = Level.WARNING;
        } else if (LEVEL_INFO.equals(level)) {
            logLevel = Level.INFO;
        } else if (LEVEL_CONFIG.equals(level)) {
            logLevel = Level.CONFIG;
        } else if (LEVEL_FINE.equals(level)) {
            logLevel = Level.FINE;
        } else if (LEVEL_FINER.equals(level)) {
            logLevel = Level.FINER;
        } else if (LEVEL_FINEST.equals(level)) {
            logLevel = Level.FINEST;
        } else if (LEVEL_ALL.equals(level)) {
            logLevel = Level.ALL;
        } else if (LEVEL_OFF.equals(level)) {
            logLevel = Level.OFF;
        }

        return logLevel;
    }

    /**
     * Unlike getLogLevel, this reads LOG_FILE without calling ResourceLoader.load first; the cast
     * expects the property to be a String.
     */
    public static String getLogFile(String logname) {
        return (String) ResourceLoader.getProperty(logname, "LOG_FILE");
    }
}

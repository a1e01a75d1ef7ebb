/*
 * Routes log messages from any thread onto one daemon worker that writes them to java.util.logging
 * loggers. A logger takes part only once addLogger has listed its name, and that first call also
 * starts the worker. Each logger's full LogManager name is applicationPrefix plus the short name,
 * and the full name is cached. File handlers, a default line format, level updates taken from
 * settings keys, and row callbacks to LogDataListener objects fit around this path. All logging
 * turns off when a security manager refuses a write check at class load.
 */
package it.brilevik.gatemarket.logger;

import it.brilevik.gatemarket.util.CommonConfig;
import it.brilevik.gatemarket.util.GlobalSettings;
import it.brilevik.gatemarket.util.Queue;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class LogData {
    /**
     * Goes before every short logger name to form the LogManager name. Changing it affects only
     * names that are not yet cached in mapOfCompleteLoggerName.
     */
    public static String applicationPrefix = CommonConfig.APPLICATION_ID;

    public static boolean generalLogEnabling = false;

    static {
        try {
            SecurityManager lSecurityManager = System.getSecurityManager();
            if (lSecurityManager != null) {
                // checkWrite throws SecurityException when writing is not allowed, so
                // generalLogEnabling stays false and every later registration and send becomes a
                // no-op.
                lSecurityManager.checkWrite("");
            }
            generalLogEnabling = true;
        } catch (SecurityException se) {
            //Ok, non abilità il logger, in quanto non si hanno privilegi sufficienti
        } finally {
        // Runs in finally, so the outcome is printed whether or not the check threw.
        System.out.println("LogData General Log Enabling="+generalLogEnabling);
        }
    }

    /**
     * Default logger name, used by addDataToLogger(Object) and by getLogger when it is given a
     * null name.
     */
    public static String MAIN = "main";
    public static String CONSOLE = "CONSOLE_SERVER";

    /**
     * Created lazily by startLogQueue and drained by the single "Log Thread".
     */
    private static Queue queue;

    public static int level;

    /**
     * Short names registered through addLogger, in registration order. A name's index is the row
     * number given to LogDataListener callbacks and to getLogName.
     */
    private static List listOfName;
    private static List listOfLogDataListeners;
    private static DefaultFormatter defaultFormatter;

    /**
     * Event tokens, padded with trailing spaces so they line up in text columns. EMPTY_TOKEN is an
     * all-blank token.
     */
    public static final String CONNECT_A           ="CONNECT_A           ";
    public static final String CONNECT_Q           ="CONNECT_Q           ";
    public static final String CREATE_TR_A         ="CREATE_TR_A         ";
    public static final String CREATE_TR_Q         ="CREATE_TR_Q         ";
    public static final String CREATED_INSTANCE    ="CREATED_INSTANCE    ";
    public static final String DESTROY_TR_A        ="DESTROY_TR_A        ";
    public static final String DESTROY_TR_Q        ="DESTROY_TR_Q        ";
    public static final String DISCONNECT_A        ="DISCONNECT_A        ";
    public static final String DISCONNECT_Q        ="DISCONNECT_Q        ";
    public static final String EXCEPTION           ="EXCEPTION           ";
    public static final String INQUIRE_A           ="INQUIRE_A           ";
    public static final String INQUIRE_Q           ="INQUIRE_Q           ";
    public static final String LOADED_TRADING_CTX  ="LOADED_TRADING_CTX  ";
    public static final String LOADED_INFO_CTX     ="LOADED_INFO_CTX     ";
    public static final String NOT_HANDLED_CASE    ="NOT_HANDLED_CASE    ";
    public static final String ON_CON_DOWN         ="ON_CON_DOWN         ";
    public static final String ON_CON_UP           ="ON_CON_UP           ";
    public static final String ON_CONNECT          ="ON_CONNECT          ";
    public static final String ON_DISCONNECT       ="ON_DISCONNECT       ";
    public static final String ON_INQUIRE          ="ON_INQUIRE          ";
    public static final String ON_INQUIRE_DATA     ="ON_INQUIRE_DATA     ";
    public static final String ON_MKT_CON_DOWN     ="ON_MKT_CON_DOWN     ";
    public static final String ON_MKT_CON_UP       ="ON_MKT_CON_UP       ";
    public static final String ON_MKT_CONNECT      ="ON_MKT_CONNECT      ";
    public static final String ON_MKT_GENERIC_DATA ="ON_MKT_GENERIC_DATA ";
    public static final String ON_MKT_DATA         ="ON_MKT_DATA         ";
    public static final String ON_MKT_DISCONNECT   ="ON_MKT_DISCONNECT   ";
    public static final String ON_MKT_INQUIRE      ="ON_MKT_INQUIRE      ";
    public static final String ON_MKT_SUBMIT       ="ON_MKT_SUBMIT       ";
    public static final String ON_MKT_SUBSCRIBE    ="ON_MKT_SUBSCRIBE    ";
    public static final String ON_MKT_UNSUB        ="ON_MKT_UNSUB        ";
    public static final String ON_NOTIFY_DATA      ="ON_NOTIFY_DATA      ";
    public static final String ON_SUBMIT           ="ON_SUBMIT           ";
    public static final String ON_SUBMIT_DATA      ="ON_SUBMIT_DATA           ";
    public static final String ON_SUBMIT_BIN_DATA      ="ON_SUBMIT_BIN_DATA           ";
    public static final String ON_SUBSCRIBE        ="ON_SUBSCRIBE        ";
    public static final String ON_UNSUB            ="ON_UNSUB            ";
    public static final String PUTITEMFIELD_A      ="PUTITEMFIELD_A      ";
    public static final String PUTITEMFIELD_Q      ="PUTITEMFIELD_Q      ";
    public static final String REMOVED_INSTANCE    ="REMOVED_INSTANCE    ";
    public static final String SUBMIT_A            ="SUBMIT_A            ";
    public static final String SUBMIT_Q            ="SUBMIT_Q            ";
    public static final String SUBMIT_BIN_Q            ="SUBMIT_BIN_Q            ";
    public static final String SUBSCRIBE_A         ="SUBSCRIBE_A         ";
    public static final String SUBSCRIBE_Q         ="SUBSCRIBE_Q         ";
    public static final String UNSUBSCRIBE_A       ="UNSUBSCRIBE_A       ";
    public static final String UNSUBSCRIBE_Q       ="UNSUBSCRIBE_Q       ";
    public static final String ON_NEW_STATUS ="ON_NEW_STATUS       ";
    public static final String KEEP_ALIVE="KEEP_ALIVE          ";
    public static final String KEEPALIVE_Q="KEEPALIVE_Q         ";
    public static final String KEEPALIVE_A="KEEPALIVE_A         ";
    public static final String ON_KEEPALIVE_RESP="ON_KEEPALIVE_RESP   ";
    public static final String CHECK_KEEPALIVE_A="CHECK_KEEPALIVE_A   ";

    public static final String REGISTRY_VALUE      ="REGISTRY_VALUE      ";
    public static final String LOAD_CONFIG         ="LOAD_CONFIG         ";
    public static final String POST_THREAD_MSG     ="POST_THREAD_MSG     ";
    public static final String WAIT_FOR_SINGLE_OBJ ="WAIT_FOR_SINGLE_OBJ ";
    public static final String CACHE_OPERATION="CACHE_OPERATION     ";

    // MODALITY=SERVER
    //---------------------------------------------------------------
    public static final String SVR_CONNECT_Q      ="SVR_CONNECT_Q       ";
    public static final String SVR_CONNECT_A      ="SVR_CONNECT_A       ";
    public static final String SVR_DISCONNECT_Q   ="SVR_DISCONNECT_Q    ";
    public static final String SVR_DISCONNECT_A   ="SVR_DISCONNECT_A    ";
    public static final String SVR_CREATE_INSTANCE="SVR_CREATE_INSTANCE ";
    public static final String SVR_DESTROY_INSTANCE="SVR_DESTROY_INSTANCE";
    public static final String SVR_INQUIRE_Q      ="SVR_INQUIRE_Q       ";
    public static final String SVR_INQUIRE_A      ="SVR_INQUIRE_A       ";
    public static final String SVR_SUBMIT_Q       ="SVR_SUBMIT_Q        ";
    public static final String SVR_SUBMIT_A       ="SVR_SUBMIT_A        ";
    public static final String SVR_SUBSCRIBE_Q    ="SVR_SUBSCRIBE_Q     ";
    public static final String SVR_SUBSCRIBE_A    ="SVR_SUBSCRIBE_A     ";
    public static final String SVR_UNSUBSCRIBE_Q  ="SVR_UNSUBSCRIBE_Q   ";
    public static final String SVR_UNSUBSCRIBE_A  ="SVR_UNSUBSCRIBE_A   ";
    public static final String SVR_CREATE_TR_Q    ="SVR_CREATE_TR_Q     ";
    public static final String SVR_CREATE_TR_A    ="SVR_CREATE_TR_A     ";

    public static final String ON_SVR_CONNECT     ="ON_SVR_CONNECT      ";
    public static final String ON_SVR_DISCONNECT  ="ON_SVR_DISCONNECT   ";
    public static final String ON_SVR_MARKET_STATUS="ON_SVR_MARKET_STATUS";
    public static final String ON_SVR_NOTIFY_DATA ="ON_SUBSCRIBE_DATA   ";
    public static final String ON_SVR_SUBMIT      ="ON_SVR_SUBMIT       ";
    public static final String ON_SVR_SUBSCRIBE   ="ON_SVR_SUBSCRIBE    ";
    public static final String ON_SVR_UNSUBSCRIBE ="ON_SVR_UNSUBSCRIBE  ";
    public static final String ON_SVR_INQUIRE_RESP="ON_SVR_INQUIRE_RESP ";
    public static final String ON_SVR_INQUIRE_DATA="ON_SVR_INQUIRE_DATA ";

    public static final String STARTUP_EXECUTED="STARTUP_EXECUTED    ";

    public static String ON_TOOLID_STATUS="ON_TOOLID_STATUS    ";

    public static String MONITOR_DELIVERY="MONITOR_DELIVERY    ";
    public static String ON_MONITOR_DELIVERY="ON_MONITOR_DELIVERY ";
    public static String UNSUB_MONITOR_DELIVERY="UNSUB_MONITOR_DELIVERY ";
    public static String ON_UNSUB_MONITOR_DELIVERY="ON_UNSUB_MONITOR_DELIVERY ";

    public static final String EMPTY_TOKEN = "                    ";

    public static final String LOG_NAME_PREFIX = "LOG_DATA_";

    /**
     * Status codes. NONE is three blanks, the width of FTL and WRK.
     */
    public static final String FTL = "FTL";
    public static final String KO = "KO";
    public static final String NONE = "   ";
    public static final String OK = "OK";
    public static final String WRK = "WRK";

    private static long timeStamp;


    static {
        // Assigns maps declared further down. Those declarations have no initializers, so the
        // values set here stay.
        loggers = new HashMap();
        mapOfCompleteLoggerName = new HashMap();

        listOfLogDataListeners = new ArrayList();
        listOfName = new ArrayList();
        defaultFormatter = new DefaultFormatter();
    }

    /**
     * Listeners are called on whichever thread runs addLogger or updateLogger, not on the log
     * thread.
     */
    public static void addLogDataListener(LogDataListener listener) {
        listOfLogDataListeners.add(listener);
    }

    public static void removeLogDataListener(LogDataListener listener) {
        listOfLogDataListeners.remove(listener);
    }

    /**
     * Called only from synchronized addLogger, and the null check makes repeated calls do nothing,
     * so at most one worker thread is started.
     */
    private static void startLogQueue() {
        if (queue != null) {
            return;
        }

        queue = new Queue("log data");
        Runnable run = new Runnable() {
            public void run() {
                // Loops for the life of the JVM. A single consumer writes messages in the order
                // they were queued.
                for (;;) {
                    LogMessage lMessage = (LogMessage) queue.getObject();
                    logData(lMessage.logger, lMessage.obj);
                    lMessage = null;
                }
            }
        };
        Thread thread = new Thread(run, "Log Thread");
        // As a daemon, the worker does not keep the JVM alive, so messages still queued at exit
        // may never be written.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * A LogRecord keeps its own level, time and thread ID. Any other object is written as its
     * toString() at Level.CONFIG, so the logger's level must allow CONFIG for it to appear.
     */
    private static void logData(Logger logger, Object obj) {
        if (obj instanceof LogRecord) {
            logger.log((LogRecord)obj);
        }else {            
            logger.config(obj.toString());
        }
    }

    /**
     * Utilizzato all'interno delle classi
     * @param loggerName
     * @param obj
     */
    synchronized public static void addDataToLogger(String loggerName, Object obj) {
        // Messages for names that were never registered, or sent while logging is disabled, are
        // dropped silently. queue is non-null here, because a name reaches listOfName only after
        // startLogQueue has run.
        if (isLogOn(loggerName)) {
            Logger logger = (Logger)privateGetLogger(loggerName);
            LogMessage msg = new LogMessage(logger, obj);
            queue.addObject(msg);
        }
    }

    /**
     * Utilizzato all'interno delle classi
     * @param obj
     */
    synchronized public static void addDataToLogger(Object obj) {
        addDataToLogger(MAIN, obj);
    }

    /**
     * Only looks up or creates the logger. It neither registers the name nor checks
     * generalLogEnabling, so addDataToLogger drops messages for it until addLogger is called.
     */
    synchronized public static Logger getLogger(String loggerName) {
        return (Logger) privateGetLogger(loggerName);
    }

    /**
     * Returns null when logging is disabled. Otherwise it creates or fetches the logger, sets its
     * level, registers it and returns it.
     */
    synchronized public static Logger getLogger(String loggerName, Level level) {
        if (generalLogEnabling) {
            if (loggerName==null){
                loggerName=MAIN;
            }

            // The cast requires that LogManager hold either no logger under the full name or one
            // that is a CustomLogger.
            CustomLogger logger = (CustomLogger) privateGetLogger(loggerName);

            // Records stop at this logger's own handlers, such as one from getFileHandler, and do
            // not also reach the root console handler.
            logger.setUseParentHandlers(false);
            logger._setLevel(level);

            addLogger(logger);
            return logger;
        }else {
            return null;
        }
    }

    private static Map<String, String> mapOfCompleteLoggerName;

    /**
     * Example: with applicationPrefix "X", the short name "main" becomes "Xmain". Later calls with
     * "main" read the cached string.
     */
    synchronized public static String getCompleteLoggerName(String loggerName) {
        String loggerCompleteName = (String) mapOfCompleteLoggerName.get(loggerName);

        if (loggerCompleteName == null) {
            loggerCompleteName = new StringBuffer().append(applicationPrefix).append(loggerName).toString();
            mapOfCompleteLoggerName.put(loggerName, loggerCompleteName);
        }
        return loggerCompleteName;
    }

    private static Map<String, Logger> loggers;
    /**
     * LogManager is asked first, so a name already registered there is reused. The loggers map
     * keeps a strong reference to each new logger, because LogManager itself may hold loggers only
     * weakly.
     */
    synchronized private static Logger privateGetLogger(String loggerName) {
        String loggerCompleteName = getCompleteLoggerName(loggerName);

        LogManager manager = LogManager.getLogManager();
        Logger logger = (Logger) manager.getLogger(loggerCompleteName);

        if (logger == null) {
            logger = new CustomLogger(loggerCompleteName, null);

            manager.addLogger(logger);
            ((CustomLogger)logger).setName(loggerName);
            loggers.put(loggerCompleteName, logger);
        }

        return logger;
    }

    /**
     * Only the first registration of a name adds a row and fires rowAdded. Later calls with the
     * same name change nothing, and calls while logging is disabled do nothing at all.
     */
    synchronized public static void addLogger(Logger logger) {
        if (generalLogEnabling) {
            startLogQueue();
            if (!listOfName.contains(logger.getName())) {
                listOfName.add(logger.getName());

                for (int i = 0; i < listOfLogDataListeners.size(); i++) {
                    LogDataListener item = (LogDataListener) listOfLogDataListeners.get(i);
                    item.rowAdded();
                }
            }
        }
    }

    /**
     * An index outside the list returns null instead of throwing.
     */
    public static String getLogName(int aRow) {
        try {
            return (String)listOfName.get(aRow);
        }catch (Exception e){
            return null;
        }

    }

    private static boolean isLogOn(String loggerName) {
        return (listOfName.contains(loggerName) && generalLogEnabling) ;
    }

    /**
     * Compares numeric levels. For example, WARNING (900) against a logger at INFO (800) gives
     * true, while FINE (500) gives false.
     */
    private static boolean isLogLevel(String loggerName, Level aLevel) {
        Logger logger = (Logger)privateGetLogger(loggerName);
        if (aLevel.intValue() >= logger.getLevel().intValue()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A name counts only when it is registered, logging is enabled, and the level reaches the
     * logger's threshold.
     */
    public static boolean isLogToSend(String name, Level level) {
        if (isLogOn(name) && isLogLevel(name, level)) {
            return true;
        }
        return false;
    }

    public static int getLoggerNumber() {
        return listOfName.size();
    }
    /**
     * @param filename
     * @param limit
     * @param count
     * @param logger Logger to use the handler.
     * @param formatter
     * @return
     */
    public static java.util.logging.FileHandler getFileHandler(String filename,
            int limit,
            int count,
            Logger logger,
            Formatter formatter) {
        // Returns null when logger is null, when the FileHandler cannot be created (IOException
        // prints a trace), or when a SecurityException occurs. The handler is attached to the
        // logger only on success.
        FileHandler fh = null;

        if (logger != null) {

            // Strips a leading "/" and a leading "log/", so that "/log/app/x" becomes "app/x" and
            // then "LOG_DIR/app/x" under CommonConfig.LOG_DIR.
            if (filename.startsWith("/")) {
                filename = filename.substring(1);
            }
            if (filename.startsWith("log/")) {
                // startsWith("log/") makes indexOf("log") equal to 0, so the +4 removes exactly
                // "log/".
                filename = filename.substring(filename.indexOf("log") + 4);
            }
            if (filename.startsWith("/")) {
                filename = filename.substring(1);
            }

            filename = CommonConfig.LOG_DIR + "/" + filename;
            try {
                Calendar calendar = GregorianCalendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");

                if (filename.endsWith("/")) {
                    filename = filename.substring(0, filename.length() - 1);
                }
                // Creates the parent directory first, because FileHandler does not create missing
                // directories.
                int lastIndex = filename.lastIndexOf('/');
                if (lastIndex != -1) {
                String dirName = filename.substring(0, lastIndex);
                File dir = new File(dirName);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                }


                // The file pattern is the path, a space, the creation time and then "_%g.log".
                // FileHandler replaces %g with the generation number and rotates after limit
                // bytes, keeping count files.
                fh = new FileHandler(filename + " " + sdf.format(calendar.getTime()) + "_%g.log", limit, count);
                fh.setFormatter(formatter);
            } catch (IOException e) {
                e.printStackTrace();

            } catch (SecurityException e) {
            }
            if (logger != null && fh != null) {
                logger.addHandler(fh);
            }
        }
        return fh;
    }
    /**
     * @param filename
     * @param limit
     * @param count
     * @param logger
     * @return
     */
    public static java.util.logging.FileHandler getFileHandler(String filename,
            int limit,
            int count,
            Logger logger) {
        return getFileHandler(filename, limit, count, logger, defaultFormatter);
    }

    /**
     * @param filename
     * @param limit
     * @param count
     * @return
     */
    public static java.util.logging.FileHandler getFileHandler(String filename,
            int limit,
            int count) {
        // Passes a null logger, so this overload always returns null without creating a file.
        return getFileHandler(filename, limit, count, null, defaultFormatter);
    }

    /**
     * The LogRecord takes its time, sequence number and thread ID here, on the caller's thread.
     * The formatted line therefore shows the call time and the calling thread, not the worker's.
     */
    public static void addDataToLogger(String loggerName, Level level, String logMsg) {
        LogRecord logRecord = new LogRecord(level, logMsg);
        addDataToLogger(loggerName, logRecord);
    }

    public static void setTimeStamp(long aTimeStamp) {
        timeStamp = aTimeStamp;
    }

    public static Formatter getDefaultFormatter() {
        return defaultFormatter;
    }

    /**
     * Applica ai logger attivi i livelli letti dalle impostazioni con prefisso LOG_DATA_.
     */
    public static void updateLogger() {
        // A key such as "LOG_DATA_main" targets logger "main", and only if that name is
        // registered. Level.parse accepts names like "FINE" or numbers. An unparsable value throws
        // IllegalArgumentException, which is ignored, so the level and listeners stay unchanged.
        String[] keys = GlobalSettings.getKeys();
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            if (key.startsWith(LOG_NAME_PREFIX)) {
                String loggerName = key.substring(LOG_NAME_PREFIX.length());
                if (isLogOn(loggerName)) {
                    CustomLogger logger = (CustomLogger) privateGetLogger(loggerName);
                    String levelName = (String) GlobalSettings.getSetting(key);
                    if (logger != null && levelName != null) {
                        try {
                            logger.setLevel(Level.parse(levelName));
                            logger.setSaveOn(true);
                            for (int j = 0; j < listOfLogDataListeners.size(); j++) {
                                // isLogOn has already confirmed that the name is in listOfName, so
                                // the row is found and each listener gets rowUpdate for it.
                                int row = listOfName.indexOf(loggerName);
                                if (row != -1) {
                                    LogDataListener item = (LogDataListener) listOfLogDataListeners.get(j);
                                    item.rowUpdate(row);
                                }
                            }
                        } catch (SecurityException | IllegalArgumentException e) {
                        }
                    }
                }
            }
        }
    }

    // Definition of static class LogMessage
    private static class LogMessage {
        /**
         * Carries the target logger along with the payload, so that the worker thread writes each
         * message to the logger it was sent to.
         */
        Logger logger;
        Object obj;
        public LogMessage(Logger logger, Object obj){
            this.logger = logger;
            this.obj = obj;
        }

        protected void finalize() throws Throwable {
            try {
                logger = null;
                obj = null;
            } finally {
                super.finalize();
            }
        }

    }

    /**
     * Definition of static class DefaultFormatter
     *
     */
    private static class DefaultFormatter extends Formatter {
        /**
         * Formats the date part of each line. This formatter and the Date below are reused for
         * every record passed to it.
         */
        private final SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
        Date date = new Date();
        public DefaultFormatter() {

        }

        /* (non-Javadoc)
         * @see java.util.logging.Formatter#format(java.util.logging.LogRecord)
         */
        public String format(LogRecord aLogRecord) {
            // Produces "[seq] [thread]\tLEVEL\tdate\tmessage" with no line separator added. For
            // example, sequence 42 and thread 7 give "[000042] [0007]".
            StringBuilder str = new StringBuilder("");

            date.setTime(aLogRecord.getMillis());
            // Pads on the left and keeps the last four digits, so thread 12345 shows as "2345".
            // The sequence number below keeps its last six digits in the same way.
            String threadID = "0000" + aLogRecord.getThreadID();
            threadID = threadID.substring(threadID.length() - 4);

            String seqno = "000000" + aLogRecord.getSequenceNumber();
            seqno = seqno.substring(seqno.length() - 6);

            str.append("[");
            str.append(seqno);
            str.append("] [");
            str.append(threadID);
            str.append("]\t");

            str.append(aLogRecord.getLevel().getName());
            str.append("\t");

            str.append(dataFormat.format(date));
            str.append("\t");

            // Uses the raw message, so any parameters on the record are not substituted.
            str.append(aLogRecord.getMessage());

            return str.toString();
        }

    }
}

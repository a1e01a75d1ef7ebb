package it.brilevik.gatemarket.logger;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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

import it.brilevik.gatemarket.util.SettingsStore;

import unnamed.LogConfig;
import unnamed.SynchronizedQueue;

/**
 * Static facade over java.util.logging: named loggers are created lazily, and messages are queued
 * and published by one daemon thread, so callers never block on handler I/O.
 */
public class AppLogger
{
	public static String namePrefix = LogConfig.applicationId;
	public static boolean enabled = false;
	
	// Il log e' abilitato solo se il SecurityManager consente la scrittura
	static 
	{
		// checkWrite("") is only a permission probe; if a SecurityManager refuses it, enabled
		// stays false and registration, queueing and configuration all do nothing.
		try
		{
			SecurityManager sec = System.getSecurityManager();
			if ( sec != null )
				sec.checkWrite("");
			enabled = true;
		}
		catch ( SecurityException e )
		{			
		}
		finally
		{
			System.out.println("LogData General Log Enabling=" + enabled);
		}
	}

	public static String defaultLoggerName = "main";

	public static String consoleLoggerName = "CONSOLE_SERVER";
	
 	/**
 	 * Created by startLogThread on the first registerLogger call while enabled; log() offers to it
 	 * only for registered names, so it is non-null whenever it is used.
 	 */
 	static SynchronizedQueue queue;
    public static int level = 0;
    
	private static List loggedNames;
	private static List listeners;
	private static LogRecordFormatter formatter;
    
	/**
	 * Most tags are padded to 20 characters so they line up in columns; a few are longer, and some
	 * are not final, so they can be reassigned.
	 */
	public static final String CONNECT_A_TAG =				"CONNECT_A           ";
	public static final String CONNECT_Q_TAG =				"CONNECT_Q           ";
	public static final String CREATE_TR_A_TAG =			"CREATE_TR_A         ";
	public static final String CREATE_TR_Q_TAG =			"CREATE_TR_Q         ";
	public static final String CREATED_INSTANCE_TAG =		"CREATED_INSTANCE    ";
	public static final String DESTROY_TR_A_TAG =			"DESTROY_TR_A        ";
	public static final String DESTROY_TR_Q_TAG =			"DESTROY_TR_Q        ";
	public static final String DISCONNECT_A_TAG =			"DISCONNECT_A        ";
	public static final String DISCONNECT_Q_TAG =			"DISCONNECT_Q        ";
	public static final String EXCEPTION =					"EXCEPTION           ";
	public static final String INQUIRE_A_TAG =				"INQUIRE_A           ";
	public static final String INQUIRE_Q_TAG =				"INQUIRE_Q           ";
	public static final String LOADED_TRADING_CTX_TAG =		"LOADED_TRADING_CTX  ";
	public static final String LOADED_INFO_CTX_TAG =		"LOADED_INFO_CTX     ";
	public static final String NOT_HANDLED_CASE_TAG =		"NOT_HANDLED_CASE    ";
	public static final String ON_CON_DOWN_TAG =			"ON_CON_DOWN         ";
	public static final String ON_CON_UP_TAG =				"ON_CON_UP           ";
	public static final String ON_CONNECT_TAG =				"ON_CONNECT          ";
	public static final String ON_DISCONNECT_TAG =			"ON_DISCONNECT       ";
	public static final String ON_INQUIRE_TAG =				"ON_INQUIRE          ";
	public static final String ON_INQUIRE_DATA_TAG =		"ON_INQUIRE_DATA     ";
	public static final String ON_MKT_CON_DOWN_TAG =		"ON_MKT_CON_DOWN     ";
	public static final String ON_MKT_CON_UP_TAG =			"ON_MKT_CON_UP       ";
	public static final String ON_MKT_CONNECT_TAG =			"ON_MKT_CONNECT      ";
	public static final String ON_MKT_GENERIC_DATA_TAG =	"ON_MKT_GENERIC_DATA ";
	public static final String ON_MKT_DATA_TAG =			"ON_MKT_DATA         ";
	public static final String ON_MKT_DISCONNECT_TAG =		"ON_MKT_DISCONNECT   ";
	public static final String ON_MKT_INQUIRE_TAG =			"ON_MKT_INQUIRE      ";
	public static final String ON_MKT_SUBMIT_TAG =			"ON_MKT_SUBMIT       ";
	public static final String ON_MKT_SUBSCRIBE_TAG =		"ON_MKT_SUBSCRIBE    ";
	public static final String ON_MKT_UNSUB_TAG =			"ON_MKT_UNSUB        ";
	public static final String ON_NOTIFY_DATA_TAG =			"ON_NOTIFY_DATA      ";
	public static final String ON_SUBMIT_TAG =				"ON_SUBMIT           ";
	public static final String ON_SUBMIT_DATA_TAG =			"ON_SUBMIT_DATA           ";
	public static final String ON_SUBMIT_BIN_DATA_TAG =		"ON_SUBMIT_BIN_DATA           ";
	public static final String ON_SUBSCRIBE_TAG =			"ON_SUBSCRIBE        ";
	public static final String ON_UNSUB_TAG =				"ON_UNSUB            ";
	public static final String PUTITEMFIELD_A_TAG =			"PUTITEMFIELD_A      ";	
	public static final String PUTITEMFIELD_Q_TAG =			"PUTITEMFIELD_Q      ";
	public static final String REMOVED_INSTANCE_TAG =		"REMOVED_INSTANCE    ";
	public static final String SUBMIT_A_TAG =				"SUBMIT_A            ";
	public static final String SUBMIT_Q_TAG =				"SUBMIT_Q            ";
	public static final String SUBMIT_BIN_Q_TAG =			"SUBMIT_BIN_Q            ";
	public static final String SUBSCRIBE_A_TAG =			"SUBSCRIBE_A         ";
	public static final String SUBSCRIBE_Q_TAG =			"SUBSCRIBE_Q         ";
	public static final String UNSUBSCRIBE_A_TAG =			"UNSUBSCRIBE_A       ";
	public static final String UNSUBSCRIBE_Q_TAG =			"UNSUBSCRIBE_Q       ";
	public static final String ON_NEW_STATUS_TAG =			"ON_NEW_STATUS       ";
	public static final String KEEP_ALIVE_TAG =				"KEEP_ALIVE          ";
	public static final String KEEPALIVE_Q_TAG =			"KEEPALIVE_Q         ";
	public static final String KEEPALIVE_A_TAG =			"KEEPALIVE_A         ";
	public static final String ON_KEEPALIVE_RESP_TAG =		"ON_KEEPALIVE_RESP   ";
	public static final String CHECK_KEEPALIVE_A_TAG =		"CHECK_KEEPALIVE_A   ";
	public static final String REGISTRY_VALUE_TAG =			"REGISTRY_VALUE      ";
	public static final String LOAD_CONFIG_TAG =			"LOAD_CONFIG         ";
	public static final String POST_THREAD_MSG_TAG =		"POST_THREAD_MSG     ";
	public static final String WAIT_FOR_SINGLE_OBJ_TAG =	"WAIT_FOR_SINGLE_OBJ ";
	public static final String CACHE_OPERATION_TAG =		"CACHE_OPERATION     ";
	public static final String SVR_CONNECT_Q_TAG = 			"SVR_CONNECT_Q       ";
	public static final String SVR_CONNECT_A_TAG = 			"SVR_CONNECT_A       ";
	public static final String SVR_DISCONNECT_Q_TAG =		"SVR_DISCONNECT_Q    ";
	public static final String SVR_DISCONNECT_A_TAG = 		"SVR_DISCONNECT_A    ";
	public static final String SVR_CREATE_INSTANCE_TAG = 	"SVR_CREATE_INSTANCE ";
	public static final String SVR_DESTROY_INSTANCE_TAG =	"SVR_DESTROY_INSTANCE";
	public static final String SVR_INQUIRE_Q_TAG = 			"SVR_INQUIRE_Q       ";
	public static final String SVR_INQUIRE_A_TAG = 			"SVR_INQUIRE_A       ";
	public static final String SVR_SUBMIT_Q_TAG = 			"SVR_SUBMIT_Q        ";
	public static final String SVR_SUBMIT_A_TAG = 			"SVR_SUBMIT_A        ";
	public static final String SVR_SUBSCRIBE_Q_TAG =		"SVR_SUBSCRIBE_Q     ";
	public static final String SVR_SUBSCRIBE_A_TAG = 		"SVR_SUBSCRIBE_A     ";
	public static final String SVR_UNSUBSCRIBE_Q_TAG = 		"SVR_UNSUBSCRIBE_Q   ";
	public static final String SVR_UNSUBSCRIBE_A_TAG = 		"SVR_UNSUBSCRIBE_A   ";
	public static final String SVR_CREATE_TR_Q_TAG =		"SVR_CREATE_TR_Q     ";
	public static final String SVR_CREATE_TR_A_TAG = 		"SVR_CREATE_TR_A     ";
	public static final String ON_SVR_CONNECT_TAG = 		"ON_SVR_CONNECT      ";
	public static final String ON_SVR_DISCONNECT_TAG =		"ON_SVR_DISCONNECT   ";
	public static final String ON_SVR_MARKET_STATUS_TAG =	"ON_SVR_MARKET_STATUS";
	public static final String ON_SUBSCRIBE_DATA_TAG = 		"ON_SUBSCRIBE_DATA   ";
	public static final String ON_SVR_SUBMIT_TAG = 			"ON_SVR_SUBMIT       ";
	public static final String ON_SVR_SUBSCRIBE_TAG = 		"ON_SVR_SUBSCRIBE    ";
	public static final String ON_SVR_UNSUBSCRIBE_TAG = 	"ON_SVR_UNSUBSCRIBE  ";
	public static final String ON_SVR_INQUIRE_RESP_TAG = 	"ON_SVR_INQUIRE_RESP ";
	public static final String ON_SVR_INQUIRE_DATA_TAG =	"ON_SVR_INQUIRE_DATA ";
	public static final String STARTUP_EXECUTED_TAG = 		"STARTUP_EXECUTED    ";
	public static String ON_TOOLID_STATUS_TAG = 			"ON_TOOLID_STATUS    ";
	public static String MONITOR_DELIVERY_TAG = 			"MONITOR_DELIVERY    ";
	public static String ON_MONITOR_DELIVERY_TAG = 			"ON_MONITOR_DELIVERY ";
	public static String UNSUB_MONITOR_DELIVERY_TAG = 		"UNSUB_MONITOR_DELIVERY ";
	public static String ON_UNSUB_MONITOR_DELIVERY_TAG = 	"ON_UNSUB_MONITOR_DELIVERY ";
	
	public static final String PADDING = "                    ";
	public static final String LOG_DATA_PREFIX = "LOG_DATA_";

	public static final String FATAL_LEVEL_TAG = "FTL";
	public static final String KO_TAG = "KO";
	public static final String SPACER = "   ";
	public static final String OK_TAG = "OK";
	public static final String WORK_TAG = "WRK";

	private static long timeStamp;
    
    private static Map formattedNameCache;
	private static Map loggerMap;

	static
	{
		loggerMap = new HashMap();
		formattedNameCache = new HashMap();
		listeners = new ArrayList();
		loggedNames = new ArrayList();
		formatter = new LogRecordFormatter();
	}
    
    public static void addListener( LogListener logListener )
    {
        listeners.add(logListener);
    }

	public static void removeListener( LogListener logListener )
	{
		listeners.remove(logListener);
	}
    
    private static void startLogThread()
    {
        if (queue == null)
        {
            queue = new SynchronizedQueue("log data");
            LogQueueWorker worker = new LogQueueWorker();
            Thread thread = new Thread(worker, "Log Thread");
            thread.setDaemon(true);
            thread.start();
        }
    }

    static void publish(Logger logger, Object msg)
    {
        if (msg instanceof LogRecord)
            logger.log((LogRecord)msg);
        else
            logger.config( msg.toString() );
    }    
    
    /**
     * Nothing is queued unless the name was registered with registerLogger or configureLogger and
     * logging is enabled; other messages are dropped silently.
     */
    public static synchronized void log(String name, Object msg)
    {
        if (isLogged(name))
        {
            Logger logger = getOrCreateLogger(name);
            LogEntry entry = new LogEntry(logger, msg);
            queue.offer(entry); 
        }        
    }
    
    public static synchronized void log(Object msg)
    {
        log(defaultLoggerName, msg);
    }
    
    public static synchronized Logger getLogger(String name)
    {
        return getOrCreateLogger(name);        
    }

	// NOTE: forza il default
	public static synchronized Logger configureLogger(String loggerName, Level level)
	{
		if (enabled)
		{
			if ( loggerName == null )
				loggerName = defaultLoggerName;

			CustomLogger log = (CustomLogger)getOrCreateLogger(loggerName);
			log.setUseParentHandlers(false);
			log.applyLevel(level);
			registerLogger(log);
			return log;
		}

		return null;
	}

    /**
     * Caches the namePrefix + name concatenation per name; for example, with prefix "APP" the name
     * "main" maps to "APPmain". The cache grows by one entry for each distinct name and is never
     * trimmed.
     */
    public static synchronized String prefixName(String name)
    {
        String o = (String)formattedNameCache.get(name);
        if(o == null)
        {
            o = new StringBuffer().append(namePrefix).append(name).toString();
            formattedNameCache.put(name, o);
        }
        return o;
    }
    
    /**
     * The LogManager is keyed by the prefixed name, and setName then stores the bare name on the
     * CustomLogger. loggedNames and isLogged compare against that bare name, so getName() is
     * expected to return it.
     */
    private static synchronized Logger getOrCreateLogger(String name)
    {
        String prefixedName = prefixName(name);
        LogManager manager = LogManager.getLogManager();
        Logger logger = manager.getLogger(prefixedName);
        if ( logger == null )
        {
            // The custom logger is added to LogManager and kept in loggerMap, so it stays strongly
            // reachable and keeps its level and handlers.
            logger = new CustomLogger(prefixedName, null);        
            manager.addLogger(logger);
            ((CustomLogger)logger).setName(name);            
            loggerMap.put(prefixedName, logger);
        }
        return logger;
        
    }
    
    public static synchronized void registerLogger(Logger logger)
    {
        if (enabled)
        {
            // The worker thread starts before the first name is registered, so queue exists by the
            // time log() can pass isLogged.
            startLogThread();
            // A duplicate registration changes nothing and does not notify listeners again. The
            // index a name gets here is the index that getLoggedName and onLoggerConfigured use.
            if (!loggedNames.contains(logger.getName()))
            {
                loggedNames.add(logger.getName());
				for(int i=0; i < listeners.size(); i++)
                {
                	LogListener listener = (LogListener)listeners.get(i);
                    listener.onLoggerRegistered();
                }
            }
        }
    }
    
    /**
     * An out-of-range index returns null instead of throwing.
     */
    public static String getLoggedName(int index)
    {
    	try 
    	{
    		return (String)loggedNames.get(index);
    	} 
    	catch (Exception e)
    	{
    	}
    	return null;
    }
    
	private static boolean isLogged(String name)
    {
        return loggedNames.contains(name) && enabled;
    }
    
    private static boolean isLevelEnabled(String name, Level level)
    {
		// A logger without a level of its own (as every one is once the JVM's shutdown resets the
		// LogManager) takes its parent's.
		return getOrCreateLogger(name).isLoggable(level);
    }
        
    public static boolean isLoggable(String name, Level level)
    {
        return isLogged(name) && isLevelEnabled(name, level);
    }
    
    public static int getLoggerCount()
    {
        return loggedNames.size();
    }
    
    /**
     * Removes a leading "/", then a leading "log" plus one separator character, so "/log/x/a"
     * becomes "x/a". The file is then placed under LogConfig.logDirectory, and missing parent
     * directories are created.
     */
    public static FileHandler createFileHandler(String filename, int limit, int count, Logger logger, Formatter formatter)
    {
		if ( logger != null )
		{
	    	// Sistemazione stringa di directory
    		filename = filename.startsWith("/") ? filename.substring(1) : filename;
    		if ( filename.startsWith("log/") || filename.startsWith("log" + File.separator) )
    			filename = filename.substring( filename.indexOf("log")+4 );
    		filename = filename.startsWith("/") ? filename.substring(1) : filename;
			String path = LogConfig.logDirectory + "/" + filename;

			FileHandler fh = null;

	        try
	    	{
	    		Calendar calendar = GregorianCalendar.getInstance();
	    		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");

				if ( path.endsWith("/") )
					path = path.substring(0, path.length()-1);

				// Creazione della directory
				int i = path.lastIndexOf('/');
				if ( i != -1 )
				{
					File dir = new File( path.substring(0, i) );
					if ( !dir.exists() )
						dir.mkdirs();
				}

				// Creazione dell'handler
				fh = new FileHandler(path + " " + sdf.format(calendar.getTime()) + "_%g.log", limit, count);
				fh.setFormatter(formatter);
	    	}
	    	catch (IOException e)
	    	{
	    		e.printStackTrace();
			}
	        catch (SecurityException e)
	        {
	        }

			// Nothing is attached when creation failed; the caller then gets null. The overload
			// without a logger always returns null without creating a file.
			if ( logger != null && fh != null )
				logger.addHandler(fh);

			return fh;
		}			
    	
    	return null;
    }
    
    public static FileHandler createFileHandler(String pattern, int limit, int count, Logger logger)
    {
		return createFileHandler(pattern, limit, count, logger, formatter);
    }
    
    public static FileHandler createFileHandler(String pattern, int limit, int count)
    {        
		return createFileHandler(pattern, limit, count, null, formatter);
    }
    
    public static void log(String loggerName, Level level, String msg)
    {
        log(loggerName, new LogRecord(level, msg));
    }

	public static void setTimeStamp(long timestamp)
    {
        timeStamp = timestamp;
    }

	public static Formatter getFormatter()
	{
		return formatter;
	}

    /**
     * Settings named LOG_DATA_<name> set the level of an already-registered logger, for example
     * LOG_DATA_main=FINE. Values that Level.parse rejects are ignored.
     */
    public static void applyConfiguredLevels()
    {
        String[] keys = SettingsStore.getKeys();
        for(int i = 0; i < keys.length; i++)
        {
            String setting = keys[i];
            if (setting.startsWith(LOG_DATA_PREFIX))
            {
                String name = setting.substring(LOG_DATA_PREFIX.length());
                if (AppLogger.isLogged(name))
                {                    
                	CustomLogger logger = (CustomLogger)getOrCreateLogger(name);
                    
					String val =  (String)SettingsStore.get(setting);
                    if (logger != null && val != null)
                    {
                        try
                        {
                            Level level = Level.parse(val);
                            logger.setLevel(level);
                            // Marks the level as coming from settings; CustomLogger decides what
                            // that means for later applyLevel calls.
                            logger.setPersistent(true);
							for(int j=0; j < listeners.size(); j++)
							{
								LogListener listener = (LogListener)listeners.get(j);
								// Listeners are told the logger's registration index, not its
								// name.
								int idx = loggedNames.indexOf(name);
								if ( idx != -1 )
									listener.onLoggerConfigured(idx);
							}
                        }
                        catch (SecurityException ex) 
                        {
                        }
                        catch (IllegalArgumentException ex)
                        {
                        }
                    }
                }
            }
        }
    }
}

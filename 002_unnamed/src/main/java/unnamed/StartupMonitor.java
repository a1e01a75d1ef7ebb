package unnamed;

import java.util.logging.Level;
import java.util.logging.LogRecord;

import it.brilevik.gatemarket.logger.AppLogger;

	/**
	 * Counts startup work that is still pending and posts STARTUP_MONITOR once when the count
	 * drops to zero.
	 */
	public class StartupMonitor {

		public static int count;
		private static boolean stopSent;
        private static String logPrefix = "STARTUP MONITOR"; 
		
         /**
          * reset call reset the counter and signal that the STARTUP_MONITOR must be
          * send to the broker.
          *
          */
         public static synchronized void reset() {
             // Clearing stopSent lets the message be posted again after the next countdown.
             StartupMonitor.count = 0;
             stopSent = false;
         }

         /**
          * increase call increase the counter.
          * @param delta amount added to the counter
          * @param caller string that identify who call the function.
          */
         public static synchronized void increase(int delta, String caller) {
             StartupMonitor.count += delta;
             if (AppLogger.isLoggable(AppLogger.defaultLoggerName,Level.CONFIG))
                 log(AppLogger.defaultLoggerName,Level.CONFIG,
                 						logPrefix + "\n"+
                                         "INCREASE "+caller+" count=" + StartupMonitor.count + "\n");
         }

         /**
          * decrease call decrease the counter and, if it is 0 and signal of stop not sent, send
          * the STARTUP_MONITOR message to the broker.
          * @param caller string that identify  who call the function.
          */
         public static synchronized void decrease(String caller) {
             StartupMonitor.count--;
             if (AppLogger.isLoggable(AppLogger.defaultLoggerName,Level.CONFIG))
                 log(AppLogger.defaultLoggerName,Level.CONFIG,
                                         logPrefix + "\n"+
                                         "DECREASE "+caller+" count=" + StartupMonitor.count + "\n");
             // Only an exact zero triggers the post; if the count goes below zero, nothing more is
             // posted until reset.
             if (StartupMonitor.count == 0 && stopSent == false) {
                 if (AppLogger.isLoggable(AppLogger.defaultLoggerName,Level.FINER))
                     log(AppLogger.defaultLoggerName,Level.FINER,
                         logPrefix + "\n"+
                         "Countdown stop, send message STARTUP_MONITOR" + "\n");
                 EventBus.post(new BrokerMessage("STARTUP_MONITOR"));
                 // Set after posting, so later drops to zero do not post again.
                 stopSent = true;
             }
         }

		public static synchronized int getCount() {
			return count;
		}
		
        private static void log (String loggerName, Level level, String logInfo) {
            LogRecord lr = new LogRecord(level, logInfo);
            AppLogger.log(loggerName,lr);
            lr = null;
        }
        
}

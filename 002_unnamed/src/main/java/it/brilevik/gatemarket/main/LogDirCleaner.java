package it.brilevik.gatemarket.main;

import java.io.File;

import unnamed.LogCleaner;
import unnamed.LogConfig;

/**
 * Cleans the log directory.
 * 
 *
 */

final class LogDirCleaner implements Runnable {
    
    /**
     * Cleans the log directory referenced by LogConfig.logDirectory. 
     */
    @Override
    public void run() {
        // Runs on a minimum-priority thread started by Main.main.
        LogCleaner.deleteOldLogs(new File(LogConfig.logDirectory));
        System.gc();
    }
}

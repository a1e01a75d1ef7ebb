package it.brilevik.gatemarket.main;

import unnamed.LogCleaner;
import unnamed.LogConfig;

import java.io.File;

/**
 * Class to manage the temporary directory cleaning.
 *
 */
final class TempDirCleaner implements Runnable {

	@Override
	public void run() {
		// Cleans the application root directory, not the system temp directory.
		File tmpDir = new File(LogConfig.logDirectory);
		LogCleaner.deleteOldLogs(tmpDir);
		
		//Hinting to the garbage collector
		System.gc();	
	}
	
}

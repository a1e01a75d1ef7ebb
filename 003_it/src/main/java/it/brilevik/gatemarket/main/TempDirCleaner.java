package it.brilevik.gatemarket.main;

import it.brilevik.gatemarket.util.AppDirectories;
import it.brilevik.gatemarket.util.FileUtils;

import java.io.File;

/**
 * Class to manage the temporary directory cleaning.
 *
 */
final class TempDirCleaner implements Runnable {

	@Override
	public void run() {
		// Cleans the application root directory, not the system temp directory.
		File tmpDir = new File(AppDirectories.rootDirectory);
		FileUtils.cleanDirectory(tmpDir);
		
		//Hinting to the garbage collector
		System.gc();	
	}
	
}

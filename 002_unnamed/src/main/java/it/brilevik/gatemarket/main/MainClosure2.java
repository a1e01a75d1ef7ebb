package it.brilevik.gatemarket.main;

import it.brilevik.gatemarket.util.CommonConfig;
import it.brilevik.gatemarket.util.FileUtility;

import java.io.File;

/**
 * Cleans the log directory.
 * 
 *
 */

final class MainClosure2 implements Runnable {
    
    /**
     * Deletes the log directory referenced by CommonConfig.LOG_DIR. 
     */
    @Override
    public void run() {
        // Removes the whole directory named by CommonConfig.LOG_DIR.
        FileUtility.deleteDirectory(new File(CommonConfig.LOG_DIR));
        System.gc();
    }
}

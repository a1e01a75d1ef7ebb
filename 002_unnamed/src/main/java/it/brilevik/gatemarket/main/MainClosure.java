package it.brilevik.gatemarket.main;

/**
 * Exit the application. This implementation call System.exit(0).
 * 
 */

final class MainClosure implements ApplicationContext {
    
    /**
     * Exit the program.
     * 
     * @see it.brilevik.gatemarket.main.ApplicationContext#exit()
     */
                                   @Override
                                   public void exit() {
                                       // Ends the JVM with status 0.
                                       System.exit(0);
                                   }
}

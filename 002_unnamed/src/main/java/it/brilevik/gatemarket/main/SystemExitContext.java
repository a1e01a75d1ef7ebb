package it.brilevik.gatemarket.main;

/**
 * Quit context for system exit.
 * 
 *
 */
final class SystemExitContext implements ExitHandler{
    
    /**
     * Exit from the Virtual Machine.
     * 
     * @see it.brilevik.gatemarket.main.ExitHandler#exit()
     */
                             @Override
                             public void exit() {
                                 // Always ends the JVM with status 0.
                                 System.exit(0);
                             }
}

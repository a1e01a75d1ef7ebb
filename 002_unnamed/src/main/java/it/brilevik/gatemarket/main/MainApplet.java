package it.brilevik.gatemarket.main;

import javax.swing.JApplet;

/**
 * Entry point for an Applet.
 * <br>
 * Applet parameter usage:<br>
 * - start.class: Name of Main subclass to instantiate.<br>
 * - start.properties.file: Name of the file that represent the properties for the
 * Main class.<br>
 * - contextmanager.setup.file: Name of Context manager property file.<br>
 * - common.application: Name of the application to be set on the Main class.<br>
 * <br>
 *
 */
public class MainApplet extends JApplet implements ExitHandler {
    
    Main startImpl;

    /**
     * Same sequence as Main.main, but values come from applet parameters and this applet serves as
     * the exit handler. The log cleaner is not started here.
     */
    @Override
    public void start() {
        // get the start up params: 1) load the boot properties
        PropertyStore.loadForApplet(Main.START_KEYS, this);
        // instantiate the concrete Main class
        String startClassName = PropertyStore.get(Main.START_CLASS_KEY);
        if (startClassName == null) {
            throw new RuntimeException("Missing property: '" + Main.START_CLASS_KEY + "'");
        }
        try {
            startImpl = (Main)Class.forName(startClassName).newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Unable to instantiate start class; reason=" + e.getLocalizedMessage());
        }
        // 2) as above, load all keys of the specific Main
        PropertyStore.loadForApplet(startImpl.getStartKeys(), this);
        // 3) start the main
        startImpl.startWith(this);
    }
    
    /**
     * Only prints an exit message; the applet is not terminated.
     * 
     * @see ExitHandler#exit()
     */
    @Override
    public void exit() {
        System.out.println("exiting applet");
    }
    
    /**
     * Call Main.stopComponents(true, false)..
     * 
     * @see javax.swing.JApplet#stop()
     */
    @Override
    public void stop() {
        // Null when start failed or was never called.
        if (startImpl != null) {
            startImpl.stopComponents(true, false);
        }
        super.stop();
    }

}

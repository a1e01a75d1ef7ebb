/*
 * Boots the client. main() reads the boot keys from system properties into PropertyStore, creates
 * the Main subclass named by start.class through reflection, loads that subclass's own keys, calls
 * startWith with an exit handler that ends the JVM, and then starts a low-priority log cleaner
 * thread. startWith merges the start properties file into PropertyStore and calls the overridable
 * configure(). configure() copies trsp settings into Config, attaches the trsp log file, sets the
 * look and feel, applies the context manager setup and creates the tool API session. Every setting
 * is read through PropertyStore, so it must be filled before configure() runs.
 */
package it.brilevik.gatemarket.main;

import java.util.Properties;
import java.util.logging.Logger;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import it.brilevik.gatemarket.logger.LogData2;
import it.brilevik.gatemarket.logger.trsp.TrspLoggerAccessor;
import it.brilevik.gatemarket.toolapi.ToolApiBackend;
import it.brilevik.gatemarket.toolapi.ToolApiHolder;
import unnamed.Config;
import unnamed.ConfigProperties;
import unnamed.ContextManagerConfig2;
import unnamed.Log;
import unnamed.ResourceLoader;
import unnamed.ThemeProvider;

public class Main {

    /**
     * Boot key naming the Main subclass to instantiate; a missing value stops startup.
     */
    final static String START_CLASS_KEY = "start.class";
    final static String START_PROPERTIES_KEY = "start.properties.file";
    /**
     * Boot key for the context manager setup file that configure() loads; it must be present.
     */
    final static String CONTEXT_SETUP_KEY = "contextmanager.setup.file";
    /**
     * Keys read before the concrete class is known, both by main() and by MainApplet; subclasses
     * extend this list through getStartKeys().
     */
    protected final static String[] START_KEYS = {
        START_CLASS_KEY,
        START_PROPERTIES_KEY,
        CONTEXT_SETUP_KEY,
        "contextserver.setup.file",
        "gkapi.setup.file"
    };

    /**
     * Null until configure() finishes; shutdown(true) and MainKernel's banner both use it.
     */
    protected ToolApiBackend toolSession;
    
    /**
     * Set by startWith(). shutdown() ends through it, so shutdown() must not run before
     * startWith().
     */
    private ExitHandler exitHandler;

    /**
     * Filled at the start of main(). MainApplet.start() does not call the loader, and MainKernel
     * prints its product banner only when this is non-null.
     */
    public static Properties aboutProperties;
    
    /**
     * Returns the property keys to load before starting.
     *
     * @return String[] an array of keys.
     * @see PropertyStore
     */
    public String[] getStartKeys() {
        // Returns the shared array itself, not a copy; MainKernel builds a new array that appends
        // its own key.
        return START_KEYS;
    }

    public static void main(String[] args) {
        // load the about config
    	loadAboutProperties();
        // load the boot setup
        PropertyStore.loadForSystem(START_KEYS);
        // instantiate the concrete Main class
        String startClassName = PropertyStore.get(START_CLASS_KEY);
        // PropertyStore maps a key with no source to null, so a start.class that is missing or
        // unset lands here.
        if (startClassName == null) {
            throw new RuntimeException("Missing property: '" + START_CLASS_KEY + "'");
        }
        Main startInstance;
        try {
            // The cast is inside the try, so a class that is not a Main also fails here.
            // Class.newInstance needs an accessible no-argument constructor, and the cause of any
            // failure survives only as its message.
            startInstance = (Main)Class.forName(startClassName).newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Unable to instantiate start class; reason=" + e.getLocalizedMessage());
        }
        // load all keys of the specific Main class
        PropertyStore.loadForSystem(startInstance.getStartKeys());
        // SystemExitContext makes a later shutdown() end the JVM with System.exit(0).
        startInstance.startWith(new SystemExitContext());
        // Log cleanup starts only after startWith() returns, and runs on its own thread at minimum
        // priority.
        LogDirCleaner cleaner = new LogDirCleaner();
        Thread t = new Thread(cleaner);
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    /**
     * Load the information about the product from configuration file from etc/client 
     */
    private static void loadAboutProperties() {
    	// Reads etc/client/about.config through ResourceLoader into the static aboutProperties.
    	aboutProperties = ResourceLoader.loadProperties("etc/client/about.config");
	}
    
    /**
     * Allow to stop the components of the application.
     * Does nothing here; subclasses override it.
     *
     * @param isMainWindowHidden  first flag passed to the subclass shutdown.
     * @param exitContextServer   second flag passed to the subclass shutdown.
     */
    protected void stopComponents(boolean isMainWindowHidden, boolean exitContextServer) {
    }

    /**
     * Order matters here. The exit handler is stored first, then the start properties file is
     * merged into PropertyStore, and only then is configure() called, since configure() reads
     * everything from PropertyStore.
     */
    public void startWith(ExitHandler context) {
        exitHandler = context;
        String startPropertiesFile = PropertyStore.get(START_PROPERTIES_KEY);
        if (startPropertiesFile == null) {
            throw new RuntimeException("Missing property: '" + START_PROPERTIES_KEY + "'");
        }
        Properties startProperties = ResourceLoader.loadProperties(startPropertiesFile);
        // A start properties file that cannot be loaded aborts startup with a RuntimeException;
        // there is no fallback to defaults.
        if (startProperties == null) {
            throw new RuntimeException("Unable to load start properties: " + startPropertiesFile);
        }

        // Values from the file replace values of the same key loaded from system properties or
        // applet parameters, e.g. -Dlook.feel=A with look.feel=B in the file leaves B.
        PropertyStore.load(startProperties);

        // dispatches to the subclass' configure() when overridden
        configure();
        // Printed after configure(), so when MainKernel has redirected the console the dump goes
        // to the redirect file, not the original console.
        System.out.println(PropertyStore.toStringFormat());

    }

    /**
     * Apply the configurations to the components and instantiate them.
     *
     */
    protected void configure() {
        
        // Each trsp setting below is copied into Config only when PropertyStore holds a non-null
        // value, so Config keeps whatever it already had for absent keys.
        ConfigProperties confProp = Config.getConfigProperties();
        
        //*****************************************
        // Logger properties definition 
        //*****************************************
        String string = PropertyStore.get("trsp.logger.impl");
        if (string != null) {
            confProp.setProperty("trsp.logger.impl", string);
        }

        string = PropertyStore.get("trsp.logger.level");
        if (string != null) {
            confProp.setProperty("trsp.logger.level", string);
        }

        string = PropertyStore.get("trsp.logger.file");
        if (string != null) {
            confProp.setProperty("trsp.logger.file", string);
        }

        //*****************************************
        // Local Conf properties definition
        //*****************************************
        String implClass = PropertyStore.get("trsp.ConfGeneratorFactory.implClass");
        // With no implementation class configured, LocalConf becomes the default in both
        // PropertyStore and Config. In that case the connection settings in the else branch (url,
        // timeouts, receivers, tags) are not copied at all.
        if (implClass == null) {
            PropertyStore.add("trsp.ConfGeneratorFactory.implClass",
                    "it.brilevik.gatemarket.server.conf.local.LocalConf");
            confProp.setProperty("trsp.ConfGeneratorFactory.implClass",
                    PropertyStore.get("trsp.ConfGeneratorFactory.implClass"));
        } else {
            // An explicit implementation class enables copying of the transport connection
            // settings that follow.
            confProp.setProperty("trsp.ConfGeneratorFactory.implClass",
                    implClass);

            String trspUrl = PropertyStore.get("trsp.url");
            if (trspUrl != null) {
                confProp.setProperty("trsp.url", trspUrl);
            }

            String kAliveTOut = PropertyStore.get("trsp.HttpConnectionReceiver.kAliveTOut");
            if (kAliveTOut != null) {
                confProp.setProperty("trsp.HttpConnectionReceiver.kAliveTOut", kAliveTOut);
            }

            String useMsgsAsKAlive = PropertyStore.get("trsp.useMsgsAsKAlive");
            if (useMsgsAsKAlive != null) {
                confProp.setProperty("trsp.useMsgsAsKAlive", useMsgsAsKAlive);
            }

            String defSckConnTOut = PropertyStore.get("trsp.defSckConnectionTOut");
            if (defSckConnTOut != null) {
                confProp.setProperty("trsp.defSckConnectionTOut", defSckConnTOut);
            }

            String defSckReadTOut = PropertyStore.get("trsp.defSckReadTOut");
            if (defSckReadTOut != null) {
                confProp.setProperty("trsp.defSckReadTOut", defSckReadTOut);
            }

            String sendDelay = PropertyStore.get("trsp.HttpConnectionSender.send.delay");
            if (sendDelay != null) {
                confProp.setProperty("trsp.HttpConnectionSender.send.delay", sendDelay);
            }

            String maxSendPerConnection = PropertyStore.get("trsp.max.send.per.connection");
            if (maxSendPerConnection != null) {
                confProp.setProperty("trsp.max.send.per.connection", maxSendPerConnection);
            }

            String maxMsgsPerDefSckReadTOut = PropertyStore.get("trsp.max.msgs.per.defSckReadTOut");
            if (maxMsgsPerDefSckReadTOut != null) {
                confProp.setProperty("trsp.max.msgs.per.defSckReadTOut", maxMsgsPerDefSckReadTOut);
            }

            String loadBalancerUrl = PropertyStore.get("trsp.HttpConnectionReceiver.loadbalancer.url");
            if (loadBalancerUrl != null) {
                confProp.setProperty("trsp.HttpConnectionReceiver.loadbalancer.url", loadBalancerUrl);
            }

            String bandMonitor = PropertyStore.get("trsp.band.monitor");
            if (bandMonitor != null) {
                confProp.setProperty("trsp.band.monitor", bandMonitor);
            }

            String packedModeResolverImpl = PropertyStore.get("trsp.packed.mode.resolver.impl");
            if (packedModeResolverImpl != null) {
                confProp.setProperty("trsp.packed.mode.resolver.impl", packedModeResolverImpl);
            }

            String nullObj = PropertyStore.get("trsp.tag.nullobj");
            if (nullObj != null) {
                confProp.setProperty("trsp.tag.nullobj", nullObj);
            }

            String tagSeparators = PropertyStore.get("trsp.tag.separators");
            if (tagSeparators != null) {
                confProp.setProperty("trsp.tag.separators", tagSeparators);
            }

            //*****************************************
            // HttpAckedConnectionReceiver
            //*****************************************
            String ackTimer = PropertyStore.get("trsp.HttpAckedConnectionReceiver.ackTimer");
            if (ackTimer != null) {
                confProp.setProperty("trsp.HttpAckedConnectionReceiver.ackTimer", ackTimer);
            }

            String reconnectDelayTime = PropertyStore.get("trsp.HttpAckedConnectionReceiver.reconnectDelayTime");
            if (reconnectDelayTime != null) {
                confProp.setProperty("trsp.HttpAckedConnectionReceiver.reconnectDelayTime", reconnectDelayTime);
            }

            String recoveryAttempts = PropertyStore.get("trsp.HttpAckedConnectionReceiver.recoveryAttempts");
            if (recoveryAttempts != null) {
                confProp.setProperty("trsp.HttpAckedConnectionReceiver.recoveryAttempts", recoveryAttempts);
            }

            String recoveryTimeWait = PropertyStore.get("trsp.HttpAckedConnectionReceiver.recoveryTimeWait");
            if (recoveryTimeWait != null) {
                confProp.setProperty("trsp.HttpAckedConnectionReceiver.recoveryTimeWait", recoveryTimeWait);
            }

            //*****************************************
            // HttpAckedMultipathConnectionReceiver
            //*****************************************
            String optionalServers = PropertyStore.get("trsp.HttpAckedMultipathConnectionReceiver.optionalServers");
            if (optionalServers != null) {
                confProp.setProperty("trsp.HttpAckedMultipathConnectionReceiver.optionalServers", optionalServers);
            }
        }
        
        // Create the log
        Log.initialize();
        // The logger is registered with LogData2 before any handler is attached below.
        Logger trspLogger = TrspLoggerAccessor.getLogger();
        LogData2.registerLogger(trspLogger);

        // configure the trsp logger with the handler
        if (trspLogger.getHandlers().length == 0) {
            String logFile = PropertyStore.get("trsp.logger.file");
            if (logFile == null || logFile.length() == 0) {
                logFile = "log/trsp";
            }
            LogData2.createFileHandler(logFile, 2000000, 20, trspLogger);
        }

        //*****************************************
        // Look & Feel properties definition
        //*****************************************
        String landf = PropertyStore.get("look.feel");
        // With no look.feel set, the current look and feel's class name is recorded, so the
        // property dump and MainKernel's banner can show it.
        if (landf == null) {
            PropertyStore.add("look.feel", UIManager.getLookAndFeel().getClass().getName());
        } else {
            try {
                // check if the configured class is a LookAndFeel
                if (LookAndFeel.class.isAssignableFrom(Class.forName(landf))) {
                    UIManager.setLookAndFeel(landf);
                } else {
                    Class landfClass = Class.forName(landf);
                    // a theme provider supplies the look and feel
                    if (ThemeProvider.class.isAssignableFrom(landfClass)) {
                        String environmentType = PropertyStore.get("environment.type");
                        int type = 0;
                        try {
                            // A missing or non-numeric environment.type leaves type at 0, since
                            // Integer.parseInt throws NumberFormatException for null as well; e.g.
                            // "2" gives 2 and "abc" gives 0.
                            type = Integer.parseInt(environmentType);
                        } catch (NumberFormatException e) {
                        }
                        // getConstructor needs a public constructor declared with an Integer
                        // parameter, not int; the int value is boxed into the argument array.
                        Class[] signature = {Integer.class};
                        Object[] obj = {type};
                        ThemeProvider provider = (ThemeProvider)landfClass.getConstructor(signature).newInstance(obj);
                        UIManager.setLookAndFeel(provider.getLookAndFeel());
                    }
                }
            } catch (Exception e) {
                // Any failure in this block, such as an unknown class name, is printed to stderr
                // and startup continues with the current look and feel.
                System.err.println("Exception: " + e.getLocalizedMessage());
            }
        }
        
        // enable showing mnemonics on buttons
        try {
            UIManager.put("Button.showMnemonics", Boolean.TRUE);
        } catch (Exception e) {
            System.err.println("Exception: " + e.getLocalizedMessage());
        }
        
        //*****************************************
        // Context Manager
        //*****************************************
        String setupFile = PropertyStore.get(CONTEXT_SETUP_KEY);
        // The context manager setup file is required; a missing key or an unloadable file stops
        // startup.
        if (setupFile == null) {
            throw new RuntimeException("Missing property: '" + CONTEXT_SETUP_KEY + "'");
        }
        Properties setupProperties = ResourceLoader.loadProperties(setupFile);
        if (setupProperties == null) {
            throw new RuntimeException("Unable to load setup file: " + setupFile);
        }
        ContextManagerConfig2.applyProperties(setupProperties);
        
        // taking note of the start timestamp for the logs
        LogData2.setTimeStamp(System.currentTimeMillis());
        
        // creating Tool API Session
        toolSession = ToolApiHolder.getInstance();
        
        // The session from ToolApiHolder is initialized here, so subclasses that call
        // super.configure() first can use toolSession afterwards.
        toolSession.initialize();
    }

    /**
     * With close true, the tool session is closed first. The exit handler runs either way: it ends
     * the JVM for SystemExitContext and only prints a message for MainApplet.
     */
    public void shutdown(boolean close) {
        if (close) {
            toolSession.close();
        }
        exitHandler.exit();
    }

}

/*
 * Starts the client application. main posts launch to the Swing event thread, and launch loads
 * product info, reads the required keys into StartProperties, creates the class named by
 * start.class by reflection and calls start on it, then cleans the temp directory on a
 * low-priority thread. start merges the start properties file into StartProperties and runs
 * configure. configure copies trsp settings into the runtime transport config, sets up transport
 * logging, the look and feel and the window icon, loads the context manager setup and initializes
 * the tool API. Subclasses extend the key list, configure and onStop, and shutdown ends through
 * the ExitListener given to start.
 */
package it.brilevik.gatemarket.main;

import de.centigrade.lseglaf.support.LSEGLafControl;

import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.logger.trsp.TrspLoggerHolder;
import it.brilevik.gatemarket.toolapi.ToolApi;
import it.brilevik.gatemarket.toolapi.ToolApiProvider;
import it.brilevik.gatemarket.util.ResourceLoader;

import java.awt.Image;
import java.net.URL;
import java.util.Properties;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import it.brilevik.gatemarket.server.conf.ContextManagerConfig;
import it.brilevik.trsp.common.TrspProperties;
import it.brilevik.trsp.conf.TrspPropertiesManager;
import it.brilevik.trsp.log.TrspLogger;
import unnamed.ThemeProvider;

public class Main
{
	public static final String contextManagerSetupKey = "contextmanager.setup.file";
	
	static final String startClassKey = "start.class";
	static final String startPropertiesKey = "start.properties.file";
	
	/**
	 * These are the base keys that launch and MainApplet load before anything else. A key that is
	 * not found is stored with a null value, and only start.class, start.properties.file and
	 * contextmanager.setup.file are checked for null in this class.
	 */
	protected static final String[] requiredPropertyKeys = 
	{ 
		startClassKey,
		startPropertiesKey,
		contextManagerSetupKey,
		"contextserver.setup.file",
		"gkapi.setup.file",
	}; 
	
	/**
	 * Only launch fills this field, so it stays null when the application is started through
	 * MainApplet.
	 */
	public static Properties aboutProperties;
	/**
	 * This is set only when look.feel names a ThemeProvider class.
	 */
	public static ThemeProvider environmentLookAndFeel;
		
	/**
	 * configure assigns this, so subclass code can use it once super.configure() has returned.
	 */
	protected ToolApi toolApi;
	
	public static void main(String[] args)
	{
        // launch and all of configure run later on the event dispatch thread, not on the main
        // thread.
        SwingUtilities.invokeLater(new StartRunnable());
    }
    
    static void launch()
    {
		loadAboutProperties();
		// The keys are loaded here so that start.class can be read. Each key gets a value, or null
		// when it is not found.
		StartProperties.loadFromSystem(requiredPropertyKeys);
		
		String startClassName = StartProperties.get(startClassKey);
		if (startClassName == null) throw new RuntimeException("Missing property: '"+startClassKey+"'");
				
		Main main;
		// The class needs a public no-argument constructor and must be Main or a subclass of it.
		// Any failure, including a failed cast, is rethrown as a RuntimeException that carries
		// only the original message.
		try{ main = (Main)Class.forName(startClassName).newInstance(); }
		catch(Exception e) { throw new RuntimeException("Unable to instantiate start class; reason="+e.getLocalizedMessage()); }
		
		// The keys are loaded a second time with the instance's own list, so a subclass such as
		// MainKernel also gets its extra keys. The base keys are simply read again.
		StartProperties.loadFromSystem(main.getRequiredPropertyKeys());
		
		//on exit the whole JVM is terminated
		main.start(new SystemExitListener());
		
		//Clean the temp dir on a separate low-priority thread.
		TempDirCleaner cleaner = new TempDirCleaner();
		Thread cleanerThread = new Thread(cleaner);
		cleanerThread.setPriority(Thread.MIN_PRIORITY);
		// start has already returned at this point, so cleaning begins only after configure,
		// including toolApi.initialize(), has finished.
		cleanerThread.start();
    }

	private static void loadAboutProperties()
	{
		aboutProperties = ResourceLoader.loadProperties("etc/client/about.config");
		// The JVM runtime version is added next to the values read from etc/client/about.config.
		aboutProperties.put("RUNNING_JVM", System.getProperty("java.runtime.version"));
	}

	/**
	 * launch and MainApplet use this list for the second key load, and subclasses override it to
	 * add their own keys.
	 */
	public String[] getRequiredPropertyKeys()
	{ return requiredPropertyKeys; }

    /**
     * MainApplet.stop calls this hook; the base version does nothing.
     */
    protected void onStop(boolean confirm, boolean force)
    {
    }

	private ExitListener exitListener;	
	public void start(ExitListener exitListener)
	{
		// shutdown later calls this listener, so start must run before shutdown.
		this.exitListener = exitListener;
		
		String propertiesFile = StartProperties.get(startPropertiesKey);
		if (propertiesFile == null) throw new RuntimeException("Missing property: '"+startPropertiesKey+"'");
        
        Properties props = ResourceLoader.loadProperties(propertiesFile);
        // Values from this file overwrite any system or applet value with the same key when they
        // are imported on the next line.
        if (props == null) throw new RuntimeException("Unable to load start properties: "+propertiesFile);
               
        //add properties from props file to properties from system/applet
		StartProperties.importProperties(props);
		
		//configure application
		configure();		
		
		//log properties
		System.out.println(StartProperties.dump());		
	}
	
	protected void configure()
	{
		// Each trsp key below is copied into this runtime config only when StartProperties holds a
		// value for it, so the library's own value is kept for any key that is absent.
		TrspProperties config = TrspPropertiesManager.getRuntimeTrspProperties();
		String prop;
		
		// Logger properties
		
		// trsp.logger.impl
		prop = StartProperties.get("trsp.logger.impl");
		if (prop != null) config.setProperty("trsp.logger.impl", prop);
		
		// trsp.logger.level
		prop = StartProperties.get("trsp.logger.level");
		if (prop != null) config.setProperty("trsp.logger.level", prop);
		
		// trsp.logger.file
		prop = StartProperties.get("trsp.logger.file");
		if (prop != null) config.setProperty("trsp.logger.file", prop);       
	    
	    // Trsp properties
	    
	    // trsp.ConfGeneratorFactory.implClass
	    prop = StartProperties.get("trsp.ConfGeneratorFactory.implClass");
	    // When no generator class is given, the local configuration class is recorded in both
	    // StartProperties and the runtime config. None of the connection keys from trsp.url onward
	    // are copied then; for example, a trsp.url given without
	    // trsp.ConfGeneratorFactory.implClass is ignored.
	    if (prop == null)
	    {
	    	//usa il default --> la conf locale
	    	StartProperties.add("trsp.ConfGeneratorFactory.implClass", "it.brilevik.gatemarket.server.conf.local.LocalConf");
		    config.setProperty("trsp.ConfGeneratorFactory.implClass", StartProperties.get("trsp.ConfGeneratorFactory.implClass"));
	    }
	    else
	    {
		    config.setProperty("trsp.ConfGeneratorFactory.implClass", prop);	    
	    
			// trsp.url
			prop = StartProperties.get("trsp.url");
			if (prop != null) config.setProperty("trsp.url", prop);
			
			// trsp.HttpConnectionReceiver.kAliveTOut
			prop = StartProperties.get("trsp.HttpConnectionReceiver.kAliveTOut");
			if (prop != null) config.setProperty("trsp.HttpConnectionReceiver.kAliveTOut", prop);
			
			// trsp.useMsgsAsKAlive
			prop = StartProperties.get("trsp.useMsgsAsKAlive");
			if (prop != null) config.setProperty("trsp.useMsgsAsKAlive", prop);
			
			// trsp.defSckConnectionTOut
			prop = StartProperties.get("trsp.defSckConnectionTOut");
			if (prop != null) config.setProperty("trsp.defSckConnectionTOut", prop);
			
			// trsp.defSckReadTOut
			prop = StartProperties.get("trsp.defSckReadTOut");
			if (prop != null) config.setProperty("trsp.defSckReadTOut", prop);
			
			// trsp.HttpConnectionSender.send.delay
			prop = StartProperties.get("trsp.HttpConnectionSender.send.delay");
			if (prop != null) config.setProperty("trsp.HttpConnectionSender.send.delay", prop);
			
			// trsp.max.send.per.connection
			prop = StartProperties.get("trsp.max.send.per.connection");
			if (prop != null) config.setProperty("trsp.max.send.per.connection", prop);
			
			// trsp.max.msgs.per.defSckReadTOut
			prop = StartProperties.get("trsp.max.msgs.per.defSckReadTOut");
			if (prop != null) config.setProperty("trsp.max.msgs.per.defSckReadTOut", prop);
			
			// trsp.HttpConnectionReceiver.loadbalancer.url
			prop = StartProperties.get("trsp.HttpConnectionReceiver.loadbalancer.url");
			if (prop != null) config.setProperty("trsp.HttpConnectionReceiver.loadbalancer.url", prop);
			
			// trsp.band.monitor
			prop = StartProperties.get("trsp.band.monitor");
			if (prop != null) config.setProperty("trsp.band.monitor", prop);
			
			// trsp.packed.mode.resolver.impl
			prop = StartProperties.get("trsp.packed.mode.resolver.impl");
			if (prop != null) config.setProperty("trsp.packed.mode.resolver.impl", prop);
			
			// trsp.tag.nullobj
			prop = StartProperties.get("trsp.tag.nullobj");
			if (prop != null) config.setProperty("trsp.tag.nullobj", prop);
			
			// trsp.tag.separators
			prop = StartProperties.get("trsp.tag.separators");
			if (prop != null) config.setProperty("trsp.tag.separators", prop);
			
			// trsp.HttpAckedConnectionReceiver.ackTimer
			prop = StartProperties.get("trsp.HttpAckedConnectionReceiver.ackTimer");
			if (prop != null) config.setProperty("trsp.HttpAckedConnectionReceiver.ackTimer", prop);
			
			// trsp.HttpAckedConnectionReceiver.reconnectDelayTime
			prop = StartProperties.get("trsp.HttpAckedConnectionReceiver.reconnectDelayTime");
			if (prop != null) config.setProperty("trsp.HttpAckedConnectionReceiver.reconnectDelayTime", prop);
			
			// trsp.HttpAckedConnectionReceiver.recoveryAttempts
			prop = StartProperties.get("trsp.HttpAckedConnectionReceiver.recoveryAttempts");
			if (prop != null) config.setProperty("trsp.HttpAckedConnectionReceiver.recoveryAttempts", prop);
			
			// trsp.HttpAckedConnectionReceiver.recoveryTimeWait
			prop = StartProperties.get("trsp.HttpAckedConnectionReceiver.recoveryTimeWait");
			if (prop != null) config.setProperty("trsp.HttpAckedConnectionReceiver.recoveryTimeWait", prop);
			
			// trsp.HttpAckedMultipathConnectionReceiver.optionalServers
			prop = StartProperties.get("trsp.HttpAckedMultipathConnectionReceiver.optionalServers");
			if (prop != null) config.setProperty("trsp.HttpAckedMultipathConnectionReceiver.optionalServers", prop);
	    }
	    
        // This runs after the trsp.logger.* values have been copied into the runtime config above.
        TrspLogger.initialize();
        
        Logger trspLogger = TrspLoggerHolder.getLogger();
        
		// The logger is registered with AppLogger whether or not it already has handlers.
		AppLogger.registerLogger(trspLogger);
        // A rolling file handler is added only when initialization left the logger with no
        // handlers. A missing or empty trsp.logger.file falls back to log/trsp, and the handler
        // keeps up to 20 files of 2,000,000 bytes each.
        if (trspLogger.getHandlers().length == 0)
        {
        	String logFile = StartProperties.get("trsp.logger.file");
        	if (logFile == null || logFile.length() == 0) logFile = "log/trsp";
        	
        	AppLogger.createFileHandler(logFile, 2000000, 20, trspLogger);
        }
				
		//******************************************
		//LOOK AND FEEL ***************************
		//******************************************
		//Set the very look and feel for the application
		prop = StartProperties.get("look.feel");
		// When look.feel is absent, the class name of the current look and feel is stored under it
		// so that later readers of the key see the one in use.
		if (prop == null)
		{
			//Record the current default look and feel in this property
			StartProperties.add("look.feel", UIManager.getLookAndFeel().getClass().getName());
		}
		else
		{
			try
			{
				 // A class that implements LookAndFeel is installed directly. A ThemeProvider is
				 // built with its Integer constructor and supplies both the look and feel and the
				 // extra defaults. The GroupableTableHeaderUI entry is added in either case, and
				 // also when the class is neither.
				 if ( LookAndFeel.class.isAssignableFrom(Class.forName(prop)) )
				   UIManager.setLookAndFeel(prop);
				 else if ( ThemeProvider.class.isAssignableFrom(Class.forName(prop)) )
				 {
					String key = "environment.type";
					String environmentTypeString = StartProperties.get(key);
					int environmentType = 0;
					// Integer.parseInt also throws NumberFormatException on null, so a missing or
					// non-numeric environment.type, such as "abc", gives 0.
					try{ environmentType = Integer.parseInt(environmentTypeString); } catch (NumberFormatException nfe) { /* lo ignoro ed uso 0 */}
				 		 	
				    environmentLookAndFeel = (ThemeProvider) Class.forName(prop).
					                                                      getConstructor(new Class[]{Integer.class}).
								                                          newInstance(new Object[]{environmentType});
			     	UIManager.setLookAndFeel(environmentLookAndFeel.getLookAndFeel());
			     	environmentLookAndFeel.applyDefaults();
				 }
			   //To set GroupableTableHeaderUI as default
			   UIManager.getDefaults().put("GroupableTableHeaderUI", "it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader.GroupableTableHeaderUI");							
			}
			catch (Exception exc)
			{
				// An unknown class, a missing constructor or a rejected look and feel is only
				// printed, and startup continues with the look and feel already installed.
				System.err.println("Exception: "+exc.getLocalizedMessage());
			}
		}	    	
	    
		//Set the Logo for the application
		URL url_icon = it.brilevik.gatemarket.util.ResourceLoader.getResource("res/bcs_icon.png");
		ImageIcon icon = new ImageIcon(url_icon);

		// The application icon is set as the default image for windows through the look-and-feel
		// support control.
		LSEGLafControl.get().setDefaultWindowIconImages(new Image[] { icon.getImage() } );

		Object lookAndFeel = UIManager.getLookAndFeel();
		System.out.println("BizLaf Theme Version: " + lookAndFeel.toString());
		
		//Enable the mnemonic
		try
		{ UIManager.put("Button.showMnemonics", Boolean.TRUE); }
		catch (Exception exc)
		{
			System.err.println("Exception: "+exc.getLocalizedMessage());
		}

		///////////////////////////////////////////////////////////////////////////////////////////////////////


		//ContextManager properties
		String contextManagerSetupFile = StartProperties.get(contextManagerSetupKey);
		// The setup file is required; the properties loaded from it are handed to
		// ContextManagerConfig.
		if (contextManagerSetupFile == null) throw new RuntimeException("Missing property: '"+contextManagerSetupKey+"'");
	    ContextManagerConfig.loadSetup(ResourceLoader.loadProperties(contextManagerSetupFile));
		
		//initialize constructor time
		AppLogger.setTimeStamp(System.currentTimeMillis());
		
		//Acquiring API
		toolApi = ToolApiProvider.getInstance();

		//Init. toolApi
		toolApi.initialize();
	}
	
    public void shutdown(boolean shutdownToolApi)
    {
    	// The tool API is closed only on request, but the exit listener is always notified.
    	// SystemExitListener ends the JVM, while MainApplet only prints a message.
    	if( shutdownToolApi == true ) 
				toolApi.close();
    	
     	exitListener.exit();
    }
}

/*
 * Adds the desktop client's own setup on top of Main. After the base configure, it sets the text
 * and format locales, the option pane button texts and mnemonics, loads the dock config, common
 * resources and messages, and creates the main log file. When product info was loaded it prints
 * product and system details, and it can then redirect the console to rotating timestamped files.
 * Finally it builds the main window, which onStop later closes.
 */
package it.brilevik.gatemarket.main;

import it.brilevik.gatemarket.gui.dock.impl.options.sound.AlertsManager;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ToolTipManager;
import javax.swing.UIManager;

import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.logger.AppLogger;
import unnamed.LogConfig;
import it.brilevik.trsp.com.ConnectionInfo;

import unnamed.Constants;
import unnamed.MainWindow;
import unnamed.Messages2;
import unnamed.ResourceBundleRegistry;

public class MainKernel extends Main
{
	protected MainWindow dock;

	static final String commonApplicationKey = "common.application";

	protected final String[] kernelPropertyKeys = 
	{ 
		commonApplicationKey
	};
	
	/**
	 * The result is the base keys followed by common.application; for example, the 5 base keys
	 * plus 1 kernel key give an array of 6.
	 */
	@Override
	public String[] getRequiredPropertyKeys()
	{
		String[] superKeys = super.getRequiredPropertyKeys();
		String[] keys = new String[superKeys.length+kernelPropertyKeys.length];
		System.arraycopy(superKeys, 0, keys, 0, superKeys.length);
		System.arraycopy(kernelPropertyKeys, 0, keys, superKeys.length, kernelPropertyKeys.length);
		return keys;
	}

	@Override
	protected void configure()
	{
		// This must run first, because the start properties and toolApi used below are prepared
		// inside it.
		super.configure();
		
		String language = "";
		String country = "";
		String languageProperty = StartProperties.get("string.language");
		if (languageProperty != null) language = languageProperty;
		
		String countryProperty = StartProperties.get("string.country");
		if (countryProperty != null) country = countryProperty;
	    
		// The text locale changes only when string.language is non-empty. A country given without
		// a language is ignored; language "it" with no country gives Locale("it", "").
		if (language.length() !=0)
		  Constants.textLocale = new Locale(language, country);
	
		//usa il file di properties
		UIManager.put("OptionPane.yesButtonText", StartProperties.get("OptionPane.yesButtonText"));
		UIManager.put("OptionPane.noButtonText", StartProperties.get("OptionPane.noButtonText"));
		UIManager.put("OptionPane.cancelButtonText", StartProperties.get("OptionPane.cancelButtonText"));
		
		char mnemonic;
		// Each mnemonic is the decimal code of the property's first character, so "Y" is stored as
		// "89". These three properties must be present and non-empty.
		mnemonic = StartProperties.get("OptionPane.yesButtonMnemonic").charAt(0);
		UIManager.put("OptionPane.yesButtonMnemonic", String.valueOf((int) mnemonic));
		mnemonic = StartProperties.get("OptionPane.noButtonMnemonic").charAt(0);
		UIManager.put("OptionPane.noButtonMnemonic", String.valueOf((int) mnemonic));
		mnemonic = StartProperties.get("OptionPane.cancelButtonMnemonic").charAt(0);
		UIManager.put("OptionPane.cancelButtonMnemonic", String.valueOf((int) mnemonic));
		
		language = "";
		country = "";
		languageProperty = StartProperties.get("format.language");
		if (languageProperty != null) language = languageProperty;
		
		countryProperty = StartProperties.get("format.country");
		if (countryProperty != null) country = countryProperty;

		// This sets the JVM default locale, which is printed later as "Reg. Settings".
		if (language.length() !=0)
		  Locale.setDefault(new Locale(language, country));
		
	    Constants.loadConfig("etc/client/DockConfig.config");
	    
		
		//common.application
		String commonApplication = StartProperties.get(commonApplicationKey);
		if (commonApplication == null) throw new RuntimeException("Missing property: '"+commonApplicationKey+"'");
		
		ResourceLoader.loadCommon(commonApplication);
	
		//******************************************
		//CARICA LE MESSAGE per il Locale del testo
		//******************************************
		ResourceBundleRegistry.register(Constants.fileLanguage, null, Constants.textLocale);
		Messages2.load(Constants.fileLanguage, Constants.textLocale);
		// Constants.mainLogLevel must be a name that Level.parse accepts; logs are 15,000,000 bytes
		// per file across 10 files.
		Logger logger = AppLogger.configureLogger(null, Level.parse(Constants.mainLogLevel));
		
		AppLogger.createFileHandler(Constants.mainLogFile, 15000*1000, 10, logger);
		
		//Log product and system information
		Properties aboutProperties = this.aboutProperties;
		// This is null when the application was started through MainApplet, and the whole
		// information block is then skipped.
		if (aboutProperties != null)
		{
			System.out.println("Product Information");
			
			System.out.println("Name: " + aboutProperties.getProperty("ABOUT_PRODUCT_NAME"));
			System.out.println("Version: " + aboutProperties.getProperty("ABOUT_VERSION") + " (build: " + aboutProperties.getProperty("ABOUT_BUILD") + ")");  
			System.out.println("Licensed to: " + aboutProperties.getProperty("ABOUT_LICENED_TO"));
			System.out.println("Provider: " + aboutProperties.getProperty("ABOUT_PROVIDER"));

			System.out.println("System Information");
					
			System.out.println("O.S.: " + System.getProperty("os.name") + " (" + System.getProperty("os.version") + ")"
					+ " - " + System.getProperty("sun.os.patch.level"));
			System.out.println("Building JVM: " + aboutProperties.getProperty("ABOUT_BUILDING_JVM"));
			System.out.println("Running JVM: " + System.getProperty("java.runtime.version"));
			System.out.println("User dir: " + System.getProperty("user.dir"));
			
			InetAddress inetAdd;
			String address;
			try
			{
				// If the local host cannot be resolved, an empty address is printed.
				inetAdd = InetAddress.getLocalHost(); 
				address = inetAdd.getHostAddress();
				 
			}
			catch (Exception exc)
			{ address = ""; }
		
			System.out.println("Address: " + address);
			
			new StringBuffer();
			System.out.println("Trsp version: " + toolApi.getSystemLevel().getTrspVersion());
			
			
			ConnectionInfo bi = toolApi.getSystemLevel().getTrspConnectionInfo();
			// The line is built from the name, then " - host:port" when a URL exists, then " (id)"
			// when a connection id exists; for example, name A, host h, port 80 and id 7 give "A -
			// h:80 (7)".
			if (bi != null)
			{ 
				StringBuffer sBuf = new StringBuffer();
				sBuf.append(bi.getName());
				if (bi.getUrl() != null)
				sBuf.append(" - ").append(bi.getUrl().getHost()).append(":").append(bi.getUrl().getPort());
				if (bi.getConnectionId() != null)
				sBuf.append(" (").append(bi.getConnectionId()).append(")");
				
				System.out.println("Bridge info: " + sBuf.toString());
			}
			
			System.out.println("Text Locale: " + Constants.textLocale);
			System.out.println("Reg. Settings: " + Locale.getDefault());
			String laf = "";
			String lafClassName = StartProperties.get("look.feel");
			// Only the text after the last dot is kept, and a name with no dot is kept whole
			// because lastIndexOf returns -1.
			if (lafClassName != null) laf = lafClassName.substring(lafClassName.lastIndexOf('.') + 1);
			System.out.println("Look & Feel: " + laf);
			String log = "No";
			if (AppLogger.enabled) log = "Yes";
			System.out.println("Log Enable: " + log);
		}
		
		// The information above has already gone to the original console. Output written after
		// this point, including the property dump printed by Main.start, goes to the files.
		if(Constants.redirectConsole != null && Constants.redirectConsole.length() != 0) 
		{
			try {
						DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
						String dateStr = formatter.format(GregorianCalendar.getInstance().getTime());
						
						// FileHandler replaces %g with the generation number, so rotation uses up
						// to 10 files of 5 * 1024 * 1024 bytes, named after the configured name
						// and the start time in the yyyy-MM-dd HH.mm.ss pattern.
						String outPutFilePath = LogConfig.logDirectory + "/" + Constants.redirectConsole + " "+dateStr+"_%g.log";
								
					    FileHandler fileHdlr = new FileHandler(outPutFilePath, 5 * 1024 * 1024, 10);
					    
					    fileHdlr.setFormatter(new TimestampFormatter(this));
					    FileHandlerOutputStream fOutputStream = new FileHandlerOutputStream(this, fileHdlr);				    
					    PrintStream fPrintStream = new PrintStream(fOutputStream);
					      
				        System.setOut(fPrintStream);
				        // Both streams share one handler, and each write becomes one record that
				        // TimestampFormatter prefixes with its time.
				        System.setErr(fPrintStream);
				        
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		ToolTipManager.sharedInstance().setDismissDelay(10000); //10s
		
		//create dock
		dock = new MainWindow(this, toolApi);
		// The alerts (sounds and messages of the tools' events) are shown over the main window.
		AlertsManager.init(dock);
	}
	
    @Override
    protected void onStop(boolean confirm, boolean force)
    {
    	// dock is null until configure has finished; a later stop asks the window to exit with the
    	// given confirm and force flags.
    	if (dock != null) dock.exit(confirm, force, false);
    }
}

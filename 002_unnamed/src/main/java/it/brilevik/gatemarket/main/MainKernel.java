/*
 * Adds the desktop client setup on top of Main. It appends common.application to the start keys.
 * After Main's configure(), it sets the text and format locales, option pane labels and mnemonics,
 * loads the application configuration and messages, attaches the main log file, prints a product
 * and system banner, optionally redirects the console to rotating log files, resets the Metal
 * theme and finally builds the MainFrame. The order follows dependencies: toolSession comes from
 * super.configure(), the default locale must be set before later formatters are created, and the
 * frame is built last so it sees every UI default. stopComponents() forwards to the frame once it
 * exists.
 */
package it.brilevik.gatemarket.main;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

import it.brilevik.gatemarket.logger.LogData2;
import unnamed.AppConfig;
import unnamed.ConnectionInfo2;
import unnamed.LogConfig;
import unnamed.MainFrame;
import unnamed.Messages2;

public class MainKernel extends Main {
    // The main window
    protected MainFrame dock;

    final static String COMMON_APPLICATION_KEY = "common.application";
    /**
     * Keys this class loads in addition to Main's; getStartKeys() appends them.
     */
    protected final String[] applicationKeys = {COMMON_APPLICATION_KEY};

    /**
     * Add the keys for these application.
     *
     * @return String[] an array of keys.
     */
    @Override
    public String[] getStartKeys() {
        // Concatenates Main's keys with applicationKeys, e.g. Main's five keys plus
        // common.application give six, with common.application last.
        String[] mainKernelStartKeys = super.getStartKeys();
        String[] keys = new String[mainKernelStartKeys.length + applicationKeys.length];
        System.arraycopy(mainKernelStartKeys, 0, keys, 0, mainKernelStartKeys.length);
        System.arraycopy(applicationKeys, 0, keys, mainKernelStartKeys.length, applicationKeys.length);
        return keys;
    }

    @Override
    protected void configure() {
        // Runs first because it fills toolSession and PropertyStore, which the code below reads.
        super.configure();
        //**********************************************
        // Text language
        //**********************************************
        String language = "";
        String country = "";
        String obj = PropertyStore.get("string.language");
        if (obj != null) {
            language = obj;
        }
        obj = PropertyStore.get("string.country");
        if (obj != null) {
            country = obj;
        }
        // The text locale changes only when string.language is non-empty. A missing country
        // becomes "", e.g. language it alone gives Locale("it", "").
        if (language.length() != 0) {
            AppConfig.locale = new Locale(language, country);
        }
        //**********************************************
        // option pane button labels and mnemonics
        //**********************************************
        UIManager.put("OptionPane.yesButtonText", PropertyStore.get("OptionPane.yesButtonText"));
        UIManager.put("OptionPane.noButtonText", PropertyStore.get("OptionPane.noButtonText"));
        UIManager.put("OptionPane.cancelButtonText", PropertyStore.get("OptionPane.cancelButtonText"));
        // Each mnemonic is stored as the decimal code of the property's first character, e.g. "Si"
        // becomes "83". These three properties must exist and be non-empty, or configure() fails
        // with an exception.
        UIManager.put("OptionPane.yesButtonMnemonic", String.valueOf((int)PropertyStore.get("OptionPane.yesButtonMnemonic").charAt(0)));
        UIManager.put("OptionPane.noButtonMnemonic", String.valueOf((int)PropertyStore.get("OptionPane.noButtonMnemonic").charAt(0)));
        UIManager.put("OptionPane.cancelButtonMnemonic", String.valueOf((int)PropertyStore.get("OptionPane.cancelButtonMnemonic").charAt(0)));
        //**********************************************
        // Locale
        //**********************************************
        String formatLanguage = "";
        String formatCountry = "";
        String formatObj = PropertyStore.get("format.language");
        if (formatObj != null) {
            formatLanguage = formatObj;
        }
        formatObj = PropertyStore.get("format.country");
        if (formatObj != null) {
            formatCountry = formatObj;
        }
        // Sets the JVM-wide default Locale, which later formatters pick up, such as the date
        // format used for the console redirect.
        if (formatLanguage.length() != 0) {
            Locale l = new Locale(formatLanguage, formatCountry);
            Locale.setDefault(l);
        }

        //**********************************************
        // Tools language and label definition
        //**********************************************
        // creating application configuration
        AppConfig.load("etc/client/DockConfig.config");
        String app = PropertyStore.get(COMMON_APPLICATION_KEY);
        // AppConfig.load has already read its file when this check runs, so a missing application
        // name fails after that load.
        if (app == null) {
            throw new RuntimeException("Missing property: '" + COMMON_APPLICATION_KEY + "'");
        }

        AppConfig.initLog(app);
        Messages2.load(AppConfig.fileLanguage, AppConfig.locale);

        // Level.parse accepts a level name such as INFO or a number; an unrecognized mainLogLevel
        // throws IllegalArgumentException and stops configure(). The file handler receives the
        // arguments 15000000 and 10.
        Logger trspLogger = LogData2.configureLogger(null, Level.parse(AppConfig.mainLogLevel));
        LogData2.createFileHandler(AppConfig.mainLogFile, 15000000, 10, trspLogger);

        // When startup runs through MainApplet, aboutProperties is not loaded, so the whole banner
        // is skipped.
        Properties prop = MainKernel.aboutProperties;
        // print on console the labels of the product
        if(prop != null){
        	System.out.println("Product Information");
        	System.out.println("Name: " + prop.getProperty("ABOUT_PRODUCT_NAME"));
        	System.out.println("Version: " + prop.getProperty("ABOUT_VERSION") + " (build: " + prop.getProperty("ABOUT_BUILD") + ")");	
        	System.out.println("Licensed to: " + prop.getProperty("ABOUT_LICENED_TO"));
        	System.out.println("Provider: " + prop.getProperty("ABOUT_PROVIDER"));
        	
        	System.out.println("System Information");
        	System.out.println("O.S.: " + System.getProperty("os.name") + " (" + System.getProperty("os.version") + ")" + " - " + System.getProperty("sun.os.patch.level"));
        	System.out.println("Building JVM: " + prop.getProperty("ABOUT_BUILDING_JVM"));
        	System.out.println("Running JVM: " + System.getProperty("java.runtime.version"));
        	System.out.println("User dir: " + System.getProperty("user.dir"));
        	String systemAddress;
        	try {
        		// If the local host cannot be resolved, an empty address is printed and startup
        		// continues.
        		systemAddress = InetAddress.getLocalHost().getHostAddress();
        	} catch (Exception e) {
        		systemAddress = "";
        	}
        	System.out.println("Address: " + systemAddress);
            StringBuffer serverList = new StringBuffer();
            List servers = this.toolSession.getSystemInfo().getServerList();
            // Joins the server entries with ", ", e.g. a list [a, b] prints "a, b".
            for (int i = 0; i < servers.size(); i++) {
                if (i != 0) {
                    serverList.append(", ");
                }
                serverList.append(servers.get(i));
            }
            System.out.println("Server list: " + serverList.toString());
            System.out.println("Trsp version: " + this.toolSession.getSystemInfo().getTrspVersion());
            ConnectionInfo2 c = this.toolSession.getSystemInfo().getBridgeInfo();
            // Bridge info is optional, and its host:port and data parts appear only when present.
            if(c != null){
                StringBuffer connStr = new StringBuffer();
                connStr.append(c.getName());
        	    if(c.getUrl() != null){
                    connStr.append(" - ").append(c.getUrl().getHost()).append(":").append(c.getUrl().getPort());
                }
                if(c.getData() != null){
                    connStr.append(" (").append(c.getData()).append(")");
                }
                System.out.println("Bridge info: " + connStr.toString());
            }
        	System.out.println("Text Locale: " + AppConfig.locale);
        	System.out.println("Reg. Settings: " + Locale.getDefault());
        	final String laf = PropertyStore.get("look.feel");
        	String lafName = "";
        	if (laf != null) {
        		// Keeps the simple class name after the last dot, e.g.
        		// javax.swing.plaf.metal.MetalLookAndFeel gives MetalLookAndFeel. A name without
        		// dots is kept whole, since lastIndexOf returns -1.
        		lafName = laf.substring(laf.lastIndexOf('.') + 1);
        	}
        	
        	System.out.println("Look & Feel: " + lafName);
        	String logEnable = "No";
        	if (LogData2.enabled) {
        		logEnable = "Yes";
        	}
        	System.out.println("Log Enable: " + logEnable);
        }

        // redirecting console stream
        // check if there is a need to save the console into a file
        if (AppConfig.redirectConsole != null && AppConfig.redirectConsole.length() != 0) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
                java.util.Calendar cal = GregorianCalendar.getInstance();
                String date = sdf.format(cal.getTime());
                String logName = LogConfig.logDirectory + "/"
                        + AppConfig.redirectConsole + " " + date + "_%g.log";
                FileHandler writer = new FileHandler(logName, 5242880, 10);
                writer.setFormatter(new LogRecordFormatter(this));
                FileHandlerOutputStream fw = new FileHandlerOutputStream(this, writer);
                PrintStream ps = new PrintStream(fw);
                System.setOut(ps);
                System.setErr(ps);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        //**********************************************
        // force the default Metal theme on the Metal Look&Feel
        //**********************************************
        if (! AppConfig.isTpMode() && UIManager.getLookAndFeel() instanceof MetalLookAndFeel) {
            MetalLookAndFeel.setCurrentTheme(new DefaultMetalTheme());
            try {
                UIManager.setLookAndFeel(MetalLookAndFeel.class.getName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Tooltips stay visible for 10000 ms, i.e. 10 seconds.
        ToolTipManager.sharedInstance().setDismissDelay(10000);
        
        // Built last so the frame sees every UI default and the locale set above.
        dock = new MainFrame(this, this.toolSession);
        
    }
    
    @Override
    protected void stopComponents(boolean isMainWindowHidden, boolean exitContextServer) {
        // Does nothing until configure() has built the frame, e.g. when configure() failed before
        // reaching the last step.
        if (dock != null) {
            dock.exitApplication(isMainWindowHidden, exitContextServer, false);
        }
    }

}

package unnamed;

import java.awt.Font;
import java.awt.Image;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;

import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ResourceLoader;

/**
 * Global settings. The static block sets fixed values, and loadConfig overwrites the rest each
 * time it runs.
 */
public class Constants
{
    public static Locale defaultLocale;
    public static String defaultWorkspace;
    public static String fileLanguage;
    public static int virtualDesktopCols;
    public static int virtualDesktopRows;
    public static String mainLogFile;
    public static String mainLogLevel;
    public static String deskLogFile;
    public static String deskLogLevel;
    public static String toolLogFile;
    public static String toolLogLevel;
    public static boolean toolSaveLog;
    public static String redirectConsole;
    public static String menuConfigFile;
    public static char fieldNameSeparator;
    public static char fieldDescSeparator;
    public static char fieldTypeSeparator;
    public static char diamondChar;
    public static char equalsSign;
    public static char semicolonSign;
    public static char equalChar;
    public static char commaChar;
    public static char semicolonChar;
    public static char colonChar;
    public static char dotChar;
    public static char markChar;
    public static char fieldSepChar;
    public static ImageIcon logoIcon;
    public static ImageIcon windowLogoIcon;
    public static ImageIcon traderPathIcon;
    public static ImageIcon loginLogoIcon;
    public static ImageIcon logo207Icon;
    public static ImageIcon logo155Icon;
    public static ImageIcon lockOnIcon;
    public static ImageIcon lockOffIcon;
    public static Font DEFAULT_FONT;
    public static ImageIcon gatelabIcon;
    public static ImageIcon netOffIcon;
    public static int metaClass;
    public static int marketClass;
    private static Map toolRegistry;
    public static boolean logFrameOn;
    public static String debugLevels[];
    public static int maxGcWindows;
    public static int gcTimer;
    public static String gcForced;
    public static boolean saveEnvironmentsOnExit;
    public static boolean autoSaveWindowsOnClose;
    public static String autoLogoutTime;
    public static final String endOfDayTime = "23:59:59";
    public static String globalOptionPanels[];
    public static ImageIcon smallDictionaryIcon;
    public static ImageIcon dictionaryIcon;
    public static ImageIcon optionsIcon;
    public static ImageIcon infoIcon;
    public static ImageIcon ipIcon;
    public static ImageIcon enabledLockIcon;
    public static ImageIcon enabledLockOpenIcon;
    public static boolean dictionaryShowFilter;
    public static boolean dictionaryFilteredColor;
    public static long closeConnectionTimeout;
    private static Object iconLock = new Object();
    private static boolean applicationTpl;

    public Constants()
    {
    }

    public static String lookupString(String key)
    {
        return ContextTimings.getLocalProperty(key);
    }

    public static void logEvent(String key, String value)
    {
        ContextTimings.setLocalProperty(key, value);
    }

    /**
     * Fails with RuntimeException on a null path or unreadable file. A malformed number in an
     * integer setting throws NumberFormatException, leaving fields read before it already updated.
     */
    public static void loadConfig(String s)
    {
        Properties properties = readProperties(s);
        // Cleared on every call, so tools from an earlier load are dropped.
        toolRegistry = new HashMap();

        defaultWorkspace = properties.getProperty("DEFAULT_WORKSPACE");
        fileLanguage = properties.getProperty("FILE_LANGUAGE");
        mainLogFile = properties.getProperty("MAIN_LOG_FILE");
        mainLogLevel = properties.getProperty("MAIN_LOG_LEVEL");
        if(mainLogLevel == null) mainLogLevel = "FINEST";
        deskLogFile = properties.getProperty("DESK_LOG_FILE");
        deskLogLevel = properties.getProperty("DESK_LOG_LEVEL");
        if(deskLogLevel == null) deskLogLevel = "FINEST";
        toolLogFile = properties.getProperty("TOOL_LOG_FILE");
        toolLogLevel = properties.getProperty("TOOL_LOG_LEVEL");
        if(toolLogLevel == null) toolLogLevel = "FINEST";
        redirectConsole = properties.getProperty("REDIRECT_CONSOLE");
       
        String sep = properties.getProperty("SEP_FIELD_NAME");
        
        // The value is a decimal code, not the character itself. "65" gives 'A', and the cast
        // keeps only the low 16 bits.
        if(sep != null) fieldNameSeparator = (char)Integer.parseInt(sep);
        else fieldNameSeparator = '\u001C';
      
        sep = properties.getProperty("SEP_FIELD_DESC");
        
        if(sep != null) fieldDescSeparator = (char)Integer.parseInt(sep);
        else fieldDescSeparator = '\u001D';
        
        sep = properties.getProperty("SEP_FIELD_TYPE");
        
        if(sep != null) fieldTypeSeparator = (char)Integer.parseInt(sep);
        else fieldTypeSeparator = '\u001E';

        String dvString = properties.getProperty("DEBUG_VALUE");
     
        if(dvString == null) debugLevels = (new String[] {
                "OFF", "FINEST", "FINER", "FINE", "CONFIG", "INFO", "WARNING", "SEVERE"
            });
        else {
            // Comma-separated list.
            List lst = PropertyParser.split(dvString, ',');
            debugLevels = (String[])(String[])lst.toArray(new String[lst.size()]);
        }
        String mWin = properties.getProperty("MAX_GC_WINDOWS");
       
        if(mWin != null) maxGcWindows = Integer.parseInt(mWin);
        else maxGcWindows = 10;
      
        mWin = properties.getProperty("GC_TIMER");
        if(mWin != null) gcTimer = Integer.parseInt(mWin);
        else gcTimer = 5000;
      
        mWin = properties.getProperty("GC_FORCED");
        if(mWin != null) gcForced = mWin;
        else gcForced = "Y";
       
        mWin = properties.getProperty("CHAR_EQUAL");
        
        if(mWin != null) equalChar = (char)Integer.parseInt(mWin);
        else equalChar = '\u001C';
       
        mWin = properties.getProperty("CHAR_COMMA");
       
        if(mWin != null) commaChar = (char)Integer.parseInt(mWin);
        else commaChar = '\u001D';
       
        mWin = properties.getProperty("CHAR_SEMICOLON");
        if(mWin != null) semicolonChar = (char)Integer.parseInt(mWin);
        else semicolonChar = '\u001E';
      
        mWin = properties.getProperty("CHAR_DOT");
      
        if(mWin != null) dotChar = (char)Integer.parseInt(mWin);
        else dotChar = '\033';
       
        mWin = properties.getProperty("CHAR_COLON");
       
        if(mWin != null) colonChar = (char)Integer.parseInt(mWin);
        else colonChar = '\037';
       
        mWin = properties.getProperty("CHAR_FIELD_SEP");
       
        if(mWin != null) fieldSepChar = (char)Integer.parseInt(mWin);
        else fieldSepChar = '\032';
       
        mWin = properties.getProperty("CHAR_MARK");
       
        if(mWin != null) markChar = (char)Integer.parseInt(mWin);
        else markChar = '\031';
        
        mWin = properties.getProperty("META_CLASS");
        if(mWin != null) metaClass = Integer.parseInt(mWin);
        else metaClass = 0;
       
        mWin = properties.getProperty("MARKET_CLASS");
        if(mWin != null) marketClass = Integer.parseInt(mWin);
        else marketClass = 1;
       
        saveEnvironmentsOnExit = false;
       
        mWin = properties.getProperty("SAVE_ENVIRONMENTS_ON_EXIT");
        // Boolean.valueOf is true only for "true" in any case; anything else gives false.
        if(mWin != null) saveEnvironmentsOnExit = Boolean.valueOf(mWin).booleanValue();
       
        autoLogoutTime = properties.getProperty("AUTO_LOGOUT_TIME");
      
        autoSaveWindowsOnClose = false;
      
        mWin = properties.getProperty("AUTO_SAVE_WINDOWS_ON_CLOSE");
        if(mWin != null) autoSaveWindowsOnClose = Boolean.valueOf(mWin).booleanValue();
       
        toolSaveLog = false;
      
        mWin = properties.getProperty("TOOL_SAVE_LOG");
        if(mWin != null) toolSaveLog = Boolean.valueOf(mWin).booleanValue();
       
        // When absent, the timeout keeps its previous value, 0 on the first load. Only a malformed
        // value gets 30000.
        mWin = properties.getProperty("CLOSE_CONNECTION_TIMEOUT");
        if(mWin != null)
            try {
                closeConnectionTimeout = Long.parseLong(mWin);
            }
            catch(NumberFormatException numberformatexception) {
                closeConnectionTimeout = 30000L;
            }
       
        virtualDesktopCols = 3;
     
        mWin = properties.getProperty("VIRTUAL_DESKTOP_COLS");
     
        if(mWin != null) virtualDesktopCols = Integer.parseInt(mWin);
       
        virtualDesktopRows = 3;
       
        mWin = properties.getProperty("VIRTUAL_DESKTOP_ROWS");
       
        if(mWin != null) virtualDesktopRows = Integer.parseInt(mWin);
       
        // An absent key gives false.
        logFrameOn = (new Boolean(properties.getProperty("LOG_FRAME_ON"))).booleanValue();

        mWin = properties.getProperty("MENU_CONFIG_FILE");
       
        if(mWin != null) menuConfigFile = mWin;
        else menuConfigFile = "./etc/MenuFormat.config";

        mWin = properties.getProperty("gif_LOGO");
        if(mWin == null) mWin = "res/redarrow.gif";
     
        logoIcon = loadIcon(mWin);
        mWin = properties.getProperty("gif_WINDOW_LOGO");
     
        if(mWin == null) mWin = "res/wlogo.gif";
       
        windowLogoIcon = loadIcon(mWin);
      
        mWin = properties.getProperty("gif_TRADERPATH");
        
        if(mWin == null) mWin = "res/traderpath2.gif";
       
        traderPathIcon = loadIcon(mWin);
       
        // These three have no default path; whatever the property holds, null included, goes to
        // loadIcon.
        loginLogoIcon = loadIcon(properties.getProperty("gif_LOGO_LOGIN"));
       
        logo207Icon = loadIcon(properties.getProperty("gif_LOGO_207_40"));
      
        logo155Icon = loadIcon(properties.getProperty("gif_LOGO_155_30"));
       
        mWin = properties.getProperty("gif_GATELAB");
      
        if(mWin == null) mWin = "res/gatelab.gif";
      
        gatelabIcon = loadIcon(mWin);
      
        mWin = properties.getProperty("gif_LOCK_ON");
      
        if(mWin == null) mWin = "res/lock_on.gif";
      
        lockOnIcon = loadIcon(mWin);
       
        mWin = properties.getProperty("gif_LOCK_OFF");
       
        if(mWin == null) mWin = "res/lock_off.gif";
       
        lockOffIcon = loadIcon(mWin);
       
        mWin = properties.getProperty("gif_ICON_ENABLED_LOCK");
       
        if(mWin == null) mWin = "res/16x16/shadow/enabled_lock.png";
       
        enabledLockIcon = loadIcon(mWin);
       
        mWin = properties.getProperty("gif_ICON_ENABLED_LOCK_OPEN");
        if(mWin == null) mWin = "res/16x16/shadow/enabled_lock_open.png";
        enabledLockOpenIcon = loadIcon(mWin);
       
        mWin = properties.getProperty("gif_ICON_DICTIONARY");
      
        if(mWin == null) mWin = "res/allinstruments.gif";
     
        dictionaryIcon = loadIcon(mWin);
      
        mWin = properties.getProperty("gif_SMALL_ICON_DICTIONARY");
     
        if(mWin == null) mWin = "res/allinstruments.gif";
       
        smallDictionaryIcon = loadIcon(mWin);
     
        mWin = properties.getProperty("gif_ICON_OPTIONS");
      
        if(mWin == null) mWin = "res/options.gif";
      
        optionsIcon = loadIcon(mWin);
      
        mWin = properties.getProperty("gif_ICON_INFO");
      
        if(mWin == null) mWin = "res/information.gif";
      
        infoIcon = loadIcon(mWin);
       
        mWin = properties.getProperty("gif_ICON_IP");
      
        if(mWin == null) mWin = "res/ip.gif";
     
        ipIcon = loadIcon(mWin);
        dictionaryShowFilter = false;
     
        mWin = properties.getProperty("DICTIONARY_SHOW_FILTER");
     
        if(mWin != null) dictionaryShowFilter = Boolean.valueOf(mWin).booleanValue();
      
        dictionaryFilteredColor = false;
      
        mWin = properties.getProperty("DICTIONARY_FILTERED_COLOR");
      
        if(mWin != null) dictionaryFilteredColor = Boolean.valueOf(mWin).booleanValue();
       
        mWin = properties.getProperty("gif_netOFF");
      
        if(mWin == null) mWin = "res/net_off.gif";
      
        netOffIcon = loadIcon(mWin);
       
        mWin = properties.getProperty("DEFAULT_FONT");
        // Style 0 is Font.PLAIN. "Arial,1,14" gives Arial, style 1, size 14. A missing comma or
        // non-numeric part falls back to Dialog 12.
        Font font = new Font("Dialog", 0, 12);
       
        // expected format: name,style,size
        if(mWin == null)
        {
            DEFAULT_FONT = font;
        } else
        {
            int i = mWin.indexOf(',');
         
            if(i != -1) {
                String s1 = mWin.substring(0, i);
                int j = mWin.indexOf(',', i + 1);
               
                if(j != -1)
                    try {
                        int k = Integer.parseInt(mWin.substring(i + 1, j));
                        int l = Integer.parseInt(mWin.substring(j + 1));
                        DEFAULT_FONT = new Font(s1, k, l);
                    }
                 
                    catch(NumberFormatException numberformatexception1) {
                        DEFAULT_FONT = font;
                    }
                 
                else
                    DEFAULT_FONT = font;
            } else {
                DEFAULT_FONT = font;
            }
        }
     
        Enumeration enumeration = properties.keys();
        while(enumeration.hasMoreElements())
        {
            String key = (String)enumeration.nextElement();
            String value = properties.getProperty(key);
            
            // Case-sensitive, so upper-case keys like TOOL_LOG_FILE are not registered. Each
            // matching value must be "key,first,second".
            if(key.startsWith("tool"))
                registerTool(value);
        }

        String s3 = properties.getProperty("GLOBAL_OPTION_PANELS");
        
        if(s3 != null) globalOptionPanels = splitPanels(s3);
      
        s3 = properties.getProperty("COMMON_LANGUAGE_FILE");

        if(s3 != null)
            Messages2.load(s3, null, defaultLocale);
       
        s3 = properties.getProperty("APPLICATION_TPL");
       
        applicationTpl = s3 != null && Boolean.parseBoolean(s3);
    }

    public static void initLookAndFeel(String s)
    {
        // A null name leaves the look and feel unchanged.
        if(s != null)
            it.brilevik.gatemarket.gui.util.GuiConfig.initLookAndFeel(s);
    }

    private static Properties readProperties(String s)
    {
        if(s == null)
            throw new RuntimeException("Unable to load configuration : configuration file=null");
       
        Properties properties = ResourceLoader.loadProperties(s);
        
        if(properties == null)
            throw new RuntimeException("Unable to load configuration : properties=null");
      
        else
            return properties;
    }

    public static String getToolName(String s)
    {
        // Throws NullPointerException if called before loadConfig.
        NamePair namepair = (NamePair)toolRegistry.get(s);
      
        if(namepair != null)
            return namepair.getFirst();
       
        else
            throw new IllegalArgumentException(s + " doesn't exist as tool");
    }

    public static String getToolDescription(String s) {
        // Unlike getToolName, an unregistered name fails with NullPointerException.
        return ((NamePair)toolRegistry.get(s)).getSecond();
    }

    // entry format: key,first,second
    private static void registerTool(String s)
    {
        // Fewer than three tokens throws NoSuchElementException. A repeated key replaces the
        // earlier entry, and key order follows the Properties table.
        StringTokenizer stringtokenizer = new StringTokenizer(s, ",");
        String s1 = stringtokenizer.nextToken();
        String s2 = stringtokenizer.nextToken();
        String s3 = stringtokenizer.nextToken();
        NamePair namepair = new NamePair(s2, s3);
        toolRegistry.put(s1, namepair);
    }

    /**
     * Returns null when resolving or loading throws a RuntimeException; the path is only printed.
     */
    public static ImageIcon loadIcon(String s)
    {
        try
        {
            URL url = ResourceLoader.getResourceUrl(s);
          
            return new ImageIcon(url);
        }
        catch(RuntimeException runtimeexception)
        {
            System.out.println("Cannot load resource at " + s);
        }
        return null;
    }

    public static ImageIcon loadScaledIcon(String s, int i, int j)
    {
        Image image = loadIcon(s).getImage();
        // Hint 4 is Image.SCALE_SMOOTH.
        image = image.getScaledInstance(i, j, 4);
        ImageIcon imageicon = new ImageIcon();
        imageicon.setImage(image);
      
        return imageicon;
    }

    public static String[] splitPanels(String s)
    {
        return splitList(s, ";");
    }

    public static String[] splitList(String s, String s1)
    {
        // Each character of s1 is a delimiter and empty tokens are skipped: "a;;b" gives {"a",
        // "b"}. Null in gives null out.
        if(s == null)
            return null;
        
        StringTokenizer stringtokenizer = new StringTokenizer(s, s1);
        String tokens[] = new String[stringtokenizer.countTokens()];
      
        for(int i = 0; stringtokenizer.hasMoreElements(); i++)
            tokens[i] = (String)stringtokenizer.nextElement();
       
        return tokens;
    }

    public static boolean isApplicationTpl()
    {
        return applicationTpl;
    }
    
    /**
     * Calls are serialised on iconLock. A null icon gives null.
     */
    public static ImageIcon scaleIcon(ImageIcon imageicon, int i, int j)
    {
        synchronized(iconLock)
        {
            ImageIcon imageicon1 = null;
            if(imageicon != null)
            {
                int k = imageicon.getIconHeight();
                int l = imageicon.getIconWidth();
                Image image;
               
                // Shrinks only when both sides exceed the target, ignoring aspect ratio. 32x32 to
                // 16x16 scales; 32x10 keeps the original image in a new icon.
                if(k > j && l > i)
                {
                    image = imageicon.getImage().getScaledInstance(i, j, 4);
                } else
                {
                    image = imageicon.getImage();
                }
               
                imageicon1 = new ImageIcon();
                imageicon1.setImage(image);
            }
            return imageicon1;
        }
    }

    /**
     * Runs at class load, before any loadConfig, which reads defaultLocale.
     */
    static
    {
        defaultLocale = new Locale("en", "US");
        diamondChar = '\u25C6';
        equalsSign = '=';
        semicolonSign = ';';
    }
}

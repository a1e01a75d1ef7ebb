/*
 * Loads application settings from a properties file into public static fields that the rest of the
 * program reads directly. load must run first: it fills every field, falls back to a built-in
 * default for most absent keys, resolves icon paths through ResourceLoader, and rebuilds the tool
 * registry from keys starting with "tool". The getToolName and getToolValue lookups depend on that
 * registry. The remaining static helpers split strings and load or scale icons, and they can be
 * called on their own. The scaleIcon calls share one lock object.
 */
package unnamed;

import it.brilevik.gatemarket.util.ResourceLoader;
import it.brilevik.gatemarket.util.PropertyParser;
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

/**
 * Gather the configuration settings used throughout the application
 * The settings are loaded from ".properties" file.
 */
public class AppConfig {

  /**
   * Fixed at en_US and never changed by load; the end of load passes it when registering the
   * common language file.
   */
  public static Locale locale = new Locale("en", "US");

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

  //
  // Formatting Message parameter

  public static char sepFieldName;

  public static char sepFieldDesc;

  public static char sepFieldType;

  //
  // Formatting Command parameters

  public static char equalsChar = '=';

  public static char semicolonChar = ';';

  public static char charEqual; // = 28 by default (FS file separator)

  public static char charComma; // = 29 by default (GS data separator)

  public static char charSemicolon; // = 30 by default (RS record separator)

  public static char charColon; // = 31 by default (US subrecord separator)

  public static char charDot; // = 27 (esc)

  public static char charMark; // = 25 by default

  public static char charFieldSep; // = 26 Separator between Fields of the message

  public static ImageIcon logoIcon;

  public static ImageIcon windowLogoIcon;

  public static ImageIcon traderPathIcon;

  public static ImageIcon lockOnIcon;

  public static ImageIcon lockOffIcon;

  public static Font DEFAULT_FONT;

  public static ImageIcon companyLogoIcon;

  public static ImageIcon netOffIcon;

  public static int metaClass;

  public static int marketClass;

  public static int maxGcWindows;

  public static int gcTimer;

  public static String gcForced;

  public static boolean saveEnvironmentsOnExit;

  public static boolean autoSaveWindowsOnClose;

  public static String[] debugValues;

  public static ImageIcon smallDictionaryIcon;

  public static ImageIcon dictionaryIcon;

  public static String[] globalOptionPanels;

  public static ImageIcon optionsIcon;

  public static ImageIcon infoIcon;

  public static ImageIcon ICON_MARKET;

  public static ImageIcon ipIcon;

  public static ImageIcon marketsIcon;

  public static boolean dictionaryShowFilter;

  public static boolean dictionaryFilteredColor;

  public static ImageIcon lockEnabledIcon;

  public static ImageIcon lockOpenIcon;

  public static boolean logFrameOn;

  /**
   * Maps a tool id to a KeyValuePair of tool name and description. It is null until load runs, so
   * any tool lookup made before load throws NullPointerException.
   */
  private static Map tools;

  /**
   * One shared monitor, so concurrent scaleIcon calls run one at a time.
   */
  private static Object lock = new Object();

  /**
   * In milliseconds, judging by the local variable name in load; it is set only when
   * CLOSE_CONNECTION_TIMEOUT is present.
   */
  public static long closeConnectionTimeout;

  /**
   * Every value from the file is read in one pass and written into the static fields. Keys parsed
   * with Integer.parseInt and no try block throw NumberFormatException on malformed text, which
   * aborts load and leaves every field after that point at its earlier value.
   */
  public static void load(String file) {
    Properties properties = loadProperties(file);
    // A fresh map on each call, so tools from an earlier load do not carry over.
    tools = new HashMap();

    String defaultWorkspaceVal = properties.getProperty("DEFAULT_WORKSPACE");
    defaultWorkspace = defaultWorkspaceVal;

    String fileLanguageVal = properties.getProperty("FILE_LANGUAGE");
    fileLanguage = fileLanguageVal;

    String mainLogFileVal = properties.getProperty("MAIN_LOG_FILE");
    mainLogFile = mainLogFileVal;

    String mainLogLevelVal = properties.getProperty("MAIN_LOG_LEVEL");
    // The three log levels default to "FINEST" when their keys are absent; the log file names stay
    // null.
    if (mainLogLevelVal == null)
      mainLogLevelVal = "FINEST";
    mainLogLevel = mainLogLevelVal;

    String deskLogFileVal = properties.getProperty("DESK_LOG_FILE");
    deskLogFile = deskLogFileVal;

    String deskLogLevelVal = properties.getProperty("DESK_LOG_LEVEL");
    if (deskLogLevelVal == null)
      deskLogLevelVal = "FINEST";
    deskLogLevel = deskLogLevelVal;

    String toolLogFileVal = properties.getProperty("TOOL_LOG_FILE");
    toolLogFile = toolLogFileVal;

    String toolLogLevelVal = properties.getProperty("TOOL_LOG_LEVEL");
    if (toolLogLevelVal == null)
      toolLogLevelVal = "FINEST";
    toolLogLevel = toolLogLevelVal;

    String redirectConsoleVal = properties.getProperty("REDIRECT_CONSOLE");
    redirectConsole = redirectConsoleVal;

    String sepFieldNameVal = properties.getProperty("SEP_FIELD_NAME");
    // The property holds a decimal character code, not the character itself: "28" is cast to
    // (char) 28, and a missing key gives the same result as writing 28.
    if (sepFieldNameVal != null)
      sepFieldName = (char) Integer.parseInt(sepFieldNameVal);
    else
      sepFieldName = (char) 28;

    String sepFieldDescVal = properties.getProperty("SEP_FIELD_DESC");
    if (sepFieldDescVal != null)
      sepFieldDesc = (char) Integer.parseInt(sepFieldDescVal);
    else
      sepFieldDesc = (char) 29;

    String sepFieldTypeVal = properties.getProperty("SEP_FIELD_TYPE");
    if (sepFieldTypeVal != null)
      sepFieldType = (char) Integer.parseInt(sepFieldTypeVal);
    else
      sepFieldType = (char) 30;

    String debugValuesVal = properties.getProperty("DEBUG_VALUE");
    if (debugValuesVal == null)
      debugValues = new String[] {"OFF", "FINEST", "FINER", "FINE", "CONFIG", "INFO", "WARNING", "SEVERE"};
    else {
      // Splits on commas, so "OFF,INFO,SEVERE" yields a three-element array that replaces the
      // whole default list.
      List ll = PropertyParser.split(debugValuesVal, ',');
      String[] toString = new String[ll.size()];
      debugValues = (String[]) ll.toArray(toString);
    }

    String maxGcWindowsVal = properties.getProperty("MAX_GC_WINDOWS");
    if (maxGcWindowsVal != null)
      maxGcWindows = Integer.parseInt(maxGcWindowsVal);
    else
      maxGcWindows = 10;

    String gcTimerVal = properties.getProperty("GC_TIMER");
    if (gcTimerVal != null)
      gcTimer = Integer.parseInt(gcTimerVal);
    else
      gcTimer = 5000;

    String gcForcedVal = properties.getProperty("GC_FORCED");
    if (gcForcedVal != null)
      gcForced = gcForcedVal;
    else
      gcForced = "Y";

    //
    // Formatting Command parameters

    String charEqualVal = properties.getProperty("CHAR_EQUAL");
    // Same decoding as the message separators: a decimal code cast to char, with the commented
    // default used when the key is missing.
    if (charEqualVal != null)
      charEqual = (char) Integer.parseInt(charEqualVal);
    else
      charEqual = (char) 28;

    String charCommaVal = properties.getProperty("CHAR_COMMA");
    if (charCommaVal != null)
      charComma = (char) Integer.parseInt(charCommaVal);
    else
      charComma = (char) 29;

    String charSemicolonVal = properties.getProperty("CHAR_SEMICOLON");
    if (charSemicolonVal != null)
      charSemicolon = (char) Integer.parseInt(charSemicolonVal);
    else
      charSemicolon = (char) 30;

    String charDotVal = properties.getProperty("CHAR_DOT");
    if (charDotVal != null)
      charDot = (char) Integer.parseInt(charDotVal);
    else
      charDot = (char) 27;

    String charColonVal = properties.getProperty("CHAR_COLON");
    if (charColonVal != null)
      charColon = (char) Integer.parseInt(charColonVal);
    else
      charColon = (char) 31;

    String charFieldSepVal = properties.getProperty("CHAR_FIELD_SEP");
    if (charFieldSepVal != null)
      charFieldSep = (char) Integer.parseInt(charFieldSepVal);
    else
      charFieldSep = (char) 26;

    String charMarkVal = properties.getProperty("CHAR_MARK");
    if (charMarkVal != null)
      charMark = (char) Integer.parseInt(charMarkVal);
    else
      charMark = (char) 25;

    String metaClassVal = properties.getProperty("META_CLASS");
    if (metaClassVal != null)
      metaClass = Integer.parseInt(metaClassVal);
    else
      metaClass = 0;

    String marketClassVal = properties.getProperty("MARKET_CLASS");
    if (marketClassVal != null)
      marketClass = Integer.parseInt(marketClassVal);
    else
      marketClass = 1;

    // Each boolean is first reset to false, so reloading without the key turns it off.
    // Boolean.valueOf returns true only for "true" in any letter case, and any other text counts
    // as false.
    saveEnvironmentsOnExit = false;
    String saveEnvironmentsOnExitVal = properties.getProperty("SAVE_ENVIRONMENTS_ON_EXIT");
    if (saveEnvironmentsOnExitVal != null)
      saveEnvironmentsOnExit = Boolean.valueOf(saveEnvironmentsOnExitVal).booleanValue();
    autoSaveWindowsOnClose = false;
    String autoSaveWindowsOnCloseVal = properties.getProperty("AUTO_SAVE_WINDOWS_ON_CLOSE");
    if (autoSaveWindowsOnCloseVal != null)
      autoSaveWindowsOnClose = Boolean.valueOf(autoSaveWindowsOnCloseVal).booleanValue();

    toolSaveLog = false;
    String toolSaveLogVal = properties.getProperty("TOOL_SAVE_LOG");
    if (toolSaveLogVal != null)
      toolSaveLog = Boolean.valueOf(toolSaveLogVal).booleanValue();

    String closeConnectionTimeoutMillis = properties.getProperty("CLOSE_CONNECTION_TIMEOUT");
    // Only malformed text falls back to 30000; an absent key leaves the field at its previous
    // value, which is 0 on the first load.
    if (closeConnectionTimeoutMillis != null)
      try {
        closeConnectionTimeout = Long.parseLong(closeConnectionTimeoutMillis);
      }
      catch (NumberFormatException e) {
        closeConnectionTimeout = 30000;
      }

    // Defaults of 3 by 3 apply before any override, so a present key replaces just that one
    // dimension.
    virtualDesktopCols = 3;
    String virtualDesktopCols2 = properties.getProperty("VIRTUAL_DESKTOP_COLS");
    if (virtualDesktopCols2 != null)
      virtualDesktopCols = Integer.parseInt(virtualDesktopCols2);

    virtualDesktopRows = 3;
    String virtualDesktopRowsUnit = properties.getProperty("VIRTUAL_DESKTOP_ROWS");
    if (virtualDesktopRowsUnit != null)
      virtualDesktopRows = Integer.parseInt(virtualDesktopRowsUnit);

    // A missing key passes null to the Boolean constructor, which yields false.
    logFrameOn = (new Boolean(properties.getProperty("LOG_FRAME_ON"))).booleanValue();

    String menuConfigFileName = properties.getProperty("MENU_CONFIG_FILE");
    if (menuConfigFileName != null)
      menuConfigFile = menuConfigFileName;
    else
      menuConfigFile = "./etc/MenuFormat.config";

    String LOGO_ICON = "gif_LOGO";
    String iconFile = properties.getProperty(LOGO_ICON);
    // Each gif_ key may override a resource path relative to ResourceLoader; when the file cannot
    // be turned into an icon, the field is set to null rather than failing load.
    if (iconFile == null) {
      iconFile = "res/redarrow.gif";
    }
    logoIcon = loadIcon(iconFile);
    String WINDOW_LOGO_ICON = "gif_WINDOW_LOGO";
    iconFile = properties.getProperty(WINDOW_LOGO_ICON);
    if (iconFile == null) {
      iconFile = "res/wlogo.gif";
    }
    windowLogoIcon = loadIcon(iconFile);
    String TRADERPATH_ICON = "gif_TRADERPATH";
    iconFile = properties.getProperty(TRADERPATH_ICON);
    if (iconFile == null) {
      iconFile = "res/traderpath2.gif";
    }
    traderPathIcon = loadIcon(iconFile);
    String COMPANY_LOGO_ICON = "gif_GATELAB";
    iconFile = properties.getProperty(COMPANY_LOGO_ICON);
    if (iconFile == null) {
      iconFile = "res/gatelab.gif";
    }
    companyLogoIcon = loadIcon(iconFile);
    String LOCK_ON_ICON = "gif_LOCK_ON";
    iconFile = properties.getProperty(LOCK_ON_ICON);
    if (iconFile == null) {
      iconFile = "res/lock_on.gif";
    }
    lockOnIcon = loadIcon(iconFile);
    String LOCK_OFF_ICON = "gif_LOCK_OFF";
    iconFile = properties.getProperty(LOCK_OFF_ICON);
    if (iconFile == null) {
      iconFile = "res/lock_off.gif";
    }

    lockOffIcon = loadIcon(iconFile);

    String LOCK_ENABLED_ICON = "gif_ICON_ENABLED_LOCK";
    iconFile = properties.getProperty(LOCK_ENABLED_ICON);
    if (iconFile == null) {
      iconFile = "res/16x16/shadow/enabled_lock.png";
    }
    lockEnabledIcon = loadIcon(iconFile);

    String LOCK_OPEN_ICON = "gif_ICON_ENABLED_LOCK_OPEN";
    iconFile = properties.getProperty(LOCK_OPEN_ICON);
    if (iconFile == null) {
      iconFile = "res/16x16/shadow/enabled_lock_open.png";
    }
    lockOpenIcon = loadIcon(iconFile);

    String DICTIONARY_ICON = "gif_ICON_DICTIONARY";
    iconFile = properties.getProperty(DICTIONARY_ICON);
    if (iconFile == null) {
      iconFile = "res/allinstruments.gif";
    }
    dictionaryIcon = loadIcon(iconFile);
    String SMALL_DICTIONARY_ICON = "gif_SMALL_ICON_DICTIONARY";
    iconFile = properties.getProperty(SMALL_DICTIONARY_ICON);
    if (iconFile == null) {
      iconFile = "res/allinstruments.gif";
    }
    smallDictionaryIcon = loadIcon(iconFile);
    String OPTIONS_ICON = "gif_ICON_OPTIONS";
    iconFile = properties.getProperty(OPTIONS_ICON);
    if (iconFile == null) {
      iconFile = "res/options.gif";
    }
    optionsIcon = loadIcon(iconFile);

    String INFO_ICON = "gif_ICON_INFO";
    iconFile = properties.getProperty(INFO_ICON);
    if (iconFile == null) {
      iconFile = "res/information.gif";
    }
    infoIcon = loadIcon(iconFile);

    String MARKET_ICON = "gif_ICON_MARKET";
    iconFile = properties.getProperty(MARKET_ICON);
    if (iconFile == null) {
      iconFile = "res/market.gif";
    }
    ICON_MARKET = loadIcon(iconFile);

    String IP_ICON = "gif_ICON_IP";
    iconFile = properties.getProperty(IP_ICON);
    if (iconFile == null) {
      iconFile = "res/ip.gif";
    }
    ipIcon = loadIcon(iconFile);
    String MARKETS_ICON = "gif_ICON_MARKETS";
    iconFile = properties.getProperty(MARKETS_ICON);
    if (iconFile == null) {
      iconFile = "res/markets.gif";
    }
    marketsIcon = loadIcon(iconFile);

    dictionaryShowFilter = false;
    String dictionaryShowFilterVal = properties.getProperty("DICTIONARY_SHOW_FILTER");
    if (dictionaryShowFilterVal != null)
      dictionaryShowFilter = Boolean.valueOf(dictionaryShowFilterVal).booleanValue();

    dictionaryFilteredColor = false;
    String dictionaryFilteredColorVal = properties.getProperty("DICTIONARY_FILTERED_COLOR");
    if (dictionaryFilteredColorVal != null)
      dictionaryFilteredColor = Boolean.valueOf(dictionaryFilteredColorVal).booleanValue();

    String netOFF = "gif_netOFF";
    iconFile = properties.getProperty(netOFF);
    if (iconFile == null) {
      iconFile = "res/net_off.gif";
    }
    netOffIcon = loadIcon(iconFile);

    String DEFAULT_FONT_STR = "DEFAULT_FONT";
    String defaultFontVal = properties.getProperty(DEFAULT_FONT_STR);

    // The fallback of Dialog, plain, size 12 is used for an absent, incomplete or non-numeric
    // DEFAULT_FONT.
    Font defaultFont = new Font("Dialog", Font.PLAIN, 12);

    // Expected format: "name,style,size"
    if (defaultFontVal == null) {
      DEFAULT_FONT = defaultFont;
    }
    else {
      // For example, "Serif,1,14" gives name "Serif", style 1 and size 14. "Serif,1" has no second
      // comma and falls back. "Serif,bold,14" throws NumberFormatException, which is caught here
      // and also falls back.
      int iVal = 0;
      String s1 = null;

      int temp = defaultFontVal.indexOf(',');
      if (temp != -1) {
        s1 = defaultFontVal.substring(0, temp);
        temp = temp + 1;
        int temp2 = defaultFontVal.indexOf(',', temp);
        if (temp2 != -1) {
          try {
            iVal = Integer.parseInt(defaultFontVal.substring(temp, temp2));
            int size = Integer.parseInt(defaultFontVal.substring(temp2 + 1));
            DEFAULT_FONT = new Font(s1, iVal, size);
          }
          catch (NumberFormatException e) {
            DEFAULT_FONT = defaultFont;
          }
        }
        else {
          DEFAULT_FONT = defaultFont;
        }
      }
      else {
        DEFAULT_FONT = defaultFont;
      }
    }

    // Hashtable enumeration order is unspecified, so when two tool entries share an id, which one
    // survives in the map is not predictable.
    Enumeration toolsIter = properties.keys();
    while (toolsIter.hasMoreElements()) {
      String toolName = (String) toolsIter.nextElement();

      String toolValue = properties.getProperty(toolName);
      // The prefix check is case sensitive, so upper-case keys such as TOOL_LOG_FILE are never
      // treated as tool entries.
      if (toolName.startsWith("tool")) {
        registerTool(toolValue);
      }
    }

    String panelsStr = properties.getProperty("GLOBAL_OPTION_PANELS");
    // When the key is absent, the field keeps whatever an earlier load put there, or null on the
    // first load.
    if (panelsStr != null)
      globalOptionPanels = splitItems(panelsStr);

    String commonLanguageFile2 = properties.getProperty("COMMON_LANGUAGE_FILE");
    if (commonLanguageFile2 != null) {
      // Registration happens last, after every other setting is in place.
      ResourceBundleRegistry.register(commonLanguageFile2, null, locale);
    }
  }

  public static void initLog(String config) {
    // A null config is ignored silently.
    if (config != null)
      ConfigLoader.loadCommon(config);
  }

  /**
   * Converts both a null file name and a null result from ResourceLoader into RuntimeException, so
   * load never continues with no properties.
   */
  private static Properties loadProperties(String file) {
    if (file == null) {
      throw new RuntimeException("Unable to load configuration : configuration file=null");
    }
    Properties properties = ResourceLoader.loadProperties(file);
    if (properties == null) {
      throw new RuntimeException("Unable to load configuration : properties=null for configfile:" + file);
    }

    return properties;
  }

  public static String getToolName(String id) {
    // Looks up by the id that is the first comma field of a tool entry and returns the second
    // field; an unknown id throws IllegalArgumentException.
    KeyValuePair pair = (KeyValuePair) tools.get(id);
    if (pair != null) {
      return pair.getKey();
    }
    throw new IllegalArgumentException(id + " doesn't exist as tool");
  }

  public static String getToolValue(String name) {
    // Returns the third field, the description, for the same id. An id with no entry makes
    // tools.get return null, and the call throws NullPointerException.
    return ((KeyValuePair) tools.get(name)).getValue();
  }

  private static void registerTool(String pair) {
    // The value must hold at least three comma-separated fields, "id,name,description". Fewer
    // fields make nextToken throw NoSuchElementException, and extra fields are ignored. For
    // example, "ed,Editor,Text editor" maps "ed" to the pair ("Editor", "Text editor").
    StringTokenizer strTok = new StringTokenizer(pair, ",");
    String name = strTok.nextToken();
    String toolName = strTok.nextToken();
    String toolDesc = strTok.nextToken();
    KeyValuePair toolPair = new KeyValuePair(toolName, toolDesc);

    tools.put(name, toolPair);
  }

  public static ImageIcon loadIcon(String filePath) {
    ImageIcon icon = null;
    // Any exception while building the icon is swallowed, so a path that cannot be loaded yields
    // null instead of an error.
    URL url = ResourceLoader.getResource(filePath);
    try {
      icon = new ImageIcon(url);
    }
    catch (Exception e) {
      // icon stays to null
    }

    return icon;
  }

  /**
   * Returns null when loadIcon returns null.
   */
  public static ImageIcon loadScaledIcon(String file, int w, int h) {
    ImageIcon icon = loadIcon(file);
    if (icon == null)
      return null;
    // Scales to exactly w by h whatever the source proportions are, so a 32x16 icon asked for at
    // 16x16 is squashed.
    Image img = icon.getImage().getScaledInstance(w, h, Image.SCALE_SMOOTH);
    ImageIcon ic = new ImageIcon();
    ic.setImage(img);
    return ic;
  }


  //
  // To split an Item list using ';' as separator
  //

  public static String[] splitItems(String str) {
    return split(str, ";");
  }

  public static String[] split(String str, String separator) {
    int i = 0;

    if (str == null) {
      return null;
    }

    // Each character of separator counts as a delimiter, and empty tokens are skipped: "a;;b"
    // gives {"a", "b"}, and an empty string gives an empty array.
    StringTokenizer strTok = new StringTokenizer(str, separator);
    String outStr[] = new String[strTok.countTokens()];

    while (strTok.hasMoreElements()) {
      outStr[i++] = (String) strTok.nextElement();
    }

    return outStr;
  }

  public static boolean isTpMode() {
    // True only when the application id is exactly "tp" or "tpl", compared case sensitively.
    return LogConfig.applicationId.equals("tp") || LogConfig.applicationId.equals("tpl");
  }

  /**
   * Returns a new ImageIcon in every non-null case, even when the image is not scaled; a null icon
   * gives null.
   */
  public static ImageIcon scaleIcon(ImageIcon icon, int prefWidth, int prefHeight) {
    ImageIcon retIcon = null;
    synchronized (lock) {
      if (icon != null) {
        int currHeight = icon.getIconHeight();
        int currWidth = icon.getIconWidth();
        Image resImg;
        // The icon shrinks only when both sides exceed the target. A 32x32 icon with target 16x16
        // is scaled, but a 32x10 icon keeps its original image.
        if (currHeight > prefHeight && currWidth > prefWidth) {
          Image tempImg = icon.getImage();
          resImg = tempImg.getScaledInstance(prefWidth, prefHeight, Image.SCALE_SMOOTH);
        }
        else {
          resImg = icon.getImage();
        }
        retIcon = new ImageIcon();
        retIcon.setImage(resImg);
      }
    }
    return retIcon;
  }
}

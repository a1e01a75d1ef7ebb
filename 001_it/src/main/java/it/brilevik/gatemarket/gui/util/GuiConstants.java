package it.brilevik.gatemarket.gui.util;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.CodeLabel;
import it.brilevik.gatemarket.util.Market;
import unnamed.Constants;
import unnamed.TradeConstants;

/**
 * Shared string keys, colours, separators and small Swing helpers.
 */
public class GuiConstants {

	public static final String PIPE = "|";

	public static final String COMMA = ",";

	public static final String empty_string = "";

	public static final String SPACE = " ";

	public static final String DASH = "-";

	public static final String STAR = "*";

	public static final String ZERO_TEXT = "0";

	public static final String ONE_TEXT= "1";

	public static final int KIND_ONE = 1;

	public static final int KIND_THREE = 3;


	public static final String FIELD_TOOLID = "ToolID";

	public static final String TOOL_FUNCTIONALITY_LEVEL_KEY = "ToolFunctionalityLevel";

	public static final String TOOL_CAPABILITY_KEY = "ToolCapability";

	public static final int STATUS_ZERO = 0;
	public static final int STATUS_ONE = 1;

	public final static String SIZE_WIDTH_KEY = "sizeWidth";
	public final static String SIZE_HEIGHT_KEY =  "sizeHeight";
	public final static String LOCATION_X_KEY = "locationX";
	public final static String LOCATION_Y_KEY ="locationY";
	
	public final static String WND_STATE_KEY = "wndState";
	public final static String WND_ID_KEY = "wndID";

	public final static String USER_KEY = "user";

	public final static String USER_NAME_KEY = "userName";

	public final static String DATA_KEY = "Data";

	public final static String ITEM_KEY = "Item";

	public final static String CHAIN_KEY = "chain";

	public final static String FILTERS_KEY = "FILTERS";

	public final static String SELECT_ALL_KEY = "SELECT_ALL";

	public final static String CODE_100 = "100";

	public final static String CLEARING_SERVICE_NAME = "Clearing service";
	
	public final static String CODE_2000 = "2000";

	public final static String CODE_2200 = "2200";

	public final static String CODE_2400 = "2400";

	public final static String CODE_2500 = "2500";

	public final static String CODE_2100 = "2100";

	public final static String CODE_2300 = "2300";
	
	public static String INQUIRE_USER_SETTING_FRAME_TAG = "Inquire.UserSetting.Frame";

	public static String NOTIFY_USER_SETTING_FRAME_TAG = "Notify.UserSetting.Frame";

	public static String INQUIRE_USER_SETTING_DATA_TAG = "Inquire.UserSetting.Data";

	public static String NOTIFY_USER_SETTING_DATA_TAG = "Notify.UserSetting.Data";

	public static String USER_NAME_TAG = "userName";

	public static String USER_TAG = "user";

	public static String WND_ID_TAG = "wndID";

	public static String WND_ID_CAPS_TAG = "WndID";

	public static String DATA_TAG = "Data";

	public static String ITEM_TAG = "Item";

	public static String ITEM_LOWER_TAG = "item";

	public static String CHAIN_TAG = "chain";

	public static String DATA_LOWER_TAG = "data";

	public static String TOOL_NAME_TAG = "toolName";

	public static String TOOL_NAME_CAPS_TAG = "ToolName";

	public static String TOOL_DESCRIPTION_TAG = "ToolDescription";
	
	public final static String CODE_10 = "10";
	
	public final static String CODE_420 = "420";

	public final static String CODE_2600 = "2600";
	
	public final static String REQUESTED_GM_OPERATOR_KEY = "RequestedGMOperator";
	
	public final static String REQUESTED_MEMBER_KEY = "RequestedMember";

	public static String SERVICE_ID_TAG = "ServiceID";
	
	public static final String KEY_COLUMN="KEY_COL";

	public static final String LEFT_COLUMN="LEFT_COL";

	public static final String RIGHT_COLUMN="RIGHT_COL";
	
	public static final String ODD_FOREGROUND_KEY = "Table.ForegroundOdd";
	public static final String ODD_BACKGROUND_KEY = "Table.BackgroundOdd";
	public static final String ODD_VALUE_BACKGROUND_KEY = "Table.BackgroundValueOdd";

	public static final String EVEN_FOREGROUND_KEY = "Table.ForegroundEven";
	public static final String EVEN_BACKGROUND_KEY = "Table.BackgroundEven";
	public static final String EVEN_VALUE_BACKGROUND_KEY = "Table.BackgroundValueEven";

	public static final String SELECTED_CELL_FOREGROUND_KEY = "Table.SelectedCellForeground";
	public static final String SELECTED_CELL_BACKGROUND_KEY = "Table.SelectedCellBackground";
	public static final String SELECTED_VALUE_CELL_BACKGROUND_KEY = "Table.SelectedValueCellBackground";

	public static final String CONNECTION_DOWN_BACKGROUND_KEY = "Table.ConnectionDownCellBackground";
	public static final String CONNECTION_DOWN_FOREGROUND_KEY = "Table.ConnectionDownCellForeground";
	public static final String CONNECTION_WARNING_BACKGROUND_KEY = "Table.ConnectionWarningCellBackground";
	public static final String CONNECTION_WARNING_FOREGROUND_KEY = "Table.ConnectionWarningCellForeground";
	public static final String INACTIVE_STATUS_BACKGROUND_KEY = "Table.InactiveStatusCellBackground";
	public static final String INACTIVE_STATUS_FOREGROUND_KEY = "Table.InactiveStatusCellForeground";

	public static final String ASK_CELL_BACKGROUND_KEY = "Table.AskCellBackground";
	public static final String ASK_BUTTON_BACKGROUND_KEY = "Table.AskButtonBackground";
	public static final String BID_CELL_BACKGROUND_KEY = "Table.BidCellBackground";
	public static final String BID_BUTTON_BACKGROUND_KEY = "Table.BidButtonBackground";

	public static final String ASK_CELL_FOREGROUND_KEY = "Table.AskCellForeground";
	public static final String ASK_BUTTON_FOREGROUND_KEY = "Table.AskButtonForeground";
	public static final String BID_CELL_FOREGROUND_KEY = "Table.BidCellForeground";
	public static final String BID_BUTTON_FOREGROUND_KEY = "Table.BidButtonForeground";
	
	public final static String INACTIVE_TAG = "Inactive";
	
	/**
	 * UIManager values are read once when the class loads, so later look-and-feel changes do not
	 * reach these constants.
	 */
	public static final Color TABLE_FOREGROUND_COLOR = UIManager.getDefaults().getColor("Table.foreground");
	public static final Color TABLE_BACKGROUND_COLOR = UIManager.getDefaults().getColor("Table.background");

	public static final Color PALE_GREEN_COLOR = new Color(175, 228, 182); 
	public static final Color DEFAULT_FOREGROUND_COLOR = UIManager.getDefaults().getColor("Table.foreground");
	public static final Color ALTERNATE_ROW_COLOR = UIManager.getDefaults().getColor("Table.alternateRowColor");
	public static final Color DEFAULT_BACKGROUND_COLOR = UIManager.getDefaults().getColor("Table.background");
	public static final Color ALTERNATE_ROW_BACKGROUND_COLOR = UIManager.getDefaults().getColor("Table.alternateRowColor");
	public static final Color GREEN_COLOR = new Color(100, 204, 113);

	public static final Color SELECTION_FOREGROUND_COLOR = UIManager.getDefaults().getColor("Table.selectionForeground");
	public static final Color SELECTION_BACKGROUND_COLOR = UIManager.getDefaults().getColor("Table.selectionBackground");
	public static final Color SELECTION_BACKGROUND_ALT_COLOR = UIManager.getDefaults().getColor("Table.selectionBackground");

	public final static Color RED_COLOR = new Color(255, 0, 0);
	public final static Color WHITE_COLOR = new Color(255, 255, 255);
	public final static Color SALMON_COLOR = new Color(255, 120, 120);
	public final static Color WHITE_ALT_COLOR = new Color(255, 255, 255);
	public final static Color YELLOW_COLOR = new Color(255, 255, 0);

	public final static Color BLACK_COLOR = new Color(0, 0, 0);
	public final static Color PLAIN_WHITE_COLOR = new Color(255, 255, 255);
	
	public final static Color CORAL_COLOR = new Color(255, 128, 128);
	public final static Color OFF_WHITE_COLOR = new Color(255, 255, 255);
	public final static Color TEAL_COLOR = new Color(0, 179, 179);
	
	public final static Color DEFAULT_CORAL_COLOR = GuiConstants.CORAL_COLOR;
	public final static Color BLACK_ALT_COLOR = new Color(0, 0, 0);
	public final static Color DEFAULT_TEAL_COLOR = GuiConstants.TEAL_COLOR;
	public final static Color PLAIN_BLACK_COLOR = new Color(0, 0, 0);

	/**
	 * Each separator string wraps a single character taken from Constants.
	 */
	public static String SEPARATOR_ONE = String.valueOf(Constants.SEPARATOR_CHAR_ONE);

	public static String SEPARATOR_TWO = String.valueOf(Constants.SEPARATOR_CHAR_TWO);

	public static String SEPARATOR_THREE = String.valueOf(Constants.SEPARATOR_CHAR_THREE);

	public static String SEPARATOR_FOUR = String.valueOf(Constants.SEPARATOR_CHAR_FOUR);

	public final static String DATE_TIME_FORMAT = "yyyy/MM/dd HH:mm:ss.SSS";

	public final static String BUY_LABEL = "Buy";
	public final static String SELL_LABEL = "Sell";
	public final static String CROSS_ORDER_LABEL ="Cross Order";
	public final static String BUY_CO_LABEL = "Buy CO";
	public final static String SELL_CO_LABEL = "Sell CO";
	
	public static final String MARKET_NAME_TAG = "MarketName";

	public static String DEFAULT_PORTFOLIO_TAG = "DEFPORTFOLIO";
	
	public static final String CROSS_ORDER_TAG = "CROSS_ORDER";
	
	/**
	 * 0x1D is the ASCII group separator control character.
	 */
	public static char GROUP_SEPARATOR_CHAR = 0x1D;

	public static ImageIcon ICON_CACHE_1 = null;
	public static ImageIcon ICON_CACHE_2 = null;
	public static ImageIcon ICON_CACHE_3 = null;

	public static Color CACHED_BACKGROUND_COLOR = UIManager.getColor("Table.background");

	public static String SEPARATOR_FIVE = String.valueOf(Constants.SEPARATOR_CHAR_FIVE);

	public static String SEPARATOR_SIX = String.valueOf(Constants.SEPARATOR_CHAR_SIX);

	public static String CONTROL_CHAR_15 = String.valueOf((char) 0x0000015);

	public static String CONTROL_CHAR_14 = String.valueOf((char) 0x0000014);

	public static String FILTER_FLAG_TAG = "F//";
	
	
	/**
	 * Paints over the component's full bounds.
	 */
	public static void paintWithUi(JComponent component, ComponentUI ui, Graphics g){
		paintComponent(component, ui, g, new Rectangle(0, 0, component.getWidth(), component.getHeight()));
	}
	
	/**
	 * The gradient background is drawn first and the UI delegate paints on top of it. Nothing is
	 * painted when ui is null.
	 */
	public static void paintComponent(JComponent component, ComponentUI ui, Graphics g) {
		paintWithUi(component, ui, g);
	}

	public static void paintComponent(JComponent component, ComponentUI ui, Graphics g, Rectangle paintRect) {
		if(ui != null) {
			fillBackgroundGradient(component, g, CACHED_BACKGROUND_COLOR, paintRect);
			ui.paint(g, component);
		}
	}

	/**
	 * Fills paintRect with a cyclic vertical gradient from c to the component background. The
	 * gradient starts one height above the rectangle, so the visible fill runs from a midway blend
	 * at the top down to the background colour at the bottom.
	 */
	public static void fillBackgroundGradient(JComponent component, Graphics g, Color c, Rectangle paintRect) {
		Graphics g2 = null;
		if (g == null) {
			g2 = null;
		} else {
			// Draws on a copy so the paint setting does not leak into the caller's Graphics. The
			// finally block disposes of the copy.
			g2 = g.create();
		}
		try {

			((Graphics2D) g2).setPaint(new GradientPaint( 
					paintRect.x, paintRect.y-paintRect.height, c,
					paintRect.x, paintRect.y+paintRect.height, component.getBackground(),
					true));
			((Graphics2D) g2).fill(new Rectangle(paintRect.x, paintRect.y, paintRect.width, paintRect.height));
		} finally {
			g2.dispose();
		}
	}


	/**
	 * Rewrites char 0x14 as SEPARATOR_SIX and char 0x15 as SEPARATOR_FIVE. Null or empty text is
	 * returned unchanged. LITERAL makes the control characters match as plain text.
	 */
	public static String replaceControlChars(String oldText) {
		if(oldText == null || oldText.length()==0) return oldText;
		Pattern pattern0E = Pattern.compile(CONTROL_CHAR_14, Pattern.LITERAL);
		Matcher matchers0E = pattern0E.matcher(oldText);
		String textPh1 = matchers0E.replaceAll(SEPARATOR_SIX);
		Pattern pattern0F = Pattern.compile(CONTROL_CHAR_15, Pattern.LITERAL);
		Matcher matchers0F = pattern0F.matcher(textPh1);
		return matchers0F.replaceAll(SEPARATOR_FIVE);
	}
	
	
	/**
	 * Turns a wildcard, where * matches any run of characters, into a case-insensitive regex with
	 * every other metacharacter escaped. For example, "a*.b" becomes "a(.*)[.]b".
	 */
	public static Pattern wildcardToPattern(String pattern) {
		// Collapses runs of stars so that each run becomes one group.
		while (pattern.indexOf("**") !=-1){
			pattern = pattern.replace("**", "*");
		}
		return Pattern.compile(
				GuiConstants.replaceControlChars(pattern).
					replace("\\", "\\\\").
					replace("$", "\\$").
					replace("(", "\\(").replace(")", "\\)").
					replace("+", "\\+").replace("-", "\\-").
					replace("?", "\\?").
					replace("[", "\\[").replace("]", "\\]").
					replace("{", "\\{").replace("}", "\\}").
					replace("^", "\\^").
					replace("|", "\\|").
					replace(".", "[.]").
					replace("*", "(.*)"),
				Pattern.CASE_INSENSITIVE);
	}

	/** Whether the market is ETLX, the BIT_NTI sub-context that has frames of its own. */
	public static boolean isEtlxMarket(String market) {
		return "ETLX".equals(market);
	}

	/**
	 * Runs at once on the event dispatch thread. Otherwise it queues the runnable and returns
	 * before it runs.
	 */
	public static void runOnEdt(Runnable runnable) {
		if (SwingUtilities.isEventDispatchThread())
			runnable.run();
		else
			SwingUtilities.invokeLater(runnable);
	}
	
	/**
	 * Scales the icon to 16x16 for the menu. On failure, such as a null icon, the error is printed
	 * and the item keeps its old icon.
	 */
	public static void setScaledIcon(JMenuItem menuItem, ImageIcon iconSrc) {
		try {
			menuItem.setIcon(new ImageIcon(iconSrc.getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH)));
		} catch (Exception se) {
			se.printStackTrace();
		}
	}

	/*
	 * The names the desk's tools give the table colours above: odd and even rows, the selected
	 * cell, and the cells of an inactive, a warning and a down connection.
	 */
	public static final Color TABLE_FOREGROUND_ODD = TABLE_FOREGROUND_COLOR;
	public static final Color FOREGROUND_ODD = TABLE_FOREGROUND_ODD, foregroundOdd = TABLE_FOREGROUND_ODD,
			ODD_FOREGROUND = TABLE_FOREGROUND_ODD, TABLE_FG_ODD = TABLE_FOREGROUND_ODD, tableForegroundOdd = TABLE_FOREGROUND_ODD;
	public static final Color TABLE_FOREGROUND_EVEN = DEFAULT_FOREGROUND_COLOR;
	public static final Color FOREGROUND_EVEN = TABLE_FOREGROUND_EVEN, foregroundEven = TABLE_FOREGROUND_EVEN,
			EVEN_FOREGROUND = TABLE_FOREGROUND_EVEN, TABLE_FG_EVEN = TABLE_FOREGROUND_EVEN, tableForegroundEven = TABLE_FOREGROUND_EVEN;
	public static final Color TABLE_BACKGROUND_ODD = TABLE_BACKGROUND_COLOR;
	public static final Color BACKGROUND_ODD = TABLE_BACKGROUND_ODD, backgroundOdd = TABLE_BACKGROUND_ODD,
			ODD_BACKGROUND = TABLE_BACKGROUND_ODD, TABLE_BG_ODD = TABLE_BACKGROUND_ODD, tableBackgroundOdd = TABLE_BACKGROUND_ODD;
	public static final Color TABLE_BACKGROUND_EVEN = ALTERNATE_ROW_COLOR;
	public static final Color BACKGROUND_EVEN = TABLE_BACKGROUND_EVEN, backgroundEven = TABLE_BACKGROUND_EVEN,
			EVEN_BACKGROUND = TABLE_BACKGROUND_EVEN, TABLE_BG_EVEN = TABLE_BACKGROUND_EVEN, tableBackgroundEven = TABLE_BACKGROUND_EVEN;
	public static final Color TABLE_SELECTED_CELL_FOREGROUND = SELECTION_FOREGROUND_COLOR;
	public static final Color SELECTED_CELL_FOREGROUND = TABLE_SELECTED_CELL_FOREGROUND, selectedCellForeground = TABLE_SELECTED_CELL_FOREGROUND,
			SELECTED_FOREGROUND = TABLE_SELECTED_CELL_FOREGROUND, TABLE_SELECTED_FOREGROUND = TABLE_SELECTED_CELL_FOREGROUND,
			TABLE_SEL_FG = TABLE_SELECTED_CELL_FOREGROUND;
	public static final Color TABLE_SELECTED_CELL_BACKGROUND = SELECTION_BACKGROUND_ALT_COLOR;
	public static final Color SELECTED_CELL_BACKGROUND = TABLE_SELECTED_CELL_BACKGROUND, selectedCellBackground = TABLE_SELECTED_CELL_BACKGROUND,
			SELECTED_BACKGROUND = TABLE_SELECTED_CELL_BACKGROUND, TABLE_SELECTED_BACKGROUND = TABLE_SELECTED_CELL_BACKGROUND,
			TABLE_SEL_BG = TABLE_SELECTED_CELL_BACKGROUND;
	public static final Color TABLE_INACTIVE_STATUS_CELL_FOREGROUND = BLACK_COLOR;
	public static final Color INACTIVE_STATUS_CELL_FOREGROUND = TABLE_INACTIVE_STATUS_CELL_FOREGROUND,
			inactiveStatusCellForeground = TABLE_INACTIVE_STATUS_CELL_FOREGROUND, INACTIVE_STATUS_FOREGROUND = TABLE_INACTIVE_STATUS_CELL_FOREGROUND;
	public static final Color TABLE_INACTIVE_STATUS_CELL_BACKGROUND = YELLOW_COLOR;
	public static final Color INACTIVE_STATUS_CELL_BACKGROUND = TABLE_INACTIVE_STATUS_CELL_BACKGROUND,
			inactiveStatusCellBackground = TABLE_INACTIVE_STATUS_CELL_BACKGROUND, INACTIVE_STATUS_BACKGROUND = TABLE_INACTIVE_STATUS_CELL_BACKGROUND;
	public static final Color TABLE_CONNECTION_WARNING_CELL_FOREGROUND = WHITE_ALT_COLOR;
	public static final Color CONNECTION_WARNING_CELL_FOREGROUND = TABLE_CONNECTION_WARNING_CELL_FOREGROUND,
			connectionWarningCellForeground = TABLE_CONNECTION_WARNING_CELL_FOREGROUND, CONNECTION_WARNING_FOREGROUND = TABLE_CONNECTION_WARNING_CELL_FOREGROUND;
	public static final Color TABLE_CONNECTION_WARNING_CELL_BACKGROUND = SALMON_COLOR;
	public static final Color CONNECTION_WARNING_CELL_BACKGROUND = TABLE_CONNECTION_WARNING_CELL_BACKGROUND,
			connectionWarningCellBackground = TABLE_CONNECTION_WARNING_CELL_BACKGROUND, CONNECTION_WARNING_BACKGROUND = TABLE_CONNECTION_WARNING_CELL_BACKGROUND;
	public static final Color TABLE_CONNECTION_DOWN_CELL_FOREGROUND = WHITE_COLOR;
	public static final Color CONNECTION_DOWN_CELL_FOREGROUND = TABLE_CONNECTION_DOWN_CELL_FOREGROUND,
			connectionDownCellForeground = TABLE_CONNECTION_DOWN_CELL_FOREGROUND, CONNECTION_DOWN_FOREGROUND = TABLE_CONNECTION_DOWN_CELL_FOREGROUND;
	public static final Color TABLE_CONNECTION_DOWN_CELL_BACKGROUND = RED_COLOR;
	public static final Color CONNECTION_DOWN_CELL_BACKGROUND = TABLE_CONNECTION_DOWN_CELL_BACKGROUND,
			connectionDownCellBackground = TABLE_CONNECTION_DOWN_CELL_BACKGROUND, CONNECTION_DOWN_BACKGROUND = TABLE_CONNECTION_DOWN_CELL_BACKGROUND;

	/** Whether the server entry is a market server's. */
	public static boolean isMarketEntry(unnamed.ServerEntry2 entry) {
		return entry.getType() == unnamed.ServerEntry2.MARKET_SERVER;
	}

	/** The names the desk's tools give setScaledIcon. */
	/** The table colours by their keys: odd and even rows, the selected cell and the status cells. */
	public static Map getTableColorMap() {
		Map colors = new HashMap();
		colors.put(ODD_FOREGROUND_KEY, TABLE_FOREGROUND_ODD);
		colors.put(ODD_BACKGROUND_KEY, TABLE_BACKGROUND_ODD);
		colors.put(EVEN_FOREGROUND_KEY, TABLE_FOREGROUND_EVEN);
		colors.put(EVEN_BACKGROUND_KEY, TABLE_BACKGROUND_EVEN);
		colors.put(SELECTED_CELL_FOREGROUND_KEY, TABLE_SELECTED_CELL_FOREGROUND);
		colors.put(SELECTED_CELL_BACKGROUND_KEY, TABLE_SELECTED_CELL_BACKGROUND);
		colors.put(CONNECTION_DOWN_FOREGROUND_KEY, TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
		colors.put(CONNECTION_DOWN_BACKGROUND_KEY, TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
		colors.put(CONNECTION_WARNING_FOREGROUND_KEY, TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
		colors.put(CONNECTION_WARNING_BACKGROUND_KEY, TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
		colors.put(INACTIVE_STATUS_FOREGROUND_KEY, TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
		colors.put(INACTIVE_STATUS_BACKGROUND_KEY, TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
		return colors;
	}

	/** The row states a table colours its rows by: up, a warning, down. */
	private static final String[] ROW_STATES = { "CONNECTION_UP", "CONNECTION_WARNING", "CONNECTION_DOWN" };

	/**
	 * A row's colours by its state: the state is its background's key, getForegroundFor(state)
	 * its foreground's.
	 */
	public static Map getRowColorMap() {
		Color[][] colors = { { TABLE_BACKGROUND_COLOR, TABLE_FOREGROUND_COLOR },
				{ TABLE_CONNECTION_WARNING_CELL_BACKGROUND, TABLE_CONNECTION_WARNING_CELL_FOREGROUND },
				{ TABLE_CONNECTION_DOWN_CELL_BACKGROUND, TABLE_CONNECTION_DOWN_CELL_FOREGROUND } };
		Map map = new HashMap();
		for (int i = 0; i < ROW_STATES.length; i++) {
			map.put(ROW_STATES[i], colors[i][0]);
			map.put(getForegroundFor(ROW_STATES[i]), colors[i][1]);
		}
		return map;
	}

	/** The key of the foreground colour of a row in the state given. */
	public static String getForegroundFor(String rowState) {
		return rowState + ".Foreground";
	}

	/**
	 * Fills a table's colour settings: each row state to its background and foreground keys, and
	 * each key to the colour the table holds for it now.
	 */
	public static void fillColorMaps(Map backgroundKeys, Map foregroundKeys, HashMap backgrounds, HashMap foregrounds,
			Map tableColors) {
		for (int i = 0; i < ROW_STATES.length; i++) {
			backgroundKeys.put(ROW_STATES[i], ROW_STATES[i]);
			foregroundKeys.put(ROW_STATES[i], getForegroundFor(ROW_STATES[i]));
		}
		backgrounds.putAll(tableColors);
		foregrounds.putAll(tableColors);
	}

	public static void setMenuIcon(JMenuItem menuItem, ImageIcon iconSrc) {
		setScaledIcon(menuItem, iconSrc);
	}

	public static void setMenuItemIcon(JMenuItem menuItem, ImageIcon iconSrc) {
		setScaledIcon(menuItem, iconSrc);
	}

	public static void setIcon(JMenuItem menuItem, ImageIcon iconSrc) {
		setScaledIcon(menuItem, iconSrc);
	}

	public static void applyIcon(JMenuItem menuItem, ImageIcon iconSrc) {
		setScaledIcon(menuItem, iconSrc);
	}

	/* Keys of the records that store a tool window's settings (sent with Submit.UserSetting.*). */
	public static final String KEY_USER = "userName", PROP_USER_NAME = KEY_USER, OWNER_TAG = KEY_USER, USER = KEY_USER,
			USER_FIELD = KEY_USER, NAME_KEY = KEY_USER, NAME_TAG = KEY_USER, F_USER_NAME = KEY_USER, TITLE_KEY = KEY_USER, COMPONENT_ID = KEY_USER,
			TOOL_TAG = KEY_USER, TOOL_KEY_TAG = KEY_USER, FRAME_KEY = KEY_USER, KEY_FRAME_NAME = KEY_USER, INSTANCE_ID_TAG = KEY_USER;
	public static final String KEY_SERIAL_NUMBER = "wndID", SERIAL_KEY = KEY_SERIAL_NUMBER, SERIAL_TAG = KEY_SERIAL_NUMBER,
			SERIAL_NUMBER_TAG = KEY_SERIAL_NUMBER, SERIAL_NUMBER_KEY = KEY_SERIAL_NUMBER, SERIAL_FIELD = KEY_SERIAL_NUMBER,
			SERIAL = KEY_SERIAL_NUMBER, PROP_WINDOW_ID = KEY_SERIAL_NUMBER, FRAME_SERIAL_TAG = KEY_SERIAL_NUMBER,
			FRAME_SERIAL_NUMBER = KEY_SERIAL_NUMBER, KEY_FRAME_SERIAL = KEY_SERIAL_NUMBER, FRAME_SERIAL_KEY = KEY_SERIAL_NUMBER,
			WINDOW_ID_KEY = KEY_SERIAL_NUMBER, F_SERIAL_NUMBER = KEY_SERIAL_NUMBER, FRAME_NUMBER_TAG = KEY_SERIAL_NUMBER,
			FRAME_SERIAL = KEY_SERIAL_NUMBER, WINDOW_ID = KEY_SERIAL_NUMBER;
	public static final String KEY_PROPERTY_NAME = "item", PROP_WINDOW_ITEM = KEY_PROPERTY_NAME, KEY_NAME = KEY_PROPERTY_NAME,
			KEY_TAG = KEY_PROPERTY_NAME, DATA_KEY_TAG = KEY_PROPERTY_NAME, SETTING_NAME = KEY_PROPERTY_NAME, ID_KEY = KEY_PROPERTY_NAME,
			ID_TAG = KEY_PROPERTY_NAME, TAB_TAG = KEY_PROPERTY_NAME, PROPERTY_TYPE_KEY = KEY_PROPERTY_NAME, ELEMENT_KEY = KEY_PROPERTY_NAME,
			PROPERTY_KEY = KEY_PROPERTY_NAME, DATA_FIELD = KEY_PROPERTY_NAME, WINDOW = KEY_PROPERTY_NAME, KEY_TABLE_COLUMN = KEY_PROPERTY_NAME, ITEM_TYPE_KEY = KEY_PROPERTY_NAME;
	public static final String KEY_PROPERTY_DATA = "data", PROP_WINDOW_DATA = KEY_PROPERTY_DATA, KEY_VALUE = KEY_PROPERTY_DATA,
			DATA_VALUE_TAG = KEY_PROPERTY_DATA, SETTING_VALUE = KEY_PROPERTY_DATA, DATA_VALUE = KEY_PROPERTY_DATA,
			PROPERTY_DATA_KEY = KEY_PROPERTY_DATA, VALUE_KEY = KEY_PROPERTY_DATA, VALUE_TAG = KEY_PROPERTY_DATA,
			SETTINGS_FIELD = KEY_PROPERTY_DATA, LAYOUT = KEY_PROPERTY_DATA, KEY_COLUMN_VALUE = KEY_PROPERTY_DATA,
			VISIBLE_KEY = KEY_PROPERTY_DATA;
	public static final String KEY_POSITION = "chain", PROP_WINDOW_ITEMS_COUNTER = KEY_POSITION, SEQUENCE_KEY = KEY_POSITION,
			TICKER_MESSAGE = KEY_POSITION, POSITION = KEY_POSITION, ORDER_TAG = KEY_POSITION, FRAME_PAGE_KEY = KEY_POSITION,
			FIELD_SEPARATOR = KEY_POSITION, ENTRY_PREFIX = KEY_POSITION;
	/** Fields of the reply rows of Inquire.UserSetting.*: the window, the item and its data. */
	public static final String SERIAL_PROPERTY = "WndID";
	public static final String FRAME_NAME = "Item", DATA_PROPERTY = FRAME_NAME, FRAME_DATA_KEY = FRAME_NAME, F_FRAME_INFO = FRAME_NAME;
	public static final String FRAME_DATA_VALUE = "Data", STATUS_PROPERTY = FRAME_DATA_VALUE,
			F_FRAME_DATA = FRAME_DATA_VALUE, FRAME_WS_NAME = FRAME_DATA_VALUE;
	/** The window type field of a saved window. */
	public static final String WINDOW_TYPE = "windowType", WINDOW_TYPE_PROPERTY = WINDOW_TYPE, FRAME_TYPE = WINDOW_TYPE,
			FRAME_NAME_KEY = WINDOW_TYPE;
	/* The classes of the user-setting requests and of their replies. */
	public static final String FRAME_SETTINGS_REQUEST = "Inquire.UserSetting.Frame", INQUIRE_FRAME_STATUS = FRAME_SETTINGS_REQUEST,
			STATUS_REQUEST = FRAME_SETTINGS_REQUEST;
	public static final String USER_SETTINGS_KEY = "Inquire.UserSetting.Data", FRAME_SETTINGS = USER_SETTINGS_KEY,
			FRAME_SETTINGS_ID = USER_SETTINGS_KEY, USER_SETTINGS = USER_SETTINGS_KEY, USER_SETTINGS_REQUEST = USER_SETTINGS_KEY,
			USER_SETTINGS_INQUIRE = USER_SETTINGS_KEY, USER_SETTINGS_TYPE = USER_SETTINGS_KEY, LOAD_WINDOW_SETTINGS = USER_SETTINGS_KEY,
			FRAME_DATA_REQUEST = USER_SETTINGS_KEY, FRAME_DATA_INQUIRE_CLASS = USER_SETTINGS_KEY, INQUIRE_FRAME_DATA = USER_SETTINGS_KEY;
	public static final String FRAME_STATUS = "Notify.UserSetting.Frame", FRAME_STATUS_TYPE = FRAME_STATUS,
			FRAME_INQUIRY_TYPE = FRAME_STATUS, WINDOW_STATUS_TYPE = FRAME_STATUS, OPEN_FRAME_CLASS = FRAME_STATUS,
			FRAME_SETTINGS_CLASS = FRAME_STATUS, NOTIFY_WINDOW_CLASS = FRAME_STATUS, NOTIFY_FRAME_REQUEST = FRAME_STATUS,
			FRAME_OPEN = FRAME_STATUS, FRAME_RESTORE_ID = FRAME_STATUS, CREATE_WINDOW = FRAME_STATUS, FRAME_INQUIRE = FRAME_STATUS,
			WINDOW_INQUIRE = FRAME_STATUS, ITEM_CREATE = FRAME_STATUS, FRAME_OPEN_SPEC = FRAME_STATUS, CREATE_FRAME = FRAME_STATUS,
			WINDOW_OPEN_DATA = FRAME_STATUS, INQUIRE_ASF_CLASS = FRAME_STATUS;
	public static final String FRAME_DATA_CLASS = "Notify.UserSetting.Data", NOTIFY_FRAME_DATA = FRAME_DATA_CLASS,
			USER_SETTINGS_DATA = FRAME_DATA_CLASS, INSTANCE_WINDOW_DATA = FRAME_DATA_CLASS, FRAME_DATA_TYPE = FRAME_DATA_CLASS,
			FRAME_DATA_UPDATE = FRAME_DATA_CLASS, FRAME_DATA_ID = FRAME_DATA_CLASS, APPLY_FRAME = FRAME_DATA_CLASS,
			GLOBAL_PROP_DATA_BINDING = FRAME_DATA_CLASS, ITEM_DATA_SPEC = FRAME_DATA_CLASS, INQUIRE_ASD_CLASS = FRAME_DATA_CLASS,
			FRAME_DATA = FRAME_DATA_CLASS;
	public static final String FRAME_STATUS_COMMAND = "Submit.UserSetting.Frame";

	/* Separators of the saved table settings (GTable.setSaveSettingsSeparators): section, entry, key/value, list. */
	public static final String TABLE_SETTINGS_SEPARATOR = SEPARATOR_ONE, SETTINGS_SEPARATOR_1 = SEPARATOR_ONE,
			SAVE_SEPARATOR_1 = SEPARATOR_ONE, SETTINGS_GROUP_SEPARATOR = SEPARATOR_ONE, SETTINGS_ITEM_SEPARATOR = SEPARATOR_ONE;
	public static final String COLUMN_SETTINGS_SEPARATOR = SEPARATOR_TWO, SETTINGS_SEPARATOR_2 = SEPARATOR_TWO,
			SAVE_SEPARATOR_2 = SEPARATOR_TWO, SETTINGS_ENTRY_SEPARATOR = SEPARATOR_TWO;
	public static final String VALUE_SETTINGS_SEPARATOR = SEPARATOR_THREE, SETTINGS_SEPARATOR_3 = SEPARATOR_THREE,
			SAVE_SEPARATOR_3 = SEPARATOR_THREE, SETTINGS_KEY_SEPARATOR = SEPARATOR_THREE;
	public static final String LIST_SETTINGS_SEPARATOR = SEPARATOR_FOUR, SETTINGS_SEPARATOR_4 = SEPARATOR_FOUR,
			SAVE_SEPARATOR_4 = SEPARATOR_FOUR, SETTINGS_VALUE_SEPARATOR = SEPARATOR_FOUR, SETTINGS_LIST_SEPARATOR = SEPARATOR_FOUR;
	/** Between the colour and the font part of a saved table. */
	public static final String COLOR_FONT_SEPARATOR = SEPARATOR_FIVE;
	/** Joins a field name and its leg, level or item number, as in "Description#1". */
	public static final String KEY_SEPARATOR = "#", INDEX_SEPARATOR = KEY_SEPARATOR, FIELD_ROW_SEPARATOR = KEY_SEPARATOR,
			LEVEL_SEPARATOR = KEY_SEPARATOR;
	/** Between the member and the user in a proposal reference. */
	public static final char PROPOSAL_SEPARATOR = '/';
	/** Prefixes of the settings keys of the book: user, then window. */
	public static final String SETTINGS_PREFIX = "user", SETTINGS_WND_PREFIX = "wnd";
	public static final String BOOK_SETTINGS_KEY = "BookSettings";

	/* The GDF field ids of a member record (Members_R) and of the Members subscription's filter. */
	public static final Integer FIRM_ID_TAG = Integer.valueOf(1), MEMBER_ID_TAG = Integer.valueOf(2), MEMBER_DS_TAG = Integer.valueOf(3),
			MEMBERS_FILTER_TAG = Integer.valueOf(4);

	/* Names of the fields of the requests and orders. */
	public static final String SERVICE_ID = "ServiceID", SERVICE_ID_KEY = SERVICE_ID;
	public static final String MARKET_KEY = "Market", SUB_MARKET_ID = "SubMarketEx", INSTRUMENT_ID_KEY = "InstrumentID",
			INSTRUMENT_KEY = "InstrumentCode", TAG_TOOL_NAME = "ToolName", MEMBER_CODE = "MemberCode", OPERATOR_KEY = "GMOperator",
			F_SUBSCRIBER_ID = "SubscriberID", SUBSCRIPTION_TYPE = "SubscriptionType", RELOAD_INTERVAL = "ReloadInterval",
			TRADE_ID_FIELD = "TradeID", TIMER_DURATION_FIELD = "TimeDuration", TRIGGER_MARKET_FIELD = "TriggerMarket",
			TRIGGER_INSTRUMENT_FIELD = "TriggerInstrument", TRIGGER_TYPE_KEY = "TriggerType", TRIGGER_PRICE_KEY = "TriggerPrice",
			TRIGGER_CONDITION_KEY = "TriggerCondition", TRADE_LIMIT_KEY = TRIGGER_CONDITION_KEY, HISTORY_CHAIN = "HistoryChain",
			TAG_TRADING_ACCOUNT = "TradingAccount", ANONYMITY_KEY = "Anonymity", ANONYMITY_ORDER_KEY = "OrderAnonymity",
			PRICE_TYPE = "PriceType", SIZE_TYPE = "SizeType", ORDER_TYPE = "OrderType", ORDER_TYPE_KEY = "SideType",
			BUY_CUSTOMER = "BuyCustomer", SELL_CUSTOMER = "SellCustomer", FIXED_COLUMN = "InstrumentCode",
			NOTIFY_USER = "Notify.Mail.User", NOTIFY_INSTRUMENT_PRICE = "Notify.Instrument.Price",
			NOTIFY_INSTRUMENT_INFORMATION = "Notify.Instrument.Information", NOTIFY_COLUMN_GROUPS = "Notify.Table.ColumnGroups";
	/** The GDF field of the market maker code. */
	public static final int FIELD_MM_CODE = 9520;
	public static final String autoRemovalField = "AutomaticRemoval";

	/* Order values. */
	public static final String MARKET_ORDER = "Market", LIMIT_ORDER = "Limit", ORDER_TYPE_MARKET = MARKET_ORDER,
			ORDER_TYPE_LIMIT = LIMIT_ORDER, ORDER_TYPE_WITHOUT_PRICE = MARKET_ORDER, ORDER_TYPE_WITH_PRICE = LIMIT_ORDER,
			ORDER_TYPE_STOP = "Stop", ORDER_TYPE_STOP_LIMIT = "Stop Limit";
	/** The FIX codes of the order types (1 market, 2 limit), for markets that take them. */
	public static final String ALT_MARKET_ORDER = "1", ALT_LIMIT_ORDER = "2", MARKET_ORDER_CODE = ALT_MARKET_ORDER;
	public static final String TYPE_MARKET_ORDER = "M", TYPE_LIMIT_ORDER = "L", SIZE_TYPE_MARKET_ORDER = "MKT",
			SIZE_TYPE_LIMIT_ORDER = "LMT", EXPLICIT_SIZE_TYPE = "E", PRICE_TYPE_NONE = "None";
	public static final String TYPE_SIDE_ONE = "B", TYPE_SIDE_ONE_EXT = "Buy", TYPE_SIDE_ONE_MAPPED = "1", TYPE_SIDE_TWO = "S",
			TYPE_SIDE_TWO_EXT = "Sell", TYPE_SIDE_TWO_MAPPED = "2", TYPE_CROSS = "X", SIDE_BOTH = "Both";
	public static final String FIRST_ORDER_SUB_TYPE = "Primary", SECOND_ORDER_SUB_TYPE = "Secondary",
			PRIMARY_ORDER_SUB_TYPE = FIRST_ORDER_SUB_TYPE, SECONDARY_ORDER_SUB_TYPE = SECOND_ORDER_SUB_TYPE;
	public static final String FIRST_GROUP_MAIN_TYPE = "BUY", FIRST_GROUP_ALT_TYPE = "B", FIRST_GROUP_SIMPLE_TYPE = "1",
			SECOND_GROUP_MAIN_TYPE = "SELL", SECOND_GROUP_ALT_TYPE = "S", SECOND_GROUP_SIMPLE_TYPE = "2";
	/** Trigger condition codes, as FixFieldDecoder.decodeTriggerCondition reads them: Bid/Ask/Last at or above (>=), at or below (<=). */
	public static final String BID_AT_OR_ABOVE = "0", BID_AT_OR_BELOW = "1", ASK_AT_OR_ABOVE = "2",
			ASK_AT_OR_BELOW = "3", LAST_AT_OR_ABOVE = "4", LAST_AT_OR_BELOW = "5";
	public static final String STOP_LOSS = "Stop Loss", TAKE_PROFIT = "Take Profit", STOP_LOSS_VALUE = it.brilevik.gatemarket.gui.ui.formatter.out.StopLossTakeProfitFormatter.DOMAIN_STOPLOSS,
		TAKE_PROFIT_VALUE = it.brilevik.gatemarket.gui.ui.formatter.out.StopLossTakeProfitFormatter.DOMAIN_TAKEPROFIT;
	public static final String DEFAULT_ANONYMITY = "Anonymous", ALTERNATE_ANONYMITY = "Named",
			ANONYMITY_ITEM_NO_GROUP = DEFAULT_ANONYMITY, ANONYMITY_ITEM_GROUP = "Trader Group", ANONYMITY_CODE_GROUP = "G";
	public static final String STP_TRADING_ACCOUNT_NO_ASSIGN = "";
	/** Portfolio values: the default one, and what an empty choice is sent as. */
	public static final String DEFAULT_PORTFOLIO = DEFAULT_PORTFOLIO_TAG, defaultPortfolio = DEFAULT_PORTFOLIO,
			EMPTY_PORTFOLIO = DEFAULT_PORTFOLIO, NO_SELECTION = "", EMPTY_SELECTION = NO_SELECTION;
	/** The cross order panels' default side choice: both sides (a single side is an interbank order). */
	public static final String DEFAULT_VALUE = SIDE_BOTH;
	public static final String TRADER_LABEL = "Trader", TRADER_ID_LABEL = "Trader ID", INSTRUMENT_CODE_TITLE = "Instrument";
	/** Characters a trader or customer code may not hold (the message separators). */
	public static final String INVALID_CHARS = ";=|<>";
	public static final int TRADER_ID_LENGTH = 20;

	/* Colours of the book and order entry. */
	public static final Color BUY_COLOR = new Color(128, 128, 255), SELL_COLOR = new Color(255, 128, 128),
			buyColor = BUY_COLOR, sellColor = SELL_COLOR, BUY_SIDE_COLOR = BUY_COLOR, SELL_SIDE_COLOR = SELL_COLOR;
	public static final Color BID_CELL_FOREGROUND = TEAL_COLOR, ASK_CELL_FOREGROUND = CORAL_COLOR,
			BID_BUTTON_BACKGROUND = TEAL_COLOR, ASK_BUTTON_BACKGROUND = DEFAULT_CORAL_COLOR,
			BID_BUTTON_FOREGROUND = PLAIN_BLACK_COLOR, ASK_BUTTON_FOREGROUND = BLACK_ALT_COLOR,
			BID_COLOR = TEAL_COLOR, ASK_COLOR = CORAL_COLOR, BID_CELL_FOREGROUND_COLOR = BID_CELL_FOREGROUND;
	public static final Color WARNING_COLOR = TABLE_CONNECTION_WARNING_CELL_BACKGROUND,
			DOWN_COLOR = TABLE_CONNECTION_DOWN_CELL_BACKGROUND;
	public static final Color PAY_BACKGROUND = CORAL_COLOR, CASH_BACKGROUND = PALE_GREEN_COLOR;
	public static final Color ODD_ROW_FOREGROUND = TABLE_FOREGROUND_ODD, EVEN_ROW_FOREGROUND = TABLE_FOREGROUND_EVEN,
			ODD_ROW_BACKGROUND = TABLE_BACKGROUND_ODD, EVEN_ROW_BACKGROUND = TABLE_BACKGROUND_EVEN, ROW_BACKGROUND = CACHED_BACKGROUND_COLOR,
			DEFAULT_SELECTION_FOREGROUND = SELECTION_FOREGROUND_COLOR, DEFAULT_SELECTION_BACKGROUND = SELECTION_BACKGROUND_COLOR;

	/* Icons. */
	public static final String ICON_UP = "res/net_on.gif", ICON_DOWN = "res/net_off.gif", ICON_GREY = "res/net_grey.gif",
			ICON_SUSPENDED = "res/net_suspended.gif", IMG_BALL_GREEN = "res/ball_green.gif", IMG_BALL_YELLOW = "res/ball_yellow.gif",
			IMG_BALL_RED = "res/ball_red.gif", INFO_ICON_PATH = "res/information.gif", ERROR_ICON_PATH = "res/error.gif",
			GREY_ICON_PATH = "res/grey.gif";

	/** Today as dd/MM/yyyy, the date part that time-only values are joined to. */
	public static final String CURRENT_DATE = new SimpleDateFormat("dd/MM/yyyy").format(new Date()), currentDate = CURRENT_DATE;

	/* Value lists of the filters and combos. */
	public static final Object[] SETTLEMENT_ACCOUNTS = { "", "Own", "Client" }, SETTLEMENT_ACCOUNT_VALUES = SETTLEMENT_ACCOUNTS;
	public static final Object[] LIFE_TIME_VALUES_MTA = { "DAY", "GTC", "GTD", "IOC", "FOK" },
			LIFE_TIME_VALUES_IDEM = { "DAY", "GTC", "GTD", "IOC", "FOK" }, SPECIALIST_VALUES_MTA = { "", "Specialist" },
			itemsPriceIstr = { "", "Limit", "Market", "Market To Limit" }, itemsCustomerType = { "Client", "House" };
	public static final List TRADE_TYPES = Arrays.asList(new String[] { "Normal Trade", "OTC", "Block Trade",
			"Standard Combination", "Non Standard Combination" }), TRADE_TYPE_COMPARATOR = TRADE_TYPES;
	/** The account types by code, as the trade report files give them (C, H). */
	public static final List ACCOUNT_TYPES = Arrays.asList(new CodeLabel[] { new CodeLabel("C", "Client Order"),
			new CodeLabel("H", "House Trader") });
	public static final List STATUS_VALUES = Arrays.asList(new String[] { "New", "Partially Filled", "Filled", "Cancelled",
			"Replaced", "Rejected" }), EXE_STATUS_VALUES = STATUS_VALUES;
	/** Statuses and labels of the operators and executions met so far (filled by their readers). */
	public static Map operatorStatusMap, executionStatusMap;
	public static List operatorStatusList, executionStatusList;

	/** True when the text holds any of the characters. */
	public static boolean containsAnyOf(String text, String chars) {
		if (text == null)
			return false;
		for (int i = 0; i < chars.length(); i++)
			if (text.indexOf(chars.charAt(i)) != -1)
				return true;
		return false;
	}

	public static boolean exceedsLength(String text, int length) {
		return text != null && text.length() > length;
	}

	/** The names the tools give replaceControlChars. */
	public static String normalizeText(String text) {
		return replaceControlChars(text);
	}

	public static String sanitizeText(String text) {
		return replaceControlChars(text);
	}

	public static String normalizePattern(String text) {
		return replaceControlChars(text);
	}

	public static String escapeWildcard(String text) {
		return replaceControlChars(text);
	}

	/** A note goes out with the message separators ';' and '=' as control characters, and comes back. */
	public static String encodeNote(String note) {
		return note.replace(";", CONTROL_CHAR_14).replace("=", CONTROL_CHAR_15);
	}

	public static String decodeNote(String note) {
		return note == null ? null : note.replace(CONTROL_CHAR_14, ";").replace(CONTROL_CHAR_15, "=");
	}

	/** The names the tools give wildcardToPattern. */
	public static Pattern compileWildcard(String wildcard) {
		return wildcardToPattern(wildcard);
	}

	public static Pattern toWildcardPattern(String wildcard) {
		return wildcardToPattern(wildcard);
	}

	/** A wildcard as a regular expression: * matches any run of characters, the rest matches itself. */
	public static String toRegex(String wildcard) {
		return wildcardToPattern(wildcard).pattern();
	}

	/**
	 * A filter's pattern, whatever the case: a '*' that is not already a regex's ".*" (toRegex's
	 * output) stands for any text, so a filter's "*" (PatternFilter's cleared filter) or "ENI*"
	 * (PatternRowFilter's prefix) compiles.
	 */
	public static Pattern compilePattern(String regex) {
		return Pattern.compile(regex.replaceAll("(?<!\\.)\\*", ".*"), Pattern.CASE_INSENSITIVE);
	}

	/** The names the tools give paintWithUi and fillBackgroundGradient. */
	public static void paintWithUI(JComponent component, ComponentUI ui, Graphics g) {
		paintWithUi(component, ui, g);
	}

	public static void paintStyled(JComponent component, ComponentUI ui, Graphics g) {
		paintWithUi(component, ui, g);
	}

	public static void paintBackground(JComponent component, Graphics g, Color c, Rectangle paintRect) {
		fillBackgroundGradient(component, g, c, paintRect);
	}

	/** A dark theme: the table background is dark. */
	public static boolean isDarkTheme() {
		Color c = UIManager.getColor("Table.background");
		return c != null && (c.getRed() + c.getGreen() + c.getBlue()) / 3 < 128;
	}

	public static boolean isDarkMode() {
		return isDarkTheme();
	}

	/** The markets that the desk's order entry trades (the same list the ticker follows). */
	public static boolean isSupportedMarket(String market) {
		return "MOT".equals(market) || "MTA".equals(market) || "MAC".equals(market) || "SEDEX".equals(market)
				|| "IDEM".equals(market) || "MTF".equals(market) || "EBM".equals(market) || TradeConstants.isMtaTe(market)
				|| "EURONEXT".equals(market);
	}

	/** Every market that the exchange gives the user is shown: the desk hides no market by name. */
	public static boolean isMarketVisible(String market) {
		return market != null;
	}

	/**
	 * Markets split into segments (asked for their segments at start). No file says which markets
	 * these are, so none is taken for one.
	 */
	public static boolean isSegmentedMarket(String market) {
		return false;
	}

	/** Markets traded by a time table of periods (scheduled, phased, by session or by period). No file says which markets these are, so none is taken for one. */
	public static boolean isScheduledMarket(String market) {
		return false;
	}

	public static boolean isPhasedMarket(String market) {
		return false;
	}

	public static boolean isSessionMarket(String market) {
		return false;
	}

	public static boolean isPeriodMarket(String market) {
		return false;
	}

	/** Markets whose trade messages are each a row of their own, even when their id repeats. No file says which markets these are, so none is taken for one. */
	public static boolean isSequenced(String market) {
		return false;
	}

	/** The five market groups of the instrument summary's extended layout. No file says which markets these are, so none is taken for one. */
	public static boolean isGroupOne(String market) {
		return false;
	}

	public static boolean isGroupTwo(String market) {
		return false;
	}

	public static boolean isGroupThree(String market) {
		return false;
	}

	public static boolean isGroupFour(String market) {
		return false;
	}

	public static boolean isGroupFive(String market) {
		return false;
	}

	/** Super markets made of segmented markets. No file says which markets these are, so none is taken for one. */
	public static boolean isSegmentedSuperMarket(String market) {
		return false;
	}

	/** Every other market: the service asks each market's trader groups. */
	public static boolean isRegularMarket(String market) {
		return market != null && !isSpecialMarket(market) && !isExtendedMarket(market);
	}

	/** Markets with their own clearing instructions. No file says which markets these are, so none is taken for one. */
	public static boolean isSpecialMarket(String market) {
		return false;
	}

	/**
	 * Interbank (party) markets: their orders name a party and a counterparty, a cross with its CrossID, CrossType and
	 * PartyID, as BIT_NTI's order panel sends them; the cross order entry takes the cross trade panel there.
	 */
	public static boolean isInterbankMarket(String market) {
		return "BIT_NTI".equals(market);
	}

	/** Markets where members trade on own account only (the member order entry locks OwnThirdParty). No file says which markets these are, so none is taken for one. */
	public static boolean isOwnAccountMarket(String market) {
		return false;
	}

	/** Markets of market data only, where the order entry's GTD lifetime takes its own date. No file says which markets these are, so none is taken for one. */
	public static boolean isMarketData(String market) {
		return false;
	}

	/** Markets whose orders name a target member. No file says which markets these are, so none is taken for one. */
	public static boolean isTargetMemberMarket(String market) {
		return false;
	}

	/** Markets whose trader ids begin with their firm's code. No file says which markets these are, so none is taken for one. */
	public static boolean isFirmMarket(String market) {
		return false;
	}

	/** Markets of the five market groups (isGroupOne to isGroupFive). */
	public static boolean isExtendedMarket(String market) {
		return isGroupOne(market) || isGroupTwo(market) || isGroupThree(market) || isGroupFour(market) || isGroupFive(market);
	}

	/**
	 * The order entry's market classes: markets whose orders may be sent at any price, or as market
	 * to limit orders; markets whose expiry carries a time of day, or seconds; markets whose orders
	 * name an own or third party account, or an extended account. No file says which markets these
	 * are, so none is taken for one.
	 */
	public static boolean isAnyPriceMarket(String market) {
		return false;
	}

	public static boolean isMarketToLimitMarket(String market) {
		return false;
	}

	public static boolean isExpiryTimeMarket(String market) {
		return false;
	}

	public static boolean isSecondsExpiryMarket(String market) {
		return false;
	}

	public static boolean isThirdPartyMarket(String market) {
		return false;
	}

	public static boolean isExtendedAccountMarket(String market) {
		return false;
	}

	/**
	 * The order entry's account markets: riskless (and secondary riskless) accounts, and a clearing
	 * instruction on the order. No file says which markets these are, so none is taken for one.
	 */
	public static boolean isRisklessMarket(String market) {
		return false;
	}

	public static boolean isSecondaryRisklessMarket(String market) {
		return false;
	}

	public static boolean supportsClearingInstruction(String market) {
		return false;
	}

	/**
	 * The default setup's market classes: markets whose orders name a trader group, an account, or
	 * the trading capacity of an omnibus account; listed, cross, spot and external markets (the
	 * trigger order restrictions). No file says which markets these are, so none is taken for one.
	 */
	public static boolean isTraderGroupMarket(String market) {
		return false;
	}

	public static boolean isAccountMarket(String market) {
		return false;
	}

	public static boolean isOmnibusMarket(String market) {
		return false;
	}

	public static boolean isListedMarket(String market) {
		return false;
	}

	public static boolean isCrossMarket(String market) {
		return false;
	}

	/** A book class of the orders added up by price (Subscribe.DS.AggregatedBook), not of each order. */
	public static boolean isAggregatedBook(String bookName) {
		return bookName != null && bookName.endsWith("AggregatedBook") && !bookName.endsWith("NotAggregatedBook");
	}

	public static boolean isSpotMarket(String market) {
		return false;
	}

	public static boolean isExternalMarket(String market) {
		return false;
	}

	/**
	 * Markets whose quote requests name a trader instead of a side. No market is taken for one, so
	 * the quote request window always offers the side.
	 */
	public static boolean requiresTraderId(String market) {
		return false;
	}

	/** The colour key of the text over a background colour key. */
	public static String getForegroundColor(String backgroundColor) {
		return backgroundColor + "_Foreground";
	}

	public static String buildProposalReference(String member, String user) {
		return member + PROPOSAL_SEPARATOR + user;
	}

	/**
	 * Reformats a date-time text. With toServer the text is local time and the result is in the
	 * given time zone; otherwise the other way round. Unparsable text is returned as it is.
	 */
	public static String convertDate(String value, boolean toServer, String inPattern, String outPattern, String timeZone) {
		SimpleDateFormat in = new SimpleDateFormat(inPattern);
		SimpleDateFormat out = new SimpleDateFormat(outPattern);
		(toServer ? out : in).setTimeZone(TimeZone.getTimeZone(timeZone));
		try {
			return out.format(in.parse(value));
		} catch (ParseException e) {
			return value;
		}
	}

	public static String formatDate(String value, boolean toServer, String inPattern, String outPattern, String timeZone) {
		return convertDate(value, toServer, inPattern, outPattern, timeZone);
	}

	/** Splits a market key "market | submarket" into its two parts (the second "" when absent). */
	public static String[] splitMarket(String key) {
		if (key == null)
			return new String[] { null, "" };
		int i = key.indexOf(Market.FIELD_SEPARATOR);
		return i == -1 ? new String[] { key, "" }
				: new String[] { key.substring(0, i), key.substring(i + Market.FIELD_SEPARATOR.length()) };
	}

	/** The names the tools give splitMarket. */
	public static String[] splitKey(String key) {
		return splitMarket(key);
	}

	public static String[] splitMarketName(String key) {
		return splitMarket(key);
	}

	public static String[] splitMarketKey(String key) {
		return splitMarket(key);
	}

	public static String[] splitMarketCode(String key) {
		return splitMarket(key);
	}

	public static String[] splitWindowId(String key) {
		return splitMarket(key);
	}

	public static String[] splitTriggerMarket(String key) {
		return splitMarket(key);
	}

	public static String[] splitMarketAndService(String key) {
		return splitMarket(key);
	}

	public static String[] splitName(String key) {
		return splitMarket(key);
	}

	public static String[] splitLabel(String key) {
		return splitMarket(key);
	}

	public static String[] jW(String key) {
		return splitMarket(key);
	}

	/** The market ids of a comma-separated list. */
	public static String[] parseMarketIds(String ids) {
		return ids.split(",");
	}

	/** The instrument codes of a combination's legs, in leg order. */
	public static String getLegs(Instrument instrument) {
		StringBuffer legs = new StringBuffer();
		for (int leg = 1; instrument.getProperties().containsKey("InstrumentCode" + KEY_SEPARATOR + leg); leg++) {
			if (leg > 1)
				legs.append(", ");
			legs.append(instrument.getProperty("InstrumentCode" + KEY_SEPARATOR + leg));
		}
		return legs.toString();
	}

	public static String buildLegs(Instrument instrument) {
		return getLegs(instrument);
	}

	/** The legs as shown in a table cell. */
	public static Object formatLegs(Object legs) {
		return legs.toString();
	}

	/**
	 * The trade sub types of a trade report: the label the report form and the file loader show, and the
	 * code the post-trade transparency service takes (ReportFieldFormatter.convertTradeSubType turns one
	 * into the other). The form offers them in this order as TRADE_SUB_TYPE_1 to TRADE_SUB_TYPE_32.
	 */
	public static final String TRADE_SUB_TYPE_LC = "Trade Sub Type LC", TRADE_SUB_TYPE_LC_CODE = "LC";
	public static final String TRADE_SUB_TYPE_NM = "Trade Sub Type NM", TRADE_SUB_TYPE_NM_CODE = "NM";
	public static final String TRADE_SUB_TYPE_O = "Trade Sub Type O", TRADE_SUB_TYPE_O_CODE = "O";
	public static final String TRADE_SUB_TYPE_PC = "Trade Sub Type PC", TRADE_SUB_TYPE_PC_CODE = "PC";
	public static final String TRADE_SUB_TYPE_IF = "Trade Sub Type IF", TRADE_SUB_TYPE_IF_CODE = "IF";
	public static final String TRADE_SUB_TYPE_NK = "Trade Sub Type NK", TRADE_SUB_TYPE_NK_CODE = "NK";
	public static final String TRADE_SUB_TYPE_NT = "Trade Sub Type NT", TRADE_SUB_TYPE_NT_CODE = "NT";
	public static final String TRADE_SUB_TYPE_OC = "Trade Sub Type OC", TRADE_SUB_TYPE_OC_CODE = "OC";
	public static final String TRADE_SUB_TYPE_OK = "Trade Sub Type OK", TRADE_SUB_TYPE_OK_CODE = "OK";
	public static final String TRADE_SUB_TYPE_OT = "Trade Sub Type OT", TRADE_SUB_TYPE_OT_CODE = "OT";
	public static final String TRADE_SUB_TYPE_SC = "Trade Sub Type SC", TRADE_SUB_TYPE_SC_CODE = "SC";
	public static final String TRADE_SUB_TYPE_SI = "Trade Sub Type SI", TRADE_SUB_TYPE_SI_CODE = "SI";
	public static final String TRADE_SUB_TYPE_SK = "Trade Sub Type SK", TRADE_SUB_TYPE_SK_CODE = "SK";
	public static final String TRADE_SUB_TYPE_TK = "Trade Sub Type TK", TRADE_SUB_TYPE_TK_CODE = "TK";
	public static final String TRADE_SUB_TYPE_NC = "Trade Sub Type NC", TRADE_SUB_TYPE_NC_CODE = "NC";
	public static final String TRADE_SUB_TYPE_GC = "Trade Sub Type GC", TRADE_SUB_TYPE_GC_CODE = "GC";
	public static final String TRADE_SUB_TYPE_BT = "Trade Sub Type BT", TRADE_SUB_TYPE_BT_CODE = "BT";
	public static final String TRADE_SUB_TYPE_BK = "Trade Sub Type BK", TRADE_SUB_TYPE_BK_CODE = "BK";
	public static final String TRADE_SUB_TYPE_BF = "Trade Sub Type BF", TRADE_SUB_TYPE_BF_CODE = "BF";
	public static final String TRADE_SUB_TYPE_BC = "Trade Sub Type BC", TRADE_SUB_TYPE_BC_CODE = "BC";
	public static final String TRADE_SUB_TYPE_QT = "Trade Sub Type QT", TRADE_SUB_TYPE_QT_CODE = "QT";
	public static final String TRADE_SUB_TYPE_QK = "Trade Sub Type QK", TRADE_SUB_TYPE_QK_CODE = "QK";
	public static final String TRADE_SUB_TYPE_QF = "Trade Sub Type QF", TRADE_SUB_TYPE_QF_CODE = "QF";
	public static final String TRADE_SUB_TYPE_QC = "Trade Sub Type QC", TRADE_SUB_TYPE_QC_CODE = "QC";
	public static final String TRADE_SUB_TYPE_MT = "Trade Sub Type MT", TRADE_SUB_TYPE_MT_CODE = "MT";
	public static final String TRADE_SUB_TYPE_MK = "Trade Sub Type MK", TRADE_SUB_TYPE_MK_CODE = "MK";
	public static final String TRADE_SUB_TYPE_MF = "Trade Sub Type MF", TRADE_SUB_TYPE_MF_CODE = "MF";
	public static final String TRADE_SUB_TYPE_MC = "Trade Sub Type MC", TRADE_SUB_TYPE_MC_CODE = "MC";
	public static final String TRADE_SUB_TYPE_CT = "Trade Sub Type CT", TRADE_SUB_TYPE_CT_CODE = "CT";
	public static final String TRADE_SUB_TYPE_CK = "Trade Sub Type CK", TRADE_SUB_TYPE_CK_CODE = "CK";
	public static final String TRADE_SUB_TYPE_CF = "Trade Sub Type CF", TRADE_SUB_TYPE_CF_CODE = "CF";
	public static final String TRADE_SUB_TYPE_CC = "Trade Sub Type CC", TRADE_SUB_TYPE_CC_CODE = "CC";
	public static final String TRADE_SUB_TYPE_1 = TRADE_SUB_TYPE_LC;
	public static final String TRADE_SUB_TYPE_2 = TRADE_SUB_TYPE_NM;
	public static final String TRADE_SUB_TYPE_3 = TRADE_SUB_TYPE_O;
	public static final String TRADE_SUB_TYPE_4 = TRADE_SUB_TYPE_PC;
	public static final String TRADE_SUB_TYPE_5 = TRADE_SUB_TYPE_IF;
	public static final String TRADE_SUB_TYPE_6 = TRADE_SUB_TYPE_NK;
	public static final String TRADE_SUB_TYPE_7 = TRADE_SUB_TYPE_NT;
	public static final String TRADE_SUB_TYPE_8 = TRADE_SUB_TYPE_OC;
	public static final String TRADE_SUB_TYPE_9 = TRADE_SUB_TYPE_OK;
	public static final String TRADE_SUB_TYPE_10 = TRADE_SUB_TYPE_OT;
	public static final String TRADE_SUB_TYPE_11 = TRADE_SUB_TYPE_SC;
	public static final String TRADE_SUB_TYPE_12 = TRADE_SUB_TYPE_SI;
	public static final String TRADE_SUB_TYPE_13 = TRADE_SUB_TYPE_SK;
	public static final String TRADE_SUB_TYPE_14 = TRADE_SUB_TYPE_TK;
	public static final String TRADE_SUB_TYPE_15 = TRADE_SUB_TYPE_NC;
	public static final String TRADE_SUB_TYPE_16 = TRADE_SUB_TYPE_GC;
	public static final String TRADE_SUB_TYPE_17 = TRADE_SUB_TYPE_BT;
	public static final String TRADE_SUB_TYPE_18 = TRADE_SUB_TYPE_BK;
	public static final String TRADE_SUB_TYPE_19 = TRADE_SUB_TYPE_BF;
	public static final String TRADE_SUB_TYPE_20 = TRADE_SUB_TYPE_BC;
	public static final String TRADE_SUB_TYPE_21 = TRADE_SUB_TYPE_QT;
	public static final String TRADE_SUB_TYPE_22 = TRADE_SUB_TYPE_QK;
	public static final String TRADE_SUB_TYPE_23 = TRADE_SUB_TYPE_QF;
	public static final String TRADE_SUB_TYPE_24 = TRADE_SUB_TYPE_QC;
	public static final String TRADE_SUB_TYPE_25 = TRADE_SUB_TYPE_MT;
	public static final String TRADE_SUB_TYPE_26 = TRADE_SUB_TYPE_MK;
	public static final String TRADE_SUB_TYPE_27 = TRADE_SUB_TYPE_MF;
	public static final String TRADE_SUB_TYPE_28 = TRADE_SUB_TYPE_MC;
	public static final String TRADE_SUB_TYPE_29 = TRADE_SUB_TYPE_CT;
	public static final String TRADE_SUB_TYPE_30 = TRADE_SUB_TYPE_CK;
	public static final String TRADE_SUB_TYPE_31 = TRADE_SUB_TYPE_CF;
	public static final String TRADE_SUB_TYPE_32 = TRADE_SUB_TYPE_CC;

	/** The derivatives markets: IDEM and BIT_DER (whose sub-market is IDEX). */
	public static boolean isDerivativeMarket(String market) {
		return "IDEM".equals(market) || "BIT_DER".equals(market);
	}

	/** Markets that trade strategies (the book's combination and strategy menus): the derivatives markets. */
	public static boolean isStrategyMarket(String market) {
		return isDerivativeMarket(market);
	}

	/** Markets whose instruments make up combinations (the legs panel's markets): those that trade strategies. */
	public static boolean isMarketEnabled(String market) {
		return isStrategyMarket(market);
	}

	/** Markets other than MTA that take cross orders. No file says which markets these are, so none is taken for one. */
	public static boolean isCrossOrderMarket(String market) {
		return false;
	}

	/** Equity markets other than MTA, which the callers name themselves. No file says which markets these are, so none is taken for one. */
	public static boolean isEquityMarket(String market) {
		return false;
	}

	/** Foreign markets, which the book container's cross orders and quote requests take as MTA and IDEM. No file says which markets these are, so none is taken for one. */
	public static boolean isForeignMarket(String market) {
		return false;
	}

	/** Markets of the MTA family besides MOT, MTA and SEDEX (the ticker's off-exchange trades). No file says which markets these are, so none is taken for one. */
	public static boolean isMtaMarket(String market) {
		return false;
	}

	/** Main and other markets, whose trigger panels show both trigger types with stop loss chosen. No file says which markets these are, so none is taken for one. */
	public static boolean isMainMarket(String market) {
		return false;
	}

	public static boolean isOtherMarket(String market) {
		return false;
	}

	/** Markets whose tickers take every market price class (cancelled trades too). No file says which markets these are, so none is taken for one. */
	public static boolean supportsAllLevels(String market) {
		return false;
	}

	/** Markets of the Borsa group: the trade reporting tool's query menus leave them out. */
	public static boolean isBorsaMarket(String market) {
		return "Borsa".equals(market);
	}

	/** The Extra Borsa markets (named "Extra Borsa" and its segments). */
	public static boolean isExtraBorsaMarket(String market) {
		return market != null && market.startsWith("Extra Borsa");
	}

	/** MiFID markets: their MIFID segment's instruments are looked up by symbol. */
	public static boolean isMifidMarket(String market) {
		return "MIFID".equals(market);
	}

	/** Markets whose instruments the trade reporting tool looks up by symbol. No file says which, so none. */
	public static boolean isSymbolMarket(String market) {
		return false;
	}

	/** Markets whose OTC trades go to the market maker service (Inquire.MM.*): MTA. */
	public static boolean isMarketMakerMarket(String market) {
		return "MTA".equals(market);
	}

	/** Markets that take trade reports (the report's dates in the service's time). */
	public static boolean isReportingMarket(String market) {
		return market != null && !isPublishingMarket(market);
	}

	/** Markets that only publish trades. No file says which, so none. */
	public static boolean isPublishingMarket(String market) {
		return false;
	}

	/**
	 * Markets whose trade reports carry the private fields (account type, trade sub type, the firms
	 * and trader group): BB, the bond market, whose member trader groups the service holds (the
	 * form's trade sub types follow its bond segments).
	 */
	public static boolean isPrivateMarket(String market) {
		return "BB".equals(market);
	}

	/** Markets whose trade reports name an alternative market indicator: MTA (the trade report form takes the answer for an MTA instrument). */
	public static boolean isAltMarket(String market) {
		return "MTA".equals(market);
	}

	/** Markets whose OTC summary is asked by instrument code. No file says which, so none. */
	public static boolean isMarketTypeA(String market) {
		return false;
	}

	/** Markets whose OTC summary is asked by symbol. No file says which, so none. */
	public static boolean isMarketTypeB(String market) {
		return false;
	}

	/** Markets left out of the OTC details query. No file says which, so none. */
	public static boolean isExcludedMarket(String market) {
		return false;
	}

	/** Markets of restricted access, left out of the OTC details query. No file says which, so none. */
	public static boolean isRestrictedMarket(String market) {
		return false;
	}

	/** Markets whose reports copy the executing firm to the counterparty firm. No file says which, so none. */
	public static boolean isEligible(String market) {
		return false;
	}

	/** Markets whose report files carry the broker and counterparty columns. No file says which, so none. */
	public static boolean isCounterpartyMarket(String market) {
		return false;
	}

	/** Markets whose report files carry the side and transaction time columns. No file says which, so none. */
	public static boolean isTransactionMarket(String market) {
		return false;
	}

	/** The label of a trade status code (its filter label); any other text is returned as it is. */
	public static String translate(String status) {
		if (TradeData.STATUS_NEW.equals(status))
			return TradeData.FIRST_STATUS_LABEL;
		if (TradeData.STATUS_REPLACED.equals(status))
			return TradeData.SECOND_STATUS_LABEL;
		if (TradeData.STATUS_CANCELLED.equals(status))
			return TradeData.THIRD_STATUS_LABEL;
		return status;
	}

	/**
	 * Splits a view's color properties (key to color) between the background and foreground color
	 * settings: each gets its keys under their own titles and the colors of those keys.
	 */
	public static void splitColorProperties(Map backTitles, Map foreTitles, Map backColors, Map foreColors, Map colorProperties) {
		for (Object o : colorProperties.entrySet()) {
			Map.Entry e = (Map.Entry) o;
			boolean back = String.valueOf(e.getKey()).toLowerCase().contains("background");
			(back ? backTitles : foreTitles).put(e.getKey(), e.getKey());
			(back ? backColors : foreColors).put(e.getKey(), e.getValue());
		}
	}

	/**
	 * The row colour of an order status colour key (CustomerFieldNames.getStatusColor): the default
	 * background of the key, or of its status alone.
	 */
	public static Color resolveStatusColor(String key) {
		Map colors = unnamed.CustomerFieldNames.getDefaultBackgroundColors();
		Color color = (Color) colors.get(key + " Background");
		if (color == null) {
			color = (Color) colors.get(key.substring(0, key.lastIndexOf('_') + 1) + " Background");
		}
		return color;
	}
}

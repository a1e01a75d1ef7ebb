package it.brilevik.gatemarket.gui.util;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

import unnamed.Constants;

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
	public static final Color TABLE_FOREGROUND_COLOR = (Color)(UIManager.getDefaults().getColor("Table.foreground"));
	public static final Color TABLE_BACKGROUND_COLOR = (Color)(UIManager.getDefaults().getColor("Table.background"));

	public static final Color PALE_GREEN_COLOR = new Color(175, 228, 182); 
	public static final Color DEFAULT_FOREGROUND_COLOR = (Color)(UIManager.getDefaults().getColor("Table.foreground"));
	public static final Color ALTERNATE_ROW_COLOR = (Color)(UIManager.getDefaults().getColor("Table.alternateRowColor"));
	public static final Color DEFAULT_BACKGROUND_COLOR = (Color)(UIManager.getDefaults().getColor("Table.background"));
	public static final Color ALTERNATE_ROW_BACKGROUND_COLOR = (Color)(UIManager.getDefaults().getColor("Table.alternateRowColor"));
	public static final Color GREEN_COLOR = new Color(100, 204, 113);

	public static final Color SELECTION_FOREGROUND_COLOR = (Color)(UIManager.getDefaults().getColor("Table.selectionForeground"));
	public static final Color SELECTION_BACKGROUND_COLOR = (Color)(UIManager.getDefaults().getColor("Table.selectionBackground"));
	public static final Color SELECTION_BACKGROUND_ALT_COLOR = (Color)(UIManager.getDefaults().getColor("Table.selectionBackground"));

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
		String newText = matchers0F.replaceAll(SEPARATOR_FIVE);
		return newText;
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

	/** The names the desk's tools give setScaledIcon. */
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
}

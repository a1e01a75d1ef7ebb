/*
 * Static constants and helpers for the bulletin board tool: command names, row flags, comparators
 * built at class load, and a shared table color map applied to GTable and SplitTable. It also
 * holds factories for columns, renderers, actions and buttons that register cleanup tasks in a
 * caller's list, plus i18n lookups. A parser turns bracketed field patterns into a
 * PatternTemplate, and instrument properties are turned into description and ratio strings.
 * Loading this class calls ToolInstance.service and the BulletinBoardTool table descriptor, so
 * both must be ready before Utils is first touched.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.BulletinBoardTool;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MatchStrategy;
import it.brilevik.gatemarket.gui.ui.customelements.HoverActionButton;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.ListenerAction;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import unnamed.ColumnSpec;
import unnamed.Constants;

/**
 * Collection of constants and utility methods
 */
public class Utils {
    public static final String KEY_TAG = "KEY";
    /**
     * Built once during class loading, before the static block below runs, since field
     * initializers and static blocks run in textual order; every table styled here shares these
     * Color objects.
     */
    private static final Map tableColors = createTableColors();
    public static final char SEMICOLON = ';';
    public static final String SPACER = "     ";
    public static final String STAR_SPACER = "     *     ";
    static public final int DEFAULT_DEPTH = 50;
    static public final int MAX_LEVELS = 10;
    static public final int SMALL_DEPTH = 5;
    static public final String BID_PREFIX = "Bid#";
    static public final String ASK_PREFIX = "Ask#";
    static public final int SIDE_BID = 0;
    static public final int SIDE_ASK = 1;
    static public final int SIDE_NONE = 0;
    static public final Comparable orderedComparator;
    static public final Comparable defaultComparator;
    static public final Comparable reverseComparator;
    static public final Comparable priceComparator;
    static public final String TOOL_NAME = "BulletinBoardTool";
    // Row flags
    static public final String UPDATED_FLAG = "U";
    static public final String CHANGED_FLAG = "C";
    static public final String TRADED_FLAG = "T";
    public static final String SUBMIT_CREATE_ORDER_CMD = "Submit.TS.CreateOrder";
    public static final String SUBMIT_MODIFY_ORDER_CMD = "Submit.TS.ModifyOrder";
    public static final String SUBMIT_REMOVE_ORDER_CMD = "Submit.TS.RemoveOrder";
    public static final char LIST_SEPARATOR = ',';
    public static final char LEG_SEPARATOR = '/';
    public static final String SUBSCRIBE_BOOK_CMD = "Subscribe.BB.Book";
    public static final String INQUIRE_BOOK_CMD = "Inquire.BB.Book";
    public static final String NOTIFY_BOOK_CMD = "Notify.BB.Book";
    public static final String INQUIRE_SERVERS_CMD = "Inquire.System.ClientServiceServers";
    public static final String NOTIFY_SERVERS_CMD = "Notify.System.ClientServiceServers";
    public static final String INQUIRE_GROUP_DATA_CMD = "Inquire.BB.MemberGroupData";
    public static final String NOTIFY_GROUP_DATA_CMD = "Notify.BB.MemberGroupData";
    /**
     * Per-window counters kept by updateWindowCounter, keyed by Window with Integer counts;
     * created in the static block.
     */
    private static Map maps;
    public static final String SUBMIT_BB_CMD = "Submit.TS.BBCmd";
    public static final String INQUIRE_PROPOSAL_HISTORY_CMD = "Inquire.TS.ProposalHistory";
    public static final String NOTIFY_PROPOSAL_HISTORY_CMD = "Notify.TS.ProposalHistory";
    public static final String SUBMIT_CREATE_TM_INSTRUMENT_CMD = "Submit.TS.CreateTMInstrument";
    public static final String SUB_REF = "subRef";
    public static final String TM2_NSC_PRODUCT = "{TM2_NSC}";
    public static final String TM1_NSI_PRODUCT = "{TM1_NSI}";
    public static final String INIT_UPDATE = "initUpdate";
    public static final String UPDATE_END = "updateEnd";
    public static final String UPDATE = "update";
    public static final String LOG_NAME = "BB";
    public static final String RL_TAG = "RL";
    private static boolean serverAvaialable;
    public static final String EMPTY = "";
    public static final String GROUP_ID_KEY = "BBGroupID";
    // No key: the instruments the board offers are all those of its instrument type.
    public static final Comparable INSTRUMENT_FILTER_KEY = null;

    static {
        // Runs on first use of Utils; the returned market list is handed to
        // ListMembershipComparator, and the other three comparators take no input.
        List fields = ToolInstance.service.getMarkets(4090);
        orderedComparator = new ListMembershipComparator(fields);
        defaultComparator = new SortKeyComparator();
        reverseComparator = new InstrFilterComparator();
        priceComparator = new InternalNameComparator();
        maps = new HashMap();
    }

    /**
     * Synchronized reference count per window: up adds one, down subtracts one, and the entry is
     * removed when it reaches zero. Returns true only then. E.g. up, up, down gives 1 and false;
     * another down gives 0, removes the window and returns true. Because a zero count is removed
     * and decrementing an absent window throws, an increment never returns true. A null window
     * throws IllegalArgumentException.
     */
    static private synchronized boolean updateWindowCounter(Window wnd,
                                                            boolean up) {
        if (wnd == null)
            throw new IllegalArgumentException("parent window must exist!!!");
        Integer i = (Integer) maps.get(wnd);
        if (i == null && !up)
            throw new IllegalStateException("counter for <" + wnd + "> cannot"
                                            + " be reduced");
        // A missing entry counts as zero, so the first up stores 1.
        if (i == null)
            i = new Integer(0);
        int val = i.intValue() + (up ? 1 : -1);
        if (val == 0)
            maps.remove(wnd);
        else
            maps.put(wnd, new Integer(val));
        return val == 0;
    }

    /**
     * Adds each column's key in iterator order; the iterator must yield ColumnInfo objects, or the
     * cast throws.
     */
    public static void addColumns(Iterator columns, KeyedTableModel structure) {
        while (columns.hasNext())
            structure.addColumn(((ColumnInfo) columns.next()).getKey());
    }

    /**
     * Copies a fixed set of keys from the descriptor's color map, so a key absent there is stored
     * here with a null value. Connection-warning and connection-down colors, both background and
     * foreground, come from InfoUtilities. Bid and ask colors come from GuiConstants. The flag,
     * cancellation, rejection, pending and released colors are fixed RGB values.
     */
    private static Map createTableColors() {
        Map mapColors = BulletinBoardTool.SCROLLABLE_ORDERS_BOOK_TABLE_DESCRIPTOR.getColors();
        Map colors = new HashMap();
        colors.put("Table.SelectedCellBackground",
                   mapColors.get("Table.SelectedCellBackground"));
        colors.put("Table.SelectedCellForeground",
                   mapColors.get("Table.SelectedCellForeground"));
        colors.put("Table.BackgroundEven",
                   mapColors.get("Table.BackgroundEven"));
        colors.put("Table.BackgroundOdd", mapColors.get("Table.BackgroundOdd"));
        colors.put("Table.ForegroundOdd", mapColors.get("Table.ForegroundOdd"));
        int[] keys = new int[] {InfoUtilities.STATE_CONNECTION_WARNING, InfoUtilities.STATE_CONNECTION_DOWN};
        for (int i = 0; i < keys.length; i++) {
            // The variable holds the background key first, then is reused for the foreground key.
            String fgKey = InfoUtilities.getBackgroundKey(keys[i]);
            colors.put(fgKey, InfoUtilities.getColor(fgKey));
            fgKey = InfoUtilities.getForegroundKey(keys[i]);
            colors.put(fgKey, InfoUtilities.getColor(fgKey));
        }
        colors.put("Table.InactiveStatusCellBackground",
                   InfoUtilities.getColor("Table.InactiveStatusCellBackground"));
        colors.put("Table.InactiveStatusCellForeground",
                   InfoUtilities.getColor("Table.InactiveStatusCellForeground"));
        colors.put("Table.BidForeground", GuiConstants.BID_COLOR);
        colors.put("Table.AskForeground", GuiConstants.ASK_COLOR);
        //-- Flags colors ..............................................................
        //-- RESERVED FOR CHANGE colors ................................................
        colors.put("Table.ReserveForChangeForeground", new Color(255, 255, 100));
        colors.put("Table.ReserveForChangeBackground", new Color(0, 0, 0));
        //-- RESERVED FOR TRADE colors .................................................
        colors.put("Table.ReserveForTradeForeground", new Color(255, 100, 0));
        colors.put("Table.ReserveForTradeBackground", new Color(0, 0, 0));
        //-- END Flags colors ..........................................................
        colors.put("Table.OrderCancelledBackground", new Color(0, 0, 0));
        colors.put("Table.OrderCancelledForeground", new Color(0, 100, 255));
        colors.put("Table.RequestRejectedBackground", new Color(0, 0, 0));
        colors.put("Table.RequestRejectedForeground", new Color(255, 100, 100));
        colors.put("Table.PendingCancellationBackground", new Color(0, 0, 0));
        colors.put("Table.PendingCancellationForeground", new Color(100, 100,
                100));
        colors.put("Table.PendingCreationBackground", new Color(0, 0, 0));
        colors.put("Table.PendingCreationForeground", new Color(100, 100, 100));
        colors.put("Table.PendingModificationBackground", new Color(0, 0, 0));
        colors.put("Table.PendingModificationForeground", new Color(100, 100, 100));
        colors.put("Table.OrderReleasedBackground", new Color(0, 0, 0));
        colors.put("Table.OrderReleasedForeground", new Color(142, 233, 240));
        return colors;
    }

    static public boolean isBid(String side) {
        // side must be non-null; only strings starting with "Bid#" count as bids, so
        // isBid("Ask#1") is false.
        return side.startsWith(BID_PREFIX);
    }

    static public boolean isAsk(String side) {
        return side.startsWith(ASK_PREFIX);
    }

    /**
     * Extra table initialization
     */
    public static void applyTableColors(GTable table) {
        // Pushes every entry of the shared map, including any null values copied in
        // createTableColors.
        Iterator entries = tableColors.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            table.setColorProperty((String) entry.getKey(), (Color) entry.getValue());
        }
    }

    /**
     * Same loop as applyTableColors, for SplitTable, which has its own setColorProperty.
     */
    static public void applySplitTableColors(SplitTable table) {
        Iterator entries = tableColors.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            table.setColorProperty((String) entry.getKey(), (Color) entry.getValue());
        }
    }


    public static MatchStrategy createDescriptionColumn(ToolIdentifier id) {
        return createColumn("Description", id);
    }

    public static MatchStrategy createColumn(String tag, ToolIdentifier id) {
        // The returned MatchStrategy is a UnitNamedPanel built from the tag and tool id.
        return new UnitNamedPanel(tag, id);
    }

    static public BaseCellRenderer createOrderColumn(PatternTemplate pt,
            ToolIdentifier id, Set flagsMaps) {
        // The order column uses ReserveIconRenderer, so rows flagged reserved show a reserve icon.
        return new ReserveIconRenderer(pt, id, flagsMaps);
    }

    public static BaseCellRenderer createLevelColumn(PatternTemplate pt,
                                              ToolIdentifier id, Set flagsMaps) {
        return new InstrSavedCellRenderer(pt, id, flagsMaps);
    }

    public static BaseCellRenderer createTotalColumn(ToolIdentifier id, Set flagsMaps) {
        return new StatusCellRenderer(id, flagsMaps);
    }

    public static ListenerAction createAction(String tag, Icon icon, String tooltip,
                                       ActionListener l,
                                       List cleanList) {
        // The tag doubles as the action's display text.
        return createActionWithTitle(tag, icon, tooltip, tag, l, cleanList);
    }

    /**
     * Instantiate an action adding it to the cleanup list.
     */
    public static ListenerAction createActionWithTitle(String tag, Icon icon,
            String tooltip, String text, ActionListener l, List cleanList) {
        ListenerAction res = new ListenerAction(tag, icon, tooltip, text, l);
        // cleanList is optional; when given, a DestroyTask wrapping the action is queued so the
        // caller can dispose of it later.
        if (cleanList != null)
            cleanList.add(new DestroyTask(res));
        return res;
    }

    public static AbstractButton createButton(Action a, List cleanList) {
        HoverActionButton button = new HoverActionButton(a);
        // Unlike createActionWithTitle, cleanList is required here; a null list throws
        // NullPointerException.
        cleanList.add(new ActionListenerRemover(button, a));
        return button;
    }

    /**
     * Translate the passed string according to the given identifier.
     */
    public static String translate(String tag, ToolIdentifier id) {
        return ToolInstance.getI18NString(id, tag);
    }

    /**
     * Translate the passed string according to the given identifier. The
     * passed string is considered as a pattern for a message; args contain the
     * actual values to substitute in the final text.
     */
    public static String translateWithArgs(String tag, String[] args,
                                    ToolIdentifier id) {
        return ToolInstance.getI18NString(id, tag, args);
    }

    static public Object getToolProperty(String key, ToolIdentifier id) {
        return ToolInstance.getToolProperty(id, key);
    }

    /**
     * Decompose a pattern string into the message pattern and the set of fields
     * to be used.<P>The syntax of the pattern is quite basic: put the field
     * name in square brackets ('[' , ']'); a quote escapes the character that
     * follows it; inner square brackets are not allowed.
     */
    static public PatternTemplate parsePattern(String pattern, List trackers) throws
            ParseException {
        // The parser has two states, outside or inside a bracketed field name; the counters below
        // check the bracket balance at the end.
        final int NEUTRAL_STATE = 0;
        final int INSIDE_FIELD_STATE = 1;
        final int NO_BRACKETS = 0;
        final char OPEN_BRACKET = '[';
        final char CLOSE_BRACKET = ']';
        final char SPECIAL_CHAR = '\'';
        final char PLACE_HOLDER_OPEN = '{';
        final char PLACE_HOLDER_CLOSE = '}';
        int openBrackets = NO_BRACKETS;
        int closeBrackets = NO_BRACKETS;
        int currentState = NEUTRAL_STATE;
        StringBuilder buf = new StringBuilder();
        StringBuilder numBuf = new StringBuilder();
        List trackersSubset = new ArrayList();
        // Each field becomes a {n} placeholder numbered by first appearance, and the matching
        // ColumnSpec goes into the value list. E.g. with specs named Price and Qty, "[Price] x
        // '[[Qty] [Price]" yields "{0} x [{1} {0}" with values [Price spec, Qty spec].
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c == OPEN_BRACKET) {
                if (currentState != NEUTRAL_STATE) {
                    throw new ParseException("inner '" + OPEN_BRACKET +
                            "' are not allowed", i);
                }
                currentState = INSIDE_FIELD_STATE;
                // Clears the name buffer so each field starts empty.
                numBuf.setLength(0);
                openBrackets++;
                buf.append(PLACE_HOLDER_OPEN);
            } else if (c == CLOSE_BRACKET) {
                if (currentState != INSIDE_FIELD_STATE) {
                    throw new ParseException("symbol '" + CLOSE_BRACKET +
                                             "' is not allowed here", i);
                }
                currentState = NEUTRAL_STATE;
                if (numBuf.length() == 0)
                    throw new ParseException("field name is empty", i);
                String fld = numBuf.toString();
                ColumnSpec spec = findFieldByName(fld, trackers);
                if (spec == null)
                    throw new ParseException("field name <" + fld + "> is unknown", i);
                // A field used again reuses its earlier placeholder number instead of adding a
                // duplicate value.
                int index = trackersSubset.indexOf(spec);
                if (index != -1)
                    buf.append(index);
                else {
                    buf.append(trackersSubset.size());
                    trackersSubset.add(spec);
                }
                closeBrackets++;
                buf.append(PLACE_HOLDER_CLOSE);
            } else if (c == SPECIAL_CHAR) {
                // A quote appends the next character literally; a quote as the last character
                // throws, with offset pattern.length().
                if (++i == pattern.length())
                    throw new ParseException("symbol '" + SPECIAL_CHAR +
                                             "' is not allowed here", i);
                buf.append(pattern.charAt(i));
            } else if (Character.isDefined(c)) {
                if (currentState == INSIDE_FIELD_STATE)
                    numBuf.append(c);
                else
                    buf.append(c);
            }
        }
        // Inner '[' and stray ']' have already thrown, so this catches only an unclosed last
        // field; e.g. "a[Price" has one open and no close and reports the last index.
        if (closeBrackets != openBrackets)
            throw new ParseException("there's some problem with parenthesis",
                                     pattern.length() - 1);
        return new PatternTemplate(buf.toString(), trackersSubset);
    }

    /**
     * Linear, case-sensitive match on getName; the first match wins, and null is returned when
     * none matches.
     */
    static private ColumnSpec findFieldByName(String name, List columns) {
        ColumnSpec field;
        boolean found = false;
        Iterator it = columns.iterator();
        field = null;
        while (it.hasNext() && !found) {
            field = (ColumnSpec) it.next();
            found = field.getName().equals(name);
        }
        return found ? field : null;
    }

    /**
     * Parses a sample HTML pattern against five sample specs; any ParseException propagates out of
     * main.
     */
    public static void main(String[] args) throws ParseException {
        List filters = new ArrayList();
        filters.add(new ColumnSpec("Price", "Price", null));
        filters.add(new ColumnSpec("Customer", "Customer", null));
        filters.add(new ColumnSpec("Quantity", "Qty", null));
        filters.add(new ColumnSpec("Type", "Type", null));
        filters.add(new ColumnSpec("Note", "Note", null));
        parsePattern("<html>"
                     + "[Price]<p>[Customer]<p>[Qty]:[Type]<p>[Info]</html>",
                     filters);
    }

    public static void setComponentEnabledOnEdt(Component comp, boolean enable) {
        // On the event thread the change happens at once; from any other thread it is queued and
        // happens after this method returns.
        Runnable run = new WaitStateUpdater(comp, enable);
        if (SwingUtilities.isEventDispatchThread())
            run.run();
        else
            SwingUtilities.invokeLater(run);
    }

    /**
     * The label goes in row 0 and the component in row 1 below it, both filling horizontally.
     */
    static public JPanel createLabeledPanel(JLabel label, JComponent comp) {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        panel.add(label, gc);
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        panel.add(comp, gc);
        return panel;
    }

    static public void appendField(StringBuilder output, String key,
                                   Object value) {
        // A null value is written as an empty string, and every field, the last included, ends
        // with FIELD_SEPARATOR; e.g. key "A" with null gives "A", the key-value separator, then
        // the field separator.
        output.append(key).append(Constants.KEY_VALUE_SEPARATOR).
                append(value == null ? "" : String.valueOf(value)).
                append(Constants.FIELD_SEPARATOR);
    }

    /**
     * Retrieve instrument properties and build the description and ratio
     * pair; for spreads both list the legs, buy legs first.
     */
    public static DescriptionPair buildInstrument(Instrument instr) {
        DescriptionPair dp = null;
        // Only the TM2_NSC product is built as a multi-leg spread; the "Prod" property must be
        // present, or equals throws.
        if (instr.getProperty("Prod").equals(Utils.TM2_NSC_PRODUCT)) {
            try {

                String code;
                List buyLegs = new ArrayList();
                List sellLegs = new ArrayList();
                instr.getProperty("Market");
                // Legs are numbered from 1; a non-numeric NoLegs is caught below and the method
                // returns null.
                int noLegs = Integer.parseInt(instr.getProperty("NoLegs"));
                for (int i = 0; i < noLegs; i++) {
                    code = instr.getProperty("InstrumentCode#" + (i + 1));
                    String ratio = instr.getProperty("Ratio#" + (i + 1));
                    String side = instr.getProperty("Side#" + (i + 1));
                    // The leg pair holds the instrument code as description and the ratio as code,
                    // so the final description lists codes and the final code lists ratios.
                    DescriptionPair dp1 = new DescriptionPair(code, ratio);
                    // Side "0" is a buy leg; any other value is treated as a sell leg.
                    if (side.equals("0"))
                        buyLegs.add(dp1);
                    else
                        sellLegs.add(dp1);
                }
                StringBuilder descStr = new StringBuilder(),
                              codeStr = new StringBuilder();
                appendLegs(buyLegs.iterator(), descStr, codeStr);
                // Buy legs come first. E.g. buy X (ratio 1), sell Y (ratio 2), buy Z (ratio 1)
                // gives description "X,Z/Y" and code "1,1/2". With only buy legs there is no '/',
                // and with only sell legs both strings begin with '/'.
                if (!sellLegs.isEmpty()) {
                    descStr.append(LEG_SEPARATOR);
                    codeStr.append(LEG_SEPARATOR);
                }
                appendLegs(sellLegs.iterator(), descStr, codeStr);
                dp = new DescriptionPair(descStr.toString(), codeStr.toString());
            } catch (NumberFormatException e) {
            }
        } else {
            // A single instrument keeps its own description and a ratio of "1".
            dp = new DescriptionPair(instr.getProperty("Description"),
                                     "1");
        }
        return dp;
    }

    /**
     * Add leg data.
     */
    public static void appendLegs(Iterator legs, StringBuilder descr, StringBuilder code) {
        // Items are joined by commas with none after the last, e.g. A, B, C gives "A,B,C".
        while (legs.hasNext()) {
            DescriptionPair pair = (DescriptionPair) legs.next();
            descr.append(pair.description);
            code.append(pair.code);
            if (legs.hasNext()) {
                descr.append(LIST_SEPARATOR);
                code.append(LIST_SEPARATOR);
            }
        }
    }

    public static void setToolEnabledOnEdt(MessageDialog dlg, boolean visible) {
        // Same event-thread pattern as setComponentEnabledOnEdt, using a VisibilityUpdater on the
        // dialog.
        Runnable run = new VisibilityUpdater(dlg, visible);
        if (SwingUtilities.isEventDispatchThread())
            run.run();
        else
            SwingUtilities.invokeLater(run);
    }
}

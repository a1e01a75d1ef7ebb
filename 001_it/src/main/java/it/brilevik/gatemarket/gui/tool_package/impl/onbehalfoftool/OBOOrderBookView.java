/*
 * Hosts an OboOrderBookPanel in a Swing tool frame with one configuration menu, and acts as the
 * panel's context by forwarding identity, logging, selection and order callbacks to the ToolWindow
 * it is given. Layout state travels two ways: getFrameData turns it into a sequence of tagged
 * string entries, which setFrameData buffers by tag and setFrameDataSetting then applies, while
 * saveSettings and restoreSettings keep one shared map in SettingsStore. The public update methods
 * hand book levels, titles and property sets straight to the panel, and several of them turn an
 * ask flag over into the panel's bid flag. Listener registrations are recorded as removal
 * runnables, which dispose runs after disposing the panel and the ToolWindow.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import it.brilevik.gatemarket.gui.ui.table.GTable;

import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingWindowsUtils;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.util.ListenerBinding;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.SettingsStore;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import unnamed.Constants;
import unnamed.DataComponent;
import unnamed.OrderEntryController;
import unnamed.BrokerMessage;
import unnamed.InstrumentRegistry;
import unnamed.EventBus;
import unnamed.SessionChannel;

public class OBOOrderBookView extends OptionListenerToolFrame implements OnBehalfToolContext
{
    /**
     * Target of the delegating context methods further down; dispose disposes it and sets it to
     * null.
     */
    ToolWindow listener;
    private JMenuBar mmBar;
    private JMenu principalMenu;
    private JMenuItem mnuConfiguration_SaveLayout;
    private JMenuItem mnuConfiguration_RemoveLayout;
    private OboOrderBookPanel orderBookPanel;
    /**
     * These strings serve both as property-type tags in frame data entries and as keys of the
     * global settings map; TABLE_LAYOUT and ROOT_WND get a part index appended in frame data, so
     * setFrameData matches them by prefix.
     */
    private static final String BOOK_LISTENER = "BookListener";
    private static final String WINDOW_PROPERTY = "WndProperty";
    private static final String TABLE_LAYOUT = "Layout";
    private static final String ROOT_WND = "RootWnd";
    /**
     * Table layout parts gathered by setFrameData in arrival order until setFrameDataSetting joins
     * and applies them; null when nothing is pending.
     */
    private List ordersDataSaved;
    private static final String INSTRUMENT = "Instrument";
    /**
     * Docking layout strings buffered the same way, filled only while newLayout is true.
     */
    private List listOfRootWindowSavedData;
    JCheckBoxMenuItem bookListener;
    private static final String OBOBOOK_GLOBAL_SETTINGS = "OBOBOOK";
    private static final String SZ = "SZ";
    private static final String COMPACT = "COMPACT";
    private static final String NEW_LAYOUT_VERSION = "NewLayout";
    /**
     * Starts true and is reset by restoreWindowProperties from the NewLayout flag; setFrameData
     * keeps RootWnd entries only while it is true.
     */
    private boolean newLayout = true;
    ImageIcon ICON_LISTENER_OFF;
    ImageIcon ICON_LISTENER_ON;
    /**
     * Runnables that undo listener registrations; dispose runs each one and then drops the list.
     */
    private List disposables = new ArrayList();

    public OBOOrderBookView(ToolWindow listener)
    {
        this.listener = listener;
    }

    /**
     * Adds one WndProperty entry whose data is a key/value list holding the book-listener checkbox
     * state and NewLayout=Y; writing Y here is what lets a frame restored from this data keep its
     * RootWnd entries.
     */
    private void addWindowProperties(List dataComponents)
    {
        String user = getToolFrameListener().getUserName();
        long winId = getToolFrameSerialNumber();
        StringBuilder builder = new StringBuilder();

        builder.append(BOOK_LISTENER).append(Constants.PROPERTY_VALUE_SEPARATOR).append(bookListener.isSelected()).append(Constants.PROPERTY_SEPARATOR);
        builder.append(NEW_LAYOUT_VERSION).append(Constants.PROPERTY_VALUE_SEPARATOR).append("Y").append(Constants.PROPERTY_SEPARATOR);

        // Every entry is built as user, window serial number, property type and data, each written
        // as key, separator, value, entry separator; getFrameData later appends a sequence key to
        // the same buffer, which is why buffers rather than strings go into the list.
        StringBuffer aux = new StringBuffer().append(GuiConstants.USER_NAME_KEY).append(Constants.KEY_VALUE_SEPARATOR).append(user).append(Constants.ENTRY_SEPARATOR);
        aux.append(GuiConstants.WINDOW_ID_KEY).append(Constants.KEY_VALUE_SEPARATOR).append(winId).append(Constants.ENTRY_SEPARATOR);
        aux.append(GuiConstants.PROPERTY_TYPE_KEY).append(Constants.KEY_VALUE_SEPARATOR).append(WINDOW_PROPERTY).append(Constants.ENTRY_SEPARATOR);
        aux.append(GuiConstants.PROPERTY_DATA_KEY).append(Constants.KEY_VALUE_SEPARATOR).append(builder.toString()).append(Constants.ENTRY_SEPARATOR);

        dataComponents.add(aux);
    }

    /**
     * Splits the panel's table settings into parts and emits one entry per part, typed Layout0,
     * Layout1 and so on; an empty split list adds nothing.
     */
    private void addLayoutData(List dataComponents)
    {
        String user = getToolFrameListener().getUserName();
        long winId = getToolFrameSerialNumber();
        List layout = DockingWindowsUtils.splitSettings(orderBookPanel.getGTableSettings());
        int noParts = layout.size();
        for (int i = 0; i < noParts; i++)
        {
            StringBuffer aux = new StringBuffer().append(GuiConstants.USER_NAME_KEY).append(Constants.KEY_VALUE_SEPARATOR).append(user).append(Constants.ENTRY_SEPARATOR);
            aux.append(GuiConstants.WINDOW_ID_KEY).append(Constants.KEY_VALUE_SEPARATOR).append(winId).append(Constants.ENTRY_SEPARATOR);
            // The index only makes each part a distinct entry; setFrameData ignores the number and
            // keeps parts in arrival order for joinSettings.
            aux.append(GuiConstants.PROPERTY_TYPE_KEY).append(Constants.KEY_VALUE_SEPARATOR).append(TABLE_LAYOUT).append(i).append(Constants.ENTRY_SEPARATOR);
            aux.append(GuiConstants.PROPERTY_DATA_KEY).append(Constants.KEY_VALUE_SEPARATOR).append((String) layout.get(i)).append(Constants.ENTRY_SEPARATOR);
            dataComponents.add(aux);
        }
    }

    /**
     * Adds one Instrument entry with the selected row's InstrumentID and described market; with no
     * selected row both values are empty strings.
     */
    private void addInstrumentData(List dataComponents)
    {
        Instrument instr = getSelectedRow();
        String user = getToolFrameListener().getUserName();
        long winId = getToolFrameSerialNumber();
        StringBuilder builder = new StringBuilder();

        builder.append("InstrumentID").append(Constants.PROPERTY_VALUE_SEPARATOR).append((instr != null ? instr.getProperty("InstrumentID") : "")).append(Constants.PROPERTY_SEPARATOR); //$NON-NLS-1$
        builder.append("Market").append(Constants.PROPERTY_VALUE_SEPARATOR).append((instr != null ? Market.describe(instr.getMarket()) : "")).append(Constants.PROPERTY_SEPARATOR); //$NON-NLS-1$

        StringBuffer aux = new StringBuffer().append(GuiConstants.USER_NAME_KEY).append(Constants.KEY_VALUE_SEPARATOR).append(user).append(Constants.ENTRY_SEPARATOR);
        aux.append(GuiConstants.WINDOW_ID_KEY).append(Constants.KEY_VALUE_SEPARATOR).append(winId).append(Constants.ENTRY_SEPARATOR);
        aux.append(GuiConstants.PROPERTY_TYPE_KEY).append(Constants.KEY_VALUE_SEPARATOR).append(INSTRUMENT).append(Constants.ENTRY_SEPARATOR);
        aux.append(GuiConstants.PROPERTY_DATA_KEY).append(Constants.KEY_VALUE_SEPARATOR).append(builder.toString()).append(Constants.ENTRY_SEPARATOR);

        dataComponents.add(aux);
    }

    /**
     * Emits one RootWnd0, RootWnd1, ... entry per string of the panel's docking layout, nothing if
     * that list is empty.
     */
    private void addRootWindowData(List dataComponents)
    {
        String user = getToolFrameListener().getUserName();
        long winId = getToolFrameSerialNumber();
        List rootWindows = orderBookPanel.getDockingLayout();
        int noParts = rootWindows.size();
        for (int i = 0; i < noParts; i++)
        {
            StringBuffer aux = new StringBuffer().append(GuiConstants.USER_NAME_KEY).append(Constants.KEY_VALUE_SEPARATOR).append(user).append(Constants.ENTRY_SEPARATOR);
            aux.append(GuiConstants.WINDOW_ID_KEY).append(Constants.KEY_VALUE_SEPARATOR).append(winId).append(Constants.ENTRY_SEPARATOR);
            aux.append(GuiConstants.PROPERTY_TYPE_KEY).append(Constants.KEY_VALUE_SEPARATOR).append(ROOT_WND).append(i).append(Constants.ENTRY_SEPARATOR);
            aux.append(GuiConstants.PROPERTY_DATA_KEY).append(Constants.KEY_VALUE_SEPARATOR).append((String) rootWindows.get(i)).append(Constants.ENTRY_SEPARATOR);
            dataComponents.add(aux);
        }
    }

    /**
     * Collects entries in a fixed order (window properties, layout parts, instrument, root
     * windows) and appends a sequence value to each: 1 for the first, 2 for inner ones, 0 for the
     * last, -1 for a lone entry. For example, two layout parts and no root windows give four
     * entries tagged 1, 2, 2, 0.
     */
    @Override
    public String[] getFrameData()
    {
        List dataComponents = new ArrayList();

        // Add window proeprties
        addWindowProperties(dataComponents);

        // Add layout data
        addLayoutData(dataComponents);

        // Add saved instrument
        addInstrumentData(dataComponents);

        // Add root windows if any
        addRootWindowData(dataComponents);

        // Create String array with data components
        String[] ret = new String[dataComponents.size()];
        for (int i = 0; i < dataComponents.size(); i++)
        {
            StringBuffer buff = (StringBuffer) dataComponents.get(i);

            if (i == 0)
            {
                // First component
                if (dataComponents.size() == 1)
                {
                    // First component but also last one
                    buff.append(GuiConstants.SEQUENCE_KEY).append(Constants.KEY_VALUE_SEPARATOR).append("-1").append(Constants.ENTRY_SEPARATOR);
                }
                else
                {
                    // First component
                    buff.append(GuiConstants.SEQUENCE_KEY).append(Constants.KEY_VALUE_SEPARATOR).append('1').append(Constants.ENTRY_SEPARATOR);
                }
            }
            else if (i == dataComponents.size() - 1)
            {
                // Last component
                buff.append(GuiConstants.SEQUENCE_KEY).append(Constants.KEY_VALUE_SEPARATOR).append('0').append(Constants.ENTRY_SEPARATOR);
            }
            else
            {
                // Inner component
                buff.append(GuiConstants.SEQUENCE_KEY).append(Constants.KEY_VALUE_SEPARATOR).append('2').append(Constants.ENTRY_SEPARATOR);
            }

            // Add String data component to the return array
            ret[i] = buff.toString();
        }

        return ret;
    }

    /**
     * Runs after the saved entries have passed through setFrameData; applies the buffered table
     * and docking layouts, then clears both buffers to null so a later call applies nothing twice.
     */
    @Override
    public void setFrameDataSetting()
    {
        super.setFrameDataSetting();

        if (ordersDataSaved != null)
        {
            if (ordersDataSaved.isEmpty() == false)
            {
                Object tableSettings = DockingWindowsUtils.joinSettings(ordersDataSaved);
                // An empty joined result is skipped, so the panel keeps its current table
                // settings.
                if (tableSettings != null && tableSettings.toString().length() != 0)
                {
                    orderBookPanel.setGTableSettings(tableSettings.toString());
                }

                // Clear data
                ordersDataSaved.clear();
                ordersDataSaved = null;
            }
        }

        if (listOfRootWindowSavedData != null)
        {
            if (listOfRootWindowSavedData.isEmpty() == false)
            {
                orderBookPanel.setDockingLayout(listOfRootWindowSavedData);
                // Clear data
                listOfRootWindowSavedData.clear();
                listOfRootWindowSavedData = null;
            }
        }
    }

    /**
     * Routes one saved entry by its type: window properties and the instrument are applied at
     * once, while layout and root-window parts only accumulate. RootWnd entries are kept only if
     * newLayout is true when they arrive, so a preceding WndProperty entry without NewLayout=Y
     * drops them; getFrameData writes that entry first.
     */
    @Override
    public void setFrameData(final String propertyType, final String data)
    {
        if (propertyType.equals(WINDOW_PROPERTY))
        {
            restoreWindowProperties(data);
        }
        else if (propertyType.startsWith(TABLE_LAYOUT))
        {
            // Parts are appended in arrival order, and joinSettings in setFrameDataSetting
            // rebuilds the table settings from that order.
            if (ordersDataSaved == null) ordersDataSaved = new ArrayList();
            ordersDataSaved.add(data);
        }
        else if (propertyType.startsWith(INSTRUMENT))
        {
            restoreInstrument(data);
        }
        else if ((propertyType.startsWith(ROOT_WND)) && newLayout)
        {
            if (listOfRootWindowSavedData == null) listOfRootWindowSavedData = new ArrayList();
            listOfRootWindowSavedData.add(data);
        }
    }

    /**
     * Parses the Instrument entry, splits the stored market text with GuiConstants.splitMarket and
     * looks the instrument up by those two parts and the ID. A failed lookup is reported on
     * standard error and the null result is still handed to populateInstrument.
     */
    private void restoreInstrument(String data)
    {
        Properties props = PropertyParser.parse(data, Constants.PROPERTY_VALUE_SEPARATOR, Constants.PROPERTY_SEPARATOR);
        String ID = props.getProperty("InstrumentID");

        String name = props.getProperty("Market");
        String[] tmp = GuiConstants.splitMarket(name);
        Instrument instr = InstrumentRegistry.getInstrument(tmp[0], tmp[1], ID);

        if (instr == null) System.err.println("OBOOrderBookView::setSavedInstrument. Instrument not found in client dictionary. ID <" + ID + ">, market <" + name + '>');

        orderBookPanel.populateInstrument(instr);
    }

    private void restoreWindowProperties(String propertyData)
    {
        Properties props = PropertyParser.parse(propertyData, Constants.PROPERTY_VALUE_SEPARATOR, Constants.PROPERTY_SEPARATOR);

        String propertyValue = props.getProperty(NEW_LAYOUT_VERSION);
        // True only for exactly Y; a missing key gives false.
        newLayout = ((propertyValue != null) && propertyValue.equals("Y") ? true : false);

        // The parsed properties go to a TradingWindowTask run on the Swing event thread, directly
        // when already on it, otherwise queued with invokeLater.
        Runnable runnable = new TradingWindowTask(this, props);
        if (SwingUtilities.isEventDispatchThread())
        {
            runnable.run();
        }
        else
        {
            SwingUtilities.invokeLater(runnable);
        }
    }

    /**
     * Sets type, title, icon and close behaviour and builds the menu bar and panel; only when
     * restored is false does it pack the frame and load the shared settings map.
     */
    public void initFrame(boolean restored)
    {
        setType("OBO Book");
        setSaveEnabled(true);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        setIcon(OnBehalfOfTool.OBO_ICON);
        setTitle("Privileged Order Book");

        // Initialize the look of the Order book
        initComponents();
        // Pack and restore the global settings
        if (restored == false)
        {
            pack();
            restoreSettings();
        }
    }

    /**
     * createMenuBar must run before setJMenuBar because it assigns mmBar.
     */
    private void initComponents()
    {
        // Create and populate the Option Menu Bar
        createMenuBar();

        // Add Book Panel
        getContentPane().add(createOrderBookPanel(), BorderLayout.CENTER);

        setJMenuBar(mmBar);
    }

    private JComponent createOrderBookPanel()
    {
        orderBookPanel = new OboOrderBookPanel(this);
        return orderBookPanel;
    }

    private void createMenuBar()
    {
        mmBar = new JMenuBar();

        // Create menus and add them to the menu bar
        createMenus();
    }

    /**
     * Builds the single configuration menu: book-listener checkbox, separator, Save Layout and
     * Remove Layout. Action listeners go through a so their removal is recorded in disposables.
     */
    private void createMenus()
    {
        // Create principal menu
        principalMenu = new JMenu(OnBehalfOfTool.TXT_CONFIGURATION);

        // Save Layout
        mnuConfiguration_SaveLayout = getJMenuItem("Save Layout", OnBehalfOfTool.TXT_SAVE_LAYOUT);
        GuiConstants.setMenuIcon(mnuConfiguration_SaveLayout, (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(), "gif_ICON_SAVE_LAYOUT"));
        SaveLayoutListener dListener = new SaveLayoutListener(this);
        a(mnuConfiguration_SaveLayout, dListener);

        // Remove Layout
        mnuConfiguration_RemoveLayout = getJMenuItem("Remove Layout", OnBehalfOfTool.TXT_REMOVE_LAYOUT);
        GuiConstants.setMenuIcon(mnuConfiguration_RemoveLayout, (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(), "gif_ICON_REMOVE_LAYOUT"));
        a(mnuConfiguration_RemoveLayout, new SubscriptionStatusMonitor(this));

        // Book Listener
        bookListener = new JCheckBoxMenuItem(OnBehalfOfTool.TXT_BOOK_LISTENER);

        // Both listener icons are scaled to 16 by 16 pixels; the off icon shows in the normal and
        // rollover states, the on icon when selected, pressed or rolled over while selected.
        ICON_LISTENER_OFF = new ImageIcon(((ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(), "gif_LISTENER_OFF")).getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));
        ICON_LISTENER_ON = new ImageIcon(((ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(), "gif_LISTENER_ON")).getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));

        bookListener.setIcon(ICON_LISTENER_OFF);
        bookListener.setRolloverIcon(ICON_LISTENER_OFF);
        bookListener.setRolloverSelectedIcon(ICON_LISTENER_ON);
        bookListener.setPressedIcon(ICON_LISTENER_ON);
        bookListener.setSelectedIcon(ICON_LISTENER_ON);

        ToolConstants listener = new ToolConstants(this);
        a(bookListener, listener);

        // The item listener is registered directly rather than through a, so its removal runnable
        // is recorded here with itemRemover.
        ApplyParamsRunnable itemListener = new ApplyParamsRunnable(this);
        bookListener.addItemListener(itemListener);
        disposables.add(ListenerBinding.itemRemover(bookListener, itemListener));

        // Add menu items
        principalMenu.add(bookListener);
        // Add Separator
        principalMenu.addSeparator();
        // Add more...
        principalMenu.add(mnuConfiguration_SaveLayout);
        // Add more...
        principalMenu.add(mnuConfiguration_RemoveLayout);

        // Add principal menu
        mmBar.add(principalMenu);
    }

    /**
     * Removes the shared map, after which restoreSettings returns without changing anything until
     * saveSettings writes it again.
     */
    final void clearSettings()
    {
        SettingsStore.remove(OBOBOOK_GLOBAL_SETTINGS);
    }

    /**
     * Applies the shared map written by saveSettings: book-listener state (also passed to the
     * ToolWindow's setFrozen), table settings rejoined from parts, docking layout, size and
     * compact mode, each only if present. Any exception, such as a value of an unexpected type, is
     * printed and stops the remaining steps, leaving earlier ones applied.
     */
    private void restoreSettings()
    {
        try
        {
            Object value = SettingsStore.get(OBOBOOK_GLOBAL_SETTINGS);
            if (value == null) return;

            Map map = (Map) value;

            // Book Listener
            value = map.get(BOOK_LISTENER);
            if (value != null)
            {
                bookListener.setSelected(((Boolean) value).booleanValue());
                listener.setFrozen(((Boolean) value).booleanValue());
            }

            value = map.get(TABLE_LAYOUT);
            if (value != null)
            {
                List dataList = (List) value;

                if (dataList.isEmpty() == false)
                {
                    value = DockingWindowsUtils.joinSettings(dataList);
                    if (value != null && ((String) value).length() != 0)
                    {
                        orderBookPanel.setGTableSettings((String) value);
                    }
                }
            }
            value = map.get(ROOT_WND);
            if (value != null)
            {
                List dataList = (List) value;

                if (dataList.isEmpty() == false)
                {
                    orderBookPanel.setDockingLayout(dataList);
                }
            }

            // Set size
            value = map.get(SZ);
            // Applied after the layouts, and after the pack done in initFrame, so a stored size
            // replaces the packed one.
            if (value != null) setSize((Dimension) value);
            // Set compact
            value = map.get(COMPACT);
            if (value != null) compact(((Boolean) value).booleanValue());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Writes the same keys restoreSettings reads, with table settings split into parts and the
     * docking layout as a list, under one static key that every frame of this class reads and
     * overwrites.
     */
    final void saveSettings()
    {
        Map map = new HashMap();

        map.put(BOOK_LISTENER, Boolean.valueOf(bookListener.isSelected()));
        map.put(TABLE_LAYOUT, DockingWindowsUtils.splitSettings(orderBookPanel.getGTableSettings()));
        map.put(ROOT_WND, orderBookPanel.getDockingLayout());
        map.put(SZ, getSize());
        map.put(COMPACT, Boolean.valueOf(isCompact()));

        SettingsStore.put(OBOBOOK_GLOBAL_SETTINGS, map);
    }

    /**
     * Disposes the frame, then the panel and the ToolWindow, then runs every recorded removal
     * runnable; each field is nulled after use so a second call skips work already done.
     */
    @Override
    public void dispose()
    {
        super.dispose();

        if (orderBookPanel != null)
        {
            orderBookPanel.dispose();
            orderBookPanel = null;
        }

        if (listener != null)
        {
            listener.dispose();
            listener = null;
        }

        if (disposables != null)
        {
            Iterator iter = disposables.iterator();
            while (iter.hasNext())
            {
                Runnable disposable = (Runnable) iter.next();
                disposable.run();
            }

            disposables.clear();
            disposables = null;
        }
    }

    /**
     * Registers listener on button and records the matching ListenerBinding runnable so dispose
     * can remove it.
     */
    private void a(AbstractButton button, ActionListener listener)
    {
        button.addActionListener(listener);
        disposables.add(ListenerBinding.bind(button, listener));
    }

    /**
     * The context methods from here on forward to the ToolWindow passed to the constructor.
     */
    @Override
    public int getToolID()
    {
        return listener.getToolID();
    }

    @Override
    public String getUserName()
    {
        return listener.getUserName();
    }

    @Override
    public String getDescription()
    {
        return listener.getDescription();
    }

    @Override
    public SessionChannel getOrderSource()
    {
        return listener.getOrderSource();
    }

    @Override
    public void onOrderUpdate(DataComponent dataToSend)
    {
        listener.onOrderUpdate(dataToSend);
    }

    @Override
    public void onOrderAdd(DataComponent dataToSend)
    {
        listener.onOrderAdd(dataToSend);
    }

    @Override
    public void registerOrderController(OrderEntryController controller)
    {
        listener.onOrderAdd(controller);
    }

    @Override
    public void unregisterOrderController(OrderEntryController controller)
    {
        listener.onOrderRemove(controller);
    }

    /**
     * Before forwarding, sets the frame title prefix from the first row's getTitlePrefix(null) and
     * clears the suffix; a null array or a null first row leaves the title unchanged.
     */
    @Override
    public void updateRows(Instrument[] rows, Map subsRequests)
    {
        if (rows != null)
        {
            if (rows[0] != null)
            {
                setTitlePrefix(rows[0].getTitlePrefix(null));
                setTitleSuffix("");
            }
        }

        listener.updateRows(rows, subsRequests);
    }

    @Override
    public void updateRow(Instrument row, Map subsRequests)
    {
        listener.updateRow(row, subsRequests);
    }

    /** Redraws a row (a level) of the book's bid and ask tables. */
    public void updateRow(int row)
    {
        repaintRow(orderBookPanel.bidTable, row);
        repaintRow(orderBookPanel.askTable, row);
    }

    /**
     * Repaints the strip spanning the row's first and last cell rectangles, spacing included; null
     * tables and indexes outside 0 to rowCount-1 are ignored. For a table with 6 columns, row 2
     * repaints the union of cells (2,0) and (2,5), which is the whole row.
     */
    private static void repaintRow(GTable table, int row)
    {
        if (table != null && row >= 0 && row < table.getRowCount())
        {
            table.repaint(table.getCellRect(row, 0, true).union(table.getCellRect(row, table.getColumnCount() - 1, true)));
        }
    }

    @Override
    public boolean isLog(Level level)
    {
        return listener.isLog(level);
    }

    @Override
    public void log(Level level, String message)
    {
        listener.log(level, message);
    }

    @Override
    public Instrument getSelectedRow()
    {
        return listener.getSelectedRow();
    }

    @Override
    public ToolInstance getToolInstance()
    {
        return listener.getToolInstance();
    }

    @Override
    public boolean isAllowed(Market market)
    {
        return listener.isAllowed(market);
    }

    private void applyPanelSetting(final String setting)
    {
        orderBookPanel.hideSidePanel(setting);
    }

    /**
     * This group passes its first flag to the panel unchanged as the bid flag, unlike updateTables
     * and the index methods further down, which turn an ask flag over.
     */
    public void updateBook(boolean isBid, int rowIndex, Map values, boolean added)
    {
        orderBookPanel.addLevel(isBid, (double) rowIndex, values, added);
    }

    public void updateBookState(boolean state, int pos, boolean added)
    {
        orderBookPanel.deleteLevel(state, pos, added);
    }

    public void updateBookRows(boolean isBid, int pos, Map values, boolean added)
    {
        orderBookPanel.updateLevel(isBid, pos, values, added);
    }

    public void setBookData(boolean isBid, List cols, List data, List allowRowRemoval)
    {
        orderBookPanel.refreshTables(isBid, cols, data, allowRowRemoval);
    }

    public void clearBook()
    {
        orderBookPanel.clearBothTables();
    }

    public void refreshBook()
    {
        orderBookPanel.clearTriggerOrders();
    }

    public void appendBookMessage(String message, Color color, int awaitSeconds)
    {
        orderBookPanel.applyMessage(message, color, awaitSeconds);
    }

    public void appendInfo(String message, Color color)
    {
        orderBookPanel.setTriggerTitle(message, color);
    }

    public void appendWarning(String message, Color color)
    {
        orderBookPanel.setBookTitle(message, color);
    }

    /**
     * Posts a NEW_CAREORDER message with Side 0 for buy and 1 for sell; instrument ID, market and
     * sub-market are added only when a row is selected, otherwise the message carries only the
     * side.
     */
    @Override
    protected void newCareOrder(final boolean isBuy)
    {
        BrokerMessage msgToSend = new BrokerMessage("NEW_CAREORDER");

        if (isBuy)
            msgToSend.put("Side", "0");
        else
            msgToSend.put("Side", "1");

        Instrument instr = listener.getSelectedRow();
        if (instr != null)
        {
            msgToSend.put("InstrumentID", instr.getProperty("InstrumentID"));
            msgToSend.put("Market", instr.getProperty("Market"));
            msgToSend.put("SubMarketEx", instr.getProperty("SubMarketEx"));
        }

        EventBus.post(msgToSend);
    }

    /**
     * Posts a CROSS_ORDER message with no fields.
     */
    @Override
    protected void newCrossOrder()
    {
        BrokerMessage msgToSend = new BrokerMessage("CROSS_ORDER");
        EventBus.post(msgToSend);
    }

    /**
     * Posts NEW_PROPOSAL with defaultQty under ActionCommand; a null isBuy leaves Side out, and
     * MouseTrading N is set only together with the selected instrument's fields.
     */
    @Override
    protected void newProposal(final Boolean isBuy, final String defaultQty)
    {
        BrokerMessage msgToSend = new BrokerMessage("NEW_PROPOSAL");

        msgToSend.put("ActionCommand", defaultQty);

        if (isBuy != null)
        {
            if (isBuy.booleanValue())
                msgToSend.put("Side", "0");
            else
                msgToSend.put("Side", "1");
        }

        Instrument instr = listener.getSelectedRow();
        if (instr != null)
        {
            msgToSend.put("InstrumentID", instr.getProperty("InstrumentID"));
            msgToSend.put("Market", instr.getProperty("Market"));
            msgToSend.put("SubMarketEx", instr.getProperty("SubMarketEx"));
            msgToSend.put("MouseTrading", "N");
        }

        EventBus.post(msgToSend);
    }

    /**
     * These entry points hand a value straight to the matching panel method; several share a
     * target with the update methods below, for example applyLayoutSettings and updateStatus both
     * call applyControlPrice.
     */
    public void setInstrument(final Instrument instrument)
    {
        orderBookPanel.populateInstrument(instrument);
    }

    public void applyOrderSettings(final Properties orderSettings)
    {
        orderBookPanel.applyStatus(orderSettings);
    }

    public void applyBookSettings(final Properties bookSettings)
    {
        orderBookPanel.applyOpeningData(bookSettings);
    }

    public void applyTradeSettings(final Properties tradeSettings)
    {
        orderBookPanel.applyLastTrade(tradeSettings);
    }

    public void setMaxRows(final int maxRows)
    {
        orderBookPanel.resetSummaryFields(maxRows);
    }

    public void applyOrderEntrySettings(final Properties orderEntrySettings)
    {
        orderBookPanel.updateTriggerOrders(orderEntrySettings);
    }

    public void applyLayoutSettings(final Properties layoutSettings)
    {
        orderBookPanel.applyControlPrice(layoutSettings);
    }

    /* What the book's controller hands on (on the event thread): its ask flag is the panel's bid
     * flag turned over. */

    public void setViewVisible(boolean visible)
    {
        // The first call on a frame without a panel builds it through initFrame(false), which also
        // loads the shared settings, before showing or hiding it.
        if (orderBookPanel == null) initFrame(false);
        setVisible(visible);
    }

    /**
     * Takes a color as well as the title but sets only the panel's book title, as appendWarning
     * does; the frame title is untouched.
     */
    public void setTitle(String title, Color color)
    {
        orderBookPanel.setBookTitle(title, color);
    }

    public void clearBothTables()
    {
        orderBookPanel.clearBothTables();
    }

    public void clearViews()
    {
        orderBookPanel.clearTriggerOrders();
    }

    public void updateTables(boolean ask, List removedLevels, List updatedLevels, List addedLevels)
    {
        // With ask true the panel receives false, so the three lists go to the ask side.
        orderBookPanel.refreshTables(!ask, removedLevels, updatedLevels, addedLevels);
    }

    /**
     * putIndexUpdate updates a level, putIndexRefresh adds one and refreshIndex deletes one, each
     * with the same ask-to-bid flip.
     */
    public void putIndexUpdate(boolean ask, int level, Map values, boolean refresh)
    {
        orderBookPanel.updateLevel(!ask, level, values, refresh);
    }

    public void putIndexRefresh(boolean ask, int level, Map values, boolean refresh)
    {
        orderBookPanel.addLevel(!ask, level, values, refresh);
    }

    public void refreshIndex(boolean ask, int level, boolean refresh)
    {
        orderBookPanel.deleteLevel(!ask, level, refresh);
    }

    /**
     * The remaining methods forward one instrument or property set unchanged; updateStatus feeds
     * control prices and updateOrder feeds status.
     */
    public void updateInstrument(Instrument instrument)
    {
        orderBookPanel.populateInstrument(instrument);
    }

    public void updateStatus(Properties controlPrices)
    {
        orderBookPanel.applyControlPrice(controlPrices);
    }

    public void updateOrder(Properties status)
    {
        orderBookPanel.applyStatus(status);
    }

    public void updateProperties(Properties openingData)
    {
        orderBookPanel.applyOpeningData(openingData);
    }

    public void updateLastTrade(Properties lastTrade)
    {
        orderBookPanel.applyLastTrade(lastTrade);
    }

    public void updateTriggerOrders(Properties triggerOrder)
    {
        orderBookPanel.updateTriggerOrders(triggerOrder);
    }
}

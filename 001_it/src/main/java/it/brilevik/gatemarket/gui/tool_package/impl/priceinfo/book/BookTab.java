/*
 * Holds one market book's levels and metadata for a tab. Level data arrives through addLevelData
 * and is kept in a map keyed by signed level. For aggregated books, the same data is mirrored into
 * a SizeBarModel that drives a size bar drawn above the table. The constructor wires that bar to
 * the table's colour, format, font and settings property events, which propertyChange and
 * applyComponentSettings turn into bar updates. Most other members store request, view and
 * settings identifiers for the surrounding window; after release the tab reports inactive and its
 * levels are gone.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.PriceInfoTool;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.util.TableFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;

import unnamed.LevelBookTable;
import unnamed.NumberParser;
import unnamed.SizeBarComponent;
import unnamed.SizeBarModel;
import unnamed.SizeBarRenderer;
import unnamed.SizeLevel;
import unnamed.UnitDelivery2;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

public class BookTab extends BookPanel
    implements PropertyChangeListener {

    /**
     * Values of guiInterationType: ONE_ROW makes isTopLevelOnly true, and 2, the value of ALL_ROW,
     * is what BookTableInputListener checks to sum sizes across levels.
     */
    public static final int ONE_ROW = 1;
    public static final int ALL_ROW = 2;
    private String bookClass;
    /** Descrizione libro */
    private String bookDescription;
    private UnitDelivery2 messageInfo;
    private String classData;
    private String disseminator;
    private String subMarket;
    private String serviceID;
    private int guiInterationType;
    private String statusBarId;
    private String instrumentID;
    private boolean aggregated;
    private String id;
    /**
     * Filled by addLevelData, where a repeat of the same side and level replaces the earlier
     * entry; emptied by release.
     */
    private Map mapOfRepositoryData; // livello (negativo per i bid) -> BookLevel
    private int type;
    /**
     * Created for every aggregated tab even when the bar is disabled, so addLevelData can always
     * write to it; slot 2*(level-1) holds the bid and the next slot the ask.
     */
    public SizeBarModel componentModel;
    /**
     * Null unless the tab is aggregated and BookTableFormatter.sizeBarEnabled is set.
     */
    public SizeBarComponent comp;
    /**
     * Starts true, so a newly built bar is shown; changed only through the
     * graphicEnhancementVisible property event.
     */
    private boolean graphicEnhancementVisible = true;
    /** The book's name (Order Depth, Price Depth, a book class's description) and its class number. */
    private String toolId;
    private int entryCount;
    private String viewId;
    private String settingsKey;
    private String settings;
    /**
     * Set by release and never cleared here; isActive reports its negation.
     */
    private boolean released;

    /**
     * Drops references and passes the level map to BookTableFormatter.disposeMap before nulling
     * it; the finally block runs the superclass finalizer even if disposal throws.
     */
    @Override
    protected void finalize()
        throws Throwable {
        try {
            bookClass = null;
            bookDescription = null;
            messageInfo = null;
            classData = null;
            disseminator = null;
            subMarket = null;
            serviceID = null;
            statusBarId = null;
            instrumentID = null;
            id = null;
            BookTableFormatter.disposeMap(mapOfRepositoryData);
            mapOfRepositoryData = null;
        }
        finally {
            super.finalize();
        }
    }

    /**
     * After the superclass clearing, the current book table is also detached through
     * removeBookTable.
     */
    protected void clearBookTable() {
        super.clearBookTable();
        removeBookTable(getBookTable());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The cast requires bookTable to be a LevelBookTable, the type createBookTable returns.
     * Aggregated tabs always get a size model and a BookCellRenderer on both size columns; the bar
     * component and its listeners are added only when BookTableFormatter.sizeBarEnabled is set.
     */
    public BookTab(boolean aggregated, final byte bookOrder,
                   final boolean isExpiryDatePresent) {
        super(isExpiryDatePresent);
        this.aggregated = aggregated;
        ((LevelBookTable) bookTable).setOrder(bookOrder);
        mapOfRepositoryData = new HashMap();
        if (aggregated) {
            // Aggiungo il componente per la visualizzazione dell'osi
            componentModel = new SizeBarModel();
            if (BookTableFormatter.sizeBarEnabled) {
                SizeBarRenderer compRenderer = new SizeBarRenderer();
                comp = new SizeBarComponent(componentModel);
                // Initial colours, formats and font come from the table's current view settings;
                // later changes arrive as property events.
                applyComponentSettings(comp);
                comp.setPreferredSize(new Dimension(100, 20));
                comp.setRenderer(compRenderer);
                // Aggiungo i valori di default e ascolto i
                // cambiamenti di colore di OSI
                bookTable.addPropertyChangeListener("color.Table.BidSizeBackground",
                                                    this);
                bookTable.addPropertyChangeListener("color.Table.AskSizeBackground",
                                                    this);
                bookTable.addPropertyChangeListener("color.Table.BidSizeForeground",
                                                    this);
                bookTable.addPropertyChangeListener("color.Table.AskSizeForeground",
                                                    this);
                // Ascolto il cambiamento di formato
                bookTable.addPropertyChangeListener("format.BidSize",
                                                    this);
                bookTable.addPropertyChangeListener("format.AskSize",
                                                    this);
                bookTable.addPropertyChangeListener("font",
                                                    this);
                bookTable.addPropertyChangeListener("settings",
                                                    this);
                centerPanel.add(comp, BorderLayout.NORTH);
                comp.setVisible(graphicEnhancementVisible);
            }
            // The renderer is given this tab and covers the size columns whether or not the bar
            // itself is enabled.
            BookCellRenderer shbCellRenderer = new BookCellRenderer(this);
            bookTable.setColumnCellRenderer("BidSize",
                                            shbCellRenderer);
            bookTable.setColumnCellRenderer("AskSize",
                                            shbCellRenderer);
        }

    }

    /**
     * Copies the bid and ask background and foreground colours, the BidSize and AskSize column
     * formats and the table font onto the bar. It runs at construction and again on a settings
     * event, so a full settings change refreshes everything at once.
     */
    private void applyComponentSettings(SizeBarComponent sizeComp) {
        sizeComp.setBidBackground( (java.awt.Color)
                                     bookTable.getViewSettings().getColorProperties().get(
            "Table.BidSizeBackground"));

        sizeComp.setAskBackground( (java.awt.Color)
                                     bookTable.getViewSettings().getColorProperties().get(
            "Table.AskSizeBackground"));

        sizeComp.setBidForeground( (java.awt.Color)
                                             bookTable.getViewSettings().getColorProperties().get(
            "Table.BidSizeForeground"));

        sizeComp.setAskForeground( (java.awt.Color)
                                             bookTable.getViewSettings().getColorProperties().get(
            "Table.AskSizeForeground"));
        sizeComp.setBidFormat(
             (java.text.Format) bookTable.getViewSettings().getColumnFormatters().
            get("BidSize"));
        sizeComp.setAskFormat(
             (java.text.Format) bookTable.getViewSettings().getColumnFormatters().
            get("AskSize"));
        sizeComp.setFont(bookTable.getFont());
    }

    /**
     * Routes each property event to the matching bar setter by name; names not listed are ignored.
     */
    public void propertyChange(PropertyChangeEvent pce) {
        String propName = pce.getPropertyName();
        if (propName.equals("color.Table.BidSizeBackground")) {
            comp.setBidBackground( (java.awt.Color) pce.getNewValue());
        }
        else if (propName.equals("color.Table.AskSizeBackground")) {
            comp.setAskBackground( (java.awt.Color) pce.getNewValue());
        }
        else if (propName.equals("color.Table.BidSizeForeground")) {
            comp.setBidForeground( (java.awt.Color) pce.getNewValue());
        }
        else if (propName.equals("color.Table.AskSizeForeground")) {
            comp.setAskForeground( (java.awt.Color) pce.getNewValue());
        }
        else if (propName.equals("format.BidSize")) {
            comp.setBidFormat(
                 (java.text.Format) pce.getNewValue());
        }
        else if (propName.equals("format.AskSize")) {
            comp.setAskFormat(
                 (java.text.Format) pce.getNewValue());
        }
        else if (propName.equals("font")) {
            comp.setFont( (java.awt.Font) pce.getNewValue());
        }
        else if (propName.equals("settings")) {
            applyComponentSettings(comp);
        }
        else if (propName.equals("graphicEnhancementVisible")) {
            // With no bar, because the tab is not aggregated or the size bar is disabled, the
            // visibility flag is left unchanged.
            if (comp == null) {
                return;
            }
            boolean oldBoolean = graphicEnhancementVisible;
            // The new value must be a Boolean.
            graphicEnhancementVisible = ( (Boolean) pce.getNewValue()).booleanValue();
            // Relayout and repaint happen only when the value actually flips, so sending the same
            // value again does nothing.
            if (graphicEnhancementVisible != oldBoolean) {
                comp.setVisible(graphicEnhancementVisible);
                comp.validate();
                comp.repaint();
            }
        }
    }

    public boolean isAggregated() {
        return aggregated;
    }

    /**
     * Builds the level table from the shared PriceInfoTool.bookTableDescriptor, so every tab
     * starts with the same columns and the same container and text settings.
     */
    protected GTable createBookTable(KeyedTableModel bookTableModel) {
        final LevelBookTable levelBookTable = new LevelBookTable(bookTableModel,
                                                           PriceInfoTool.bookTableDescriptor.
                                                           getContainerSettings(), PriceInfoTool.bookTableDescriptor.
                getTextSettings());
        levelBookTable.addColumns(PriceInfoTool.bookTableDescriptor.getColumns());

        // Ctrl+C / Ctrl+V
        InputMap inputMap = levelBookTable.getInputMap();
        // Binds Ctrl+C and Ctrl+V to the standard TransferHandler copy and paste actions. Both
        // maps are keyed by the action's Name value so the input map and the action map line up,
        // and the transfer itself goes through the table's transfer handler.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK), TransferHandler.getCopyAction().getValue("Name"));
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK), TransferHandler.getPasteAction().getValue("Name"));
        ActionMap actionMap = levelBookTable.getActionMap();
        actionMap.put(TransferHandler.getCopyAction().getValue("Name"), TransferHandler.getCopyAction());
        actionMap.put(TransferHandler.getPasteAction().getValue("Name"), TransferHandler.getPasteAction());
        TableFactory.configureTable(levelBookTable, true, false, false,
                              true, true);
        setupBookTable(levelBookTable);
        return levelBookTable;
    }

    public String getBookClass() {
        return bookClass;
    }

    public void setBookClass(String bookClass) {
        this.bookClass = bookClass;
    }

    public String getBookDescription() {
        return bookDescription;
    }

    public void setBookDescription(String bookDescription) {
        this.bookDescription = bookDescription;
    }

    public UnitDelivery2 getMessageInfo() {
        return messageInfo;
    }

    public void setMessageInfo(UnitDelivery2 messageInfo) {
        this.messageInfo = messageInfo;
    }

    public void setStatusBarId(String statusBarId) {
        this.statusBarId = statusBarId;
    }

    public String getStatusBarId() {
        return statusBarId;
    }

    public void setClassData(String classData) {
        this.classData = classData;
    }

    public String getClassData() {
        return classData;
    }

    public void setDisseminator(String disseminator) {
        this.disseminator = disseminator;
    }

    public String getDisseminator() {
        return disseminator;
    }

    public String getSubMarket() {
        return subMarket;
    }

    public void setSubMarket(String subMarket) {
        this.subMarket = subMarket;
    }

    public void setServiceId(String id) {
        serviceID = id;
    }

    public String getServiceId() {
        return serviceID;
    }

    public void setGuiInterationType(int i) {
        guiInterationType = i;
    }

    public int getGuiInterationType() {
        return guiInterationType;
    }

    public void setInstrumentId(String id) {
        this.instrumentID = id;
    }

    public String getInstrumentId() {
        return instrumentID;
    }

    /*
     * Utilizzo i valori negativi per i livelli bid
     */
    public void addLevelData(final BookLevel levelInfo) {
        // Stores the level under its signed key. For aggregated tabs that have a size on that
        // side, it also writes the parsed size into the bar model.
        boolean isBid = levelInfo.isBidSide();
        int level = levelInfo.getLevel();
        // Example: bid level 2 is keyed -2 and ask level 2 is keyed 2, so both sides share one map
        // without clashing.
        Integer levelNumber = isBid ? Integer.valueOf( -level) : Integer.valueOf(level);
        mapOfRepositoryData.put(levelNumber, levelInfo);
        if (aggregated) {
            String value = (String) levelInfo.getData().get(isBid ?
                "BidSize" : "AskSize");
            // A level with no size on its own side leaves the bar untouched.
            if (value != null) {
                // Bid and ask slots interleave: bid level L goes to slot 2*(L-1) and ask level L
                // to the slot after it. Example: ask level 3 gives 2*2+1 = 5.
                int pos = 2 * (level - 1) + (isBid ? 0 : 1);
                int count = componentModel.getSize();
                // Missing slots up to pos are padded with zero sizes, bid on even slots and ask on
                // odd ones, so set has a slot to write. Example: with 2 entries and pos 5, slots 2
                // to 5 are added and then slot 5 is overwritten.
                if (count <= pos) {
                    for (int i = count; i <= pos; i++) {
                        boolean aIsBid = i % 2 == 0 ? true : false;
                        SizeLevel osiData = new SizeLevel(aIsBid, 0);
                        componentModel.add(osiData);
                    }
                }
                SizeLevel osiData = new SizeLevel(isBid, NumberParser.parse(value));
                componentModel.set(osiData, pos);
            }
        }
    }

    /**
     * Returns a new list in the HashMap's unspecified order; getBookValues gives level order.
     */
    public List getLevels() {
        return new ArrayList(mapOfRepositoryData.values());
    }

    /**
     * 5 is also the type value BookTableInputListener checks to open blank orders and to restrict
     * orders to buy or sell.
     */
    public boolean isSpecialType() {
        return type == 5;
    }

    public int getType() {
        return type;
    }

    public void setType(int i) {
        type = i;
    }

    public void setToolId(String toolId) {
        this.toolId = toolId;
    }

    public void setEntryCount(int entryCount) {
        this.entryCount = entryCount;
    }

    /** The book class number, which keys the book's column settings with its market. */
    public int getGroupNumber() {
        // Returns the value stored by setEntryCount.
        return entryCount;
    }

    /** Saved settings of the book are named by its name and sub-market. */
    public String getPrefix() {
        // Same value as getBaseKey; getSuffix supplies the sub-market.
        return toolId;
    }

    public String getSuffix() {
        return subMarket;
    }

    public String getBaseKey() {
        return toolId;
    }

    public void setSettingsKey(String settingsKey) {
        this.settingsKey = settingsKey;
    }

    /** The id of the docking view that shows the book. */
    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public String getViewName() {
        return viewId;
    }

    /** The parameters of the book's request (a cross market book's disseminator and market). */
    public void setSettings(String settings) {
        // classData is overwritten too, so getClassData afterwards returns this same string.
        this.settings = settings;
        this.classData = settings;
    }

    /** Only the best level of each side is shown. */
    public boolean isTopLevelOnly() {
        // Any value other than ONE_ROW (1), including the default 0, gives false.
        return guiInterationType == ONE_ROW;
    }

    /** The book's levels, bid levels (the deepest first) before the ask ones. */
    public List getBookValues() {
        // The TreeMap sorts the signed keys ascending. Example: bid levels 1 to 3 and ask levels 1
        // to 2 come out as keys -3, -2, -1, 1, 2.
        return new ArrayList(new java.util.TreeMap(mapOfRepositoryData).values());
    }

    /** A tab is active until the window releases it. */
    public boolean isActive() {
        return !released;
    }

    public void release() {
        // After release, isActive is false and getLevels and getBookValues return empty lists.
        released = true;
        mapOfRepositoryData.clear();
    }

    /** The prices' format of the tab; none of its own, so its columns keep the descriptor's. */
    public java.text.Format getDecimalFormat() {
        return null;
    }
}

/*
 * Holds the state of one watcher table: its split table and docking view, the book, trades,
 * orders, summary and quote sub-tables, the title, timeout and flags. A row cache is kept per
 * table model in a static map, so containers that show the same model share one cache. The cache
 * is looked up again when the scrollable table fires a "model" property change. setSplitTable must
 * run before the cache, selection and destroy methods are used. destroy tears down the sub-tables,
 * the models and the shared cache entry.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.PriceInfoTool;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util.PriceStructure;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util.SelectionSupport;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util.SearchTokenMatcher;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util.WatcherTableModel;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingUtils;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.SubTable;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.util.TableFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.infonode.docking.View;

class SplitTableContainer implements PropertyChangeListener {
    private SplitTable splitTable;
    private View view;

    /**
     * Shared by all containers and incremented under counterLock, so each container gets a
     * distinct id in creation order.
     */
    private static int counter = 0;
    private static Object counterLock = new Object(); // richiede lock per incrementare counter
    private int id;
    private String title;
    private boolean oneClickOrder;
    private ColumnGroup callback;
    private SubTable bookTable;
    private SubTable tradesTable;
    private SubTable orderTable;
    private SubTable summaryTable;
    private SubTable quoteTable;
    private PriceStructure structure;
    private int timeout;
    private int displayRows;
    /**
     * Row cache for the current model, obtained from cacheByModel. RowHeightRenderer and
     * SelectionHandler look rows up in it by row key.
     */
    private Map modelCache;
    protected int modelHash;

    /**
     * A plain static HashMap from table model to a synchronized row cache. Entries are removed
     * only by destroy.
     */
    private static Map cacheByModel = new HashMap();
    private PriceInfoWatcher watcher;
    private KeyedTableModel infoTable;
    private SearchTokenMatcher extension;
    private SelectionKeyMouseListener[] cleanupTasks;
    private boolean firstIsSelectable;
    private boolean secondIsSelectable;
    private boolean selectionOn;

    private boolean saved = false;
    /**
     * Starts at -1 and changes only through setPendingIndex.
     */
    private int pendingIndex = -1;

    public boolean isSaved() { return saved; }
    public int getPendingIndex() { return pendingIndex; }

    public SplitTableContainer(PriceInfoWatcher watcher) {
        this.watcher = watcher;
        synchronized(counterLock) {
            this.id = counter++;
        }
    }

    public void setSplitTable(SplitTable splitTable) {
        // Detaches from the previous table first, so its "model" events no longer reach this
        // container.
        if (this.splitTable != null) {
            this.splitTable.getScrollableTable().removePropertyChangeListener(this);
        }

        this.splitTable = splitTable;
        this.splitTable.getScrollableTable().addPropertyChangeListener(this);
        KeyedTableModel model = this.splitTable.getModel();
        this.modelHash = model.hashCode();
        // Two containers on the same model get the same map, so filling it through one is visible
        // to the other.
        this.modelCache = cacheFor(model);
        this.infoTable = TableFactory.createKeyValueModel();
        // The summary model starts with "0" for Volume, Countervalue and NumTrades, filled
        // according to the price-info resume descriptor.
        HashMap defaults = new HashMap();
        defaults.put("Volume", "0");
        defaults.put("Countervalue", "0");
        defaults.put("NumTrades", "0");
        TableFactory.fillModel(this.infoTable, PriceInfoTool.priceInfoResumeTableDescriptor, defaults);
        // Whether each half of the split table supports selection display is computed once here.
        // setSelectionVisible relies on these flags.
        this.firstIsSelectable = splitTable.getLockedTable() instanceof SelectionSupport;
        this.secondIsSelectable = splitTable.getScrollableTable() instanceof SelectionSupport;
    }

    /**
     * The flag is always stored, but only the tables that implement SelectionSupport are told
     * about it.
     */
    public void setSelectionVisible(boolean selectionOn) {
        this.selectionOn = selectionOn;
        if (this.firstIsSelectable) {
            ((SelectionSupport)this.splitTable.getLockedTable()).setSelectionVisible(selectionOn);
        }

        if (this.secondIsSelectable) {
            ((SelectionSupport)this.splitTable.getScrollableTable()).setSelectionVisible(selectionOn);
        }

    }

    public boolean isSelectionOn() {
        return this.selectionOn;
    }

    public KeyedTableModel getInfoTable() {
        return this.infoTable;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Only "model" changes matter here: the hash is recorded again and the cache is swapped
        // for the new model's shared map.
        if (event.getPropertyName().equals("model")) {
            KeyedTableModel model = this.splitTable.getModel();
            this.modelHash = model.hashCode();
            this.modelCache = cacheFor(model);
        }

    }

    /**
     * Returns the model's existing cache, or creates and registers an empty synchronized map on
     * first use.
     */
    private static Map cacheFor(KeyedTableModel model) {
        Map cache = (Map)cacheByModel.get(model);
        if (cache == null) {
            cache = Collections.synchronizedMap(new HashMap());
            cacheByModel.put(model, cache);
        }

        return cache;
    }

    public int getModelHash() {
        return this.modelHash;
    }

    public Map getModelCache() {
        return this.modelCache;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setDisplayRows(int displayRows) {
        this.displayRows = displayRows;
    }

    public View getView() {
        return this.view;
    }

    public int getDisplayRows() {
        return this.displayRows;
    }

    public int getId() {
        return this.id;
    }

    public boolean isOneClickOrder() {
        return this.oneClickOrder;
    }

    public void setOneClickOrder(boolean oneClickOrder) {
        boolean wasOneClickOrder = this.isOneClickOrder();
        this.oneClickOrder = oneClickOrder;
        // The watcher's order panel is updated on every call, even when the value has not changed.
        this.watcher.updateOrderPanelVisibility(this.oneClickOrder);
    }

    public SplitTable getSplitTable() {
        return this.splitTable;
    }

    public void setTitle(String title) {
        this.title = title;
        // The title is also written into the model, which is cast to WatcherTableModel, and into
        // the docking view.
        if (this.splitTable != null && this.splitTable.getModel() != null) {
            ((WatcherTableModel)this.splitTable.getModel()).setName(title);
        }

        DockingUtils.setTitle(this.view, title);
    }

    public String getTitle() {
        return this.title;
    }

    public void setCallback(ColumnGroup callback) {
        this.callback = callback;
    }

    public ColumnGroup getCallback() {
        return this.callback;
    }

    public SubTable getBookTable() {
        return this.bookTable;
    }

    public void setBookTable(SubTable bookTable) {
        this.bookTable = bookTable;
    }

    public SubTable getOrderTable() {
        return this.orderTable;
    }

    public void setOrderTable(SubTable orderTable) {
        this.orderTable = orderTable;
    }

    public SubTable getTradesTable() {
        return this.tradesTable;
    }

    public void setTradesTable(SubTable tradesTable) {
        this.tradesTable = tradesTable;
    }

    public SubTable getSummaryTable() {
        return this.summaryTable;
    }

    public void setSummaryTable(SubTable summaryTable) {
        this.summaryTable = summaryTable;
    }

    public SubTable getQuoteTable() {
        return this.quoteTable;
    }

    public void setQuoteTable(SubTable quoteTable) {
        this.quoteTable = quoteTable;
    }

    public PriceStructure getStructure() {
        return this.structure;
    }

    public void setStructure(PriceStructure structure) {
        this.structure = structure;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return this.timeout;
    }

    /**
     * All five sub-tables, the split table and the info table must be set, or destroy throws
     * NullPointerException. Clearing the shared cache also empties it for any other container that
     * uses the same model.
     */
    public void destroy() {
        this.orderTable.destroy();
        this.bookTable.destroy();
        this.tradesTable.destroy();
        this.summaryTable.destroy();
        this.quoteTable.destroy();
        this.splitTable.getScrollableTable().removePropertyChangeListener(this);
        KeyedTableModel model = this.splitTable.getModel();
        model.removeInternalStruct();
        this.modelCache.clear();
        cacheByModel.remove(model);
        this.splitTable.destroy();
        this.callback = null;
        this.structure = null;
        this.splitTable = null;
        this.view = null;
        this.infoTable.removeInternalStruct();
        this.infoTable = null;
        // extension is optional and is destroyed only when present.
        if (this.extension != null) {
            this.extension.destroy();
        }

        this.extension = null;
    }

    public void setExtension(SearchTokenMatcher extension) {
        this.extension = extension;
    }

    public SearchTokenMatcher getExtension() {
        return this.extension;
    }

    public boolean hasExtension() {
        return this.extension != null;
    }

    public void setPendingIndex(int pendingIndex) {
        this.pendingIndex = pendingIndex;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public void setCleanupTasks(SelectionKeyMouseListener... cleanupTasks) {
        this.cleanupTasks = cleanupTasks;
    }

    /**
     * Does nothing until setCleanupTasks has run. Otherwise it calls sendOrderData on each
     * listener in array order.
     */
    public void runCleanup() {
        if (this.cleanupTasks == null) {
            return;
        }
        SelectionKeyMouseListener[] tasks = this.cleanupTasks;
        int count = tasks.length;
        
        for(int index = 0; index < count; ++index) {
            SelectionKeyMouseListener cleanup = tasks[index];
            cleanup.sendOrderData();
        }
    }
}

/*
 * Base for a dated tool panel whose rows sit in a TableContext table. Order matters: the field
 * initializer builds the table from createTableModel once the DatedToolPanel constructor returns.
 * The constructor body then runs initTableSettings, initFilterTable and initDataComponent to
 * configure colours, the cell flash manager and the FilterManager, and creates the TablePanel
 * last; createTable and createTableContainer must not return null. Filters from the FilterManager
 * reach the table through updateRows, which also switches the container's filter indicator. Panels
 * with static or reloadable data subscribe to three EventBus topics, and brokerMessage uses them
 * to switch cell flashing off and on.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;
import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.ComponentTableModel;
import it.brilevik.gatemarket.gui.ui.table.CellFlashManager;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.gui.ui.table.FilterController;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.optiondialog.ColorSettingsItem;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

public abstract class GTableToolPanel<T extends TableContext> 
    extends DatedToolPanel 
    implements FilterStateListener, BrokerListener, TablePanelListener 
{

    /**
     * Assigned only after the DatedToolPanel constructor returns, so createFilterPanel, which runs
     * inside it, still sees null here; createTableModel and createTable also run before any field
     * initializer of a subclass.
     */
    public T myGTable = createTable(createTableModel());

    private TablePanel tableContainer;
    
    private FilterManager dataComponent;
    
    /**
     * Created only when isStaticData or isReloadable is true and null otherwise, which is why
     * setFilterTableEnabled checks it before use.
     */
    private CellFlashManager tableFilter;

    public GTableToolPanel(ToolHost f, Date d) {
        super(f, d);
        if (myGTable == null) {
            throw new RuntimeException("initTable cannot return a null value");
        }
        initTableSettings();
        initFilterTable();
        initDataComponent();
        // Built after the data component so the container wraps the fully configured table; it
        // registers this panel as its listener.
        this.tableContainer = createTableContainer();
        if (tableContainer == null) {
            throw new RuntimeException("initTableContainer cannot return a null value");
        }
        
        ((Component) this.myGTable).setName(getComponentName());
   
        // Same condition as initFilterTable, so events from these subscriptions reach only panels
        // that have a flash manager.
        if (isStaticData() || isReloadable()){
            EventBus.subscribe("OnBehalfOf_Static_data_Request", this);
            EventBus.subscribe("DATA_COMPONENT_RELOAD", this);
            EventBus.subscribe("DATA_COMPONENT_LOADED", this);
        }
    }

    /**
	 * to display the data of the tool panel
	 * 
	 */
    @Override
    public abstract void loadData(Map data, int id);

    /**
     * Called from the field initializer with the model from createTableModel; a null result makes
     * the constructor throw.
     */
    protected abstract T createTable(KeyedTableModel model);

    /**
     * returns the name of the data component to filter the table
     * 
     */
    protected abstract String getSubscribeName();

    public void setFilterTableEnabled(boolean enabled) {
        if (this.tableFilter != null) {
            this.tableFilter.setEnabled(enabled);
        }
    }
    
    /**
     * The id is ignored; every call returns the single FilterManager created in initDataComponent.
     */
    @Override
    public final FilterManager getDataComponent(int id) {
        return this.dataComponent;
    }

    @Override
    public final List getRows() {
        // A fresh list on each call, filled by ColumnRegistry from this panel's FilterManager.
        List filters = new ArrayList();
        ColumnRegistry.setFilterList(this.dataComponent, filters);
        return filters;
    }

    @Override
    public final void filterRows(String id) {
        ColumnRegistry.setFilterFlag(dataComponent, id, true);
    }

    /**
     * @return the id used to look up the data component
     */
    public int getID() {
        // Passed by setFilterValue to getDataComponent, which ignores it.
        return 0;
    }

    /**
     * sets the value of the filter for the column if the column is known
     */
    protected void setFilterValue(String columnName, String lineValue) {
        FilterManager dlgData = getDataComponent(getID());
        // Only columns already present in the FilterManager's object map get a value; for any
        // other column the call does nothing. The value goes in as a one-element array.
        if (dlgData.getAllObjects().get(columnName) != null) {
            Object[] arr = { lineValue };
            dlgData.setPanelObjects(columnName, arr);
        }
    }

    /**
     * enables or disables the highlighter of the table depending on the data component events
     */
    @Override
    public void brokerMessage(BrokerMessage eventName) {
        // A static data request disables flashing on every subscribed panel, whatever its name.
        // Loaded and reload events affect only the panel whose getSubscribeName equals the event's
        // SUBSCRIBE_NAME: loaded turns flashing on, reload turns it off.
        if(eventName.getType().equals("OnBehalfOf_Static_data_Request")){
            tableFilter.setEnabled(false);
        } else if(eventName.getType().equals("DATA_COMPONENT_LOADED")){
            if(eventName.get("SUBSCRIBE_NAME").equals(getSubscribeName())) {
                tableFilter.setEnabled(true);   
            }
        } else if(eventName.getType().equals("DATA_COMPONENT_RELOAD")) {
            if(eventName.get("SUBSCRIBE_NAME").equals(getSubscribeName())){
                tableFilter.setEnabled(false);
            }
        }
    }

    /**
     * creates the cell highlighter for static or reloadable data and adds it to every column
     */
    private void initFilterTable() {
        if(isStaticData() || isReloadable()) {
            TableRenderContext model = this.myGTable.getViewSettings();
            this.tableFilter = new CellFlashManager(model);
            // One step over 1000, and all four start and end settings take the same
            // REAL_TIME_NOTIFICATION_TITLE value, so increases and decreases look alike.
            this.tableFilter.setDuration(1000);
            this.tableFilter.setSteps(1);
            this.tableFilter.setIncreaseStart(ClearingConstants.REAL_TIME_NOTIFICATION_TITLE);
            this.tableFilter.setIncreaseEnd(ClearingConstants.REAL_TIME_NOTIFICATION_TITLE);
            this.tableFilter.setDecreaseStart(ClearingConstants.REAL_TIME_NOTIFICATION_TITLE);
            this.tableFilter.setDecreaseEnd(ClearingConstants.REAL_TIME_NOTIFICATION_TITLE);
            // Installed on each column that getColumns returns at this point.
            for (Object columnKey : this.myGTable.getColumns()) {
                this.myGTable.setDrawingAlghoritm(this.tableFilter, (String) columnKey);
            }
        }
    }
    
    /**
     * Called from the field initializer, so an override runs before any subclass field is
     * initialized.
     */
    protected KeyedTableModel createTableModel() {
        return new KeyedTableModel(null);
    }

    /**
     * True only when a filter panel exists and its market id differs from the data's MarketId. For
     * example, "A" against "B" is true, null against null is false, and a panel without a filter
     * panel always gets false.
     */
    protected boolean isMarketChanged(Map data) {
        FilterPanel filter = getFilterPanel();
        // A null market id on the filter panel (NoFilterPanel) matches only data without a market id.
        if ((filter != null) && !(filter.getMarketId() == null ? data.get("MarketId") == null
                : filter.getMarketId().equals(data.get("MarketId")))) {
            return true;
        }
        return false;
    }
    public void selectAll() {
        // For 5 rows the interval is 0 to 4; with no rows nothing is selected, but focus is still
        // requested.
        int rowCount = this.myGTable.getRowController().getRowCount();
        if ((rowCount > 0) && (rowCount - 1 >= 0)) {
            this.myGTable.setRowSelectionInterval(0, rowCount - 1);
        }
        this.myGTable.requestFocus();
    }    

    @Override
    public void dispose() {
        // super.dispose runs first, releasing the tool frame and filter panel and calling destroy.
        // Only then are the rows cleared and the table and container destroyed and nulled, so
        // later calls that use them find null.
        super.dispose();
        if(myGTable != null){
            ((KeyedTableModel)this.myGTable.getModel()).clearRows();                
            this.myGTable.destroy();
            this.myGTable = null;
        }
        if(tableContainer != null){
            this.tableContainer.destroy();
            this.tableContainer = null;
        }
    }

    /**
     * clears the table content to stay synchronized
     */
    @Override
    public void refreshTable() {
        // Reached from setActive and from the NoFilterPanel refresh listener; it needs the table
        // and container, so it cannot run after dispose.
        KeyedTableModel model = ((KeyedTableModel) this.myGTable.getModel());
        // A ComponentTableModel keeps its rows; other models are emptied, then both scroll bars
        // return to the top.
        if(!(model instanceof ComponentTableModel)){
            model.clearRows();
        }
        tableContainer.getVerticalScrollBar().setValue(0);
        tableContainer.getHorizontalScrollBar().setValue(0);
    }
    
    /**
     * 
     * @return the view part of this tool panel
     */
    @Override
    protected TablePanel getTablePanel() {
        return this.tableContainer;
    }
    
    @Override
    public Map getTableState() {
        // One entry, keyed by getComponentName, holding the table's settings string.
        // restoreTableState reads the same key, and DatedToolContainer uses the pair to copy
        // today's state into panels for other dates.
        HashMap savedSelection = new HashMap();
        savedSelection.put(getComponentName(), this.myGTable.getGTableSettings());
        return savedSelection;
    }
    
    @Override
    public void restoreTableState(Map map) {
        // A map without this key passes null to setGTableSettings; applyTableSettings then
        // reapplies the view's colour settings.
        this.myGTable.setGTableSettings((String) map.get(getComponentName()));
        applyTableSettings();
    }

    /**
     * @return the table container of this tool panel
     */
    public TablePanel getTableContainer() {
        return tableContainer;
    }

    /**
     * creates the filter dialog manager and configures its columns for the table
     */
    private void initDataComponent() {
        FontAndLocaleProvider fontAndLocaleProvider = new FontAndLocaleProvider();
        MessageBundleStrings messageBundleStrings = new MessageBundleStrings();

        // This panel is the FilterManager's listener, so commitFilters and applyFilters arrive
        // here.
        this.dataComponent = new FilterManager(getToolFrame().getFrame(), fontAndLocaleProvider, messageBundleStrings);
        this.dataComponent.addListener(this);
        new ColumnRegistry().configureColumns(this.dataComponent, this.myGTable);
        String businessDay = ClearingConstants.format(getDate());
        // Only the panel for today registers with the tool frame; the formatted strings are
        // compared rather than the Date objects.
        if (businessDay.equals(ClearingConstants.format(ClearingConstants.today))) {
            getToolFrame().addListener(this);
        }
    }

    @Override
    public final synchronized void commitFilters(it.brilevik.gatemarket.gui.ui.table.TableFilter[] filters) {
        updateRows(filters);
    }

    @Override
    public final void revertFilters() {
        // Nothing to do.
    }

    /**
     * Overloads, and does not override, applyFilters(Map) from DatedToolPanel, which subclasses
     * still implement; the refresh listeners call the Map version.
     */
    @Override
    public final synchronized void applyFilters(it.brilevik.gatemarket.gui.ui.table.TableFilter[] filters) {
        updateRows(filters);
    }

    /**
     * updates the filters for the row based table
     */
    public final void updateRows(it.brilevik.gatemarket.gui.ui.table.TableFilter[] filters) {
        // Null and an empty array both turn the container's filter indicator off; for example, two
        // filters turn it on.
        this.myGTable.applyFilter(filters);
        if (filters != null && filters.length > 0) {
            getTableContainer().setFilterOn(true);
        } else {
            getTableContainer().setFilterOn(false);
        }
        repaint();
    }

    /**
     * colors the columns of the named values in the filter array
     * or resets the table if no filters are given
     */
    private void highlightRows(it.brilevik.gatemarket.gui.ui.table.TableFilter[] filters) {
        // With null, expandAll followed by collapseAll leaves every node collapsed. Otherwise only
        // AbstractNamedTableValue filters colour their named column red with black text, and other
        // filters are skipped.
        if (filters == null) {
            myGTable.expandAll();
            myGTable.collapseAll();
            return;
        }
        for (it.brilevik.gatemarket.gui.ui.table.TableFilter filter: filters) {
            if (filter instanceof AbstractNamedTableValue) {
                AbstractNamedTableValue namedValue = (AbstractNamedTableValue) filter;
                myGTable.setFilterableBackgroundColor(namedValue.getName(), Color.RED);
                myGTable.setFilterableForeColor(namedValue.getName(), Color.BLACK);
            }
        }
    }

    /**
     * sets the filter values of a column or clears them if no values are given
     */
    public void setColumnFilterValues(String columnKey, Object[] values) {
        FilterController valueFilter;
        // The locked table's column index decides which table owns the column; a key it does not
        // know (index -1) goes to the scrollable table. Null and empty arrays both remove the
        // column's filter.
        if (myGTable.getLockedTable().getColumnModel().getColumnIndex(columnKey) > -1) {
            valueFilter = myGTable.getLockedTable().getFilterController();
        } else {
            valueFilter = myGTable.getScrollableTable().getFilterController();
        }
        if (values == null || (values != null && values.length == 0)) {
            valueFilter.removeFilterEx(columnKey);
        } else {
            valueFilter.setValueFilter(columnKey, values);
        }
    }

    /**
     * Shows the filter dialog.
     */
    protected final void applyFilterSettings() {
        // Opens the FilterManager dialog with the FILTERS resource as its title; without a data
        // component only an empty line goes to standard error.
        if(dataComponent != null){
            this.dataComponent.showDialog(ResourceBundleRegistry.getString("FILTERS"));
        } else {
            System.err.println();
        }
    }

    @Override
    public void onFilterClick() {
        applyFilterSettings();
    }

    @Override
    public boolean isFilterEnabled() {
        // Always true, independent of setFilterTableEnabled, which only affects cell flashing.
        return true;
    }

    @Override
    public void onSelectAll() {
        selectAll();
    }

    public void resetTable() {
        myGTable.packAllColumns();
    }

    protected TablePanel createTableContainer() {
        // Overridable; runs after initDataComponent, and a null result makes the constructor
        // throw.
        return new TablePanel(myGTable, true, this);
    }

    private void initTableSettings() {
        // Each entry maps a column key to a colour property map. For each one a settings
        // controller with two ColorSettingsItem classes is added, and the map is merged into the
        // view's colour properties before the default colours and row styles are set. For static
        // data, a green notification colour is then added, and the Background setting object is
        // replaced by one that holds only the notification entry.
        Map tableSettingMap = getTableSettings();
        
        if(tableSettingMap != null){
            for (Map.Entry table : (Set<Map.Entry>) tableSettingMap.entrySet()) {
                Map headerSettingMap = (Map) table.getValue();
    
                String columnKey = (String) table.getKey();
                List orderedColumns = new ArrayList();
                orderedColumns.add(columnKey);
    
                List classes = new ArrayList();
                classes.add(ColorSettingsItem.class.getName());
                classes.add(ColorSettingsItem.class.getName());
    
                myGTable.addSettingsController(orderedColumns, orderedColumns, classes);
    
                // set style of columns
                myGTable.getViewSettings().getColorProperties().putAll(headerSettingMap);
            }
    
            myGTable.setDefaultBackground(Color.WHITE);
            myGTable.setDefaultForeground(Color.BLACK);
    
            Map rowStyle = new HashMap();
            rowStyle.put(ClearingConstants.REAL_TIME_NOTIFICATION_TITLE, ClearingConstants.REAL_TIME_NOTIFICATION_TITLE);
            rowStyle.put(ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_DEFAULT_EVEN_ROWS"), "Table.BackgroundEven");
            rowStyle.put(ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_DEFAULT_ODD_ROWS"), "Table.BackgroundOdd");
            rowStyle.put(ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_SELECTED_CELL_BAK"), "Table.SelectedCellBackground");
            myGTable.setSettingObject("Background", rowStyle);
    
            rowStyle = new HashMap();
            rowStyle.put(ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_DEFAULT"), "Table.ForegroundOdd");
            rowStyle.put(ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_SELECTED_CELL_FORE"), "Table.SelectedCellForeground");
            myGTable.setSettingObject("Foreground", rowStyle);
        }
        
        if (isStaticData()) {
            myGTable.getViewSettings().getColorProperties().put(
                    ClearingConstants.REAL_TIME_NOTIFICATION_TITLE, Color.GREEN);

            Map background = new HashMap();
            background.put(ClearingConstants.REAL_TIME_NOTIFICATION_TITLE, ClearingConstants.REAL_TIME_NOTIFICATION_TITLE);
            myGTable.setSettingObject("Background", background);
        }
        applyTableSettings();
    }
    
    /**
     * @return map with settings for the tables
     */
    protected Map getTableSettings(){
        // The default null skips all per-column styling. initTableSettings and applyTableSettings
        // each call this separately.
        return null;
    }
    
    /**
     * applies the table settings of the view to the table
     */
    private void applyTableSettings() {
        // Runs once from the constructor and again after every restoreTableState.
        Map tableSettingView = getTableSettings();    
        if(tableSettingView != null){
            Map oldSettings = myGTable.getViewSettings().getColorProperties();
            // iterate over all tables which are defined in the tool view
            for (Map.Entry table : (Set<Map.Entry>) tableSettingView.entrySet()) {
                String componentId = (String) table.getKey();
                Map headerSettingMap = (Map) table.getValue();
                Map resources = new HashMap();
                Map settingMap = new HashMap();
    
                // resolves the symbols from the symbol value map with not resolved names
                for (String key : (Set<String>) headerSettingMap.keySet()) {
                    // For a key of the form prefix + KEY_SEPARATOR + Price the name is Price, so
                    // resources maps Price to the full key; a key without the separator maps to
                    // itself.
                    int prefixStart = key.indexOf(ClearingConstants.KEY_SEPARATOR);
                    String name;
                    if (prefixStart != -1) {
                        name = key.substring(prefixStart + ClearingConstants.KEY_SEPARATOR.length());
                    } else {
                        name = key;
                    }
                    resources.put(name, key);
                }
                // set the table settings from the view settings
                if (!oldSettings.isEmpty()){
                	for (Object formattedKey : oldSettings.keySet()) {
						Object formattedValue = oldSettings.get(formattedKey);
						if (headerSettingMap.containsKey(formattedKey)){
							settingMap.put(formattedKey, formattedValue);

                        }
					}
                } else {
                	settingMap.putAll(headerSettingMap);
                }
                // The setting object for each component id is a two-element array: the name-to-key
                // map first, the settings second.
                myGTable.setSettingObjects(componentId, new Object[] { resources, settingMap });
            }
    
            // the default background(s) and foreground(s)
            Map rowStyle = new HashMap();
            rowStyle.put(ClearingConstants.REAL_TIME_NOTIFICATION_TITLE, ClearingConstants.REAL_TIME_NOTIFICATION_TITLE);
            rowStyle.put(ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_DEFAULT_EVEN_ROWS"), "Table.BackgroundEven");
            rowStyle.put(ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_DEFAULT_ODD_ROWS"), "Table.BackgroundOdd");
            rowStyle.put(ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_SELECTED_CELL_BAK"), "Table.SelectedCellBackground");
            myGTable.setSettingObject("Background", rowStyle);
    
            rowStyle = new HashMap();
            rowStyle.put(ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_DEFAULT"), "Table.ForegroundOdd");
            rowStyle.put(ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_SELECTED_CELL_FORE"), "Table.SelectedCellForeground");
            myGTable.setSettingObject("Foreground", rowStyle);
        }
        // Runs after the default row styles, so for static data the Background setting ends up
        // holding only the notification entry.
        if (isStaticData()) {
            Map background = new HashMap();
            background.put(ClearingConstants.REAL_TIME_NOTIFICATION_TITLE, ClearingConstants.REAL_TIME_NOTIFICATION_TITLE);
            myGTable.setSettingObject("Background", background);
        }
    }
}

/*
 * Shows trades in a split table and keeps its row filters, highlight sets and settings in step
 * with property events. buildTable creates the keyed model and the table, and it must run first
 * because nearly every other method reaches component.table. Incoming property changes either
 * update the connection-down and unsubscribe sets that the cell renderer shares, or swap pattern
 * and time filters on the row controller. Selection and mouse events are fired again to this
 * view's own listeners. Listener registrations record cleanup Runnables, which destroy runs when
 * the view is discarded.
 */
package unnamed;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;
import it.brilevik.gatemarket.gui.ui.table.optiondialog.ColumnOptionPanel;
import it.brilevik.gatemarket.gui.ui.table.optiondialog.FontOptionPanel;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;

public class TradeTableView extends DataComponent implements FilterChangeListener,
UserSettingsListener, ActionListener, MouseListener,
PropertyChangeListener, ListSelectionListener{
	
	public MarketTables component;
    /**
     * Holds cleanup actions, collected as listeners are attached; destroy runs them in the order
     * they were added.
     */
    private List lsRemovableObjects = new ArrayList();
    
    /**
     * Delivers this view's own events, such as selection, mouse and filter updates, to outside
     * listeners.
     */
    PropertyChangeSupport pcs;
    /**
     * Holds the names of connections last reported as not up. The same Set is handed to the cell
     * renderer in createTable, so changes show on the next repaint.
     */
    private Set status = new HashSet();
    /**
     * Holds the names whose unsubscribe has started but not yet ended; it is shared with the cell
     * renderer in the same way as status.
     */
    private Set unsubscribe = new HashSet();
    
    private KeyedTableModel model;
    
    /**
     * Created lazily on the first "filters" action; while it is null, filter settings are neither
     * loaded nor saved.
     */
    private FilterController fdc;
    /**
     * The current filter for each property is kept so that the next event for that property can
     * remove it from the row controller before its replacement is added, leaving at most one
     * filter of each kind installed.
     */
    private InstrumentFilter buyMemberFilter;
    private InstrumentFilter sellMemberFilter;
    private InstrumentFilter instrFilter;
    /**
     * Used only to check that time filter values read as HH:mm:ss.
     */
    private SimpleDateFormat sdf;
    private TimeFilter lowerDateFilter;
    private TimeFilter upperDateFilter;

    public TradeTableView(String textKey,
            SessionChannel vc,
            ToolIdentifier unit){
    	super(textKey, vc, unit);
        pcs = new PropertyChangeSupport(this);
        sdf = new SimpleDateFormat("HH:mm:ss");
    }
    
    /**
     * Returns {rows shown by the table, rows in the model, selected rows}, with the selection
     * count capped at the shown rows: 6 selected indices with 4 shown rows gives min(6, 4) = 4.
     */
    public int[] getRowCounts(){
        SplitTable table = component.table;
        int totalRows = table.getRowCount();
        int keys = table.getModel().getRowCount();
        int selected = table.getSelectedRows().length;
        selected = Math.min(selected, totalRows);
        return new int[] {totalRows, keys, selected};
    }
    
    /**
     * Builds the model with key column "KEY" sized by numRows, then two hidden reference columns,
     * then the base columns, then the detail columns when isHorizontal is true or the summary
     * columns otherwise. The same choice is passed to createTable so that the model and the table
     * agree. This method must run before any method that uses component.
     */
    public void buildTable(int numRows, boolean isHorizontal){

        model = new SimpleKeyedTableModel("KEY",numRows);
        model.addHiddenColumn("subRef");
        model.addHiddenColumn("idRef");
        
        for(Iterator it=TableUtils.baseColumns.getColumnNames().iterator(); it.hasNext();){
        	model.addColumn((String) it.next());
        }
        
        Iterator cols;
        if(isHorizontal == true){
        	cols = TableUtils.detailColumns.getColumnNames().iterator();
        }
        else{
        	cols = TableUtils.summaryColumns.getColumnNames().iterator();
        }
        for(; cols.hasNext(); ){
            String colString = (String) cols.next();
            model.addColumn(colString);
        }

        // propertyChange adds and removes its filters through the row controller attached here.
        SplitTable table = createTable(model, unit, isHorizontal);
        table.setRowController(new RowController(this, table.getScrollableTable()));
        this.component = new MarketTables();
        this.component.setTable(table);
    }
    
    /**
     * Besides registering with pcs, records a Runnable so that destroy can undo the registration.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        pcs.addPropertyChangeListener(listener);
        Runnable remover = new AddListenerRemover(this, listener);
        lsRemovableObjects.add(remover);
    }

    public void addPropertyChangeListener(String prop,
            PropertyChangeListener listener) {
        pcs.addPropertyChangeListener(prop, listener);
        Runnable remover = new NamedListenerRemover(this, prop, listener);
        lsRemovableObjects.add(remover);
    }

    /**
     * Dispatches on the property name; names that are not handled, and "updateEnd", are ignored.
     * The branches that change the status or unsubscribe sets, or swap a pattern or time filter,
     * repaint the table. removeInit and removeEnd only add or remove the TableFilter carried in
     * the event.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String name = evt.getPropertyName();
        if(name.equals("status")){
                StatusPair val = (StatusPair) evt.getNewValue();
                String connName = val.getDescription();
                // Any status other than "CONNECTION_UP" marks the connection as down. A connection
                // reported up again is removed from the set, and removing a name that is absent
                // does nothing.
                if(val.getStatus().equals("CONNECTION_UP")){
                        status.remove(connName);
                }
                else{
                        status.add(connName);
                }
                component.table.repaintTable();
        }
        else if(name.equals("unsubscribeInit")){
        	
            // Because status is a HashSet, repeated unsubscribeInit events for one name are stored
            // once, and a single unsubscribeEnd clears that name.
            unsubscribe.add( (String) evt.getNewValue());
            component.table.repaintTable();
        }
        else if(name.equals("unsubscribeEnd")){
        	unsubscribe.remove( (String) evt.getNewValue());
            component.table.repaintTable();
            
        }
        else if(name.equals("removeInit")){
        	component.table.getRowController().addFilter( (TableFilter) evt.getNewValue());
            
        }
        else if(name.equals("removeEnd")){
        	component.table.getRowController().removeFilter( (TableFilter) evt.getNewValue());
        }
        else if(name.equals("buyMemberFilter")){
        	Object newValue = evt.getNewValue();
            // Removing the previous filter first keeps a single buyer filter active. A null value
            // becomes the pattern "*", which is matched against the MemberCode column.
            if(buyMemberFilter != null){
            	component.table.getRowController().removeFilter(buyMemberFilter);
            }
            buyMemberFilter = new PatternFilter((newValue==null)?"*":newValue.toString());
            buyMemberFilter.setColumnName("MemberCode");
            component.table.getRowController().addFilter(buyMemberFilter);
            component.table.repaintTable();
        }
        else if(name.equals("sellMemberFilter")){
        	Object newValue = evt.getNewValue();
            // Uses the same replace-then-add scheme as the buyer filter, on the Counterpart
            // column.
            if(sellMemberFilter != null){
            	component.table.getRowController().removeFilter(sellMemberFilter);
            }
            sellMemberFilter = new PatternFilter((newValue==null)?"*":newValue.toString());
            sellMemberFilter.setColumnName("Counterpart");
            component.table.getRowController().addFilter(sellMemberFilter);
            component.table.repaintTable();
        }
        else if(name.equals("instrFilter")){
        	Object newValue = evt.getNewValue();
            // Uses the same replace-then-add scheme again, on the Description column.
            if(instrFilter != null){
            	component.table.getRowController().removeFilter(instrFilter);
            }
            instrFilter = new PatternFilter((newValue==null)?"*":newValue.toString());            
            instrFilter.setColumnName("Description");
            component.table.getRowController().addFilter(instrFilter);
            component.table.repaintTable();
        }
        else if(name.equals("fromTimeFilter")){
        	Object newValue = evt.getNewValue();
            if(lowerDateFilter != null){
            	component.table.getRowController().removeFilter(lowerDateFilter);
            }
            // d stays null when the value does not parse. A null value throws on toString inside
            // the try, and a string such as "9.30" makes parse throw, so TimeFilter receives null
            // in both cases. "09:30:00" parses and is passed on as given. DateFormat.parse(String)
            // needs only a leading match, so "09:30:00 xyz" is kept whole. The true flag marks
            // this filter as the lower bound.
            String d = null;
            try{
                sdf.parse( newValue.toString() );
                d = newValue.toString();
            }
            catch(Exception e){
                // do nothing - date error
            }
                        
            lowerDateFilter = new TimeFilter(d , true);
            lowerDateFilter.setColumnId("TransTime");
            component.table.getRowController().addFilter(lowerDateFilter);
            component.table.repaintTable();
        }
        else if(name.equals("toTimeFilter")){
        	Object newValue = evt.getNewValue();
            if(upperDateFilter != null){
            	component.table.getRowController().removeFilter(upperDateFilter);
            }
            // Mirrors the lower bound, with false marking the upper bound on the same TransTime
            // column.
            String d = null;
            try {
                sdf.parse( newValue.toString() );
                d = newValue.toString();
            }
            catch(Exception e){
                // do nothing - date error
            }
                        
            upperDateFilter = new TimeFilter(d , false);
            upperDateFilter.setColumnId("TransTime");
            component.table.getRowController().addFilter(upperDateFilter);
            component.table.repaintTable();
        }
        else if(name.equals("updateEnd")){
            // do nothing
        }
    }

    /**
     * Reads the "table" entry as the table settings string. The "filter" list is applied only once
     * fdc exists, so settings applied before the filter dialog was first opened skip the filters.
     */
    public void applySettings(Map setting) {
        
        String tableSettings = (String) setting.get("table");
        component.table.setGTableSettings(tableSettings);
        if(fdc != null){
            List filters = (List) setting.get("filter");
            fdc.loadSettings(filters);
        }
    }

    /**
     * Produces the map that applySettings reads: "table" is always present, and "filter" only when
     * fdc has been created.
     */
    public Map getSettings() {
        
        Map result = new HashMap();
        String tableSettings = component.table.getGTableSettings();
        result.put("table", tableSettings);
        if(fdc != null){
            List filters = new ArrayList();
            fdc.saveSettings(filters);
            result.put("filter", filters);
        }
        return result;
    }
    
    public KeyedTableModel getModel(){
        return model;
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        pcs.removePropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(String prop,
            PropertyChangeListener listener) {
        pcs.removePropertyChangeListener(prop, listener);
    }
    
    public JComponent getComponent() {
        return component;
    }
    
    /**
     * TableFactory builds the table from the base columns and either the detail or the summary
     * column set. The view then adds the settings panels, the shared configuration and the color
     * maps, listens for four settings keys, and subscribes to selection and mouse events.
     */
    private SplitTable createTable(KeyedTableModel tableModel, ToolIdentifier unit, boolean isHorizontal){
        SplitTable table = TableFactory.createTable(tableModel, 
				GTable.class, 
				GTable.class, 
				TableUtils.baseColumns, 
				(isHorizontal == true? TableUtils.detailColumns : TableUtils.summaryColumns), 
				true, 
				null, 
				null, 
				false,
				false,
				false,
				false,
				false,
				false,
				false,
				true,
				false,
				false,
				null);
        addSettingsControllers(table);
        TableUtils.configureTable(table);
        applyColorSettings(table, unit);
        table.addUserSettingsListener("Background", this);
        table.addUserSettingsListener("Foreground", this);
        table.addUserSettingsListener("Font", this);
        table.addUserSettingsListener("Format",this);
		
        ListSelectionListener lis = this;
        table.getSelectionModel().addListSelectionListener(lis);
		
        MouseListener mls = this;
        table.addMouseListener(mls);
		
        // Recorded so that destroy can detach the selection and mouse listeners added just above.
        Runnable lsr = new ListenerCleanup(this, table, lis, mls);
        lsRemovableObjects.add(lsr);
		
        // The renderer receives the status and unsubscribe field objects themselves, and
        // propertyChange changes those same objects before it repaints.
        table.setDefaultCellRenderer(TableUtils.createCellRenderer(unit, status, unsubscribe));
        return table;
    }

    

    /**
     * Creates the filter controller from the summary column container and text settings, aimed at
     * the TRADER and TRADE_ID column keys. The key list and the class list are matched by
     * position, so both class entries name Trade. Each key then gets a label and an empty value
     * list.
     */
    private void initFilters() {
    	ContainerSettings containerSettings =
            TableUtils.summaryColumns.getContainerSettings();
        TextSettings textSettings = TableUtils.summaryColumns.getTextSettings();
        this.fdc = new FilterController( this,
                        containerSettings,
                        textSettings);
        this.fdc.setOwner(this);
        List filterTargetKeys = new ArrayList();
        filterTargetKeys.add(TableUtils.getColumnKey("TRADER",unit));
        filterTargetKeys.add(TableUtils.getColumnKey("TRADE_ID",unit));
        List filterTargetClasses = new ArrayList();
        filterTargetClasses.add(Trade.class.getName());
        filterTargetClasses.add(Trade.class.getName());
        this.fdc.configure(filterTargetKeys,filterTargetClasses);

        addFilterSetting(fdc,TableUtils.getColumnKey("TRADER",unit),"Trader",Collections.EMPTY_LIST);
        addFilterSetting(fdc,TableUtils.getColumnKey("TRADE_ID",unit),"TradeID",Collections.EMPTY_LIST);
    }

    /**
     * Packs the parameters as [values, labelKey], in that order, and registers them under
     * filterName.
     */
    private static void addFilterSetting(DataCollection filterPanel, String filterName,String labelKey, List values) {
        Object[] filterParams = new Object[2];
        filterParams[0] = values;
        filterParams[1] = labelKey;        
        filterPanel.setParameters(filterName, filterParams);
    }

    /**
     * The old value FALSE and the new value TRUE differ, so PropertyChangeSupport delivers this
     * event on every selection change, including events sent while the selection is still
     * adjusting.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        pcs.firePropertyChange(new PropertyChangeEvent(this, "updateFilter", Boolean.FALSE, Boolean.TRUE));
    }
    
    /**
     * The three lists are read by position: indexes 0 to 3 pair "Columns", "Font", "Foreground"
     * and "Background" with their label and panel class. Any new entry must go at the same index
     * in all three lists.
     */
    private static void addSettingsControllers(SplitTable table){
        table.addSettingsController(getSettingsKeys(), getSettingsLabels(), getSettingsClassNames());
    }
    
    private static List getSettingsClassNames(){
        List classes = new ArrayList();
        classes.add(ColumnOptionPanel.class.getName());
        classes.add(FontOptionPanel.class.getName());
        classes.add(ForegroundSettings.class.getName());
        classes.add(BackgroundSettings.class.getName());
        return classes;
    }
    
    
    
    
    private static List getSettingsLabels(){
        List labels = new ArrayList();
        labels.add(ResourceBundleRegistry.getString("GTABLE_SETTINGS_COLUMNS_NAME"));
        labels.add(ResourceBundleRegistry.getString("GTABLE_SETTINGS_FONT_NAME"));
        labels.add(ResourceBundleRegistry.getString("GTABLE_SETTINGS_FOREGROUND_NAME"));
        labels.add(ResourceBundleRegistry.getString("GTABLE_SETTINGS_BACKGROUND_NAME"));
        return labels;
    }
    
    private static List getSettingsKeys(){
        List keys = new ArrayList();
        keys.add("Columns");
        keys.add("Font");
        keys.add("Foreground");
        keys.add("Background");
        return keys;
    }
    
    /**
     * Each color setting receives [label-to-UI-key map, the table's color properties].
     */
    private static void applyColorSettings(SplitTable table, ToolIdentifier unit){
        Object[] backgroundSettingsObjects = new Object[2];
        backgroundSettingsObjects[0] = getBackgroundColorMap(unit);
        backgroundSettingsObjects[1] = table.getViewSettings().getColorProperties();
        table.setSettingObjects("Background", backgroundSettingsObjects);
        Object[] foregroundSettingsObjects = new Object[2];
        foregroundSettingsObjects[0] = getForegroundColorMap(unit);
        foregroundSettingsObjects[1] = table.getViewSettings().getColorProperties();
        table.setSettingObjects("Foreground", foregroundSettingsObjects);
    }
    
    /**
     * Maps display labels to UI color keys. Two labels come from the resource bundle and four from
     * TableUtils.getColumnKey for this unit. If two labels resolve to the same text, the later put
     * wins.
     */
    private static Map getForegroundColorMap(ToolIdentifier unit){
    	Map foregroundsMap = new HashMap();
    	foregroundsMap.put(ResourceBundleRegistry.getString(TableFactory.CONNECTION_DOWN_KEY),"Table.ConnectionDownCellForeground");
    	foregroundsMap.put(ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_SELECTED_CELL_FORE"),"Table.SelectedCellForeground");
        foregroundsMap.put(TableUtils.getColumnKey("Table.TradesCancelled", unit),"Table.TradesCancelledForeground");
        foregroundsMap.put(TableUtils.getColumnKey("Table.TradesNew", unit),"Table.TradesNewForeground");
        foregroundsMap.put(TableUtils.getColumnKey("Table.SideBid", unit),"Table.BidButtonForeground");
        foregroundsMap.put(TableUtils.getColumnKey("Table.SideAsk", unit),"Table.AskButtonForeground");
        return foregroundsMap;
    }
    
    private static Map getBackgroundColorMap(ToolIdentifier unit){
    	Map backgroundsMap = new HashMap();
    	backgroundsMap.put(ResourceBundleRegistry.getString(TableFactory.CONNECTION_DOWN_KEY),"Table.ConnectionDownCellBackground");
    	backgroundsMap.put(ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_SELECTED_CELL_BAK"),"Table.SelectedCellBackground");
        backgroundsMap.put(TableUtils.getColumnKey("Table.TradesCancelled", unit),"Table.TradesCancelledBackground");
        backgroundsMap.put(TableUtils.getColumnKey("Table.TradesNew", unit),"Table.TradesNewBackground");
        backgroundsMap.put(TableUtils.getColumnKey("Table.SideBid", unit),"Table.BidButtonBackground");
        backgroundsMap.put(TableUtils.getColumnKey("Table.SideAsk", unit),"Table.AskButtonBackground");
        return backgroundsMap;
    }

    
    @Override
    public void onFilterApplied(TableFilter[] filters) {
		
	}

	@Override
	public void onFilterCancelled() {
		
	}

	@Override
	public void onFilterReplaced(TableFilter[] filters) {
		
	}

	/**
	 * Only the "filters" command is handled.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getActionCommand().equals("filters")){
			Window w = SwingUtilities.getWindowAncestor(component);
			String windowTitle = null;
			// The title stays null when there is no ancestor window, or when it is neither a
			// JFrame nor a JDialog.
			if ( w instanceof JFrame )
				windowTitle = ((JFrame)w).getTitle();
			else if ( w instanceof JDialog )
				windowTitle = ((JDialog)w).getTitle();
                // Despite the indentation, this runs after the whole if/else-if, whatever the
                // window type. The controller is created on first use and reused afterwards.
                if (this.fdc == null)
                    initFilters();
                this.fdc.showDialog(windowTitle);
		}
	}
	
	/**
	 * onApply and onOk refresh and then pass the change on; onCancel and onTry only refresh.
	 */
	@Override
	public void onApply(String key, Object value) {
        TableUtils.refresh(component, true);
        handleSettingsChange(key, value);
    }

    @Override
    public void onCancel(String key, Object value) {
        TableUtils.refresh(component, true);
    }

    @Override
    public void onOk(String key, Object value) {
        TableUtils.refresh(component, true);
        handleSettingsChange(key, value);
    }
    

    @Override
    public void onTry(String key, Object value) {
        TableUtils.refresh(component, true);
    }

    private void handleSettingsChange(String key, Object value){
    }
    
    @Override
    public void onSubmitNotify(SubmitMessageNotify response) {
        // do nothing
    }
    
    /**
     * Mouse events are fired again with a null old value, which PropertyChangeSupport always
     * delivers.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        pcs.firePropertyChange("mouseClicked", null, e);
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        pcs.firePropertyChange("mouseEntered", null, e);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        pcs.firePropertyChange("mouseExited", null, e);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        pcs.firePropertyChange("mousePressed", null, e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // on a right-click popup trigger, selects the cell under the pointer if not already selected
        if(SwingUtilities.isRightMouseButton(e) && e.isPopupTrigger()){
            GTable jtable = (GTable) e.getSource();

            Point point = e.getPoint();
            int currentRow = jtable.rowAtPoint(point);
            int currentColumn = jtable.columnAtPoint(point);
            
            // rowAtPoint and columnAtPoint return -1 outside the cells, and no selection is made
            // then.
            if(currentRow != -1 && currentColumn != -1 && !jtable.isCellSelected(currentRow, currentColumn) ){
            	jtable.setRowSelectionInterval(currentRow, currentRow);
            	jtable.setColumnSelectionInterval(currentColumn,currentColumn);
            }            
        }
        // Fired after any selection change above, so listeners see the updated selection.
        pcs.firePropertyChange("mouseReleased", null, e);
    }
    
    
    /**
     * Runs each cleanup in the order recorded, then drops the list and the component. After that,
     * adding a listener, calling any method that reaches component, or calling destroy a second
     * time fails with NullPointerException.
     */
    public void destroy(){
        for(Iterator it = lsRemovableObjects.iterator(); it.hasNext();){
            Runnable runnable = (Runnable) it.next();
            runnable.run();
        }
        lsRemovableObjects = null;
        component = null;
    }

	
}

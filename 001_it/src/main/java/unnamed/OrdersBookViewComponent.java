/*
 * Shows an orders book as a split table (a locked half and a scrollable half) fed by an orders
 * feed. It lets the user filter rows, change the number of book levels, and send remove, save,
 * modify, trade, unreserve and remove-order requests for the selected rows or cells. setup copies
 * the feed's column specs, takes the feed's model, builds the table through createTable and
 * subscribes to the feed's "initUpdate", "updateEnd" and "update" events, so it must run before
 * any method that touches component. Each send method disables the component, builds a field
 * string per row or cell and sends a SubmitMessage through listener. Replies arrive in
 * onSubmitNotify, which releases the pooled id and counts opToBeExecuted down until the component
 * is re-enabled. Selection and enable state reach outside listeners as pcs property events, and
 * every registration kept in listOfRemovableObjects is undone by destroy.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.BulletinBoardTool;
import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils.BulletinBoardTable;
import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils.DescriptionFilter;
import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils.ListProvider;
import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils.OrderReference;
import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils.PatternTemplate;
import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils.Utils;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;
import it.brilevik.gatemarket.gui.ui.table.optiondialog.ColorSettingsItem;
import it.brilevik.gatemarket.gui.ui.table.optiondialog.ColumnFormatPanel;
import it.brilevik.gatemarket.gui.ui.table.optiondialog.FontOptionPanel;
import it.brilevik.gatemarket.gui.ui.table.popup.ExcelExporterPopupController;
import it.brilevik.gatemarket.gui.ui.table.popup.SelectPopupController;
import it.brilevik.gatemarket.gui.ui.table.popup.SortPopupController;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.util.IdRegistry;
import it.brilevik.gatemarket.util.ListenerAction;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JSpinner;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import javax.swing.event.TableModelListener;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;

/**
 * Registers itself as the listener for its own actions, table selection, mouse, row-height and
 * model events, the feed's property events and the table's user-settings and filter callbacks.
 * Most behaviour therefore enters through the overridden callback methods further down.
 */
public class OrdersBookViewComponent extends DataComponent implements FilterChangeListener
    ,UserSettingsListener,ActionListener,MouseListener,PropertyChangeListener,ChangeListener, ListSelectionListener, TableModelListener {

	/** riferimento a descrizione colonna del componente */
	private DataCollection descColumnController;
	
	/** lista degli eventi a cui è registrato il componente */
	private List listOfRemovableObjects = new ArrayList();

    /**
     * Created by initActions with the command "filter", which actionPerformed routes to
     * showFilterDialog.
     */
    private Action actionFilter;

    /**
     * Created by initActions with the command "options".
     */
    private Action actionOptions;

    /**
     * Created by initActions with the command "booklevels", which actionPerformed routes to
     * showBookLevelsDialog.
     */
    private Action actionBookLevels;

    /** supporto per eventi di DataComponent */
    PropertyChangeSupport pcs = new PropertyChangeSupport(this);

    /** descrittori della ladder per instrument */
    public List listOfFieldDescriptor;
    /**
     * The feed's keyed model, shared with the table. Cells are looked up by row key and column
     * name, and a cell holding an order or description holds an ExtendedRow.
     */
    public KeyedTableModel model;
    
    /**
     * Last pattern given to setFilter. It is null until the first call and is never empty
     * afterwards, because empty or null input is replaced by the wildcard pattern.
     */
    private String appliedFilter = null;

    /**
     * Number of sent requests still waiting for a successful reply. Each send method sets it to
     * the count of collected rows or cells, and onOperationDone lowers it by one and re-enables
     * the component when it reaches zero.
     */
    private int opToBeExecuted;

    /**
     * Ladder view that wraps the split table. It is created in setup, so every method that reads
     * component.table requires setup to have run first.
     */
    public LadderComponent component;
    
    /**
     * Status set taken from the feed in setup and handed to both cell renderers built in
     * createTable.
     */
    private Set status;
    
    /**
     * CellReference entries captured on "initUpdate" and reapplied and emptied on "updateEnd". The
     * set stays null until the first "initUpdate".
     */
    private Set selectedCells;

    /**
     * Only passes the arguments to DataComponent. No table or actions exist until setup is called.
     */
    public OrdersBookViewComponent(String unitName, SessionChannel server, ToolIdentifier unit) {
        super(unitName,server,unit);
    }
    
    /** setup dele componente */
    public void setup(BulletinBoardOrdersFeed bulletinBoardOrdersFeed) {
        // inizializza le azioni
        initActions();

        // crea il controller per la colonna delle descrizioni
        createDescController();

        // Per-instance column specs. applySettings and applyFormatSettings change formats in this
        // list, and getSettings reads them back.
        listOfFieldDescriptor = new ArrayList();
        // clona la descrizione delle colonne del feed
        this.status=bulletinBoardOrdersFeed.getStatusSet();
        // Each feed column becomes a new ColumnSpec with the same name, title and format. Later
        // setFormat calls therefore replace formats only in this component's list.
        for (Iterator i = bulletinBoardOrdersFeed.getFieldDescriptions().iterator(); i
                .hasNext();) {
            ColumnSpec cd  = (ColumnSpec)i.next();
            ColumnSpec copyColumnSpec = new ColumnSpec(cd.getName(), cd.getTitle(),
                                                        cd.getFormat());
            listOfFieldDescriptor.add(copyColumnSpec);
        }

        // The table is built directly on the feed's model, so feed updates appear without copying
        // rows.
        model = bulletinBoardOrdersFeed.getOrdersBookTableModel();

        // crea la tabella
        SplitTable table = createTable(model,listOfFieldDescriptor, unit);
        
        table.getLockedTable().getTableHeader().setReorderingAllowed(false);
        table.getScrollableTable().getTableHeader().setReorderingAllowed(false);

        // crea il componente 
        component = new LadderComponent();
        // aggiunge i listener necessari per la gestione delle colonne pari e dispari della tabella scrollabile
        ComponentOwner componentOwner = new ComponentOwner(this);
        // The handler is stored in listOfRemovableObjects, which destroy runs as a Runnable so
        // that the component listener is removed.
        table.addComponentListener(componentOwner);
        this.listOfRemovableObjects.add(new ComponentListenerHandler(this, table, componentOwner));
        // aggiunge i listener della scrollbar per centrare le colonne
        ScrollAdjustmentListener scrollAdjustmentListener = new ScrollAdjustmentListener(this, table);
        // Each horizontal scroll adjustment is reported to ScrollAdjustmentListener, which is
        // given this component and the table.
        table.getHorizontalScrollBar().addAdjustmentListener(scrollAdjustmentListener);

        // The table must be attached before setLevels, since the ladder applies its levels to that
        // table.
        component.setTable(table);

        // livelli di default 10
        component.setLevels(10);

        // registra per le modifiche del feed
        bulletinBoardOrdersFeed.addPropertyChangeListener(
            "initUpdate", this);
        // The three feed events drive propertyChange: "initUpdate" saves the selection,
        // "updateEnd" restores it and "update" repaints.
        bulletinBoardOrdersFeed.addPropertyChangeListener(
            "updateEnd", this);
        bulletinBoardOrdersFeed.addPropertyChangeListener(
            "update", this);
        // Kept in the removable list so that destroy can detach the feed subscription it handles.
        UpdateListener updateListener = new UpdateListener(this, bulletinBoardOrdersFeed, this);
        this.listOfRemovableObjects.add(updateListener);
    }

    /** scorre orizzontalmente la tabella fino al centro della vista */
    private void animateHorizontalScroll(final SplitTable table, final Runnable runnable) {
        // The target is the horizontal position that centres the view. For example, a view 1000 px
        // wide seen through a 400 px viewport gives (1000 - 400) / 2 = 300.
        Rectangle viewRect = table.getViewport().getViewRect();
        int x0 = (table.getViewport().getViewSize().width - viewRect.width) / 2;
        final int xf = x0;
        
        Point p0 = table.getViewport().getViewPosition();
        // The start time is fixed once here and passed to every step, so each frame computes its
        // position from the same origin.
        final long time0 = System.currentTimeMillis();
        
        animateScrollStep(time0, p0.x, xf, table, runnable);
    }
    
    /**
     * Restores a map in the shape produced by getSettings, using the keys "levels", "filter",
     * "table" and "format". A missing "levels" entry keeps the current levels, and a missing
     * "filter" entry becomes the wildcard through setFilter.
     */
    public void applySettings(Map settings) {
        // set the levels
        Integer levels = (Integer) settings.get("levels");
        if (levels != null) {
            this.setLevels(levels.intValue());
        }

        // set the filter
        String filter = (String) settings.get("filter");
        this.setFilter(filter);
        // set the table settings
        String table = (String) settings.get("table");
        // The "table" string is handed unchanged to the split table, which owns its format.
        this.component.table.setGTableSettings(table);
        // set the column format
        Map columnFormats = (Map) settings.get("format");
        if (columnFormats != null) {
            // Formats are keyed by column name. A missing column, a missing format map or a
            // non-TypedValue format is skipped.
            for (Iterator columns = columnFormats.entrySet().iterator(); columns.hasNext();) {
                // The key is a column name and the value is a map with "min", "max", "check" and
                // "group" entries, as written by getSettings.
                Map.Entry codeModificationCounter = (Map.Entry) columns.next();
                
                // find ColumnDescriptor by colum id 
                ColumnSpec columnDescriptor = findFieldDescriptor((String)codeModificationCounter.getKey(), 
                                                                this.listOfFieldDescriptor);
            
                Map format = (Map) codeModificationCounter.getValue(); 
                if (columnDescriptor != null && format != null) {
                    // change the column format
                    Format oldFormat = columnDescriptor.getFormat();
                    // Only numeric TypedValue formats are rebuilt, through FormatterFactory from
                    // the saved min, max, check and group values. Any other format is kept as it
                    // is.
                    if (oldFormat instanceof TypedValue) {
                        // crea il nuovo format
                        columnDescriptor.setFormat((Format) FormatterFactory.create((TypedValue)oldFormat, 
                                    (Integer) format.get("min"), 
                                    (Integer) format.get("max"), 
                                    (Boolean)format.get("check"), 
                                    (Boolean) format.get("group")));
                    }
                }
            }
        }
        
        // get the filters
        String pattern = (String) Utils.getToolProperty("PATTERN", this.unit);
        PatternTemplate patternFilter = null;
        try {
            patternFilter = Utils.parsePattern(pattern, listOfFieldDescriptor);
        } catch (ParseException e) {
            e.printStackTrace();
        }
                
        String pattern_desc = (String) Utils.getToolProperty("PATTERN_DESC", this.unit);
        PatternTemplate patternFilter_desc = null;
        try {
            patternFilter_desc = Utils.parsePattern(pattern_desc, listOfFieldDescriptor);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        
        // The order matters to the renderers built in createTable: the general pattern comes first
        // and the description pattern second.
        List patternFilters = new ArrayList();
        patternFilters.add(patternFilter);
        patternFilters.add(patternFilter_desc);
        
        // remove sort popup
        component.table.removeSettingsTab("Sort", "Sort", SortPopupController.class.getName());
        // remove selection controller from the locked and scrollable table
        component.table.getLockedTable().removePopup(
                SelectPopupController.class);
        // Selection and export popups are removed from both halves, so neither half offers them
        // after settings are applied.
        component.table.getScrollableTable().removePopup(
                SelectPopupController.class);
        
        // remove the export controller from the locked and scrollable table
        component.table.getLockedTable().removePopup(
        		ExcelExporterPopupController.class);
        component.table.getScrollableTable().removePopup(
        		ExcelExporterPopupController.class);
        
        // Restores the Format, Font, Foreground and Background entries in the table's settings
        // menu.
        configureSettingsController(component.table);
        
        // configure the default settings 
        applyCellSettings(component.table, this.unit, patternFilters);

        // set the listener for user settings
        component.table.addUserSettingsListener(
                "Background", this);
        // Each of the four settings keys reports back to onApply, onOk, onCancel or onTry on this
        // component.
        component.table.addUserSettingsListener(
                "Foreground", this);
        component.table.addUserSettingsListener("Font", this);
        component.table.addUserSettingsListener("Format",
                this);
        // configure the row height
        String heightAsString = (String) Utils.getToolProperty("TABLE_HEIGHT",
                this.unit);
        // Integer.parseInt throws NumberFormatException if TABLE_HEIGHT is absent or not an
        // integer, which aborts the rest of applySettings.
        int height = Integer.parseInt(heightAsString);
        // Both halves get the same row height so that their rows stay aligned.
        component.table
                .getScrollableTable().setRowHeight(height);
        component.table.getLockedTable()
                .setRowHeight(height);
        
    }

    
    /**
     * Builds the map that applySettings reads back. "levels" and "filter" come from the current
     * state, "table" comes from the split table, and "format" is a map from column name to its
     * fraction digits, grouping and check flags.
     */
    public Map getSettings() {
        Map settings = new HashMap();
        // get the number of levels
        settings.put("levels", new Integer(component.getLevels()));
        // get the applied filter
        settings.put("filter", this.getFilter());
        // get the properties of table
        settings.put("table", component.table.getGTableSettings());
        // get the columns property change
        Map columnFormats = new HashMap();
        for (Iterator i = this.listOfFieldDescriptor.iterator(); i.hasNext();) {
            ColumnSpec cd = (ColumnSpec) i.next();
            Format columnFormat = cd.getFormat();
            // Columns whose format is not a TypedValue are left out, and applySettings then leaves
            // those columns untouched.
            if (columnFormat instanceof TypedValue) {
                // Every TypedValue here is assumed to be a NumberFormatter2. The saved min,
                // max, group and check values are read back by applySettings.
                NumberFormatter2 formatter = (NumberFormatter2) (TypedValue) columnFormat;
                // The digit limits come from the wrapped NumberFormat. For example, a format
                // showing 2 to 4 decimals is saved as min 2, max 4.
                NumberFormat nf = (NumberFormat) formatter.getFormat();
                Map format = new HashMap();
                format.put("min", new Integer(nf.getMinimumFractionDigits()));
                format.put("max", new Integer(nf.getMaximumFractionDigits()));
                format.put("group", Boolean.valueOf(formatter.isGroupingUsed()));
                format.put("check", Boolean.valueOf(formatter.isCheckSignificant()));
                columnFormats.put(cd.getName(), format);
            }
        }
        settings.put("format", columnFormats);
        return settings;
    }
    

    /**
     * Each call moves the viewport one step along an exponential approach to xf, with time
     * constant D in seconds and a 5000 ms cap T, then queues the next step. For example, from x0 0
     * to xf 300, after 0.05 s d = 300 - 300·e^-1 ≈ 189.6. Near 0.52 s the remaining gap
     * 300·e^(-t/0.05) falls below 0.01 and the loop ends.
     */
    static void animateScrollStep(long startTime, int x0, int xf, SplitTable table, Runnable runnable) {
        double D = 0.05;
        long T = 5000;

        long time=0;
        long time0=0;
        
        time0 = startTime;
        time = System.currentTimeMillis();
        Point p = table.getViewport().getViewPosition();
        
        // Elapsed milliseconds are turned into seconds before dividing by D, so D = 0.05 means the
        // gap shrinks by a factor of e every 50 ms.
        double d=xf+(x0-xf)*Math.exp(-((time-time0)/1000.)/D);
        
        // Stepping continues only while under the time cap and more than 0.01 px from the target.
        // Otherwise the else branch snaps exactly to xf.
        if (time-time0<T && Math.abs(xf-d)>0.01) {
            Point2D.Double p2 = new Point2D.Double(d, p.getY());
            p = new Point();
            // Point.setLocation rounds the double coordinates to whole pixels.
            p.setLocation(p2);
            table.getViewport().setViewPosition(p);
            // The next step is queued instead of looping, so painting and other events can run
            // between frames. It carries the original start time and start x.
            SwingUtilities.invokeLater(new ScrollStepRunnable(table, time0, x0, runnable));
        } else {
            // The final position is set exactly, and the optional callback runs only once the
            // animation has finished.
            table.getViewport().setViewPosition(new Point(xf, p.y));
            if (runnable != null) {
                runnable.run();
            }
        }
    }
            
    
    /** aggiunge un listener di cambiamenti */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Every listener added here is paired with a remover in listOfRemovableObjects, so destroy
        // detaches it.
        pcs.addPropertyChangeListener(listener);
        PropertyListenerRemover propertyListenerRemover = new PropertyListenerRemover(this, listener);
        this.listOfRemovableObjects.add(propertyListenerRemover);
    }

    /** aggiunge un listener di cambiamenti sul tipo */
    public void addPropertyChangeListener(String type, PropertyChangeListener listener) {
        // Named registrations get their own remover, which destroy runs to undo this registration.
        pcs.addPropertyChangeListener(type, listener);
        NamedPropertyListenerRemover namedPropertyListenerRemover = new NamedPropertyListenerRemover(this, type, listener);
        listOfRemovableObjects.add(namedPropertyListenerRemover);
    }

    /** rimuove il listener da ricever cambiamenti */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        // Removes the listener from pcs only. The remover added when the listener was registered
        // stays in listOfRemovableObjects.
        pcs.removePropertyChangeListener(listener);
    }

    /** rimuove il listener da ricevere cambiamenti sul tipo */
    public void removePropertyChangeListener(String type, PropertyChangeListener listener) {
        pcs.removePropertyChangeListener(type, listener);
    }

    /** inizializa le azioni del component */
    private void initActions() {
        // Each action is registered in listOfRemovableObjects and sends its command string
        // ("options", "filter" or "booklevels") to actionPerformed on this component.
        actionOptions = Utils.createAction(localize("OPTIONS"),
                        (Icon) getToolProperty("gif_OPTIONS"), "options", this,
                        this.listOfRemovableObjects);

        actionFilter = Utils.createAction(localize("FILTER"),
                        (Icon) getToolProperty("gif_FILTER"), "filter", this,
                        this.listOfRemovableObjects);

        actionBookLevels = Utils.createAction(localize("BOOK_LEVELS"),
                        (Icon) getToolProperty("gif_BOOK_LEVELS"), "booklevels",
                        this, this.listOfRemovableObjects);
    }


    
    /** handle delle azioni */
    @Override
    public void actionPerformed(ActionEvent event) {
        // Maps command strings to requests. "remove" and "save" send a command request with Cmd R
        // or S. "change", "trade" and "unreserve" send a modify request with Reserve C, T or U.
        // "removeorder" sends a remove-order request.
        String command = event.getActionCommand();

        if (command.equals("filter")) {
            showFilterDialog();
           } else if (command.equals("booklevels")) {
               showBookLevelsDialog();
        
        }else if (command.equals("remove")) {
        	sendRemoveOrSaveCommand("R");
        }else if (command.equals("save")) {
        	sendRemoveOrSaveCommand("S");
        }else if (command.equals("removeorder")) {
        	sendRemoveOrderCommand();
        }else if (command.equals("change")) {
        	sendModifyCommand("C");
        }else if (command.equals("trade")) {
        	sendModifyCommand("T");
        }else if(command.equals("unreserve")){
        	sendModifyCommand("U");
        }
    }

    /** invia il comando di rimozione o salvataggio per gli strumenti delle righe selezionate */
	private void sendRemoveOrSaveCommand(String cmd) {
		// The component is disabled first. Each path that sends nothing re-enables it, and
		// otherwise it is re-enabled once opToBeExecuted is counted down to zero.
		this.disableToolbar();
		
		// One request is built per selected row of the scrollable half, using the row's "Desc"
		// cell, which describes the instrument.
		int[] selectedRows = this.component.table.getScrollableTable().getSelectedRows();
		 
		if(selectedRows == null || selectedRows.length == 0){
			Utils.setComponentEnabledOnEdt(component, true);
			return;
		 }
		 
		 // elenco degli instrument su cui bisogna inviare la richiesta
		 List instrument = new ArrayList();

		 // cella con la descrizione da cui ricavare l'instrumento
		 String descColumnName = "Desc";

		 // controlla ogni singola riga selezionata e trova la cella 
		 // con la descrizione dell'instrumento
		 for (int i=0; i<selectedRows.length; i++) {
			 // recupera la ladderrow
			 Object rowKey = this.component.table.getRowController().convertRowViewToRowKey(selectedRows[i]);
			 
			 // A view row with no key in the model is skipped.
			 if (rowKey == null) {
				 continue;
			 }

			 ExtendedRow ladderRow = (ExtendedRow) this.model.getValueAt(rowKey, descColumnName);
			 if (ladderRow != null) {
				 instrument.add(ladderRow);
			 }
		 }
		 
		 // Set before sending so that replies count down from the right number. For example, 3
		 // selected rows of which 2 have a Desc cell give 2.
		 this.opToBeExecuted = instrument.size();
		 
		 // With nothing to send no reply will arrive, so the component is re-enabled here.
		 if (instrument.isEmpty()) {
			 Utils.setComponentEnabledOnEdt(component, true);
		 }
		 
		 for (Iterator i = instrument.iterator(); i.hasNext();) {
			 ExtendedRow ladderRow = (ExtendedRow) i.next();

			 if (ladderRow == null) {
				 continue;
			 }
			 
				 // costruisce la stringa della richiesta
				 StringBuilder info = new StringBuilder();
				 // The request identifies the instrument by market, sub-market and code and
				 // carries the single-letter command.
				 Utils.appendField(info, "Market", ladderRow.get("Market"));
				 Utils.appendField(info, "SubMarketEx", ladderRow.get("SubMarketEx"));
				 Utils.appendField(info, "InstrumentCode", ladderRow.get("InstrumentCode"));
				 Utils.appendField(info, "Cmd", cmd);
				 // crea la submitrequest
				 String[] submitArgument = new String[2];
				 submitArgument[0] = "Submit.TS.BBCmd";
				 submitArgument[1] = info.toString();
				 // copia l'id del tool
				 ToolIdentifier submitId = this.unit.copy();
				 // setta l'id del pool
				 int submitIdAsInt = IdRegistry.allocate("BulletinBoardTool");
				 submitId.setProperty("OBJ_ID", "BulletinBoardTool."+submitIdAsInt);
				 submitId.setProperty("BulletinBoardTool", String.valueOf(submitIdAsInt));
				 // invia la richiesta
				 SubmitMessage submitRequest = new SubmitMessage(submitId, submitArgument);
				 // Sent with a Delivery built from "30", "BB" and no server name, unlike the two
				 // order requests below, which take the server from the row.
				 submitRequest.setDelivery(new Delivery("30", "BB", null));
				 this.listener.send(this, submitRequest);
			 
		 }
	}

	/** 
	 * Disattiva la toolbar editabile
	 */
	private void disableToolbar(){
		Utils.setComponentEnabledOnEdt(component, false);
	}


	/** 
	 * Invia al server il comando per la modifica, il trade e l'unreserve dell'ordine
	 * @param command
	 */
	private void sendModifyCommand(String command) {
		// Works like sendRemoveOrSaveCommand, but per cell: every pair of a selected row index and
		// a selected column index of the scrollable half is checked for an order.
		this.disableToolbar();
		
		int[] selectedRows = this.component.table.getScrollableTable().getSelectedRows();
		int[] selectedColumns = this.component.table.getScrollableTable().getSelectedColumns();
		 
		 // Both a row and a column must be selected. Otherwise nothing is sent and the component
		 // is re-enabled at once.
		 if(selectedRows == null || selectedRows.length == 0 || selectedColumns == null || selectedColumns.length == 0 ){
			Utils.setComponentEnabledOnEdt(component, true);
			return;
		 }
		 
		 // elenco degli ordini su cui bisogna inviare la richiesta
		 List orderList = new ArrayList();

		 // controlla ogni singola cella selezionata
		 for (int i=0; i<selectedRows.length; i++) {
			 // For example, rows {1,2} and columns {3,5} give four cells, and each cell holding an
			 // ExtendedRow adds one order.
			 for (int j=0; j<selectedColumns.length; j++) {
				 // recupera la ladderrow
				 Object rowKey = this.component.table.getRowController().convertRowViewToRowKey(selectedRows[i]);
				 String viewColumnName = this.component.table.getScrollableTable().getColumnInternalName(selectedColumns[j]);
				 
				 if (rowKey == null) {
					 continue;
				 }

				 ExtendedRow ladderRow = (ExtendedRow) this.model.getValueAt(rowKey, viewColumnName);
				 
				 if (ladderRow != null) {
					 orderList.add(ladderRow);
				 }
			 }
		 }
		 
		 this.opToBeExecuted = orderList.size();
		 
		 if (orderList.isEmpty()) {
			 Utils.setComponentEnabledOnEdt(component, true);
		 }
		 
		 for (Iterator i = orderList.iterator(); i.hasNext();) {
			 ExtendedRow ladderRow = (ExtendedRow) i.next();

			 if (ladderRow == null) {
				 continue;
			 }
			 
			 String market = (String) ladderRow.get("Market");
			 String instrument = (String) ladderRow.get("InstrumentID");
			 
			 // An order whose market and instrument id are unknown to InstrumentRegistry is not
			 // sent but is counted as done, so the counter can still reach zero.
			 if(InstrumentRegistry.getInstrument(market, instrument) == null){
				 onOperationDone();	// nel caso in cui non e' valido l'ordine non viene modificato
				 continue;
			 }
			 
			 // costruisce la stringa della richiesta
			 StringBuilder info = new StringBuilder();
			 Utils.appendField(info, "Active", "Y");
			 
			 String ChgdOperator = (String) ladderRow.get("ChgdOperator");
			 // ChgdOperator is sent only when non-empty, and is sent as an empty value otherwise.
			 Utils.appendField(info, "ChgdOperator", ((ChgdOperator != null && ChgdOperator.length()>0) ? ChgdOperator : ""));
			 
			 String ChgdMember = (String) ladderRow.get("ChgdMember");
			 Utils.appendField(info, "ChgdMember", ((ChgdOperator != null && ChgdOperator.length()>0) ? ChgdMember : "") );
			 
			 // Reserved operator and member default to the changed ones. Going from C or T to U
			 // clears them, going from U to C or T assigns the current user and member, and any
			 // other combination keeps them.
			 String reserve = (String) ladderRow.get("Reserve");
			 if( (reserve.equals("C") || reserve.equals("T")) && command.equals("U") ){
				 ChgdOperator = "";
				 ChgdMember = "";
			 }
			 else if(reserve.equals("U") && (command.equals("C") || command.equals("T")))
			 {
				 ChgdOperator = this.service.getUserName();
				 ChgdMember = this.service.getMemberName();
			 }
			 
			 Utils.appendField(info, "RsvdOperator", ChgdOperator);
			 Utils.appendField(info, "RsvdMember", ChgdMember);
			 
			 Utils.appendField(info, "CustomerCode", ladderRow.get("CustomerCode"));
			 Utils.appendField(info, "ExpireDate", ladderRow.get("ExpireDate"));
			 Utils.appendField(info, "InstrumentID", instrument);
			 Utils.appendField(info, "LifeTime", ladderRow.get("LifeTime"));
			 Utils.appendField(info, "Market", "BB");
			 Utils.appendField(info, "Note", ladderRow.get("Note"));
			 Utils.appendField(info, "PID", ladderRow.get("PID"));
			
			 // il prezzo viene inviato solo se numerico
			 String priceStr = (String) ladderRow.get("Price");
			 double priceDouble = 0;
			 try{
				 priceDouble =  Double.parseDouble(priceStr);
				 
				 Utils.appendField(info, "Price", priceStr);
				 
			 }catch (NumberFormatException ne) {
			 }catch (NullPointerException ne) {}
			 
			 Utils.appendField(info, "Reserve", command);
			 
			 // la quantita' viene inviata solo se positiva
			 String qtyStr = (String) ladderRow.get("Size");
			 int qtyInt = 0;
			 try{
				 qtyInt =(int) Double.parseDouble(qtyStr);
			 }catch (NumberFormatException e) {
			 }catch (NullPointerException e) {}
			 
			 if(qtyInt > 0)
				Utils.appendField(info, "Size", qtyStr);
			 
			 Utils.appendField(info, "ForceTrx", "Y");
			 // Unreserve requests also name the current member and user as the ones releasing the
			 // reservation.
			 if (command.equals("U")) {
				 Utils.appendField(info, "UnrsvdMember", this.service.getMemberName());
				 Utils.appendField(info, "UnrsvdOperator", this.service.getUserName());
			 }
			
			 // crea la submitrequest
			 String[] submitArgument = new String[2];
			 submitArgument[0] = "Submit.TS.ModifyOrder";
			 submitArgument[1] = info.toString();
			 // copia l'id del tool
			 ToolIdentifier submitId = this.unit.copy();
			 // setta l'id del pool
			 int submitIdAsInt = IdRegistry.allocate("BulletinBoardTool");
			 submitId.setProperty("OBJ_ID", "BulletinBoardTool."+submitIdAsInt);
			 submitId.setProperty("BulletinBoardTool", String.valueOf(submitIdAsInt));
			 // invia la richiesta
			 SubmitMessage submitRequest = new SubmitMessage(submitId, submitArgument);
			 // Order requests go to the server recorded in the order row.
			 String server = (String) ladderRow.get("Server");
			 if (server != null) {
				 submitRequest.setDelivery(new Delivery("30", "BB", server));
				 
				 // Unreserve clears the whole selection of the scrollable half before sending.
				 if(command.equals("U"))
					 this.clearRowSelection();
				 
				 this.listener.send(this, submitRequest);
			 } else {
				 // A row without a server stops the loop. The orders after it are not sent and the
				 // component is re-enabled immediately.
				 this.listener.log(Level.SEVERE, "server is null for <Submit.TS.ModifyOrder> <"+info.toString()+">");
				 Utils.setComponentEnabledOnEdt(component, true);
				 return;
			 }
		 }
		 
	}
	
	/**
	 * Invia il messaggio per rimuovere un ordine dal book
	 */
	private void sendRemoveOrderCommand() {
		// Collects the PID and server of every order cell in the selected row and column pairs,
		// then sends one remove-order request per order. Each request is stamped with the current
		// user and member as both changer and reserver.
		this.disableToolbar();
		
		int[] selectedRows = this.component.table.getScrollableTable().getSelectedRows();
		int[] selectedColumns = this.component.table.getScrollableTable().getSelectedColumns();
		
		if(selectedRows == null || selectedRows.length == 0 || selectedColumns == null || selectedColumns.length == 0 ){
			Utils.setComponentEnabledOnEdt(component, true);
			return;
		}
		 
		 // elenco degli ordini su cui bisogna inviare la richiesta
		 List instruments = new ArrayList();

		 // controlla ogni singola cella selezionata
		 for (int i=0; i<selectedRows.length; i++) {
			 for (int j=0; j<selectedColumns.length; j++) {
				 // recupera la ladderrow
				 Object rowKey = this.component.table.getRowController().convertRowViewToRowKey(selectedRows[i]);
				 String viewColumnName = this.component.table.getScrollableTable().getColumnInternalName(selectedColumns[j]);
				 
				 if (rowKey == null) {
					 continue;
				 }

				 ExtendedRow ladderRow = (ExtendedRow) this.model.getValueAt(rowKey, viewColumnName);
				 if (ladderRow != null) {
					 String pid = (String) ladderRow.get("PID");
					 String server = (String) ladderRow.get("Server");
					 // Only the PID and server are kept, so the loop below no longer needs the row
					 // itself.
					 instruments.add(new OrderReference(pid, server));
				 }
			 }
		 }
		 
		 this.opToBeExecuted = instruments.size();
		 
		 if (instruments.isEmpty()) {
			 Utils.setComponentEnabledOnEdt(component, true);
		 }
		 
		 for (Iterator i = instruments.iterator(); i.hasNext();) {
			 OrderReference orderReference = (OrderReference) i.next();

			 // costruisce la stringa della richiesta
			 StringBuilder info = new StringBuilder();
			 Utils.appendField(info, "Market", "BB");
			 Utils.appendField(info, "PID", orderReference.pid);
		
			 Utils.appendField(info, "ForceTrx", "Y");
			 Utils.appendField(info, "ChgdOperator", this.service.getUserName());
			
			 Utils.appendField(info, "ChgdMember", this.service.getMemberName());
			 
			 Utils.appendField(info, "RsvdOperator", this.service.getUserName());
			 Utils.appendField(info, "RsvdMember", this.service.getMemberName());
			 
			 // crea la submitrequest
			 String[] submitArgument = new String[2];
			 submitArgument[0] = "Submit.TS.RemoveOrder";
			 submitArgument[1] = info.toString();
			 // copia l'id del tool
			 ToolIdentifier submitId = this.unit.copy();
			 // setta l'id del pool
			 int submitIdAsInt = IdRegistry.allocate("BulletinBoardTool");
			 submitId.setProperty("OBJ_ID", "BulletinBoardTool."+submitIdAsInt);
			 submitId.setProperty("BulletinBoardTool", String.valueOf(submitIdAsInt));
			 // invia la richiesta
			 SubmitMessage submitRequest = new SubmitMessage(submitId, submitArgument);
			 if (orderReference.server != null) {
				 // The delivery names only the order's server. The other two Delivery arguments
				 // are null here.
				 submitRequest.setDelivery(new Delivery(null, null, orderReference.server));
				 this.listener.send(this, submitRequest);
			 } else {
				 // As in sendModifyCommand, a missing server ends the loop and re-enables the
				 // component without sending the remaining orders.
				 this.listener.log(Level.SEVERE, "server is null for <Submit.TS.RemoveOrder> <"+info.toString()+">");
				 Utils.setComponentEnabledOnEdt(component, true);
				 return;
			 }
		 }
		 
	}

    /** gestisce le risposte alla submit, controllando se è stata inviata dal component */
    @Override
    public void onSubmitNotify(SubmitMessageNotify response) {
        // Only replies to the three request classes this component sends are handled, and all
        // other submit replies are ignored.
        if (response.getClassName().equals("Submit.TS.ModifyOrder") || 
        	response.getClassName().equals("Submit.TS.RemoveOrder") || 
        	response.getClassName().equals("Submit.TS.BBCmd")){
            handleReply(response);
        }
    }
    
    /** gestisce la risposta all'aggiornamento o caccellazione di un ordine */
    private void handleReply(SubmitMessageNotify response) {
        // The pooled id is released first, whatever the outcome. A missing or non-numeric id makes
        // Integer.valueOf throw NumberFormatException, which is ignored.
        String idAsString = response.getUnit().getProperty("BulletinBoardTool");
        try {
            IdRegistry.release("BulletinBoardTool", Integer.valueOf(idAsString));
        } catch (NumberFormatException e) {
        }
        // On failure a non-modal dialog shows the translated error specification next to the
        // component. The counter is not lowered on this path, and MessageDialogListener receives
        // the dialog's property changes.
        if (!response.isResult()) {
      	
        	final Window frame = SwingUtilities.getWindowAncestor(component);
			MessageDialog optionPane = MessageDialog.getMessagePane((JFrame) frame,false,	
							Utils.translate("ERROR",unit),
							Utils.translate(response.getSpecification(),unit),
							0,-1);
			optionPane.setLocationRelativeTo(component);
			optionPane.getOptionPane().addPropertyChangeListener(new MessageDialogListener(this));
			Utils.setToolEnabledOnEdt(optionPane, true);
			
		} else {
			// A successful reply counts toward the number of requests sent.
			onOperationDone();
		}
    }

    /**
     * Lowers the pending count and re-enables the component only when it becomes exactly zero. For
     * example, after 3 sends it takes 3 calls.
     */
    final void onOperationDone() {
        opToBeExecuted--;
        if (opToBeExecuted == 0) {
            Utils.setComponentEnabledOnEdt(component, true);
        }
    }

    /** mostra il filtro */
    private void showFilterDialog() {
    	// The component stays disabled while the filter dialog is open. The dialog result is
    	// handled by FilterPatternListener.
    	Utils.setComponentEnabledOnEdt(this.component, false);

    	final Window frame = SwingUtilities.getWindowAncestor(component);
		MessageDialog optionPane = ToolFrame.getMessagePane((JFrame) frame,false,	
						localize("SHOW_FILTERS_DIALOG"),
						localize("FILTER_VIEW"),
						3,2);
		
		optionPane.getOptionPane().setWantsInput(true);
		
    		// The input starts from the current filter, or from an empty string before any filter
    		// has been set.
    		optionPane.getOptionPane().setInitialValue(appliedFilter!=null?appliedFilter:"");
		
		optionPane.getOptionPane().addPropertyChangeListener(new FilterPatternListener(this));
		optionPane.setVisible(true);
        
    }

    /** handle dell'aggiornmanto del filtro */
    final void setFilter(String pattern) {
    	// Null or empty input is replaced by the wildcard pattern, so appliedFilter is never empty
    	// afterwards.
    	if(pattern == null || pattern.length() == 0)
    		pattern = "     *     ";
        this.appliedFilter = pattern;
        // The old value "" always differs from the non-empty pattern, so the event is always
        // fired.
        pcs.firePropertyChange("filter", "", pattern);
        
        // filtra la tabella
        DescriptionFilter descriptionFilter = new DescriptionFilter();
        // Entries are separated by ';' and trimmed. For example, "ABC ; DEF" gives ["ABC", "DEF"].
        List instruments = PropertyParser.split(pattern, ';');
        // fa il trime delle stringhe
        List patterns = new ArrayList();
        for (Iterator i = instruments.iterator(); i.hasNext();) {
            String p = ((String) i.next()).trim();
            patterns.add(p);
        }
        // The filter takes its pattern list and the column name it applies to as a two-element
        // array.
        descriptionFilter.setValues(new Object [] {patterns, "Desc"});
        
        TableFilter[] filtersToApply = {descriptionFilter};
		this.component.table.applyFilter(filtersToApply);
        
        applyDescFilter(this.descColumnController, localize("ORDERS_BOOK_DESC_COLUMN"), "Desc", patterns);
    }

    /** ritorna il pattern di fuiltro applicato */
    private String getFilter() {
        return this.appliedFilter;
    }
    
    /** mostra la dialog per la modifica dei livelli della ladder table di una ladder componente */
    private void showBookLevelsDialog() {
        // The spinner model is built from the current level count and the values 5, 50 and 1. Its
        // changes are reported to LevelsChangeListener.
        LevelsPanel panel = new LevelsPanel();
        LevelsSpinnerModel spinnerModel = new LevelsSpinnerModel(this, getLevels(), 5, 50, 1);
        panel.spinner.setModel(spinnerModel);
        panel.applyAll.setText(localize("APPLY_ALL"));
        panel.applyAll.setSelected(false);
        
        // disabilito il componente grafico
        Utils.setComponentEnabledOnEdt(component, false);
        
        // crea la dialog
        final Window frame = SwingUtilities.getWindowAncestor(component);
        EntryDialog dialog = new EntryDialog((JFrame) frame, 
        									localize("BOOK_LEVELS"), false);
        LevelsDialogListener levelsDialogListener = new LevelsDialogListener(this, dialog, panel);
        
        ListenerAction buttonAction1 = new ListenerAction(
        		Utils.translate("OK", unit), null, "ok", null,
                levelsDialogListener);
        ListenerAction buttonAction2 = new ListenerAction(
        		Utils.translate("CANCEL", this.unit), null, "cancel", null,
                levelsDialogListener);
        
        dialog.setContent(panel, buttonAction1, buttonAction2);

        // Cancel, not OK, is made the default button.
        dialog.setDefaultButton(buttonAction2);
        
        dialog.setSize(190, 120);
        dialog.setResizable(false);

        dialog.setLocationRelativeTo(frame);
        
        spinnerModel.addChangeListener(new LevelsChangeListener(this, panel));
        
        // definisce il fromatter per lo spinner con parsing del numero di livelli
        // definisce il listener per la disabilitazione del bottone ok se il numero
        // di livelli esce dai range previsti 
        LevelsOutRangeListener outRangeListener = new LevelsOutRangeListener(this, panel, buttonAction1);

        // A NumberEditor is created for the spinner and passed to the formatter factory, while the
        // text field is taken from the spinner's current editor.
        JSpinner.NumberEditor spinnerNumberEditor = new JSpinner.NumberEditor(panel.spinner);
        JFormattedTextField levelsField = ((JSpinner.DefaultEditor) panel.spinner.getEditor()).getTextField();
        // The formatter factory and the "outRange" listener work together: the listener is given
        // the OK action, so it can react when the typed level count is out of range.
        levelsField.addPropertyChangeListener("outRange", outRangeListener);
        LevelsFormatterFactory levelsFormatterFactory = new LevelsFormatterFactory(this, spinnerModel, spinnerNumberEditor, panel);
        levelsField.setFormatterFactory(levelsFormatterFactory);
        
        dialog.setVisible(true);
    }

    /**
     * Only the final, non-adjusting event of a selection change is handled. The batched changes in
     * reselectCell and "updateEnd" therefore cause one update.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        // se le modifiche non sono soft, manda l'evento selectionChanged sulla selezione
        if (!e.getValueIsAdjusting()) {
        	// A change in the column selection only affects per-cell order state. Row selection
        	// changes also recompute whether the selected instruments can be removed or saved.
        	if( e.getSource() == component.table.getScrollableTable().getColumnModel().getSelectionModel()) {
        		this.updateSelectionState(true);
        	}else{
        		this.updateRemovableSaveable(true);
        		this.updateSelectionState(true);
        	}
        } 
    }


	/**
	 * Notifica se gli strumenti delle righe selezionate sono rimovibili o salvabili
	 * @param isAdjusting 
	 */
	private void updateRemovableSaveable(boolean isAdjusting){
		// Reads the selection of the locked half and fires "instrremovable" and "instrsaveable".
		// The old value is always the negation of the new one, so both events always fire.
		int[] selectedRows = this.component.table.getLockedTable().getSelectedRows();
		 
		 if(selectedRows == null || selectedRows.length == 0){
			 pcs.firePropertyChange("instrremovable", true, false);
			 pcs.firePropertyChange("instrsaveable", true, false);
			 return;
	 	 }

		 // A row counts as removable only if every column of the scrollable descriptor is empty
		 // for it, meaning the instrument has no orders. Both loops stop at the first row that
		 // fails.
		 List descColumns = BulletinBoardTool.SCROLLABLE_ORDERS_BOOK_TABLE_DESCRIPTOR.getColumnNames();
      
		 boolean isInstumentRemovable = true;
		 for(int i  = 0; i < selectedRows.length && isInstumentRemovable; i++) {
			 Object rowKey = this.component.table.getRowController().convertRowViewToRowKey(selectedRows[i]);

			 for (Iterator it = descColumns.iterator(); it.hasNext() && isInstumentRemovable ;) {
				 String name = (String)it.next();

				 isInstumentRemovable = component.table.getModel().getValueAt(rowKey, name) == null;
			 }
		 }
        
		 pcs.firePropertyChange("instrremovable", !isInstumentRemovable, isInstumentRemovable);
	
		 boolean isInstumentSaveable = true;
		 for(int i  = 0; i < selectedRows.length && isInstumentSaveable; i++) {
			 Object rowKey = this.component.table.getRowController().convertRowViewToRowKey(selectedRows[i]);
			 ExtendedRow lRow = (ExtendedRow) this.component.table.getModel().getValueAt(rowKey, "Desc");
			 // A row is saveable only if its Desc cell exists and flag 0 is not set. For example,
			 // one row with flag 0 set makes the whole selection unsaveable.
			 isInstumentSaveable = (lRow != null) && (!lRow.getFlags().isFlagSet(0));
		 }
        
		 pcs.firePropertyChange("instrsaveable", !isInstumentSaveable, isInstumentSaveable);
	}

	/** 
	 * Controlla se la cella in posizione row, column si trova anche sulle liste di selezione
	 * e se l'owner della tabella è il component 
	 * @param row
	 * @param column
	 * @param selectionRowModel
	 * @param selectionColumnModel
	 * @return boolean
	 */
	private boolean isCellFocused(int row, int column, ListSelectionModel selectionRowModel, ListSelectionModel selectionColumnModel){
		// True only when the cell is the lead of both the row and the column selection models and
		// the table has focus.
		boolean isRowInLeadSelection = selectionRowModel.getLeadSelectionIndex() == row;
		boolean isColumnInLeadSelection = selectionColumnModel.getLeadSelectionIndex() == column;
		boolean isSelected = isRowInLeadSelection && isColumnInLeadSelection && component.table.isFocusOwner();
		return isSelected;
	}

    /**
     * Publishes which order actions are enabled for the current cell selection of the scrollable
     * half. It handles three cases: no selection, exactly one cell, and several cells.
     */
    private void updateSelectionState(boolean isAdjusting) {
    	
       int[] selectedRows = this.component.table.getScrollableTable().getSelectedRows();
       int[] selectedColumns = this.component.table.getScrollableTable().getSelectedColumns();

       ListSelectionModel selectionRowModel = this.component.table.getScrollableTable().getSelectionModel();
       ListSelectionModel selectionColumnModel = this.component.table.getScrollableTable().getColumnModel().getSelectionModel();
       
       // With no complete selection every action is disabled. Focus and instrument events carry a
       // fresh old object, so they fire even with a null new value.
       if (selectedRows == null || selectedRows.length == 0 || selectedColumns == null || selectedColumns.length == 0) {
	        pcs.firePropertyChange("reservableForTrade", true, false);
	        pcs.firePropertyChange("reservableForChange", true, false);
	        pcs.firePropertyChange("unreservable", true, false);
	        pcs.firePropertyChange("orderremovable", true, false);
	        pcs.firePropertyChange("focusOwner", new Object(), null);
	        pcs.firePropertyChange("instrSelected", new Object(), null);
       }else if(selectedRows.length == 1 && selectedColumns.length == 1){
	   	   KeyedTableModel dataModel = this.component.table.getModel();
	   	   Object rowKey = this.component.table.getRowController().convertRowViewToRowKey(selectedRows[0]);
	       String viewColumnName = this.component.table.getScrollableTable().getColumnInternalName(selectedColumns[0]);
	       
	   	   // For a single cell the flags start as true, so an empty cell leaves trade and change
	   	   // reservation disabled and unreserve false.
	   	   boolean reservableForTrade = true;
	   	   boolean reservableForChange = true;
	   	   boolean isUnreservable = false;
	   	   
	   	   ExtendedRow ladderRow = null;
	   	   Instrument instrument = null;
	   	   
	   	   if(rowKey != null) {
		       ladderRow = (ExtendedRow) dataModel.getValueAt(rowKey, viewColumnName);
		       if (ladderRow != null) {
		    	   // se non è ancora riservato o se è riservato all'operatore/member corrente 
		    	   String rsvdOperator = (String) ladderRow.get("RsvdOperator");
		    	   String rsvdMember = (String) ladderRow.get("RsvdMember");
		    	   String server = (String) ladderRow.get("Server");
		    	   
		    	   // se non è stato creato dall'operatore o dal member allora non può essere unreservable (ne per trade ne per cambio)
		    	   boolean createdByOperator = !((rsvdOperator != null && !rsvdOperator.equals(this.service.getUserName())) || (rsvdMember != null && !rsvdMember.equals(this.service.getMemberName())) || "".equals(server));
		    	   
		           // Flag 0 marks the order as reserved for trade and flag 1 as reserved for
		           // change. An empty server counts as both.
		           reservableForTrade = (ladderRow.getFlags().isFlagSet(0) || "".equals(server));
		           reservableForChange = (ladderRow.getFlags().isFlagSet(1) || "".equals(server));
		           
		           isUnreservable = createdByOperator;
		       }
		       
		       ExtendedRow descLadderRow = (ExtendedRow) dataModel.getValueAt(rowKey, "Desc");
		       // crea le chiave per la ricerca dell'instrument
		       instrument = InstrumentRegistry.getInstrument((String) descLadderRow.get("Market"), 
                                                              (String) descLadderRow.get("SubMarketEx"), 
                                                              (String) descLadderRow.get("InstrumentID"));
	   	   }
      
	        // Trade and change reservation are both offered only when the order is reserved in
	        // neither way, so the two events always carry the same value.
	        boolean reservableForTradeEnable = reservableForTrade == false && reservableForChange == false;
	    
	        pcs.firePropertyChange("reservableForTrade", !reservableForTradeEnable, reservableForTradeEnable);
	        pcs.firePropertyChange("reservableForChange", !reservableForTradeEnable, reservableForTradeEnable);
	        
	        // Unreserve needs an order reserved by this operator or member. Remove-order uses the
	        // same condition.
	        boolean isUnreservableEnable = isUnreservable && (reservableForTrade || reservableForChange);
	         
	        pcs.firePropertyChange("unreservable", !isUnreservableEnable, isUnreservableEnable);
	        
	        boolean orderRemovableEnable = isUnreservableEnable && (reservableForTrade || reservableForChange);
	        
	        pcs.firePropertyChange("orderremovable", !orderRemovableEnable, orderRemovableEnable);
	        
	        // While softUpdate is set, as during reselectCell or a feed update, the row goes out
	        // as "_focusOwner" instead of "focusOwner". The flag is then reset.
	        if(this.component.softUpdate)
	        	pcs.firePropertyChange("_focusOwner", new Object(), ladderRow);
	        else
	        	pcs.firePropertyChange("focusOwner", new Object(), ladderRow);
	        
	        pcs.firePropertyChange("instrSelected", new Object(), instrument);
	        
	        this.component.softUpdate = false;
        
       }else if(selectedRows.length > 1 || selectedColumns.length > 1){
			
			KeyedTableModel dataModel = this.component.table.getModel();
			
			// For several cells, trade and change flags are combined with OR over all orders, and
			// unreserve with AND. Any actions are enabled only if at least one selected cell holds
			// an order.
			boolean reservableForTrade = false;
			boolean reservableForChange = false;
			
			boolean isSelected = false;
			
			boolean isUnreservable = true;
			
			Object rowKey = null;
			String viewColumnName = null;
			ExtendedRow ladderRow = null;
			Instrument instrument = null;
			ExtendedRow descLadderRow = null;
			
			for (int i=0; i<selectedRows.length; i++) {
				for (int j=0; j<selectedColumns.length; j++) {
            
					rowKey = this.component.table.getRowController().convertRowViewToRowKey(selectedRows[i]);
					viewColumnName = this.component.table.getScrollableTable().getColumnInternalName(selectedColumns[j]);
					ladderRow = null;
            
					if (rowKey != null) {
						ladderRow = (ExtendedRow) dataModel.getValueAt(rowKey, viewColumnName);
						if (ladderRow != null) {
							
							isSelected = true;
							
							// se non è ancora riservato o se è riservato all'operatore/member corrente 
							String rsvdOperator = (String) ladderRow.get("RsvdOperator");
							String rsvdMember = (String) ladderRow.get("RsvdMember");
							String server = (String) ladderRow.get("Server");
							// se non è stato creato dall'operatore o dal member allora non può essere unreservable (ne per trade ne per cambio)
							boolean createdByOperator = !((rsvdOperator != null && !rsvdOperator.equals(this.service.getUserName())) || (rsvdMember != null && !rsvdMember.equals(this.service.getMemberName())) || "".equals(server));
							
							boolean canBeTraded = ladderRow.getFlags().isFlagSet(0) || "".equals(server);
							boolean canBeChanged = ladderRow.getFlags().isFlagSet(1) || "".equals(server);
							
							reservableForTrade = reservableForTrade || canBeTraded;
							
							reservableForChange = reservableForChange || canBeChanged;
							
							isUnreservable = isUnreservable && (canBeTraded || canBeChanged) && createdByOperator;
						}
						
						
						// Only the focused lead cell is used to look up an instrument, but the
						// multi-cell case always fires null for the focus and instrument events.
						if(this.isCellFocused(selectedRows[i], selectedColumns[j], selectionRowModel, selectionColumnModel)){
						
							descLadderRow = (ExtendedRow) dataModel.getValueAt(rowKey, "Desc");
							// crea le chiave per la ricerca dell'instrument
							instrument = InstrumentRegistry.getInstrument((String) descLadderRow.get("Market"), 
									(String) descLadderRow.get("SubMarketEx"), 
									(String) descLadderRow.get("InstrumentID"));
						}
					}
				}
			}
			
			// Reservation is offered only if no selected order is already reserved in either way.
			// For example, one order with flag 1 set disables both reservation actions.
			boolean reservableForTradeEnable = (isSelected) ? (reservableForTrade == false && reservableForChange == false) : false;
			
			pcs.firePropertyChange("reservableForTrade", !reservableForTradeEnable, reservableForTradeEnable);
			
			boolean reservableForChangeEnable = (isSelected) ? (reservableForChange == false && reservableForTrade == false ) : false;

			pcs.firePropertyChange("reservableForChange", !reservableForChangeEnable, reservableForChangeEnable);
			
			boolean isUnreservableEnable = isUnreservable && isSelected;
			
			pcs.firePropertyChange("unreservable", !isUnreservableEnable, isUnreservableEnable);
			
			boolean orderRemovableEnable = isUnreservableEnable;
			
			pcs.firePropertyChange("orderremovable", !orderRemovableEnable, orderRemovableEnable);
			
			pcs.firePropertyChange("focusOwner", new Object(), null);
			
			pcs.firePropertyChange("instrSelected", new Object(), null);
	   }
    }    
    /** ritorna il componente visuale */
    public LadderComponent getToolComponent() {
        // Returns the ladder created in setup, or null before setup has run.
        return component;
    }

    /** crea la tabella */
    private SplitTable createTable(KeyedTableModel model, List descriptor, ToolIdentifier unit) {

    	// Parses the two tool patterns against the given descriptors. The first drives the default
    	// cell renderer and the second the Desc column renderer.
    	String pattern = (String) Utils.getToolProperty("PATTERN", unit);
    	PatternTemplate patterFilter = null;
    	try {
    		patterFilter = Utils.parsePattern(pattern, descriptor);
    	} catch (ParseException e) {
    		e.printStackTrace();
    	}

		String pattern_desc = (String) Utils.getToolProperty("PATTERN_DESC", unit);
		PatternTemplate patterFilter_desc = null;
    	try {
    		patterFilter_desc = Utils.parsePattern(pattern_desc, descriptor);
    	} catch (ParseException e) {
    		e.printStackTrace();
    	}

    	List patterFilters = new ArrayList();
    	patterFilters.add(patterFilter);
    	patterFilters.add(patterFilter_desc);

    	String heightStr = (String) Utils.getToolProperty("TABLE_HEIGHT", unit);
    	// The row height comes from TABLE_HEIGHT. A missing or non-integer value makes parseInt
    	// throw, so no table is created.
    	int height = Integer.parseInt(heightStr);
    	// The locked half uses the fixed descriptor and the scrollable half uses the scrollable
    	// one. Both halves are LadderTable instances over the same model.
    	SplitTable splitTable = TableFactory.createTable(
    			model, 
    			LadderTable.class, 
    			LadderTable.class, 
    			BulletinBoardTool.FIXED_ORDERS_BOOK_TABLE_DESCRIPTOR, 
    			BulletinBoardTool.SCROLLABLE_ORDERS_BOOK_TABLE_DESCRIPTOR, 
    			true, null, 
    			null, 
    			false, false,
    			false, false, false, false, false, false, false, false, null);
    	
    	
        // rimuove il popup per l'ordinamento
        splitTable.removeSettingsTab("Sort", "Sort", SortPopupController.class.getName());
        // remove selection controller from the locked and scrollable table
        splitTable.getLockedTable().removePopup(SelectPopupController.class);
        splitTable.getScrollableTable().removePopup(SelectPopupController.class);
        
        // remove the export controller from the locked and scrollable table
        splitTable.getLockedTable().removePopup(ExcelExporterPopupController.class);
        splitTable.getScrollableTable().removePopup(ExcelExporterPopupController.class); 
        
        splitTable.getScrollableTable().setRowHeight(height);
        splitTable.getLockedTable().setRowHeight(height);
        
        configureSettingsController(splitTable);
        
        Utils.applySplitTableColors(splitTable);
        
        // The Desc column is given both a width and a preferred width of 130, so the layout keeps
        // that width.
        splitTable.getTableColumnByName("Desc").setWidth(130);
        splitTable.getTableColumnByName("Desc").setPreferredWidth(130);
        
        applyCellSettings(splitTable, unit, patterFilters);
        
		splitTable.addUserSettingsListener("Background", this);
		splitTable.addUserSettingsListener("Foreground", this);
		splitTable.addUserSettingsListener("Font", this);
		splitTable.addUserSettingsListener("Format", this);

        // Cell selection lets each order cell be selected on its own, which the per-cell send
        // methods rely on.
        splitTable.setCellSelectionEnabled(true);
        
        // listener delle tabella
        registerTableListeners(splitTable);
        
        //Setta i colori delle celle
        splitTable.setDefaultCellRenderer(Utils.createOrderColumn(
        												patterFilter, 
        												unit, 
        												this.status));
        
        //Setta i colori della colonna della descrizione
        splitTable.setColumnCellRenderer("Desc",Utils.createLevelColumn(
        																															patterFilter_desc, 
        																															unit, 
        																															this.status));
        // Disabilito il sort on click
        splitTable.getScrollableTable().setSortOnClickEnabled(false);
        
        return splitTable;
    }

    /** agiunge i listener alla tabella */
    private void registerTableListeners(SplitTable table) {
    
        // Both halves report row-height changes to propertyChange, which keeps their heights
        // equal.
        GTable firstTable = table.getLockedTable();
        GTable scrollTable = table.getScrollableTable();
        // listener per i cambiamenti di dimensionamento delle righe
        // per syncronizzare i due parti della tabella
        firstTable.addPropertyChangeListener("rowHeight", this);
        scrollTable.addPropertyChangeListener("rowHeight", this);
        // listener per i cambiamenti sul model
        table.getModel().addTableModelListener(this);
    	// listeners for the table views
		TableListenerRemovable tableListenerRemovable = new TableListenerRemovable(
				this,
				firstTable,
				this,
				scrollTable,
				this);
		// Kept so that destroy can detach the table listeners registered for this component.
		this.listOfRemovableObjects.add(tableListenerRemovable);
        // gestione della selezione intercettata dal modello di selezione
        OrdersBookViewComponent mouseListener = this;
        OrdersBookViewComponent selectionListener = this;
        ListSelectionModel listSelectionModel = table.getSelectionModel();
        // The table's selection model and the scrollable half's column selection model both notify
        // valueChanged, which tells them apart by source.
        table.getSelectionModel().addListSelectionListener(selectionListener);
        scrollTable.getColumnModel().getSelectionModel().addListSelectionListener(selectionListener);
        // listener del mouse
        table.addMouseListener(mouseListener);
        // Bundles the selection and mouse registrations so that destroy can undo them.
        SelectionListenerRemovable selectionListenerRemovable = new SelectionListenerRemovable(this, listSelectionModel, selectionListener, scrollTable, mouseListener, firstTable);
        this.listOfRemovableObjects.add(selectionListenerRemovable);
    }

	public void clearRowSelection() {
		// Clears both row and column selection of the scrollable half.
		this.component.table.getScrollableTable().clearSelection();
	}

	/** gestisce gli aggiornamenti del feed e sincronizza l'altezza delle righe delle due tabelle */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// memorizzo le celle selezionate
		if (evt.getPropertyName().equals("initUpdate")) {
			
			GTable scrTable = this.component.table.getScrollableTable();
			int[] selectedRows = scrTable.getSelectedRows();
			int[] selectedColumns = scrTable.getSelectedColumns();
			// Only cells that are actually selected are saved, not every pair of selected row and
			// column.
			selectedCells = new HashSet();
			
	        for (int i=0; i<selectedRows.length; i++) {
	            for (int j=0; j<selectedColumns.length; j++) {
	            	if(scrTable.isCellSelected(selectedRows[i], selectedColumns[j])){
	            		Object rowKey = scrTable.getRowController().convertRowViewToRowKey(selectedRows[i]);
	            		String viewColumnName = scrTable.getColumnInternalName(selectedColumns[j]);
	            		
	                     CellReference sld = null;
	                     // An order cell is saved by its PID, so it can be found again in any
	                     // column of the same row. An empty cell is saved by its column name. An
	                     // order cell without a PID is not saved.
	                     ExtendedRow editorPane = (ExtendedRow) ((KeyedTableModel) scrTable.getModel()).getValueAt(rowKey, viewColumnName);
	                     if(editorPane!=null){
	                         String pid=(String)editorPane.get("PID");
	                         if(pid!=null && pid.length()>0){
	                        	// esiste un ordine
	                        	 sld = new CellReference(rowKey, pid);
	                         }
	                     }else{
		                     sld = new CellReference(rowKey, null, viewColumnName);
	                     }
	                     if (sld != null) {
	                    	 selectedCells.add(sld);
	                     }
	            	}
	            	
	            }
	        }
	        
	        // The selection is cleared while the model changes, so actions and state events do not
	        // refer to stale cells.
	        scrTable.clearSelection();
		}

		else if (evt.getPropertyName().equals("updateEnd")) {
			
			// softUpdate makes the restored single-cell selection fire "_focusOwner".
			// updateInstrument is cleared for the duration of the restore.
			this.component.softUpdate = true;
			this.component.updateInstrument = false;
			
			GTable scrTable = this.component.table.getScrollableTable();
			ListSelectionModel selectionModelRow = scrTable.getSelectionModel();
			ListSelectionModel selectionModelColumn = scrTable.getColumnModel().getSelectionModel();
			selectionModelRow.setValueIsAdjusting(true);
			selectionModelColumn.setValueIsAdjusting(true);
			
			KeyedTableModel model = (KeyedTableModel) this.component.table.getScrollableTable().getModel();
			
			for (Iterator it = this.selectedCells.iterator(); it.hasNext();) {
				CellReference cellReference = (CellReference)it.next();
				// Adjusting stays true while more references remain, so listeners see one
				// non-adjusting event when restoring ends.
				selectionModelRow.setValueIsAdjusting(it.hasNext());
				selectionModelColumn.setValueIsAdjusting(it.hasNext());

				Object rowKey = cellReference.rowKey;
				String pid = cellReference.pid;

				if (pid != null) {
					// non è null quindi esiste un ordine corrispondente alla cella che era selezionata
					Map row = model.getRow(rowKey);

					if (row != null) {
						Iterator itr = row.entrySet().iterator();
						boolean existsSuchValue = false;
						Map.Entry value = null;
						while (itr.hasNext() && !existsSuchValue) {
							value = (Map.Entry) itr.next();
							Object extractedValue = value.getValue();
							if(extractedValue instanceof ExtendedRow) {
								// The row is scanned for the ExtendedRow with the saved PID. The
								// search stops at the first match, and that entry's key gives the
								// column to select. For example, an order that moved to another
								// column of the same row is reselected there.
								existsSuchValue = pid.equals((String) ((ExtendedRow) extractedValue).get("PID"));
							}
						}

						if (existsSuchValue && value != null) {
							int viewColumnIndex = scrTable.getColumnIndex((String) value.getKey());
							int viewRowIndex = scrTable.getRowController().convertRowKeyToRowView(rowKey);

							selectionModelRow.addSelectionInterval(viewRowIndex, viewRowIndex);
							selectionModelColumn.addSelectionInterval(viewColumnIndex, viewColumnIndex);

						}
					}
					
				} else {
					// For empty cells the saved column name is reused directly.
					String viewColumnName = cellReference.columnName;
					if (viewColumnName != null) {
						int viewColumnIndex = scrTable.getColumnIndex(viewColumnName);
						int viewRowIndex = scrTable.getRowController().convertRowKeyToRowView(rowKey);

						selectionModelRow.addSelectionInterval(viewRowIndex, viewRowIndex);
						selectionModelColumn.addSelectionInterval(viewColumnIndex, viewColumnIndex);

					}
				}
			}
			
			selectionModelRow.setValueIsAdjusting(false);
			selectionModelColumn.setValueIsAdjusting(false);
			
			// The set is emptied and the flags reset, so the next update starts from a fresh
			// capture.
			this.selectedCells.clear();
			this.component.softUpdate = false;
			this.component.updateInstrument = true;
		}

		else if (evt.getPropertyName().equals("update")) {
			// A plain feed update only repaints the table.
			component.table.repaintTable();
		}

		// Row-height sync: both halves are set to the larger height. For example, 18 and 22 become
		// 22.
		if (evt.getPropertyName().equals("rowHeight")) {
			GTable scroolTable = component.table.getScrollableTable();
			GTable firstTable = component.table.getLockedTable();
			
			// Both listeners are removed before setRowHeight, which fires "rowHeight" again, so
			// propertyChange is not re-entered, and are added back afterwards.
			scroolTable.removePropertyChangeListener("rowHeight", this);
			firstTable.removePropertyChangeListener("rowHeight", this);
			
			int maxHeight = Math.max(scroolTable.getRowHeight(), firstTable.getRowHeight());

			scroolTable.setRowHeight(maxHeight);
			firstTable.setRowHeight(maxHeight);

			scroolTable.addPropertyChangeListener("rowHeight", this);
			firstTable.addPropertyChangeListener("rowHeight", this);
		}
	}

    /** crea il controller della colonna dei ordini */
    private void createDescController() {
        
        // Builds the description column controller from the fixed descriptor's container and text
        // settings, with one localized column and the BulletinBoardTable controller.
        ContainerSettings containerSettings = BulletinBoardTool.FIXED_ORDERS_BOOK_TABLE_DESCRIPTOR.getContainerSettings();

        TextSettings textSettings = BulletinBoardTool.FIXED_ORDERS_BOOK_TABLE_DESCRIPTOR.getTextSettings();
        this.descColumnController = new DescColumnController(this, 
                                                      containerSettings, 
                                                      textSettings);
        this.descColumnController.setOwner(this);
        List columnNames = new ArrayList();
        String desc=localize("ORDERS_BOOK_DESC_COLUMN");
        columnNames.add(desc);
        List controllers = new ArrayList();
        controllers.add(BulletinBoardTable.class.getName());
        this.descColumnController.configure(columnNames, controllers);
        // The controller starts with an empty filter list on "Desc". setFilter later replaces it
        // with the user's patterns.
        applyDescFilter(this.descColumnController, desc, "Desc", Collections.emptyList());
    }
    
    /** applica il filtro */
    private static void applyDescFilter(DataCollection uc, String title, String columnName, List filter) {
        // The parameters are [pattern list, column name], the same shape as the values given to
        // DescriptionFilter in setFilter, and are stored under the column title.
        Object [] objectParameters = new Object[2];
        objectParameters[0] = filter;
        objectParameters[1] = columnName;
        uc.setParameters(title, objectParameters);
    }
    
    /** handle oper la modifica della formattazioen del numero di cifre dopo la virgola */
    @Override
    public void onApply(String name, Object value) {
        // Apply and OK both update column formats before re-enabling the component, while cancel
        // and try only re-enable it.
        applyFormatSettings(name, value);
        Utils.setComponentEnabledOnEdt(component, true);
    }
    
    /** riabilita il componente all'annullamento delle impostazioni */
    @Override
    public void onCancel(String name, Object value) {
        Utils.setComponentEnabledOnEdt(component, true);
    }
    
    /** handle oper la modifica della formattazioen del numero di cifre dopo la virgola */
    @Override
    public void onOk(String name, Object value) {
        applyFormatSettings(name, value);
        Utils.setComponentEnabledOnEdt(component, true);
    }
    
    /** riabilita il componente */
    @Override
    public void onTry(String name, Object value) {
        Utils.setComponentEnabledOnEdt(component, true);
    }
    
    /** handle oper la modifica della formattazioen del numero di cifre dopo la virgola */
    private void applyFormatSettings(String name, Object value) {
        if (name.equals("Format")) {
            // aggiorna il ColumnDescriptor con il nuovo format
            Object [] objects = (Object []) value;
            List columnsName = (List) objects[0];
            List columnsFormat = (List) objects[1];
            for (int i=0; i<columnsName.size(); i++) {
                // modifica il ladderdescriptor 
                ColumnSpec cd = findFieldDescriptor((String) columnsName.get(i), this.listOfFieldDescriptor);
                // Names with no matching descriptor are skipped.
                if (cd != null) {
                   cd.setFormat((Format)columnsFormat.get(i));
                }
            }
            // aggiorna la tabella
           component.table.repaint();
        }
    }

    /** cerca il descrittore della colonna */
   private static ColumnSpec findFieldDescriptor(String columnName, List descriptors) {
       boolean founded = false;
       Iterator i = descriptors.iterator();
       ColumnSpec cd = null;
       while (i.hasNext() && !founded) {
           cd = (ColumnSpec) i.next();
           founded = cd.getName().equals(columnName);
       }
       if (founded) {
           return cd;
       }
       else {
           return null;
       }
   }

    
    /** applica i filtri e riabilita il componente */
    @Override
    public void onFilterApplied(TableFilter[] filters) {
    	// Applying and replacing filters follow the same path: apply them, then re-enable the
    	// component.
    	applyFilter(filters);
        Utils.setComponentEnabledOnEdt(component, true);
    }

    /** riabilita il componente */
    @Override
    public void onFilterCancelled() {
        Utils.setComponentEnabledOnEdt(component, true);
    }

    /** handle del cambiamento del filtro */
    @Override
    public void onFilterReplaced(TableFilter[] filters) {
    	applyFilter(filters);
        Utils.setComponentEnabledOnEdt(component, true);
    }

	private void applyFilter(TableFilter[] filters) {
		// Finds the first filter that provides a list. Its entries become the ';'-joined pattern
		// announced as "filter".
		boolean foundListProvider = false;
        TableFilter listProviderFilter = null;
        for (int i=0; i<filters.length && !foundListProvider; i++) {
            listProviderFilter = filters[i];
            foundListProvider = listProviderFilter instanceof ListProvider;
        }
        this.component.table.applyFilter(filters);
		
		String pattern_desc = "     *     ";
		if (foundListProvider) {
			List list = ((ListProvider) listProviderFilter).getList();
			StringBuilder sb = new StringBuilder();
			// For example, the list [A, B, C] gives "A;B;C", and without any list provider the
			// wildcard pattern is announced instead.
			for (Iterator it = list.iterator(); it.hasNext();) {
				Object object = it.next();
				sb.append(object);
				sb.append(it.hasNext() ? ';' : "");
			}
			pattern_desc = sb.toString();
		}
		
		// The old value "" differs from every pattern built here, so the event always fires.
		// appliedFilter is not changed here.
		this.pcs.firePropertyChange("filter", "", pattern_desc);
	}

	/** setta il numero di livelli della tabella */
   public void setLevels(int levels) {
       // Nothing happens when the count is unchanged. Otherwise the ladder is updated now and
       // LevelsRefresher is queued to run later on the Swing event queue.
       if (getLevels() != levels) {
           component.setLevels(levels);
           SwingUtilities.invokeLater(new LevelsRefresher(this));
       }
   }

   /** ritorna il livello della ladder component */
   public int getLevels() {
       // Reads the count from the ladder, so it needs setup to have created component.
       return component.getLevels();
   }
    
   /** ritorna il lable dell'id nel linguaggio corrente */
    private String localize(String id) {
        // Translates a resource id in the context of this tool instance.
        return Utils.translate(id, unit);
    }
    
   /** ritorna una proprietà nel tool component */
    private Object getToolProperty(String propertyName) {
        // Reads a tool property for this instance, as used for the action icons.
        return ToolInstance.getToolProperty(unit, propertyName);
    }

    /** 
     * Chiude il componente
     */
    public void destroy() {
       // Runs every remover in registration order, which detaches listeners and actions, then
       // destroys the table. Each entry must be a Runnable, or the cast throws.
       for (Iterator i = this.listOfRemovableObjects.iterator(); i.hasNext();) {
            Runnable listener = (Runnable) i.next();
            listener.run();
        }
        this.component.table.destroy();
    }

    /** configura le tabelle collegando al menù delle preferenze gli elementi di controllo della vista */
    private static void configureSettingsController(SplitTable splitTable) {
        // The keys, titles and controller classes are three parallel lists matched by index.
        // Reordering one list without the others would pair a setting with the wrong panel.
        splitTable.addSettingsController(getSettingKeys(), getSettingTitles(), getSettingControllerClasses());
    }
    
    /** ritorna le classi che controlano la modifica di determinati settings */
    private static List getSettingControllerClasses() {
        // Order: Format, Font, Foreground, Background. Both colour settings use ColorSettingsItem.
        List controllers = new ArrayList();
        controllers.add(ColumnFormatPanel.class.getName());
        controllers.add(FontOptionPanel.class.getName());
        controllers.add(ColorSettingsItem.class.getName());
        controllers.add(ColorSettingsItem.class.getName());
        return controllers;
    }
    
    /** ritorna i titoli per controllare i settings */
    private static List getSettingTitles() {
        // Titles follow the same order as getSettingKeys and getSettingControllerClasses.
        List settingsTitles = new ArrayList();
        settingsTitles.add(ResourceBundleRegistry.getString("GTABLE_SETTINGS_FORMAT_NAME"));
        settingsTitles.add(ResourceBundleRegistry.getString("GTABLE_SETTINGS_FONT_NAME"));
        settingsTitles.add(ResourceBundleRegistry.getString("GTABLE_SETTINGS_FOREGROUND_NAME"));
        settingsTitles.add(ResourceBundleRegistry.getString("GTABLE_SETTINGS_BACKGROUND_NAME"));
        return settingsTitles;
    }
    
    /** ritorna le chiavi per aprire i popup di controllo dei settings */
    private static List getSettingKeys() {
        List settingsKeys = new ArrayList();
        settingsKeys.add("Format");
        settingsKeys.add("Font");
        settingsKeys.add("Foreground");
        settingsKeys.add("Background");
        return settingsKeys;
    }
    

    /**
     * Questo metodo da la garanzia che tutte le tabelle avranno lo stesso settaggio di colori di default
     * 
     * @param splitTable
     * @param toolId
     * @param patterns
     */
    public static void applyCellSettings(SplitTable splitTable, ToolIdentifier toolId, List patterns) {
        // assegna i default alle tabelle
        Object[] objects = new Object[2];
        objects[0] = getBackgroundColors(toolId);
        objects[1] = splitTable.getViewSettings().getColorProperties();
        
        splitTable.setSettingObjects("Background", objects);
        
        // gestisce il foreground
        objects = new Object[2];
        objects[0] = getForegroundColors(toolId);
        objects[1] = splitTable.getViewSettings().getColorProperties();
        splitTable.setSettingObjects("Foreground", objects);
        // format
        objects = createFormatSettings(splitTable, patterns);
        if (objects != null) {
            splitTable.setSettingObjects("Format", objects);
        }
    }
    
    /** crea il controller, i nomi, i titoli e i formatter dei campi che sono dei numeri */
    private static Object[] createFormatSettings(SplitTable splitTable, List filters) {
        // Only columns with a TypedValue format are collected. When there are none, null is
        // returned and no "Format" settings are set.
        Object[] objects = null;
        // trova i column descriptor relativi alle colonne da formattare
        List columnNames = new LinkedList();
        List columnTitles = new LinkedList();
        List claimFormats = new LinkedList();
        for (Iterator i = filters.iterator(); i.hasNext();) {
            PatternTemplate patternFilter = (PatternTemplate)i.next();
            Iterator it_columns = patternFilter.getValues().iterator();
            while(it_columns.hasNext()){
            	ColumnSpec cd = (ColumnSpec)it_columns.next();
            	Format columnFormat = cd.getFormat();
            	if (columnFormat instanceof TypedValue) {
            		claimFormats.add((TypedValue)columnFormat);
            		columnNames.add(cd.getName());
            		columnTitles.add(cd.getTitle());
            	}
            }
        }
        
        String title = ResourceBundleRegistry.getString("GTABLE_SETTINGS_FORMAT_NAME");
        if (!columnNames.isEmpty()) {
            objects = new Object[4];
            List keys = new ArrayList();
            keys.add("Format");
            List settingsTitle = new ArrayList();
            settingsTitle.add(title);
            List controllerClasses = new ArrayList();
            controllerClasses.add(ColumnFormatPanel.class.getName());
            // When numeric columns exist, a Format entry is also added to the table's settings
            // menu.
            splitTable.addSettingsController(keys, settingsTitle, controllerClasses);
            Map formats = 
                TableFactory.createFormatMap(
                		claimFormats, 
                        columnNames, 
                        columnTitles);
            // The result array is [names, titles, formats, format map built by TableFactory from
            // them].
            objects[0] = columnNames;
            objects[1] = columnTitles;
            objects[2] = claimFormats;
            objects[3] = formats;
        }
        return objects;
    }
    
    
    /** ritorna la lista dei colori per foreground */
    private static Map getForegroundColors(ToolIdentifier unit) {
        // Keys are localized labels shown to the user, and values are the colour keys they edit. A
        // HashMap keeps no particular order.
        Map foregroundColors = new HashMap();
        foregroundColors.put(ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_DEFAULT"), "Table.ForegroundOdd");
        foregroundColors.put(ResourceBundleRegistry.getString(TableFactory.CONNECTION_DOWN_KEY), "Table.ConnectionDownCellForeground");
        foregroundColors.put(ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_SELECTED_CELL_FORE"), "Table.SelectedCellForeground");
        return foregroundColors;
    }
    

	/** ritorna la lista dei colori per il background */
    private static Map getBackgroundColors(ToolIdentifier unit) {
        // The bid and ask labels are translated through the tool instance, while the other labels
        // come from the shared resource registry.
        Map backgroundColors = new HashMap();
        backgroundColors.put(ResourceBundleRegistry.getString(TableFactory.CONNECTION_DOWN_KEY), "Table.ConnectionDownCellBackground");
        backgroundColors.put(ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_SELECTED_CELL_BAK"), "Table.SelectedCellBackground");
       backgroundColors.put(Utils.translate("Table.BidBackground", unit), "Table.BidBackground");
       backgroundColors.put(Utils.translate("Table.AskBackground", unit), "Table.AskBackground");
        return backgroundColors;
    }

	@Override
	public void tableChanged(TableModelEvent e) {
	}

    @Override
    public void stateChanged(ChangeEvent e) {
        JSpinner spinner = (JSpinner) e.getSource();
    }

	@Override
	public void mouseClicked(MouseEvent e) {
        // Mouse events are re-fired as property events with a null old value and the event as the
        // new value, so each one reaches listeners.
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
		GTable table = (GTable)e.getSource();

		// The row and column under the pointer. rowAtPoint and columnAtPoint return -1 outside any
		// cell.
		int leadRow = table.rowAtPoint(e.getPoint());
		int leadColumn = table.columnAtPoint(e.getPoint());

		// A left click on an already selected cell re-selects it so that it becomes the lead cell,
		// which updateSelectionState uses for the focused order.
		if (SwingUtilities.isLeftMouseButton(e)&&table.isCellSelected(leadRow, leadColumn)){
			// solo se la cella è selezionata la muroviamo nel corretto lead cell
			reselectCell(table, leadRow, leadColumn);
		}

		if(SwingUtilities.isRightMouseButton(e)){			
			// Right button as a popup trigger or as BUTTON3: an unselected cell becomes the only
			// selection, and a selected cell is moved to the lead.
			if(e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3){
				String fireEventName = "mouseReleased_scroll";
				if(!table.isCellSelected(leadRow, leadColumn)){
					// aggiorno la selezione
					table.setRowSelectionInterval(leadRow, leadRow);
					table.setColumnSelectionInterval(leadColumn, leadColumn);
				}else {
	 				reselectCell(table, leadRow, leadColumn);
				} 				
				// The event name tells listeners which half was clicked: "mouseReleased_scroll" or
				// "mouseReleased_fix".
				if(e.getSource() != this.component.table.getScrollableTable())
					fireEventName = "mouseReleased_fix";
				pcs.firePropertyChange(fireEventName, null, e);
			}
		}	
	}

	
	/**
	 * Riseleziona la cella per renderla la cella lead della selezione
	 * @param table
	 * @param leadRow
	 * @param leadColumn
	 */
	private void reselectCell(GTable table, int leadRow, int leadColumn){
		// setto la variabile che mi fa ignorare gli eventi del listener sulla tabella
		this.component.softUpdate = true;
		// The cell is removed and added again in both selection models, which makes it the anchor
		// and lead. Removal is batched, and re-adding fires the events that valueChanged handles.
		ListSelectionModel selectionModelRow = table.getSelectionModel();
		ListSelectionModel selectionModelColumn = table.getColumnModel().getSelectionModel();
		selectionModelRow.setValueIsAdjusting(true);
		selectionModelColumn.setValueIsAdjusting(true);
		selectionModelRow.removeSelectionInterval(leadRow, leadRow);
		selectionModelColumn.removeSelectionInterval(leadColumn, leadColumn);
		
		selectionModelRow.setValueIsAdjusting(false);
		selectionModelColumn.setValueIsAdjusting(false);
		
		// While softUpdate is set, the single-cell path of updateSelectionState fires
		// "_focusOwner" instead of "focusOwner".
		selectionModelRow.addSelectionInterval(leadRow, leadRow);
		selectionModelColumn.addSelectionInterval(leadColumn, leadColumn);
		this.component.softUpdate = false;
	}
}

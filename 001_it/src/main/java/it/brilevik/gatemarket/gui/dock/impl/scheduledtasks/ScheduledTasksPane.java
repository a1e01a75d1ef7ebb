/*
 * Shows scheduled tasks in a keyed table, keeps them in the settings store, and arms a
 * java.util.Timer for each task's next run. The constructor builds the table, then restore reads
 * the saved rows and hands each one to insertTask. insertTask adds the row and calls
 * scheduleNextRun, which computes the date through computeNextRunFromRow and
 * computeNextRuntimeDetailed and stores the armed CancelEvent in scheduledTasks under the task
 * name. The popup menu drives add, modify, delete, suspend and resume. Modify and delete first
 * take the task's CancelEvent out of scheduledTasks and stop it through cancelTask. addTask and
 * persistState write the rows back with save.
 */
package it.brilevik.gatemarket.gui.dock.impl.scheduledtasks;

import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController2;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.toolapi.ToolApiSystem;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.util.DataConverter;
import it.brilevik.gatemarket.util.SettingsStore;

import test.MessageBundleStrings;
import test.FontAndLocaleProvider;

import unnamed.TableDescriptor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Pannello che mostra e schedula i task pianificati.
 */
public class ScheduledTasksPane extends JPanel implements DayCountingComboHandler {
    
    ImageIcon sveglia =PositionData.loadIcon( "res/sveglia.gif"  );
    

    /**
     * Static, so the first initialize call builds the column and color descriptor and every later
     * panel reuses that same instance.
     */
    private static TableDescriptor tableDefinition = null;
    GTable gTable;

    /**
     * Key column passed to TableFactory.createTable, so rows are addressed by the COL_TASK_NAME
     * value. The field is public, static and not final, so reassigning it changes the key only for
     * tables created afterwards.
     */
    public static String taskName = PositionData.COL_TASK_NAME;

    private JScrollPane jScrollPane;
    
    private ClearButtonHandler m_mouseListener  ;
    
    JPopupMenu popup;
    
    private    JMenuItem menuItem_Add;
    private    JMenuItem menuItem_Modify;
    private    JMenuItem menuItem_Delete;
    private    JMenuItem menuItem_Suspend;
    private    JMenuItem menuItem_Resume;
    
    /**
     * Each listener is kept in a field so destroy can detach it from the menu item it was added
     * to.
     */
    protected ActionListener action_add ;
    protected ActionListener action_modify; 
    protected ActionListener action_Delete;
    protected ActionListener action_Suspend;
    protected ActionListener action_Resume;
    
    /**
     * Synchronized map from task key to CancelEvent. cancelTask reads and clears it and casts its
     * values to CancelEvent.
     */
    Map runningTasks;
 
    /**
     * One timer runs every CancelEvent scheduled by this panel. Once destroy has cancelled it,
     * java.util.Timer rejects any further schedule call with IllegalStateException.
     */
    private Timer timer;


    /**
     * Shared by all instances for every parse and format. Every stored start, end and last-run
     * string must follow this pattern, for example "05/05/2008 10:59:00".
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    /**
     * Task key mapped to the CancelEvent currently queued on the timer. scheduleNextRun fills it,
     * and openModifyDialog and deleteSelected remove and cancel entries.
     */
    private Map scheduledTasks;
    
    private ToolApiSystem apiSystem;
    

    /**
     * The maps and the timer must exist before restore, because restore reaches scheduleNextRun
     * through insertTask. setName must also run before restore, because restore and save use
     * getName() as the settings key.
     */
    public ScheduledTasksPane( ToolApiSystem apiSystem ) {
    	this.apiSystem = apiSystem;
        runningTasks = Collections.synchronizedMap(new HashMap());
        scheduledTasks = Collections.synchronizedMap(new HashMap());
        timer = new Timer();
        setName("Scheduled Tasks");
        initialize();
        restore();
    }

    public void initialize() {
        setLayout(new BorderLayout());
        // Only the first panel to initialize builds the descriptor. Later panels skip the block
        // and share the columns, renderer and color map.
        if (tableDefinition == null) {
            tableDefinition = new TableDescriptor();
            // Every column passes type id 1 and schemaId -1, so createColumn resolves its type
            // through the single-argument TypeRegistry lookup.
            createColumn( tableDefinition,   PositionData.COL_TASK_NAME     ,PositionData.COL_TASK_NAME_LABEL , 1,                 -1 );
            createColumn( tableDefinition,   PositionData.COL_TYPE          ,PositionData.COL_TYPE_LABEL      , 1,                 -1 );
            // The literal "Status" is the key that suspendSelected, resumeSelected, isActive,
            // isSuspended and insertTask read and write.
            createColumn( tableDefinition,   "Status"                                                         , "Status"                                   , 1,                 -1 );
            createColumn( tableDefinition,   PositionData.COL_START         ,PositionData.COL_START_DATE_LABEL, 1,             -1 );
            createColumn( tableDefinition,   PositionData.COL_NEXT_RUN      ,PositionData.COL_NEXT_RUN_LABEL  , 1,             -1 );
            createColumn( tableDefinition,   PositionData.COL_LAST_RUN      ,PositionData.COL_LAST_RUN_LABEL  , 1,             -1 );
            createColumn( tableDefinition,   PositionData.COL_DESCRIPTION   ,PositionData.COL_DESCRIPTION     , 1,                 -1 );
            createColumn( tableDefinition,   PositionData.COL_COMMENT       ,PositionData.COL_COMMENT         , 1,                 -1 );
            

            
            tableDefinition.setContainerSettings(new FontAndLocaleProvider());
            tableDefinition.setTextSettings(new MessageBundleStrings());
            tableDefinition.setCellRenderer(new StatusIconRenderer());

            Map  tableMap = new HashMap();
            tableMap.put("Table.ForegroundOdd", GuiConstants.FOREGROUND_ODD);
            tableMap.put("Table.BackgroundOdd", GuiConstants.BACKGROUND_ODD);

            tableMap.put("Table.ForegroundEven", GuiConstants.FOREGROUND_EVEN);
            tableMap.put("Table.BackgroundEven", GuiConstants.BACKGROUND_EVEN);

            tableMap.put("Table.SelectedCellForeground",   GuiConstants.SELECTED_CELL_FOREGROUND);
            tableMap.put("Table.SelectedCellBackground",   GuiConstants.SELECTED_CELL_BACKGROUND);
            tableDefinition.setColors(tableMap);
        } // fine if (tableDefinition == null)
                

        // The table is created with the task name as row key, and KeyedTableModel lookups such as
        // getValueAt(taskKey, column) depend on it.
        gTable = TableFactory.createTable(tableDefinition, taskName, true, null, null,false);
	     gTable.setEnabledHeaderPopupMenu(false);


        // These model columns are not in the descriptor, yet they hold the fields that
        // computeNextRunFromRow and the period lookup read. Because they live in the model, getRow
        // maps carry them and save persists them.
        List cols = new ArrayList();
        cols.add(PositionData.COL_FREQ_TYPE);
        cols.add(PositionData.COL_FREQ_INTERVAL);
        cols.add(PositionData.COL_START_DATE);
        cols.add(PositionData.COL_START_TIME);
        cols.add(PositionData.COL_END_DATE);
        cols.add(PositionData.COL_END_TIME);
        cols.add(PositionData.COL_PERIOD);
        cols.add(PositionData.COL_UNIT);
        cols.add(PositionData.COL_DESCRIPTION);
        cols.add(PositionData.COL_MODE);
        cols.add(PositionData.COL_PERIOD);
        cols.add(PositionData.COL_OWNER);
        cols.add(PositionData.KEY_MESSAGE_ENABLED);
        cols.add(PositionData.KEY_MESSAGE);
        cols.add(PositionData.KEY_SOUND_ENABLED);
        cols.add(PositionData.KEY_SOUND_FILE);
        ((KeyedTableModel)gTable.getModel()).addColumns(cols);

       
       
        TableFactory.configureTable(gTable, true, false, true, false, false);
        gTable.setShowGrid(false);
        gTable.packAllColumns();
        // getRowMap depends on this controller to turn view row indices into model keys.
        gTable.setRowController(new RowController2(gTable));
        
         /* mouse Listener */
        m_mouseListener = new ClearButtonHandler(this) ;
        // The same handler is registered on both the table and its scroll pane, so events on
        // either component reach it.
        gTable.addMouseListener(m_mouseListener);
        
        jScrollPane = new JScrollPane(gTable);
        jScrollPane.addMouseListener(m_mouseListener);
        jScrollPane.setPreferredSize(new Dimension(500,200));
        
        // Column layout saved by persistState under "TASKS_SETTINGS". A missing or empty value
        // leaves the layout chosen by the factory.
        String tasksSettings = ( String )SettingsStore.get("TASKS_SETTINGS");
        if (tasksSettings != null && tasksSettings.length()!=0) {
            gTable.setGTableSettings(tasksSettings );
        }
        
      
        add(jScrollPane,BorderLayout.CENTER);
        // The popup is built after the table, and showPopup does nothing while popup is still
        // null.
        createPopupMenu();

    }
    
    /**
	 * Crea il menu' di popup sul pannello dei task schedulati
	 */
    private void createPopupMenu() {
    	// Each item gets exactly one listener, which is stored in a field. Add, Modify and Delete
    	// are separated from Suspend and Resume.
    	popup        = new JPopupMenu();

        menuItem_Add     = new JMenuItem("Add");
        action_add   =  new EditAlarmListener(this);   
        menuItem_Add.addActionListener(action_add);
        
        menuItem_Modify    = new JMenuItem("Modify");
        action_modify =       new DeleteAlarmListener(this);    
        menuItem_Modify     .addActionListener(action_modify); 
        
        menuItem_Delete    = new JMenuItem("Delete");
        action_Delete =       new AddAlarmListener(this);    
        menuItem_Delete     .addActionListener(action_Delete);
        
        menuItem_Suspend    = new JMenuItem("Suspend");
        action_Suspend =       new RunAlarmListener(this);    
        menuItem_Suspend     .addActionListener(action_Suspend);
        
        menuItem_Resume    = new JMenuItem("Resume");
        action_Resume =       new RefreshListener(this);    
        menuItem_Resume     .addActionListener(action_Resume);
        
       
        
        popup.add(menuItem_Add);
        popup.add(menuItem_Modify);
        popup.add(menuItem_Delete);
        
        popup.addSeparator();
        
        popup.add(menuItem_Suspend);
        popup.add(menuItem_Resume);
    
	}

    /**
     * Switches a task from suspended to active, and ignores any other status. A row must be
     * selected, because the selected map is dereferenced without a null check. updateMenuState
     * enables Resume only for exactly one selected row whose status is suspended.
     */
    final void resumeSelected() {
        Map selectedMapRef = getSelectedMap();
    	KeyedTableModel tableModelRef = (KeyedTableModel)gTable.getModel();
        try {
            String taskKey = (String )selectedMapRef.get(PositionData.COL_TASK_NAME);
            // The status is read from the model by key rather than from the selected-row snapshot.
            String status = (String )tableModelRef.getValueAt(taskKey,"Status");
            if (status != null && status.equals(PositionData.STATUS_SUSPENDED)) {
                tableModelRef.setValueAt(PositionData.STATUS_ACTIVE,taskKey,"Status");
                gTable.repaintRow(taskKey);
                // The queued CancelEvent is updated as well, so the change applies to the next
                // timer firing. There is no entry when no next run was scheduled, for example when
                // the end date has passed.
                CancelEvent cancelEvent = (CancelEvent)scheduledTasks.get(selectedMapRef.get(PositionData.COL_TASK_NAME));
                if (cancelEvent != null) {
                    cancelEvent.setStatus(PositionData.STATUS_ACTIVE);
                }
            }
        } catch (TableException ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Mirror of resumeSelected that changes only active tasks to suspended, with the same need for
     * a selected row.
     */
    final void suspendSelected() {
        Map selectedMapRef = getSelectedMap();
    	KeyedTableModel tableModelRef = (KeyedTableModel)gTable.getModel();
        try {
            String taskKey = (String )selectedMapRef.get(PositionData.COL_TASK_NAME);
            // The status is read from the model by key rather than from the selected-row snapshot.
            String status = (String )tableModelRef.getValueAt(taskKey,"Status");
            if (status != null && status.equals(PositionData.STATUS_ACTIVE)) {
                tableModelRef.setValueAt(PositionData.STATUS_SUSPENDED,taskKey,"Status");
                gTable.repaintRow(taskKey);
                // The queued CancelEvent is updated as well. When no next run was scheduled there
                // is no entry, and only the table cell changes.
                CancelEvent cancelEvent = (CancelEvent)scheduledTasks.get(selectedMapRef.get(PositionData.COL_TASK_NAME));
                if (cancelEvent != null) {
                    cancelEvent.setStatus(PositionData.STATUS_SUSPENDED);
                }
            }
        } catch (TableException ex) {
            ex.printStackTrace();
        }
    }

    /**
	 * Apre la dialog per aggiungere un nuovo task schedulato.
	 */
    final void openAddDialog() {

        // The null map and false flag open the editor for a new task. According to the addTask
        // description, the editor then calls addTask, which inserts and saves the task.
        SecurityKey.show(  
        		this,
        		   SwingUtilities.getWindowAncestor(this), 
        		   null, 
        		   false, 
        		   "Scheduled Task");
  	  
  }

    /**
	 * Annulla la schedulazione del task selezionato e apre la dialog per modificarlo.
	 */
    public void openModifyDialog() {
        // With nothing selected the method returns before any timer entry is touched.
        Map selectedMapRef = getSelectedMap();
        if (selectedMapRef == null) {
            return;
        }
     
        // The old timer entry is removed and cancelled before the editor opens, so the old
        // schedule does not stay queued. The task is queued again only when insertTask runs for
        // it.
        CancelEvent cancelEvent = (CancelEvent)scheduledTasks.remove(selectedMapRef.get(PositionData.COL_TASK_NAME));
        if (cancelEvent != null) {
            cancelTask(cancelEvent);
        }
        SecurityKey.show( 
        		this, 
        		SwingUtilities.getWindowAncestor(this), 
        		selectedMapRef, 
        		true ,
        		"Scheduled Task");
    }


    /**
     * Converts every selected view row to its model row through the row controller, so sorting in
     * the view does not pick the wrong rows. An empty selection gives an empty list.
     */
    protected List getSelectedMaps() {
    	 List selectedMaps = new ArrayList();
        int[] selectedRowIndices = gTable.getSelectedRows();
        RowController3 rowController = gTable.getRowController();
        KeyedTableModel tableModel = (KeyedTableModel)gTable.getModel();
        
        for (int i = 0; i < selectedRowIndices.length; i++) {
            selectedMaps.add(getRowMap(selectedRowIndices[i],rowController,tableModel));
        }
        return selectedMaps;
    }

    protected Map getSelectedMap() {
        // getSelectedRow returns the first selected view row, or -1 when nothing is selected, and
        // that case gives null.
        int selectedRow = gTable.getSelectedRow();
        if (selectedRow == -1) {
            return null;
        }
        return getRowMap(selectedRow, gTable.getRowController(),(KeyedTableModel)gTable.getModel());
    }

    
    protected Map getRowMap( int row, RowController3 rowController, KeyedTableModel tableModel) {
    	    	
        // Turns a view index into a row key, then fetches the full row map from the model,
        // including the columns the descriptor does not show.
        return tableModel.getRow(rowController.convertRowViewToRowKey(row));
        
    }

    /**
     * The selected maps are gathered before any row is removed, so removing rows cannot shift the
     * indices still to be read. The settings store is rewritten only by a later save or
     * persistState.
     */
    public void deleteSelected() {
        List selectedMaps                          = getSelectedMaps();
        KeyedTableModel mData  = (KeyedTableModel)gTable.getModel();
        Iterator it = selectedMaps.iterator();
        while (it.hasNext()) {
            Map map = (Map)it.next();
            String taskKey = (String )map.get(PositionData.COL_TASK_NAME);
            
            
            // The task is taken off the timer before its row goes, so a firing cannot reach a row
            // that is being deleted.
            CancelEvent cancelEvent = (CancelEvent)scheduledTasks.remove(map.get(PositionData.COL_TASK_NAME));
            if (cancelEvent != null) {
                cancelTask(cancelEvent);
            }
            
            mData.removeRow(taskKey);
            
        }
    }

    /**
     * Coordinates are taken relative to gTable.
     */
    public void showPopup( GTable table, int x, int y) {
        if (popup != null) {
            popup.show(gTable,x,y);
        }
    }

    public void onSelectionChanged() {
    }

    /**
     * The timer is cancelled first, so no queued CancelEvent runs while the table is torn down.
     * After this method gTable is null, and any method that touches the table will throw. Any
     * exception is printed and stops the remaining steps.
     */
    public void destroy() {
        try {
            timer.cancel();
            ((KeyedTableModel)gTable.getModel()).removeInternalStruct();
            Object wo =   null;
            gTable = null;
            popup.removeAll();
            menuItem_Add   .removeActionListener(action_add);
            menuItem_Modify.removeActionListener(action_modify);
            menuItem_Delete.removeActionListener(action_Delete);
            menuItem_Suspend.removeActionListener(action_Suspend);
            menuItem_Resume .removeActionListener(action_Resume);
            
            action_add     = null;
            action_modify =  null; 
            action_Delete = null;
            action_Suspend = null;
            action_Resume = null;
             
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
	 * chiamato dalle restore del pannello e dalla add task del pannello
	 * @param taskKeyIn
	 * @param taskFields
	 */
	public void insertTask(String taskKeyIn, Map taskFields) {
   
    	// The caller's taskFields map is changed in place: the last run is rewritten, the status
    	// is defaulted and the row is stored.
    	KeyedTableModel tableModelRef = (KeyedTableModel)gTable.getModel();
        String lastRun = (String)taskFields.get(PositionData.COL_LAST_RUN);
        // The first 11 characters of a formatted date are "dd/MM/yyyy " with the trailing space.
        // For example, last run "05/05/2008 11:03:27" with start time "10:59:00" becomes
        // "05/05/2008 10:59:00". The next run is therefore computed from the configured time of
        // day, and the last run must be at least 11 characters.
        if (lastRun != null && lastRun.length() != 0) {
            String startTime = (String )taskFields.get(PositionData.COL_START_TIME);
            if (startTime != null && startTime.length() != 0) {
                String justDate  = lastRun.substring(0,11);
                lastRun = justDate+startTime;
                taskFields.put(PositionData.COL_LAST_RUN,lastRun);
            }
        }

        
        // A missing or empty status defaults to active, so new and restored tasks are queued as
        // active.
        String status = (String )taskFields.get("Status");
        if (status == null || status.length() == 0) {
            taskFields.put("Status",PositionData.STATUS_ACTIVE);
        }
        
    	try {
    		
            // When addRow throws TableException, the row is updated by key instead. The last run
            // is cleared first, so scheduling treats the row as an initial run from its start
            // date.
            tableModelRef.addRow( taskFields );
    	} catch(TableException tex) {
            try {
                // Azzera la last run e aggiorna la riga esistente
                taskFields.put(PositionData.COL_LAST_RUN,"");
                tableModelRef.update(taskKeyIn,taskFields);
            } catch (TableException ex) {
                ex.printStackTrace();
            }
    	}
        
        
        try {
	         // Period 0 is passed. The next-run cell shows "End" when no future date exists, for
	         // example once the end date has passed.
	         Date nextPlannedDate = scheduleNextRun( taskKeyIn, 0  /*period*/);
	         String nextRun = nextPlannedDate==null?
	                           "End"
	                         :dateFormat.format(nextPlannedDate);
	        tableModelRef.setValueAt(nextRun,  taskKeyIn,  PositionData.COL_NEXT_RUN);
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
        
        
    }
	

	/**
	 * Calcola la prossima esecuzione del task e, se esiste, la schedula sul timer.
	 * @param taskKey
	 * @param period
	 * @return la prossima data di esecuzione o null
	 */
	final Date scheduleNextRun(String taskKey, int period                                  ) {
        Date date = null;
        try {
            // cancelEvent is only created after a date is found, so a null date leaves
            // scheduledTasks and the timer untouched.
            CancelEvent cancelEvent = null;
    	    
            KeyedTableModel tableModelRef = (KeyedTableModel )gTable.getModel();

                // Every scheduling field is read back from the model row, so the row must already
                // be stored, which insertTask ensures.
                date = computeNextRunFromRow(taskKey,period);
            
            if (date != null) {
                // A new CancelEvent is built on every call, because a TimerTask can be scheduled
                // only once.
                cancelEvent = new CancelEvent(this, taskKey, date);
                // The row status is copied into the event, so a suspended task is queued with the
                // suspended status.
                String status = (String )tableModelRef.getValueAt(taskKey,"Status");
                if (status != null && status.length() != 0) {
                    cancelEvent.setStatus(status);
                }

	             // put replaces any existing entry for the key without cancelling it. Callers that
	             // reschedule a task cancel the old entry first, as openModifyDialog and
	             // deleteSelected do.
	             scheduledTasks.put(taskKey,cancelEvent);
	
	             // One-shot schedule. computeNextRuntimeDetailed does not return past dates, so
	             // the task is not run at once.
	             timer.schedule(cancelEvent,date/*future*/);
	             System.out.println("Task schedulato "+cancelEvent + " Now: "+new Date());
            }
        } catch (IOException ex) {
            // computeNextRunFromRow declares only ParseException, so the audio-related checked
            // exceptions come from the CancelEvent calls. date is assigned before those calls, so
            // the return value can be non-null even when nothing was queued.
            ex.printStackTrace();
        } catch (LineUnavailableException ex) {
            ex.printStackTrace();
        } catch (UnsupportedAudioFileException ex) {
            ex.printStackTrace();
		} catch (ParseException ex) {
			ex.printStackTrace();
		}
        return date;
	}

 
	/**
	 * Moves date by the gap between the current time of day and lastRun's time of day. lastRun's
	 * time is put on today's date, so the gap stays within one day and fits in an int. For
	 * example, lastRun at 10:00 and now at 14:30 give 16,200,000 ms, so date moves 4.5 hours
	 * later.
	 */
	private Date alignToToday(                         Date date     ,                         Date lastRun) {
        Calendar now = Calendar.getInstance();
        Calendar calLastRun = Calendar.getInstance();
        calLastRun.setTime(lastRun);
        calLastRun.set(Calendar.YEAR        , now.get(Calendar.YEAR        ));
        calLastRun.set(Calendar.MONTH       , now.get(Calendar.MONTH       ));
        calLastRun.set(Calendar.WEEK_OF_YEAR, now.get(Calendar.WEEK_OF_YEAR));
        // DAY_OF_YEAR is set last, so it decides the day when the Calendar resolves the date.
        calLastRun.set(Calendar.DAY_OF_YEAR , now.get(Calendar.DAY_OF_YEAR ));
        
        // Il delta mi serve per spostare l'ora dal momento in cui 
        // la data = Last Run al momento in cui la data = Now
        int timingDelta = (int)(now.getTimeInMillis()-calLastRun.getTimeInMillis());
        
        Calendar calDate = Calendar.getInstance();
        calDate.setTime(date);
        calDate.add(Calendar.MILLISECOND, timingDelta);
        return calDate.getTime();
    }


	/**
	 * Stops the running event for the same key, if there is one and it is a different object from
	 * cancelEvent. If that event has an open dialog, its acknowledge button is clicked so the
	 * dialog's own close path runs; otherwise the event is cancelled directly. The given event is
	 * then cancelled, which returns harmlessly if it has already run.
	 */
	final void cancelTask(CancelEvent cancelEvent) {
        CancelEvent runningCancel = (CancelEvent) runningTasks.remove(cancelEvent.taskKey);
        if (runningCancel != null && !runningCancel.equals(cancelEvent)) {
            if (runningCancel.dialog != null) {
                runningCancel.dialog.acknowledgeButton.doClick();
            } else {
                runningCancel.cancel();
            }
        }
        cancelEvent.cancel();
    }

    public void save() {
        // Rows are copied by model index, so every row is saved, including hidden scheduling
        // columns and the current Status and next-run cells.
        KeyedTableModel tableModel = (KeyedTableModel)gTable.getModel();
        int rowCount = tableModel.getRowCount();
        List list = new ArrayList(rowCount);
        for (int i = 0; i < rowCount; i++) {
            Map mRow = tableModel.getRow(i);
            list.add(mRow);
        }
        // The whole list is serialized as one string under the panel name, the key that restore
        // reads.
        String strMaps = DataConverter.object2String(list);
        SettingsStore.put(getName(),strMaps);
    }

	/**
	 * Ripristina i task salvati nelle impostazioni.
	 */
	public void restore() {
        // A missing or empty value means there is nothing to restore. Otherwise the string must
        // deserialize to an ArrayList of row maps, or the cast fails.
        String maps = (String)SettingsStore.get(getName());
        if (maps != null && maps.length() != 0) {
            ArrayList list =    (ArrayList)DataConverter.string2Object(maps);
            Iterator it = list.iterator();
            while(it.hasNext()) {
                Map map = (Map)it.next();
               // Each saved row is inserted and queued under its own COL_TASK_NAME value. Nothing
               // is saved back here.
               insertTask( (String )map.get(PositionData.COL_TASK_NAME), map);
            }
        }
        
    }

    /**
	 * Chiamata dall'editor dei task: se inRestore e' false e il task esiste gia'
	 * mostra un messaggio e non lo aggiunge.
	 */
    @Override
    public boolean addTask(Map taskFields, String taskKey /*taskName*/, boolean inRestore) {
        // Duplicate names are rejected only when inRestore is false. With inRestore true, an
        // existing row goes through insertTask's update fallback instead.
        KeyedTableModel tableModelRef = (KeyedTableModel )gTable.getModel();
        if (!inRestore && tableModelRef.getRowByKey(taskKey)!=-1) {
            JOptionPane.showMessageDialog(this,"Task <"+taskKey+"> already exists");
            return false;
        }
    	insertTask( taskKey,  taskFields );
        // Every add rewrites the full task list in the settings store.
        save();
        return true;
    }


    @Override
    public void refresh() {
    }

    @Override
    public void onDataChanged(final Object source) {
    }

    /**
     * Saves the task rows under the panel name and the column layout under "TASKS_SETTINGS", the
     * key initialize reads.
     */
    public void persistState() {
        save();
        SettingsStore.put("TASKS_SETTINGS",gTable.getGTableSettings());
    }

    /**
	 * abilitare o no il menu in funzione delle selezioni correntemente attive
	 */
    final void updateMenuState() {
        // Modify, Suspend and Resume need exactly one selected row, and Delete needs at least one.
        // Add is never disabled here. Suspend and Resume also depend on the selected row's current
        // status.
        int[] selectedRowIndices = gTable.getSelectedRows();
        boolean oneSelected = selectedRowIndices != null && selectedRowIndices.length == 1;
        
        menuItem_Modify .setEnabled(oneSelected);
        
        menuItem_Resume .setEnabled(oneSelected   &&  isSuspended());
        menuItem_Suspend.setEnabled(oneSelected   &&    isActive());
        menuItem_Delete.setEnabled(selectedRowIndices!=null && selectedRowIndices.length!=0);
    }

    /**
	 * @return true se il task selezionato è attivo
	 */
    private boolean  isActive() {
        // The status comes from the selected row's map, the same value the table shows.
        Map selectedMap = getSelectedMap();
        if (selectedMap==null) {
            return false;
        }
        String status = (String)selectedMap.get("Status");
        return (status!= null ) &&  status.equals(PositionData.STATUS_ACTIVE );        
    }


    /**
	 * @return true se il task selezionato è sospeso
	 */
    private boolean  isSuspended() {
        // Same lookup as isActive. A null or different status counts as not suspended.
        Map selectedMap = getSelectedMap();
        if (selectedMap==null) {
            return false;
        }
        String status = (String)selectedMap.get("Status");
        return (status!= null ) &&  status.equals(PositionData.STATUS_SUSPENDED );
    }

	/**
	 * Calcola la prossima esecuzione leggendo i campi della riga del task.
	 * @param taskKey
	 * @param period
	 * @return la prossima data di esecuzione o null
	 * @throws ParseException 
	 */
	private Date computeNextRunFromRow(String taskKey, int period) throws ParseException {
    	// Reads the seven scheduling fields of the row by key and passes them on. A null start
    	// date or start time becomes the text "null", which fails to parse and throws
    	// ParseException.
    	KeyedTableModel tableModelRef = (KeyedTableModel)gTable.getModel();
		Date nexDate = computeNextRuntimeDetailed(
				   (String)tableModelRef.getValueAt(taskKey,PositionData.COL_LAST_RUN  )
				,(String)tableModelRef.getValueAt(taskKey,PositionData.COL_FREQ_TYPE)
				,(String)tableModelRef.getValueAt(taskKey,PositionData.COL_FREQ_INTERVAL) 
				,(String)tableModelRef.getValueAt(taskKey,PositionData.COL_START_DATE )   
				,(String)tableModelRef.getValueAt(taskKey,PositionData.COL_START_TIME )
				,(String)tableModelRef.getValueAt(taskKey,PositionData.COL_END_DATE   )
				,(String)tableModelRef.getValueAt(taskKey,PositionData.COL_END_TIME   )
				,  taskKey,
				   period);
		return nexDate;
	}


	

	/**
	 * Computes a next run from the start, optional end and last-run strings, and records the
	 * result in the COL_NEXT_RUN cell in every case. A null freqType throws NullPointerException.
	 * A non-numeric interval throws NumberFormatException, which propagates.
	 */
	public Date computeNextRuntime(  
			                 String           lastRun                     ,
			                 String           freqType                    ,
			                 String           freqInterval                ,
			                 String           startDate                   ,
			                 String           startTime                   ,
			                 String          _endDate                     ,
			                 String          _endTime                     ,
			                 String          taskKey                      ,
			                 int             period  ) throws ParseException {
		
		 
		System.out.println("getNextRuntime lastRuntime <"+ lastRun
				                    +"> freqType " + freqType
				                    +"> freqInterval <" +freqInterval 
				                    +"> startDate <"  +startDate + "> startTime <"+startTime 
				                    +"> endDate <"    +_endDate  +      "> endTime <"+_endTime);
		
		Calendar start = Calendar.getInstance();
		// Date and time are joined with a space to match the shared pattern.
		start.setTime(dateFormat.parse(startDate+' '+startTime));
		Calendar cal = Calendar.getInstance();
		cal.setTime(start.getTime());
		Calendar limit = Calendar.getInstance();
		// With no end date and time, the limit falls back to the start instant.
		if (_endDate != null && _endDate.length()!=0 && _endTime!= null && _endTime.length() != 0) {
		  limit.setTime(dateFormat.parse(_endDate+' '+_endTime));
		} else {
		  limit.setTime(start.getTime());
		}

		try {
			Calendar now   = Calendar.getInstance();
			  if (freqType.equals(PositionData.FREQ_ONCE)) {
			    if (lastRun == null || lastRun.length() == 0) {
			        // Nothing to do
			    } else {
				    // A one-time task that has already run and has no period gets no further run.
				    if (period == 0) {
				        cal = null;
				    } else {
				        // With a period, the window runs from the last run to two periods later.
				        // For example, last run 10:00:00 with a 60,000 ms period gives limit
				        // 10:02:00, and the 10:01:00 candidate stays inside it.
				        cal.setTime(dateFormat.parse(lastRun                           ));
				        limit.setTime(cal.getTime());
				        limit.add(Calendar.MILLISECOND, 2*period);
				    }
			    }
			  } else if (freqType.equals(PositionData.FREQ_DAILY)) {
				Calendar referenceDate = Calendar.getInstance();
			    if (lastRun == null || lastRun.length() == 0) {
			        referenceDate.setTime(start.getTime());
			    } else {
			        referenceDate.setTime(dateFormat.parse(lastRun                          ));
			    }
			    int step = Integer.parseInt(freqInterval);

			    Calendar nexDate  = Calendar.getInstance();
			    nexDate.setTime(referenceDate   .getTime());
			    
			    if (referenceDate.equals(now)) {
			    	nexDate.add(Calendar.DAY_OF_WEEK,step);
			    } else {
			    	while (nexDate.before(now)) {
			    		nexDate.add(Calendar.DAY_OF_WEEK,step);
			    	}
			    }
			    
			  } else if (freqType.equals(PositionData.FREQ_WEEKLY)) {
					Calendar referenceDate = Calendar.getInstance();
				    if (lastRun == null || lastRun.length() == 0) {
				        referenceDate.setTime(start.getTime());
				    } else {
				        referenceDate.setTime(dateFormat.parse(lastRun                          ));
				    }
			    int mask = Integer.parseInt(freqInterval);
			    
			    Calendar cal2 = Calendar.getInstance();
			    Calendar nexDate  = Calendar.getInstance();
			    cal2.setTime(referenceDate.getTime());
			    nexDate  .setTime(referenceDate.getTime());
			    int[] daysSelectedArr = PositionData.weekDaysFromMask(mask);
			    List   daysSelected  = new ArrayList  ();
			    for (int i=0;i<=5;i++) {
			        if (daysSelectedArr[i] == 1) {
			            daysSelected.add(Integer.valueOf(i+2));
			        }
			    }
		        // Sunday ha un ordine particolare (giusto solo per questo)
			    if (daysSelectedArr[6] == 1) {
			        daysSelected.add(Integer.valueOf(Calendar.SUNDAY));
			    }
			    
			    
			    Calendar currentDate = Calendar.getInstance();
			    if (start.after(now)) {
			    	currentDate .setTime(start.getTime());
			    } else {
			    	currentDate .setTime(now.getTime());
			    }
			    
			    if (!daysSelected.isEmpty()) {
			        int currentDay = cal2.get(Calendar.DAY_OF_WEEK);
			        int firstDay = 0;
			        for (int i=0;i<daysSelected.size();i++) {
			            Integer day = (Integer)daysSelected.get(i);
			            if (day.intValue()>=currentDay ) {
			                firstDay = i;
			                break;
			            }
			        }
			        nexDate.set(Calendar.DAY_OF_WEEK, ((Integer)daysSelected.get(firstDay)).intValue());
			        
			        while (nexDate.before(currentDate)) {
			        	nexDate.add     (Calendar.WEEK_OF_YEAR,1);
			        }
			    }
			  }
		
			  if (cal != null) {
			      // The period is added, then the candidate is dropped if it is already past or
			      // beyond the limit.
			      cal.add(Calendar.MILLISECOND, period);
			      if (cal.before(now) || cal.after(limit) )
			          cal = null;
			  }
			  return cal == null? null:cal.getTime();
		} finally {
	        // Runs on both return and exception, so the next-run cell is overwritten even when
	        // parsing fails, holding null in that case.
	        KeyedTableModel mData  = (KeyedTableModel)gTable.getModel();
	        try {
				mData     .setValueAt(  cal == null? null:dateFormat.format(cal.getTime()),
						taskKey,
						PositionData.COL_NEXT_RUN                    );
			} catch (TableException e) {
				e.printStackTrace() ;
			}
		}
    }
    
    /**
     * Main next-run computation, used by scheduleNextRun. It parses the optional end, the start
     * and, when present, the last run. It moves a reference date forward according to freqType,
     * adds period, then returns null if the result is after the end or before now. An unknown
     * freqType leaves the result null.
     */
    public Date computeNextRuntimeDetailed(  
            String          _lastDate                     ,
            String           freqType                    ,
            String           freqInterval                ,
            String           startDate                   ,
            String           startTime                   ,
            String          _endDate                     ,
            String          _endTime                     ,
            String          rowKey                      ,
            int             period  ) throws ParseException {
    	
String debugString = "Scheduled Tasks getNextRuntime " 
	   	+"\nLastDate " + _lastDate 
	   	+"\nfreqType " + freqType 
	   	+"\nfreqInterval " + freqInterval 
	   	+"\nStartDate " + startDate 
	   	+"\nStartTime " + startTime 
	   	+"\nEndDate " + _endDate 
	   	+"\nEndTime " + _endTime 
	   	+"\nrowKey " + rowKey 
	   	+"\nperiod " + period ;
    	System.out.println(debugString);
        Calendar now = Calendar.getInstance();
        Calendar returnCal = null;
        String endDateStr = null;
        Calendar cal2 = null;
        // An end date is used only when both end date and end time are given. If it is already
        // past, no next run is computed. Otherwise cal2 is kept for the final bound check.
        if (_endDate != null && _endDate.length()!=0 && _endTime!= null && _endTime.length() != 0) {
            endDateStr = _endDate+' '+_endTime;            
            cal2 = Calendar.getInstance();
            
            cal2.setTime(dateFormat.parse(endDateStr));
            if (cal2.before(now)) {
            	
                System.out.println("End date "+cal2.getTime() +" is after now "+ now.getTime());
                return null;
            }
            
            
        }
        
        String  startDateStr = startDate+' '+startTime;            
        // Qst punta  alla data selezionata (non conta se si ripete!)
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(dateFormat.parse(startDateStr));
        
        
        // An initial run means no last date. The start date then serves as reference, and a later
        // run steps from the last date.
        boolean initialRun = _lastDate == null
                 ||                    _lastDate.length()==0
                 ;
        
        String referenceDateStr = initialRun? startDateStr: _lastDate;                         
        Calendar referenceDate = Calendar.getInstance();
        referenceDate.setTime(dateFormat.parse(referenceDateStr));
                
System.out.println( "Scheduled Tasks getNextRuntime " 
                        + "\nNow "            + now   .getTime()
                        + "\nReferenceDate "  + referenceDate .getTime()
                );
        if (freqType.equals(PositionData.FREQ_ONCE)) {
        	System.out.println(".... Scheduled Once");
        	if (initialRun) {
           	    System.out.println(".... Is First Time");
        			// The start is past, so the row's COL_PERIOD replaces the period parameter. On
        			// the same DAY_OF_YEAR as today, the reference steps by period until it is not
        			// before now, then goes back one step. For example, start 09:00 with 1,800,000
        			// ms and now 10:10 steps to 10:30, goes back to 10:00, and the final period
        			// addition gives 10:30.
        			if (startCal.before(now)) {
        		    System.out.println("referenceDate.before(now). Reference<"+ referenceDate.getTime() +">, Now " + now.getTime());
        		        // Se gira la stessa giornata
        		        // si innesca una corsa
        		        int referenceDay = startCal.get(Calendar.DAY_OF_YEAR);
        		        int nowDay = now.get(Calendar.DAY_OF_YEAR);
        		        String attrPeriod = (String)((KeyedTableModel)gTable.getModel()).getValueAt(rowKey,PositionData.COL_PERIOD);
        		        try {
        		            // An empty period means 0. A non-numeric period leaves returnCal null,
        		            // so no run is scheduled.
        		            period = attrPeriod==null || attrPeriod.length()==0?0:Integer.parseInt(attrPeriod);
        		            
        		            if (referenceDay == nowDay && period>0) {
        		            	System.out.println("Day of referenceDate is equal to now and period>0. Reference<"+ referenceDate.getTime() +">, Now " + now.getTime());
        		            	while(referenceDate.before(now)) {
        		            		referenceDate.add(Calendar.MILLISECOND, period);
        		            	}
        		            	referenceDate.add(Calendar.MILLISECOND, -period);
        		            }
        		            
                            returnCal = referenceDate;

				        } catch (NumberFormatException ex) {
            		        ex.printStackTrace();
				        }
        		            
        			} else {
                        // A start still in the future is used as it is.
                        returnCal = referenceDate;
        			}
        	} else {
        	    // The same-day stepping applies from the last run. A reference on another day is
        	    // kept and later dropped by the past-date check unless the added period brings it
        	    // to the future.
        	    if(referenceDate.before(now)) {
                    int referenceDay = referenceDate.get  (Calendar.DAY_OF_YEAR);
                    int nowDay = now.get(Calendar.DAY_OF_YEAR);
                    String attrPeriod = (String)((KeyedTableModel)gTable.getModel()).getValueAt(rowKey,PositionData.COL_PERIOD);
                    try {
                        period = attrPeriod==null || attrPeriod.length()==0?0:Integer.parseInt(attrPeriod);
                        if (referenceDay == nowDay && period>0) {
                        	while(referenceDate.before(now)) {
	           		             referenceDate.add(Calendar.MILLISECOND, period);
                        	}
	           		            // Se è una restore uno prima perché poi lo riaggiungo più sotto
	           		            referenceDate.add(Calendar.MILLISECOND, -period);
                        }
                        returnCal = referenceDate;
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    returnCal = referenceDate;
                }
        	}
        } else if (freqType.equals(PositionData.FREQ_DAILY)) {
            // With a step of 0 the reference date is not advanced, so a past reference gives no next run.
            int step = 0;
            try {
                step = Integer.parseInt(freqInterval);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
            System.out.println(".... Scheduled Daily "+step +" days");
            // Advances only when period is 0 and step is positive. Adding to DAY_OF_WEEK moves
            // whole days. For example, reference 01/06 10:00 with step 2 and now 04/06 12:00 moves
            // through 03/06 to 05/06 10:00.
            if (period == 0 && step > 0) {
            	while(referenceDate.before(now)) {
                  referenceDate.add(Calendar.DAY_OF_WEEK,step);
            	  
            	}
            }
     
            returnCal = referenceDate;
        } else if (freqType.equals(PositionData.FREQ_WEEKLY)) {
            // A non-numeric interval throws NumberFormatException, which is not caught here.
            int mask = Integer.parseInt(freqInterval);
            int[] daysSelectedArr = PositionData.weekDaysFromMask(mask);

            
            List   daysSelected  = new ArrayList  ();
            // Array indexes 0 to 5 become Calendar.MONDAY (2) to Calendar.SATURDAY (7). Index 6
            // adds SUNDAY (1) at the end, so the list runs Monday first.
            for (int i=0;i<=5;i++) {
                if (daysSelectedArr[i] == 1) {
                    daysSelected.add(Integer.valueOf(i+2));
                }
            }
            if (daysSelectedArr[6] == 1) {
                daysSelected.add(Integer.valueOf(Calendar.SUNDAY));
            }
            
System.out.println(".... Scheduled weekly. Days "+daysSelected);            

            // May be none at all
            if (period == 0 && !daysSelected.isEmpty())      {
                // Sunday counts as 8 so that it follows Saturday. The loop picks the first
                // selected day later in the week, or today if the reference time of day is still
                // ahead. With none of these, index 0 remains, which is the first selected day of
                // the week. For example, with Monday and Thursday selected, a Wednesday picks
                // Thursday and a Friday picks Monday.
                int currentDay = now.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY?8:now.get(Calendar.DAY_OF_WEEK);
                int firstDay   = 0;
                for (int i=0;i<daysSelected.size();i++) {
                    Integer day = (Integer)daysSelected.get(i);
                    int dayValue = day.intValue()==Calendar.SUNDAY?8:day.intValue();
                    if (dayValue>currentDay ) {
                        firstDay = i;
                        break;
                    } else if (dayValue==currentDay ) {
                        Calendar todayDate = Calendar.getInstance();
                        // todayDate starts from now and takes the reference time. Setting
                        // DAY_OF_WEEK to today's own day keeps the date on today.
                        todayDate.set(Calendar.HOUR_OF_DAY, referenceDate   .get(Calendar.HOUR_OF_DAY));
                        todayDate.set(Calendar.MINUTE     , referenceDate   .get(Calendar.MINUTE     ));
                        todayDate.set(Calendar.SECOND     , referenceDate   .get(Calendar.SECOND     ));
                        
                        todayDate.set(Calendar.DAY_OF_WEEK,day             .intValue    (   ));
                        
                        if (todayDate.after(now)) {
                            // Lo lancia oggi
                            firstDay = i;
                            break;
                        }
                    }
                }
                // Moves the reference to the chosen weekday within its own week and keeps its
                // time. Which days belong to that week follows the Calendar locale's first day of
                // week.
                referenceDate.set(Calendar.DAY_OF_WEEK, ((Integer)daysSelected.get(firstDay)).intValue());
                
                // Whole weeks are added until the date is not in the past.
                while (referenceDate.before(now)) {
                    referenceDate.add     (Calendar.WEEK_OF_YEAR,1);
                }
            }
            returnCal = referenceDate;
        }
        // The period here may be the COL_PERIOD value read in the once branch rather than the
        // argument.
        if      (returnCal != null && period > 0) {
        	      returnCal.add(Calendar.MILLISECOND, period);
        }
        
        // A candidate after the end bound gives no next run.
        if (cal2 != null && returnCal != null && returnCal.after (cal2))       {
System.out.println("nexDate.after(endDate). Next "+ 
        		                        returnCal.getTime()+
			           				", End "          + 
           				              cal2      .getTime());
           				              
			return null;
        }
        else if (returnCal != null && returnCal.before(now)) {
System.out.println("nexDate.before(now). Next "+ 
                                       returnCal.getTime()+
			          				", Now "          + 
          				              now       .getTime());
        	return null;
        }
             
        Date nextDate = (returnCal == null? null: returnCal.getTime());
    System.out.println("nexDate  "+nextDate);
        return nextDate;
    }
     
    
	public static void main(String args[]) {
		try { 
			// The constructor runs initialize and restore, so saved tasks may be queued. The
			// non-daemon Timer thread it starts keeps the JVM alive after main returns.
			ScheduledTasksPane st   = new ScheduledTasksPane( new NullTaskProvider() ); 
			
			// The weekly branch does not read the table row, so the row key given here is never
			// looked up.
			Date nexDate  = st  .computeNextRuntimeDetailed( "05/05/2008 10:59:00", "Weekly", "15", "02/06/2008", "10:59:00", "31/12/2099"       , "11:00:59", "YTP",0);
			} catch (ParseException e) {
			e.printStackTrace() ;
		}
	}


	    public static ColumnInfo createColumnFor(TableDescriptor box, String code, String description,TypeDefinition atom) {
	        // Passes the descriptor, code, label and resolved type straight to ColumnInfo.create.
	        return ColumnInfo.create(box, code, description, atom);
	    }

	    public static ColumnInfo createColumn(TableDescriptor tmr, 
	                                          String id, 
	                                          String label,
	                                          int    at         ,
	                                          int    schemaId
	                                          ) {
	        TypeDefinition typeDef;
	        // A schemaId of -1 selects the lookup by type id alone, and any other value selects
	        // the lookup by type id and schema.
	        if (schemaId == -1) {
	        	typeDef = TypeRegistry.getInstance().getType(at);
	        } else {
	        	typeDef = TypeRegistry.getInstance().getType(at,         schemaId); 
	        }
	        return createColumnFor(tmr, id, label, typeDef);

	}
}

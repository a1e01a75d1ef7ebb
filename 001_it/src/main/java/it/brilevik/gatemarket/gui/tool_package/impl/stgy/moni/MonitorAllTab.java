/*
 * Shows every strategy instance of the monitor frame in one split table tab, whose title reads
 * "(running/rows)" next to an icon summarising alerts and errors. The no-argument constructor only
 * builds the tab shell; init must run before anything else, since it creates the maps, the table
 * over the frame's shared all-instances model, the fixed columns and the row filter. Item columns
 * are added per instance (addItemColumns, loadState) and pruned (saveState, collectColumnKeys with
 * cleanup). The shownInstances and runningInstances maps feed the filtering and the running count.
 * The alert and error callbacks keep four id maps that refreshOutputs turns into the title icon.
 * refreshView registers listeners and onDestroy removes them and nulls the state, so no other call
 * is valid after it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.service.ServiceTool;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.AlertsErrorsEditor;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ImageIconHolder;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.InstanceClassFormat;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.InstanceInfoCellRenderer;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ItemColumn;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Observer;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyClass;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyColors;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyParam;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyTable;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTableModelListener;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.TypeDefinition;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.event.MouseAdapter;
import java.text.Format;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.infonode.tabbedpanel.titledtab.TitledTab;

import unnamed.AlertListener;
import unnamed.AlertWindowManager;
import unnamed.ConfigurableTable;
import unnamed.DataVariable;
import unnamed.EditableColumnTable;
import unnamed.MarketService;
import unnamed.MonitorListener;
import unnamed.MonitorWindowManager;
import unnamed.NumberParser;
import unnamed.TableDescriptor;

public class MonitorAllTab extends TitledTab implements AlertListener,
		MonitorListener, Observer, ParamPanelHost {

	
	/**
	 * Owning frame, set in init: it supplies the shared model, the tool functionality level, the
	 * serial number used to filter alert and error events, and the drag and drop handlers.
	 */
	StgyMonitorToolFrame				monitorToolFrame;
	
	/**
	 * Split table over the shared all-instances model; the left half holds the fixed columns, and
	 * item columns are added to the right half.
	 */
	SplitTable							table;

	/**
	 * Title component of the tab: its text carries the HTML counts built by refreshTitle, and its
	 * icon is the alert and error summary set by setTitleIcon.
	 */
	JLabel								titleControlLabel;
	
	/**
	 * Keyed by instance id with the id as value, so only presence matters and repeated events for
	 * one id count once; the showing maps hold the ids whose alert or error is currently
	 * displayed, and refreshOutputs compares the sizes of the two maps in each pair.
	 */
	private Map        						alertsMap;
	private Map        						alertsShowingMap;
	private Map        						errsMap;
	private Map        						errsShowingMap;

	
	/**
	 * Created in init, registered in refreshView and removed again in onDestroy.
	 */
	private MouseAdapter					mouseAdapter;
	private GTableModelListener				tableModelListener;
	
	/**
	 * Renders the obj column and also supplies the title icons (GIF_NOALSNOERRS, selectIcon).
	 */
	StgyColors						 alsErrsRenderer;
	private AlertsErrorsEditor	 alsErrsEditor;

	
	/**
	 * Colour of the tab text in both normal and highlighted state; the hex string is used for the
	 * same colour inside the HTML title.
	 */
	private static final Color TAB_ALL_NAME_COLOR		     = new Color(0xF0, 0x06, 0x06);
	private static final String TAB_ALL_NAME_COLOR_HEX_STR       = "#F00606";
	public static final String TAB_COUNT_COLOR_HEX_STR           = "#64FF64";


	/**
	 * Reused buffer: refreshTitle empties and refills it on each call instead of allocating a new
	 * one.
	 */
	private StringBuffer title = new StringBuffer();
	
	/**
	 * Fixed HTML pieces of the title: title1 + running count + title2 + row count + title3. With 3
	 * running instances out of 10 visible rows the label reads "(3/10)", with both numbers in the
	 * count colour and the brackets and slash in the tab-name colour.
	 */
	private static final String title1 =
		"<html>" +
		"<b>" +
		"<font color=\"" + TAB_ALL_NAME_COLOR_HEX_STR + "\">" +
		"(" +
		"</font>" +
		"<font color=\"" + TAB_COUNT_COLOR_HEX_STR + "\">";
	
	private static final String title2 =
		"</font>" +
		"<font color=\"" + TAB_ALL_NAME_COLOR_HEX_STR + "\">" +
		"/";

	private static final String title3 =
		")" +
		"</font>" +
		"</b>" +
		"</html>";
	

	/**
	 * Instances currently in an active state, with null values; its size is the first number in
	 * the title. updateRunningMap is the only place it is changed apart from init and
	 * updateInstance.
	 */
	private Map						runningInstances;

	/** the instances this monitor holds: shown (TRUE) or not */
	private final Map				shownInstances = new HashMap();
	

	/**
	 * Hands the tab a BorderLayout panel as content, which init later fills with the table; no
	 * icon or title is set until init.
	 */
	public MonitorAllTab()
	{
		super(null, null, new JPanel(new BorderLayout(0, 0)), null);
	}
	
	/**
	 * Builds the whole tab; every other method relies on the fields set here.
	 */
	public void init(StgyMonitorToolFrame monitorToolFrame,
			         MarketService marketService)
	{
		this.monitorToolFrame = monitorToolFrame;

		/*
		 * ALL tab
		 */
		this.setText(StgyMonitorToolFrame.TAB_ALL_NAME);
		// Derives a bold variant of the tab's current font, so only the weight changes.
		this.getProperties().getNormalProperties().getComponentProperties().
		    setFont(
		    		this.getProperties().getNormalProperties().
		    			getComponentProperties().getFont().deriveFont(
		    					Font.BOLD));
		this.getProperties().getNormalProperties().getComponentProperties().
		    setForegroundColor(TAB_ALL_NAME_COLOR);
		this.getProperties().getHighlightedProperties().getComponentProperties().
		    setForegroundColor(TAB_ALL_NAME_COLOR);
		this.setName(StgyMonitorToolFrame.TAB_ALL_NAME);
		this.titleControlLabel = new JLabel();
		titleControlLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		this.setTitleComponent(titleControlLabel);
		// The maps are created here rather than at declaration, so alert, error and title methods
		// need init to have run first.
		alertsMap	   = new HashMap();
		alertsShowingMap   = new HashMap();
        errsMap    	   = new HashMap();
        errsShowingMap     = new HashMap();
        runningInstances = new HashMap();
        // Keys of the fixed columns handed to the table factory. GMOperator is added only at
        // member functionality level or above; the same level test is repeated for its column
        // definition, its width and packColumns, and all four must stay in step.
        List columnKeys =
            new ArrayList();
        columnKeys.add("obj");
        columnKeys.add("COL_ID");
        if(monitorToolFrame.getMoniStatic().getTool()
            .getToolFunctionalityLevel()
            >= ToolInstance.FUNCTIONALITY_LEVEL_MEMBER)
        {
            columnKeys.add("GMOperator");
        }
        columnKeys.add("AUTOREMOVAL");
        columnKeys.add("CID");
		// Receives one column definition per fixed key, each with a header taken from the tool's
		// i18n strings.
		TableDescriptor initialViewSettings =
			marketService.createDefaultTable();
        ServiceTool.createColumn
			(initialViewSettings,
					 "obj",
					 ToolInstance.getI18NString(
							 monitorToolFrame.getToolIdentifier(),
							 "CLASS"),
					 1,
					 -1);
        ServiceTool.createColumn
			(initialViewSettings,
					 "COL_ID",
					 ToolInstance.getI18NString(
							 monitorToolFrame.getToolIdentifier(),
							 "ID"),
					 1,
					 -1);
        if(monitorToolFrame.getMoniStatic().getTool().getToolFunctionalityLevel()
                >= ToolInstance.FUNCTIONALITY_LEVEL_MEMBER)
        {
    		ServiceTool.createColumn
    			(initialViewSettings,
    					 "GMOperator", 
    					 ToolInstance.getI18NString(
    							 monitorToolFrame.getToolIdentifier(),
    							 "USER"),
    					 1,
    					 -1);
        }
        ServiceTool.createColumn
			(initialViewSettings,
					 "AUTOREMOVAL",
	                 ToolInstance.getI18NString(
	                		 monitorToolFrame.getToolIdentifier(),
	                         "AUTOREMOVAL"),
					 1,
					 -1);
        ServiceTool.createColumn
			(initialViewSettings,
					 "CID",
	                 ToolInstance.getI18NString(
	                		 monitorToolFrame.getToolIdentifier(),
	                         "CID"),
					 1,
					 -1);
    	// A second default descriptor passed to the factory next to the initial view settings.
    	TableDescriptor imSettings = 
    		marketService.createDefaultTable();
    	table =
    		TableFactory.createTable(
                monitorToolFrame.getMoniStatic().getAllModel(),
                StgyTable.class,
                StgyTable.class,
                    initialViewSettings,
    				imSettings,
    				true,
    				null,
    				null,
    				false,
    				true,
    				true,
    				true,
    				true,
    				true,
    				false,
    				false,
    				columnKeys);
		// The row controller works on the right half and converts view rows to the model's row
		// keys; the running count loop below depends on it.
		table.setRowController(new InstanceKeyRowController(
				table.getRightTable()));
    	((StgyTable)table.getLeftTable()).attach(
    			monitorToolFrame,
    			          table);
    	((StgyTable)table.getRightTable()).attach(
    			monitorToolFrame,
    			table);
    	((StgyTable)table.getRightTable()).setupHeaderPopups();
    	((StgyTable)table.getLeftTable()).setName(
    			StgyMonitorToolFrame.TAB_ALL_NAME);
    	// Preferred widths of the fixed columns; packColumns at the end of init resizes them
    	// again.
    	table.getLeftTable().getColumn("obj").setPreferredWidth(52);
    	table.getLeftTable().getColumn("COL_ID").setPreferredWidth(40);
    	if(monitorToolFrame.getMoniStatic().getTool().getToolFunctionalityLevel()
                >= ToolInstance.FUNCTIONALITY_LEVEL_MEMBER)
    	{
    		table.getLeftTable().getColumn("GMOperator").setPreferredWidth(30);
    	}
    	table.getLeftTable().getColumn("AUTOREMOVAL").setPreferredWidth(95);
    	table.getLeftTable().getColumn("CID").setPreferredWidth(90);
    	// Both halves get the same row height of 27 so that left and right rows line up.
    	NumberParser.setRowHeight(table.getLeftTable(), 
                           27);
    	NumberParser.setRowHeight(table.getRightTable(), 
    			           27);
		// A default renderer for all columns comes first, then specific renderers replace it for
		// the info columns and for obj.
		table.setDefaultCellRenderer(
    			new SignificanceCellRenderer2(
    			monitorToolFrame.getMoniStatic().getSubscrParVarStatus()));
		InstanceInfoCellRenderer cr = 
			new InstanceInfoCellRenderer();
		table.setColumnCellRenderer("COL_ID", cr);
		table.setColumnCellRenderer("GMOperator", cr);
		table.setColumnCellRenderer("AUTOREMOVAL", cr);
		table.setColumnCellRenderer("CID", cr);
		alsErrsRenderer  =
			new StgyColors(
				StgyMonitorToolFrame.TAB_ALL_NAME,
				monitorToolFrame.getMoniStatic().getSubscrAlertStatus(),
		    monitorToolFrame.getMoniStatic().getSubscrErrStatus(),
		    monitorToolFrame.getMoniStatic().getSubscrInstancesStatus(),
		    true,
		    true,
		    monitorToolFrame.getToolIdentifier(),
		                           table.getLeftTable());
		alsErrsEditor =
			new AlertsErrorsEditor(
				StgyMonitorToolFrame.TAB_ALL_NAME,
				monitorToolFrame.getMoniStatic().getSubscrAlertStatus(),
		    monitorToolFrame.getMoniStatic().getSubscrErrStatus(),
		    monitorToolFrame.getMoniStatic().getSubscrInstancesStatus(),
		    true,
		    monitorToolFrame,
                           table.getLeftTable());
		// The obj column is both drawn and edited by the alert and error components built above,
		// which share the same subscription statuses.
		table.setColumnCellRenderer("obj", 
				                    alsErrsRenderer);
		((EditableColumnTable)table.getLeftTable()).setColumnEditor(
		            null, "obj", true, alsErrsEditor);
		table.setColumnFormatter("obj", new InstanceClassFormat());
    	// Applies the tab's own filter; refresh(true) later reapplies whatever filters are set, so
    	// this filter is what decides the visible rows.
    	table.applyFilter(
    			new TableFilter[] { new AllTabFilter(this) });
		// Drags from either half start copy gestures handled by the frame, and both halves accept
		// copy drops through the frame's dropper.
		DragSource dragSource = DragSource.getDefaultDragSource();
	    dragSource.createDefaultDragGestureRecognizer(
	        table.getLeftTable(),
			DnDConstants.ACTION_COPY,
			monitorToolFrame);
	    dragSource.createDefaultDragGestureRecognizer(
		        table.getRightTable(),
				DnDConstants.ACTION_COPY,
				monitorToolFrame);
	    new DropTarget(table.getLeftTable(),
					   DnDConstants.ACTION_COPY,
					   monitorToolFrame.getDropper(),
					   true);
	    new DropTarget(table.getRightTable(),
					   DnDConstants.ACTION_COPY,
					   monitorToolFrame.getDropper(),
					   true);
		// Registers the table's model with the shared monitor state.
		monitorToolFrame.getMoniStatic().addIdsModel(
				(Ids)table.getModel());
		table.setFont(table.getFont());
    	// The listener, adapter and title mouse listener all receive this tab; only the title
    	// listener is attached now, the other two are attached in refreshView.
    	tableModelListener =
    		new AllTabModelListener(this);
    	mouseAdapter =
    		new AllTabMouseAdapter(this);
    	titleControlLabel.addMouseListener(
    			new TitleLabelMouseListener(this));
    	// Seeds the running count from rows already present: each view row is converted to its row
    	// key and the obj value read from the shared model, which must be an Instance, and active
    	// ones are stored.
    	for(int i=0; i < table.getRowCount(); i++)
		{
			Instance ins =
				(Instance)monitorToolFrame.getMoniStatic().getAllModel().getValueAt(
						table.getRowController().convertRowViewToRowKey(i),
						    "obj");
			if(StgyMonitorToolFrame.isActiveState(ins.getState()))
			{
				runningInstances.put(ins, null);
			}
		}
    	// Starts with the no-alerts, no-errors icon before any alert event arrives, then writes
    	// the first count.
    	setTitleIcon(alsErrsRenderer.GIF_NOALSNOERRS);
    	refreshTitle();
		((JPanel)this.getContentComponent()).add(
			table,
			BorderLayout.CENTER);
		packColumns(table);
	}

	
	@Override
	public void addParam(
			Instance ins) {
		// Passes the state as newState with 1, so the instance is added to the running set when it
		// is active. The label on the tab reads "(running/rows)", so it is redrawn after each
		// change.
		updateRunningState(ins, 
				           null,
				           ins.getState(),
				           1);
		refreshTitle();
	}
	@Override
	public void removeParam(
			Instance ins) {
		// Passes the state as oldState with -1, so the instance is dropped from the running set if
		// it was active.
		updateRunningState(ins, 
				           ins.getState(), 
				           null,
				           -1);
		refreshTitle();
	}
	/**
	 * Returns the column names used by the shown instances; with cleanup the right-table columns
	 * outside that set are also removed.
	 */
	@Override
	public Map getDefaults(
			boolean cleanup) {
		return collectColumnKeys(
				cleanup, 
				table);
	}

	/**
	 * Gathers every column name that the instances in the table need: their data variables, and
	 * for each distinct class its params and its states shown in the table. Rows of classes with
	 * the same name collapse into one class entry. Example: two rows of one class with params A
	 * and B and variables x and y give {A, B, x, y} plus its shown states. Values are null. On any
	 * exception it prints the trace and returns null.
	 */
	public Map collectColumnKeys(
			boolean cleanup,
			SplitTable table) 
	{
		/**
		 * here all instances' classes present in the table
		 * are considered: the table can contain already many
		 * attributes not belonging to any current instance:
		 * the are retained all the same, because the table
		 * supports persistent view settings.
		 * 
		 **/
		try
		{
			// The wait state is switched and then switched back in finally, so the second call
			// runs even when the body throws.
			ToolFrame.setWaitState(monitorToolFrame, false);
			Map colsTab =
				new HashMap();
			Map instanceClasses =
				new HashMap();
			Instance ins;
			StgyParam[] params;
			ItemColumn[] cols;
			for(int i=0; i < table.getRowCount(); i++)
			{
				// A row the controller cannot map gives -1 and is skipped.
				int convRowKey =
					table.getRowController().toModelRow(i);
					
				if(convRowKey != -1)
				{
					ins =
						(Instance)monitorToolFrame.getMoniStatic()
							.getAllModel().getRowKey(
							convRowKey);
					instanceClasses.put(ins.getStgyClass().getName(), ins.getStgyClass());
					DataVariable[] vars = ins.getDataVariables();
					for(int j=0; j < vars.length; j++)
					{
						colsTab.put(vars[j].getName(), null);
					}
				}
			}
			for(Iterator it = instanceClasses.values().iterator();
				it.hasNext();)
			{
				StgyClass ac = (StgyClass)it.next();
				for(int k=0; k < ac.getParams().length; k++)
				{
					colsTab.put(ac.getParams()[k].getName(), null);
				}
				for(int k=0; k < ac.getStates().length; k++)
				{
					if(ac.getStates()[k].isShownInTable())
					{
						colsTab.put(ac.getStates()[k].getName(), null);
					}
				}
			}
			params = null;
			cols   = null;
			ins    = null;
			// Without cleanup the table is left untouched.
			if(!cleanup)
			{
				return colsTab;
			}
				
			// Right-table column identifiers missing from the collected names are gathered first
			// and removed in one call afterwards.
			Object[] tableColsTab =
				table.getRightTable().getColumnController().getIdentifiers().toArray();
			List colsToRemove =
				new ArrayList(tableColsTab.length);
			String colKey = null;
			for(int i=0; i < tableColsTab.length; i++)
			{
				colKey =
					(String)tableColsTab[i];
				if(!colsTab.containsKey(colKey))
				{
					colsToRemove.add(colKey);
				}
			}
			removeColumnsFromTable(colsToRemove, table);
			tableColsTab   = null;
			colKey         = null;
			colsToRemove.clear();
			colsToRemove   = null;
			return colsTab;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			ToolFrame.setWaitState(monitorToolFrame, true);
		}
	}


	public void removeColumns(List colsToRemove) {
		removeColumnsFromTable(            colsToRemove, 
				                           table);
	}
	/**
	 * Removes the named columns from the right half, then has the frame reset its columns and the
	 * factory refresh the table. A null or empty list returns first, so no reset or refresh
	 * happens then.
	 */
	@SuppressWarnings("deprecation")
	public void removeColumnsFromTable(
			List colsToRemove, 
			SplitTable table) 
	{
		if(colsToRemove == null ||
		   colsToRemove.isEmpty())
		{
			return;
		}
		for(int i=0; i < colsToRemove.size(); i++)
		{
			String colKey = 
				(String)colsToRemove.get(i);
			table.getRightTable().removeColumn_(
					colKey);
		}
		colsToRemove           = null;
		monitorToolFrame.resetAllColumns();
		TableFactory.updateColumns(table);
	}
	
	
	/**
	 * Same as updateRunningMap, applied to this tab's running set.
	 */
	public boolean updateRunningState(
		Instance ins,
		String oldState,
		String newState,
		int     oldNewState)
	{
		return updateRunningMap(
			ins,
			oldState,
			newState,
			oldNewState,
			runningInstances);
	}

	/**
	 * Keeps a running set in step with one state event. Mode 0 is a transition and needs both
	 * states non-empty and different. It adds on inactive→active and removes on active→inactive;
	 * otherwise it returns false. Mode 1 adds when newState is active, and mode -1 removes when
	 * oldState was active; any other mode does nothing. Example: mode 0, old inactive, new active
	 * puts the instance and returns true. True means a put or remove was made, even if the set
	 * already held the instance.
	 */
	public static boolean updateRunningMap(
		Instance ins,
		String oldState,
		String newState,
		int     oldNewState,
		Map     runningInstances)
	{
		if(oldNewState == 0)
		{
			if(oldState == null ||
			   oldState.length() == 0 ||
			   newState == null ||
			   newState.length() == 0 ||
			   newState.equals(oldState))
			{
				return false;
			}
			if(StgyMonitorToolFrame.isActiveState(newState) &&
				!StgyMonitorToolFrame.isActiveState(oldState))
			{
				runningInstances.put(ins, null);
				return true;
			}
			if(StgyMonitorToolFrame.isActiveState(oldState) &&
			   !StgyMonitorToolFrame.isActiveState(newState))
			{
				runningInstances.remove(ins);
				return true;
			}
		}
		else if(oldNewState == 1)
		{
			if(StgyMonitorToolFrame.isActiveState(newState))
			{
				runningInstances.put(ins, null);
				return true;
			}
		}
		else if(oldNewState == -1)
		{
			if(StgyMonitorToolFrame.isActiveState(oldState))
			{
				runningInstances.remove(ins);
				return true;
			}
		}
		return false;
	}

	
	/** an instance that joins this monitor: shown, and counted when it runs */
	public void addInstance(Instance ins) {
		// Insert first so the instance is recorded as not shown; setInstanceShown then sees a
		// false-to-true change and counts it if running.
		insertInstance(ins);
		setInstanceShown(ins, true);
	}

	/** an instance this monitor knows, not shown yet: its item columns join the table */
	public void insertInstance(Instance ins) {
		// Only the first insert of an instance records it and adds its item columns; repeated
		// inserts change nothing.
		if (!shownInstances.containsKey(ins)) {
			shownInstances.put(ins, Boolean.FALSE);
			addItemColumns(ins);
		}
	}

	/** the instance's row shows in the table or not; the running count follows */
	public void setInstanceShown(Instance ins, boolean shown) {
		// put returns the previous flag, so only a real change touches the count: false or absent
		// to true adds the instance if active, and true to false removes it if it was active.
		// Setting the same value twice leaves the count unchanged, but the rows are always
		// refiltered.
		Object before = shownInstances.put(ins, Boolean.valueOf(shown));
		if (shown && !Boolean.TRUE.equals(before)) {
			updateRunningState(ins, null, ins.getState(), 1);
		} else if (!shown && Boolean.TRUE.equals(before)) {
			updateRunningState(ins, ins.getState(), null, -1);
		}
		refresh(true);
	}

	/** an instance whose state or values changed: the running count follows its state */
	public void updateInstance(Instance ins) {
		// Only shown instances are counted. The instance is removed first, then added back only if
		// its current state is active, so a change to an inactive state drops it from the count.
		// Values only change, so a repaint without refiltering is enough.
		if (Boolean.TRUE.equals(shownInstances.get(ins))) {
			runningInstances.remove(ins);
			updateRunningState(ins, null, ins.getState(), 1);
		}
		refresh(false);
	}

	public void removeInstance(Instance ins) {
		// remove returns the old flag; only a shown instance is taken off the running count, and
		// an unknown one leaves it as it is.
		if (Boolean.TRUE.equals(shownInstances.remove(ins))) {
			updateRunningState(ins, ins.getState(), null, -1);
		}
		refresh(true);
	}

	/** whether the instance's row is shown here */
	boolean isInstanceShown(Instance ins) {
		return Boolean.TRUE.equals(shownInstances.get(ins));
	}

	/** the rows shown are filtered anew (refilter) or only repainted; the title counts them */
	public void refresh(boolean refilter) {
		// Does nothing before init or after onDestroy, when the table is null.
		if (table == null) {
			return;
		}
		if (refilter) {
			// Reapplies the current filters so changed shown flags affect which rows are visible.
			table.applyFilter(table.getAppliedFilters());
		}
		table.repaint();
		refreshTitle();
	}

	public void refreshTitle()
	{
		// The second number is the view's row count, so it counts rows left after filtering, not
		// all rows of the model.
		title.delete(0, title.length());
		title.append(title1).
		    append(runningInstances.size()).
		    append(title2).
		    append(table.getRowCount()).
		    append(title3);
		titleControlLabel.setText(title.toString());
	}
	
	
	@Override
	public void refreshView() {
		// Attaches the listeners created in init and subscribes to the static alert and monitor
		// managers; onDestroy undoes each of these.
		table.getRightTable().addGTableModelListener(
				tableModelListener);
		table.addMouseListener(
				mouseAdapter);
		AlertWindowManager.addListener(this);
		MonitorWindowManager.addListener(this);
	}
	@Override
	public void onDestroy() {
		// Listeners are removed while the table is still set; the table and maps are then nulled,
		// so every method that uses them must not run after this.
		table.getRightTable().removeGTableModelListener(
				tableModelListener);
		table.removeMouseListener(
				mouseAdapter);
		monitorToolFrame.getMoniStatic().getAllModel()
			.removeTableModelListener(
                     table.getLeftTable());
		monitorToolFrame.getMoniStatic().getAllModel()
			.removeTableModelListener(
                     table.getRightTable());
		AlertWindowManager.removeListener(this);
		MonitorWindowManager.removeListener(this);
		alsErrsRenderer.clearMultiObserverImageIcons();
		alsErrsEditor.clearMultiObserverImageIcons();
		this.getContentComponent().removeAll();
		this.removeAll();
		mouseAdapter = null;
		table        = null;
		alertsMap.clear();
		alertsMap    = null;
		alertsShowingMap.clear();
		alertsShowingMap = null;
		errsMap.clear();
		errsMap      = null;
		errsShowingMap.clear();
		errsShowingMap = null;
		runningInstances.clear();
		runningInstances = null;
	}

	
	@Override
	public void onParamChanged(
			Instance indexApplet) {
		// Runs both handlers with highlightImage true, which drops the instance's id from the
		// alert and error maps.
		onItemAlertChanged(
				indexApplet,
				true);
		onItemErrorChanged(
				indexApplet,
				true);
	}
	@Override
	public void refreshOutputs() {
		// The "all showing" flags are false when a map is empty and otherwise compare map sizes.
		// Example: 3 alerts with 2 showing give hasAls true and allAlsShowing false.
		boolean hasAls = 
			!alertsMap.isEmpty();
		boolean allAlsShowing =
	        !alertsMap.isEmpty() ? 
	        	(alertsMap.size() == alertsShowingMap.size()) : false;
		boolean hasErrs = 
				!errsMap.isEmpty();
		boolean allErrsShowing =
        		!errsMap.isEmpty() ? 
        			(errsMap.size() == errsShowingMap.size()) : false;
    	setTitleIcon(
    			alsErrsRenderer.selectIcon(
               hasAls,
               allAlsShowing,
               hasErrs,
               allErrsShowing));
	}
	/** the saved column widths ("column" = width) */
	public void applyColumnWidths(Properties widths) {
		// Each key names a column and each value its saved width.
		table.applyColumnWidths(widths);
	}

	@Override
	public SplitTable getSplitTable() {
		return table;
	}
	public void applyFormatting(
			Instance item,
    		boolean disable) {
		applyItemSettings(
				item,
    			disable,
				table);
	}
    /**
     * For each param and then each state of the item's class (not only states shown in the table),
     * either stores per-item overrides where the type's settings differ from the column's, or
     * clears them. Results are written to the table's view settings.
     */
    public void applyItemSettings(
    		Instance item, 
    		boolean disable,
    		SplitTable table)
    {
    	StgyParam[] params =
    		item.getStgyClass().getParams();
    	for(int i=0; i < params.length; i++)
    	{
    		// disable true compares the type's formatter and alignment with those already set on
    		// the column.
    		if(disable)
    		{
       			Format formatter =
       				params[i].getType().getFormatter();
                Format formatter2 =
                    (Format)table.getViewSettings().getColumnFormatters().get(params[i].getName());
                boolean sameFormatter;
		        // Two formatters count as the same when both are absent or both have the same
		        // class. Example: a type formatter and a column formatter of the same class give
		        // same, so the item gets null and keeps the column's formatter.
		        if(formatter == null)
		        {
		        	sameFormatter =
		        		(formatter2 == null) ? true : false;
		        }
			    else if(formatter2 == null)
			    {
				    sameFormatter =
				    	false;
			    }
                else
                {
        	        sameFormatter =
      	    	        (formatter.getClass()).equals(formatter2.getClass());                	
                }
			    // Only a formatter that differs from the column's is stored for this item;
			    // otherwise the item's entry is set to null.
			    if(!sameFormatter)
       			{
    		        table.getViewSettings().setFormatter(
   		    			    item, 
   		    			   params[i].getName(), 
   		    			        formatter);
       			}
       			else
       			{
    		        table.getViewSettings().setFormatter(
   		    			    item, 
   		    			   params[i].getName(), 
   		    			    null);
       			}
			    // Alignments are compared by value with the same absent-equals-absent rule as
			    // formatters.
			    Integer alignment =
			    	params[i].getType().getAlignment();
			    Integer alignment2 =
			    	(Integer)table.getViewSettings().getColumnInts().get(params[i].getName());
                boolean sameAlignment;
		        if(alignment == null)
		        {
		        	sameAlignment =
		        		(alignment2 == null) ? true : false;
		        }
			    else if(alignment2 == null)
			    {
				    sameAlignment =
				    	false;
			    }
                else
                {
        	        sameAlignment =
	    	            alignment.equals(alignment2);                	
                }
			    if(!sameAlignment)
       			{
    		        table.getViewSettings().setAlignment(
   		    			    item, 
   		    			   params[i].getName(), 
   		    			        alignment);
       			}
			    else
			    {
			    	table.getViewSettings().getColumnInts().remove(item);
			    }
    		}
    		else   // cancels formatting
    		{
    	        // Clears the item's formatter override for this name.
    	        table.getViewSettings().setFormatter(
    			    item, 
    			    params[i].getName(), 
    			    null);
    	        table.getViewSettings().getColumnInts().remove(item);
    		}
    	}
    	params = null;
    	// The class states get the same treatment as the params above.
    	ItemColumn[] vars =
    		item.getStgyClass().getStates();
    	for(int i=0; i < vars.length; i++)
    	{
    		if(disable)
    		{
       			Format formatter =
               				vars[i].getType().getFormatter();
               	Format formatter2 =
                 	   (Format)table.getViewSettings().getColumnFormatters().get(vars[i].getName());
               	boolean sameFormatter;
                 	    
                if(formatter == null)
       		    {
               		sameFormatter =
               			(formatter2 == null) ? true : false;
                }
                else if(formatter2 == null)
		    	{
			    	sameFormatter =
			    		false;
		    	}
                else
                {
        	    	sameFormatter =
        	    			(formatter.getClass()).equals(formatter2.getClass());       	            	
                }
			    if(!sameFormatter)
       			{
    		        table.getViewSettings().setFormatter(
   		    			    item, 
   		    			    vars[i].getName(), 
   		    			    formatter);
       			}
       			else
       			{
    		        table.getViewSettings().setFormatter(
   		    			    item, 
   		    			    vars[i].getName(), 
   		    			    null);
       			}
			    Integer alignment =
			    	vars[i].getType().getAlignment();
			    Integer alignment2 =
			    	(Integer)table.getViewSettings().getColumnInts().get(vars[i].getName());
                boolean sameAlignment;
		        if(alignment == null)
		        {
		        	sameAlignment =
		        		(alignment2 == null) ? true : false;
		        }
			    else if(alignment2 == null)
			    {
				    sameAlignment =
				    	false;
			    }
                else
                {
        	        sameAlignment =
	    	            alignment.equals(alignment2);                	
                }
			    if(!sameAlignment)
       			{
    		        table.getViewSettings().setAlignment(
   		    			    item, 
   		    			    vars[i].getName(), 
   		    			    alignment);
       			}
			    else
			    {
			    	table.getViewSettings().getColumnInts().remove(item);
			    }
    		}
    		else   // cancels formatting
    		{
    	        table.getViewSettings().setFormatter(
    			    item, 
    			    vars[i].getName(), 
    			    null);
    	        table.getViewSettings().getColumnInts().remove(item);
    		}
    	}
    	vars = null;
    	params = null;
	}
	/**
	 * Same as addItemColumnsWithSettings on this tab's table, packing the new columns.
	 */
	public void addItemColumns(Instance param) {
		addItemColumnsWithSettings(
				param,
				table,
				true);
	}
	public void addItemColumnsWithSettings(
			Instance item,
			SplitTable table,
			boolean pack) {
		/*
		 * Ora vanno inseriti i valori di parametri/variabili
		 * dell'istanza stessa (se nuovi) e dell'insieme 
		 * della classe (classe e variabili globali) all'interno
		 * di tab generale, se sono nuovi. Per questi nuovi
		 * che si aggiungono alla tab vanno prese le impostazioni
		 * di view dall'istanza.
		 * 
		 * Ma anche per quelli già eventualmente residenti
		 * dalle tab specifiche che compaiono nella tab generale
		 * vanno applicate le preferenze di vista.
		 * 
		 * Insomma: le preferenze di vista di tutti i parametri
		 * e var dell'istanza vanno tutte applicate alle 
		 * colonne della tab generale - le vecchie come prima
		 * o con le nuove preferenze se cambiate
		 * 
		 * Anche quelle della classe vanno applicate a tutte
		 * le istanze ovviamente      
		 */
		TableDescriptor paramsNeededSettings =
			new TableDescriptor();
		// Params and shown states are split in two: names without a right-table column go to
		// paramsNeededSettings and get new columns; names already present go to
		// paramsAlreadyInitialized and only get their definitions applied.
		TableDescriptor paramsAlreadyInitialized =
			new TableDescriptor();
		// Snapshot of the right-table columns taken before any column is added; both loops test
		// against it.
		Map colsTab =
			table.getRightTable().getColumnController().getColumnMap();
		StgyParam[] params =
			item.getStgyClass().getParams();
		for(int i=0; i < params.length; i++)
		{
			if(!colsTab.containsKey(params[i].getName()))
			{
				ServiceTool.createColumn(
						paramsNeededSettings,
						    params[i].getName(),
						    params[i].getName(),
						    params[i].getType());
			}
			else
			{
				ServiceTool.createColumn(
					paramsAlreadyInitialized,
						params[i].getName(),
						params[i].getName(),
						params[i].getType());
			}
		}
		params = null;
		ItemColumn[] vars =
			item.getStgyClass().getStates();
    	for(int i=0; i < vars.length; i++)
		{
			if(vars[i].isShownInTable())
			{
				if(!colsTab.containsKey(vars[i].getName()))
				{
					ServiceTool.createColumn(
						paramsNeededSettings,
						    vars[i].getName(),
						    vars[i].getName(),
						    vars[i].getType());
				}
				else
				{
					ServiceTool.createColumn(
						paramsAlreadyInitialized,
						    vars[i].getName(),
						    vars[i].getName(),
						    vars[i].getType());
				}
			}
		}
		vars = null;
		// Existing columns are updated first, then the new ones are added to the right half (1)
		// without dynamic renderers.
		applyColumnDefinitions(paramsAlreadyInitialized, table);
		addColumns(table, paramsNeededSettings, 1, null, true);
		if(pack)
		{
			packColumns(table);
		}
	}
	/**
	 * Applies the definitions to this tab's table.
	 */
	private void applyViewSettings(TableDescriptor viewSettings) {
		applyColumnDefinitions(viewSettings, table);
	}
	/**
	 * Walks the descriptor's names, alignments and comparators as parallel lists, so they must
	 * have the same length and order. Names reported by collectColumnKeys are skipped; the others
	 * get alignment, sort comparator and formatter.
	 */
	public void applyColumnDefinitions(TableDescriptor viewSettings,
			                           SplitTable table) 
	{
		Map oldColumns = collectColumnKeys(
				false, 
				table);
		Iterator itColNames = viewSettings.getColumnNames().iterator();
		Iterator itColJustif = viewSettings.getAlignments().iterator();
		Iterator itColSort   = viewSettings.getComparators().iterator();
		while(itColNames.hasNext())
		{
		    String assetAttributeName = (String)itColNames.next();
		    // The alignment and comparator are read before the skip test so all three iterators
		    // advance together even for skipped names.
		    int assetAttributeJustification = ((Integer)itColJustif.next()).intValue();
		    Comparator assetAttributeComp = (Comparator)itColSort.next();
        	Format assetAttributeFormatter = viewSettings.getFormat(assetAttributeName);
            if(oldColumns.containsKey(assetAttributeName))
            {
                continue;
            }
            table.setColumnAlignment(assetAttributeName,
        	    assetAttributeJustification);
            table.setSortable(assetAttributeName,
        	    assetAttributeComp);
            table.setColumnFormatter(assetAttributeName, assetAttributeFormatter);
        }
		oldColumns.clear();
		oldColumns = null;
		itColNames = null;
		itColJustif = null;
		itColSort   = null;
	}

	@Override
	public void loadState(Properties savedState) {
		// Adds columns for saved keys to this tab's table.
		loadSettingsInto(savedState, table);
	}
	/**
	 * Each saved entry is a column key with its header text as value. Keys that already have a
	 * right-table column are skipped. The others get a column typed from the type flag in the key,
	 * or a shared fallback definition when the key has none. Columns with a dynamic type flag are
	 * remembered so addColumns gives them dynamic renderers. New columns go to the right half
	 * without packing.
	 */
	@SuppressWarnings("deprecation")
	public void loadSettingsInto(
			Properties savedState, 
			SplitTable table) 
	{
		/*
		 * the modelKeys set contains already present columns.
		 * These columns need two kinds of treatment:
		 * -> to be coherent with every other Instance
		 * of the same Class, the options settings
		 * saved in properties are ignored
		 * -> cell editor requested by properties are
		 * forced to column
		 */
		TableDescriptor dynamicTypedColumnsTable =
			new TableDescriptor();
		// One fallback type definition, built with -1 and -1, is shared by every key without a
		// type flag.
		AllTabClosure5 nullTypeDefinition =
			new AllTabClosure5(
				this, 
				 -1, 
				 -1);
		Map currentAttTab =
			table.getRightTable().getColumnController().getColumnMap();
		Iterator it =
			savedState.entrySet().iterator();
		Map.Entry entry = null;
		Map dynKeys = new HashMap();
		while(it.hasNext())
		{
			entry = (Map.Entry)it.next();
			if(currentAttTab.containsKey(
					(String)entry.getKey()))
			{
				continue;   // ignore duplicated
			}
			String typeFlag =
				DataVariable.getTypeFlag(
					(String)entry.getKey());
			TypeDefinition typeDefinition;
			if(typeFlag == null)
			{
				typeDefinition =
					nullTypeDefinition;
			}
			else
			{
				typeDefinition =
					DataVariable.typeDefinitionFor(typeFlag);
				if(DataVariable.isDynamicType(
						typeFlag))
				{
					dynKeys.put(
							(String)entry.getKey(),
							null);
				}
			}
			ServiceTool.createColumn(
				dynamicTypedColumnsTable,
					(String)entry.getKey(),
					(String)entry.getValue(),
					typeDefinition);
		}
		it             = null;
		entry          = null;
		currentAttTab  = null;
		// Nothing new to add, so the table is not refreshed.
		if(dynamicTypedColumnsTable.getColumnNames().isEmpty())
		{
			return;
		}
		addColumns(table,
				              dynamicTypedColumnsTable,
				              1,
				              dynKeys,
				              false);
		dynKeys.clear();
		dynKeys      = null;
		nullTypeDefinition   =  null;
		dynamicTypedColumnsTable = null;
	}
	
	@Override
	public void saveState(Properties prop) {
		// Saving prunes the table to the keys present in prop.
		removeMissingColumns(prop, table);
	}

	/**
	 * Removes each right-table column whose name is not a key in prop. The names are copied to an
	 * array first so removals do not alter the set being walked. Each missing column is removed in
	 * its own call, so the frame reset and table refresh run once per removed column: 2 missing
	 * columns out of 5 mean 2 resets.
	 */
	public void removeMissingColumns(
			Properties prop, 
			SplitTable table) 
	{
		Map colsMap =
			table.getRightTable().getColumnController().getColumnMap();
		if(colsMap.isEmpty())
		{
			return;
		}
		String[] colsTab = 
			new String[colsMap.size()];
		colsMap.keySet().toArray(
				colsTab);
		
		List colsToRemove =
			new ArrayList(1);
		for(int i=0; i < colsTab.length; i++)
		{
			if(!prop.containsKey(colsTab[i]))
			{
				colsToRemove.clear();
				colsToRemove.add(colsTab[i]);
				removeColumnsFromTable(colsToRemove, table);
			}
		}
		colsMap    = null;
		colsTab    = null;
		colsToRemove.clear();
		colsToRemove = null;
		prop         = null;
	}

	
	/**
	 * Packs only the fixed columns, with the same member-level test for GMOperator as in init.
	 */
	private void packColumns(
			SplitTable table)
	{
		table.packColumn("obj");
		table.packColumn("COL_ID");
    	if(monitorToolFrame.getMoniStatic().getTool().getToolFunctionalityLevel()
                >= ToolInstance.FUNCTIONALITY_LEVEL_MEMBER)
    	{
    		table.packColumn("GMOperator");
    	}
		table.packColumn("AUTOREMOVAL");
		table.packColumn("CID");
	}
	
	/**
	 * Adds the instance's own data variable columns to this tab's table.
	 */
	public void addItemColumnsToTable(
			Instance param) 
	{
		addItemAttributeColumns(           param,
								           table);
	}

	/**
	 * Adds a right-table column for each data variable of the instance that has none yet
	 * (getColumnIndex gives -1 when absent). Variables are sorted first, so new columns are added
	 * in sorted order. Dynamic variables are recorded for dynamic renderers. With no variables
	 * dynKeys stays null and the empty descriptor makes addColumns do nothing.
	 */
	public void addItemAttributeColumns(Instance param, SplitTable table) 
    {
		TableDescriptor dynamicTypedColumnsTable =
			new TableDescriptor();

		DataVariable[] vars = param.getDataVariables();
		Map dynKeys = null;
		if(vars.length > 0)
		{
	    	dynKeys =
	    		new HashMap();
			Arrays.sort(vars);
			DataVariable v = null;
			for(int i = 0; i < vars.length; ++i)
	        {
				v = vars[i];
				
		        if(table.getRightTable().getColumnIndex(
		        		v.getName()) != -1)
	        	{
		        	continue;
	        	}
		        ServiceTool.createColumn(
		        	dynamicTypedColumnsTable, 
		        	    v.getName(),
		        	    v.getName(),
		        	    v.getTypeDefinition());
		        if(v.isDynamic())
		        {
		        	dynKeys.put(v.getName(), null);
		        }
	        }
			v = null;
		}		
		addColumns(
				   table,
				              dynamicTypedColumnsTable,
				              1,
				              dynKeys,
				              true);
		vars         = null;
		dynKeys      = null;
		dynamicTypedColumnsTable = null;
    }

	/**
	 * Adds one table column per descriptor entry. The four descriptor lists are read in lockstep,
	 * so they must line up. displayedTable 1 targets the right half, any other value the left half
	 * for the dynamic renderer. The model gets the column only when it lacks it. Each column is
	 * made sortable, selectable, shown and registered as a disabled column. Names in dynKeys get a
	 * dynamic renderer built around a SignificanceCellRenderer.
	 */
	public void addColumns(
			SplitTable table, 
			TableDescriptor dynamicTypedColumnsTable, 
			int displayedTable, 
			Map dynKeys,
			boolean pack)
	{
		Iterator colIt1 = dynamicTypedColumnsTable.getColumnNames().iterator();
		Iterator colIt2 = dynamicTypedColumnsTable.getAlignments().iterator();
		Iterator colIt3 = dynamicTypedColumnsTable.getComparators().iterator();
		Iterator colIt4 = dynamicTypedColumnsTable.getColumns().iterator();
		while(colIt1.hasNext())
		{
			String assetAttributeName = (String)colIt1.next();
			int    assetAttributeJustification =
				((Integer)colIt2.next()).intValue();
			Comparator assetAttributeComp = (Comparator)colIt3.next();
			ColumnInfo          columnInfo = (ColumnInfo)colIt4.next();
        	Format assetAttributeFormatter =
        		dynamicTypedColumnsTable.getFormat(assetAttributeName);
		    if(!table.getModel().hasColumn(assetAttributeName))
			{
				table.getModel().addColumn(assetAttributeName);
			}
			table.addColumnToTable(
				columnInfo, 
				displayedTable);
			table.setColumnAlignment(assetAttributeName, 
				assetAttributeJustification);
			table.setSortable(assetAttributeName, 
				assetAttributeComp);
			table.setColumnFormatter(assetAttributeName, 
				assetAttributeFormatter);
			table.setSelectionable(
				assetAttributeName, 
				true);
			table.show(
				assetAttributeName, 
				true);
			table.addDisabledColumn(
				assetAttributeName);
			// Packing per column is optional; loadSettingsInto skips it.
			if(pack)
			{
				table.packColumn(
					assetAttributeName);
			}
			if(dynKeys != null &&
			   dynKeys.containsKey(
					   assetAttributeName))
			{
				ConfigurableTable vt =
					(ConfigurableTable)((displayedTable == 1) ? table.getRightTable() : table.getLeftTable());
				TableFactory.setDynamicColumnRenderer(
					table,
					 vt,
					 assetAttributeName,
					 monitorToolFrame, 
					 monitorToolFrame.getMoniStatic().getTool(),
					 new SignificanceCellRenderer(
						 monitorToolFrame.getMoniStatic().getSubscrParVarStatus(),
					 vt),
					 true,
					 false);
    			vt = null;
			}
		}
		// The table is refreshed once after all additions, and only when at least one column was
		// described.
		if(!dynamicTypedColumnsTable.getColumnNames().isEmpty())
		{
			TableFactory.updateColumns(table);
		}
		colIt1    = null;
		colIt2    = null;
		colIt3    = null;
		colIt4    = null;
	}


	@Override
	public void onAlertAdded(Instance ins) {
		// The managers are static and broadcast to every tab, so events for instances of another
		// frame, told apart by serial number, are ignored here and in each handler below.
		if(!ins.getToolFrameSerialNumber().equals(
				monitorToolFrame.getToolFrameSerialNumber()))
		{
			return;
		}
		alertsMap.put(
			ins.getId(), 
			ins.getId());
		// The id joins the showing map only if the alert is already displayed when added; later
		// displays arrive through onAlertShown.
		if(ins.isAlertShowing())
		{
			alertsShowingMap.put(
				ins.getId(),
				ins.getId());
		}
		refreshOutputs();
	}
	@Override
	public void onAlertShown(Instance ins) {
		if(!ins.getToolFrameSerialNumber().equals(
				monitorToolFrame.getToolFrameSerialNumber()))
		{
			return;
		}
		alertsShowingMap.put(
				ins.getId(),
				ins.getId());
		refreshOutputs();
	}
	@Override
	public void onAlertHidden(Instance ins) {
		if(!ins.getToolFrameSerialNumber().equals(
				monitorToolFrame.getToolFrameSerialNumber()))
		{

			return;
		}
		// Only the showing entry goes, so the alert still counts as pending but no longer as
		// displayed.
		alertsShowingMap.remove(
				ins.getId());
		refreshOutputs();
	}
	@Override
	public void onItemAlertChanged(
			Instance ins, 
			boolean highlightImage) {
		if(!ins.getToolFrameSerialNumber().equals(
				monitorToolFrame.getToolFrameSerialNumber()))
		{
			return;
		}
		
		// false is handled as a plain hide; true drops the id from both maps, as on removal.
		if(!highlightImage)
		{
			onAlertHidden(ins);
			return;
		}
		alertsMap.remove(ins.getId());
		alertsShowingMap.remove(ins.getId());
		
		refreshOutputs();
	}
	@Override
	public void onAlertRemoved(Instance ins) {
		if(!ins.getToolFrameSerialNumber().equals(
				monitorToolFrame.getToolFrameSerialNumber()))
		{
			return;
		}
		// The id is removed from both alertsMap and alertsShowingMap, so the sizes stay consistent.
		alertsMap.remove(ins.getId());
		alertsShowingMap.remove(ins.getId());
		refreshOutputs();
	}


	@Override
	public void onErrorAdded(Instance ins) {
		if(!ins.getToolFrameSerialNumber().equals(
				monitorToolFrame.getToolFrameSerialNumber()))
		{
			return;
		}
		// Mirrors onAlertAdded: the id always joins errsMap and joins the showing map only when
		// the error is already displayed.
		errsMap.put(ins.getId(), 
				ins.getId());
		if(ins.isErrorShowing())
		{
			errsShowingMap.put(ins.getId(), 
					ins.getId());
		}
		refreshOutputs();
	}
	@Override
	public void onErrorShown(Instance ins) {
		if(!ins.getToolFrameSerialNumber().equals(
				monitorToolFrame.getToolFrameSerialNumber()))
		{
			return;
		}
		// A displayed error joins the showing map; refreshOutputs then compares the sizes again.
		errsShowingMap.put(ins.getId(),
				ins.getId());
		refreshOutputs();
	}
	@Override
	public void onErrorHidden(Instance ins) {
		if(!ins.getToolFrameSerialNumber().equals(
				monitorToolFrame.getToolFrameSerialNumber()))
		{
			return;
		}
		// The error stays pending and is only no longer counted as displayed.
		errsShowingMap.remove(ins.getId());
		refreshOutputs();
	}
	@Override
	public void onItemErrorChanged(
			Instance ins, 
			boolean highlightImage) {
		if(!ins.getToolFrameSerialNumber().equals(
				monitorToolFrame.getToolFrameSerialNumber()))
		{
			return;
		}
		// Same split as onItemAlertChanged: false hides, true drops the id from both error maps.
		if(!highlightImage)
		{
			onErrorHidden(ins);
			return;
		}
		errsMap.remove(ins.getId());
		errsShowingMap.remove(ins.getId());
		refreshOutputs();
	}
	@Override
	public void onErrorRemoved(Instance ins) {
		if(!ins.getToolFrameSerialNumber().equals(
				monitorToolFrame.getToolFrameSerialNumber()))
		{
			return;
		}
		// As with alerts, both errsMap and errsShowingMap lose the id here.
		errsMap.remove(ins.getId());
		errsShowingMap.remove(ins.getId());
		refreshOutputs();
	}
	

	/**
	 * Called by the observed title icon when its image changes; the label is repainted to show it,
	 * and true is returned every time.
	 */
	@Override
	public boolean imageUpdate(Object img,
            Image image,
            int infoflags,
            int x,
            int y,
            int w,
            int h)
    {
		titleControlLabel.repaint();
    	return true;
    }
	/**
	 * Switches icons only when the new one is a different object (compared by reference). The old
	 * icon stops notifying this tab under the tab's name and the new one starts. Both must be
	 * ImageIconHolder instances.
	 */
	public void setTitleIcon(
			Icon newTitleIcon)
	{
		Icon currTitleIcon = 
			titleControlLabel.getIcon();
		if(currTitleIcon == null ||
		   currTitleIcon != newTitleIcon)
		{
			if(currTitleIcon != null)
			{
				((ImageIconHolder)currTitleIcon).stopObserving(
						this.getName());
			}
			((ImageIconHolder)newTitleIcon).startObserving(
					this.getName(), this);
			titleControlLabel.setIcon(newTitleIcon);
		}
		currTitleIcon = null;
	}	
}

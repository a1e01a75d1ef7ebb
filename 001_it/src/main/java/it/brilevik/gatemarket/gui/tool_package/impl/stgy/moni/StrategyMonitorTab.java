/*
 * Shows the instances of one strategy class in a tab whose split table is built over the frame's
 * shared all-instances model, with fixed key columns on the left, parameter columns on the right
 * and a MonitorTabFilter narrowing the rows. initialize must run first; refreshView then registers
 * the model, mouse, alert and monitor listeners, and onDestroy unregisters them and drops every
 * reference. Alert and error callbacks ignore instances from other frames or classes and keep id
 * sets of existing and showing alerts and errors, from which refreshOutputs picks the title icon.
 * A map of running instances, updated by addParam and removeParam, feeds the title
 * "(running/rows)".
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.service.ServiceTool;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.AlertsErrorsEditor;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ItemColumn;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ObjectColumnFormatter;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.InstanceInfoCellRenderer;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyClass;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyColors;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyParam;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyTable;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ImageIconHolder;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Observer;
import it.brilevik.gatemarket.gui.ui.table.GTableModelListener;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.util.TableFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.event.MouseAdapter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.infonode.tabbedpanel.titledtab.TitledTab;

import unnamed.AlertListener;
import unnamed.AlertWindowManager;
import unnamed.EditableColumnTable;
import unnamed.MarketService;
import unnamed.MonitorListener;
import unnamed.MonitorWindowManager;
import unnamed.NumberParser;
import unnamed.TableDescriptor;

public class StrategyMonitorTab extends TitledTab implements AlertListener, MonitorListener, Observer, ParamPanelHost {
	
	StgyMonitorToolFrame monitorToolFrame;
	StgyClass stgyClass;
	SplitTable table;
	
	
	JLabel titleLabel;
	/**
	 * Reused buffer for the title text: updateTitle empties and refills it on each call instead of
	 * building a new string.
	 */
	private StringBuffer title = new StringBuffer();
	/**
	 * With 2 running instances and 5 rows, title1 + "2" + title2 + "5" + title3 gives an HTML
	 * label showing "(2/5)" with the 2 bold and green.
	 */
	private static final String title1 = "<html>("+"<b>"+"<font color=\"#64FF64\">";
	private static final String title2 = "</font></b>"+"/";
	private static final String title3 = ")</html>";
	
	// structures for management of the alerts
	private Map alertsMap;
	/**
	 * Ids whose alert is currently showing; refreshOutputs compares its size with alertsMap to
	 * tell whether every alert is showing.
	 */
	private Map alertsShowingMap;
	// structures for management of the errors
	private Map errsMap;
	/**
	 * Ids whose error is currently showing, compared by size with errsMap in refreshOutputs.
	 */
	private Map errsShowingMap;
	
	/**
	 * Created in initialize but only attached to the table in refreshView and detached in
	 * onDestroy.
	 */
	private MouseAdapter mouseAdapter;
	
	/**
	 * Listens on the scrollable half only; like the mouse adapter it is registered in refreshView,
	 * not in initialize.
	 */
	private GTableModelListener tableModelListener;
	
	/**
	 * Draws the "obj" column and also supplies the status icons used for the tab title.
	 */
	StgyColors alsErrsRenderer;
	private AlertsErrorsEditor alsErrsEditor;
	
	
	private Map runningInstances; //StrategyInstances -> null  only for those in active state
	
	
	public StrategyMonitorTab() {
		// The content is a BorderLayout panel so initialize can cast it back to JPanel and place
		// the table in its center; nothing is shown until initialize runs.
		super(null, null, new JPanel(new BorderLayout(0, 0)), null);
	}
	
	private JComponent closeButton;
	public void setCloseButtonEnabled(boolean b) {
		// The button is stored by initialize and may be null, in which case this does nothing.
		if(closeButton != null) {
			closeButton.setEnabled(b);
		}
	}

	/**
	 * Builds the title, the state maps and the split table, and must run before any other method
	 * that touches the table or maps. When props is null or empty the scrollable columns are
	 * derived from the class; otherwise they start empty and loadState applies props after the
	 * table exists.
	 */
	public void initialize(StgyClass stgyClass,
			Properties props, JComponent closeButton,
			StgyMonitorToolFrame moni,
			MarketService sfs
			) {
			
		this.monitorToolFrame = moni;
		this.stgyClass = stgyClass;
		
		setText(this.stgyClass.getName());
		// The normal tab state uses a plain, white font.
		getProperties().getNormalProperties().getComponentProperties().setFont(getProperties().getNormalProperties().getComponentProperties().getFont().deriveFont(Font.PLAIN));
		getProperties().getNormalProperties().getComponentProperties().setForegroundColor(Color.WHITE);
		setName(this.stgyClass.getName());
		
		JPanel title = new JPanel(new BorderLayout(5, 3));
		title.setOpaque(false);
		titleLabel = new JLabel();
		titleLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		title.add(titleLabel, BorderLayout.WEST);
		// Kept for setCloseButtonEnabled; a null button leaves the title with the label alone.
		this.closeButton = closeButton;
		if(closeButton != null) {
			title.add(closeButton, BorderLayout.CENTER);
		}
		setTitleComponent(title);
		
		// alerts & errors management
		this.alertsMap = new HashMap();
		this.alertsShowingMap = new HashMap();
		this.errsMap = new HashMap();
		this.errsShowingMap = new HashMap();
		
		this.runningInstances = new HashMap();
		
		// fundamental columns
		List persistentKeyColumns = new ArrayList();
		// Key columns passed to the table factory; each column created below, parameters included,
		// is added here too.
		persistentKeyColumns.add("obj");
		persistentKeyColumns.add("COL_ID");
		// The operator column depends on the member functionality level, and the same check guards
		// its creation and its width below, so all three must change together.
		if(this.monitorToolFrame.getMoniStatic().getTool().getToolFunctionalityLevel() >= ToolInstance.FUNCTIONALITY_LEVEL_MEMBER) {
			persistentKeyColumns.add("GMOperator");
		}
		persistentKeyColumns.add("AUTOREMOVAL");
		persistentKeyColumns.add("CID");
		// create main model for the locked (persistent) part of the table
		TableDescriptor mainModel = sfs.createDefaultTable();
		ServiceTool.createColumn(mainModel, "obj", "", 1, -1);
		ServiceTool.createColumn(mainModel, "COL_ID", ToolInstance.getI18NString(this.monitorToolFrame.getToolIdentifier(), "ID"), 1, -1);
		if(this.monitorToolFrame.getMoniStatic().getTool().getToolFunctionalityLevel() >= ToolInstance.FUNCTIONALITY_LEVEL_MEMBER) {
			ServiceTool.createColumn(mainModel, "GMOperator", ToolInstance.getI18NString(this.monitorToolFrame.getToolIdentifier(), "USER"), 1, -1);
		}
		ServiceTool.createColumn(mainModel, "AUTOREMOVAL", ToolInstance.getI18NString(this.monitorToolFrame.getToolIdentifier(), "AUTOREMOVAL"), 1, -1);
		ServiceTool.createColumn(mainModel, "CID", ToolInstance.getI18NString(this.monitorToolFrame.getToolIdentifier(), "CID"), 1, -1);
		
		// create main model for the scrollable part of the table
		TableDescriptor firstModel = sfs.createDefaultTable();
		// True when there are no saved settings, so the columns come from the class definition.
		boolean loadSettings = props == null || props.isEmpty();
		if(loadSettings) {
			// strategy parameters
			for(int i = 0; i < stgyClass.getParams().length; i++) {
				StgyParam property = stgyClass.getParams()[i];
				ServiceTool.createColumn(firstModel, property.getName(), property.getName(), property.getType());
				persistentKeyColumns.add(property.getName());
			}
			
			// strategy derived data
			for(int i = 0; i < stgyClass.getStates().length; i++) {
				ItemColumn outCol = stgyClass.getStates()[i];
				// Only states flagged as parameters get a column; other states are skipped.
				if(outCol.isParameter()) { //the outData is (also) a parameter
					ServiceTool.createColumn(firstModel, outCol.getName(), outCol.getName(), outCol.getType());
					persistentKeyColumns.add(outCol.getName());
				}
			}
		}
		
		//create table
		this.table = TableFactory.createTable(
				this.monitorToolFrame.getMoniStatic().getAllModel(),
				StgyTable.class,
				StgyTable.class,
				mainModel,
				firstModel,
				true,
				null,
				null, false, true, true, true, true, true, false, false,
				persistentKeyColumns
		);
		
		// Rows map between view positions and keys in the shared model through this controller,
		// which the row loops below rely on.
		this.table.setRowController(new InstanceKeyRowController(this.table.getScrollableTable()));
		
		if(!loadSettings) {
			// Runs after the table exists, since the saved settings are loaded into it.
			loadState(props);
		}
		
		//Attach the table to the tool frame
		((StgyTable)table.getLockedTable()).attach(monitorToolFrame, table);
		((StgyTable)table.getScrollableTable()).attach(monitorToolFrame, table);
		
		//Add Popups to scrollable header
		((StgyTable)table.getScrollableTable()).setupHeaderPopups();
		
		//Set table name like the stgy name
		((StgyTable)table.getLockedTable()).setName(this.stgyClass.getName());
		
		//columns & cell settings
		this.table.getLockedTable().getColumn("obj").setPreferredWidth(45);
		// Widths are set on the locked half by column key, so each key must have been created
		// above.
		this.table.getLockedTable().getColumn("COL_ID").setPreferredWidth(40);
		if(this.monitorToolFrame.getMoniStatic().getTool().getToolFunctionalityLevel() >= ToolInstance.FUNCTIONALITY_LEVEL_MEMBER) {
			this.table.getLockedTable().getColumn("GMOperator").setPreferredWidth(30);
		}
		this.table.getLockedTable().getColumn("AUTOREMOVAL").setPreferredWidth(95);
		this.table.getLockedTable().getColumn("CID").setPreferredWidth(90);
		
		//row height
		NumberParser.setRowHeight(this.table.getLockedTable(), 27);
		
		//configure scrollable table
		NumberParser.setRowHeight(this.table.getScrollableTable(), 27);
		
		//global table cell painting
		this.table.setDefaultCellRenderer(new SignificanceCellRenderer2(this.monitorToolFrame.getMoniStatic().getSubscrParVarStatus()));
		
		//columns & cell settings
		InstanceInfoCellRenderer persistentCellRenderer = new InstanceInfoCellRenderer();
		// The ID, operator, autoremoval and CID columns share one renderer; the global renderer
		// above covers the rest.
		this.table.setColumnCellRenderer("COL_ID", persistentCellRenderer);
		this.table.setColumnCellRenderer("GMOperator", persistentCellRenderer);
		this.table.setColumnCellRenderer("AUTOREMOVAL", persistentCellRenderer);
		this.table.setColumnCellRenderer("CID", persistentCellRenderer);
		// The renderer and the editor take the same subscriptions to the alert, error and instance
		// status, so the "obj" column draws and edits one consistent state.
		alsErrsRenderer = new StgyColors(
			this.stgyClass.getName(),
			this.monitorToolFrame.getMoniStatic().getSubscrAlertStatus(),
			this.monitorToolFrame.getMoniStatic().getSubscrErrStatus(),
			this.monitorToolFrame.getMoniStatic().getSubscrInstancesStatus(),
			false, true, this.monitorToolFrame.getToolIdentifier(), table.getLockedTable());
		alsErrsEditor = new AlertsErrorsEditor(
			this.stgyClass.getName(),
			this.monitorToolFrame.getMoniStatic().getSubscrAlertStatus(),
			this.monitorToolFrame.getMoniStatic().getSubscrErrStatus(),
			this.monitorToolFrame.getMoniStatic().getSubscrInstancesStatus(),
			false, this.monitorToolFrame,
			table.getLockedTable());
		// The "obj" column gets its own renderer, an editor on the locked table and a formatter
		// for its values.
		this.table.setColumnCellRenderer("obj", alsErrsRenderer);
		((EditableColumnTable)this.table.getLockedTable()).setColumnEditor(null, "obj", true, alsErrsEditor);
		this.table.setColumnFormatter("obj", new ObjectColumnFormatter());
		
		//add filters
		this.table.applyFilter(new TableFilter[] {new MonitorTabFilter(this)});
		
		//Register Drag & Drop
		DragSource dragSource = DragSource.getDefaultDragSource();
		// Both halves are drag sources for copies, with the frame handling the gesture, and both
		// accept drops through the frame's dropper.
		dragSource.createDefaultDragGestureRecognizer(this.table.getLockedTable(), DnDConstants.ACTION_COPY, this.monitorToolFrame);
		dragSource.createDefaultDragGestureRecognizer(this.table.getScrollableTable(), DnDConstants.ACTION_COPY, this.monitorToolFrame);
		DropTarget dropTarget = null;
		dropTarget = new DropTarget(this.table.getLockedTable(), DnDConstants.ACTION_COPY, this.monitorToolFrame.getDropper(), true);
		dropTarget = new DropTarget(this.table.getScrollableTable(), DnDConstants.ACTION_COPY, this.monitorToolFrame.getDropper(), true);
		
		//fonts
		this.table.setFont(this.table.getFont());
		this.table.packAllColumns();
		
		// The listeners are built here but stay inactive until refreshView registers them.
		this.tableModelListener = new MonitorTabModelListener(this);
		this.mouseAdapter = new MonitorTabMouseAdapter(this);
		
		this.titleLabel.addMouseListener(new TitleLabelMouseListener(this));
		
		// Runs after the filter is applied, so it sees only this tab's rows; each view row is
		// turned into a model key and the Instance is read from the "obj" column. Instances in an
		// active state seed runningInstances, which gives the first number in the title.
		for(int i = 0; i < this.table.getRowCount(); i++) {
			Instance si = (Instance) this.monitorToolFrame.getMoniStatic().getAllModel().getValueAt(this.table.getRowController().convertRowViewToRowKey(i), "obj");
			if(StgyMonitorToolFrame.isActiveState(si.getState())) {
				runningInstances.put(si, null);
			}
		}
		
		// Starts with the no-alerts, no-errors icon; setStatusIcon also starts observing it for
		// repaints.
		this.setStatusIcon(this.alsErrsRenderer.GIF_NOALSNOERRS);
		
		this.updateTitle();
		
		((JPanel)this.getContentComponent()).add(table, BorderLayout.CENTER);
	}

	@Override
	public void loadState(Properties props) {
		// Saved settings are loaded through the frame's all-instances tab, which applies them to
		// this tab's table.
		this.monitorToolFrame.getAllTab().loadSettingsInto(props, this.table);
	}

	@Override
	public void saveState(Properties props) {
		// Saving delegates to the all-instances tab's removeMissingColumns with this tab's table.
		this.monitorToolFrame.getAllTab().removeMissingColumns(props, this.table);
	}
	
	final boolean updateRunningState(Instance s, String oldState, String newState, int countDeltaIfNoChange) {
		// Uses the all-instances tab's shared logic, but on this tab's own running map.
		return MonitorAllTab.updateRunningMap(s, oldState, newState, countDeltaIfNoChange, runningInstances);
	}
	
	public void updateTitle() {
		// Clears the reused buffer before rebuilding; the row count is the table's current,
		// filtered count.
		title.delete(0, title.length());
		title
			.append(title1).append(this.runningInstances.size()).append(title2).append(this.table.getRowCount()).append(title3)
			;
		titleLabel.setText(title.toString());
	}
	
	/** the instances of the class this monitor holds: shown (TRUE) or not */
	private final Map shownInstances = new HashMap();

	/** an instance of the class this monitor holds, not shown yet: its item columns join the table */
	public void insertInstance(Instance instance) {
		// Only the first insert of an instance registers it as not shown and adds its item
		// columns; repeated inserts do nothing.
		if (!this.shownInstances.containsKey(instance)) {
			this.shownInstances.put(instance, Boolean.FALSE);
			this.addItemColumns(instance);
		}
	}

	/** the instance's row shows in the tab or not */
	public void setInstanceShown(Instance instance, boolean shown) {
		this.shownInstances.put(instance, Boolean.valueOf(shown));
		// Re-runs the filter so the row appears or disappears, then refreshes the counts in the
		// title.
		this.refresh(true);
	}

	boolean isInstanceShown(Instance instance) {
		// An instance never inserted, or set to FALSE, counts as not shown.
		return Boolean.TRUE.equals(this.shownInstances.get(instance));
	}

	public boolean isEmpty() {
		return this.table.getRowCount() == 0;
	}
	
	public void addItemColumns(Instance instance) {
		// The final false is passed through to the all-instances tab's addItemColumnsWithSettings.
		this.monitorToolFrame.getAllTab().addItemColumnsWithSettings(instance, this.table, false);
	}
	
	public void addItemColumnsToTable(Instance instance) {
		this.monitorToolFrame.getAllTab().addItemAttributeColumns(instance, this.table);
	}
	
	public void applyFormatting(Instance s, boolean modifiedStgyn) {
		this.monitorToolFrame.getAllTab().applyItemSettings(s, modifiedStgyn, this.table);
	}
	
	/**
	 * Entries follow the current view order, so index 0 is the top visible row and not the first
	 * row in the model.
	 */
	public Instance[] getAllRows() {
		Instance[] instances = new Instance[this.table.getRowCount()];
		
		//Iterate through the rows(might not start at 0, depending on how they were sorted)
		for(int i = 0; i < this.table.getRowCount(); i++) { 
			instances[i] = (Instance) this.monitorToolFrame.getMoniStatic().getAllModel().getValueAt(this.table.getRowController().convertRowViewToRowKey(i), "obj");
		}
		
		return instances;
	}
	
	/** the saved column widths ("column" = width) */
	public void applyColumnWidths(Properties widths) {
		this.table.applyColumnWidths(widths);
	}

	/** a tab kept with no instance shows its title greyed */
	public void setEmpty(boolean empty) {
		// A null foreground makes the component take its parent's foreground again.
		setForeground(empty ? java.awt.Color.GRAY : null);
	}

	@Override
	public SplitTable getSplitTable() {
		return this.table;
	}
	
	@Override
	public void refreshView() {
		// Activates the listeners prepared in initialize; onDestroy removes the same four, so the
		// two must stay in step.
		this.table.getScrollableTable().addGTableModelListener(this.tableModelListener);
		this.table.addMouseListener(this.mouseAdapter);
		AlertWindowManager.addListener(this);
		MonitorWindowManager.addListener(this);
	}
	
	@Override
	public void onDestroy() {
		this.table.getScrollableTable().removeGTableModelListener(this.tableModelListener);
		this.table.removeMouseListener(mouseAdapter);
		
		// The two halves are detached from the shared model so it stops notifying a tab that is
		// going away.
		this.monitorToolFrame.getMoniStatic().getAllModel().removeTableModelListener(this.table.getLockedTable());
		this.monitorToolFrame.getMoniStatic().getAllModel().removeTableModelListener(this.table.getScrollableTable());
		
		AlertWindowManager.removeListener(this);
		MonitorWindowManager.removeListener(this);
		
		// Stops the multi-observer icons of the renderer and editor before the components are
		// removed.
		alsErrsRenderer.clearMultiObserverImageIcons();
		alsErrsEditor.clearMultiObserverImageIcons();
		this.getContentComponent().removeAll();
		this.removeAll();
		
		//DROP REFS FOR GC
		stgyClass = null;
		mouseAdapter = null;
		table = null;
		this.alertsMap.clear();
		this.alertsMap = null;
		this.alertsShowingMap.clear();
		this.alertsShowingMap = null;
		this.errsMap.clear();
		this.errsMap = null;
		this.errsShowingMap.clear();
		this.errsShowingMap = null;
		this.runningInstances.clear();
		this.runningInstances = null;
	}

	@Override
	public void addParam(Instance s) {
		// Adding passes only the new state with a delta of +1. Removing passes only the old state
		// with a delta of -1.
		this.updateRunningState(s, null, s.getState(), 1);
		
		// Refreshes the title so the running count changes at once.
		this.updateTitle();
	}
	
	@Override
	public void removeParam(Instance instance) {
		// Uses the instance's current state as the old state and a delta of -1, matching the
		// convention stated in addParam.
		this.updateRunningState(instance, instance.getState(), null, -1);
		
		this.updateTitle();
	}

	@Override
	public Map getDefaults(boolean expand) {
		// Column keys are collected by the all-instances tab from this table.
		return this.monitorToolFrame.getAllTab().collectColumnKeys(expand, this.table);
	}

	
	@Override
	public void onParamChanged(Instance param) {
		// Passing true clears the instance's alert and error ids and updates the icon after each.
		this.onItemAlertChanged(param, true);
		this.onItemErrorChanged(param, true);
	}

	public void refresh(boolean refilter) {
		// A destroyed tab has a null table, so calls after onDestroy are ignored.
		if (this.table == null) {
			return;
		}
		if (refilter) {
			// Re-applies the current filters, so shown flags and state changes take effect on the
			// rows.
			this.table.applyFilter(this.table.getAppliedFilters());
		}
		this.table.repaint();
		this.updateTitle();
	}

	@Override
	public void refreshOutputs() {
		// The four flags are: any alert, all alerts showing, any error, all errors showing; with
		// alert ids {7, 9} and only 7 showing, the first two are true and false. With no alerts,
		// the "all showing" flag is false rather than true.
		setStatusIcon(alsErrsRenderer.selectIcon(!alertsMap.isEmpty(), !alertsMap.isEmpty() ? alertsMap.size() == alertsShowingMap.size() : false, !errsMap.isEmpty(), !errsMap.isEmpty() ? errsMap.size() == errsShowingMap.size() : false));
	}
	//Implements als and errs listeners
	@Override
	public void onAlertAdded(Instance instance) {
		// The alert listeners are registered globally, so events for other frames are dropped here
		// and events for other strategy classes by the name check below.
		if(!instance.getToolFrameSerialNumber().equals(this.monitorToolFrame.getToolFrameSerialNumber())) {
			return;
		}
		if((instance.getStgyClass().getName().equals(this.stgyClass.getName()))) {
			// The map is used as a set of ids, so adding the same id twice leaves one entry.
			this.alertsMap.put(instance.getId(), instance.getId());
			if(instance.isAlertShowing()) {
				this.alertsShowingMap.put(instance.getId(), instance.getId());
			}
			this.refreshOutputs();
		}
	}
	@Override
	public void onAlertShown(Instance instance) {
		if(!instance.getToolFrameSerialNumber().equals(this.monitorToolFrame.getToolFrameSerialNumber())) {
			return;
		}
		if((instance.getStgyClass().getName().equals(this.stgyClass.getName()))) {
			// Showing an alert only updates the showing set; the alert set is left as it is.
			this.alertsShowingMap.put(instance.getId(), instance.getId());
			this.refreshOutputs();
		}
	}
	@Override
	public void onAlertHidden(Instance instance) {
		if(!instance.getToolFrameSerialNumber().equals(this.monitorToolFrame.getToolFrameSerialNumber())) {
			return;
		}
		if((instance.getStgyClass().getName().equals(this.stgyClass.getName()))) {
			this.alertsShowingMap.remove(instance.getId());
			this.refreshOutputs();
		}
	}
	@Override
	public void onItemAlertChanged(Instance instance, boolean newOrNonExistent) {
		if(!instance.getToolFrameSerialNumber().equals(this.monitorToolFrame.getToolFrameSerialNumber())) {
			return;
		}
		if((instance.getStgyClass().getName().equals(this.stgyClass.getName()))) {
			// true clears the id from both alert sets; false only marks the alert as hidden,
			// through onAlertHidden, which repeats the same checks.
			if(newOrNonExistent) {
				this.alertsMap.remove(instance.getId());
				this.alertsShowingMap.remove(instance.getId());
				this.refreshOutputs();
			} else {
				this.onAlertHidden(instance);
			}
		}
	}
	@Override
	public void onAlertRemoved(Instance instance) {
		if(!instance.getToolFrameSerialNumber().equals(this.monitorToolFrame.getToolFrameSerialNumber())) {
			return;
		}
		if((instance.getStgyClass().getName().equals(this.stgyClass.getName()))) {
			// The id is cleared from both alertsMap and alertsShowingMap, so the two sizes stay
			// consistent.
			this.alertsMap.remove(instance.getId());
			this.alertsShowingMap.remove(instance.getId());
			this.refreshOutputs();
		}
	}
	
	@Override
	public void onErrorAdded(Instance instance) {
		// Events for other frames are ignored, and events for other classes by the name check
		// below, as for alerts.
		if(!instance.getToolFrameSerialNumber().equals(this.monitorToolFrame.getToolFrameSerialNumber())) {
			return;
		}
		if((instance.getStgyClass().getName().equals(this.stgyClass.getName()))) {
			// Like alertsMap, a set of ids in which repeated adds keep one entry.
			this.errsMap.put(instance.getId(), instance.getId());
			if(instance.isErrorShowing()) {
				this.errsShowingMap.put(instance.getId(), instance.getId());
			}
			this.refreshOutputs();
		}
	}
	@Override
	public void onErrorShown(Instance instance) {
		if(!instance.getToolFrameSerialNumber().equals(this.monitorToolFrame.getToolFrameSerialNumber())) {
			return;
		}
		if((instance.getStgyClass().getName().equals(this.stgyClass.getName()))) {
			// Showing an error only updates the showing set; the error set is left as it is.
			this.errsShowingMap.put(instance.getId(), instance.getId());
			this.refreshOutputs();
		}
	}
	@Override
	public void onErrorHidden(Instance instance) {
		if(!instance.getToolFrameSerialNumber().equals(this.monitorToolFrame.getToolFrameSerialNumber())) {
			return;
		}
		if((instance.getStgyClass().getName().equals(this.stgyClass.getName()))) {
			this.errsShowingMap.remove(instance.getId());
			this.refreshOutputs();
		}
	}
	@Override
	public void onItemErrorChanged(Instance instance, boolean newOrNonExistent) {
		if(!instance.getToolFrameSerialNumber().equals(this.monitorToolFrame.getToolFrameSerialNumber())) {
			return;
		}
		if((instance.getStgyClass().getName().equals(this.stgyClass.getName()))) {
			// true clears the id from both error sets; false only hides it through onErrorHidden.
			if(newOrNonExistent) {
				this.errsMap.remove(instance.getId());
				this.errsShowingMap.remove(instance.getId());
				this.refreshOutputs();
			} else {
				this.onErrorHidden(instance);
			}
		}
	}
	@Override
	public void onErrorRemoved(Instance instance) {
		if(!instance.getToolFrameSerialNumber().equals(this.monitorToolFrame.getToolFrameSerialNumber())) {
			return;
		}
		if((instance.getStgyClass().getName().equals(this.stgyClass.getName()))) {
			// Clearing the id from both maps keeps the sizes compared in refreshOutputs
			// consistent.
			this.errsMap.remove(instance.getId());
			this.errsShowingMap.remove(instance.getId());
			this.refreshOutputs();
		}
	}
	
	@Override
	public boolean imageUpdate(Object sender, Image image, int x, int y, int w, int h, int stato) {
		// Called by an observed icon when its image changes, so the title label repaints to show
		// it.
		titleLabel.repaint();
		return true;
	}
	
	// Swaps the title icon, moving this tab's observer registration from the old icon to the new one
	public void setStatusIcon(Icon icon) {
		// Icons are compared by identity, so passing the current icon again changes nothing and
		// keeps the existing observation. Every icon passed in must be an ImageIconHolder, and
		// observation is keyed by the tab's name, which initialize sets to the class name.
		Icon ico = titleLabel.getIcon();
		if((ico == null) || (ico != icon)) {
			if(ico != null)
				((ImageIconHolder)ico).stopObserving(this.getName());
			((ImageIconHolder)icon).startObserving(this.getName(), StrategyMonitorTab.this);
			titleLabel.setIcon(icon);
		}
	}
}

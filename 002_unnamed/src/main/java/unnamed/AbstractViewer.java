/*
 * Provides the common base for report viewer panels. The constructor stores the controller and the
 * shared table model, then runs a fixed build sequence that subclasses extend through preInit,
 * createPopupMenu and buildView. Table events show the popup menu, and filters go through a
 * FilterManager field that subclasses set. Settings are saved and restored in a per-type sub-map
 * of a shared map, with filter values under "FLT" and the rest written by the subclass. After
 * destroy, tableModel, popup and reportingController are null.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingWindowsUtils;
import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.RemitTransactionReportingTool;
import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.ReportController;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public abstract class AbstractViewer extends JPanel implements TableEventListener {
	protected ReportController reportingController;
	protected JPopupMenu popup;
	
	/**
	 * Type codes returned by getType; they also key each view's sub-map in saved settings, e.g.
	 * the files view is stored under "2".
	 */
	public static final int TYPE_TRANSACTION_ACTIVITY_VIEW = 0;
	public static final int TYPE_TRANSACTIONS_VIEW = 1;
	public static final int TYPE_FILES_VIEW = 2;
	
	protected KeyedTableModel tableModel;	
	protected String viewfilter;
	protected Color filterColor;
	protected FilterManager fdc;
	public FilterStateListener filterListener;
	
	/**
	 * Overrides called from initialize run before the subclass constructor body, so they can rely
	 * only on the two fields set here.
	 */
	protected AbstractViewer(ReportController reportingController, KeyedTableModel tableModel, boolean reload) {
		this.tableModel = tableModel;
		this.reportingController = reportingController;
		this.initialize(reload);
	}
	public abstract void buildView(boolean reload);
	protected abstract void releaseComponents();
	public abstract int getType();
	protected void preInit() {}
	public void onActivate() {}
	public void applyFilter() {
		resetTableModel();
		fdc.showDialog(this.getFilterKey());
	}
	public void attachTableActions() {}
	public void detachTableActions() {}
	private void initialize(boolean reload) {
		System.out.println("Abstrac Viewer initialize "+Thread.currentThread());
		setLayout(new BorderLayout());			
		preInit();
		 
		createPopupMenu();
		buildView(reload);
	}
	/**
	 * Action listeners are stripped from each popup item one at a time before the item is removed;
	 * releaseComponents runs while reportingController is still set, and that is cleared last.
	 */
	public void destroy() {
		//rimuovo il motodello della tabella
		tableModel = null;
		//rimuovo i listener del popup menu
		if (popup != null) {
			while (popup.getComponentCount() > 0) {
				Component mainitem = popup.getComponent(0);
				if (mainitem instanceof JMenuItem) {
					JMenuItem item = (JMenuItem)mainitem;
					while (item.getActionListeners().length > 0) {
						item.removeActionListener(item.getActionListeners()[0]);
					}
				}
				popup.remove(mainitem);
				mainitem = null;
			}
			popup.removeAll();
			popup = null;
		}
		if (fdc != null) {
			fdc.removeListener(filterListener);
			filterListener = null;
		}
		//scarico le componenti specifiche
		this.releaseComponents();
		reportingController = null;
	}
	protected void showReport(String className, String dataFormat, int formatId, int fileExt, Map transInfo) {
		RemitTransactionReportingTool.openToolFrame(SwingUtilities.getWindowAncestor(this), className, transInfo, dataFormat, formatId, fileExt);
	}
	protected void createPopupMenu() {
		popup = new JPopupMenu();
	}
	@Override
	public void onCellChanged(GTable eventTable, int x, int y) {
		// The popup is shown at the given coordinates relative to the table that raised the event;
		// after destroy the popup is null and nothing is shown.
		if (popup != null) {
			popup.show(eventTable,  x,  y);
		}
	}
	@Override
	public void onRefresh() {}
	public void onDataReceived(String transactionId, Map transactionMap) {}
	public void onDataUpdate(String transactionId, Map currData, Map changedData) {}
	public void onActiveChanged(boolean active) {
	}
	/**
	 * The filter list goes into this view's own sub-map, while writeState receives the whole
	 * settings map so a subclass can find its own sub-map.
	 */
	public void saveState(Map settings) {
		Map aSettings = getTypeStateMap(settings);
		List filterValues = getFilterValues();
		if (filterValues != null) {
			aSettings.put("FLT", filterValues);
		}
		this.writeState(settings);
	}
	protected abstract void writeState(Map settings);
	
	/**
	 * Looks up the sub-map under the type code as a string, storing a new empty one if absent;
	 * getTypeState only looks up and may return null.
	 */
	protected Map getTypeStateMap(Map settings) {
		String objectId = String.valueOf(getType());
		Map map = (Map)settings.get(objectId);
		if (map == null) {
			map = new HashMap();
			settings.put(objectId, map);
		}
		return map;
	}
	protected Map getTypeState(Map settings) {
		String objectId = String.valueOf(getType());
		return (Map)settings.get(objectId);
	}
	public void restoreState(Map settings) {
		Map map = getTypeState(settings);
		List filterValues = (List)map.get("FLT");
		if (filterValues != null) {
			// The stored list is deep-copied so the filter manager never shares objects with the
			// settings map; the table model is reset before the filters are handed over.
			filterValues = (List)DockingWindowsUtils.deepCopy(filterValues);
			resetTableModel();
			fdc.saveSettings(filterValues);
		}
		restoreViewState(settings);
	}
	protected abstract void restoreViewState(Map settings);
	protected abstract void resetTableModel();
	
	protected List getFilterValues() {
		// With no filter manager this returns null, so saveState leaves out "FLT"; otherwise the
		// manager fills a fresh list and a deep copy is returned.
		if (this.fdc == null) return null;
		List filterValues = new ArrayList();
		fdc.loadSettings(filterValues);		
		return (List)DockingWindowsUtils.deepCopy((Object)filterValues);
	}
	
	protected abstract String getFilterKey();
	
	public void onSelectionChanged(boolean isSelected) {
	}
	
	public void onFilterValues(List activeFilters) {
	}
}

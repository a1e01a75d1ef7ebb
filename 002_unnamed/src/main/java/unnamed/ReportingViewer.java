/*
 * Abstract table view for reporting, built from a KeyedTableModel and a ReportingDataListener. The
 * constructor lays out the panel and then runs the beforeInit, createPopupMenu and configure hooks
 * in that order. Subclasses supply the type, the state saving and applying, the data reloading and
 * the filter key. storeState and restoreState keep each view's data in a sub-map keyed by its type
 * number, with the filter list under "FLT", and then hand the whole map to the subclass. destroy
 * strips the popup menu, detaches the filter listener and calls onDestroy.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingWindowsUtils;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingDataListener;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;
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

public abstract class ReportingViewer extends JPanel implements TableRowListener
{
	
	protected ReportingDataListener reportingController;
	protected JPopupMenu popup;
	
	/**
	 * These numbers select the subclass in ReportingViewerFactory and, turned into strings, key
	 * the per-view state maps.
	 */
	public static final int TYPE_TRANSACTION_ACTIVITY_VIEW = 0;
	public static final int TYPE_TRANSACTIONS_VIEW = 1;
	public static final int TYPE_FILES_VIEW = 2;
	
	protected KeyedTableModel tableModel;
	protected String viewfilter;
	protected Color filterColor;
	protected FilterManager fdc;
	
    protected ReportingViewer(ReportingDataListener reportingcontroller, KeyedTableModel a_model, boolean a_initialized)
    {
    	tableModel = a_model;
        reportingController = reportingcontroller;
        // The hooks run inside the superclass constructor, so subclass field initializers have not
        // yet run when beforeInit and configure are called.
        init(a_initialized);
    }

    public abstract void configure(boolean a_initialized);
    
    /**
     * destroy sub-class data. Called during destroy process.
     */
    protected abstract void onDestroy();
    
    public abstract int getType();
    
    protected void beforeInit()
    {}
    
    public void onShow()
    {}
    
    public void refresh()
    {
    	reloadData();
    	fdc.showDialog(getViewFilterKey());
    }
    
    public void onHide()
    {}
    
    public void onClose()
    {}
    
    private void init(boolean a_initialized)
    {
    	System.out.println("Abstrac Viewer initialize " + Thread.currentThread());
        
    	setLayout(new BorderLayout());
    	
    	beforeInit();
        
    	createPopupMenu();
        configure(a_initialized);
    }
    
    public void destroy()
    {	
    	tableModel = null;
    	
    	if (popup != null)
    	{
    		// Only direct children of the popup are visited; each JMenuItem has its action
    		// listeners removed, always at index 0, until none remain.
    		while(popup.getComponentCount() > 0)
    		{
    			Component comp = popup.getComponent(0);
    			if (comp instanceof JMenuItem)
    			{
    				JMenuItem item = (JMenuItem)comp;
    				while(item.getActionListeners().length > 0)
    				{
    					item.removeActionListener(item.getActionListeners()[0]);
    				}
    				
    			}
    			
    			popup.remove(comp);
    			comp = null;
    		}
    		    		
    		popup.removeAll();
    		popup = null;
    	}
    	
    	if (fdc != null)
    	{
    		fdc.removeListener(filterListener);
    		filterListener = null;
    	}
    	
    	// Subclass cleanup runs after the shared resources are released and before the controller
    	// reference is cleared, so onDestroy can still use reportingController.
    	onDestroy();
    	reportingController = null;
    	
    }
    
	protected void showReportDialog(String a_toolName, String a_spec, int a_width, int a_height, Map a_paramMap)
	{
		TransactionReportingConfig.openToolWindow(SwingUtilities.getWindowAncestor(this), a_toolName, 
				a_paramMap, a_spec, a_width, a_height);
	}
	
    protected void createPopupMenu()
    {
        popup = new JPopupMenu();
    }
    
    /**
     * Shows the popup at the given table coordinates unless destroy has already cleared it.
     */
    public void onCellAction(GTable a_table, int a_x, int a_y)
    {
    	if (popup != null)
    		popup.show(a_table, a_x, a_y);
    }
    
	public void onSelectionChanged()
	{}
	
	public void onRequestData(String a_reportId, Map a_params)
	{
		
	}
	
	public void onRequestResult(String a_reportSpec, Map a_results, Map a_params)
	{
		
	}
	
	// Data management
	
	public void setFiltered(boolean a_filtered)
	{}
	
    public void storeState(Map a_results)
    {
    	// For a view of type 1 the sub-map is stored under the key "1" in a_results.
    	Map potMap = getOrCreateStateMap(a_results);
    	
    	// store filters
    	List filters = collectFilters();
    	if (filters != null)
    		potMap.put("FLT", filters);
    	
    	// delegate to sub-class implementation
    	saveState(a_results);
    }
    
    protected abstract void saveState(Map a_results);
    
    protected Map getOrCreateStateMap(Map enveloper)
    {
    	String key = String.valueOf(getType());
    	Map potMap = (Map)enveloper.get(key);
    	if (potMap == null)
    	{
    		potMap = new HashMap();
    		enveloper.put(key, potMap);
    	}
    	
    	return potMap;
    }
    
    protected Map getStateMap(Map enveloper)
    {
    	// Returns null when no state has been stored for this type.
    	return (Map)enveloper.get(String.valueOf(getType()));
    }
    
    public void restoreState(Map a_results)
    {
    	// restore filters
    	List filters = (List)getStateMap(a_results).get("FLT");
    	if (filters != null)
    	{
    		// The stored list is copied and the data reloaded before the copy is pushed into the
    		// filter manager; applyState runs afterwards.
    		filters = (List)DockingWindowsUtils.deepCopy(filters);
    		reloadData();
    		fdc.saveSettings(filters);
    	}
    	
    	// delegate to sub-class implementation
    	applyState(a_results);
    }
    
    protected abstract void applyState(Map a_results);
    
    protected abstract void reloadData();
    
    protected List collectFilters()
    {
    	// A null return means storeState writes no "FLT" entry.
    	if (fdc == null)
    		return null;
    	
    	List ret = new ArrayList();
    	// loadSettings fills the new empty list from the filter manager, and the result is passed
    	// through DockingWindowsUtils.deepCopy before it is returned.
    	fdc.loadSettings(ret);
    	
    	return (List)DockingWindowsUtils.deepCopy(ret);
    }
	
    protected abstract String getViewFilterKey();
    
    public void setActive(boolean a_active)
    {
    	
    }
    
    public void onFilterChanged(List a_filter)
    {
    }
    
    // Filter management
    
	public FilterStateListener filterListener;            
    
}

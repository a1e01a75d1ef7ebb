/*
 * Viewer built on AbstractViewer with the report controller and a keyed table model, whose visible
 * work here is its filters. On reset it creates a FilterManager once, with one filter panel per
 * file field, seeds each panel and registers a FilesFilterListener. Filter apply and commit reach
 * applySelection, and data and filter callbacks go to the base class before calling updateView;
 * both hooks, along with view building, state saving and component release, are empty in this
 * class. applyFilterState turns the anchored filters into an on or off suffix and a color.
 */
package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.ReportController;
import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.RemitTransactionReportingTool;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import test.MessageBundleStrings;
import test.FontAndLocaleProvider;

public class FilesFilterPanel extends AbstractViewer { 
	
    /**
     * getFirstSnapShot is handed to the base viewer unchanged.
     */
    public FilesFilterPanel(ReportController controller, KeyedTableModel tabModel, boolean getFirstSnapShot) {
        super(controller, tabModel, getFirstSnapShot);
    }
    
	@Override
	protected void preInit()
    {
    	super.preInit();
    }

	/**
     * Releases the components if necessary.
     */
    @Override
    protected void releaseComponents() {
      //noop
    }

    
    @Override
    public int getType()
	   {
	   return 2;
	   }
    
    @Override
    public void buildView(boolean update)
    { }

	
  @Override
	protected void resetTableModel() {
		// Filters are built once: later resets return at once and keep the existing manager, its
		// panels and its listener.
		if (filterController != null) return;
		
	    FontAndLocaleProvider refParams = new FontAndLocaleProvider() ;
	    MessageBundleStrings refMessages = new MessageBundleStrings() ;
	    filterController = new FilterManager((JFrame)SwingUtilities.getWindowAncestor(this), refParams, refMessages) ;
	    // labels and classes are parallel lists: the panel class at each index serves the label at
	    // the same index, so an entry added to one needs its partner in the other.
	    List labels = new ArrayList() ;
	    List classes = new ArrayList() ;
	    labels.add("File") ;
	    classes.add(ListFilterPanel2.class.getName()) ;
	    labels.add(RemitTransactionReportingTool.FILE_NAME_FIELD) ;
	    classes.add(AmountColumn.class.getName()) ;
	    labels.add(RemitTransactionReportingTool.FILE_TYPE_FIELD) ;
	    classes.add(ListFilterPanel2.class.getName()) ;
	    labels.add(it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.RemitTransactionReportingTool.RECEIVED_DATE_FIELD) ;
	    classes.add(DateColumn.class.getName()) ;
	    labels.add(it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.RemitTransactionReportingTool.SENT_DATE_FIELD) ;
	    classes.add(AltListFilterPanel.class.getName()) ;
	    labels.add(RemitTransactionReportingTool.CREATED_DATE_FIELD) ;
	    classes.add(DateColumn.class.getName()) ;
	    labels.add(RemitTransactionReportingTool.MODIFIED_DATE_FIELD) ;
	    classes.add(AltListFilterPanel.class.getName()) ;
	    labels.add(RemitTransactionReportingTool.FILE_SIZE_FIELD) ;
	    classes.add(RangeFilterPanel2.class.getName()) ;
	    labels.add(RemitTransactionReportingTool.STATUS_FIELD) ;
	    classes.add(RangeFilterPanel2.class.getName()) ;
	    labels.add(RemitTransactionReportingTool.CHECKSUM_FIELD) ;
	    classes.add(RangeFilterPanel2.class.getName()) ;
	    labels.add(RemitTransactionReportingTool.ROW_COUNT_FIELD) ;
	    classes.add(RangeFilterPanel2.class.getName()) ;
	    labels.add(RemitTransactionReportingTool.ERROR_COUNT_FIELD) ;
	    classes.add(RangeFilterPanel2.class.getName()) ;    
	    // The panels must exist before the setPanelObjects calls below, which seed each one by its
	    // label.
	    filterController.createPanels(labels, classes) ;
	    
		// List panels get an empty list and their display labels.
		filterController.setPanelObjects( "File"                                           // label
				  ,new Object [] { new ArrayList()  , RemitTransactionReportingTool.FILE_GROUP_LABEL }
		         ) ;

		filterController.setPanelObjects( RemitTransactionReportingTool.FILE_NAME_FIELD                                 // label
  		         ,new Object [] { new ArrayList()  , RemitTransactionReportingTool.FILE_NAME_LABEL, RemitTransactionReportingTool.ALL_LABEL }
               ) ;

		filterController.setPanelObjects( RemitTransactionReportingTool.FILE_TYPE_FIELD                                 // label
  		  ,new Object [] { new ArrayList()  , RemitTransactionReportingTool.FILE_TYPE_FIELD }
         ) ;

		// Date panels get two dates set to the current time, a comparator from getComparator (null
		// in this class) and the field name.
		filterController.setPanelObjects( it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.RemitTransactionReportingTool.RECEIVED_DATE_FIELD                  // label
	  		    ,new Object [] {  new Date(), new Date(), getComparator(RemitTransactionReportingTool.RECEIVED_DATE_FIELD), it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.RemitTransactionReportingTool.RECEIVED_DATE_FIELD }
	        ) ;

		filterController.setPanelObjects( it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.RemitTransactionReportingTool.SENT_DATE_FIELD                  // label
	  		    ,new Object [] {  new Date(), new Date(), getComparator(RemitTransactionReportingTool.SENT_DATE_FIELD), it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.RemitTransactionReportingTool.SENT_DATE_FIELD }
	        ) ;

		filterController.setPanelObjects( RemitTransactionReportingTool.CREATED_DATE_FIELD                  // label
	  		    ,new Object [] {  new Date(), new Date(), getComparator(RemitTransactionReportingTool.CREATED_DATE_FIELD), RemitTransactionReportingTool.CREATED_DATE_FIELD }
	        ) ;

		filterController.setPanelObjects( RemitTransactionReportingTool.MODIFIED_DATE_FIELD                  // label
	  		    ,new Object [] {  new Date(), new Date(), getComparator(RemitTransactionReportingTool.MODIFIED_DATE_FIELD), RemitTransactionReportingTool.MODIFIED_DATE_FIELD }
	        ) ;

		// Range panels start at 0 and 0 with the field's default.
		filterController.setPanelObjects( RemitTransactionReportingTool.FILE_SIZE_FIELD                                    // label
				  ,new Object [] { 0, 0, RemitTransactionReportingTool.FILE_SIZE_DEFAULT }
		    ) ;

		filterController.setPanelObjects( RemitTransactionReportingTool.STATUS_FIELD                                    // label
				  ,new Object [] { 0, 0, RemitTransactionReportingTool.STATUS_DEFAULT }
		    ) ;

		filterController.setPanelObjects( RemitTransactionReportingTool.CHECKSUM_FIELD                                    // label
				  ,new Object [] { 0, 0, RemitTransactionReportingTool.CHECKSUM_DEFAULT }
		    ) ;

		filterController.setPanelObjects( RemitTransactionReportingTool.ROW_COUNT_FIELD                                    // label
				  ,new Object [] { 0, 0, RemitTransactionReportingTool.ROW_COUNT_DEFAULT }
		    ) ;

		filterController.setPanelObjects( RemitTransactionReportingTool.ERROR_COUNT_FIELD                                    // label
				  ,new Object [] { 0, 0, RemitTransactionReportingTool.ERROR_COUNT_DEFAULT }
		    ) ;

	    
	    // Registered last, after every panel is seeded, so filter changes are forwarded through
	    // FilesFilterListener to applySelection.
	    filterListener = new FilesFilterListener(this);
	    filterController.addListener(filterListener) ;
	}
    
    @Override
    protected String getFilterKey()
    {
    return "Files Filter";
    }
    
    /**
     * Returns null for every field; this is the comparator handed to each date panel.
     */
    protected Comparator getComparator(String fieldName) {
    	return null;
    }
    
    /**
     * Called by FilesFilterListener on both apply and commit; empty in this class.
     */
    protected void applySelection(TableFilter [] anchoredFilters)
    {
    	// noop
    }

	/**
	 * Updates the view.
	 */
	protected void updateView() {
	  //noop ;	
	}
	
	
	
    /**
     * Sets the filter indicator from the anchored filters: null or an empty array gives
     * FILTER_OFF_SUFFIX in black, any filter gives FILTER_ON_SUFFIX in red, so an array of two
     * filters shows the on suffix in red. It then calls updateView.
     */
    protected void applyFilterState(TableFilter [] anchoredFilters)
    {
    	if (anchoredFilters == null || anchoredFilters.length == 0)
    		{
    		
    		viewfilter =   RemitTransactionReportingTool.FILTER_OFF_SUFFIX;
 		    filterColor = Color.BLACK;
    		
    		}
    	else
    		{
    		viewfilter =  RemitTransactionReportingTool.FILTER_ON_SUFFIX;
    		filterColor = Color.RED;
    		}
      updateView();
    	
    
    }
    /**
     * Each data and filter callback first lets the base class process the event, then calls
     * updateView, which is empty here.
     */
    @Override
    public void onFilterValues(List tableState)
    {
        super.onFilterValues(tableState) ;
        updateView();
    }
    
    @Override
    public void onDataReceived(String type, Map states)
    {
        super.onDataReceived(type, states) ;
        updateView();
    }
    

    @Override
    public void onDataUpdate(String type, Map update, Map state)
    {
        super.onDataUpdate(type, update, state) ;
        updateView() ;
    }
    
 /**
  * The panel saves and restores no view state.
  */
 @Override
 public void writeState(Map properties)
 {
  //noop
 }
 
 @Override
 public void restoreViewState(Map params)
 {
  //noop
 }
    
    @Override
    public void onActiveChanged(boolean active)
    {
        super.onActiveChanged(active) ;
     }
 
}

/*
 * Panel hosting two statistics views, markets and underlyings, in a docking root window split
 * between them at 0.24 with floating disabled. Layout persistence runs in two phases:
 * appendLayoutData writes one record per saved docking layout and then lets each statistics UI
 * append its own data; on restore, setFrameData is called per stored row, buffering docking rows
 * and passing the rest to both UIs, and setFrameDataSetting must follow once to apply the buffered
 * layouts and finish both UIs. destroy releases everything, after which the other methods must not
 * be called.
 */
package unnamed;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import net.infonode.docking.RootWindow;
import net.infonode.docking.View;
import net.infonode.docking.util.ViewMap;

/**
 *  Panel docking the markets and underlyings statistics views
*/

public class StatisticsDockPanel extends JPanel
{
    /** Market Statistics frame instances*/
    private MarketsStatisticsUI marketsStatisticsUI;
    private UnderlyingStatisticsUI underlyingStatisticsUI;    

    /** Displays multiple views */
    private ViewMap views;

    /** Fills multiple ViewWindows */
    private RootWindow rootWindow;	
	
    /**
     * Item prefix of docking layout records; written as DOCK_0, DOCK_1 and so on, and matched with
     * startsWith on restore.
     */
    private static final String DOCKING = "DOCK"; 
    /**
     * Docking layout strings buffered by setFrameData in arrival order; null when nothing is
     * pending.
     */
    private List dataSaved;	
    
    /**
     * Constructor
     *
     */
    public StatisticsDockPanel(
    	it.brilevik.gatemarket.gui.ui.table.TableDataModel marketsModel,
        it.brilevik.gatemarket.gui.ui.table.TableDataModel underlyingModel,
    	TableDescriptor marketsStatisticsTableDescr,
        TableDescriptor underlyingStatisticsTableDescr)
    {
        super();
		this.setLayout(new BorderLayout());
		
		// Statistics frames
		
		marketsStatisticsUI = new MarketsStatisticsUI(marketsModel, marketsStatisticsTableDescr);
		underlyingStatisticsUI = new UnderlyingStatisticsUI(underlyingModel, underlyingStatisticsTableDescr);
        
		// The view map that contains the views 
        this.views = new ViewMap();
        
		// Create the views
        View changes1View = it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingUtils.createView(
        		MarketStatisticsDataComponent.MARKETS, 
                null, 
                marketsStatisticsUI);     

        View changes2View = it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingUtils.createView(
                MarketStatisticsDataComponent.UNDERLYNGS, 
                null, 
                underlyingStatisticsUI); 
        
        // Add the views to the view map
        this.views.addView(this.views.getViewCount(), changes1View);
        this.views.addView(this.views.getViewCount(), changes2View);

        // Create a root window and add the view map to it
        rootWindow = it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingUtils.createRootWindow(
        		views,
        		true);
        
        // Split the views by adding them to the root window
        it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingUtils.setWindow(rootWindow,
                it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingUtils.createSplitWindow(
                false, 
                0.24f, 
                changes1View, 
                changes2View));
        
        it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingUtils.setFloatingEnabled(rootWindow, false);

        // Add rootwindow to tab panel
        add(rootWindow, "Center");			
		
    }
    
    /**
     * Can be called repeatedly: each part is released once and then nulled, so a second call skips
     * it.
     */
    public void destroy()
    {
		if(marketsStatisticsUI!=null)
		{
			marketsStatisticsUI.destroy();
			marketsStatisticsUI = null;
		}
		
		if(underlyingStatisticsUI!=null)
		{
			underlyingStatisticsUI.destroy();
			underlyingStatisticsUI = null;
		}		
		
        if(views !=null)
        {
            // Removes views by id from the highest down, re-reading the count each pass; this
            // relies on ids matching positions 0 and 1 as assigned in the constructor.
            for (int i = views.getViewCount() - 1; views.getViewCount() > 0; )
            {
            	it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingUtils.disposeWindow( views.getView(i) );
                views.removeView(i);
                i = views.getViewCount() - 1;                
            }
            views = null;
        }

        if(rootWindow !=null)
        {
        	it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingUtils.disposeWindow( rootWindow );
        	rootWindow.removeAll();
            rootWindow = null;
        }
        
        removeAll();
    }
        
	/**
	 * Docking records come first, then the markets UI's data, then the underlyings UI's.
	 */
	public void appendLayoutData(List container, String userName, long wndID)
	{	
    	collectDockData(container,userName,wndID);
    	
		marketsStatisticsUI.appendLayoutData(container,userName,wndID);
		underlyingStatisticsUI.appendLayoutData(container,userName,wndID);
	} 

	/* Collect the layout data of the docking windows.
	 */
    private void collectDockData(List container, String userName, long wndID)
    {
    	// Each saved layout string becomes its own record, numbered by its position in the list
    	// saveLayout returns.
    	List savedLayouts = it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingUtils.saveLayout(rootWindow);
    	int numberOfLayouts = savedLayouts.size();
    	
    	for (int i = 0; i < numberOfLayouts; i++) {
    		// For user "u1", window 7 and layout 0 the record reads userName=u1, wndID=7,
    		// item=DOCK_0 and data= followed by the layout string, each part ending in the record
    		// delimiter; the container receives the StringBuffer itself.
    		StringBuffer savedData = new StringBuffer();
            savedData.append("userName=").append(userName).append(Constants.RECORD_DELIMITER); 
            savedData.append("wndID=").append(wndID).append(Constants.RECORD_DELIMITER); 
            savedData.append("item=").append(DOCKING).
					append('_').append(i).append(Constants.RECORD_DELIMITER);
            savedData.append("data=");
            savedData.append((String) savedLayouts.get(i));
            savedData.append(Constants.RECORD_DELIMITER);
            
            container.add(savedData);
		}    	
    }
  
	/**
	 * Place the given row of data: docking layouts are kept until
	 * setFrameDataSetting, other items go to the statistics frames.
	 *
	 * @param item String
	 * @param data String
	 *
	 */
	public void setFrameData(String item, String data)
	{
		if (item.startsWith(DOCKING)) {
			
			if (dataSaved == null) {
				dataSaved = new ArrayList();
			}

			dataSaved.add(data);			
		}
		else {
		  // Every non-docking row is handed to both statistics UIs, markets first.
		  marketsStatisticsUI.setFrameData(item, data);
		  underlyingStatisticsUI.setFrameData(item, data);
		}
	}
	
	/* Applies the layout data read so far.
	 */
	public void setFrameDataSetting()
	{
		// Buffered layouts are applied in the order they were read, then the buffer is dropped so
		// a later call does not reapply them; the UIs are finished even when there was no layout.
		if (dataSaved != null && !dataSaved.isEmpty())
		{
			it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingUtils.restoreLayout(rootWindow, dataSaved);
			dataSaved.clear();
			dataSaved = null;
		}

		marketsStatisticsUI.setFrameDataSetting();
		underlyingStatisticsUI.setFrameDataSetting();
	} 	
    
    /* Activates a Statistics pane.
	 */
    public void activateStatisticsPane(String type)
    {
		// Type names match without regard to case; the markets UI is checked first, and an unknown
		// type does nothing.
		if(type.equalsIgnoreCase(marketsStatisticsUI.getType()))
			{	marketsStatisticsUI.activate();  }
		else if(type.equalsIgnoreCase(underlyingStatisticsUI.getType()))
			{  underlyingStatisticsUI.activate();	}
    }
    
	/* Deactivates a Statistics pane.
	 */
    public void deactivateStatisticsPane(String type)
    {
		// Same matching as activation: case-insensitive, markets first, no effect for an unknown
		// type.
		if(type.equalsIgnoreCase(marketsStatisticsUI.getType()))
			{	marketsStatisticsUI.deactivate();	}
		else if(type.equalsIgnoreCase(underlyingStatisticsUI.getType()))
			{	underlyingStatisticsUI.deactivate();	}
    } 	  
	
	public void refreshAll() 
	{
		marketsStatisticsUI.refresh();
		underlyingStatisticsUI.refresh();
	}  
}

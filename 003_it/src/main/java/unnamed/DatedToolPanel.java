package unnamed;

import de.centigrade.lseglaf.support.LSEGLafControl;
import it.brilevik.gatemarket.clearing.ClearingConstants;

import java.awt.BorderLayout;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * panel which is handled by a datedToolContainer and the addressed by date
 *
 */
public abstract class DatedToolPanel extends JPanel {

    /**
     * Replaced by setDate, so the panel can be re-addressed to another day without rebuilding it.
     */
    private Date date;
    
    private String toolId;
    
    private ToolHost clearingToolFrame;
    
    private FilterPanel filterPanel;

    /**
     * constructor which takes allready the most important values
     * 
     * @param f the clearing frame of the tool
     * @param d the date of the panel 
     */
    public DatedToolPanel(ToolHost f, Date d) {
        this.date = d;
        this.clearingToolFrame = f;
        // Needs the host passed in, because getToolFrame reads the field assigned on the line
        // above; a null host fails here.
        this.toolId = getToolFrame().getContext().getToolUnit().getToolId();    
        // Runs while the subclass is still being built, so createFilterPanel must not rely on
        // subclass fields set in their declarations or constructors.
        filterPanel = createFilterPanel();
    }

    /**
     * creates the filter panel of this tool panel, may be null
     */
    protected abstract FilterPanel createFilterPanel();

    /**
     * this panel has to be visible in the toolbar
     * 
     * @return the table panel of this tool panel
     */
    protected abstract TablePanel getTablePanel();

        
    /**
     * settings to restore after switching from one day panel to another
     * 
     * @return the state of the table
     */
    public abstract Map getTableState();

    /**
     * restores the state of the table
     * 
     */
    public abstract void restoreTableState(Map m);

    /**
     * @return true if the date of this tool panel is today otherwise it is false
     */
    public boolean isToday() {
        return ClearingConstants.isToday(getDate());
    }

    public abstract FilterManager getDataComponent(int id);
    
    /**
     * changes the model with his rows
     */
    public abstract void loadData(Map data, int id);
    
    public abstract List getRows();

    public abstract void filterRows(String id);

    public abstract String getComponentName();

    /**
     * destroyes the panel and stop listening to events and so on
     */
    protected abstract void destroy();

    /**
     * clears the table content to stay synchronized
     */
    public abstract void refreshTable();

    
    /**
     * @return the filter panel of this tool panel
     */
    public FilterPanel getFilterPanel() {
        return filterPanel;
    }

    /**
     * @return the id of this tool
     */    
    public String getToolId() {
        return toolId;
    }
    
    /**
     * @return the tool frame which display this tool panel
     */
    public ToolHost getToolFrame() {
        return clearingToolFrame;
    }
    

    /**
     * @return the frame which contains this tool panel
     */
    public JFrame getFrame() {
        return clearingToolFrame.getFrame();        
    }
    
    /**
     * @return the date of this tool panel
     */
    public Date getDate() {
        return date;
    }


    /**
     * sets the date of this tool panel
     */
    public void setDate(Date d) {
        this.date = d;
    }

    /**
     * resets the filter panel if active and refreshes the table
     * 
     * @param active is true if the filter panel has to be reset
     */
    public void setActive(boolean active) {
        // Only an active panel resets its filter; the table is cleared either way.
        if (active) {
            
            if (filterPanel != null) {
                filterPanel.reset();
            }
        }
        refreshTable();
    }

    /**
     * releases the tool frame and the filter panel and destroys this panel
     */
    public void dispose() {
        // The host is dropped first, so getToolFrame and getFrame return null or fail once
        // disposal has started.
        clearingToolFrame = null;
        
        if(filterPanel != null) {
            filterPanel.destroy();
            filterPanel = null;
        }
        
        // Runs after the filter panel is gone, so a subclass destroy sees getFilterPanel return
        // null.
        destroy();
    }

    /**
     * @param b enables the fiter panel of this tool panel
     */
    public void setFilterEnabled(boolean b) {
        if (filterPanel != null) {
            filterPanel.setPanelEnabled(b);
        }
    }

    /**
     * takes the filter rules and returns or displays the data
     * or refresh the view of these data
     * 
     * @param filters the filter rules for this panel
     */
    public abstract void applyFilters(Map filters);

    /**
     * 
     * @return creates a toolbar with table header and a filter panel 
     *         for the corresponding day tab of a dated tool panel
     */
    protected JPanel createToolBar() {
        JPanel toolBar = new JPanel(new BorderLayout());
        TablePanel tc = getTablePanel();
        FilterPanel filterPanel = getFilterPanel();
        // getTablePanel must not return null here or the header lookup fails.
        JPanel header = tc.getHeaderPanel();

        // With a filter panel the whole toolbar carries the toolbar style and the header goes
        // transparent; without one only the header is styled.
        if(filterPanel != null){
            filterPanel.setOpaque(false);
            toolBar.add(filterPanel,BorderLayout.CENTER);
            header.setOpaque(false);
            LSEGLafControl.get().setStyle(toolBar, ":lseglaf:ToolBar");
        } else {                      
            LSEGLafControl.get().setStyle(header, ":lseglaf:ToolBar");
            toolBar.setOpaque(false);
        }
        toolBar.add(header, BorderLayout.SOUTH);
        toolBar.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
        return toolBar;
    }

    /**
     * Together with isReloadable this decides whether GTableToolPanel subscribes to data component
     * events and builds its highlighter.
     */
    public boolean isStaticData() {
        return false;
    }
    
    /**
     * 
     * @return true if the tool listens to data reload events
     */
    public boolean isReloadable() {
        return false;
    }

}

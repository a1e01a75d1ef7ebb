package unnamed;

import de.centigrade.lseglaf.support.LSEGLafControl;
import it.brilevik.gatemarket.clearing.ClearingConstants;

import java.awt.Point;
import java.awt.Window;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * container for dated tool panel views which can switch between a date and tools which are associated with this date
 * 
 * Note: a view added for another date than today restores the table state of today's view
 */
public abstract class DatedToolContainer extends AddableTabbedPane {
    
    /**
     * dated tool views by formatted date
     */
    protected Map abstractViewsPanel;

    public DatedToolContainer() {
        super();
        LSEGLafControl.get().setStyle(this, ":lseglaf:Secondary");
    }

    public DatedToolContainer(int id) {
        super(id);
        LSEGLafControl.get().setStyle(this, ":lseglaf:Secondary");
    }

    /**
     * @return the view of the tab for the date
     */
    public abstract JComponent createView(Date date);

    /**
     * @return the icon of the tab for the date, may be null
     */
    public abstract Icon getIcon(Date date);

    /**
     * @return the dated tool view for the provided date
     */
    public DatedToolPanel getViewForDate(Date date) {
        return getView(ClearingConstants.format(date));
    }

    /**
     * @return the dated tool view for the provided symbolic date
     */
    public DatedToolPanel getView(String symbolId) {
        insertTodayView();
        return (DatedToolPanel) abstractViewsPanel.get(symbolId);
    }

    @Override
    protected void onTabRemoved(JComponent c) {
        DatedToolPanel dtp = (DatedToolPanel) c;
        // The entry is removed by value, since the panel's date may have changed after it was added.
        abstractViewsPanel.values().remove(dtp);
        dtp.dispose();
    }

    @Override
    protected void onTabAdded(int index, String title, JComponent c) {
        DatedToolPanel view = (DatedToolPanel) c;
        view.setActive(true);
        // The tab title is the map key, so it must equal the formatted date for getViewForDate to
        // find the view.
        abstractViewsPanel.put(title, view);
        // A view for any other day copies today's table state, so today's view must have been
        // added first or dateView is null.
        if (!title.equals(ClearingConstants.format(ClearingConstants.today))) {
            DatedToolPanel dateView = (DatedToolPanel) abstractViewsPanel.get(ClearingConstants.format(ClearingConstants.today));
            view.restoreTableState(dateView.getTableState());
        }
    }

    @Override
    protected void initialize() {
        // The map is created here, not in the constructor, so getView before initialize fails with
        // a null map.
        this.abstractViewsPanel = new HashMap();
    }

    /**
     * Today's view is always inserted first; onTabAdded relies on it when later dates are added. It is
     * inserted on first use, since initialize runs before the subclass that creates it is built.
     */
    private void insertTodayView() {
        if (abstractViewsPanel.isEmpty()) {
            addClosableTab(createView(ClearingConstants.today), ClearingConstants.format(ClearingConstants.today),
                    getIcon(ClearingConstants.today), false);
        }
    }

    @Override
    public void addNotify() {
        insertTodayView();
        super.addNotify();
    }

    @Override
    protected void showAddMenu(Point location) {
        Window w = SwingUtilities.getWindowAncestor(this);
        JDialog dlg = new CalendarDialog(this, w);
        dlg.setName("CalendarDialog");
        dlg.pack();
        dlg.setLocation(location);
        dlg.setVisible(true);
    }

    /**
     *  
     * sets the active status of every tool panel
     */
    public void setActive(boolean active) {
        // Unchecked cast; every value put by addView is a DatedToolPanel.
        for (DatedToolPanel view : (Collection<DatedToolPanel>) this.abstractViewsPanel.values()) {
            view.setActive(active);
        }
    }
    
    /**
     *  
     * sets the filter enabled status of every tool panel
     */
    public void setViewsEnabled(boolean enabled) {
        for (DatedToolPanel view : (Collection<DatedToolPanel>) this.abstractViewsPanel.values()) {
            view.setFilterEnabled(enabled);
        }
    }
}

/*
 * Base panel for reporting views that share a popup menu, filter handling and a saved-state map.
 * Construction runs initialize, which calls the subclass hooks beforeLayout, createPopup and
 * setActive before the subclass constructor body has run. applyFilters and restoreFilters store
 * and read the view's filters under key "FLT" inside a per-view map keyed by getType(), then
 * delegate to saveState or restoreState. destroy removes popup listeners, unregisters the filter
 * listener, calls onDestroy and drops references.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingWindowsUtils;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingListener;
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

/**
 * Abstracts a view into a transaction specific viewer
 */
public abstract class ReportingView extends JPanel implements TableMenuListener {

    /**
     * The parent controller for this viewer
     */
    protected ReportingListener reportingController;

    /**
     * The popup menu
     */
    protected JPopupMenu popup;

    /**
     * Values returned by getType; as strings they also key the per-view maps in the shared state.
     */
    public static final int TYPE_TRANSACTION_ACTIVITY_VIEW = 0;

    public static final int TYPE_TRANSACTIONS_VIEW = 1;

    public static final int TYPE_FILES_VIEW = 2;

    protected KeyedTableModel tableModel;

    protected String viewfilter;

    protected Color filterColor;

    /**
     * Not set in this class; refreshFilter and restoreFilters call it without a null check, so
     * subclasses assign it before using them.
     */
    protected FilterManager filterController;

    public FilterStateListener filterListener;

    /**
     * initialize runs inside this constructor, so overridden hooks see subclass fields still at
     * their default values.
     */
    protected ReportingView(ReportingListener controller, KeyedTableModel model, boolean isActive) {
        this.tableModel = model;
        this.reportingController = controller;
        initialize(isActive);
    }

    /**
     * sets the active state of the viewer. Inherent/Derived classes must implement this.
     * 
     * @param isActive
     *            true if the viewer is active
     */
    public abstract void setActive(boolean isActive);

    /**
     * called at the end of destroy()
     */
    protected abstract void onDestroy();

    /**
     * @return one of <code>TYPE_TRANSACTION_ACTIVITY_VIEW TYPE_TRANSACTIONS_VIEW TYPE_FILES_VIEW</code>
     */
    public abstract int getType();

    /**
     * pre-initialize the view before the popup is created. Derived classes may override this callback.
     */
    protected void beforeLayout() {
    };

    public void onShow() {
    }

    public void refreshFilter() {
        // Current filters are cleared before the dialog opens for this view's filter key.
        clearFilters();
        filterController.showDialog(getFilterKey());
    }

    public void onHide() {
    }

    public void onRefresh() {

    }

    private void initialize(boolean isActive) {
        System.out.println("Abstrac Viewer initialize " + Thread.currentThread());
        setLayout(new BorderLayout());

        // beforeLayout runs before createPopup so a subclass can prepare state the popup needs.
        beforeLayout();

        createPopup();

        // setActive runs last, once the popup exists.
        setActive(isActive);
    }

    /**
     * destroy view.
     */
    public void destroy() {

        tableModel = null;
        if (popup != null) {
            // Each pass takes the first child, strips all its action listeners and removes it,
            // until the popup is empty.
            while (popup.getComponentCount() > 0) {
                Component c = popup.getComponent(0);
                if (c instanceof JMenuItem) {
                    JMenuItem mnuItem = (JMenuItem) c;
                    // getActionListeners returns a new array each time, so it is re-read after
                    // every removal.
                    while (mnuItem.getActionListeners().length > 0) {
                        mnuItem.removeActionListener(mnuItem.getActionListeners()[0]);
                    }
                }

                popup.remove(c);
                c = null;
            }
            popup.removeAll();
            popup = null;
        }

        // filterListener is unregistered and cleared only when a filter controller exists.
        if (filterController != null) {
            filterController.removeListener(filterListener);
            filterListener = null;
        }

        // onDestroy runs after popup and filter cleanup but before reportingController is cleared,
        // so subclasses can still use the controller there.
        onDestroy();

        reportingController = null;
    }

    protected void showReport(String mnemonic, String selectedRefID, int pageIndex, int offset,
            Map params) {

        // Opens the report over the window containing this view; getWindowAncestor gives null if
        // the view is not in a window.
        ReportingConstants.openReport(SwingUtilities.getWindowAncestor(this), mnemonic, params,
                selectedRefID, pageIndex, offset);

    }

    protected void createPopup() {
        popup = new JPopupMenu();
    }

    /**
     * @param table
     *            table
     * @param x
     *            x
     * @param y
     *            y
     */
    @Override
    public void showContextMenu(GTable table, int x, int y) {
        // After destroy, popup is null, so no menu is shown.
        if (popup != null)
            popup.show(table, x, y);
    }

    @Override
    public void onDoubleClick() {
    }

    public void openReference(String refCol, Map params) {

    }

    public void openColumn(String colName, Map colValues, Map parameters) {

    }

    public void setInteractive(boolean isInteractive) {

    }

    /**
     * <pre>
     * MAP (TYPE=0)
     *  -FLT:List&lt;FilterData&gt;
     * MAP (TYPE=1)
     *  -FLT:List&lt;FilterData&gt;
     * MAP (TYPE=2)
     *  -FLT:List&lt;FilterData&gt;
     * </pre>
     * 
     */

    public void applyFilters(Map state) {
        // state holds one map per view type; for example, a files view (type 2) writes its filters
        // to state["2"]["FLT"].
        Map state_view = getViewState(state);
        List list = collectFilters();
        // When collectFilters returns null because there is no filter controller, any earlier FLT
        // entry is kept.
        if (list != null)
            state_view.put("FLT", list);
        // saveState receives the whole map, not only this view's part.
        saveState(state);
    }

    /**
     * save view specific data
     * 
     * @param allviews
     */
    protected abstract void saveState(Map allviews);

    /**
     * Creates and stores an empty map for this type when none exists, so callers can always write
     * to the result.
     */
    protected Map getViewState(Map state) {
        String key = String.valueOf(getType());
        Map m = (Map) state.get(key);
        if (m == null) {
            m = new HashMap();
            state.put(key, m);
        }
        return m;
    }

    /**
     * Unlike getViewState, returns null when nothing is stored for this type.
     */
    protected Map getStoredState(Map state) {
        String key = String.valueOf(getType());
        return (Map) state.get(key);
    }

    public void restoreFilters(Map allviews) {
        Map state_view_t = getStoredState(allviews);
        List h = null;
        // A stored entry for this view's type must exist, since state_view_t is used without a
        // null check.
        h = (List) state_view_t.get("FLT");
        if (h != null) {
            h = (List) DockingWindowsUtils.deepCopy(h);
            // Existing filters are cleared before the stored ones are applied.
            clearFilters();
            filterController.saveSettings(h);
        }

        // restoreState runs even when no filters were stored.
        restoreState(allviews);
    }

    protected abstract void restoreState(Map allviews);

    /**
     * clear transaction filters
     */
    protected abstract void clearFilters();

    protected List collectFilters() {
        // A missing controller gives null, which applyFilters treats as nothing to save.
        if (filterController == null)
            return null;

        ArrayList fdata = new ArrayList();
        filterController.loadSettings(fdata);
        return (List) DockingWindowsUtils.deepCopy(fdata);
    }

    protected abstract String getFilterKey();

    public void setFilterEnabled(boolean isNotExternallyFiltered) {

    }

    public void setFilterValues(List filtervals) {
    }

    /** A row's data reached the view's model; derived classes may override this callback. */
    public void onDataUpdated(String key, Map rowData) {
    }

    /** A row of the view's model changed; derived classes may override this callback. */
    public void onRowUpdated(String key, Map oldRow, Map newRow) {
    }

	@Override
	public void onCellLinkClicked(String column, String link, String[] ids) {
		
	}

}

/*
 * Base for table popup controllers: each subclass owns menu items, adds them to a caller's list,
 * enables or shows them per column and manages their action listeners. It holds the popup manager,
 * table context and both settings objects for subclasses, and answers the TableListener callbacks
 * with empty bodies or null. A static helper gives each column class a stable order number through
 * the shared PopupRegistry.
 */
package it.brilevik.gatemarket.gui.ui.table.popup;

import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.TableListener;
import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;
import unnamed.TextSettings;


public abstract class AbstractPopupController implements TableListener {

    public static final int DEFAULT_WIDTH = 16;
    public static final int DEFAULT_HEIGHT = 14;

    protected ColumnType popupManager;
    protected TableContext table;
    protected ContainerSettings containerSettings;
    protected TextSettings textSettings;

    protected AbstractPopupController(ColumnType popupManager,
                                      TableContext table,
                                      ContainerSettings containerSettings,
                                      TextSettings textSettings) {
        super();
        this.table = table;
        this.popupManager = popupManager;
        this.containerSettings = containerSettings;
        this.textSettings = textSettings;
    }

    public abstract void addMenuItems(List menuItems);

    /**
     * Called with the column the popup was opened on; shown subclasses use it to remember the
     * column and set which items are enabled.
     */
    public abstract void updateForColumn(String column, MouseEvent me);

    public abstract void setColumnOption(String column,
                                         boolean optionDescriptor);

    public abstract void setMenuItemVisible(String column, boolean bool);

    public abstract void addActionListener(ActionListener actionListener);

    public abstract boolean removeListener(ActionListener actionListener);

    /** True for a controller whose entries act on one column; a table toolbar leaves them out. */
    public boolean isHidden() {
        return false;
    }

    /**
     * Clears table and popupManager before releaseListeners runs, so releaseListeners
     * implementations must not use either field.
     */
    @Override
    public void destroy() {
        table = null;
        this.popupManager = null;
        releaseListeners();
    }

    public abstract void releaseListeners();

    /**
     * The array is an out-parameter: controllers with a column selection set element 0 to true, so
     * callers must pass at least one element; the others return null.
     */
    public abstract Set getSelection(final boolean[] b);


    @Override
    public void apply() {
    }

    @Override
    public void addUserSettingsListener(String prog,
                                        UserSettingsListener listener) {
    }
    @Override
    public void cancel() {
    }

    /**
     * Returns null rather than an empty collection, as does getVisibleColumns, so callers must
     * check for null.
     */
    @Override
    public Collection getAllColumns() {
        return null;
    }

    @Override
    public Collection getVisibleColumns() {
        return null;
    }

    @Override
    public void ok() {
    }

    @Override
    public void removeTab(String program, String message) {
    }

    @Override
    public void removeUserSettingsListener(String prog,
                                           UserSettingsListener listener) {
    }

    @Override
    public void setObjects(String prog, Object[] params) {
    }

    @Override
    public void setData(List internals, List externals, List descriptions) {
    }

    @Override
    public void setHint(String prog, String message) {
    }

    @Override
    public void setObject(String objectId, Object object) {
    }

    @Override
    public void preview() {

    }

    /**
     * Returns the stored order for a column class, or gives an unseen class the registry's nextId
     * and lowers nextId by one. Example: with nextId at 5, class A gets 5 and nextId becomes 4;
     * class B then gets 4, and asking for A again returns the stored 5.
     */
    public static Integer getClassOrder(Class colType) {
        Integer retOrder = (Integer) PopupRegistry.classOrders.get(colType);

        if (retOrder == null) {
            retOrder = PopupRegistry.nextId;
            PopupRegistry.classOrders.put(colType, retOrder);

            PopupRegistry.nextId = new Integer(PopupRegistry.nextId
                    .intValue() - 1);
        }

        return retOrder;
    }
}

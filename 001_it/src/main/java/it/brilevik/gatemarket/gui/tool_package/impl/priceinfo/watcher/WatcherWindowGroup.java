package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingUtils;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;

import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.infonode.docking.View;

/**
 * The watcher's panes: one container a docking view, the one whose view has the focus being the
 * current one. Each pane's destroy button is enabled while more than one pane is open.
 */
class WatcherWindowGroup {

    private final List containers = new ArrayList();
    private final PropertyChangeSupport support = new PropertyChangeSupport(this);
    private SplitTableContainer current;
    private boolean destroyEnabled;

    void add(SplitTableContainer container) {
        containers.add(container);
        if (current == null) {
            current = container;
        }
        refreshState(true);
    }

    void remove(SplitTableContainer container) {
        containers.remove(container);
        if (current == container) {
            current = containers.isEmpty() ? null : (SplitTableContainer) containers.get(0);
        }
        refreshState(true);
    }

    Iterator getContainers() {
        return new ArrayList(containers).iterator();
    }

    SplitTableContainer getCurrentContainer() {
        return current;
    }

    SplitTableContainer getSelectedContainer() {
        return current;
    }

    View getActiveWindow() {
        return current != null ? current.getView() : null;
    }

    SplitTableContainer getContainer(SplitTable table) {
        for (Iterator i = containers.iterator(); i.hasNext();) {
            SplitTableContainer c = (SplitTableContainer) i.next();
            if (c.getSplitTable() == table) {
                return c;
            }
        }
        return null;
    }

    SplitTableContainer getContainer(View view) {
        for (Iterator i = containers.iterator(); i.hasNext();) {
            SplitTableContainer c = (SplitTableContainer) i.next();
            if (c.getView() == view) {
                return c;
            }
        }
        return null;
    }

    void setFocusedView(View view) {
        SplitTableContainer c = getContainer(view);
        if (c != null) {
            current = c;
        }
    }

    void selectWindow(View view) {
        setFocusedView(view);
        if (view != null) {
            view.restoreFocus();
        }
    }

    /** A view's title was changed by the user: its container takes it. */
    void refreshView(View view) {
        SplitTableContainer c = getContainer(view);
        if (c != null && !DockingUtils.getTitle(view).equals(c.getTitle())) {
            c.setTitle(DockingUtils.getTitle(view));
        }
    }

    void refreshState(boolean notify) {
        boolean old = destroyEnabled;
        destroyEnabled = containers.size() > 1;
        if (notify) {
            support.firePropertyChange("enableDestroyButton", old, destroyEnabled);
        }
    }

    PropertyChangeSupport getPropertyChangeSupport() {
        return support;
    }
}

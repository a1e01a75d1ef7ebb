/*
 * Keeps the set of order-book containers, tracks which container's view is selected, and copies an
 * "applylevelsall" level count from one component to all the others. Registering a container
 * subscribes this registry to its component and selects its view. Unregistering unsubscribes it
 * and, if the removed view was selected, moves the selection to another view. Every selection
 * change goes through setSelected2, which updates the title views' selected and border marks. It
 * then posts a SelectedViewNotifierCopy on the Swing event thread carrying the previous selection.
 * Lookups match containers by reference on either their view or their component.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.frame;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.EditableTitleView;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.SwingUtilities;

import net.infonode.docking.View;

import unnamed.OrdersBookViewComponent;

/**
 * Holds the set of OrderBookContainer instances
 * and manages the selected window; it's also the container of the Level update listener.
 */
class ViewSelectionRegistry implements PropertyChangeListener {
    public ViewSelectionRegistry(OrdersBookToolFrame frame) {
        this.frame = frame;
        // A HashSet, so unregister and propertyChange walk the entries in hash order, not
        // registration order.
        entries = new HashSet();
    }

    public Iterator iterator() {
        return entries.iterator();
    }

    public void register(OrderBookContainer entry) {
        entries.add(entry);
        entry.viewComponent.addPropertyChangeListener("applylevelsall", this);
        // Each newly registered view becomes the selected one, with notification.
        setSelected2(entry.view, true);
    }

    public int size() {
        return entries.size();
    }

    public void unregister(OrderBookContainer entry) {
        boolean removed = entries.remove(entry);
        entry.viewComponent.removePropertyChangeListener("applylevelsall", this);
        // Update the selection
        if (removed && !entries.isEmpty() && selectedView == entry.view) {
            // Takes the first showing view in set order, and failing that the last one iterated;
            // e.g. with hidden views A then B, B is chosen.
            View toBeSelected = null;
            Iterator it = entries.iterator();
            while (it.hasNext() && toBeSelected == null) {
                View view = ((OrderBookContainer) it.next()).view;
                if (view.isShowing() || !it.hasNext())
                    toBeSelected = view;
            }

            // selectedView still points at the removed view here, so setSelected2 clears that
            // view's selected mark and reports it as the old selection.
            if (toBeSelected != null)
                setSelected2(toBeSelected, true);
            else {
                View oldSelection = selectedView;
                selectedView = null;
                SwingUtilities.invokeLater(new SelectedViewNotifier(this, oldSelection));
            }
        }
    }

    public OrderBookContainer findByView(View view) {
        return find(view);
    }

    public OrderBookContainer findByComponent(OrdersBookViewComponent comp) {
        return find(comp);
    }

    /**
     * Linear scan comparing by reference; returns null when no entry's view or component is ref.
     */
    final OrderBookContainer find(Object ref) {
        boolean found = false;
        OrderBookContainer entry = null;
        Iterator it = entries.iterator();

        while (it.hasNext() && !found)
            found = matches(entry = (OrderBookContainer) it.next(), ref);

        return found ? entry : null;
    }

    private boolean matches(OrderBookContainer entry, Object ref) {
        return entry.viewComponent == ref || entry.view == ref;
    }

    public void propertyChange(PropertyChangeEvent event) {
        Object target = event.getSource();
        if (event.getPropertyName().equals("applylevelsall")) {
            // The event's new value must be an Integer, or the cast throws.
            int levels = ((Integer) event.getNewValue()).intValue();
            Iterator it = entries.iterator();
            while (it.hasNext()) {
                OrderBookContainer entry = (OrderBookContainer) it.next();
                OrdersBookViewComponent comp = entry.viewComponent;
                // The component that fired the event is skipped, so only the other entries get the
                // new level count.
                if (comp != target)
                    comp.setLevels(levels);
            }
        }
    }

    public boolean isSelected(View view) {
        return selectedView == view;
    }

    public View getSelectedView() {
        return selectedView;
    }

    public OrderBookContainer getSelectedEntry() {
        return findByView(selectedView);
    }

    public void setSelected2(View view, boolean notify)
    {
        // Selecting the already selected view does nothing, and a view that is not registered is
        // ignored.
        if (selectedView != view)
        {
            OrderBookContainer entry = findByView(view);
            if (entry != null)
            {
                ((EditableTitleView) entry.view).setBorderPainted(size(
                    ) > 1);
                ((EditableTitleView) entry.view).setSelected(notify);
                // With notify false the view is only marked not selected and selectedView is left
                // unchanged.
                if (notify)
                {
                    if (selectedView != null)
                    {
                        ((EditableTitleView) selectedView).setSelected(false);
                    }
                    View oldSelection = selectedView;
                    selectedView = view;
                    // Listeners run later on the event thread; by then selectedView already holds
                    // the new view.
                    SwingUtilities.invokeLater(new SelectedViewNotifierCopy(this, oldSelection));
                }
            }
        }
    }

    private Set entries;
    View selectedView;
    final OrdersBookToolFrame frame;
}

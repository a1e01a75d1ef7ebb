package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.infonode.docking.DockingWindow;
import net.infonode.docking.DockingWindowAdapter;
import net.infonode.docking.View;

/**
 * The views of a docking layout, in the order they were added, and the selected one. It tells its
 * listeners when the selection changes ("selectedView": the views before and after) and when the
 * user closes a view ("removeContainer": its entry, already out of the repository); remove takes
 * an entry out silently.
 */
public class ViewEntryRepository {

	private final List entries = new ArrayList();
	private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
	private ViewEntry selected;

	/** Selects the view that takes the focus, and hands on the entry of a view the user closes. */
	private final DockingWindowAdapter viewListener = new DockingWindowAdapter() {
		@Override
		public void viewFocusChanged(View previouslyFocusedView, View focusedView) {
			if (focusedView != null && containsView(focusedView)) {
				selectView(focusedView, false);
			}
		}

		@Override
		public void windowClosed(DockingWindow window) {
			ViewEntry entry = window instanceof View ? getEntry((View) window) : null;
			if (entry != null) {
				remove(entry);
				pcs.firePropertyChange("removeContainer", null, entry);
			}
		}
	};

	public void addPropertyChangeListener(String property, PropertyChangeListener listener) {
		pcs.addPropertyChangeListener(property, listener);
	}

	public void removePropertyChangeListener(String property, PropertyChangeListener listener) {
		pcs.removePropertyChangeListener(property, listener);
	}

	/** Adds the entry; the first entry is selected (without telling: its owner may not be set up yet). */
	public synchronized void addEntry(ViewEntry entry) {
		entries.add(entry);
		entry.getView().addListener(viewListener);
		if (selected == null) {
			selected = entry;
		}
	}

	/** Takes the entry out; if it was selected, the first entry left is. */
	public synchronized void remove(ViewEntry entry) {
		if (!entries.remove(entry)) {
			return;
		}
		entry.getView().removeListener(viewListener);
		if (selected == entry) {
			selected = entries.isEmpty() ? null : (ViewEntry) entries.get(0);
			View next = selected == null ? null : selected.getView();
			pcs.firePropertyChange("selectedView", entry.getView(), next);
		}
	}

	/** Makes the view's entry the selected one (and, if asked, shows the view). */
	public synchronized void selectView(View view, boolean makeVisible) {
		ViewEntry entry = getEntry(view);
		if (entry == null) {
			return;
		}
		if (makeVisible) {
			view.makeVisible();
		}
		if (entry != selected) {
			View old = selected == null ? null : selected.getView();
			selected = entry;
			pcs.firePropertyChange("selectedView", old, view);
		}
	}

	public synchronized ViewEntry getSelectedEntry() {
		return selected;
	}

	public synchronized View getSelectedView() {
		return selected == null ? null : selected.getView();
	}

	/** The entry of the view, or null. */
	public synchronized ViewEntry getEntry(View view) {
		for (Iterator it = entries.iterator(); it.hasNext();) {
			ViewEntry entry = (ViewEntry) it.next();
			if (entry.getView() == view) {
				return entry;
			}
		}
		return null;
	}

	/** The entry that shows the data component, or null. */
	public synchronized ViewEntry findEntry(Object dataComponent) {
		for (Iterator it = entries.iterator(); it.hasNext();) {
			ViewEntry entry = (ViewEntry) it.next();
			if (entry.getDataComponent() == dataComponent) {
				return entry;
			}
		}
		return null;
	}

	/** The entry whose view or data component an event came from, or null. */
	public synchronized ViewEntry getEntryBySource(Object source) {
		ViewEntry entry = source instanceof View ? getEntry((View) source) : null;
		return entry != null ? entry : findEntry(source);
	}

	public synchronized boolean containsView(View view) {
		return getEntry(view) != null;
	}

	public synchronized int size() {
		return entries.size();
	}

	/** The entries, in the order they were added (a copy: the repository may change meanwhile). */
	public synchronized Iterator iterator() {
		return new ArrayList(entries).iterator();
	}
}

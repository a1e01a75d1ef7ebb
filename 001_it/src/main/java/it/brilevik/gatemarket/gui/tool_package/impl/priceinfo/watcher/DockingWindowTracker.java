/*
 * Keeps the watcher's window group in step with the docking framework. Focus changes are passed on
 * as the focused view, and showing a window refreshes the group's state. Closing the active window
 * moves focus to the first container whose view still has a root window. The remaining events are
 * only printed to standard output.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingUtils;

import java.util.Iterator;

import net.infonode.docking.DockingWindow;
import net.infonode.docking.DockingWindowAdapter;
import net.infonode.docking.View;

class DockingWindowTracker extends DockingWindowAdapter {

		final PriceInfoWatcher watcher;
		
		DockingWindowTracker(PriceInfoWatcher w) { super();  watcher = w; }

		/**
		 * @see DockingWindowListener#viewFocusChanged(View, View)
		 */
		@Override
		public void viewFocusChanged(View a, View n) {
			// Without a window group, the focus change is dropped.
			if (watcher.windowGroup != null) {
				watcher.windowGroup.setFocusedView(n);
			}
		}
		
		/**
		 * @see DockingWindowListener#windowAdded(DockingWindow, DockingWindow)
		 */
		@Override
		public void windowAdded(DockingWindow tm, DockingWindow c) {
			System.out.println("windowAdded <"+
					tm.getTitle()+
					"> <"+c.getTitle()+
					'>');
		}

		/**
		 * @see DockingWindowListener#windowClosed(DockingWindow)
		 */
		@Override
		public void windowClosed(DockingWindow t) {
			System.out.println("windowClosed <"+t.getTitle()+'>');
			// This is an identity comparison: only the exact window object that is active triggers
			// the search for a new focus.
			if (watcher.windowGroup.getActiveWindow() == t) {
				boolean found = false;
				Iterator i = watcher.windowGroup.getContainers();
				// The loop stops at the first container whose view is still attached to a root
				// window; if none is attached, focus stays as it was.
				while(i.hasNext() && found == false) {
					// Each container returned by the group must be a SplitTableContainer, or this
					// cast throws.
					View tm = ((SplitTableContainer)i.next()).getView();
					found = 
						(
								DockingUtils.getRootWindow(tm) != null ? 
										true : false);
					if (found) {
						watcher.windowGroup.setFocusedView(tm);
					}
				}
			}
			else {
				// Closing a window that is not active leaves focus alone and only refreshes the
				// group state.
				watcher.windowGroup.refreshState(true);
			}
		}

		/**
		 * @see DockingWindowListener#windowClosing(DockingWindow)
		 */
		@Override
		public void windowClosing(DockingWindow t) {
			System.out.println("windowClosing <"+t.getTitle()+'>');
		}

		/**
		 * @see DockingWindowListener#windowHidden(DockingWindow)
		 */
		@Override
		public void windowHidden(DockingWindow t) {
			System.out.println("windowHidden <"+t.getTitle()+'>');			
		}

		/**
		 * @see DockingWindowListener#windowRemoved(DockingWindow, DockingWindow)
		 */
		@Override
		public void windowRemoved(DockingWindow a, DockingWindow r) {
			System.out.println("windowRemoved <"+
					a.getTitle()+
					"> <"+r.getTitle()+
					'>');
		}

		/**
		 * @see DockingWindowListener#windowShown(DockingWindow)
		 */
		@Override
		public void windowShown(DockingWindow t) {
			System.out.println("windowShown <"+t.getTitle()+'>');
			// The state is refreshed after every shown window, with the same true argument that
			// windowClosed uses.
			watcher.windowGroup.refreshState(true);			
		}
	}

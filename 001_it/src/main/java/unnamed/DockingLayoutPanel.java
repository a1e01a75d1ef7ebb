package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingUtils;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.ViewEntry;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JPanel;

import net.infonode.docking.DockingWindow;
import net.infonode.docking.RootWindow;
import net.infonode.docking.TabWindow;
import net.infonode.docking.View;
import net.infonode.docking.util.ViewMap;

/**
 * The docking layout of a price quotation view: its first pane (the equity pane) on top, the
 * other panes below it as tabs, or beside the pane they are added next to. The views are kept
 * by id, so a saved layout (getLayoutState) can be restored once the same views are back.
 */
public class DockingLayoutPanel extends JPanel {

	private final ViewMap views = new ViewMap();
	private final RootWindow rootWindow;
	private TabWindow panes;
	private View first;

	public DockingLayoutPanel(ToolIdentifier unit) {
		super(new BorderLayout());
		rootWindow = DockingUtils.createRootWindow(views, true);
		add(rootWindow, BorderLayout.CENTER);
	}

	/** The first view, which the others are placed below. */
	public void addView(View view) {
		first = view;
		views.addView(0, view);
		DockingUtils.setWindow(rootWindow, view);
	}

	public void addView(Integer id, View view) {
		addView(id, view, null);
	}

	public void addViewById(int id, View view) {
		addView(Integer.valueOf(id), view, null);
	}

	/** Adds the view as a tab beside the neighbour, or, without one, among the lower panes. */
	public void addView(Integer id, View view, View neighbour) {
		views.addView(id.intValue(), view);
		DockingWindow parent = neighbour != null ? neighbour.getWindowParent() : null;
		if (parent instanceof TabWindow) {
			DockingUtils.addTab((TabWindow) parent, view);
		} else if (panes == null || panes.getRootWindow() == null) {
			panes = DockingUtils.createTabWindow(new DockingWindow[] { view });
			DockingUtils.setWindow(rootWindow, DockingUtils.createSplitWindow(false, 0.3f, first, panes));
		} else {
			DockingUtils.addTab(panes, view);
		}
	}

	public void removeView(ViewEntry entry) {
		views.removeView(entry.getKey().intValue());
		DockingUtils.execute(new RemoveViewTask(entry.getView()));
		rootWindow.removeView(entry.getView());
	}

	public List getLayoutState() {
		return DockingUtils.saveLayout(rootWindow);
	}

	public void restoreLayout(List state) {
		if (state != null) {
			DockingUtils.restoreLayout(rootWindow, state);
			// the layout read builds new windows: the lower panes are now in the tab window that holds them
			for (int i = 0; i < views.getViewCount(); i++)
				if (views.getViewAtIndex(i) != first && views.getViewAtIndex(i).getWindowParent() instanceof TabWindow)
					panes = (TabWindow) views.getViewAtIndex(i).getWindowParent();
		}
	}

	/** Takes a view out of its window, on the event thread. */
	private static final class RemoveViewTask implements Runnable {
		private final View view;

		RemoveViewTask(View view) {
			this.view = view;
		}

		public void run() {
			if (view.getWindowParent() != null) {
				view.close();
			}
		}
	}
}

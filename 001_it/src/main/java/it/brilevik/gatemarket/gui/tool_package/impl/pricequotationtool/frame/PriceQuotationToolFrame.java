package it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool.frame;

import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingUtils;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.EditableTitleView;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.ViewEntry;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.ViewEntryRepository;
import it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool.PriceQuotationListener;
import it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool.QuotationHelper;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.AutoCompleteField;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.ListenerAction;
import it.brilevik.gatemarket.util.MarketEntry;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import net.infonode.docking.DockingWindow;
import net.infonode.docking.DockingWindowListener;
import net.infonode.docking.RootWindow;
import net.infonode.docking.TabWindow;
import net.infonode.docking.View;
import unnamed.PriceQuotationPanel;

/**
 * The price quotation window: one tab a price quotation view (a PriceQuotationPanel), whose title
 * is its underlying, typed or picked from the underlyings when the title is edited. The
 * Quotation menu opens a new view and hands the panes' commands to the selected view's panel.
 */
public class PriceQuotationToolFrame extends OptionListenerToolFrame implements PropertyChangeListener {

	/** The price quotation views, the selected one first to take the menu's commands. */
	ViewEntryRepository optsViewerContainerRepository;
	/** The tasks run when the window closes. */
	List listOfRemovableObject;
	/** The tool's connectivity. */
	PriceQuotationListener listener;
	/** The panel of each view. */
	private final Map panels = new HashMap();
	private RootWindow rootWindow;
	private TabWindow tabWindow;

	public void setup(PriceQuotationListener listener, long serialNumber) {
		this.listener = listener;
		listOfRemovableObject = new ArrayList();
		optsViewerContainerRepository = new ViewEntryRepository();
		optsViewerContainerRepository.addPropertyChangeListener("selectedView", this);
		setJMenuBar(createMenuBar());
		rootWindow = DockingUtils.createRootWindow(null, true);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(rootWindow, BorderLayout.CENTER);
		addWindowListener(new WindowCloseCleanupAdapter(this));
		newView();
	}

	private JMenuBar createMenuBar() {
		JMenuBar menuBar = new JMenuBar();
		JMenu menu = new JMenu(ActionFactory.translate("QUOTATION", getToolIdentifier()));
		menuBar.add(menu);
		String[][] items = { { "NEW_VIEW", "newview" }, { "ADD_EXPIRE_DATE_PANE", "addexpiredatetab" },
				{ "EXPIRE_DATES", "showexpiredatepane" }, { "SAVE_DEFAULT", "default" }, { "RESTORE_DEFAULT", "restore" } };
		for (int i = 0; i < items.length; i++) {
			String label = ActionFactory.translate(items[i][0], getToolIdentifier());
			Action action = new ListenerAction(label, null, items[i][1], label, this);
			JMenuItem item = new JMenuItem(action);
			item.setName(items[i][1]);
			listOfRemovableObject.add(new FrameMenuItemActionRemover(this, item, action));
			menu.add(item);
		}
		return menuBar;
	}

	/** Opens a new view, with no underlying until its title is edited. */
	public PriceQuotationPanel newView() {
		PriceQuotationPanel panel = new PriceQuotationPanel("priceQuotation", listener, getToolIdentifier().copy());
		// the frame's new TMC and strategy wizard commands, which the panes' popups forward to
		for (String name : new String[] { "Flexco", "Strategy Wizard" }) {
			panel.putRootPaneAction(name, new ListenerAction(name, null, name, name, this));
		}
		EditableTitleView view = new EditableTitleView(EditableTitleView.EMPTY_TITLE, null, panel.getComponent());
		panel.attachParentView(view);
		AutoCompleteField field = new AutoCompleteField();
		field.setModel(new UnderlyingListModel(this));
		field.setSelectItemInCombo(true);
		UnderlyingCellEditor editor = new UnderlyingCellEditor(this, field);
		// the view starts its edit on a single ctrl+click (EditableTitleView.mouseClicked)
		editor.setClickCountToStart(1);
		view.setCellEditor(editor);
		view.setEditable(true);
		view.addPropertyChangeListener("title", this);
		DockingWindowListener closer = new DockingWindowCloseListener(this);
		view.addListener(closer);
		listOfRemovableObject.add(new DockingListenerRemover(this, view, closer));
		panels.put(view, panel);
		optsViewerContainerRepository.addEntry(new ViewEntry(Integer.valueOf(panels.size()), view, panel));
		if (tabWindow == null || tabWindow.getRootWindow() == null) {
			tabWindow = DockingUtils.createTabWindow(new DockingWindow[] { view });
			DockingUtils.setWindow(rootWindow, tabWindow);
		} else {
			DockingUtils.addTab(tabWindow, view);
		}
		optsViewerContainerRepository.selectView(view, true);
		return panel;
	}

	/** The panel of the selected view, or null. */
	public PriceQuotationPanel getSelectedPanel() {
		return (PriceQuotationPanel) panels.get(optsViewerContainerRepository.getSelectedView());
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if ("newview".equals(e.getActionCommand())) {
			newView();
			return;
		}
		PriceQuotationPanel panel = getSelectedPanel();
		if (panel != null) {
			panel.actionPerformed(e);
		}
	}

	/** Tells the listeners of a property of the window (the selected view, "selectedShowing"). */
	@Override
	public void firePropertyChange(String property, Object oldValue, Object newValue) {
		super.firePropertyChange(property, oldValue, newValue);
	}

	/** A view the user closed: its panel is destroyed. */
	void closeView(ActionEvent e) {
		if (!"destroy".equals(e.getActionCommand())) {
			return;
		}
		View view = (View) e.getSource();
		PriceQuotationPanel panel = (PriceQuotationPanel) panels.remove(view);
		ViewEntry entry = optsViewerContainerRepository.getEntry(view);
		if (entry != null) {
			optsViewerContainerRepository.remove(entry);
		}
		if (panel != null) {
			panel.destroy();
			listener.removeCallbackListener(panel);
		}
		DockingUtils.execute(new ViewDestroyTask(this, view));
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("selectedView")) {
			SwingUtilities.invokeLater(new SelectedViewNotifier(this));
		} else if (evt.getPropertyName().equals("title")) {
			// A view's new title names its underlying: the panel shows that underlying's panes.
			PriceQuotationPanel panel = (PriceQuotationPanel) panels.get(evt.getSource());
			Object underlying = QuotationHelper.toUnderlying(QuotationHelper.underLyings, evt.getNewValue());
			if (panel != null && underlying != null) {
				MarketEntry entry = (MarketEntry) underlying;
				panel.setUnderlying(entry, (List) QuotationHelper.expireDates.get(entry.getName()));
			}
		}
	}
}

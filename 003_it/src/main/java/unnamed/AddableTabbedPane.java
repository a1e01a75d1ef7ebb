/*
 * Tabbed pane that keeps a disabled placeholder tab, headed by an add button, at the end of the
 * tab row, and gives each tab added through addClosableTab a header with an optional close button.
 * Subclasses supply the menu shown by the add button and the hooks that run after setup and after
 * each add or removal. The pane listens to its own selection model but ignores the events.
 */
package unnamed;

import de.centigrade.lseglaf.support.LSEGLafControl;
import it.brilevik.gatemarket.util.ResourceLoader;

import java.awt.Component;
import java.awt.Point;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class AddableTabbedPane extends JTabbedPane implements ChangeListener {

	public AddableTabbedPane() {
		super();
		// initialize runs inside this constructor, before any subclass field initializers.
		setup();
	}

	public AddableTabbedPane(int tabPlacement) {
		super(tabPlacement);
		setup();
	}

	private JLabel addComponent = new JLabel();

	public static ImageIcon loadIcon(String location) {
		URL url = ResourceLoader.getResource(location);
		try {
			return new ImageIcon(url);
		} catch (Exception e) {
			return null;
		}
	}

	protected abstract void showAddMenu(Point p);

	protected abstract void initialize();

	protected abstract void onTabRemoved(JComponent component);

	protected abstract void onTabAdded(int index, String title, JComponent component);

	private void setup() {
		getModel().addChangeListener(this);
		addAddButton();
		initialize();
	}

	@Override
	public void setTabLayoutPolicy(int tabLayoutPolicy) {
		// The requested policy is ignored; wrap layout is always used.
		super.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);
	}

	public final void addClosableTab(JComponent component, String title, Icon icon, boolean closable) {
		addTab(title, component);

		// The index is looked up after addTab because insertTab moves the add tab behind the new
		// one: [A, +] becomes [A, B, +].
		int index = indexOfComponent(component);
		setTabComponentAt(index, new TabHeader(this, title, closable, icon, component));
		setSelectedComponent(component);
		onTabAdded(index, title, component);
	}

	protected void removeTab(JComponent component) {
		remove(component);
		// If the add tab is now selected, the tab before it is selected instead; e.g. [A, +] with
		// 1 selected moves to 0.
		if (getSelectedIndex() == getTabCount() - 1) {
			setSelectedIndex(Math.max(0, getTabCount() - 2));
		}
		onTabRemoved(component);
	}

	@Override
	public void insertTab(String title, Icon icon, Component component, String tip, int index) {
		super.insertTab(title, icon, component, tip, index);
		// keep the add button as the last tab
		if (component != addComponent) {
			// The placeholder check stops recursion, since addAddButton also goes through
			// insertTab.
			remove(addComponent);
			addAddButton();
		}
	}

	private final void addAddButton() {
		addTab("", addComponent);
		JButton button = new TabButton();
		button.setAction(new ShowAddMenuAction(this, button));
		LSEGLafControl.get().setStyle(button, ":lseglaf:TabAddButton");
		button.setRolloverEnabled(true);
		button.setBorder(null);
		button.setFocusable(false);
		int index = getTabCount() - 1;
		setTabComponentAt(index, button);
		button.setName("addTab");
		setEnabledAt(index, false);
	}

	@Override
	public void setSelectedIndex(int index) {
		super.setSelectedIndex(index);
	}

	@Override
	public void setSelectedComponent(Component component) {
		super.setSelectedComponent(component);
	}

	/**
	 * First match only; -1 when none.
	 */
	protected int indexOfTitle(String title) {
		int tabCount = getTabCount();
		for (int i = 0; i < tabCount; i++) {
			String tabTitle = getTitleAt(i);
			if (tabTitle != null && tabTitle.equals(title))
				return i;
		}
		return -1;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
	}
}

package unnamed;

import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Adds one new menu to the frame's menu bar, creating the bar if needed, and returns every action
 * mapped to its item.
 */
public class GroupMenuBuilder {

	public static synchronized Map buildMenu(OptionListenerToolFrame toolFrame, String label,
			MenuGroup[] groups) {

		JMenuBar menuBar = toolFrame.getJMenuBar();
		if (menuBar == null) {
			menuBar = new JMenuBar();
			toolFrame.setJMenuBar(menuBar);
		}

		JMenu menu = new JMenu(label);
		menuBar.add(menu);

		Map actions = new HashMap();

		// One map is shared by all groups, so an action name must be unique across the whole menu,
		// not only within its group.
		for (int i = 0; i < groups.length; i++) {
			MenuGroup group = groups[i];
			actions = addMenuItems(toolFrame, menu, group.getItems(), group.getHandler(), actions);

		}
		return actions;
	}

	/**
	 * Adds menu items to the specified menu.
	 * 
	 * @param toolFrame
	 *            the tool frame in which to create menu items.
	 * @param menu
	 *            the menu to add items to.
	 * @param items
	 *            the menu item descriptions.
	 * @param handler
	 *            the object to receive actions when menu item is clicked.
	 * 
	 */
	private static Map addMenuItems(OptionListenerToolFrame toolFrame, JMenu menu, List items,
			ActionHandler handler, Map actions) {

		// One listener per group sends every item's command to that group's handler.
		ActionCommandListener commandListener = new ActionCommandListener(handler);
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			ActionMenuEntry item = (ActionMenuEntry) iterator.next();

			// A null entry in the list stands for a separator.
			if (item == null) {
				menu.addSeparator();
			} else {

				String action = item.getAction();
				// A duplicate action throws partway through, leaving the items added so far in the
				// menu.
				if (actions.containsKey(action))
					throw new IllegalArgumentException("<" + action
							+ "> is already defined in menu <" + menu.getName() + ">");

				JMenuItem menuItem = toolFrame.getJMenuItem(action, item.getName());
				menuItem.setActionCommand(action);
				menu.add(menuItem);
				menuItem.addActionListener(commandListener);

				actions.put(action, menuItem);
			}
		}
		return actions;
	}

}

/*
 * Pairs menu item descriptions, where null marks a separator, with the ActionHandler that receives
 * their commands.
 */
package unnamed;

import java.util.List;

public class MenuGroup {
	
	private ActionHandler handler;
	
	private List items;
	
	public MenuGroup(List items, ActionHandler handler) {
		this.items = items;
		this.handler = handler;
	}
	
	
	public List getItems() {
		return items;
	}
	
	
	public ActionHandler getHandler() {
		return handler;
	}
	
}

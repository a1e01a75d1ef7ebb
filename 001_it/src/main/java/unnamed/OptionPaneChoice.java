package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.ViewEntry;

/** An option pane offered as the template of new option panes, shown by its title (its expire date). */
class OptionPaneChoice {
	final ViewEntry entry;

	OptionPaneChoice(ViewEntry entry) {
		this.entry = entry;
	}

	public String toString() {
		return entry.getView().getTitle();
	}
}

package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow;

import net.infonode.docking.View;
import unnamed.DataComponent;

/**
 * A view of a docking layout with its key (the pane id) and the data component it shows.
 */
public class ViewEntry {

	private final Integer key;
	private final View view;
	private final DataComponent dataComponent;

	public ViewEntry(Integer key, View view, DataComponent dataComponent) {
		this.key = key;
		this.view = view;
		this.dataComponent = dataComponent;
	}

	public Integer getKey() {
		return key;
	}

	public View getView() {
		return view;
	}

	public DataComponent getDataComponent() {
		return dataComponent;
	}
}

package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui;

import java.util.EventObject;

/**
 * A change of a calendar field's editing state: 3 while its popup is open, 0 once it is closed.
 */
public class EditorStateEvent extends EventObject {

	public static final int IDLE = 0;
	public static final int POPUP_OPEN = 3;

	private final int type;

	public EditorStateEvent(Object source, int type) {
		super(source);
		this.type = type;
	}

	public int getType() {
		return type;
	}
}

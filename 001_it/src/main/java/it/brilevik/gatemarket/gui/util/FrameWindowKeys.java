package it.brilevik.gatemarket.gui.util;

/**
 * Keys of the records that store the settings of a tool window: the user, the window, one item
 * with its data, and the chain mark of the record.
 */
public class FrameWindowKeys {

	public static final String FW_USER = "userName";

	public static final String FW_FRAME_NAME = "wndID";

	public static final String FW_FRAME_ITEM = "item";

	public static final String FW_FRAME_DATA = "data";

	public static final String FW_FRAME_TAIL = "chain";
}

package it.brilevik.gatemarket.gui.util;

/**
 * Request classes and reply fields of the saved user settings of a tool window.
 */
public class InquiryTags {

	/** Notice that the frame settings of a window were sent. */
	public static final String DS = "Notify.UserSetting.Frame";

	/** Notice that the data settings of a window were sent. */
	public static final String DSA = "Notify.UserSetting.Data";

	/** Request for the data settings of a window. */
	public static final String DSO = "Inquire.UserSetting.Data";

	/** Reply field holding a setting's data. */
	public static final String DSI = "Data";

	/** Reply field holding a setting's item name. */
	public static final String DSP = "Item";
}

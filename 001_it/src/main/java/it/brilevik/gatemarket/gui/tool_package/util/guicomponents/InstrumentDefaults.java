package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

/**
 * Values of an instrument's order defaults that stand for something else: the default location of
 * the mouse, which on a modify means the price field of the order's side.
 */
public final class InstrumentDefaults {

	public static final String DEFAULT_LOCATION = "Default";
	public static final String MOUSE_ON_MODIFY_MARKER = DEFAULT_LOCATION;

	private InstrumentDefaults() {
	}
}

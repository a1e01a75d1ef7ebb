package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;

/** Makes the position component of a trading window. */
public final class PositionWindowFactory {

	private PositionWindowFactory() {
	}

	public static PositionWindow create(String name, SessionChannel channel, ToolIdentifier unit) {
		return new PositionWindow(name, channel, unit);
	}
}

package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

/**
 * Takes the instruments an instrument search found, sorted.
 */
public interface SearchResultListener {

	void accept(Instrument[] instruments);
}

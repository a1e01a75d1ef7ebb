package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.Map;

/**
 * Told what the user does in a cross order header (OrderEntryPanel): the instrument chosen (null
 * when cleared), Send pressed, and the book asked for.
 */
public interface EntryListener {

	void onInstrumentChanged(Instrument instrument, Map extraInfo);

	void onDone();

	void reload();
}

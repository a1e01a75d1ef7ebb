package unnamed;

import java.util.Map;

/**
 * Interface for a class that handles instruments. 
 */
public interface BrokerListener2 {
    /**
     * Called with an array of instruments.
     * @param instruments The array of instruments
     * @param aContextProperties The context properties
     */
	public void handleComponents(it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument[] instruments, Map aContextProperties);

    /**
     * Called with a single instrument.
     * @param instrument The instrument
     * @param aContextProperties The context properties
     */
	public void handleComponent(it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument instrument, Map aContextProperties);
}

/*
 * Callback interface delivering an array of Instrument results together with a raw Map.
 */
package it.brilevik.gatemarket.gui.dictionary;

import java.util.Map;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

public interface ResultListener {
    public void onResults( Instrument[] marketContracts, Map indexToInstrument);
}

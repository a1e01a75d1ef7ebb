/*
 * Adds to the order callbacks notices for combination creation, instrument changes, ratio
 * reduction by a common factor, and resets after a failed creation.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

public interface TmcListener extends OrderEventListener2 {
  public void onTmcCreated(String side);
  public void onInstrumentChanged(Instrument instr, boolean is_created, String side);
  public void notifyRatioReduced(int ratio);
  public void notifyListenersReset();
}

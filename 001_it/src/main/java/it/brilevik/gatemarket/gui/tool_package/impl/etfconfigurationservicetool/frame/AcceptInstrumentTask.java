/*
 * Holds a selection and, when run, hands its first instrument to the owner's acceptInstrument.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

class AcceptInstrumentTask
  implements Runnable
{
  final Instrument[] instruments;
  final InstrumentToolSettings owner;

  AcceptInstrumentTask(InstrumentToolSettings owner, Instrument[] instruments)
  {
    this.owner = owner;
    this.instruments = instruments;
  }

  public void run()
  {
    // Only element zero is passed on; an empty array throws here.
    this.owner.acceptInstrument(this.instruments[0]);
  }
}

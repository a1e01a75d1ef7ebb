/*
 * Pairs an instrument with a number; both fields are package-visible and can be changed.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

class InstrumentNumber
{
  Instrument instr;
  Number value;

  public InstrumentNumber(Instrument instrument, Number value)
  {
    this.instr = instrument;
    this.value = value;
  }
}

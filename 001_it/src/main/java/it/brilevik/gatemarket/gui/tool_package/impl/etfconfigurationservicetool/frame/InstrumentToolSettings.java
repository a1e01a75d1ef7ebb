/*
 * Settings for choosing the frame's main instrument. A committed selection is loaded only if it is
 * a dictionary ETF other than the current one. Choosing the current instrument again fires the
 * refresh action, and any other instrument brings up a warning. While an update is ongoing, the
 * choice is stored in the frame's updateRunnable instead of being handled.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.service.etf.ETFToolBase;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.Map;

import javax.swing.JButton;

class InstrumentToolSettings extends AbstractToolSettings
{
  final EtfConfigurationServiceFrame frame;

  public InstrumentToolSettings(EtfConfigurationServiceFrame frame, ToolIdentifier toolIdentifier, int int1)
  {
    super(toolIdentifier, int1);
    this.frame = frame;
  }

  public void itemPreselected(Instrument instrument, Map map)
  {
    System.out.println("pre_selected <" + instrument + '>');
  }

  public void itemsCommitted(Instrument[] arrayOfInstrument, Map map)
  {
    System.out.println("selected <" + arrayOfInstrument + '>');

    // updateOnGoing becomes true only when a new instrument was actually loaded.
    if (!this.frame.updateOnGoing)
      this.frame.updateOnGoing = acceptInstrument(arrayOfInstrument[0]);
    else {
      // Only the latest pending choice is kept; an earlier one is replaced.
      this.frame.updateRunnable = new AcceptInstrumentTask(this, arrayOfInstrument);
    }
  }

  final boolean acceptInstrument(Instrument instrument)
  {
    // Stays false for null, for a repeated choice or for a rejected instrument.
    boolean bool = false;
    if (instrument != null) {
      if (!instrument.equals(this.frame.selectedInstr)) {
        if (ETFToolBase.isETFInDictionary(instrument)) {
          this.frame.selectedInstr = instrument;

          this.frame.loadInstrument(this.frame.selectedInstr);
          bool = true;
        } else {
          this.frame.showMessage(ToolInstance.getI18NString(this.frame.getToolIdentifier(), "WARNING"), ToolInstance.getI18NString(this.frame.getToolIdentifier(), "ONLY_ETF_ALLOWED"), 2, null);
        }
      }
      else
      {
        // the same instrument was selected again: refresh it
        new JButton(this.frame.actionRefresh).doClick();
      }
    }
    return bool;
  }
}

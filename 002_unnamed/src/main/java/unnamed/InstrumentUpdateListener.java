/*
 * Rebuilds the instrument models when an "updateInstrument" message carries an instrument of the
 * market shown in mkCombo, then schedules DelayedRefresh on the event thread to install the
 * rebuilt model. External mode, messages without an instrument and a missing selected market are
 * ignored.
 */
package unnamed;

import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import javax.swing.SwingUtilities;

class InstrumentUpdateListener implements BrokerListener {
	final InstrumentSelectorPanel panel;

	InstrumentUpdateListener(InstrumentSelectorPanel panel) {
		this.panel = panel;
	}

	@Override
	public void brokerMessage(BrokerMessage message) {
		if(panel.mapOfcomboData != null) {
			return;
		}
		Instrument mi= (Instrument)message.get("instr");
		if(mi != null) {
			String m1= mi.getProperty("Market");
			Market m2= (Market)panel.mkCombo.getSelectedItem();
			if(m2 == null) {
				return;
			}
			if(m2.marketName.equals(m1)) {
				panel.addComboModels(m1);
				SwingUtilities.invokeLater(new DelayedRefresh(this));
			}
		}
	}
}

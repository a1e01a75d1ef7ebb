package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.frame;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * Answers the mass cancellation's confirmation: Yes sends the cancellation, any other choice
 * ends the wait state.
 */
class CancelConfirmListener implements PropertyChangeListener {

    final MassCancellationFrame frame;
    final Instrument instrument;
    final String segmentCode;
    final String traderGroup;
    final ToolFrame owner;

    CancelConfirmListener(MassCancellationFrame frame, Instrument instrument, String segmentCode, String traderGroup,
            ToolFrame owner) {
        this.frame = frame;
        this.instrument = instrument;
        this.segmentCode = segmentCode;
        this.traderGroup = traderGroup;
        this.owner = owner;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals(JOptionPane.VALUE_PROPERTY) && evt.getNewValue() != null
                && evt.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
            if (Integer.valueOf(JOptionPane.YES_OPTION).equals(evt.getNewValue())) {
                frame.cancelInBackground(instrument, segmentCode, traderGroup, owner);
            } else {
                frame.setWaitState(true);
            }
        }
    }
}

/*
 * Reacts to the answer on a confirmation option pane for a trades request. A yes or no answer
 * calls requestTrades with the stored orders and trade info, passing yes as true. Any other answer
 * only restores the frame's status.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.frame;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

class TradesConfirmListener implements PropertyChangeListener {

    final CompanySupervisorTradesFrame frame;
    /**
     * Both orders and the trade info are captured when the listener is built and forwarded
     * unchanged, so the request matches what the user confirmed.
     */
    final unnamed.ComboItem firstOrder;
    final unnamed.ComboItem secondOrder;
    final String tradeInfo;

    TradesConfirmListener(final CompanySupervisorTradesFrame frame, final unnamed.ComboItem firstOrder,
                          final unnamed.ComboItem secondOrder, final String tradeInfo) {
        this.frame = frame;
        this.firstOrder = firstOrder;
        this.secondOrder = secondOrder;
        this.tradeInfo = tradeInfo;
    }

    public void propertyChange(final PropertyChangeEvent evt) {
        // Null values, UNINITIALIZED_VALUE resets and any answer arriving after the frame is
        // hidden are ignored.
        if (frame.isVisible() &&
                (evt.getPropertyName().equals(JOptionPane.VALUE_PROPERTY)) &&
                (evt.getNewValue() != null) &&
                (evt.getNewValue() != JOptionPane.UNINITIALIZED_VALUE)) {
            final int value = (Integer) evt.getNewValue();
            final boolean isOk = value == JOptionPane.YES_OPTION || value == JOptionPane.NO_OPTION;
            if (isOk) {
                // A window-closed pane yields CLOSED_OPTION (-1), which skips this call and only
                // restores the status.
                frame.requestTrades(firstOrder, secondOrder, tradeInfo, value == JOptionPane.YES_OPTION);
            } else {
                frame.setStatus(true, null);
            }
        }
    }

} /*@jve:decl-index=0:visual-constraint="10,10"*/

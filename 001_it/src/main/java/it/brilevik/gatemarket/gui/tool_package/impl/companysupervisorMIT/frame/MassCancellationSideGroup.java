/*
 * Button group for the side choice that asks the mass-cancellation frame to refresh its control
 * states after every selection change.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.frame;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;

class MassCancellationSideGroup extends ButtonGroup {

    final MassCancellationFrame frame;

    MassCancellationSideGroup(MassCancellationFrame frame) {
        this.frame = frame;
    }

    public void setSelected(ButtonModel model, boolean selected) {
        // Super runs first, so updateControlStates sees the new selection.
        super.setSelected(model, selected);
        frame.updateControlStates();
    }

} /*@jve:decl-index=0:visual-constraint="10,10"*/

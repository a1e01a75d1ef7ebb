/*
 * DataComponent registered under the fixed name "supervisor_te" with the frame's tool identifier;
 * both inquire callbacks only delegate to the superclass.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisor_te.frame;

import unnamed.DataComponent;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;

class SupervisorDataComponent extends DataComponent {
    final CompanySupervisorFrame frame;

    /**
     * The frame's tool identifier is read here, so it must already be available when this is
     * built.
     */
    public SupervisorDataComponent(CompanySupervisorFrame frame) {
        super("supervisor_te", null, frame.getToolIdentifier());
        this.frame = frame;
    }

    @Override
    public void onInquireData(InquireMessageData inquireDataMessage) {
        super.onInquireData(inquireDataMessage);
    }

    @Override
    public void onInquireNotify(InquireMessageNotify inquireMessage) {
        super.onInquireNotify(inquireMessage);
    }
}

package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisor_te.frame;

import unnamed.DataComponent;
import unnamed.InquireDataMessage;
import unnamed.InquireMessage;

/**
 * Data component registered as "supervisor_te" for the frame's tool. Both inquire handlers only
 * pass the message to the superclass.
 */
class SupervisorDataComponent extends DataComponent {
    final CompanySupervisorFrame frame;

    public SupervisorDataComponent(CompanySupervisorFrame frame) {
        super("supervisor_te", null, frame.getToolIdentifier());
        this.frame = frame;
    }

    @Override
    public void onInquireDataMessage(InquireDataMessage inquireDataMessage) {
        super.onInquireDataMessage(inquireDataMessage);
    }

    @Override
    public void onInquireMessage(InquireMessage inquireMessage) {
        super.onInquireMessage(inquireMessage);
    }
}

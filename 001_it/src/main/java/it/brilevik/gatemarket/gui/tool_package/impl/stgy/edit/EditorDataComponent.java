/*
 * Receives session callbacks as a DataComponent and forwards each message kind to the matching
 * handler of the StgyEditorToolFrame given at construction. Inquire, login, submit, subscribe,
 * unsubscribe and unit-status messages are passed on unchanged, while transport events and
 * fatal-error requests stop here. The frame reference is the only state this class adds.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.edit;

import it.brilevik.gatemarket.util.ToolIdentifier;

import unnamed.DataComponent;
import it.brilevik.gatemarket.messages.toolapi.cback.ToolIdentifierStatusData;
import it.brilevik.gatemarket.messages.toolapi.cback.LoginNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.UnsubscribeMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import unnamed.SessionChannel;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageStatus;
import it.brilevik.trsp.TrspEvent;

/**
 * DataComponent che delega la maggior parte dei messaggi ricevuti
 * al frame di appartenenza.
 *  
 */
public class EditorDataComponent extends DataComponent {

    private StgyEditorToolFrame toolFrame;

    /**
     * type, channel and unit go to DataComponent; toolFrame must be non-null, since each
     * forwarding method uses it without a check.
     */
    public EditorDataComponent(String type, SessionChannel channel, ToolIdentifier unit, StgyEditorToolFrame toolFrame) {
        super(type, channel, unit);
        this.toolFrame = toolFrame;
    }

    @Override
    public void onInquireData(InquireMessageData msg) {
        toolFrame.onInquireDataMessage(msg);
    }

    @Override
    public void onInquireNotify(InquireMessageNotify msg) {
        toolFrame.onInquireMessage(msg);
    }

    @Override
    public void onLoginNotify(LoginNotify msg) {
        toolFrame.onLoginMessage(msg);
    }

    @Override
    public void onSubmitNotify(SubmitMessageNotify msg) {
        toolFrame.onSubmitMessage(msg);
    }

    @Override
    public void onSubscribeNotify(SubscribeMessageNotify msg) {
        toolFrame.onSubscribeMessage(msg);
    }

    @Override
    public void onSubscribeData(SubscribeMessageData msg) {
        toolFrame.onSubscribeDataMessage(msg);
    }

    @Override
    public void onSubscribeStatus(SubscribeMessageStatus msg) {
        toolFrame.onSubscribeStatusMessage(msg);
    }

    /**
     * Handler names differ from the callback names: unit-status data goes to onUnitStatusMessage,
     * so each pairing is fixed here by hand.
     */
    @Override
    public void onUnitStatusData(ToolIdentifierStatusData msg) {
        toolFrame.onUnitStatusMessage(msg);
    }

    @Override
    public void onUnsubscribeNotify(UnsubscribeMessageNotify msg) {
        toolFrame.onUnsubscribeMessage(msg);
    }

    /**
     * Empty, so transport events do not reach the frame's onTransportEvent status-bar locking
     * through this component.
     */
    @Override
    public void onTrspEvent(TrspEvent evt) {
    }

    /**
     * Also empty; the frame's own fatalErrorAndClose is not invoked from here.
     */
    @Override
    public void fatalErrorAndClose(String body) {
    }

}

package it.brilevik.gatemarket.gui.tool_package.impl.stgy.edit;

import it.brilevik.gatemarket.util.ToolIdentifier;

import unnamed.DataComponent;
import unnamed.ExecutionMessage;
import unnamed.ErrorNotify;
import unnamed.InquireDataMessage;
import unnamed.InquireMessage;
import unnamed.InstanceStateNotify;
import unnamed.QuoteMessage;
import unnamed.ServerResponse;
import unnamed.SessionChannel;
import unnamed.SubscribeDataMessage;
import unnamed.SubscribeStatusMessage;
import unnamed.TransportEvent;

/**
 * DataComponent che delega la maggior parte dei messaggi ricevuti
 * al frame di appartenenza.
 *  
 */
public class EditorDataComponent extends DataComponent {

    /**
     * Almost every message is passed straight to this frame.
     */
    private StgyEditorToolFrame toolFrame;

    public EditorDataComponent(String type, SessionChannel channel, ToolIdentifier unit, StgyEditorToolFrame toolFrame) {
        super(type, channel, unit);
        this.toolFrame = toolFrame;
    }

    @Override
    public void onInquireDataMessage(InquireDataMessage msg) {
        toolFrame.onInquireDataMessage(msg);
    }

    @Override
    public void onInquireMessage(InquireMessage msg) {
        toolFrame.onInquireMessage(msg);
    }

    @Override
    public void onLoginMessage(ErrorNotify msg) {
        toolFrame.onLoginMessage(msg);
    }

    @Override
    public void onSubmitMessage(ServerResponse msg) {
        toolFrame.onSubmitMessage(msg);
    }

    @Override
    public void onSubscribeMessage(QuoteMessage msg) {
        toolFrame.onSubscribeMessage(msg);
    }

    @Override
    public void onSubscribeDataMessage(SubscribeDataMessage msg) {
        toolFrame.onSubscribeDataMessage(msg);
    }

    @Override
    public void onSubscribeStatusMessage(SubscribeStatusMessage msg) {
        toolFrame.onSubscribeStatusMessage(msg);
    }

    @Override
    public void onUnitStatusMessage(ExecutionMessage msg) {
        toolFrame.onUnitStatusMessage(msg);
    }

    @Override
    public void onUnsubscribeMessage(InstanceStateNotify msg) {
        toolFrame.onUnsubscribeMessage(msg);
    }

    /**
     * Transport events are not forwarded, so the frame's status bar handler is not reached through
     * this component.
     */
    @Override
    public void onTransportEvent(TransportEvent evt) {
    }

    /**
     * Text messages are ignored.
     */
    @Override
    public void onTextMessage(String body) {
    }

}

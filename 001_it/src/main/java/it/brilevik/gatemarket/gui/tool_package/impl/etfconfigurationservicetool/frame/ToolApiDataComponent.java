package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

import it.brilevik.gatemarket.util.ToolIdentifier;

import unnamed.DataComponent;
import it.brilevik.gatemarket.messages.toolapi.cback.ToolIdentifierStatusData;
import it.brilevik.gatemarket.messages.toolapi.cback.ToolApiCallBackListener;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.UnsubscribeMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import unnamed.SessionChannel;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageStatus;
import unnamed.ToolEvent;
import it.brilevik.trsp.TrspEvent;

/**
 * Data component registered under the "etfConfigurationService" name for this frame's instance id.
 * Every incoming message is forwarded unchanged to the state handler, so a null handler makes each
 * callback throw.
 */
class ToolApiDataComponent extends DataComponent
{
  final EtfConfigurationServiceFrame frame;
  private ToolApiCallBackListener toolApiCallBackListener;

  public ToolApiDataComponent(EtfConfigurationServiceFrame paramEtfConfigurationServiceFrame, SessionChannel paramSessionChannel, ToolApiCallBackListener paramFrameStateHandler)
  {
    super("etfConfigurationService", paramSessionChannel, paramEtfConfigurationServiceFrame.getToolIdentifier().copy());

    this.frame = paramEtfConfigurationServiceFrame;
    this.toolApiCallBackListener = paramFrameStateHandler;
  }

  public ToolIdentifier getUnit()
  {
    return this.unit;
  }

  public void onInquireDataMessage(InquireMessageData paramInquireDataMessage)
  {
    this.toolApiCallBackListener.onInquireDataMessage(paramInquireDataMessage);
  }

  public void onInquireMessage(InquireMessageNotify paramInquireMessage)
  {
    this.toolApiCallBackListener.onInquireMessage(paramInquireMessage);
  }

  public void onSubmitMessage(SubmitMessageNotify paramServerResponse)
  {
    this.toolApiCallBackListener.onSubmitMessage(paramServerResponse);
  }

  public void onSubmitBinaryMessage(ToolEvent paramToolEvent)
  {
    this.toolApiCallBackListener.onSubmitBinaryMessage(paramToolEvent);
  }

  public void onSubscribeDataMessage(SubscribeMessageData paramSubscribeDataMessage)
  {
    this.toolApiCallBackListener.onSubscribeDataMessage(paramSubscribeDataMessage);
  }

  public void onSubscribeMessage(SubscribeMessageNotify paramQuoteMessage)
  {
    this.toolApiCallBackListener.onSubscribeMessage(paramQuoteMessage);
  }

  public void onSubscribeStatusMessage(SubscribeMessageStatus paramSubscribeStatusMessage)
  {
    this.toolApiCallBackListener.onSubscribeStatusMessage(paramSubscribeStatusMessage);
  }

  public void onUnitStatusMessage(ToolIdentifierStatusData paramExecutionMessage)
  {
    this.toolApiCallBackListener.onUnitStatusMessage(paramExecutionMessage);
  }

  public void onUnsubscribeMessage(UnsubscribeMessageNotify paramInstanceStateNotify)
  {
    this.toolApiCallBackListener.onUnsubscribeMessage(paramInstanceStateNotify);
  }

  public void onTrspMessage(TrspEvent paramTransportEvent)
  {
    this.toolApiCallBackListener.onTrspMessage(paramTransportEvent);
  }
}

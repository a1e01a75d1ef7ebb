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
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitBinaryMessageNotify;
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

  public void onInquireData(InquireMessageData paramInquireDataMessage)
  {
    this.toolApiCallBackListener.onInquireData(paramInquireDataMessage);
  }

  public void onInquireNotify(InquireMessageNotify paramInquireMessage)
  {
    this.toolApiCallBackListener.onInquireNotify(paramInquireMessage);
  }

  public void onSubmitNotify(SubmitMessageNotify paramServerResponse)
  {
    this.toolApiCallBackListener.onSubmitNotify(paramServerResponse);
  }

  public void onSubmitBinaryNotify(SubmitBinaryMessageNotify paramToolEvent)
  {
    this.toolApiCallBackListener.onSubmitBinaryNotify(paramToolEvent);
  }

  public void onSubscribeData(SubscribeMessageData paramSubscribeDataMessage)
  {
    this.toolApiCallBackListener.onSubscribeData(paramSubscribeDataMessage);
  }

  public void onSubscribeNotify(SubscribeMessageNotify paramQuoteMessage)
  {
    this.toolApiCallBackListener.onSubscribeNotify(paramQuoteMessage);
  }

  public void onSubscribeStatus(SubscribeMessageStatus paramSubscribeStatusMessage)
  {
    this.toolApiCallBackListener.onSubscribeStatus(paramSubscribeStatusMessage);
  }

  public void onUnitStatusData(ToolIdentifierStatusData paramExecutionMessage)
  {
    this.toolApiCallBackListener.onUnitStatusData(paramExecutionMessage);
  }

  public void onUnsubscribeNotify(UnsubscribeMessageNotify paramInstanceStateNotify)
  {
    this.toolApiCallBackListener.onUnsubscribeNotify(paramInstanceStateNotify);
  }

  public void onTrspEvent(TrspEvent paramTransportEvent)
  {
    this.toolApiCallBackListener.onTrspEvent(paramTransportEvent);
  }
}

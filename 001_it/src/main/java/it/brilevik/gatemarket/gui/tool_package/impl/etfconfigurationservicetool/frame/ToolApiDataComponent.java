package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

import it.brilevik.gatemarket.util.ToolIdentifier;

import unnamed.DataComponent;
import unnamed.ExecutionMessage;
import unnamed.FrameStateHandler;
import unnamed.InquireDataMessage;
import unnamed.InquireMessage;
import unnamed.InstanceStateNotify;
import unnamed.QuoteMessage;
import unnamed.ServerResponse;
import unnamed.SessionChannel;
import unnamed.SubscribeDataMessage;
import unnamed.SubscribeStatusMessage;
import unnamed.ToolEvent;
import unnamed.TransportEvent;

/**
 * Data component registered under the "etfConfigurationService" name for this frame's instance id.
 * Every incoming message is forwarded unchanged to the state handler, so a null handler makes each
 * callback throw.
 */
class ToolApiDataComponent extends DataComponent
{
  final EtfConfigurationServiceFrame frame;
  private FrameStateHandler toolApiCallBackListener;

  public ToolApiDataComponent(EtfConfigurationServiceFrame paramEtfConfigurationServiceFrame, SessionChannel paramSessionChannel, FrameStateHandler paramFrameStateHandler)
  {
    super("etfConfigurationService", paramSessionChannel, paramEtfConfigurationServiceFrame.getToolIdentifier().getInstanceId());

    this.frame = paramEtfConfigurationServiceFrame;
    this.toolApiCallBackListener = paramFrameStateHandler;
  }

  public ToolIdentifier getUnit()
  {
    return this.unit;
  }

  public void onInquireDataMessage(InquireDataMessage paramInquireDataMessage)
  {
    this.toolApiCallBackListener.onInquireDataMessage(paramInquireDataMessage);
  }

  public void onInquireMessage(InquireMessage paramInquireMessage)
  {
    this.toolApiCallBackListener.onInquireMessage(paramInquireMessage);
  }

  public void onSubmitMessage(ServerResponse paramServerResponse)
  {
    this.toolApiCallBackListener.onSubmitMessage(paramServerResponse);
  }

  public void onSubmitBinaryMessage(ToolEvent paramToolEvent)
  {
    this.toolApiCallBackListener.onSubmitBinaryMessage(paramToolEvent);
  }

  public void onSubscribeDataMessage(SubscribeDataMessage paramSubscribeDataMessage)
  {
    this.toolApiCallBackListener.onSubscribeDataMessage(paramSubscribeDataMessage);
  }

  public void onSubscribeMessage(QuoteMessage paramQuoteMessage)
  {
    this.toolApiCallBackListener.onSubscribeMessage(paramQuoteMessage);
  }

  public void onSubscribeStatusMessage(SubscribeStatusMessage paramSubscribeStatusMessage)
  {
    this.toolApiCallBackListener.onSubscribeStatusMessage(paramSubscribeStatusMessage);
  }

  public void onUnitStatusMessage(ExecutionMessage paramExecutionMessage)
  {
    this.toolApiCallBackListener.onUnitStatusMessage(paramExecutionMessage);
  }

  public void onUnsubscribeMessage(InstanceStateNotify paramInstanceStateNotify)
  {
    this.toolApiCallBackListener.onUnsubscribeMessage(paramInstanceStateNotify);
  }

  public void onTrspMessage(TransportEvent paramTransportEvent)
  {
    this.toolApiCallBackListener.onTrspMessage(paramTransportEvent);
  }
}

/*
 * Data component named etfConfigurationService on a session channel that passes every tool API
 * callback it receives straight to one listener. It adds no filtering or state of its own, and
 * each of its ten handlers forwards the message unchanged. Its unit is taken from copy() of the
 * frame's tool identifier at construction.
 */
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

class ToolApiDataComponent extends DataComponent
{
  final EtfConfigurationServiceFrame frame;
  private ToolApiCallBackListener toolApiCallBackListener;

  public ToolApiDataComponent(EtfConfigurationServiceFrame frame, SessionChannel channel, ToolApiCallBackListener listener)
  {
    super("etfConfigurationService", channel, frame.getToolIdentifier().copy());

    this.frame = frame;
    // The listener is not checked here; if it is null, every callback throws.
    this.toolApiCallBackListener = listener;
  }

  public ToolIdentifier getUnit()
  {
    // unit is inherited from DataComponent and is only exposed here.
    return this.unit;
  }

  /**
   * Handlers run on whatever thread calls them; no thread switch is made here.
   */
  public void onInquireData(InquireMessageData message)
  {
    this.toolApiCallBackListener.onInquireData(message);
  }

  public void onInquireNotify(InquireMessageNotify message)
  {
    this.toolApiCallBackListener.onInquireNotify(message);
  }

  public void onSubmitNotify(SubmitMessageNotify message)
  {
    this.toolApiCallBackListener.onSubmitNotify(message);
  }

  public void onSubmitBinaryNotify(SubmitBinaryMessageNotify message)
  {
    this.toolApiCallBackListener.onSubmitBinaryNotify(message);
  }

  public void onSubscribeData(SubscribeMessageData message)
  {
    this.toolApiCallBackListener.onSubscribeData(message);
  }

  public void onSubscribeNotify(SubscribeMessageNotify message)
  {
    this.toolApiCallBackListener.onSubscribeNotify(message);
  }

  public void onSubscribeStatus(SubscribeMessageStatus message)
  {
    this.toolApiCallBackListener.onSubscribeStatus(message);
  }

  public void onUnitStatusData(ToolIdentifierStatusData message)
  {
    this.toolApiCallBackListener.onUnitStatusData(message);
  }

  public void onUnsubscribeNotify(UnsubscribeMessageNotify message)
  {
    this.toolApiCallBackListener.onUnsubscribeNotify(message);
  }

  /**
   * Transport events go to the same listener as the message callbacks.
   */
  public void onTrspEvent(TrspEvent event)
  {
    this.toolApiCallBackListener.onTrspEvent(event);
  }
}

package unnamed;

import it.brilevik.trsp.TrspEvent;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.LoginNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitBinaryMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageStatus;
import it.brilevik.gatemarket.messages.toolapi.cback.ToolIdentifierStatusData;
import it.brilevik.gatemarket.messages.toolapi.cback.UnsubscribeMessageNotify;

/**
 * Gives every callback in this class an empty body, so passing an instance wherever a
 * FrameStateHandler is needed discards subscribe, inquire, submit, login, status, text and
 * transport events alike. The class has no fields, so each instance holds no state, and any number
 * of callers can share one.
 */
public class NullVisitor implements FrameStateHandler
{
  /**
   * Binary subscription data is dropped without being read.
   */
  @Override
  public void onSubscribeBinaryMessage(DataEvent message)
  {
    ;
  }

  @Override
  public void onInquireBinaryMessage(ServerNotify message)
  {
    ;
  }

  @Override
  public void onSubscribeNotify(SubscribeMessageNotify message)
  {
    ;
  }

  @Override
  public void onUnsubscribeNotify(UnsubscribeMessageNotify message)
  {
    ;
  }

  @Override
  public void onInquireNotify(InquireMessageNotify message)
  {
    ;
  }

  @Override
  public void onSubmitNotify(SubmitMessageNotify message)
  {
    ;
  }

  @Override
  public void onSubscribeStatus(SubscribeMessageStatus message)
  {
    ;
  }

  /**
   * Login notifications are ignored as well, so nothing records a login through this handler.
   */
  @Override
  public void onLoginNotify(LoginNotify message)
  {
    ;
  }

  @Override
  public void onUnitStatusData(ToolIdentifierStatusData message)
  {
    ;
  }

  @Override
  public void onTextMessage(String text)
  {
    ;
  }
  public void onTrspMessage(TrspEvent message)
  {
    ;
  }
  public void onSubscribeDataMessage(SubscribeMessageData message)
  {
    ;
  }
  public void onInquireDataMessage(InquireMessageData message)
   {
     ;
   }
   public void onSubmitBinaryMessage(SubmitBinaryMessageNotify message)
   {
     ;
   }

}

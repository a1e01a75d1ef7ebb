package unnamed;

import it.brilevik.trsp.TrspEvent;

/**
 * Handler that ignores every message, for places where a FrameStateHandler is required but nothing
 * should happen.
 */
public class NullVisitor implements FrameStateHandler
{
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
  public void onSubscribeMessage(QuoteMessage message)
  {
    ;
  }

  @Override
  public void onUnsubscribeMessage(InstanceStateNotify message)
  {
    ;
  }

  @Override
  public void onInquireMessage(InquireMessage message)
  {
    ;
  }

  @Override
  public void onSubmitMessage(ServerResponse message)
  {
    ;
  }

  @Override
  public void onSubscribeStatusMessage(SubscribeStatusMessage message)
  {
    ;
  }

  @Override
  public void onLoginMessage(ErrorNotify message)
  {
    ;
  }

  @Override
  public void onUnitStatusMessage(ExecutionMessage message)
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
  public void onSubscribeDataMessage(SubscribeDataMessage message)
  {
    ;
  }
  public void onInquireDataMessage(InquireDataMessage message)
   {
     ;
   }
   public void onSubmitBinaryMessage(ToolEventFt message)
   {
     ;
   }

}

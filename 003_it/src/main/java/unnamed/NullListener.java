package unnamed;

import it.brilevik.gatemarket.server.util.ServerEvent;

/**
 * No-op implementation of every handler, so subclasses override only the messages they care about.
 */
public class NullListener implements MessageListener {

	@Override
	public void handleRawMessage(String playedBooks){}
	@Override
	public void handleResponse(InquireResponse response){}
	@Override
	public void handleAck(InquireAck ack){}
	@Override
	public void handleNotify(NotifyMessage notification){}
	@Override
	public void handleRegistrationResponse(RegistrationResponse registrationResponse){}
	@Override
	public void handleError(ErrorMessage error){}
	@Override
	public void handleException(ExceptionMessage exception){}
	@Override
	public void handleDisconnected(DisconnectedNotification disconnectedNotification){}
	@Override
	public void handleReply(ServerReply disconnectedNotification){}
	@Override
	public void handleRequest(RequestMessage request){}
	@Override
	public void handleCancellation(CancellationRequest userCancellationRequest){}
	@Override
	public void handleLoginStatus(LoginStatusNotification loginStatusNotification){}


	@Override
	public void handleUpdateEvent(UpdateEvent reu){}
	@Override
	public void handleStateUpdate(StateUpdate rau){}
	@Override
	public void handleServerEvent(ServerEvent serverEvent){}

}

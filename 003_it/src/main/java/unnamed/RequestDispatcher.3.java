package unnamed;

import java.util.HashMap;

// Dispatches server requests for the registered contexts and reports every step through the trace logger.
public class RequestDispatcher implements RequestHandler {
	ContextSlot[] contexts;
	boolean initialized;
	TraceLogger logger;
	protected HashMap config;
	int contextId;
	private boolean splitValues  = false;

	/**
	 *  Passes a received message to the handler for its type and returns the
	 *  handler's result code.
	 */
	private int dispatchRequest(ContextState context, ContextSlot contextActions, Request message, long contextId) {
		int resultCode = 0;
		ServerTransaction serverTransaction = null;
		DisconnectRequest2 disconnectMessage2 = null;
		UnsubscribeRequest2 unsubscribeMessage2 = null;
		ConnectRequest connectMessage = null;
		SubmitRequest submitMessage = null;
		SubmitRequestAlt submitMessageAlt = null;
		SubscribeRequest2 subscribeMessage2 = null;
		SubscribeStatusRequest subscribeStatusMessage = null;
		SubscribeRequestAlt subscribeMessageAlt = null;
		SubmitBinaryRequestAlt submitBinMessageAlt = null;
		HeaderMouseInputListener submitBinaryMessage = null;

		NotifyDataRequestAlt uniNotifyDataMessageAlt = null;
		InquireResponse inquireResponseMessage = null;
		InquireDataRequest inquireDataMessage = null;
		InquireDataRequestAlt uniInquireDataMessageAlt = null;
		SetNotificationPeriodRequest setNotificationMessage = null;
		NotifyDataRequest notifyDataMessageWithPayload = null;
		ConnectionStatusMessage connectionStatusMessage = null;

		Object returnedResource = null;
		switch (message.getType()) {
			case 40 :
				submitMessage = (SubmitRequest) message;
				if (contextActions.isTraced(this.logger, 315)
				    == true)
					contextActions.trace(this.logger, "ON_SVR_SUBMIT", "WRK", 315, message.toString());

				returnedResource = submitTransaction(submitMessage, contextId);

				if (returnedResource instanceof CallResult)
					return dispatchEvent(context, contextActions, contextId, ((CallResult) returnedResource).getCode(), ((CallResult) returnedResource).getValue());

				if (returnedResource instanceof StopResult)
					return releaseContext(context);

				resultCode = ((Integer) returnedResource).intValue();
				break;
			case 49 :
				submitMessageAlt = (SubmitRequestAlt) message;

				if (contextActions.isTraced(this.logger, 317)
				    == true)
					contextActions.trace(this.logger, "ON_SVR_SUBMIT", "WRK", 317, message.toString());

				returnedResource = dispatchTransaction(submitMessageAlt, contextId);

				if (returnedResource instanceof CallResult)
					return dispatchEvent(context, contextActions, contextId, ((CallResult) returnedResource).getCode(), ((CallResult) returnedResource).getValue());

				if (returnedResource instanceof StopResult)
					return releaseContext(context);

				resultCode = ((Integer) returnedResource).intValue();
				break;
			case 89 :
				submitBinaryMessage = (HeaderMouseInputListener) message;
				if (contextActions.isTraced(this.logger, 384)
				    == true)
					contextActions.trace(this.logger, "ON_SVR_SUBMIT_BINARY", "WRK", 384, message.toString());

				returnedResource = submitBinaryTransaction(submitBinaryMessage, contextId);
				if (returnedResource instanceof CallResult)
					return dispatchEvent(context, contextActions, contextId, ((CallResult) returnedResource).getCode(), ((CallResult) returnedResource).getValue());

				if (returnedResource instanceof StopResult)
					return releaseContext(context);

				resultCode = ((Integer) returnedResource).intValue();
				break;
			case 96 :
				submitBinMessageAlt = (SubmitBinaryRequestAlt) message;
				if (contextActions.isTraced(this.logger, 383)
				    == true) {
					contextActions.trace(this.logger, "ON_SVR_SUBMIT_BINARY", "WRK", 383, message.toString());
				}

				returnedResource = dispatchBinaryTransaction(submitBinMessageAlt, contextId);
				if (returnedResource instanceof CallResult)
					return dispatchEvent(context, contextActions, contextId, ((CallResult) returnedResource).getCode(), ((CallResult) returnedResource).getValue());

				if (returnedResource instanceof StopResult)
					return releaseContext(context);

				resultCode = ((Integer) returnedResource).intValue();
				break;
			case 38 :
				disconnectMessage2 = (DisconnectRequest2) message;
				if (contextActions.isTraced(this.logger, 343)
				    == true)
					contextActions.trace(this.logger, "ON_SVR_DISCONNECT", "WRK", 343, message.toString());

				returnedResource = disconnect(disconnectMessage2, contextId);
				if (returnedResource instanceof CallResult)
					return dispatchEvent(context, contextActions, contextId, ((CallResult) returnedResource).getCode(), ((CallResult) returnedResource).getValue());

				if (returnedResource instanceof StopResult)
					return releaseContext(context);

				resultCode = ((Integer) returnedResource).intValue();
				break;
			// The five connect types share one handler, and that handler's result is not checked
			// for StopResult, so only a CallResult or an Integer is valid here. The same holds for
			// types 66, 64 and 65.
			case 36 :
			case 73 :
			case 83 :
			case 86 :
			case 98 :
				connectMessage = (ConnectRequest) message;
				if (contextActions.isTraced(this.logger, 303)
				    == true)
					contextActions.trace(this.logger, "ON_SVR_CONNECT", "WRK", 303, message.toString());

				returnedResource = onServerConnect(connectMessage, contextId);
				if (returnedResource instanceof CallResult)
					return dispatchEvent(context, contextActions, contextId, ((CallResult) returnedResource).getCode(), ((CallResult) returnedResource).getValue());

				resultCode = ((Integer) returnedResource).intValue();
				break;
			case 51 :
				subscribeMessage2 = (SubscribeRequest2) message;
				if (contextActions.isTraced(this.logger, 324)
				    == true)
					contextActions.trace(this.logger, "ON_SVR_SUBSCRIBE", "WRK", 324, message.toString());

				returnedResource = subscribe(subscribeMessage2, contextId);
				if (returnedResource instanceof CallResult)
					return dispatchEvent(context, contextActions, contextId, ((CallResult) returnedResource).getCode(), ((CallResult) returnedResource).getValue());

				if (returnedResource instanceof StopResult)
					return releaseContext(context);

				resultCode = ((Integer) returnedResource).intValue();
				break;
			case 68 :
				subscribeMessageAlt = (SubscribeRequestAlt) message;
				if (contextActions.isTraced(this.logger, 344)
				    == true)
					contextActions.trace(this.logger, "ON_SVR_SUBSCRIBE", "WRK", 344, message.toString());

				returnedResource = subscribe(subscribeMessageAlt, contextId);
				if (returnedResource instanceof CallResult)
					return dispatchEvent(context, contextActions, contextId, ((CallResult) returnedResource).getCode(), ((CallResult) returnedResource).getValue());

				if (returnedResource instanceof StopResult)
					return releaseContext(context);

				resultCode = ((Integer) returnedResource).intValue();
				break;

			case 66 :
				subscribeStatusMessage = (SubscribeStatusRequest) message;
				if (contextActions.isTraced(this.logger, 323)
				    == true)
					contextActions.trace(this.logger, "ON_SVR_SUBSCRIBE_STATUS", "WRK", 323, message.toString());

				returnedResource = subscribeStatus(subscribeStatusMessage, contextId);
				if (returnedResource instanceof CallResult)
					return dispatchEvent(context, contextActions, contextId, ((CallResult) returnedResource).getCode(), ((CallResult) returnedResource).getValue());

				resultCode = ((Integer) returnedResource).intValue();
				break;
			case 52 :
				notifyDataMessageWithPayload = (NotifyDataRequest) message;
				if (contextActions.isTraced(this.logger, 322)
				    == true)
					contextActions.trace(this.logger, "ON_SVR_NOTIFY_DATA", "WRK", 322, message.toString());
				returnedResource = notifyRemoteDataWithPayload(notifyDataMessageWithPayload, contextId);
				if (returnedResource instanceof CallResult)
					return dispatchEvent(context, contextActions, contextId, ((CallResult) returnedResource).getCode(), ((CallResult) returnedResource).getValue());

				if (returnedResource instanceof StopResult)
					return releaseContext(context);

				resultCode = ((Integer) returnedResource).intValue();
				break;
			case 99 :
				uniNotifyDataMessageAlt = (NotifyDataRequestAlt) message;
				// Type 99 uses the same trace code, 322, as type 52, and types 57, 84 and 100 all
				// share code 340, so these traces cannot tell the message types apart.
				if (contextActions.isTraced(this.logger, 322)
				    == true)
					contextActions.trace(this.logger, "ON_SVR_NOTIFY_DATA", "WRK", 322, message.toString());

				returnedResource = notifyRemoteData(uniNotifyDataMessageAlt, contextId);
				if (returnedResource instanceof CallResult)
					return dispatchEvent(context, contextActions, contextId, ((CallResult) returnedResource).getCode(), ((CallResult) returnedResource).getValue());

				if (returnedResource instanceof StopResult)
					return releaseContext(context);

				resultCode = ((Integer) returnedResource).intValue();
				break;
			case 54 :
				unsubscribeMessage2 = (UnsubscribeRequest2) message;
				if (contextActions.isTraced(this.logger, 338)
				    == true)
					contextActions.trace(this.logger, "ON_SVR_UNSUBSCRIBE", "WRK", 338, message.toString());

				returnedResource = unsubscribe(unsubscribeMessage2, contextId);
				if (returnedResource instanceof CallResult)
					return dispatchEvent(context, contextActions, contextId, ((CallResult) returnedResource).getCode(), ((CallResult) returnedResource).getValue());

				if (returnedResource instanceof StopResult)
					return releaseContext(context);

				resultCode = ((Integer) returnedResource).intValue();
				break;
			case 56 :
				inquireResponseMessage = (InquireResponse) message;
				if (contextActions.isTraced(this.logger, 339)
				    == true)
					contextActions.trace(this.logger, "ON_SVR_INQUIRE_RESP", "WRK", 339, message.toString());

				returnedResource = inquireResponse(inquireResponseMessage, contextId);
				if (returnedResource instanceof CallResult)
					return dispatchEvent(context, contextActions, contextId, ((CallResult) returnedResource).getCode(), ((CallResult) returnedResource).getValue());

				if (returnedResource instanceof StopResult)
					return releaseContext(context);

				resultCode = ((Integer) returnedResource).intValue();
				break;
			case 57 :
				inquireDataMessage = (InquireDataRequest) message;
				if (contextActions.isTraced(this.logger, 340)
				    == true)
					contextActions.trace(this.logger, "ON_SVR_INQUIRE_DATA", "WRK", 340, message.toString());

				returnedResource = inquireWithData(inquireDataMessage, contextId);
				if (returnedResource instanceof CallResult)
					return dispatchEvent(context, contextActions, contextId, ((CallResult) returnedResource).getCode(), ((CallResult) returnedResource).getValue());

				if (returnedResource instanceof StopResult)
					return releaseContext(context);

				resultCode = ((Integer) returnedResource).intValue();
				break;
			case 71 :
				setNotificationMessage = (SetNotificationPeriodRequest) message;
				if (contextActions.isTraced(this.logger, 347)
				    == true)
					contextActions.trace(this.logger, "ON_SVR_SET_NOTIFICATION_PERIOD", "WRK", 347, message.toString());

				returnedResource = setNotificationPeriod(setNotificationMessage, contextId);
				if (returnedResource instanceof CallResult)
					return dispatchEvent(context, contextActions, contextId, ((CallResult) returnedResource).getCode(), ((CallResult) returnedResource).getValue());

				if (returnedResource instanceof StopResult)
					return releaseContext(context);

				resultCode = ((Integer) returnedResource).intValue();
				break;
			case 84 :
				uniInquireDataMessageAlt = (InquireDataRequestAlt) message;
				if (contextActions.isTraced(this.logger, 340)
				    == true)
					contextActions.trace(this.logger, "ON_SVR_INQUIRE_DATA", "WRK", 340, message.toString());

				returnedResource = inquire(uniInquireDataMessageAlt, contextId);
				if (returnedResource instanceof CallResult)
					return dispatchEvent(context, contextActions, contextId, ((CallResult) returnedResource).getCode(), ((CallResult) returnedResource).getValue());

				if (returnedResource instanceof StopResult)
					return releaseContext(context);

				resultCode = ((Integer) returnedResource).intValue();
				break;

			case 100 :
				uniInquireDataMessageAlt = (InquireDataRequestAlt) message;
				if (contextActions.isTraced(this.logger, 340)
				    == true)
					contextActions.trace(this.logger, "ON_SVR_INQUIRE_DATA", "WRK", 340, message.toString());

				returnedResource = inquireOnce(uniInquireDataMessageAlt, contextId);
				if (returnedResource instanceof CallResult)
					return dispatchEvent(context, contextActions, contextId, ((CallResult) returnedResource).getCode(), ((CallResult) returnedResource).getValue());

				if (returnedResource instanceof StopResult)
					return releaseContext(context);

				resultCode = ((Integer) returnedResource).intValue();
				break;
			case 64 :
				connectionStatusMessage = (ConnectionStatusMessage) message;
				if (contextActions.isTraced(this.logger, 304)
				    == true)
					contextActions.trace(this.logger, "ON_SVR_CONNECTION_STATUS", "WRK", 304, message.toString());

				returnedResource = onServerConnectionStatus(connectionStatusMessage, contextId);
				if (returnedResource instanceof CallResult)
					return dispatchEvent(
					    context,
					    contextActions,
					    contextId,
					    ((CallResult) returnedResource).getCode(),
					    ((CallResult) returnedResource).getValue());

				resultCode = ((Integer) returnedResource).intValue();
				break;
			case 65 :
				serverTransaction = (ServerTransaction) message;
				if (contextActions.isTraced(this.logger, 316)
				    == true)
					contextActions.trace(this.logger, "ON_SVR_TRANSACTION_STATUS", "WRK", 316, message.toString());

				returnedResource = onServerTransactionStatus(serverTransaction, contextId);
				if (returnedResource instanceof CallResult)
					return dispatchEvent(context, contextActions, contextId, ((CallResult) returnedResource).getCode(), ((CallResult) returnedResource).getValue());

				resultCode = ((Integer) returnedResource).intValue();
				break;
			default :
				break;
		}
		return resultCode;
	}

	// Runs the connection's dispatch step; any failure is traced with the fault's message and yields 8.
	private int dispatchAndReport(ContextSlot ctree, DispatchFault fault, ContextState cst) {
		try {
			// These branches never run; they only let the catch clauses for the two protocol
			// exceptions compile, since those may not otherwise be thrown in the try.
			if (false) {
				throw (ProtocolException2) null;
			}
			if (false) {
				throw (ProtocolException) null;
			}
			// When dispatch returns normally the 308 trace is still tagged "KO", and 0 is
			// returned.
			cst.connection.dispatch();
			if (ctree.isTraced(this.logger, 308) == true)
				ctree.trace(this.logger, "DISPATCH_A", "KO", 308, "");

			return 0;
		}
		catch (ProtocolException2 protocolException2) {
			if (this.logger.isTraced(contextId, 107) == true)
				this.logger.trace(contextId, "DISPATCH_A", "KO", 107, fault.getMessage());

			return 8;
		}
		catch (ProtocolException protocolException) {
			if (this.logger.isTraced(contextId, 108) == true)
				this.logger.trace(contextId, "DISPATCH_A", "KO", 108, fault.getMessage());

			return 8;
		}
		catch (InvalidParamException invalidParamException) {

			if (this.logger.isTraced(contextId, 109) == true)
				this.logger.trace(contextId, "DISPATCH_A", "KO", 109, fault.getMessage());

			return 8;
		}
		catch (ChannelException channelException) {
			if (this.logger.isTraced(contextId, 110) == true)
				this.logger.trace(contextId, "DISPATCH_A", "KO", 110, fault.getMessage());

			return 8;
		}
		catch (TimeoutException timeoutException) {
			if (this.logger.isTraced(contextId, 111) == true)
				this.logger.trace(contextId, "DISPATCH_A", "KO", 111, fault.getMessage());

			return 8;
		}
		catch (AuthException2 authException2) {

			if (this.logger.isTraced(contextId, 112) == true)
				this.logger.trace(contextId, "DISPATCH_A", "KO", 112, fault.getMessage());

			return 8;
		}
		catch (AuthException authException) {

			if (this.logger.isTraced(contextId, 113) == true)
				this.logger.trace(contextId, "DISPATCH_A", "KO", 113, fault.getMessage());

			return 8;
		}
		catch (ConfigException configException) {

			if (this.logger.isTraced(contextId, 114) == true)
				this.logger.trace(contextId, "DISPATCH_A", "KO", 114, fault.getMessage());

			return 8;
		}
		catch (DisconnectedException disconnectedException) {

			if (this.logger.isTraced(contextId, 144) == true)
				this.logger.trace(contextId, "DISPATCH_A", "KO", 144, fault.getMessage());

			return 8;
		}
		catch (CodecException codecException) {

			if (this.logger.isTraced(contextId, 115) == true)
				this.logger.trace(contextId, "DISPATCH_A", "KO", 115, fault.getMessage());

			return 8;
		}
	}

	/**
	 * <b>RELEASE_CONTEXT_A</b><p>
	 * Releases a context and the connection attached to it.
	 * 
	 * @param contextID
	 *  The index of the context to release.
	 * @return
	 *	0 : The context was released.<br>
	 *	5 : The dispatcher is not initialized.<br>
	 *	7 : The contextID value is incorrect or the context is not in use.<br>
	 *	4 : The context could not be locked or its connection could not be closed.
	 *	<br>&nbsp;<br>
	 */
	@Override
	public int releaseContext(long contextID) {
		System.out.println("Release context " + contextID);

		// The release is traced under the dispatcher's own contextId field, not the contextID
		// being released; the same holds for the other logger calls in this class.
		if (this.logger.isTraced(contextId, 370) == true) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(" Context").append("[").append(contextID).append("]; ");
			this.logger.trace(contextId, "RELEASE_CONTEXT_A", "WRK", 370, (buffer.toString()));
		}
		// An uninitialized dispatcher returns 5 before any slot is touched.
		if (this.initialized == false) {

			if (this.logger.isTraced(contextId, 101) == true)
				this.logger.trace(contextId, "RELEASE_CONTEXT_A", "KO", 101, "");
			return 5;
		}
		ContextSlot ctree;
		ContextState cst;
		try {
			// A contextID outside the array gives 7 through IndexOutOfBoundsException, and an
			// empty slot gives 7 through NullPointerException; the long is cast to int before
			// indexing.
			ctree = contexts[(int) contextID];
			cst = ctree.state;
		}
		catch (IndexOutOfBoundsException e) {

			if (this.logger.isTraced(contextId, 122) == true)
				this.logger.trace(contextId, "RELEASE_CONTEXT_A", "KO", 122, "");
			return 7;
		}
		catch (NullPointerException e) {

			if (this.logger.isTraced(contextId, 123) == true)
				this.logger.trace(contextId, "RELEASE_CONTEXT_A", "KO", 123, "");
			return 7;
		}
		// Stopping the listener and waiting for it comes before the lock, so a listener thread
		// that is still delivering messages for this context has finished before the state is
		// cleared.
		if ((cst != null) && (cst.connection != null)) {
			cst.connection.stopListening();
			if (cst.connection.listening == true)
				cst.connection.waitForListener();

		}

		try {
			ctree.lockForRelease();
		}
		catch (ContextLockException lockError) {

			if (this.logger.isTraced(contextId, 142) == true)
				this.logger.trace(contextId, "RELEASE_CONTEXT_A", "KO", 142, (MessageFormatter.format(lockError.getMessage())));
			return 4;
		}
		catch (ReleaseException releaseError) {

			if (this.logger.isTraced(contextId, 143) == true)
				this.logger.trace(contextId, "RELEASE_CONTEXT_A", "KO", 143, (MessageFormatter.format(releaseError.getMessage())));
			return 4;
		}

		try {
			// A slot with no state still gets locked and unlocked before 7 is returned, so this
			// check sits inside the try whose finally releases the lock.
			if (cst == null) {

				if (this.logger.isTraced(contextId, 125) == true)
					this.logger.trace(contextId, "RELEASE_CONTEXT_A", "KO", 125, "");
				return 7;
			}

			try {
				if (false) {
					throw (ProtocolException2) null;
				}
				if (false) {
					throw (ProtocolException) null;
				}
				cst.connection.close();
			}
			catch (ProtocolException2 protocolError2) {

				if (ctree.isTraced(this.logger, 139) == true)
					ctree.trace(this.logger, "RELEASE_CONTEXT_A", "KO", 139, (protocolError2.getMessage()));
				return 4;
			}
			catch (ProtocolException protocolError) {

				if (ctree.isTraced(this.logger, 140) == true)
					ctree.trace(this.logger, "RELEASE_CONTEXT_A", "KO", 140, (protocolError.getMessage()));
				return 4;
			}
			catch (CodecException codecError) {

				if (ctree.isTraced(this.logger, 141) == true)
					ctree.trace(this.logger, "RELEASE_CONTEXT_A", "KO", 141, (codecError.getMessage()));
				return 4;
			}

			if (ctree.isTraced(this.logger, 302) == true)
				ctree.trace(this.logger, "RELEASE_CONTEXT_A", "WRK", 302, "");

			// Clearing the state and the active flag happens only after the connection closed
			// without error; on any close failure the slot keeps its state and stays active.
			ctree.state = null;
			ctree.active = false;
			System.gc();
			StringBuffer cname = new StringBuffer();
			cname.append("context").append("[").append(contextID).append("]");

			if (this.logger.isTraced(contextId, 312) == true)
				this.logger.trace(contextId, "RELEASE_CONTEXT_A", "OK", 312, (cname.toString()));

		}
		finally {
			// The unlock runs on every path after a successful lockForRelease, including the early
			// return 7 for a missing state and the close failures that return 4.
			ctree.unlockAfterRelease();
		}
		return 0;
	}

	/**
	 * <b>SVR_CONNECT_A</b><p>
	 * Sends the connection request of a context to the server.
	 * 
	 * @param contextID
	 *			The index of the context to connect.
	 * @param userName
	 *			Name the dispatcher uses to connect to the server.
	 * @param passWord
	 *			Password the dispatcher uses to connect to the server.
	 * @param member
	 *			Market for which the context is used.
	 * @param IP
	 *			Client address; the default client address is used when it is empty.
	 * @param userData
	 *			Client data sent with the request.
	 * @param tag
	 *			Tag stored on the context.
	 * @return
	 *	 0 : The request was sent.<br>
	 *	 5 : The dispatcher is not initialized.<br>
	 *	 7 : The context value is incorrect or the context cannot be locked.<br>
	 *	 11, 13 : The context status does not allow a new connection.<br>
	 *	 4 : The request could not be sent.
	 *	 <br>&nbsp;<br>
	 */
	@Override
	public int connect(long contextID, String userName, String passWord, String member, String IP, String userData, long tag) {
		// The default client address is fetched first because the client tag is always built from
		// it, even when the caller supplied its own IP.
		String ipAddress = defaultClientIp();
		if (IP == null || IP.length() == 0) {
			IP = ipAddress;
		}

		String transientData = buildClientData(userData);
		String uniqueId = buildClientTag(ipAddress);

		if (this.logger.isTraced(contextId, 362) == true) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(" Context").append("[").append(contextID).append("]; ");
			buffer.append("UserName").append("[").append(userName).append("]; ");
			// The password is masked in the trace text; only the other parameters are written out
			// as given.
			buffer.append("Password").append("[").append("****").append("]; ");
			buffer.append("Member").append("[").append(member).append("]; ");
			buffer.append("ClientIP").append("[").append(IP).append("]; ");
			buffer.append("ClientData").append("[").append(transientData).append("]; ");
			buffer.append("ClientTag").append("[").append(uniqueId).append("]; ");
			buffer.append("gkTag").append("[").append(tag).append("]");
			this.logger.trace(contextId, "SVR_CONNECT_A", "WRK", 362, (buffer.toString()));
		}
		if (this.initialized == false) {

			if (this.logger.isTraced(contextId, 101) == true)
				this.logger.trace(contextId, "SVR_CONNECT_A", "KO", 101, "");
			return 5;
		}

		ContextSlot ctree;
		ContextState cst;
		try {
			ctree = contexts[(int) contextID];
			cst = ctree.state;
		}
		catch (IndexOutOfBoundsException e) {

			if (this.logger.isTraced(contextId, 122) == true)
				this.logger.trace(contextId, "SVR_CONNECT_A", "KO", 122, "");
			return 7;
		}
		catch (NullPointerException e) {

			if (this.logger.isTraced(contextId, 123) == true)
				this.logger.trace(contextId, "SVR_CONNECT_A", "KO", 123, "");
			return 7;
		}
		try {
			// The send lock of the connection is taken before the context lock, so a connect
			// request is never interleaved with another send on the same connection.
			synchronized (cst.connection.sendLock) {

				try {
					ctree.lock();
				}
				catch (ContextLockException lockError) {

					if (this.logger.isTraced(contextId, 124) == true)
						this.logger.trace(contextId, "SVR_CONNECT_A", "KO", 124, "");
					return 7;
				}

				long contextStatus = 0;
				int reqid = 0;
				Request msg = null;

				try {
					if (cst == null) {

						if (this.logger.isTraced(contextId, 125) == true)
							this.logger.trace(contextId, "SVR_CONNECT_A", "KO", 125, "");
						return 7;
					}

					// Status is read and written under the state's monitor, while other threads
					// may change it; the value is copied out so the checks below work on one
					// reading.
					synchronized (cst) {
						contextStatus = cst.status;
					}
					// Status 1 and 3 both give 11, and status 2 gives 13; any other value lets the
					// connection proceed.
					if (contextStatus == 1) {

						if (ctree.isTraced(this.logger, 126) == true)
							ctree.trace(this.logger, "SVR_CONNECT_A", "KO", 126, "");
						return 11;
					}

					if (contextStatus == 3) {

						if (ctree.isTraced(this.logger, 127) == true)
							ctree.trace(this.logger, "SVR_CONNECT_A", "KO", 127, "");
						return 11;
					}

					if (contextStatus == 2) {

						if (ctree.isTraced(this.logger, 128) == true)
							ctree.trace(this.logger, "SVR_CONNECT_A", "KO", 128, "");
						return 13;
					}
					// USE_CLIENT_INFO is checked before SEND_MULTIPLE, so when both are "Y" only
					// the client-info request is built; either key being absent from config throws
					// NullPointerException.
					if (((String) (this.config.get("USE_CLIENT_INFO"))).equals("Y")) {
						cst.connection.prepare();
						msg = new ClientInfoConnectRequest(userName, passWord, member, uniqueId, IP, transientData);
					}
					else
						if (((String) (this.config.get("SEND_MULTIPLE"))).equals("Y")) {
							cst.connection.prepare();
							// splitValues starts false and is not changed in this class, so the
							// SendMultipleBasicRequest branch is the one taken here.
							if (splitValues)
								msg = new SendMultipleConnectRequest(userName, passWord, member);
							else
								msg = new SendMultipleBasicRequest(userName, passWord, member);
						}
						else
							msg = new SimpleConnectRequest(userName, passWord, member);

					try {
						if (false) {
							throw (ProtocolException) null;
						}
						if (false) {
							throw (FailureException) null;
						}
						reqid = cst.connection.send(msg);
					}
					catch (InvalidParamException invalidParamError) {

						if (ctree.isTraced(this.logger, 131) == true)
							ctree.trace(this.logger, "SVR_CONNECT_A", "KO", 131, (invalidParamError.getMessage()));
						return 4;
					}
					catch (ProtocolException protocolError) {

						if (ctree.isTraced(this.logger, 147) == true)
							ctree.trace(this.logger, "SVR_CONNECT_A", "KO", 147, (protocolError.getMessage()));
						return 4;
					}
					catch (ChannelException channelError) {

						if (ctree.isTraced(this.logger, 132) == true)
							ctree.trace(this.logger, "SVR_CONNECT_A", "KO", 132, (channelError.getMessage()));
						return 4;
					}
					catch (TimeoutException timeoutError) {

						if (ctree.isTraced(this.logger, 133) == true)
							ctree.trace(this.logger, "SVR_CONNECT_A", "KO", 133, (timeoutError.getMessage()));
						return 4;
					}
					catch (AuthException2 authError2) {

						if (ctree.isTraced(this.logger, 134) == true)
							ctree.trace(this.logger, "SVR_CONNECT_A", "KO", 134, (authError2.getMessage()));
						return 4;
					}
					catch (AuthException authError) {

						if (ctree.isTraced(this.logger, 135) == true)
							ctree.trace(this.logger, "SVR_CONNECT_A", "KO", 135, (authError.getMessage()));
						return 4;
					}
					catch (ConfigException configError) {

						if (ctree.isTraced(this.logger, 136) == true)
							ctree.trace(this.logger, "SVR_CONNECT_A", "KO", 136, (configError.getMessage()));
						return 4;
					}
					catch (FailureException failureError) {

						if (ctree.isTraced(this.logger, 137) == true)
							ctree.trace(this.logger, "SVR_CONNECT_A", "KO", 137, (failureError.getMessage()));
						return 4;
					}
					catch (DisconnectedException disconnectedError) {

						if (ctree.isTraced(this.logger, 138) == true)
							ctree.trace(this.logger, "SVR_CONNECT_A", "KO", 138, (disconnectedError.getMessage()));
						return 4;
					}
					catch (CodecException codecError) {

						if (ctree.isTraced(this.logger, 145) == true)
							ctree.trace(this.logger, "SVR_CONNECT_A", "KO", 145, (codecError.getMessage()));
						return 4;
					}
					if (ctree.isTraced(this.logger, 301) == true) {
						String tLog = null;

						tLog = "Username[" + userName + "] ";
						tLog += "Password[****] ";
						tLog += "Market[" + member + "] ";
						ctree.trace(this.logger, "SVR_CONNECT_A", "WRK", 301, tLog);
					}
					// gkTag, status 1 and the request id are stored together under the state's
					// monitor, and only after send succeeded, so a failed send leaves the context
					// status unchanged.
					synchronized (cst) {
						cst.gkTag = tag;
						cst.status = 1;
						cst.requestId = reqid;
					}
					if (ctree.isTraced(this.logger, 353) == true)
						ctree.trace(this.logger, "SVR_CONNECT_A", "OK", 353, "");

				}
				finally {
					ctree.unlock();
				}
			}
		}
		catch (NullPointerException e) {

			if (this.logger.isTraced(contextId, 123) == true)
				this.logger.trace(contextId, "SVR_CONNECT_A", "KO", 123, "");
			ctree.unlock();
			return 7;
		}
		return 0;
	}
}

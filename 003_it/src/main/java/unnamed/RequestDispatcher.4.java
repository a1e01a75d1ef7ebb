package unnamed;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class RequestDispatcher implements RequestHandler {

   

    TraceLogger logger;
    ContextSlot[] contexts;

   
    boolean initialized;

   
    int contextId;

 
    boolean autoFlush;
    
    
    private static String clientTagPrefix;

    
	@Override
	public int connect(long contextIndex, String userName, String password, String market, String clientIp, String clientData, String urlApi, long gkTag) {
		int result = 0;
        String defaultIp = defaultClientIp();
        if ((clientIp == null) || (clientIp.length() == 0)) {
            clientIp = defaultIp;
        }

        clientData = buildClientData(clientData);
        String clientTag = buildClientTag(defaultIp);
        if (this.logger.shouldLog(this.contextId, 362)) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(" Context[").append(contextIndex).append("]; ")
                    .append("UserName[").append(userName).append("]; ")
                    .append("Password[").append("********").append("]; ")
                    .append("Member[").append(market).append("]; ")
                    .append("ClientIP[").append(clientIp).append("]; ")
                    .append("ClientData[").append(clientData).append("]; ")
                    .append("ClientTag[").append(clientTag).append("]; ")
                    .append("gkTag[").append(gkTag).append("]");

            logger.log(this.contextId, "SVR_CONNECT_A", "WRK", 362, buffer.toString());
        }

        if (!this.initialized) {
            if (this.logger.shouldLog(this.contextId, 101)) {
                this.logger.log(this.contextId, "SVR_CONNECT_A", "KO", 101, "");
            }
            return 5;
        }

        ContextSlot slot = null;
        ContextState state = null;

        try {
            // The narrowing cast keeps only the low 32 bits, so an index above Integer.MAX_VALUE
            // can wrap to a valid or negative slot. A negative or too-large index is reported as
            // code 7. A null array or null slot is also reported as code 7.
            slot = this.contexts[(int) contextIndex];
            state = slot.state;
        }
        catch (IndexOutOfBoundsException exception) {
            if (this.logger.shouldLog(this.contextId, 122)) {
                this.logger.log(this.contextId, "SVR_CONNECT_A", "KO", 122, "");
            }
            return 7;
        }
        catch (NullPointerException exception) {
            if (this.logger.shouldLog(this.contextId, 123)) {
                this.logger.log(this.contextId, "SVR_CONNECT_A", "KO", 123, "");
            }
            return 7;
        }




        try {
            // The session lock is taken before slot.acquire, so the slot is claimed only while
            // holding it. If state or state.session is null, this line throws a
            // NullPointerException. That exception goes to the outer handler while the slot is not
            // yet acquired.
            synchronized (state.session.lock) {
                try {
                    slot.acquire();
                }
                catch (ContextLockException exception) {
                    if (this.logger.shouldLog(this.contextId, 124)) {
                        this.logger.log(this.contextId, "SVR_CONNECT_A", "KO", 124, "");
                    }
                    return 7;
                }
                try {
                    // This check comes after state.session.lock has already been dereferenced, so
                    // a null state never reaches it; a null state lands in the outer
                    // NullPointerException handler instead.
                    if (state == null) {
                        if (this.logger.shouldLog(this.contextId, 125)) {
                            this.logger.log(this.contextId, "SVR_CONNECT_A", "KO", 125, "");
                        }
                        return 7;
                    }

                    // The status is copied under the state monitor and then tested outside it, so
                    // another thread can change it between the read and the checks below. The
                    // session lock and the acquired slot are what serialise connect and disconnect
                    // on one context.
                    long status;
                    synchronized (state) {
                        status = state.status;
                    }



                    // Status 1 and 3 both refuse a new connect with code 11, and status 2 refuses
                    // with code 13. Only any other status value continues to login.
                    if (status == 1L) {
                        if (slot.shouldLog(this.logger, 126)) {
                            slot.log(this.logger, "SVR_CONNECT_A", "KO", 126, "");
                        }
                        return 11;
                    }
                    if (status == 3L) {
                        if (slot.shouldLog(this.logger, 127)) {
                            slot.log(this.logger, "SVR_CONNECT_A", "KO", 127, "");
                        }
                        return 11;
                    }
                    if (status == 2L) {
                        if (slot.shouldLog(this.logger, 128)) {
                            slot.log(this.logger, "SVR_CONNECT_A", "KO", 128, "");
                        }
                        return 13;
                    }



                    // The session is reset before every login attempt, so a failed earlier attempt
                    // leaves no state behind for this one.
                    state.session.reset();

                    LoginRequest2 loginPayload = new LoginRequest2(userName, password, market, clientTag, clientIp, clientData, urlApi);



                    int connectionId = 0;
                    try {
                        // lets the checked exceptions below be caught
                        if (false) {
                            throw (ProtocolException) null;
                        }
                        if (false) {
                            throw (FailureException) null;
                        }
                        // Every login failure maps to return code 4 and leaves state untouched.
                        // Only the log code tells the failure kinds apart.
                        connectionId = state.session.login(loginPayload);
                    }
                    catch (InvalidParamException exception) {
                        if (slot.shouldLog(this.logger, 131)) {
                            slot.log(this.logger, "SVR_CONNECT_A", "KO", 131, exception.getMessage());
                        }
                        return 4;
                    }
                    catch (ProtocolException exception) {
                        if (slot.shouldLog(this.logger, 147)) {
                            slot.log(this.logger, "SVR_CONNECT_A", "KO", 147, exception.getMessage());
                        }
                        return 4;
                    }
                    catch (ChannelException exception) {
                        if (slot.shouldLog(this.logger, 132)) {
                            slot.log(this.logger, "SVR_CONNECT_A", "KO", 132, exception.getMessage());
                        }
                        return 4;
                    }
                    catch (TimeoutException exception) {
                        if (slot.shouldLog(this.logger, 133)) {
                            slot.log(this.logger, "SVR_CONNECT_A", "KO", 133, exception.getMessage());
                        }
                        return 4;
                    }
                    catch (AuthException2 exception) {
                        if (slot.shouldLog(this.logger, 134)) {
                            slot.log(this.logger, "SVR_CONNECT_A", "KO", 134, exception.getMessage());
                        }
                        return 4;
                    }
                    catch (AuthException exception) {
                        if (slot.shouldLog(this.logger, 135)) {
                            slot.log(this.logger, "SVR_CONNECT_A", "KO", 135, exception.getMessage());
                        }
                        return 4;
                    }
                    catch (ConfigException exception) {
                        if (slot.shouldLog(this.logger, 136)) {
                            slot.log(this.logger, "SVR_CONNECT_A", "KO", 136, exception.getMessage());
                        }
                        return 4;
                    }
                    catch (FailureException exception) {
                        if (slot.shouldLog(this.logger, 137)) {
                            slot.log(this.logger, "SVR_CONNECT_A", "KO", 137, exception.getMessage());
                        }
                        return 4;
                    }
                    catch (DisconnectedException exception) {
                        if (slot.shouldLog(this.logger, 138)) {
                            slot.log(this.logger, "SVR_CONNECT_A", "KO", 138, exception.getMessage());
                        }
                        return 4;
                    }
                    catch (CodecException exception) {
                        if (slot.shouldLog(this.logger, 145)) {
                            slot.log(this.logger, "SVR_CONNECT_A", "KO", 145, exception.getMessage());
                        }
                        return 4;
                    }


                    if (slot.shouldLog(this.logger, 301)) {
                        String cmd = new StringBuffer().append("Username[").append(userName).append("] ").append("Password[").append("********").append("] ").append("Market[").append(market).append("] ").toString();


                        slot.log(this.logger, "SVR_CONNECT_A", "WRK", 301, cmd);
                    }


                    // gkTag, status and connectionId are written together under the state monitor,
                    // so a reader that also locks state sees all three from the same connect. A
                    // successful connect sets status to 1.
                    synchronized (state) {
                        state.gkTag = gkTag;
                        state.status = 1L;
                        state.connectionId = connectionId;
                    }

                    if (slot.shouldLog(this.logger, 353)) {
                        slot.log(this.logger, "SVR_CONNECT_A", "OK", 353, "");
                    }
                    result = 0;
                }
                finally {
                    // The slot is released on every exit after a successful acquire, including the
                    // early returns for the status checks and login errors.
                    slot.release();
                }
            }
        }
        catch (NullPointerException exception) {
            if (this.logger.shouldLog(this.contextId, 123)) {
                this.logger.log(this.contextId, "SVR_CONNECT_A", "KO", 123, "");
            }
            slot.release();
            return 7;
        }




        return result;
	}
	
	 protected String buildClientData(String clientData) {
		 	String completeData;
	        // The API version and date are fixed text appended to every client data string. For
	        // example, client data "abc" becomes "abc
	        // ApiVersion=1.3.0;ApiCreationDate=25/09/2013".
	        String apiInfo = new StringBuffer().append("ApiVersion=").append("1.3.0").append(";")
	                .append("ApiCreationDate=").append("25/09/2013").toString();




	        // A null or empty client data string is replaced by the API info alone, with no
	        // leading space.
	        if ((clientData == null) || (clientData.length() == 0)) {
	        	completeData = apiInfo;
	        }
	        else {
	        	completeData = new StringBuffer().append(clientData).append(" ").append(apiInfo).toString();
	        }

	        return completeData;
	    }
	 
	 protected String buildClientTag(String clientIp)
	    {
	        // If clientTagPrefix was never assigned, StringBuffer.append writes the text "null" in
	        // front of the address.
	        String clientTag = new StringBuffer().append(clientTagPrefix).append(clientIp).toString();
	        return clientTag;
	    }
	 
	 protected String defaultClientIp()
	    {
	        String defaultClientIp = "";



	        try
	        {
	            // If the local host name cannot be resolved, the exception is swallowed and an
	            // empty string is returned. connect then uses that empty string as both the client
	            // IP fallback and the tag suffix.
	            defaultClientIp = InetAddress.getLocalHost().getHostAddress();
	        }
	        catch (UnknownHostException localUnknownHostException) {}




	        return defaultClientIp;
	    }

	@Override
	public int connect(long contextIndex, String userName, String password, String market, long gkTag) {
		// This overload passes null for clientIp and clientData, so the local address and the
		// API-info-only client data are used.
		return connect(contextIndex, userName, password, market, null, null, gkTag);
	}

	@Override
	public int disconnect(long contextIndex, long gkTag) {
        String operation = "disconnect";


        int connectionId = 0;

        if (this.logger.shouldLog(this.contextId, 366)) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(" Context[").append(contextIndex).append("]; ")
                    .append("gkTag[").append(gkTag).append("]");

            logger.log(this.contextId, "SVR_DISCONNECT_A", "WRK", 366, buffer.toString());
        }


        if (!this.initialized) {
            if (this.logger.shouldLog(this.contextId, 101)) {
                this.logger.log(this.contextId, "SVR_DISCONNECT_A", "KO", 101, "");
            }
            return 5;
        }

        ContextSlot slot = null;
        ContextState state = null;

        try {
            slot = this.contexts[(int) contextIndex];
            state = slot.state;
        }
        catch (IndexOutOfBoundsException exception) {
            if (this.logger.shouldLog(this.contextId, 122)) {
                this.logger.log(this.contextId, "SVR_DISCONNECT_A", "KO", 122, "");
            }
            return 7;
        }
        catch (NullPointerException exception) {
            if (this.logger.shouldLog(this.contextId, 123)) {
                this.logger.log(this.contextId, "SVR_DISCONNECT_A", "KO", 123, "");
            }
            return 7;
        }



        try {
            synchronized (state.session.lock) {
                try {
                    slot.acquire();
                }
                catch (ContextLockException exception) {
                    if (this.logger.shouldLog(this.contextId, 124)) {
                        this.logger.log(this.contextId, "SVR_DISCONNECT_A", "KO", 124, "");
                    }
                    return 7;
                }
                try {
                    if (state == null) {
                        if (this.logger.shouldLog(this.contextId, 125)) {
                            this.logger.log(this.contextId, "SVR_DISCONNECT_A", "KO", 125, "");
                        }
                        return 7;
                    }

                    long status;
                    synchronized (state) {
                        status = state.status;
                    }




                    // Status 3 gives code 11 here. Any status other than 2 gives code 14, so
                    // disconnect proceeds only from status 2.
                    if (status == 3L) {
                        if (slot.shouldLog(this.logger, 181)) {
                            slot.log(this.logger, "SVR_DISCONNECT_A", "KO", 181, "");
                        }
                        return 11;
                    }

                    if (status != 2L) {
                        System.out.println("pContext.Status != GKI_ContextStatus.CONNECTED");
                        if (slot.shouldLog(this.logger, 181)) {
                            slot.log(this.logger, "SVR_DISCONNECT_A", "KO", 181, new StringBuffer().append("pContext.Status[=").append(state.status).append("] != GKI_ContextStatus.CONNECTED").toString());
                        }


                        return 14;
                    }

                    // With autoFlush on, disconnect is refused while the session's send timer is
                    // missing or not alive.
                    if ((this.autoFlush) && ((state.session.sendTimer == null) || (!state.session.sendTimer.isAlive()))) {
                        System.out.println("pContext.gkf.sendTimer == null) || (!pContext.gkf.sendTimer.isRunning()");


                        if (slot.shouldLog(this.logger, 181)) {
                            slot.log(this.logger, "SVR_DISCONNECT_A", "KO", 181, "SEND TIMER IS STOPPED");
                        }

                        return 14;
                    }



                    DisconnectRequest disconnectPayload = new DisconnectRequest();
                    if (slot.shouldLog(this.logger, 341)) {
                        slot.log(this.logger, "SVR_DISCONNECT_A", "WRK", 341, "");
                    }

                    // decrementActive runs before the disconnect request is sent, so it has
                    // already run even if the request fails below.
                    if (!this.autoFlush) {
                        decrementActive(state);
                    }
                    boolean error = false;
                    try {
                        // lets the checked exceptions below be caught
                        if (false) {
                            throw (ProtocolException) null;
                        }
                        if (false) {
                            throw (FailureException) null;
                        }
                        connectionId = state.session.disconnect(disconnectPayload);
                    }
                    catch (InvalidParamException exception) {
                        if (slot.shouldLog(this.logger, 131)) {
                            slot.log(this.logger, "SVR_DISCONNECT_A", "KO", 131, exception.getMessage());
                        }
                        error = true;
                    }
                    catch (ProtocolException exception) {
                        if (slot.shouldLog(this.logger, 147)) {
                            slot.log(this.logger, "SVR_DISCONNECT_A", "KO", 147, exception.getMessage());
                        }
                        error = true;
                    }
                    catch (ChannelException exception) {
                        if (slot.shouldLog(this.logger, 132)) {
                            slot.log(this.logger, "SVR_DISCONNECT_A", "KO", 132, exception.getMessage());
                        }
                        error = true;
                    }
                    catch (TimeoutException exception) {
                        if (slot.shouldLog(this.logger, 133)) {
                            slot.log(this.logger, "SVR_DISCONNECT_A", "KO", 133, exception.getMessage());
                        }
                        error = true;
                    }
                    catch (AuthException2 exception) {
                        if (slot.shouldLog(this.logger, 134)) {
                            slot.log(this.logger, "SVR_DISCONNECT_A", "KO", 134, exception.getMessage());
                        }
                        error = true;
                    }
                    catch (AuthException exception) {
                        if (slot.shouldLog(this.logger, 135)) {
                            slot.log(this.logger, "SVR_DISCONNECT_A", "KO", 135, exception.getMessage());
                        }
                        error = true;
                    }
                    catch (ConfigException exception) {
                        if (slot.shouldLog(this.logger, 136)) {
                            slot.log(this.logger, "SVR_DISCONNECT_A", "KO", 136, exception.getMessage());
                        }
                        error = true;
                    }
                    catch (FailureException exception) {
                        if (slot.shouldLog(this.logger, 137)) {
                            slot.log(this.logger, "SVR_DISCONNECT_A", "KO", 137, exception.getMessage());
                        }
                        error = true;
                    }
                    catch (DisconnectedException exception) {
                        if (slot.shouldLog(this.logger, 138)) {
                            slot.log(this.logger, "SVR_DISCONNECT_A", "KO", 138, exception.getMessage());
                        }
                        error = true;
                    }
                    catch (CodecException exception) {
                        if (slot.shouldLog(this.logger, 145)) {
                            slot.log(this.logger, "SVR_DISCONNECT_A", "KO", 145, exception.getMessage());
                        }
                        error = true;
                    }




                    // Unlike connect, a failed disconnect does not return 4. It hands off to
                    // queueRequest, whose result becomes the return code.
                    if (error) {
                        return queueRequest(state, slot, "SVR_DISCONNECT_A");
                    }



                    if (slot.shouldLog(this.logger, 342)) {
                        slot.log(this.logger, "SVR_DISCONNECT_A", "WRK", 342, new StringBuffer().append("(").append(operation).append(")").toString());
                    }


                    // A successful disconnect sets status to 3, which blocks both a new connect
                    // and another disconnect with code 11. connectionId takes the value returned
                    // by session.disconnect.
                    synchronized (state) {
                        state.gkTag = gkTag;
                        state.status = 3L;
                        state.connectionId = connectionId;
                    }

                    if (slot.shouldLog(this.logger, 353)) {
                        slot.log(this.logger, "SVR_DISCONNECT_A", "OK", 353, "");
                    }

                    return 0;
                }
                finally {
                    slot.release();
                }
            }
        }
        catch (NullPointerException exception) {
            if (this.logger.shouldLog(this.contextId, 123)) {
                this.logger.log(this.contextId, "SVR_DISCONNECT_A", "KO", 123, "");
            }
            slot.release();
        }
        // Execution reaches this line only through the NullPointerException handler; every other
        // path returns inside the try.
        return 7;
	}

	@Override
	public int createTransaction(long contextIndex, long[] tranid) {
		 if (this.logger.shouldLog(this.contextId, 364)) {
	            StringBuffer buffer = new StringBuffer();
	            buffer.append(" Context[").append(contextIndex).append("]");

	            logger.log(this.contextId, "SVR_CREATE_TRANSACTION_A", "WRK", 364, buffer.toString());
	        }


	        if (!this.initialized) {
	            if (this.logger.shouldLog(this.contextId, 101)) {
	                this.logger.log(this.contextId, "SVR_CREATE_TRANSACTION_A", "KO", 101, "");
	            }
	            return 5;
	        }

	        ContextSlot slot = null;
	        ContextState state = null;

	        try {
	            slot = this.contexts[((int) contextIndex)];
	            state = slot.state;
	        }
	        catch (IndexOutOfBoundsException exception) {
	            if (this.logger.shouldLog(this.contextId, 122)) {
	                this.logger.log(this.contextId, "SVR_CREATE_TRANSACTION_A", "KO", 122, "");
	            }
	            return 7;
	        }
	        catch (NullPointerException exception) {
	            if (this.logger.shouldLog(this.contextId, 123)) {
	                this.logger.log(this.contextId, "SVR_CREATE_TRANSACTION_A", "KO", 123, "");
	            }
	            return 7;
	        }

	        // Unlike connect and disconnect, this method does not take the session lock before
	        // acquiring the slot.
	        try {
	            slot.acquire();
	        }
	        catch (ContextLockException exception) {
	            if (this.logger.shouldLog(this.contextId, 124)) {
	                this.logger.log(this.contextId, "SVR_CREATE_TRANSACTION_A", "KO", 124, "");
	            }
	            return 7;
	        }


	        try {
	            // A null state is checked after the slot is acquired, and the finally block still
	            // releases the slot on this early return.
	            if (state == null) {
	                if (this.logger.shouldLog(this.contextId, 125)) {
	                    this.logger.log(this.contextId, "SVR_CREATE_TRANSACTION_A", "KO", 125, "");
	                }
	                return 7;
	            }

	            long status;
	            synchronized (state) {
	                status = state.status;
	            }


	            // A transaction can be created only while the context status is 2.
	            if (status != 2L) {
	                if (slot.shouldLog(this.logger, 151)) {
	                    slot.log(this.logger, "SVR_CREATE_TRANSACTION_A", "KO", 151, "");
	                }
	                return 14;
	            }

	            PendingTransaction transaction = new PendingTransaction();
	            transaction.setStatus(1L);
	            transaction.setFlags(0L);

	            if (slot.shouldLog(this.logger, 36)) {
	                slot.log(this.logger, "SVR_CREATE_TRANSACTION_A", "WRK", 36, "Status[FREE]");
	            }
	            long transactionId = -1L;
	            long tran;
	            // Allocation in the transaction table is done under the state monitor; -1 means no
	            // entry was free.
	            synchronized (state) {
	                tran = state.transactions.allocate(transaction);
	            }

	            // When the table is full, this returns 0, the same code as success, and leaves
	            // tranid[0] unchanged. Callers must prefill tranid[0] with a known value to tell
	            // these cases apart.
	            if (tran == -1L) {
	                if (slot.shouldLog(this.logger, 152)) {
	                    slot.log(this.logger, "SVR_CREATE_TRANSACTION_A", "KO", 152, "");
	                }
	                return 0;
	            }
	            // The id is set on the transaction after allocate has already stored it, and no
	            // lock is held here. tranid must have at least one element, or an
	            // ArrayIndexOutOfBoundsException escapes after the finally block releases the
	            // slot.
	            transaction.setId(tran);
	            tranid[0] = tran;

	            if (slot.shouldLog(this.logger, 353)) {
	                String cmd = new StringBuffer().append("Transaction_Id[").append(tran).append("]").toString();

	                slot.log(this.logger, "SVR_CREATE_TRANSACTION_A", "OK", 353, cmd);
	            }

	            return 0;
	        }
	        finally {
	            slot.release();
	        }
	}

	

	
}

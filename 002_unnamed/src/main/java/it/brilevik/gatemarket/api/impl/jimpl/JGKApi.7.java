package it.brilevik.gatemarket.api.impl.jimpl;

import it.brilevik.gatemarket.api.japi.ApplicationData;
import it.brilevik.gatemarket.api.japi.GKApi;

public class JGKApi implements GKApi {

	Tracer apiTracer;

	boolean apiInizialized;
	
	int defaultTraceLevel;
	
	/**
	 * Array di Contesti resi disponibili all'applicazione
	 */
	GKI_ContextManager[] contextManagerHandles;
	/**
	 * Coda per i Callback
	 */
	RedimArray callbackDataHandles;

	/**
	 * Gestisce o meno l'accodamento delle request in caso di buffer pieno
	 */
	boolean bMultiPacket;

	/**
	 * Sends a subscribe request on the given context and registers the
	 * subscription.
	 * 
	 * @param context
	 *            Context handle.
	 * @param data
	 *            Class type, class name, data and local transaction id of the
	 *            subscription.
	 * @param userData
	 *            User Data. It can be used to relate the subscription with the
	 *            corresponding notification.
	 * @param subscriptionID
	 *            receives the local subscription ID.
	 * @return Return code: 0 on success, otherwise an error code.
	 */
	@Override
	public int subscribe(long context, ApplicationData data, long userData,
			long subscriptionID[]) {

		final String debugNameMethodIn = "subscribe";

		Object transIdFromRemotData = null, transIdMaster = null;

		StringBuffer str = null;

	    if(apiTracer.checkAppendLog(defaultTraceLevel, 374)) {
	    	str = new StringBuffer();
		    str.append(" Context[").append(context).append("]; ");
		    str.append(" ClassType[").append(data.getClazzType()).append("]; ");
		    str.append(" ClassName[").append(data.getClazzName()).append("]; ");
		    str.append(" Data[").append(data.getDta()).append("]; ");
		    str.append(" LocalTransactionId[").append(data.getLocalTransactionId()).append("]; ");
		    str.append(" gkTag[").append(userData).append("]; ");

	    	apiTracer.appendLog(defaultTraceLevel, "SVR_SUBSCRIBE_A", "WRK", 374, str.toString());
	    }

		if (!this.apiInizialized) {
			if(apiTracer.checkAppendLog(defaultTraceLevel, 101)) {
		    	apiTracer.appendLog(defaultTraceLevel, "SVR_SUBSCRIBE_A", "KO", 101, "");
			}
			return 5;
		}

		GKI_ContextManager cm = null;
		GKI_Context pContext = null;

		try {
			// The context handle is used directly as an array index. A handle that is out of range
			// ends in the IndexOutOfBoundsException branch, and an empty slot ends in the
			// NullPointerException branch; both return 7.
			cm = (GKI_ContextManager) contextManagerHandles[(int) context];
			pContext = cm.context;
		} catch (IndexOutOfBoundsException e) {
			if(apiTracer.checkAppendLog(defaultTraceLevel, 122)) {
		    	apiTracer.appendLog(defaultTraceLevel, "SVR_SUBSCRIBE_A", "KO", 122, "");
			}
			return 7;
		} catch (NullPointerException e) {
			if(apiTracer.checkAppendLog(defaultTraceLevel, 123)) {
		    	apiTracer.appendLog(defaultTraceLevel, "SVR_SUBSCRIBE_A", "KO", 123, "");
			}
			return 7;
		}

		try {
		// Every send on this context is serialized on the sender object, so the sequence number
		// returned by the send and the RequestIndex slot filled with it further down belong to
		// this one request.
		synchronized (pContext.gkf.sender) {

			try {
				// The prologue must succeed before the inner try block is entered, because the
				// finally block calls UseContextEpilogue. When the prologue throws
				// GKI_BusyException, the method returns 7 without calling the epilogue.
				cm.UseContextPrologue();
			} catch (GKI_BusyException gki_b_exc) {
				if(apiTracer.checkAppendLog(defaultTraceLevel, 124)) {
			    	apiTracer.appendLog(defaultTraceLevel, "SVR_SUBSCRIBE_A", "KO", 124, "");
				}
				return 7;
			}

			try {
				// This check is reached only when pContext is not null. A null context would
				// already have thrown at pContext.gkf.sender in the synchronized statement, and
				// the outer NullPointerException handler would have caught it.
				if (pContext == null) {
					if(apiTracer.checkAppendLog(defaultTraceLevel, 125)) {
				    	apiTracer.appendLog(defaultTraceLevel, "SVR_SUBSCRIBE_A", "KO", 125, "");
					}
					return 7;
				}

				if(cm.checkContextTrace(apiTracer, 37)) {
			    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "WRK", 37, "");
				}
				
				long contextStatus = 0;
				synchronized (pContext) {
					contextStatus = pContext.Status;
				}

				// Subscribing is allowed only when the context status is 2. Any other status
				// returns 14 before a packet is built or a counter is changed.
				if (contextStatus != 2L) {

					if(cm.checkContextTrace(apiTracer, 151)) {
				    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "KO", 151, "");
					}
					return 14;
				}

				long contextPendingRequest = 0, contextApplicationWindow = 0;
				synchronized (pContext) {
					contextPendingRequest = pContext.PendingRequest;
					contextApplicationWindow = pContext.ApplicationWindowSize;
				}

				// A window size of 0 means there is no limit on pending requests. Otherwise the
				// request is refused with 15 once PendingRequest equals ApplicationWindowSize. For
				// example, with a window of 4 and 4 requests pending, the call returns 15. Status,
				// counters and window are copied under the context lock, and the checks then use
				// those copies.
				if (contextApplicationWindow == 0
						|| contextPendingRequest != contextApplicationWindow) {

					GKFPacketBody requestPacket = null;

					GKI_Transaction iterTransaction = null;

					if (data.isUseTransaction()) {

						synchronized (pContext) {
							// The local transaction id is narrowed to int before the lookup. If no
							// transaction is stored under that id, the method returns 9.
							iterTransaction = (GKI_Transaction) pContext.TransactionIndex.get((int)data.getLocalTransactionId());
						}

						if (iterTransaction != null) {

							// Validity 1 means the transaction already has a remote id, so a plain
							// subscribe is sent with that remote id set as TransactionID. Any
							// other validity sends a packet that creates the transaction and
							// subscribes in one step.
							if (iterTransaction.getValidity() == 1) {
								// transazione valida: subscribe semplice

								setValueLong(
										data,
										"TransactionID",
										iterTransaction.getRemoteID());

								requestPacket = new GKFSubscribeRequestPacketBody(
										data.getClazzType(),
										data.getClazzName(), data.getDta());

								if(cm.checkContextTrace(apiTracer, 318)) {
									str = new StringBuffer();
									str.append("Class_Type[").append(data.getClazzType()).append("]");
									str.append("Class_Name[").append(data.getClazzName()).append("]");
									str.append("Data[").append(data.getDta()).append("]");

							    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "WRK", 318, str.toString());
								}

							} else {

								// A status of 0 means the transaction is busy, because the
								// create-and-subscribe packet sent on a previous call set it that
								// way. A second call of this kind is refused with 11 so that the
								// transaction is not created twice.
								if (iterTransaction.getStatus() == 0L) {

									if(cm.checkContextTrace(apiTracer, 159)) {
										str = new StringBuffer();
										str.append("Local_Transaction_Id[").append(iterTransaction.getLocalID()).append("] ");
										str.append("Remote_Transaction_Id[").append(iterTransaction.getRemoteID()).append("] ");

								    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "KO", 159, str.toString());
									}
									return 11;
								}

								requestPacket = new GKFCreateTransactionSubscribeRequestPacketBody(
										data.getClazzType(),
										data.getClazzName(), data.getDta());

								if(cm.checkContextTrace(apiTracer, 319)) {
									str = new StringBuffer();
									str.append("Class_Type[").append(data.getClazzType()).append("] ");
									str.append("Class_Name[").append(data.getClazzName()).append("] ");
									str.append("Data[").append(data.getDta()).append("] ");

							    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "WRK", 319, str.toString());
								}
							}

						} else {

							if(cm.checkContextTrace(apiTracer, 158)) {
								str = new StringBuffer();
								str.append("Transaction_Id[").append(data.getLocalTransactionId()).append("]");

						    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "KO", 158, str.toString());
							}
							return 9;
						}

					} else {

						requestPacket = new GKFSubscribeRequestPacketBody(
								data.getClazzType(), data.getClazzName(),
								data.getDta());

						if(cm.checkContextTrace(apiTracer, 318)) {
							str = new StringBuffer();
							str.append("Class_Type[").append(data.getClazzType()).append("] ");
							str.append("Class_Name[").append(data.getClazzName()).append("] ");
							str.append("Data[").append(data.getDta()).append("] ");

					    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "WRK", 318, str.toString());
						}
					}

					// The pending count is raised before the send and not after it. Every send
					// failure goes through sendError, which lowers the count again, so both steps
					// must stay paired under the same bMultiPacket condition.
					if (!this.bMultiPacket) {
						// incremento la finestra di applicazione
						this.incrementPendingRequest(pContext);
					}

					int sequenceNumberSend = 0;
					try {

						// This uses the unsynchronized send because the sender lock is already
						// held. The returned sequence number is used later as the key for matching
						// the response.
						sequenceNumberSend = pContext.gkf
								.GKFSendUnsynchronized(requestPacket);

					} catch (GKFTimeoutExpriredException e2) {

						if(cm.checkContextTrace(apiTracer, 131)) {
					    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "KO", 131, e2.getMessage());
						}
						// Every transport exception takes the same path. The failure is traced
						// with its own code, and sendError then empties the queued packets, stops
						// the send timer, undoes the pending count and queues a market status
						// callback.
						return this.sendError(pContext, cm,"SVR_SUBSCRIBE_A");

					} catch (GKFWaitInterruptedException e2) {

						if(cm.checkContextTrace(apiTracer, 147)) {
							cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "KO", 147, e2.getMessage());
						}
						return this.sendError(pContext, cm,"SVR_SUBSCRIBE_A");

					} catch (GKFRecvDataException e2) {

						if(cm.checkContextTrace(apiTracer, 132)) {
							cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "KO", 132, e2.getMessage());
						}
						return this.sendError(pContext, cm,"SVR_SUBSCRIBE_A");

					} catch (GKFIllegalPacketException e2) {
						if(cm.checkContextTrace(apiTracer, 133)) {
					    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "KO", 133, e2.getMessage());
						}
						return this.sendError(pContext, cm,"SVR_SUBSCRIBE_A");

					} catch (GKFChecksumNotMatchException e2) {
						if(cm.checkContextTrace(apiTracer, 134)) {
					    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "KO", 134, e2.getMessage());
						}
						return this.sendError(pContext, cm,"SVR_SUBSCRIBE_A");

					} catch (GKFInvalidSNException e2) {

						if(cm.checkContextTrace(apiTracer, 135)) {
							cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "KO", 135, e2.getMessage());
						}
						return this.sendError(pContext, cm,"SVR_SUBSCRIBE_A");

					} catch (GKFNackReceivedException e2) {

						if(cm.checkContextTrace(apiTracer, 136)) {
							cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "KO", 136, e2.getMessage());
						}
						return this.sendError(pContext, cm,"SVR_SUBSCRIBE_A");

					} catch (GKFBufferInsertException e2) {

						if(cm.checkContextTrace(apiTracer, 137)) {
							cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "KO", 137, e2.getMessage());
						}
						return this.sendError(pContext, cm,"SVR_SUBSCRIBE_A");

					} catch (GKFWriteDataException e2) {
						if(cm.checkContextTrace(apiTracer, 138)) {
							cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "KO", 138, e2.getMessage());
						}
						return this.sendError(pContext, cm,"SVR_SUBSCRIBE_A");

					} catch (GKFIOException e2) {

						if(cm.checkContextTrace(apiTracer, 145)) {
							cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "KO", 145, e2.getMessage());
						}
						return this.sendError(pContext, cm,"SVR_SUBSCRIBE_A");
					}

					if (requestPacket instanceof GKFCreateTransactionSubscribeRequestPacketBody) {
						if(cm.checkContextTrace(apiTracer, 321)) {
					    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "WRK", 321, "(" + debugNameMethodIn + ")");
						}
					} else {
						if(cm.checkContextTrace(apiTracer, 320)) {
							cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "WRK", 320, "");
						}
					}

					// lock della transazione
					if (data.isUseTransaction() // usa transazione

							&& ((GKI_Transaction) iterTransaction)
							.getValidity() == 0L) {

						((GKI_Transaction) iterTransaction).setStatus(0L);

						if(cm.checkContextTrace(apiTracer, 36)) {
							str = new StringBuffer();
							str.append("Status[").append("BUSY").append("]");

							str.append(" ID[").append(((GKI_Transaction) iterTransaction).getLocalID()).append("]");

					    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "WRK", 36, "(" + debugNameMethodIn + ")" + str.toString());
						}

					}

			        // OK il messaggio è stato spedito, quindi aggiungo i dati 
					// che mi serviranno per quando arriverà la risposta 
			        GKI_Subscription subscriptionIndexItem = new GKI_Subscription();
			        // The subscription starts with validity 0 and status 1. These are local values
			        // only, and the response handler finds this entry through RequestIndex.
			        subscriptionIndexItem.setValidity(0L);
			        subscriptionIndexItem.setUserData(userData); 
			        subscriptionIndexItem.setStatus(1L);
			        subscriptionIndexItem.setPeriodStatus(0L);
			                    
			        long pos=-1;
		            
		            synchronized (pContext) {
		            	pos = pContext.SubscriptionIndex.put(subscriptionIndexItem);
		            }

		            // When the subscription index cannot take a new entry, put returns -1. The
		            // packet has already been sent at this point, but the method still returns 0
		            // and leaves subscriptionID[0] unchanged.
		            if (pos==-1) {
		                if(cm.checkContextTrace(apiTracer, 161)) {
		    		    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "KO", 161, "");
		    		    }
		    	        return 0;
		            }

		            // The index position becomes both the local subscription id and the value
		            // handed back to the caller through subscriptionID[0].
		            subscriptionIndexItem.setLocalID(pos);
		            
		            subscriptionID[0] = pos;

		            str = new StringBuffer();
		            str.append("Subscription Id[").append(pos).append("]");

		            if(cm.checkContextTrace(apiTracer, 326)) {
		            	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A","WRK", 326,str.toString());
		            }

		            GKI_Request newRequest = new GKI_Request();
		            
					newRequest.RequestData = subscriptionIndexItem;
					newRequest.type = 1;

					synchronized ( pContext) {

						if(cm.checkContextTrace(apiTracer, 74)) {
							str = new StringBuffer();
							str.append("pContext.RequestIndex[sequenceNumberSend] = newRequest. ")
									.append(" sequenceNumberSend: ").append(sequenceNumberSend)
									.append(" newRequest ").append(newRequest.toString());

					    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "OK", 74, str.toString());
						}

						// The pending request is stored under the sequence number of the packet
						// just sent, and the response is looked up by that same number. The store
						// happens under the context lock because other threads read RequestIndex.
						pContext.RequestIndex[sequenceNumberSend] = newRequest;
						
					}

				} else {

					if(cm.checkContextTrace(apiTracer, 153)) {
				    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "KO", 153, "");
					}
					return 15; // contesto pieno

				}

				if(cm.checkContextTrace(apiTracer, 353)) {
			    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_A", "OK", 353, "");
				}
				return 0;

			} finally {

				// This releases the context taken by UseContextPrologue on every exit from the
				// inner block, whether the method returns early with an error or succeeds.
				cm.UseContextEpilogue();

			}

		}
		} catch (NullPointerException e) {
			if(apiTracer.checkAppendLog(defaultTraceLevel, 123)) {
		    	apiTracer.appendLog(defaultTraceLevel, "SVR_SUBSCRIBE_A", "KO", 123, "");
			}
			// A null context produces the NullPointerException before the prologue runs, and in
			// that case cm is the object that was just read from contextManagerHandles.
			cm.UseContextEpilogue();
			return 7;
		}
	}

	/**
	 * gestione degli eventuali errori generati nella invio del pacchetto
	 * 
	 * @param pContext
	 * @param cm
	 * @param operation
	 * @return -1 se la callback non può essere accodata, altrimenti 8
	 */
	private int sendError(GKI_Context pContext, GKI_ContextManager cm, String operation) {

		// svuota la lista dei pacchetti in attesa
		pContext.gkf.clearMulitPacketList();

		// ferma il timer dell'invio
		pContext.gkf.stopSendTimer();

		// decremento la finestra di applicazione..
		if (!this.bMultiPacket) {
			// This undoes the increment made before the send, so the application window does not
			// lose a slot every time a send fails.
			this.decremenPendingRequest(pContext);
		}

		long callbackHandle;
		GKI_CallbackData newCallbackData = new GKI_CallbackData();
		newCallbackData.Context = pContext.context;
		newCallbackData.NotificationType = 0;
		newCallbackData.ResponseData = new GKI_MarketStatusNotification();
		((GKI_MarketStatusNotification) newCallbackData.ResponseData).Status = 3;

		synchronized (this.callbackDataHandles) {
			// put returns -1 when the shared callback store cannot take the entry. In that case no
			// node is added to the context's callback list.
			callbackHandle = this.callbackDataHandles.put(newCallbackData);
		}

		if (callbackHandle == -1) {

			if (cm.checkContextTrace(apiTracer, 148)) {
				cm.ContextTrace(apiTracer, operation, "KO", 148, "");
			}
			return -1;

		} else {

			GKI_CallbackDataNode newNode = new GKI_CallbackDataNode();

			synchronized (pContext) {

				// The node carries the context's UserData and the handle of the callback data. It
				// is appended at the end of the list so that callbacks keep the order in which
				// they were queued.
				newNode.UserData = pContext.UserData;
				newNode.Data = callbackHandle;
				pContext.CallbackList.addLast(newNode);

			}

		}

		return 8;

	}

	/**
	 * Sends a subscribe request with a notification period on the given
	 * context and registers the subscription.
	 * 
	 * @param context
	 *            Context.
	 * @param data
	 *            Class type, class name and data of the subscription.
	 * @param period
	 *            periodo di notifica
	 * @param userData
	 *            User Data. It can be used to relate the subscription with the
	 *            corresponding notification.
	 * @param subscriptionID
	 *            subscription ID is returned.
	 * @return Return code: 0 on success, otherwise an error code.
	 */
	public int subscribeEx(long context, ApplicationData data, long period,
			long userData, long subscriptionID[]) {

		final String debugNameMethodIn = "subscribeEx";

		Object transIdFromRemotData = null, transIdMaster = null;

		StringBuffer str = null;

	    if(apiTracer.checkAppendLog(defaultTraceLevel, 375)) {
	    	str = new StringBuffer();
		    str.append(" Context[").append(context).append("]; ");
		    str.append(" ClassType[").append(data.getClazzType()).append("]; ");
		    str.append(" ClassName[").append(data.getClazzName()).append("]; ");
		    str.append(" Data[").append(data.getDta()).append("]; ");
		    str.append(" LocalTransactionId[").append(data.getLocalTransactionId()).append("]; ");
		    str.append(" gkTag[").append(userData).append("]; ");

	    	apiTracer.appendLog(defaultTraceLevel, "SVR_SUBSCRIBE_EX_A", "WRK", 375, str.toString());
	    }

		if (!this.apiInizialized) {
			if(apiTracer.checkAppendLog(defaultTraceLevel, 101)) {
		    	apiTracer.appendLog(defaultTraceLevel, "SVR_SUBSCRIBE_EX_A", "KO", 101, "");
			}
			return 5;
		}

		GKI_ContextManager cm = null;
		GKI_Context pContext = null;

		try {
			cm = (GKI_ContextManager) contextManagerHandles[(int) context];
			pContext = cm.context;
		} catch (IndexOutOfBoundsException e) {
			if(apiTracer.checkAppendLog(defaultTraceLevel, 122)) {
		    	apiTracer.appendLog(defaultTraceLevel, "SVR_SUBSCRIBE_EX_A", "KO", 122, "");
			}
			return 7;
		} catch (NullPointerException e) {
			if(apiTracer.checkAppendLog(defaultTraceLevel, 123)) {
		    	apiTracer.appendLog(defaultTraceLevel, "SVR_SUBSCRIBE_EX_A", "KO", 123, "");
			}
			return 7;
		}

		try {
		// This method follows the same locking, prologue and epilogue, and window rules as
		// subscribe. The difference is that it has no transaction handling and always sends a
		// SubscribeEx packet that carries the notification period.
		synchronized (pContext.gkf.sender) {

			try {
				cm.UseContextPrologue();
			} catch (GKI_BusyException gki_b_exc) {
				if(apiTracer.checkAppendLog(defaultTraceLevel, 124)) {
			    	apiTracer.appendLog(defaultTraceLevel, "SVR_SUBSCRIBE_EX_A", "KO", 124, "");
				}
				return 7;
			}

			try {
				if (pContext == null) {
					if(apiTracer.checkAppendLog(defaultTraceLevel, 125)) {
				    	apiTracer.appendLog(defaultTraceLevel, "SVR_SUBSCRIBE_EX_A", "KO", 125, "");
					}
					return 7;
				}

				long contextStatus = 0;
				synchronized (pContext) {
					contextStatus = pContext.Status;
				}

				if (contextStatus != 2L) {

					if(cm.checkContextTrace(apiTracer, 151)) {
				    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_EX_A", "KO", 151, "");
					}
					return 14;
				}

				long contextPendingRequest = 0, contextApplicationWindow = 0;
				synchronized (pContext) {
					contextPendingRequest = pContext.PendingRequest;
					contextApplicationWindow = pContext.ApplicationWindowSize;
				}

				if (contextApplicationWindow == 0
						|| contextPendingRequest != contextApplicationWindow) {

					GKFPacketBody requestPacket = null;

					// The period is passed into the packet unchanged. This method does not check
					// its range.
					requestPacket = new GKFSubscribeExRequestPacketBody(period, data
						.getClazzType(), data.getClazzName(), data.getDta());

					if(cm.checkContextTrace(apiTracer, 331)) {
						str = new StringBuffer();
						str.append(GKI_Config.lineSeparator).append("\t Notification periodo = ").append(period);
						str.append("Class_Type[").append(data.getClazzType()).append("]");
						str.append(" Class_Name[").append(data.getClazzName()).append("]");
						str.append(" Data[").append(data.getDta()).append("]");

				    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_EX_A", "WRK", 331, str.toString());
					}

					if (!this.bMultiPacket) {
						// incremento la finestra di applicazione
						this.incrementPendingRequest(pContext);
					}

					int sequenceNumberSend = 0;
					try {

						sequenceNumberSend = pContext.gkf
								.GKFSendUnsynchronized(requestPacket);

					} catch (GKFTimeoutExpriredException e2) {

						if(cm.checkContextTrace(apiTracer, 131)) {
					    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_EX_A", "KO", 131, e2.getMessage());
						}
						return this.sendError(pContext, cm,"SVR_SUBSCRIBE_EX_A");

					} catch (GKFWaitInterruptedException e2) {

						if(cm.checkContextTrace(apiTracer, 147)) {
							cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_EX_A", "KO", 147, e2.getMessage());
						}
						return this.sendError(pContext, cm,"SVR_SUBSCRIBE_EX_A");

					} catch (GKFRecvDataException e2) {

						if(cm.checkContextTrace(apiTracer, 132)) {
							cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_EX_A", "KO", 132, e2.getMessage());
						}
						return this.sendError(pContext, cm,"SVR_SUBSCRIBE_EX_A");

					} catch (GKFIllegalPacketException e2) {
						if(cm.checkContextTrace(apiTracer, 133)) {
					    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_EX_A", "KO", 133, e2.getMessage());
						}
						return this.sendError(pContext, cm,"SVR_SUBSCRIBE_EX_A");

					} catch (GKFChecksumNotMatchException e2) {
						if(cm.checkContextTrace(apiTracer, 134)) {
					    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_EX_A", "KO", 134, e2.getMessage());
						}
						return this.sendError(pContext, cm,"SVR_SUBSCRIBE_EX_A");

					} catch (GKFInvalidSNException e2) {

						if(cm.checkContextTrace(apiTracer, 135)) {
							cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_EX_A", "KO", 135, e2.getMessage());
						}
						return this.sendError(pContext, cm,"SVR_SUBSCRIBE_EX_A");

					} catch (GKFNackReceivedException e2) {

						if(cm.checkContextTrace(apiTracer, 136)) {
							cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_EX_A", "KO", 136, e2.getMessage());
						}
						return this.sendError(pContext, cm,"SVR_SUBSCRIBE_EX_A");

					} catch (GKFBufferInsertException e2) {

						if(cm.checkContextTrace(apiTracer, 137)) {
							cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_EX_A", "KO", 137, e2.getMessage());
						}
						return this.sendError(pContext, cm,"SVR_SUBSCRIBE_EX_A");

					} catch (GKFWriteDataException e2) {
						if(cm.checkContextTrace(apiTracer, 138)) {
							cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_EX_A", "KO", 138, e2.getMessage());
						}
						return this.sendError(pContext, cm,"SVR_SUBSCRIBE_EX_A");

					} catch (GKFIOException e2) {

						if(cm.checkContextTrace(apiTracer, 145)) {
							cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_EX_A", "KO", 145, e2.getMessage());
						}
						return this.sendError(pContext, cm,"SVR_SUBSCRIBE_EX_A");
					}

					if(cm.checkContextTrace(apiTracer, 332)) {
				    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_EX_A", "WRK", 332, "(" + debugNameMethodIn + ")");
					}

			        // OK il messaggio è stato spedito, quindi aggiungo i dati 
					// che mi serviranno per quando arriverà la risposta 
			        GKI_Subscription subscriptionIndexItem = new GKI_Subscription();
			        subscriptionIndexItem.setValidity(0L);
			        subscriptionIndexItem.setUserData(userData); 
			        subscriptionIndexItem.setStatus(1L);
			        subscriptionIndexItem.setPeriodStatus(0L);
			                    
			        long pos=-1;
		            
		            synchronized (pContext) {
		            	pos = pContext.SubscriptionIndex.put(subscriptionIndexItem);
		            }

		            // As in subscribe, a full subscription index after a successful send still
		            // returns 0, and subscriptionID[0] is left unchanged.
		            if (pos==-1) {
		                if(cm.checkContextTrace(apiTracer, 161)) {
		    		    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_EX_A", "KO", 161, "");
		    		    }
		    	        return 0;
		            }

		            subscriptionIndexItem.setLocalID(pos);
		            
		            subscriptionID[0] = pos;

		            if(cm.checkContextTrace(apiTracer, 326)) {
		            	str = new StringBuffer();
		            	str.append("Subscription_Id[").append(pos).append("]");
		            	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_EX_A","WRK", 326,str.toString());
		            }

		            GKI_Request newRequest = new GKI_Request();
		            
					newRequest.RequestData = subscriptionIndexItem;
					newRequest.type = 1;

					synchronized ( pContext) {

						if(cm.checkContextTrace(apiTracer, 74)) {
							str = new StringBuffer();
							str.append("pContext.RequestIndex[sequenceNumberSend] = newRequest. ")
									.append(" sequenceNumberSend: ").append(sequenceNumberSend)
									.append(" newRequest ").append(newRequest.toString());

					    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_EX_A", "OK", 74, str.toString());
						}

						// The subscription is registered under the sequence number of this send so
						// that the response can find it.
						pContext.RequestIndex[sequenceNumberSend] = newRequest;
						
					}

				} else {

					if(cm.checkContextTrace(apiTracer, 153)) {
				    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_EX_A", "KO", 153, "");
					}
					return 15; // contesto pieno

				}

				if(cm.checkContextTrace(apiTracer, 353)) {
			    	cm.ContextTrace(apiTracer, "SVR_SUBSCRIBE_EX_A", "OK", 353, "");
				}
				return 0;

			} finally {

				cm.UseContextEpilogue();

			}

		}
		} catch (NullPointerException e) {
			if(apiTracer.checkAppendLog(defaultTraceLevel, 123)) {
		    	apiTracer.appendLog(defaultTraceLevel, "SVR_SUBSCRIBE_EX_A", "KO", 123, "");
			}
			// The epilogue is called here without the prologue having run. When pContext is null,
			// the exception is thrown at the synchronized statement, which is before the prologue.
			cm.UseContextEpilogue();
			return 7;
		}
	}

}

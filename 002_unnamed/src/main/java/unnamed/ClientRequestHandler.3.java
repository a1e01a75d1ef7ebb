package unnamed;
import java.util.HashMap;
import java.util.List;

public class ClientRequestHandler implements ApiFunctions {
   TraceLogger logger;
   protected HashMap config;
   ReleasableContext[] contexts;
   int[] statusCodes;
   int[] codeMap;
   boolean initialized;
   int clientId;
   boolean applicationWindowOff;
   private boolean closed = false;
   private static String prefix;
   private final static String FIELD_DATA_TYPE_OPTION = "USE_FIELD_DATA_TYPE";
   private final static String CLIENT_INFO_OPTION = "USE_CLIENT_INFO";

   @Override
   public int dispatch(long handle) {
      String operation = "dispatch";
      if (logger.isEnabledFor(clientId, 367)) {
         StringBuffer message = new StringBuffer();
         message.append(" Context[");
         message.append(handle);
         message.append("]; ");
         logger.logWithLevelId(clientId, "DISPATCH_A", "WRK", 367, message.toString());
      }

      // Every public entry point returns 5 before touching contexts when the handler is not
      // initialised.
      if (!initialized) {
         if (logger.isEnabledFor(clientId, 101)) {
            logger.logWithLevelId(clientId, "DISPATCH_A", "KO", 101, "");
         }

         return 5;
      }

      ReleasableContext context;
      SessionState session;
      try {
         // The handle is narrowed to int, so a handle outside int range wraps around, possibly to
         // a valid index. A handle past the array end gives 7 through the index catch, and a null
         // slot gives 7 through the null catch.
         context = this.contexts[(int)handle];
         session = context.state;
      } catch (IndexOutOfBoundsException e) {
         if (logger.isEnabledFor(clientId, 122)) {
            logger.logWithLevelId(clientId, "DISPATCH_A", "KO", 122, "");
         }

         return 7;
      } catch (NullPointerException e) {
         if (logger.isEnabledFor(clientId, 123)) {
            logger.logWithLevelId(clientId, "DISPATCH_A", "KO", 123, "");
         }

         return 7;
      }

      // The trace message is gated on traceId being exactly 4, not on the client-level check used
      // elsewhere.
      if (context.traceId == 4 && logger.isEnabledFor(context.traceId, 37)) {
         logger.logWithLevelId(context.traceId, "DISPATCH_A", "WRK", 37, "");
      }

      // With no session or no connection, dispatch skips straight to the code 7 return at the end
      // without acquiring the context.
      if (session != null && session.connection != null) {
         try {
            try {
               // acquire fails with ContextBusyException when the context is already in use; the
               // caller gets 11 and nothing is read.
               context.acquire();
            } catch (ContextBusyException e) {
               if (logger.isEnabledFor(clientId, 124)) {
                  logger.logWithLevelId(clientId, "DISPATCH_A", "KO", 124, "(" + operation + ")");
               }

               return 11;
            }

            PendingCallback pending = null;
            boolean empty;
            // The pending-callback queue is checked and popped under the session monitor so two
            // dispatchers cannot take the same entry; at most one callback is delivered per call.
            synchronized(session) {
               empty = session.pending.isEmpty();
               if (!empty) {
                  pending = (PendingCallback)session.pending.removeFirst();
               }
            }

            // a queued callback is delivered before reading the next packet
            if (!empty && pending != null) {
               // The context is released before the callback runs, so the callback can issue
               // further calls on the same handle.
               finishContext(context);
               System.out.println("Callback pendente handle " + pending.handle + " data " + pending.data);
               return this.dispatchEvent(session, context, handle, pending.handle, pending.data);
            }

            Packet2 packet;
            // Every read failure releases the context first; read errors become a market-status
            // notification, while LabelledItem goes to handleFailure, which finishes the
            // connection.
            try {
               // keeps the checked catch clauses below reachable
               if (false) {
                  throw (ArgumentException) null;
               }

               if (false) {
                  throw (ServerError) null;
               }

               if (false) {
                  throw (NamedEntity) null;
               }

               packet = session.connection.readPacket();
            } catch (ArgumentException var38) {
               if (logger.isEnabledFor(clientId, 108)) {
                  logger.logWithLevelId(clientId, "DISPATCH_A", "KO", 108, var38.getMessage());
               }

               finishContext(context);
               return this.notifyMarketStatus(session);
            } catch (ServerError var39) {
               if (logger.isEnabledFor(clientId, 108)) {
                  logger.logWithLevelId(clientId, "DISPATCH_A", "KO", 108, var39.getMessage());
               }

               finishContext(context);
               return this.notifyMarketStatus(session);
            } catch (TimeoutException var40) {
               if (context.isLogEnabled(logger, 148)) {
                  context.logWithContext(logger, "DISPATCH_A", "KO", 149, var40.getMessage());
               }

               if (context.isLogEnabled(logger, 311)) {
                  context.logWithContext(logger, "DISPATCH_A", "KO", 311, "");
               }

               finishContext(context);
               return this.notifyMarketStatus(session);
            } catch (NamedEntity var41) {
               if (logger.isEnabledFor(clientId, 108)) {
                  logger.logWithLevelId(clientId, "DISPATCH_A", "KO", 108, var41.getMessage());
               }

               finishContext(context);
               return this.notifyMarketStatus(session);
            } catch (LabelledItem var42) {
               if (context.isLogEnabled(logger, 150)) {
                  context.logWithContext(logger, "DISPATCH_A", "KO", 150, var42.getMessage());
               }

               finishContext(context);
               return this.handleFailure(context, var42, session);
            }

            // A null packet means nothing was available to read, reported as success with 0.
            if (packet == null) {
               finishContext(context);
               return 0;
            }

            // Type 81 carries several records; each one is handled in order, and the first
            // non-zero result stops the loop so later records in that batch are not handled. An
            // empty batch returns 0.
            if (packet.getType() == 81) {
               int result = 0;
               finishContext(context);
               RecordListReader packets = (RecordListReader)packet;
               if (context.isLogEnabled(logger, 356)) {
                  StringBuffer message = new StringBuffer();
                  message.append("Received MultiPacket. ");
                  message.append("SN[");
                  message.append(packet.getSequenceNumber());
                  message.append("] ");
                  message.append("Pcks[");
                  message.append(packets.getRecordCount());
                  message.append("]");
                  context.logWithContext(logger, "ON_SVR_MULTIPACKET_RESP", "WRK", 356, message.toString());
               }

               List child = packets.readRecords();

               for(int i = 0; i < child.size(); ++i) {
                  result = this.handleResponse(session, context, (Packet2)child.get(i), handle);
                  if (result != 0) {
                     return result;
                  }
               }

               return result;
            }

            finishContext(context);
            return this.handleResponse(session, context, packet, handle);
         } catch (NullPointerException e) {
            if (logger.isEnabledFor(clientId, 123)) {
               logger.logWithLevelId(clientId, "DISPATCH_A", "KO", 123, "");
            }

            e.printStackTrace();
            finishContext(context);
            return 7;
         }
      }

      if (logger.isEnabledFor(clientId, 123)) {
         logger.logWithLevelId(clientId, "DISPATCH_A", "KO", 123, "");
      }

      return 7;
   }

   private void finishContext(ReleasableContext context) {
      context.release();
   }

   /**
    * Maps a packet type code to its handler and returns the handler's status. Several codes share
    * one handler, for example 36, 73, 83 and 86 all go to onServerConnect. The caller must have
    * released the context before calling this method.
    */
   private int handleResponse(SessionState session, ReleasableContext context, Packet2 packet, long handle) {
      int result = 0;
      try {
         switch (packet.getType()) {
            case 36:
            case 73:
            case 83:
            case 86:
               if (context.isLogEnabled(logger, 303)) {
                  context.logWithContext(logger, "ON_SVR_CONNECT", "WRK", 303, packet.toString());
               }

               result = this.onServerConnect((StatusMessage2)packet, handle);
               // Every case writes its outcome into result and breaks, so an unrecognised packet
               // type falls through to default and returns 0, the same as a handled packet with no
               // error.
               break;
            case 38:
               if (context.isLogEnabled(logger, 343)) {
                  context.logWithContext(logger, "ON_SVR_DISCONNECT", "WRK", 343, packet.toString());
               }

               result = this.disconnect((ReplyMessage)packet, handle);
               break;
            case 40:
               if (context.isLogEnabled(logger, 315)) {
                  context.logWithContext(logger, "ON_SVR_SUBMIT", "WRK", 315, packet.toString());
               }

               result = this.onSubmit((SpecificationReply)packet, handle);
               break;
            case 49:
               if (context.isLogEnabled(logger, 317)) {
                  context.logWithContext(logger, "ON_SVR_SUBMIT", "WRK", 317, packet.toString());
               }

               result = this.submit((OrderReply)packet, handle);
               break;
            case 51:
               if (context.isLogEnabled(logger, 324)) {
                  context.logWithContext(logger, "ON_SVR_SUBSCRIBE", "WRK", 324, packet.toString());
               }

               result = this.subscribe((SubscriptionReply)packet, handle);
               break;
            case 52:
               if (context.isLogEnabled(logger, 322)) {
                  context.logWithContext(logger, "ON_SVR_NOTIFY_DATA", "WRK", 322, packet.toString());
               }

               result = this.notifyData((SubscriptionData)packet, handle);
               break;
            case 54:
               if (context.isLogEnabled(logger, 338)) {
                  context.logWithContext(logger, "ON_SVR_UNSUBSCRIBE", "WRK", 338, packet.toString());
               }

               result = this.unsubscribe((SubscriptionDetailReply)packet, handle);
               break;
            case 56:
               if (context.isLogEnabled(logger, 339)) {
                  context.logWithContext(logger, "ON_SVR_INQUIRE_RESP", "WRK", 339, packet.toString());
               }

               result = this.inquireResponse((InquiryReply)packet, handle);
               break;
            case 57:
               if (context.isLogEnabled(logger, 340)) {
                  context.logWithContext(logger, "ON_SVR_INQUIRE_DATA", "WRK", 340, packet.toString());
               }

               result = this.inquireDataWithPayload((InquireMessage3)packet, handle);
               break;
            case 64:
               if (context.isLogEnabled(logger, 304)) {
                  context.logWithContext(logger, "ON_SVR_CONNECTION_STATUS", "WRK", 304, packet.toString());
               }

               result = this.onConnectionStatus((StatusCode)packet, handle);
               break;
            case 65:
               if (context.isLogEnabled(logger, 316)) {
                  context.logWithContext(logger, "ON_SVR_TRANSACTION_STATUS", "WRK", 316, packet.toString());
               }

               result = this.onTransactionStatus((TransactionStatus)packet, handle);
               break;
            case 66:
               if (context.isLogEnabled(logger, 323)) {
                  context.logWithContext(logger, "ON_SVR_SUBSCRIBE_STATUS", "WRK", 323, packet.toString());
               }

               result = this.subscribeStatus((SubscriptionStatus)packet, handle);
               break;
            case 68:
               if (context.isLogEnabled(logger, 344)) {
                  context.logWithContext(logger, "ON_SVR_SUBSCRIBE", "WRK", 344, packet.toString());
               }

               result = this.onSubscribe((ResponseMessage)packet, handle);
               break;
            case 71:
               if (context.isLogEnabled(logger, 347)) {
                  context.logWithContext(logger, "ON_SVR_SET_NOTIFICATION_PERIOD", "WRK", 347, packet.toString());
               }

               result = this.setNotificationPeriod((SubscriptionReplyMessage)packet, handle);
               break;
            case 84:
               if (context.isLogEnabled(logger, 340)) {
                  context.logWithContext(logger, "ON_SVR_INQUIRE_DATA", "WRK", 340, packet.toString());
               }

               result = this.inquireData((InquireMessage2)packet, handle);
               break;
            case 89:
               if (context.isLogEnabled(logger, 384)) {
                  context.logWithContext(logger, "ON_SVR_SUBMIT_BINARY", "WRK", 384, packet.toString());
               }

               result = this.onSubmitBinary((TransactionReply)packet, handle);
               break;
            case 96:
               if (context.isLogEnabled(logger, 383)) {
                  context.logWithContext(logger, "ON_SVR_SUBMIT_BINARY", "WRK", 383, packet.toString());
               }

               result = this.submitBinary((MarketQueryReply)packet, handle);
               break;
            default:
               break;
         }

         return result;
      } catch (CallbackException var6) {
         // A callback signalled from a handler is delivered through dispatchEvent with the
         // callback handle and user data carried by the exception, so it reaches the caller
         // instead of being treated as a failure.
         return this.dispatchEvent(session, context, handle, var6.getCallbackHandle(), var6.getUserData());
      } catch (ApplicationException var7) {
         // An application-level failure inside a handler is reported as a market-status
         // notification, the same path dispatch uses for read errors.
         return this.notifyMarketStatus(session);
      }
   }

   /**
    * Closes the connection after a LabelledItem read failure. It returns 0 when finish succeeds
    * and 8 on any finish error. The log message carries the original exception's text, not the
    * text of the finish error.
    */
   private int handleFailure(ReleasableContext context, LabelledItem exception, SessionState session) {
      try {
         if (false) {
            throw (ArgumentException) null;
         }

         if (false) {
            throw (ServerError) null;
         }

         session.connection.finish();
         if (context.isLogEnabled(logger, 308)) {
            context.logWithContext(logger, "DISPATCH_A", "KO", 308, "");
         }

         return 0;
      } catch (ArgumentException var5) {
         if (logger.isEnabledFor(clientId, 107)) {
            logger.logWithLevelId(clientId, "DISPATCH_A", "KO", 107, exception.getMessage());
         }

         return 8;
      } catch (ServerError var6) {
         if (logger.isEnabledFor(clientId, 108)) {
            logger.logWithLevelId(clientId, "DISPATCH_A", "KO", 108, exception.getMessage());
         }

         return 8;
      } catch (ConnectionException var7) {
         if (logger.isEnabledFor(clientId, 109)) {
            logger.logWithLevelId(clientId, "DISPATCH_A", "KO", 109, exception.getMessage());
         }

         return 8;
      } catch (TextValue var8) {
         if (logger.isEnabledFor(clientId, 110)) {
            logger.logWithLevelId(clientId, "DISPATCH_A", "KO", 110, exception.getMessage());
         }

         return 8;
      } catch (NamedValue var9) {
         if (logger.isEnabledFor(clientId, 111)) {
            logger.logWithLevelId(clientId, "DISPATCH_A", "KO", 111, exception.getMessage());
         }

         return 8;
      } catch (NamedEntity var10) {
         if (logger.isEnabledFor(clientId, 112)) {
            logger.logWithLevelId(clientId, "DISPATCH_A", "KO", 112, exception.getMessage());
         }

         return 8;
      } catch (NamedItem2 var11) {
         if (logger.isEnabledFor(clientId, 113)) {
            logger.logWithLevelId(clientId, "DISPATCH_A", "KO", 113, exception.getMessage());
         }

         return 8;
      } catch (TextFilter var12) {
         if (logger.isEnabledFor(clientId, 114)) {
            logger.logWithLevelId(clientId, "DISPATCH_A", "KO", 114, exception.getMessage());
         }

         return 8;
      } catch (ServerTimeoutException var13) {
         if (logger.isEnabledFor(clientId, 144)) {
            logger.logWithLevelId(clientId, "DISPATCH_A", "KO", 144, exception.getMessage());
         }

         return 8;
      } catch (ReportTableModel var14) {
         if (logger.isEnabledFor(clientId, 115)) {
            logger.logWithLevelId(clientId, "DISPATCH_A", "KO", 115, exception.getMessage());
         }

         return 8;
      }
   }

   @Override
   public int destroyTransaction(long handle) {
      System.out.println("Release context " + handle);
      if (logger.isEnabledFor(clientId, 370)) {
         StringBuffer message = new StringBuffer();
         message.append(" Context[");
         message.append(handle);
         message.append("]; ");
         logger.logWithLevelId(clientId, "RELEASE_CONTEXT_A", "WRK", 370, message.toString());
      }

      if (!initialized) {
         if (logger.isEnabledFor(clientId, 101)) {
            logger.logWithLevelId(clientId, "RELEASE_CONTEXT_A", "KO", 101, "");
         }

         return 5;
      }

      ReleasableContext context;
      SessionState session;
      try {
         context = this.contexts[(int)handle];
         session = context.state;
      } catch (IndexOutOfBoundsException var8) {
         if (logger.isEnabledFor(clientId, 122)) {
            logger.logWithLevelId(clientId, "RELEASE_CONTEXT_A", "KO", 122, "");
         }

         return 7;
      } catch (NullPointerException var9) {
         if (logger.isEnabledFor(clientId, 123)) {
            logger.logWithLevelId(clientId, "RELEASE_CONTEXT_A", "KO", 123, "");
         }

         return 7;
      }

      // Output is flushed, and the connection reset if flagged, before the release guard is taken,
      // so this runs even when beginRelease then rejects the release with 4.
      if (session != null && session.connection != null) {
         session.connection.flush();
         if (session.connection.needsReset) {
            session.connection.reset();
         }
      }

      // beginRelease fails while the context is busy or already being released. Once it succeeds,
      // endRelease in the finally block always runs, including on the early returns.
      try {
         context.beginRelease();
      } catch (ContextBusyException var11) {
         if (logger.isEnabledFor(clientId, 142)) {
            logger.logWithLevelId(clientId, "RELEASE_CONTEXT_A", "KO", 142, TextUtils.sanitize(var11.getMessage()));
         }

         return 4;
      } catch (ReleaseException var12) {
         if (logger.isEnabledFor(clientId, 143)) {
            logger.logWithLevelId(clientId, "RELEASE_CONTEXT_A", "KO", 143, TextUtils.sanitize(var12.getMessage()));
         }

         return 4;
      }

      try {
         if (session == null) {
            if (logger.isEnabledFor(clientId, 125)) {
               logger.logWithLevelId(clientId, "RELEASE_CONTEXT_A", "KO", 125, "");
            }

            return 7;
         }

         try {
            if (false) {
               throw (ArgumentException) null;
            }

            if (false) {
               throw (ServerError) null;
            }

            session.connection.close();
         } catch (ArgumentException var13) {
            if (context.isLogEnabled(logger, 139)) {
               context.logWithContext(logger, "RELEASE_CONTEXT_A", "KO", 139, var13.getMessage());
            }

            return 4;
         } catch (ServerError var14) {
            if (context.isLogEnabled(logger, 140)) {
               context.logWithContext(logger, "RELEASE_CONTEXT_A", "KO", 140, var14.getMessage());
            }

            return 4;
         } catch (ReportTableModel var15) {
            if (context.isLogEnabled(logger, 141)) {
               context.logWithContext(logger, "RELEASE_CONTEXT_A", "KO", 141, var15.getMessage());
            }

            return 4;
         }

         if (context.isLogEnabled(logger, 302)) {
            context.logWithContext(logger, "RELEASE_CONTEXT_A", "WRK", 302, "");
         }

         // Clearing state detaches the session so later calls on this handle find a null session.
         // dispatch then returns 7, and a repeated destroyTransaction reaches the null-session
         // check and returns 7 as well.
         context.state = null;
         context.closed = false;
         System.gc();
         String var5 = "context[" + handle + "]";
         if (logger.isEnabledFor(clientId, 312)) {
            logger.logWithLevelId(clientId, "RELEASE_CONTEXT_A", "OK", 312, var5);
         }

         return 0;
      } finally {
         context.endRelease();
      }
   }

   @Override
   public int submitTransaction(long handle, String username, String password, String applicationId, String ClientIP, String clientData, long gkTag) {
      String localAddress = this.getLocalAddress();
      // The local address is looked up before the initialised check, so it runs even on calls that
      // are then rejected with 5.
      if (ClientIP == null || ClientIP.length() == 0) {
         ClientIP = localAddress;
      }

      clientData = this.appendApiVersion(clientData);
      String clientTag = this.withPrefix(localAddress);
      if (logger.isEnabledFor(clientId, 362)) {
         StringBuffer message = new StringBuffer();
         message.append(" Context[");
         message.append(handle);
         message.append("]; ");
         message.append("UserName[");
         message.append(username);
         message.append("]; ");
         message.append("Password[");
         message.append("***");
         message.append("]; ");
         message.append("Member[");
         message.append(applicationId);
         message.append("]; ");
         message.append("ClientIP[");
         message.append(ClientIP);
         message.append("]; ");
         message.append("ClientData[");
         message.append(clientData);
         message.append("]; ");
         message.append("ClientTag[");
         message.append(clientTag);
         message.append("]; ");
         message.append("gkTag[");
         message.append(gkTag);
         message.append("]");
         logger.logWithLevelId(clientId, "SVR_CONNECT_A", "WRK", 362, message.toString());
      }

      if (!initialized) {
         if (logger.isEnabledFor(clientId, 101)) {
            logger.logWithLevelId(clientId, "SVR_CONNECT_A", "KO", 101, "");
         }

         return 5;
      }

      ReleasableContext context;
      SessionState session;
      try {
         context = this.contexts[(int)handle];
         session = context.state;
      } catch (IndexOutOfBoundsException var68) {
         if (logger.isEnabledFor(clientId, 122)) {
            logger.logWithLevelId(clientId, "SVR_CONNECT_A", "KO", 122, "");
         }

         return 7;
      } catch (NullPointerException var69) {
         if (logger.isEnabledFor(clientId, 123)) {
            logger.logWithLevelId(clientId, "SVR_CONNECT_A", "KO", 123, "");
         }

         return 7;
      }

      try {
         // The whole connect sequence runs while holding the connection lock, so a concurrent
         // connect on the same connection waits instead of interleaving its send; session must
         // already be non-null here, otherwise the NullPointerException catch below handles it.
         synchronized(session.connection.lock) {
            try {
               context.acquire();
            } catch (ContextBusyException var65) {
               if (logger.isEnabledFor(clientId, 124)) {
                  logger.logWithLevelId(clientId, "SVR_CONNECT_A", "KO", 124, "");
               }

               return 7;
            }

            try {
               // This check runs after session.connection has already been dereferenced for the
               // lock, so a null session has reached the outer NullPointerException handler before
               // getting here.
               if (session == null) {
                  if (logger.isEnabledFor(clientId, 125)) {
                     logger.logWithLevelId(clientId, "SVR_CONNECT_A", "KO", 125, "");
                  }

                  return 7;
               }

               long status;
               // startTime is read under the session monitor because the success path below writes
               // it under the same monitor; values 1, 3 and 2 reject the connect, and any other
               // value proceeds.
               synchronized(session) {
                  status = session.startTime;
               }

               if (status == 1L) {
                  if (context.isLogEnabled(logger, 126)) {
                     context.logWithContext(logger, "SVR_CONNECT_A", "KO", 126, "");
                  }

                  return 11;
               }

               if (status == 3L) {
                  if (context.isLogEnabled(logger, 127)) {
                     context.logWithContext(logger, "SVR_CONNECT_A", "KO", 127, "");
                  }

                  return 11;
               }

               if (status == 2L) {
                  if (context.isLogEnabled(logger, 128)) {
                     context.logWithContext(logger, "SVR_CONNECT_A", "KO", 128, "");
                  }

                  return 13;
               }

               Packet2 request;
               // Option precedence is fixed: USE_CLIENT_INFO wins over SEND_MULTIPLE, and both
               // keys must be present in config or the String cast and equals throw, which ends in
               // the NullPointerException path with code 7.
               if (((String)this.config.get("USE_CLIENT_INFO")).equals("Y")) {
                  session.connection.prepare();
                  request = new FixedWidthRecord3(username, password, applicationId, clientTag, ClientIP, clientData);
               } else if (((String)this.config.get("SEND_MULTIPLE")).equals("Y")) {
                  session.connection.prepare();
                  // closed is the handler field initialised to false and not changed in this
                  // class, so the FixedWidthRecord branch is the one taken unless something else
                  // sets it.
                  if (this.closed) {
                     request = new FixedWidthRecord2(username, password, applicationId);
                  } else {
                     request = new FixedWidthRecord(username, password, applicationId);
                  }
               } else {
                  request = new FixedWidthRecord4(username, password, applicationId);
               }

               int sendResult;
               try {
                  if (false) {
                     throw (ServerError) null;
                  }

                  if (false) {
                     throw (TransportException) null;
                  }

                  sendResult = session.connection.send(request);
               } catch (ConnectionException var70) {
                  if (context.isLogEnabled(logger, 131)) {
                     context.logWithContext(logger, "SVR_CONNECT_A", "KO", 131, var70.getMessage());
                  }

                  return 4;
               } catch (ServerError var71) {
                  if (context.isLogEnabled(logger, 147)) {
                     context.logWithContext(logger, "SVR_CONNECT_A", "KO", 147, var71.getMessage());
                  }

                  return 4;
               } catch (TextValue var72) {
                  if (context.isLogEnabled(logger, 132)) {
                     context.logWithContext(logger, "SVR_CONNECT_A", "KO", 132, var72.getMessage());
                  }

                  return 4;
               } catch (NamedValue var73) {
                  if (context.isLogEnabled(logger, 133)) {
                     context.logWithContext(logger, "SVR_CONNECT_A", "KO", 133, var73.getMessage());
                  }

                  return 4;
               } catch (NamedEntity var74) {
                  if (context.isLogEnabled(logger, 134)) {
                     context.logWithContext(logger, "SVR_CONNECT_A", "KO", 134, var74.getMessage());
                  }

                  return 4;
               } catch (NamedItem2 var75) {
                  if (context.isLogEnabled(logger, 135)) {
                     context.logWithContext(logger, "SVR_CONNECT_A", "KO", 135, var75.getMessage());
                  }

                  return 4;
               } catch (TextFilter var76) {
                  if (context.isLogEnabled(logger, 136)) {
                     context.logWithContext(logger, "SVR_CONNECT_A", "KO", 136, var76.getMessage());
                  }

                  return 4;
               } catch (TransportException var77) {
                  if (context.isLogEnabled(logger, 137)) {
                     context.logWithContext(logger, "SVR_CONNECT_A", "KO", 137, var77.getMessage());
                  }

                  return 4;
               } catch (ServerTimeoutException var78) {
                  if (context.isLogEnabled(logger, 138)) {
                     context.logWithContext(logger, "SVR_CONNECT_A", "KO", 138, var78.getMessage());
                  }

                  return 4;
               } catch (ReportTableModel var79) {
                  if (context.isLogEnabled(logger, 145)) {
                     context.logWithContext(logger, "SVR_CONNECT_A", "KO", 145, var79.getMessage());
                  }

                  return 4;
               }

               if (context.isLogEnabled(logger, 301)) {
                  String message = "Username[" + username + "] ";
                  message = message + "Password[" + "***" + "] ";
                  message = message + "Market[" + applicationId + "] ";
                  context.logWithContext(logger, "SVR_CONNECT_A", "WRK", 301, message);
               }

               // Session fields are updated together under the session monitor so a reader never
               // sees startTime set to 1 with a stale endTime; once startTime is 1, a repeated
               // connect is rejected by the status check above with 11.
               synchronized(session) {
                  session.lastUpdate = gkTag;
                  session.startTime = 1L;
                  session.endTime = sendResult;
                  session.createdAt.add(13, session.flags);
               }

               if (context.isLogEnabled(logger, 353)) {
                  context.logWithContext(logger, "SVR_CONNECT_A", "OK", 353, "");
               }

               return 0;
            } finally {
               context.release();
            }
         }
      } catch (NullPointerException var67) {
         if (logger.isEnabledFor(clientId, 123)) {
            logger.logWithLevelId(clientId, "SVR_CONNECT_A", "KO", 123, "");
         }

         // This release runs in addition to the one in the finally block whenever the
         // NullPointerException escapes from inside it, and it is the only release when acquire
         // was never reached.
         context.release();
         return 7;
      }
   }
}

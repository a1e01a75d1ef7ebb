package unnamed;

import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.StringTokenizer;

public class RequestDispatcher implements APITypes {

  TraceLogger logger;

  ClientContext[] contexts;

  ContextTable contextTable;
  boolean initialized;

  int contextId;

  boolean autoFlush;

  private boolean splitValues = false;

  /**
   * Returns the inquire ID of a stored event entry.
   * @param handle Handle of the event entry.
   * @param out_subscriptionID Receives the inquire ID.
   * @return 0 on success, 16 if the output array is null or the entry has the wrong data type,
   *         3 if the entry cannot be located, or the code returned by getNotificationType.
   */
  @Override
  public int getInquireId(long handle, long[] out_subscriptionID) {
    int notifyType[] = new int[1];

    int rc;

    if (out_subscriptionID == null) {
      return 16;
    }

    rc = getNotificationType(handle, notifyType);

    if (rc != 0) {
      return rc;
    }

    // The range check comes after getNotificationType, so a non-zero code from that call takes
    // precedence over 3 for a handle outside the table.
    if ((handle < 0) || (handle >= this.contextTable.capacity())) {
      if (logger.shouldLog(contextId, 400)) {
        logger.log(contextId, "GET_INQUIRE_ID_A", "KO", 400, "");
      }

      return 3;
    }

    EventEntry ee = (EventEntry) contextTable.get((int) handle);
    if (ee == null) {
      if (logger.shouldLog(contextId, 401)) {
        logger.log(contextId, "GET_INQUIRE_ID_A", "KO", 401, "");
      }

      return 3;
    }

    // The context slot comes from the entry's own contextIndex, not from the caller. Failures of
    // the type switch are therefore logged through that context.
    ClientContext ctx = this.contexts[(int) ee.contextIndex];

    // Only notification types 8, 10, 12 and 15 carry an inquire ID. Any other type returns 16
    // without writing the output.
    switch (notifyType[0]) {
      case 8:
        out_subscriptionID[0] = ((InquireData) ee.body).inquireId;
        break;

      case 10:
        out_subscriptionID[0] = ((ClassInfoData) ee.body).inquireId;
        break;

      case 12:
        out_subscriptionID[0] = ((CommonData) ee.body).inquireId;
        break;

      case 15:
        out_subscriptionID[0] = ((CommonData) ee.body).inquireId;
        break;

      default:
        if (ctx.shouldLog(logger, 402)) {
          ctx.log(logger, "GET_INQUIRE_ID_A", "KO", 402, "");
        }

        return 16;
    }

    if (logger.shouldLog(contextId, 353)) {
      StringBuffer log = new StringBuffer();
      log.append("inquireID[").append(out_subscriptionID[0]).append("]");

      logger.log(contextId, "GET_INQUIRE_ID_A", "OK", 353, log.toString());
    }

    return 0;
  } // getInquireId

  /**
   * Returns the class name and class type of a stored event entry.
   * @param handle Handle of the event entry.
   * @param out_className Returned class name.
   * @param out_classType Returned class_type.
   * @return 0 on success, 16 if an output array is null or the entry has the wrong data type,
   *         3 if the entry cannot be located, or the code returned by getNotificationType.
   */
  @Override
  public int getClassName(long handle, String[] out_className, long[] out_classType) {
    int notifyType[] = new int[1];

    int rc;

    if (out_className == null) {
      return 16;
    }

    if (out_classType == null) {
      return 16;
    }

    rc = getNotificationType(handle, notifyType);

    if (rc != 0) {
      return rc;
    }

    if ((handle < 0) || (handle >= this.contextTable.capacity())) {
      if (logger.shouldLog(contextId, 401)) {
        logger.log(contextId, "GET_CLASS_NAME_A", "KO", 401, "");
      }

      return 3;
    }

    EventEntry ee = (EventEntry) contextTable.get((int) handle);
    if (ee == null) {
      if (logger.shouldLog(contextId, 401)) {
        logger.log(contextId, "GET_CLASS_NAME_A", "KO", 401, "");
      }

      return 3;
    }

    ClientContext ctx = this.contexts[(int) ee.contextIndex];

    // Types 9, 10, 12, 14 and 15 carry a class name and class type. Both outputs are written
    // together from the same body, or neither is written.
    switch (notifyType[0]) {
      case 9:
        out_className[0] = ((ClassNameData) ee.body).className;
        out_classType[0] = ((ClassNameData) ee.body).classType;
        break;

      case 10:
        out_className[0] = ((ClassInfoData) ee.body).className;
        out_classType[0] = ((ClassInfoData) ee.body).classType;
        break;

      case 12:
        out_className[0] = ((CommonData) ee.body).className;
        out_classType[0] = ((CommonData) ee.body).classType;
        break;

      case 14:
        out_className[0] = ((ClassTypeData) ee.body).className;
        out_classType[0] = ((ClassTypeData) ee.body).classType;
        break;

      case 15:
        out_className[0] = ((CommonData) ee.body).className;
        out_classType[0] = ((CommonData) ee.body).classType;
        break;

      default:
        if (ctx.shouldLog(logger, 402)) {
          ctx.log(logger, "GET_CLASS_NAME_A", "KO", 402, "");
        }

        return 16;
    }

    if (logger.shouldLog(contextId, 353)) {
      StringBuffer log = new StringBuffer();
      log.append("className[").append(out_className[0]).append("] classType[").append(out_classType[0]).append("]");

      logger.log(contextId, "GET_CLASS_NAME_A", "OK", 353, log.toString());
    }

    return 0;
  } // getClassName

  /**
   * Returns the raw data of a stored event entry.
   * @param handle Handle of the event entry.
   * @param out_data Returned data bytes.
   * @return 0 on success, 16 if the output array is null or the entry has the wrong data type,
   *         3 if the entry cannot be located, or the code returned by getNotificationType.
   */
  @Override
  public int getData(long handle, byte[][] out_data) {
    int notifyType[] = new int[1];
    int rc;

    if (out_data == null) {
      return 16;
    }

    rc = getNotificationType(handle, notifyType);

    if (rc != 0) {
      return rc;
    }

    if ((handle < 0) || (handle >= this.contextTable.capacity())) {
      if (logger.shouldLog(contextId, 400)) {
        logger.log(contextId, "DECODE_DATA_A", "KO", 400, "");
      }

      return 3;
    }

    EventEntry ee = (EventEntry) contextTable.get((int) handle);
    if (ee == null) {

      if (logger.shouldLog(contextId, 401)) {
        logger.log(contextId, "DECODE_DATA_A", "KO", 401, "");
      }

      return 3;
    }

    ClientContext ctx = this.contexts[(int) ee.contextIndex];

    // Only types 12, 14 and 15 carry raw data. The byte array is placed in out_data as held by the
    // body.
    switch (notifyType[0]) {
      case 12:
        out_data[0] = ((CommonData) ee.body).data;
        break;

      case 14:
        out_data[0] = ((ClassTypeData) ee.body).data;
        break;

      case 15:
        out_data[0] = ((CommonData) ee.body).data;
        break;

      default:
        if (ctx.shouldLog(logger, 402)) {
          ctx.log(logger, "DECODE_DATA_A", "KO", 402, "");
        }

        return 16;
    }

    return 0;
  }

  /**
   * Returns the data string of a stored event entry.
   * @param handle Handle of the event entry.
   * @param out_dataString Returned data string.
   * @return 0 on success, 16 if the output array is null or the entry has the wrong data type,
   *         3 if the entry cannot be located, or the code returned by getNotificationType.
   */
  @Override
  public int decodeData(long handle, String[] out_dataString) {
    int notifyType[] = new int[1];
    int rc;
    String dataString;

    if (out_dataString == null) {
      return 16;
    }

    rc = getNotificationType(handle, notifyType);

    if (rc != 0) {
      return rc;
    }

    if ((handle < 0) || (handle >= this.contextTable.capacity())) {
      if (logger.shouldLog(contextId, 400)) {
        logger.log(contextId, "DECODE_DATA_A", "KO", 400, "");
      }

      return 3;
    }

    EventEntry ee = (EventEntry) contextTable.get((int) handle);
    if (ee == null) {

      if (logger.shouldLog(contextId, 401)) {
        logger.log(contextId, "DECODE_DATA_A", "KO", 401, "");
      }

      return 3;
    }

    ClientContext ctx = this.contexts[(int) ee.contextIndex];

    // Only types 9 and 10 carry a data string. Any other type returns 16 and leaves out_dataString
    // unchanged.
    switch (notifyType[0]) {
      case 9:
        dataString = ((ClassNameData) ee.body).dataString;
        break;

      case 10:
        dataString = ((ClassInfoData) ee.body).dataString;
        break;

      default:
        if (ctx.shouldLog(logger, 402)) {
          ctx.log(logger, "DECODE_DATA_A", "KO", 402, "");
        }

        return 16;
    }

    // With splitValues false, the stored string is returned unchanged.
    if (this.splitValues == true) {
      // rejoin the '='-separated parts, dropping the first character after each '='
      out_dataString[0] = "";
      StringTokenizer params = new StringTokenizer(dataString, "=");
      StringBuffer sb = new StringBuffer();
      // An empty dataString yields no tokens and leaves the result as an empty string. Each
      // separator in a run of '=' characters collapses into one.
      if (params.hasMoreElements()) {
        sb.append(params.nextToken());
        while(params.hasMoreElements()) {
          sb.append('=');
          // Each token after the first loses its first character, so "a=xb=yc" becomes "a=b=c".
          // StringTokenizer drops empty tokens, so "a==b" yields "a=" followed by the remaining
          // text.
          sb.append(params.nextToken().substring(1));
        }
      }
      out_dataString[0] = sb.toString();
    } else {
        out_dataString[0] = dataString;
    }

    return 0;
  }

  /**
   * Returns the chain number of a stored event entry.
   * @param handle Handle of the event entry.
   * @param out_chainNum Returned ChainNum (long).
   * @return 0 on success, 16 if the output array is null or the entry has the wrong data type,
   *         3 if the entry cannot be located, or the code returned by getNotificationType.
   */
  @Override
  public int getChain(long handle, long[] out_chainNum) {
    int notifyType[] = new int[1];

    int rc;

    if (out_chainNum == null) {
      return 16;
    }

    rc = getNotificationType(handle, notifyType);

    if (rc != 0) {
      return rc;
    }

    if ((handle < 0) || (handle >= this.contextTable.capacity())) {

      if (logger.shouldLog(contextId, 400)) {
        logger.log(contextId, "GET_CHAIN_A", "KO", 400, "");
      }

      return 3;
    }

    EventEntry ee = (EventEntry) contextTable.get((int) handle);
    if (ee == null) {

      if (logger.shouldLog(contextId, 401)) {
        logger.log(contextId, "GET_CHAIN_A", "KO", 401, "");
      }

      return 3;
    }

    ClientContext ctx = this.contexts[(int) ee.contextIndex];

    // Types 10, 12 and 15 carry a chain number. The case order has no effect.
    switch (notifyType[0]) {
      case 10:
        out_chainNum[0] = ((ClassInfoData) ee.body).chain;
        break;

      case 15:
        out_chainNum[0] = ((CommonData) ee.body).chain;
        break;

      case 12:
        out_chainNum[0] = ((CommonData) ee.body).chain;
        break;

      default:
        if (ctx.shouldLog(logger, 402)) {
          ctx.log(logger, "GET_CHAIN_A", "KO", 402, "");
        }

        return 16;
    }

    if (logger.shouldLog(contextId, 353)) {
      StringBuffer log = new StringBuffer();
      log.append("chain[").append(out_chainNum[0]).append("]");

      logger.log(contextId, "GET_CHAIN_A", "OK", 353, log.toString());
    }

    return 0;
  }

  /**
   * Returns the transaction ID of a stored event entry.
   * @param handle Handle of the event entry.
   * @param out_transactionID Returned transactionID.
   * @return 0 on success, 16 if the output array is null or the entry has the wrong data type,
   *         3 if the entry cannot be located, or the code returned by getNotificationType.
   */
  @Override
  public int getTransactionId(long handle, long[] out_transactionID) {
    int notifyType[] = new int[1];

    int rc;

    if (out_transactionID == null) {
      return 16;
    }

    rc = getNotificationType(handle, notifyType);

    if (rc != 0) {
      return rc;
    }

    if ((handle < 0) || (handle >= this.contextTable.capacity())) {
      if (logger.shouldLog(contextId, 400)) {
        logger.log(contextId, "GET_TRANSACTION_ID_A", "KO", 400, "");
      }

      return 3;
    }

    EventEntry ee = (EventEntry) contextTable.get((int) handle);
    if (ee == null) {

      if (logger.shouldLog(contextId, 401)) {
        logger.log(contextId, "GET_TRANSACTION_ID_A", "KO", 401, "");
      }

      return 3;
    }

    ClientContext ctx = this.contexts[(int) ee.contextIndex];

    // Types 5 and 13 share the StatusPayload layout. Type 3 reads from ConnectionStatusB.
    switch (notifyType[0]) {
      case 3:
        out_transactionID[0] = ((ConnectionStatusB) ee.body).transactionId;
        break;

      case 5:
      case 13:
        out_transactionID[0] = ((StatusPayload) ee.body).transactionId;
        break;

      default:
        if (ctx.shouldLog(logger, 402)) {
          ctx.log(logger, "GET_TRANSACTION_ID_A", "KO", 402, "");
        }

        return 16;
    }

    if (logger.shouldLog(contextId, 353)) {
      StringBuffer log = new StringBuffer();
      log.append("transactionID[").append(out_transactionID[0]).append("]");

      logger.log(contextId, "GET_TRANSACTION_ID_A", "OK", 353, log.toString());
    }

    return 0;
  }

  /**
   * Changes the notification period of an existing subscription and sets its gatekeeper debug tag.
   * The request is sent on the context's connection and recorded as pending under its send index.
   * @param handle Context handle.
   * @param subscriptionId Subscription ID.
   * @param notificationPeriodSecs Notification period (s).
   * @param gkTag Gatekeeper debug tag.
   * @return 0 when the request was sent, 5 if not initialized, 7 for an invalid or locked context handle,
   *         14 if the context is in the wrong state, 15 if another transaction is in progress,
   *         10 if the subscription cannot be located, 11 if the subscription's state does not allow the change,
   *         or the result of queueRequest when sending fails.
   */
  public int setNotificationPeriod(long handle, long subscriptionId, long notificationPeriodSecs, long gkTag) {
    int sendIndex = 0;
    ContextInfo info = null;

    if (logger.shouldLog(contextId, 372)) {
      StringBuffer log = new StringBuffer();
      log.append(" Context[").append(handle).append("]; ");
      log.append(" SubscriptionID[").append(subscriptionId).append("]; ");
      log.append(" NotificationPeriod_sec[").append(notificationPeriodSecs).append("]; ");
      log.append(" gkTag[").append(gkTag).append("]; ");

      logger.log(contextId, "SVR_SET_NOTIFICATION_PERIOD_A", "WRK", 372, log.toString());
    }

    if (!this.initialized) {
      if (logger.shouldLog(contextId, 101)) {
        logger.log(contextId, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 101, "");
      }

      return 5;
    }

    Subscription p = null;
    ClientContext pContext = null;
    try {
      // A handle beyond the array or an empty slot both map to 7. The two cases are told apart
      // only by the log codes 122 and 123.
      pContext = this.contexts[(int) handle];
      info = pContext.info;
    } catch (IndexOutOfBoundsException e2) {
      if (logger.shouldLog(contextId, 122)) {
        logger.log(contextId, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 122, "");
      }

      return 7;
    } catch (NullPointerException e3) {
      if (logger.shouldLog(contextId, 123)) {
        logger.log(contextId, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 123, "");
      }

      return 7;
    }

    try {
      // The connection lock is held for the whole exchange, so sending and recording the pending
      // request happen as one unit for this connection. The context lock is taken inside it and
      // released by the finally block before the connection lock is released.
      synchronized (info.connection.lock) {
        try {
          pContext.lockContext();
        } catch (ContextBusyException cbe) {
          if (logger.shouldLog(contextId, 124)) {
            logger.log(contextId, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 124, "");
          }

          return 7;
        }

        try {
          // This test cannot be reached with a null info, because the synchronized block above
          // already threw NullPointerException in that case. The outer catch handles that path.
          if (info == null) {
            if (logger.shouldLog(contextId, 125)) {
              logger.log(contextId, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 125, "");
            }

            return 7;
          }

          long currentState;
          synchronized (info) {
            currentState = info.state;
          }
          // Only a context in state 2 accepts the change. Any other state returns 14.
          if (currentState != 2L) {
            if (pContext.shouldLog(logger, 151)) {
              pContext.log(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 151, "");
            }

            return 14;
          }

          long sequenceNumber;
          long sequenceNumberSend;
          synchronized (info) {
            sequenceNumber = info.sequenceNumber;
            sequenceNumberSend = info.ackedSequence;
          }
          // A non-zero acknowledged sequence equal to the current sequence is treated as a
          // transaction already in progress.
          if (sequenceNumberSend != 0 && sequenceNumber == sequenceNumberSend) {
            if (pContext.shouldLog(logger, 153)) {
              pContext.log(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 153, "");
            }

            return 15;
          }

          synchronized (info) {
            // The subscription ID is narrowed to int for the lookup, so values above the int range
            // wrap before the lookup.
            p = (Subscription) info.subscriptions.get((int) subscriptionId);
          }
          if (p == null) {
            if (pContext.shouldLog(logger, 176)) {
              pContext.log(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 176, "");
            }

            return 10;
          }

          // A subscription with status 0, kind 3 or mode 1 cannot have its period changed. Each
          // case returns 11 under its own log code.
          if (p.getStatus() == 0) {
            if (pContext.shouldLog(logger, 186)) {
              pContext.log(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 186, "");
            }

            return 11;
          }
          if (p.getKind() == 3L) {
            if (pContext.shouldLog(logger, 177)) {
              pContext.log(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 177, "");
            }
            return 11;
          }

          if (p.getMode() == 1L) {
            if (pContext.shouldLog(logger, 178)) {
              pContext.log(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 178, "");
            }
            return 11;
          }

          long subId = p.getSubscriptionId();

          SubscriptionRequest sp = new SubscriptionRequest(subId, notificationPeriodSecs);

          if (pContext.shouldLog(logger, 345)) {
            StringBuffer log = new StringBuffer();
            log.append("Subscription_ID[").append(subId).append("]");

            pContext.log(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "WRK", 345, log.toString());
          }

          // The active count is raised only when autoFlush is off. It is raised before sending, so
          // a failed send still counts it.
          if (autoFlush == false) {
            incrementActive(info);
          }

          boolean failure = false;

          try {
            // The index returned by the send keys the pending-request table. It must be known
            // before the request is recorded.
            sendIndex = info.connection.b(sp);
          } catch (InvalidParamException e1) {
            if (pContext.shouldLog(logger, 131)) {
              pContext.log(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 131, e1.getMessage());
            }
            failure = true;
          } catch (ProtocolException e2) {
            if (pContext.shouldLog(logger, 147)) {
              pContext.log(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 147, e2.getMessage());
            }
            failure = true;
          } catch (ChannelException e3) {
            if (pContext.shouldLog(logger, 132)) {
              pContext.log(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 132, e3.getMessage());
            }
            failure = true;
          } catch (TimeoutException e4) {
            if (pContext.shouldLog(logger, 133)) {
              pContext.log(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 133, e4.getMessage());
            }
            failure = true;
          } catch (AuthException2 e5) {
            if (pContext.shouldLog(logger, 134)) {
              pContext.log(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 134, e5.getMessage());
            }
            failure = true;
          } catch (AuthException e6) {
            if (pContext.shouldLog(logger, 135)) {
              pContext.log(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 135, e6.getMessage());
            }
            failure = true;
          } catch (ConfigException e7) {
            if (pContext.shouldLog(logger, 136)) {
              pContext.log(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 136, e7.getMessage());
            }
            failure = true;
          } catch (FailureException e8) {
            if (pContext.shouldLog(logger, 137)) {
              pContext.log(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 137, e8.getMessage());
            }
            failure = true;
          } catch (DisconnectedException e13) {
            if (pContext.shouldLog(logger, 138)) {
              pContext.log(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 138, e13.getMessage());
            }
            failure = true;
          } catch (CodecException de) {
            if (pContext.shouldLog(logger, 145)) {
              pContext.log(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 145, de.getMessage());
            }
            failure = true;
          }

          // Every send exception is handled the same way. The outcome is decided by queueRequest,
          // not by a fixed error code.
          if (failure == true) {
            return queueRequest(info, pContext, "SVR_SET_NOTIFICATION_PERIOD_A");
          }

          if (pContext.shouldLog(logger, 346)) {
            pContext.log(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "WRK", 346, "");
          }

          // Subscription state changes only after a successful send, so a failed send leaves the
          // tag and status untouched.
          p.setGkTag(gkTag);
          p.setStatus(1L);

          PendingRequest newRequest = new PendingRequest();

          newRequest.subscription = p;
          newRequest.type = 1;

          synchronized (info) {
            if (pContext.shouldLog(logger, 74)) {
              pContext.log(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "OK", 74,
                           "pContext.RequestIndex[sequenceNumberSend] = newRequest.  sequenceNumberSend: " + sendIndex + " newRequest " + newRequest.toString());
            }

            // Overwriting the slot at sendIndex replaces any request still recorded under the same
            // index.
            info.pendingRequests[sendIndex] = newRequest;
          }

          if (pContext.shouldLog(logger, 353)) {
            pContext.log(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "OK", 353, "");
          }

          return 0;
        }
        finally {
          pContext.unlockContext();
        }
      }
    } catch (NullPointerException e) {
      if (logger.shouldLog(contextId, 123)) {
        logger.log(contextId, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 123, "");
      }

      pContext.unlockContext();

      return 7;
    }
  }

  /**
   * Returns the socket channel of the connection associated with the specified Context Handle.
   * @param handle Context handle.
   * @param out_socketChannel Channel associated with Context Handle.
   * @return 0 on success, 5 if not initialized, 7 if the handle is invalid or the context is locked.
   */
  public int getSocketChannel(long handle, SocketChannel[] out_socketChannel) {
    ContextInfo info = null;
    if (!this.initialized) {
      if (logger.shouldLog(contextId, 101)) {
        logger.log(contextId, "GET_SOCKET_CHANNEL_A", "KO", 101, "");
      }

      return 5;
    }

    ClientContext pContext = null;
    try {
      pContext = this.contexts[(int) handle];
      info = pContext.info;
    } catch (IndexOutOfBoundsException e2) {
      if (logger.shouldLog(contextId, 122)) {
        logger.log(contextId, "GET_SOCKET_CHANNEL_A", "KO", 122, "");
      }

      return 7;
    } catch (NullPointerException e3) {
      if (logger.shouldLog(contextId, 123)) {
        logger.log(contextId, "GET_SOCKET_CHANNEL_A", "KO", 123, "");
      }

      return 7;
    }

    try {
      pContext.lockContext();
    } catch (ContextBusyException cbe) {
      if (logger.shouldLog(contextId, 124)) {
        logger.log(contextId, "GET_SOCKET_CHANNEL_A", "KO", 124, "");
      }

      return 7;
    }

    try {
      if (info == null) {
        if (logger.shouldLog(contextId, 125)) {
          logger.log(contextId, "GET_SOCKET_CHANNEL_A", "KO", 125, "");
        }

        return 7;
      }

      // The channel is read under the info monitor so it is consistent with concurrent updates to
      // the connection fields. The lookup makes no check that out_socketChannel is non-null.
      synchronized (info) {
        out_socketChannel[0] = info.connection.socketChannel;
        return 0;
      }
    }
    finally {
      pContext.unlockContext();
    }
  }

  /**
   * Returns the selector of the connection associated with the specified Context Handle.
   * @param handle Context handle.
   * @param out_selector Selector associated with Context Handle.
   * @return 0 on success, 5 if not initialized, 7 if the handle is invalid, 11 if the context is locked.
   */
  int getSelector(long handle, Selector[] out_selector) {
    ContextInfo info = null;

    if (!this.initialized) {
      if (logger.shouldLog(contextId, 101)) {
        logger.log(contextId, "GET_SELECTOR_A", "KO", 101, "");
      }

      return 5;
    }

    ClientContext pContext = null;
    try {
      pContext = this.contexts[(int) handle];
      info = pContext.info;
    } catch (IndexOutOfBoundsException e2) {
      if (logger.shouldLog(contextId, 122)) {
        logger.log(contextId, "GET_SELECTOR_A", "KO", 122, "");
      }

      return 7;
    } catch (NullPointerException e3) {
      if (logger.shouldLog(contextId, 123)) {
        logger.log(contextId, "GET_SELECTOR_A", "KO", 123, "");
      }

      return 7;
    }

    try {
      pContext.lockContext();
    } catch (ContextBusyException cbe) {
      if (logger.shouldLog(contextId, 124)) {
        logger.log(contextId, "GET_SELECTOR_A", "KO", 124, "");
      }

      return 11;
    }

    try {
      if (info == null) {
        if (logger.shouldLog(contextId, 125)) {
          logger.log(contextId, "GET_SELECTOR_A", "KO", 125, "");
        }

        return 7;
      }

      // The selector is read under the same monitor that guards the other connection fields.
      synchronized (info) {
        out_selector[0] = info.connection.selector;
        return 0;
      }
    }
    finally {
      pContext.unlockContext();
    }
  }

  /**
   * Returns the selection key of the connection associated with the specified Context Handle.
   * @param handle long Context Handle.
   * @param out_selectionKey SelectionKey[].
   * @return 0 on success, 5 if not initialized, 7 if the handle is invalid, 11 if the context is locked.
   */

  int getSelectionKey(long handle, SelectionKey[] out_selectionKey) {
    ContextInfo info = null;
    // This method logs through the overload that takes no status argument, using the method name
    // as the entry point.
    String entryPoint = "getSelectionKey";

    if (!this.initialized) {
      if (logger.shouldLog(contextId, 101)) {
        logger.log(contextId, entryPoint, 101, "");
      }

      return 5;
    }

    ClientContext pContext = null;
    try {
      pContext = this.contexts[(int) handle];
      info = pContext.info;
    } catch (IndexOutOfBoundsException e2) {
      if (logger.shouldLog(contextId, 122)) {
        logger.log(contextId, entryPoint, 122, "");
      }

      return 7;
    } catch (NullPointerException e3) {
      if (logger.shouldLog(contextId, 123)) {
        logger.log(contextId, entryPoint, 123, "");
      }

      return 7;
    }

    try {
      pContext.lockContext();
    } catch (ContextBusyException cbe) {
      if (logger.shouldLog(contextId, 124)) {
        logger.log(contextId, entryPoint, 124, "");
      }

      return 11;
    }

    try {
      if (info == null) {
        if (logger.shouldLog(contextId, 125)) {
          logger.log(contextId, entryPoint, 125, "");
        }

        return 7;
      }

      synchronized (info) {
        out_selectionKey[0] = info.connection.selectionKey;
        return 0;
      }
    }
    finally {
      pContext.unlockContext();
    }
  }

}

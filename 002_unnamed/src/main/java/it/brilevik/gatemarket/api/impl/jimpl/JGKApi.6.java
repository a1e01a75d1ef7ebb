package it.brilevik.gatemarket.api.impl.jimpl;

import it.brilevik.gatemarket.api.japi.ApplicationBinaryData;
import it.brilevik.gatemarket.api.japi.GKApi;

public class JGKApi implements GKApi
{
    Tracer apiTracer;
    GKI_ContextManager[] contextManagerHandles;
    boolean apiInizialized;
    int defaultTraceLevel;
    boolean bMultiPacket;
    
    /**
     * Invia un Binario.
     *  
     * @param clientID          Handle del contesto da utilizzare.
     * @param transaction       Identificativo della transazione rispetto alla quale il dato deve essere inviato
     * @param bData             Dato da inviare
     * @param userData          Informazione utente associata alla transazione
     * @param createTransaction Flag di creazione passato al pacchetto quando la transazione non e' ancora valida
     * @param zip               Non utilizzato; il flag di compressione e' preso da bData
     * @return Ritorna zero in caso di successo e, viceversa, un codice d'errore
    */
    @Override
    public int submitBinary(long clientID, long transaction, ApplicationBinaryData bData, long userData, byte createTransaction, byte zip)
    {
      // The method name logged here is "submit", and it appears only in the trace text for a
      // transaction that is not yet valid.
      final String methodName = "submit";
      
      // Trace text is built only when this level and code are enabled. bData is dereferenced here,
      // so a null bData throws before the initialisation check.
      if (apiTracer.checkAppendLog(defaultTraceLevel, 380))
      {
        StringBuffer buf = new StringBuffer();

        buf.append(" Context[").append(clientID);
        buf.append("]; ");
        buf.append(" ClassType[").append(bData.getClazzType());
        buf.append("]; ");
        buf.append(" ClassName[").append(bData.getClazzName());
        buf.append("]; ");
        buf.append(" BData[").append(bData.getBinaryData());
        buf.append("]; ");
        buf.append(" Chain[").append(bData.getChain());
        buf.append("]; ");
        buf.append(" Zip[").append(bData.getZipFlag());
        buf.append("]; ");
        buf.append(" LocalTransactionId[").append(bData.getLocalTransactionId());
        buf.append("]; ");
        buf.append(" gkTag[").append(userData);
        buf.append("]; ");
        apiTracer.appendLog(defaultTraceLevel, "SVR_SUBMIT_BINARY_A", "WRK", 380, buf.toString());
      }
      
      // Calling before initialisation returns 5 and never touches the context table.
      if (!apiInizialized)
      {
        if (apiTracer.checkAppendLog(defaultTraceLevel, 101))
        {
          // API not initialized
          apiTracer.appendLog(defaultTraceLevel, "SVR_SUBMIT_BINARY_A", "KO", 101, "");
        }
        return 5;
      }
      GKI_ContextManager manager = null;
      GKI_Context pContext = null;
      try
      {
        // The handle is cast to int and used as an index. A negative or too-large handle throws
        // IndexOutOfBoundsException, and an empty slot throws NullPointerException; both return 7.
        manager = contextManagerHandles[(int)clientID];
        pContext = manager.context;
      }
      catch (IndexOutOfBoundsException e)
      {
        if (apiTracer.checkAppendLog(defaultTraceLevel, 122))
        {
          // Client handle not valid
          apiTracer.appendLog(defaultTraceLevel, "SVR_SUBMIT_BINARY_A", "KO", 122, "");
        }
        return 7;
      }
      catch (NullPointerException e)
      {
        if (apiTracer.checkAppendLog(defaultTraceLevel, 123))
        {
          // Client handle not valid
          apiTracer.appendLog(defaultTraceLevel, "SVR_SUBMIT_BINARY_A", "KO", 123, "");
        }
        return 7;
      }
      try
      {
        // Locking the context's sender serialises submits on the same context, so the window
        // check, the pending-request count and the send all happen as one step. A null gkf or
        // sender here throws NullPointerException and ends in the outer handler with code 7.
        synchronized (pContext.gkf.sender)
        {
          // acquire the ruling object of this context 
          // this object is used to solve problems on client pool 
          // (in particular on context whose are return to the pool)
          try
          {
            // This takes the context for this call and must be matched by UseContextEpilogue in
            // the finally block below. If the context is busy, 7 is returned before the try block,
            // so no epilogue runs.
            manager.UseContextPrologue();
          }
          catch (GKI_BusyException e)
          {
            // context busy
            if (apiTracer.checkAppendLog(defaultTraceLevel, 124))
            {
              apiTracer.appendLog(defaultTraceLevel, "SVR_SUBMIT_BINARY_A", "KO", 124, "");
            }
            return 7;
          }
          try
          {
            // pContext is dereferenced by the synchronized statement above, so a null context has
            // already gone to the outer NullPointerException handler before this check runs.
            if (pContext == null)
            {
              if (apiTracer.checkAppendLog(defaultTraceLevel, 125))
              {
                apiTracer.appendLog(defaultTraceLevel, "SVR_SUBMIT_BINARY_A", "KO", 125, "");
              }
              return 7;
            }
            long tmpStatus;
            // Status, PendingRequest, ApplicationWindowSize and TransactionIndex are read under
            // the context monitor and then checked outside it, so each value is a snapshot taken
            // at that moment.
            synchronized (pContext)
            {
              tmpStatus = pContext.Status;
            }
            // Only status 2 allows a submit. Any other status returns 14.
            if (tmpStatus != 2L)
            {
              // not connected
              if (manager.checkContextTrace(apiTracer, 151))
              {
                manager.ContextTrace(apiTracer, "SVR_SUBMIT_BINARY_A", "KO", 151, "");
              }
              return 14;
            }
            long tmpPendingRequest;
            long tmpApplicationWindowSize;
            synchronized (pContext)
            {
              tmpPendingRequest = pContext.PendingRequest;
              tmpApplicationWindowSize = pContext.ApplicationWindowSize;
            }
            // A window size of zero means no limit. The window counts as full only when pending
            // equals the size exactly, e.g. size 4 with 4 pending returns 15, but 5 pending would
            // pass.
            if ((tmpApplicationWindowSize != 0L) && (tmpPendingRequest == tmpApplicationWindowSize))
            {
              // application window full
              if (manager.checkContextTrace(apiTracer, 153))
              {
                manager.ContextTrace(apiTracer, "SVR_SUBMIT_BINARY_A", "KO", 153, "");
              }
              return 15;
            }
            GKI_Request newRequest;
            GKI_Transaction pTmpTransaction = null;
            synchronized (pContext)
            {
              // The transaction handle is cast to int before the lookup, and a handle with no
              // entry returns 9.
              pTmpTransaction = (GKI_Transaction)pContext.TransactionIndex.get((int)transaction);
            }
            if (pTmpTransaction == null)
            {
              // transaction not found
              if (manager.checkContextTrace(apiTracer, 154))
              {
                manager.ContextTrace(apiTracer, "SVR_SUBMIT_A", "KO", 154, "");
              }
              return 9;
            }
            if (pTmpTransaction.getStatus() == 0L)
            {
              // transaction busy
              if (manager.checkContextTrace(apiTracer, 155))
              {
                manager.ContextTrace(apiTracer, "SVR_SUBMIT_A", "KO", 155, "");
              }
              return 11;
            }
            int classType = bData.getClazzType();
            String className = bData.getClazzName();
            byte[] binaryData = bData.getBinaryData();
            byte gkChain = bData.getChain();
            byte zipFlag = bData.getZipFlag();
            GKFPacketBody binaryRequest;
            // A transaction with validity 1 already has a remote id and is sent as a plain submit.
            // Any other transaction gets a create-and-submit packet that carries createTransaction
            // instead of the chain value.
            if (pTmpTransaction.getValidity() == 1L)
            {
              // filling the packet for a valid transaction
              binaryRequest = new GKFSubmitBinaryRequestPacketBody(pTmpTransaction.getRemoteID(), classType, className, binaryData, gkChain, zipFlag);

              if (manager.checkContextTrace(apiTracer, 381))
              {
                StringBuffer strBuff = new StringBuffer();
                strBuff.append("Transaction_ID").append("[").append(transaction).append("] ");
                strBuff.append("Class_Type").append("[").append(classType).append("] ");
                strBuff.append("Class_Name").append("[").append(className).append("] ");
                strBuff.append("BData").append("[").append(binaryData).append("]");
                strBuff.append("Chain").append("[").append(gkChain).append("]");
                strBuff.append("Zip").append("[").append(zipFlag).append("]");

                manager.ContextTrace(apiTracer, "SVR_SUBMIT_BINARY_A", "WRK", 381, strBuff.toString());
              }
            }
            else
            {
              // filling the packet for a transaction not yet valid
              binaryRequest = new GKFCreateTransactionSubmitBinaryRequestPacketBody(classType, className, binaryData, createTransaction, zipFlag);

              if (manager.checkContextTrace(apiTracer, 382))
              {
                StringBuffer strBuff = new StringBuffer();
                strBuff.append(GKI_Config.lineSeparator).append("\t Transaction_ID").append("=").append(transaction);
                strBuff.append(GKI_Config.lineSeparator).append("\t Class_Type    ").append("=").append(classType);
                strBuff.append(GKI_Config.lineSeparator).append("\t Class_Name    ").append("=").append(className);
                strBuff.append(GKI_Config.lineSeparator).append("\t Data    \t\t").append("=").append(binaryData);
                strBuff.append(GKI_Config.lineSeparator).append("\t Chain    \t\t").append("=").append(gkChain);
                strBuff.append(GKI_Config.lineSeparator).append("\t Zip    \t\t").append("=").append(zipFlag);

                manager.ContextTrace(apiTracer, "SVR_SUBMIT_BINARY_A", "KO", 382, "(" + methodName + "): " + strBuff.toString());
              }
            }
            boolean timeoutExpired = false;
            int sequenceNumberSend = 0;
            // In single-packet mode the pending count goes up before the send, so a request that
            // fails to send is still counted and its cleanup is left to sendError.
            if (!bMultiPacket)
            {
              incrementPendingRequest(pContext);
            }
            try
            {
              // The send runs under the sender lock taken above. Its sequence number is later used
              // to match the reply to this request.
              sequenceNumberSend = pContext.gkf.GKFSendUnsynchronized(binaryRequest);
              // GKFSendUnsynchronized lancia vari tipi di eccezioni
            }
            catch (GKFTimeoutExpriredException e)
            {
              if (manager.checkContextTrace(apiTracer, 131))
              {
                manager.ContextTrace(apiTracer, "SVR_SUBMIT_BINARY_A", "KO", 131, e.getMessage());
              }
              timeoutExpired = true;
            }
            catch (GKFWaitInterruptedException e)
            {
              if (manager.checkContextTrace(apiTracer, 147))
              {
                manager.ContextTrace(apiTracer, "SVR_SUBMIT_BINARY_A", "KO", 147, e.getMessage());
              }
              timeoutExpired = true;
            }
            catch (GKFRecvDataException e)
            {
              if (manager.checkContextTrace(apiTracer, 132))
              {
                manager.ContextTrace(apiTracer, "SVR_SUBMIT_BINARY_A", "KO", 132, e.getMessage());
              }
              timeoutExpired = true;
            }
            catch (GKFIllegalPacketException e)
            {
              if (manager.checkContextTrace(apiTracer, 133))
              {
                manager.ContextTrace(apiTracer, "SVR_SUBMIT_BINARY_A", "KO", 133, e.getMessage());
              }
              timeoutExpired = true;
            }
            catch (GKFChecksumNotMatchException e)
            {
              if (manager.checkContextTrace(apiTracer, 134))
              {
                manager.ContextTrace(apiTracer, "SVR_SUBMIT_BINARY_A", "KO", 134, e.getMessage());
              }
              timeoutExpired = true;
            }
            catch (GKFInvalidSNException e)
            {
              if (manager.checkContextTrace(apiTracer, 135))
              {
                manager.ContextTrace(apiTracer, "SVR_SUBMIT_BINARY_A", "KO", 135, e.getMessage());
              }
              timeoutExpired = true;
            }
            catch (GKFNackReceivedException e)
            {
              if (manager.checkContextTrace(apiTracer, 136))
              {
                manager.ContextTrace(apiTracer, "SVR_SUBMIT_BINARY_A", "KO", 136, e.getMessage());
              }
              timeoutExpired = true;
            }
            catch (GKFBufferInsertException e)
            {
              if (manager.checkContextTrace(apiTracer, 137))
              {
                manager.ContextTrace(apiTracer, "SVR_SUBMIT_BINARY_A", "KO", 137, e.getMessage());
              }
              timeoutExpired = true;
            }
            catch (GKFWriteDataException e)
            {
              if (manager.checkContextTrace(apiTracer, 138))
              {
                manager.ContextTrace(apiTracer, "SVR_SUBMIT_BINARY_A", "KO", 138, e.getMessage());
              }
              timeoutExpired = true;
            }
            catch (GKFIOException e)
            {
              if (manager.checkContextTrace(apiTracer, 145))
              {
                manager.ContextTrace(apiTracer, "SVR_SUBMIT_BINARY_A", "KO", 145, e.getMessage());
              }
              timeoutExpired = true;
            }
            // Every transport failure, not only a timeout, sets this flag, so all of them share
            // the sendError path and its return code.
            if (timeoutExpired)
            {
              return sendError(pContext, manager, "SVR_SUBMIT_BINARY_A");
            }
            if (manager.checkContextTrace(apiTracer, 385))
            {
              manager.ContextTrace(apiTracer, "SVR_SUBMIT_BINARY_A", "WRK", 385, "");
            }
            // The transaction is marked busy (status 0) only after a successful send, and a second
            // submit on it returns 11 until something clears that status.
            pTmpTransaction.setUserData(userData);
            pTmpTransaction.setStatus(0L);
            if (manager.checkContextTrace(apiTracer, 36))
            {
              StringBuffer strBuff = new StringBuffer();
              strBuff.append("Status[BUSY] ");
              strBuff.append("ID[").append(pTmpTransaction.getLocalID()).append("]");
              manager.ContextTrace(apiTracer, "SVR_SUBMIT_BINARY_A", "WRK", 36, strBuff.toString());
            }
            newRequest = new GKI_Request();
            newRequest.RequestData = pTmpTransaction;
            // Type 0 marks this entry as a transaction request when the reply comes back.
            newRequest.type = 0;
            synchronized (pContext)
            {
              if (manager.checkContextTrace(apiTracer, 74))
              {
                manager.ContextTrace(apiTracer, "SVR_SUBMIT_BINARY_A", "OK", 74, "pContext.RequestIndex[sequenceNumberSend] = newRequest.  sequenceNumberSend: " + sequenceNumberSend + " newRequest " + newRequest.toString());
              }

              // register the request under its send sequence number
              pContext.RequestIndex[sequenceNumberSend] = newRequest;
            }
            if (manager.checkContextTrace(apiTracer, 353))
            {
              manager.ContextTrace(apiTracer, "SVR_SUBMIT_BINARY_A", "OK", 353, "");
            }
            return 0;
          }
          finally
          {
            // release the ruling object of this context 
            // this object is used to solve problems on client pool 
            // (in particular on context whose are return to the pool)
            manager.UseContextEpilogue();
          }
        }
      }
      catch (NullPointerException e)
      {
        if (apiTracer.checkAppendLog(defaultTraceLevel, 123))
        {
          // Client handle not valid
          apiTracer.appendLog(defaultTraceLevel, "SVR_SUBMIT_BINARY_A", "KO", 123, "");
        }
        // This runs after the finally block has already released the context if the exception came
        // from inside the guarded section, so the epilogue can be called twice. It is also reached
        // when manager is null, which throws again from this handler.
        manager.UseContextEpilogue();
        return 7;
      }
    }
}

package unnamed;
import java.util.HashMap;

public class ClientRequestHandler implements ApiFunctions {

   TraceLogger          logger;
   protected HashMap    config;
   ReleasableContext[]  contexts;             
   IndexedCache         callbackQueue;
   int[]                channelIds;
   boolean              initialized;
   int                  clientId;
   boolean              applicationWindowOff;
   
   private boolean             closed      = false; 
    
   private static final String FIELD_DATA_TYPE_OPTION = "USE_FIELD_DATA_TYPE";

   private static final String CLIENT_INFO_OPTION = "USE_CLIENT_INFO";

   /** Suscribe el contexto a la clase y los datos indicados en la transaccion */
   @Override
   public int inquireData(long pContext, Transaction pTrx,
                            long gkTag, long[] pSubscriptionIndex) 
   {
      final String caller = "subscribe";
      
      if (logger.isEnabledFor(clientId, 374)){
         StringBuffer  msgConBuff = new StringBuffer();

         msgConBuff.append(" Context[").append(pContext).append("]; ");
         msgConBuff.append(" ClassType[").append(pTrx.getTransactionId()).append("]; ");
         msgConBuff.append(" ClassName[").append(pTrx.getClassName()).append("]; ");
         msgConBuff.append(" Data[").append(pTrx.getData()).append("]; ");
         msgConBuff.append(" LocalTransactionId[").append(pTrx.getLocalTrx()).append("]; ");
         msgConBuff.append(" gkTag[").append(gkTag).append("]; ");

         logger.logWithLevelId(clientId, "SVR_SUBSCRIBE_A", "WRK", 374, msgConBuff.toString());
      }
      
      if (!initialized) {
          // UNINITIALIZED
          if (logger.isEnabledFor( clientId, 101)) {
        	  logger.logWithLevelId( clientId, "SVR_SUBSCRIBE_A", "KO", 101, ""); 
          }
          return 5; 
      }  
      

      ReleasableContext c  = null;
      SessionState state = null;
      
      try {

          // Obtiene el contexto de la peticion.
          c = contexts[(int)pContext];

          // Sesion asociada al contexto.
          state = c.state;

      } 
      catch (IndexOutOfBoundsException e2) {

          if (logger.isEnabledFor(clientId, 122)) {
        	  logger.logWithLevelId( clientId, "SVR_SUBSCRIBE_A", "KO", 122, "");  
          }
          return 7; 
      }
      catch (NullPointerException e3) {

          if (logger.isEnabledFor(clientId, 123)) {
        	  logger.logWithLevelId( clientId, "SVR_SUBSCRIBE_A", "KO", 123, "");  
          }
          return 7; 
      }


      try {
      /*
       * Con el objeto de conexion sincronizado, adquirimos el contexto 
       * para estar seguro de que no se esta ejecutando paralelamente
       * en otros metodos de la API.
       */
      synchronized (state.connection.sendLock) {

          try {
              // A context already held by another API call fails here with code 7 instead of
              // waiting. The sendLock stays held only until the method returns.
              c.acquire();
          } catch (ContextBusyException e) {
              // CONTEXT_IS_BUSY
              if (logger.isEnabledFor(clientId, 124)){
            	  logger.logWithLevelId( clientId, "SVR_SUBSCRIBE_A", "KO", 124, ""); 
              }
              return 7; 
          }
          
   
        // Every return after a successful acquire goes through the finally block, which releases
        // the context.
        try {
              
        	
        	 //Compruebo si la sesion es null
        	if (state == null)
            {
        		if(logger.isEnabledFor(clientId, 125)){
        			logger.logWithLevelId( clientId, "SVR_SUBSCRIBE_A", "KO", 125, "");  
            	}
                return 7;
            }

            if (c.isLogEnabled(logger, 37)) {
            	c.logWithContext( logger, "SVR_SUBSCRIBE_A", "WRK", 37, ""); 
            }
        	
            // request de subscribe
            RequestPacket request;

            Slot         newRequest = null;
            long          sessionState;
            // startTime is read under the state monitor. Only the value 2 is accepted as an
            // initialised session; any other value returns 14.
            synchronized (state){
            	sessionState = state.startTime;
            }
            //Se comprueba si la sesion se ha inicializado
            if (sessionState != 2L){
                // SESSION WITHOUT INIT
                if (c.isLogEnabled(logger, 151)) {
                	c.logWithContext( logger, "SVR_SUBSCRIBE_A", "KO", 151, ""); 
                }
                return 14;
            }
         
            long threshold, maxSize;
            synchronized(state)
            {
                threshold = state.threshold;
            	maxSize = state.maxSize;
            }
            // A maxSize of 0 disables this limit. Otherwise, once threshold has reached maxSize,
            // no new subscription is sent and the method returns 15.
            if(maxSize != 0 && threshold == maxSize)
            {
                if (c.isLogEnabled(logger, 153)) {
                	c.logWithContext( logger, "SVR_SUBSCRIBE_A", "KO", 153, ""); 
                }
                return 15;
            }
            
            int pTransactionId = pTrx.getTransactionId ();
            String pClassName = pTrx.getClassName ();
            String pData = pTrx.getData ();
            
            Metrics   tmpStats = null;
            
            // With a local transaction the request type depends on the stored Metrics. If getMsgIn
            // is 1, an answer has arrived, so a SubscriptionRequest is sent and its remote id
            // (getBytesOut) is copied into pTrx. If no answer has arrived and latency is 0, the
            // method returns 11. Otherwise a FixedRecord is sent.
            if (pTrx.isUsingTrx ()) {
                 
               // obtener el starts(latencyy, msgin..) a partir del localTrx
                	synchronized(state){
               	 // The key is the local transaction id cast to int, so only its low 32 bits select
               	 // the entry. If no entry exists, the method returns 9.
               	 tmpStats = (Metrics) state.store.get((int)pTrx.getLocalTrx());
                	}
               	 if( tmpStats == null ) {
               		if (c.isLogEnabled(logger, 158)){
               			String cadena = "Transaction_Id["+  pTrx.getLocalTrx()  + "]";
               			c.logWithContext(logger, "SVR_SUBSCRIBE_A", "KO", 158, cadena);
               		}
               		
               		return 9;
               	}
               	 // comprobar si ha llegado una respuesta a la peticion de subscribe
               	 
               	 if (tmpStats.getMsgIn () == 1) {
               		 
               		 // Almacenar el identificador remoto en la transaccion
               		 setStringValues (pTrx, "TransactionID", tmpStats.getBytesOut ());
           	         
           	         request   = new SubscriptionRequest( 
           	           pTransactionId,
           	           pClassName,
           	           pData
           	       );

           	         if (c.isLogEnabled(logger, 318)) {
           	             String cadena = "Class_Type["+  pTransactionId + "]" 				+ 
           	                             "Class_Name[" +  pClassName + "]" 			+ 
           	                             "Data["       +  pData + "]";

           	             c.logWithContext(logger, "SVR_SUBSCRIBE_A", "WRK", 318, cadena);
           	         }
					
           	     } else {
           	    	// Si la latencia es 0 no hay suscripcion
           	    	if(tmpStats.getLatency() == 0){
           	    		if (c.isLogEnabled(logger, 159)){
           	    			String cadena = "Local_Transaction_Id["+  tmpStats.getBytesIn() + "] ";
           	    			cadena += "Remote_Transaction_Id["+  tmpStats.getBytesOut() + "] " ;
           	    			c.logWithContext(logger, "SVR_SUBSCRIBE_A", "KO", 159, cadena);
           	    		}
           	    		
           	    		return 11;
           	    	}
           	    	else {
           	         request   = new FixedRecord( 
               	       pTransactionId,
               	       pClassName,
               	       pData
           	       );
           	         
           	         if (c.isLogEnabled(logger, 319)) {
           	             String cadena = "Class_Type["+  pTransactionId + "] " 				+ 
           	                             "Class_Name[" +  pClassName + "] " 			+ 
           	                             "Data["       +  pData + "] ";

           	             c.logWithContext(logger, "SVR_SUBSCRIBE_A", "WRK", 319, cadena);
           	         }
           	        }
           	        }

            } else {
            	//subscription request
            	request   = new SubscriptionRequest( 
            			pTransactionId,
            			pClassName,
            			pData
            	);
            	
            	if (c.isLogEnabled(logger, 318)) {
            		String cadena = "Class_Type["+  pTransactionId +  "] " 				+ 
            				"Class_Name[" +  pClassName + "] " 			+ 
            				"Data["       +  pData + "] ";
            		
            		c.logWithContext(logger, "SVR_SUBSCRIBE_A", "WRK", 318, cadena);
            	}
            }
             
            // The pending counter is raised before the send. enqueueRequest lowers it again under
            // the same applicationWindowOff condition, so the two stay balanced when the send
            // fails.
            if (!applicationWindowOff)
            	incrementPending( state);
            int sequenceNumberSend = 0;
            int error = 0;
            // send returns the sequence number that later indexes state.slots. Every listed
            // exception sets error, and the failure path does not tell the kinds apart.
            try{
				sequenceNumberSend = state.connection.send( request);
        	
           } catch(ConnectionException connectionException){
            if (c.isLogEnabled(logger, 131)) {
            	c.logWithContext( logger, "SVR_SUBSCRIBE_A", "KO", 131, connectionException.getMessage() ); 
            }
            error=1;

           }catch(ServerError serverEncontradoException){
            if (c.isLogEnabled(logger, 147)) {
            	c.logWithContext( logger, "SVR_SUBSCRIBE_A", "KO", 147, serverEncontradoException.getMessage() ); 
            }
             error=1;

                 }catch(TextValue textValueException){
             if (c.isLogEnabled(logger, 132)) {
            	 c.logWithContext( logger, "SVR_SUBSCRIBE_A", "KO", 132, textValueException.getMessage() ); 
             }
             error=1;

                 }catch(NamedValue namedValueException){
        	 if (c.isLogEnabled(logger, 133)) {
            	 c.logWithContext( logger, "SVR_SUBSCRIBE_A", "KO", 133, namedValueException.getMessage() );
        	 }
             error=1;

                 }catch(NamedEntity namedEntityException){
             if (c.isLogEnabled(logger, 134)) {
            	 c.logWithContext( logger, "SVR_SUBSCRIBE_A", "KO", 134, namedEntityException.getMessage() );
             }
             error=1;

                 }catch(NamedItem2 namedItem2Exception){
             if (c.isLogEnabled(logger, 135)) {
            	 c.logWithContext( logger, "SVR_SUBSCRIBE_A", "KO", 135, namedItem2Exception.getMessage() );
             }
             error=1;

                 }catch(TextFilter textfilterException){
             if (c.isLogEnabled(logger, 136)) {
            	 c.logWithContext( logger, "SVR_SUBSCRIBE_A", "KO", 136, textfilterException.getMessage() );
             }
             error=1;

           }catch(TransportException transport2Exception){
             if (c.isLogEnabled(logger, 137)) {
            	 c.logWithContext( logger, "SVR_SUBSCRIBE_A", "KO", 137,  transport2Exception.getMessage() );
             }
             error=1;

        	}catch(ServerTimeoutException serverTimeoutException){
             if (c.isLogEnabled(logger, 138)) {
            	 c.logWithContext( logger, "SVR_SUBSCRIBE_A", "KO", 138, serverTimeoutException.getMessage() );
             }
             error=1;

           }catch(ReportTableModel reportException){
             if (c.isLogEnabled(logger, 145)) {
            	 c.logWithContext( logger, "SVR_SUBSCRIBE_A", "KO", 145,  reportException.getMessage() );
             }
             error=1;           } 
             
            if(error!=0){
				// Any send failure is turned into a queued retry. The result is 8 if it was
				// queued, or -1 if the callback queue was full.
				return enqueueRequest( state, c, "SVR_SUBSCRIBE_A" );
            }
            
           if (request instanceof FixedRecord)
           {
        	   if (c.isLogEnabled(logger, 321)) {
        		   c.logWithContext( logger, "SVR_SUBSCRIBE_A", "WRK", 321, "(" + caller + ")" ); 
        	   }
           } else if (c.isLogEnabled(logger, 320)) {
        	   c.logWithContext( logger, "SVR_SUBSCRIBE_A", "WRK", 320, ""); 
           }
           
            // Si se ha pedido ACK, pero no se ha obtenido respuesta, colocarla
            //in-busy
        	if (pTrx.isUsingTrx () &&  (tmpStats.getMsgIn () == 0)){
        		tmpStats.setLatency(0);
        		
        		if (c.isLogEnabled(logger, 36)){
        			String TransactionID = "Status[BUSY]" 						+ 
        					               " ID[" + tmpStats.getBytesIn() + "]";
        			c.logWithContext(logger, "SVR_SUBSCRIBE_A", "WRK", 36, "(" + caller + ")"+TransactionID);
        		}
        	}
        	

           // The new record starts with msgIn 0, the caller's gkTag stored through setErrors,
           // latency 1 and peak 0. Its own table index is filled in through setBytesIn once it is
           // known.
           DetailedMetrics stats = new DetailedMetrics();

           stats.setMsgIn   ((long) 0);
           stats.setErrors  (gkTag);
           stats.setLatency (1);
           stats.setPeak    (0);
           long index = -1;
           // An add result of -1 means the orders table is full. The method still returns 0 even
           // though the request was already sent, and pSubscriptionIndex is not written.
           synchronized(state){
              index = state.orders.add (stats);
           }
           if (index == -1)
              {
                  // indice maximo de tabla de solicitudes de suscripcion.
               if (c.isLogEnabled(logger, 161)) {
               	c.logWithContext( logger, "SVR_SUBSCRIBE_A", "KO", 161,  "");
               }
                 return 0; 
              }
           stats.setBytesIn (index);

           // pSubscriptionIndex must have at least one element. Element 0 receives the
           // subscription index for the caller.
           pSubscriptionIndex[0] = index;

           String cadena1 = "";
           cadena1 += "Subscription Id[" + index + "]";
           if(c.isLogEnabled(logger,326)){
        	   c.logWithContext( logger, "SVR_SUBSCRIBE_A", "WRK", 326, cadena1 );
           }

           // Crear nuevo objeto de control de rellamada.
           newRequest = new Slot ();
           newRequest.value = stats;
           newRequest.type = 1;

           
           // Mantener referencias para rellamada ritmo sub.
           synchronized (state) {
              if (c.isLogEnabled(logger, 74))
              {
            	  c.logWithContext( logger, "SVR_SUBSCRIBE_A", "OK", 74, "pContext.RequestIndex[sequenceNumberSend] = newRequest.  " + "sequenceNumberSend: " + sequenceNumberSend + " newRequest " + newRequest.toString()); 

              }
              // The slot is stored under the sequence number returned by send, so an answer with
              // that number can find its record. The sequence number must lie within the bounds of
              // state.slots.
              state.slots[(int)sequenceNumberSend] = newRequest;
           }

           if (c.isLogEnabled(logger, 353)) {
        	   c.logWithContext( logger, "SVR_SUBSCRIBE_A", "OK", 353, ""); 
           }
           return 0;  
           
        } // try externo: imprescindible para poder ejecutar el finally que desbloquea la operacion.
         finally { 
           // Liberamos el contexto
        	c.release(); 
         }
     }
      }
      catch (NullPointerException e) {
          // This catch is reached when state is null at the sendLock access, or by any
          // NullPointerException thrown inside the locked block. The result is 7.
          if (logger.isEnabledFor(clientId, 123)) {
        	  logger.logWithLevelId( clientId, "SVR_SUBSCRIBE_A", "KO", 123, "");  
          }
          c.release();
          return 7;
      }
   }
   
   /**
    * Encola una rellamada tras un error en el envio de la peticion.
    */
   private int enqueueRequest( SessionState state, ReleasableContext c, String section ) {
      
      // abort comes before reset, so the failed send is dropped before the connection is made
      // ready again.
      state.connection.abort();
      state.connection.reset();
      if (!applicationWindowOff)
    	  decrementPending( state);
      Ticket ticket;                            
      ticket = new Ticket();
      ticket.timestamp = state.sessionId;
      ticket.count     = 0;
      ticket.payload   = new FlagHolder();
      ((FlagHolder)ticket.payload).flags = 3;
      long index;
      // callbackQueue is shared by all sessions, so adding to it is synchronised on the queue
      // itself.
      synchronized(callbackQueue){
          index = callbackQueue.add (ticket);
      }
      if (index == -1)
      {
          if (c.isLogEnabled(logger, 148)) {
        	  c.logWithContext(logger, section, "KO", 148, "");
          }
          return -1;
      }
      Range range = new Range();
      // The range runs from the new queue index (start) to the session's lastUpdate (end). It is
      // appended under the state monitor, the same lock used for the other state fields.
      synchronized (state) {
          range.end = state.lastUpdate;
          range.start = index;
          state.pending.addLast(range);
      }
      return 8;
   }
   
   /** Suscribe el contexto con un periodo de notificacion */
   public int subscribeEx(long pContext, Transaction pTrx, 
                            long periodEx, long gkTag, long[] pSubscriptionIndex) 
   {
	   final String metodo="subscribeEx";
      
      if (logger.isEnabledFor(clientId, 375)){
          StringBuffer msgConBuff  = new StringBuffer();

          msgConBuff.append(" Context[").append(pContext).append("]; ");
          msgConBuff.append(" ClassType[").append(pTrx.getTransactionId()).append("]; ");
          msgConBuff.append(" ClassName[").append(pTrx.getClassName()).append("]; ");
          msgConBuff.append(" Data[").append(pTrx.getData()).append("]; ");
          msgConBuff.append(" LocalTransactionId[").append(pTrx.getLocalTrx()).append("]; ");
          msgConBuff.append(" gkTag[").append(gkTag).append("]; ");

          logger.logWithLevelId(clientId, "SVR_SUBSCRIBE_EX_A", "WRK", 375, msgConBuff.toString());
       }
      
      
      if (!initialized) {
          // UNINITIALIZED
    	   if (logger.isEnabledFor(clientId, 101))  
       	       logger.logWithLevelId( clientId, "SVR_SUBSCRIBE_EX_A", "KO", 101, ""); 
           return 5;   
      }  
      
      
      //Session object
      ReleasableContext c  = null;
      SessionState state = null;
      
     try {
          // Obtiene el contexto de la peticion.
          c = contexts[(int)pContext];

          // Sesion asociada al contexto.
          state = c.state;

      } 
      catch (IndexOutOfBoundsException e2) {

          if (logger.isEnabledFor(clientId, 122))
         	  logger.logWithLevelId( clientId, "SVR_SUBSCRIBE_EX_A", "KO", 122, "");  

          return 7;   
      }
      catch (NullPointerException e3) {

          if (logger.isEnabledFor(clientId, 123))
         	  logger.logWithLevelId( clientId, "SVR_SUBSCRIBE_EX_A", "KO", 123, "");  

          return 7; 
      }
      
      try {
    /*
       * Con el objeto de conexion sincronizado, adquirimos el contexto 
       * para estar seguro de que no se esta ejecutando paralelamente
       * en otros metodos de la API.
       */
      synchronized (state.connection.sendLock) {

          try {
              c.acquire();
          } catch (ContextBusyException e) {
              // CONTEXT_IS_BUSY
              if (logger.isEnabledFor(clientId, 124))
            	  logger.logWithLevelId( clientId, "SVR_SUBSCRIBE_EX_A", "KO", 124, ""); 
              return 7; 
          }
                 
        try {

        	//Compruebo si la sesion es null
        	if (state == null)
            {
        		if(logger.isEnabledFor(clientId, 125)){
        			logger.logWithLevelId( clientId, "SVR_SUBSCRIBE_EX_A", "KO", 125, "");  
            	}
                return 7;
            }
        
        	long sessionState =-1;
        	//aqui se obtiene el tipo de sesion a partir del objeto session
        	synchronized(state){
        	sessionState=state.startTime;
        	}
            // Only a startTime of 2 counts as an initialised session.
            if (sessionState != 2L)
            {
            	  // SESSION WITHOUT INIT
            	   if (c.isLogEnabled(logger, 151))
            		   c.logWithContext( logger, "SVR_SUBSCRIBE_EX_A", "KO", 151, ""); 
                   return 14;
          }
            
            long threshold, maxSize;
            synchronized(state)
            {
                threshold = state.threshold;
            	maxSize = state.maxSize;
            }
            // A maxSize of 0 means there is no limit.
            if(maxSize != 0 && threshold == maxSize)
            {
                // THRESHOLD_IS_ACHIEVED
            	if (c.isLogEnabled(logger, 153))
            		c.logWithContext( logger, "SVR_SUBSCRIBE_EX_A", "KO", 153, ""); 
                return 15;
            }
          
            
            InstrumentRequest irequest   = null;
            Slot         newRequest = null;
            
          
            int pTransactionId = pTrx.getTransactionId ();
            String pClassName = pTrx.getClassName ();
            String pData = pTrx.getData ();
            
            
            irequest   = new InstrumentRequest ( 
                	 periodEx,
                     pTransactionId,
                     pClassName,
                     pData
                     );
            	
            	if (c.isLogEnabled(logger, 331)) {
            		String cadena = GateConstants.LINE_SEPARATOR +
            						"\t Notification periodo = "+ periodEx;
            		cadena += "Class_Type["+  pTransactionId +  "]" 	+ 
            			      " Class_Name[" +  pClassName + "]" 		+ 
            				  " Data["     +  pData + "]";
            		
            		c.logWithContext(logger, "SVR_SUBSCRIBE_EX_A", "WRK", 331, cadena);
            	}
            
             
            // This increment is balanced by the decrement in enqueueRequest if the send fails.
            if (!applicationWindowOff)
            	incrementPending( state);
          
            int sequenceNumberSend = 0;
            int error = 0;
            try{
				sequenceNumberSend = state.connection.send( irequest);
           } catch(ConnectionException connectionException){
            if (c.isLogEnabled(logger, 131)) {
            	c.logWithContext( logger, "SVR_SUBSCRIBE_EX_A", "KO", 131, connectionException.getMessage()); 
            }
            error=1;

           }catch(ServerError serverEncontradoException){
            if (c.isLogEnabled(logger, 147)) {
            	c.logWithContext( logger, "SVR_SUBSCRIBE_EX_A", "KO", 147, serverEncontradoException.getMessage()); 
            }
             error=1;

                 }catch(TextValue textValueException){
             if (c.isLogEnabled(logger, 132)) {
            	 c.logWithContext( logger, "SVR_SUBSCRIBE_EX_A", "KO", 132, textValueException.getMessage()); 
             }
             error=1;

                 }catch(NamedValue namedValueException){
        	 if (c.isLogEnabled(logger, 133)) {
            	 c.logWithContext( logger, "SVR_SUBSCRIBE_EX_A", "KO", 133, namedValueException.getMessage()); 
        	 }
             error=1;

                 }catch(NamedEntity namedEntityException){
             if (c.isLogEnabled(logger, 134)) {
            	 c.logWithContext( logger, "SVR_SUBSCRIBE_EX_A", "KO", 134, namedEntityException.getMessage()); 
             }
             error=1;

                 }catch(NamedItem2 namedItem2Exception){
             if (c.isLogEnabled(logger, 135)) {
            	 c.logWithContext( logger, "SVR_SUBSCRIBE_EX_A", "KO", 135, namedItem2Exception.getMessage()); 
             }
             error=1;

                 }catch(TextFilter textfilterException){
             if (c.isLogEnabled(logger, 136)) {
            	 c.logWithContext( logger, "SVR_SUBSCRIBE_EX_A", "KO", 136, textfilterException.getMessage()); 
             }
             error=1;

           }catch(TransportException transport2Exception){
             if (c.isLogEnabled(logger, 137)) {
            	 c.logWithContext( logger, "SVR_SUBSCRIBE_EX_A", "KO", 137, transport2Exception.getMessage()); 
             }
             error=1;

        	}catch(ServerTimeoutException serverTimeoutException){
             if (c.isLogEnabled(logger, 138)) {
            	 c.logWithContext( logger, "SVR_SUBSCRIBE_EX_A", "KO", 138, serverTimeoutException.getMessage());
             }
             error=1;

           }catch(ReportTableModel reportException){
             if (c.isLogEnabled(logger, 145)) {
            	 c.logWithContext( logger, "SVR_SUBSCRIBE_EX_A", "KO", 145, reportException.getMessage()); 
             }

             error=1;
           } 
             if(error!=0){
                    return enqueueRequest( state, c, "SVR_SUBSCRIBE_EX_A");
             }
         
         if (c.isLogEnabled(logger, 332)) {
             	c.logWithContext( logger, "SVR_SUBSCRIBE_EX_A", "WRK", 332,  "(" + metodo + ")");  
               }
        	   
           DetailedMetrics stats = new DetailedMetrics();

           stats.setMsgIn   ((long) 0);
           stats.setErrors  (gkTag);
           stats.setLatency (1);
           stats.setPeak    (0);
           long index = -1;
           synchronized(state){
              index = state.orders.add (stats);
           }
           // A full orders table still returns 0 after the request has been sent, and
           // pSubscriptionIndex is not written.
           if (index == -1)
              {
               if (c.isLogEnabled(logger, 161)) {
               		c.logWithContext( logger, "SVR_SUBSCRIBE_EX_A", "KO", 161,"");
               }
                 return 0; 
              }
           
           stats.setBytesIn (index);

           pSubscriptionIndex[0] = index;

         
           if(c.isLogEnabled(logger,326)){
         		  c.logWithContext( logger, "SVR_SUBSCRIBE_EX_A", "WRK", 326, 	"Subscription_Id["+ index + "]");
           }
           // Crear nuevo objeto de control de rellamada.
           newRequest = new Slot ();
           newRequest.value = stats;
           newRequest.type = 1;

           
           // Mantener referencias para rellamada ritmo sub.
           synchronized (state) {
              if (c.isLogEnabled(logger, 74))
              {
            	  c.logWithContext( logger, "SVR_SUBSCRIBE_EX_A", "OK", 74, "pContext.RequestIndex[sequenceNumberSend] = newRequest.  " + 
                         "sequenceNumberSend: " + sequenceNumberSend + " newRequest " + newRequest.toString()); 
              }
              // The sequence number must lie within state.slots. The slot links the answer to this
              // subscription's metrics.
              state.slots[(int)sequenceNumberSend] = newRequest;
           }

           if (c.isLogEnabled(logger, 353))
        	   c.logWithContext( logger, "SVR_SUBSCRIBE_EX_A", "OK", 353,  ""); 

           return 0;
           
   } // try externo: imprescindible para poder ejecutar el finally que desbloquea la operacion.
         finally { 
           // Liberamos el contexto
           c.release(); 
         }
     }
      }
      catch (NullPointerException e) {
          if (logger.isEnabledFor(clientId, 123))
         	  logger.logWithLevelId( clientId, "SVR_SUBSCRIBE_EX_A", "KO", 123, "");  
          c.release();
          return 7;
      }
   }
}

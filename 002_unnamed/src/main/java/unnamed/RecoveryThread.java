/*
 * Runs recovery passes forever on a worker thread while holding owner.lockSelectContext. Each pass
 * starts after waiting up to recoveryThreadTimeout or after a notify on that lock, and does
 * nothing while skipRecovery is set. The first loop builds a key for each server key in
 * setOfMap[3] and each serviceId/market cell of owner.array. It passes every key found in neither
 * listOfServerCrash nor mapOfConnectionStatus to recoverKey and sums the returned counts. The
 * second loop handles each cell whose value is null: it picks another server and sends a
 * UserServiceLoadCriteria request for that cell, unless setOfMap[3] is empty.
 */
package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;
import java.util.Map;
import java.util.logging.Level;
import it.brilevik.gatemarket.logger.AppLogger;

class RecoveryThread implements Runnable {

    /**
     * Read and written only while holding owner.lockSelectContext.
     */
    private boolean skipRecovery;
    private final ContextManager owner;
    
	RecoveryThread(ContextManager owner) {
		this.owner = owner;
		skipRecovery = false;
	}
	public void run() {
		try {
			while (true) {
	            // The whole pass runs holding this lock, so setSkipRecovery and any other code
	            // that locks it wait until the pass ends.
	            synchronized (owner.lockSelectContext) {	            	
	    			// If ContextManagerConfig2.load has not set the timeout, it is 0, and wait(0)
	    			// returns only on a notify.
	    			owner.lockSelectContext.wait(ContextManagerConfig2.recoveryThreadTimeout);
	    			if (skipRecovery) {
						if (AppLogger.isLoggable("Context Manager", Level.INFO)) {
							owner.loggiamo(Level.CONFIG, "recovery thread skipped");
						}
	    			} else {
						if (AppLogger.isLoggable("Context Manager", Level.INFO)) {
							owner.loggiamo(Level.CONFIG, "recovery thread called");
						}
		    			int cnt = 0;
		    			Map mapOfFlowUp = owner.setOfMap[3];
		    			String[] k = (String[]) mapOfFlowUp.keySet().toArray(new String[mapOfFlowUp.size() + 1]);
		    			for (int i=0; i<k.length; i++) {
		    				for (int row=0; row<owner.array.getRowCount(); row++){
								for (int col=0; col<owner.array.getColumnCount(); col++){
						    		int avalue = 0;
									String serviceId = owner.array.getRowName(row);
									String market = owner.array.getColumnName(col);
									String server = k[i];
						    		String keyRowColSrv = ContextManager.buildKey(serviceId, market, server);
						    		boolean atClash = owner.listOfServerCrash.containsKey(keyRowColSrv);										
						    		boolean areCS = owner.mapOfConnectionStatus.containsKey(keyRowColSrv);
						    		// A key already in listOfServerCrash or mapOfConnectionStatus
						    		// is skipped and adds 0 to cnt. Every other key goes to
						    		// recoverKey, and its return value is summed.
						    		if (areCS || atClash) {
								    	if (AppLogger.isLoggable("Context Manager", Level.FINE)) {
											owner.loggiamo(Level.FINE, "Recovering not allowed for serviceID <" + serviceId + "> market <" +
													market + "> server <" + server + "> because they aren't in CRASH");
										}
						    		} else {
										if (AppLogger.isLoggable("Context Manager", Level.CONFIG)) {
											owner.logDefault(Level.CONFIG, "Recovery subscription and submit for serviceID <" + serviceId + "> market <" +
													market + "> server <" + server + ">");
										}
						    			avalue = owner.recoverKey(keyRowColSrv);
						    		}
									cnt = cnt + avalue; 
								}
		    				}	    			
		    			}
						if (AppLogger.isLoggable("Context Manager", Level.CONFIG)) {
							owner.loggiamo(Level.CONFIG, "RECOVERY\tSubscribe and Submit recovered <" + cnt +">");
		    			}



		    			int recovered = 0;
		    			for (int row=0; row<owner.array.getRowCount(); row++) {
							for (int col=0; col<owner.array.getColumnCount(); col++) {
								String serviceId = owner.array.getRowName(row);
								String market = owner.array.getColumnName(col);
								String s = (String) owner.array.getValue(serviceId, market);
								// A null value marks a serviceId/market cell with no server, and
								// only those cells get a new request.
								if (s == null) {
									String newServer = ContextManager.anotherServer(serviceId, market);
									if (!owner.setOfMap[3].isEmpty()) {
										if (AppLogger.isLoggable("Context Manager", Level.CONFIG)) {
											owner.loggiamo(Level.CONFIG, "get a new server for serviceID <" + serviceId + "> market <" +
													market + ">");
										}
										// OBJ_ID is set to the chosen server, and the request text
										// is built per cell. For example, user u1, service S and
										// market M give "User=u1;ServiceID=S;Market=M;".
										ToolIdentifier tws = owner.loginToolIdentifier.getToolWindowState();
										tws.setProperty("OBJ_ID", newServer);
										DataLoadCriteria userDlc = new DataLoadCriteria(
												tws,
										                new String[] { "Inquire.System.UserServiceLoadCriteria",
										                        (("User=" + owner.userName) +
										                        ";ServiceID=" + serviceId +
										                        ";Market=" + market +
										                        ";").intern()
										                }, false);
										// Counts requests sent, not recoveries confirmed.
										recovered++;
										owner.sendCmd(userDlc);

									} else {
										if (AppLogger.isLoggable("Context Manager", Level.CONFIG)) {
											owner.loggiamo(Level.CONFIG, "can't get a new server for serviceID <" + serviceId + "> market <" +
													market + ">");
										}
									}
								}
							}
						}
						if (AppLogger.isLoggable("Context Manager", Level.CONFIG)) {
							owner.logDefault(Level.CONFIG, "Subscribe and Submit recovered <" + recovered + ">\n");
		    			}
	    			}
	            }
    		}
		}catch(InterruptedException e){
			// Only an interrupt or an OutOfMemoryError is caught, and each ends the thread after
			// printing. Other exceptions from a pass leave run.
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Takes the same lock as run, so a change made during a pass waits for the pass to finish, and
	 * the next wake-up sees the new value.
	 */
	public void setSkipRecovery(boolean value) {
		synchronized (owner.lockSelectContext) {
			skipRecovery = value; 
		}
	}

	
}

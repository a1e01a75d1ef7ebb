/*
 * Background loop that runs one send pass for its SocketConnection every delayMillis until kill is
 * called. Each pass locks the owner's sender; with no context or with a release in progress it
 * stops the sender and returns, otherwise it sends buffered multi-packet data when enabled and
 * then a due keep-alive. If a send throws one of the caught exceptions, the sender is stopped and
 * a Ticket is registered as a callback whose range is queued on the context. The timer's own
 * monitor is held across each wait and pass, so kill lands between passes.
 */
package unnamed;

//Lancia la spedizione dei pacchetti ad intervalli regolari.
class SendTimer implements Runnable {

    /**
     * Connection whose sender, context, config, logger and queues every pass reads and changes.
     */
    final SocketConnection owner;

    /**
     * Pause between passes in milliseconds; the constructor always overwrites the 50 default. Zero
     * makes wait block until notify, and wait rejects a negative value.
     */
    private int delayMillis = 50;

    /**
     * Written only by kill, under this object's monitor; the loop checks it before and after each
     * wait.
     */
    private boolean killed;

    public SendTimer(SocketConnection parent, int millis) {
        owner = parent;
        killed = false;
        delayMillis = millis;
    }

    /**
     * Each iteration holds this monitor for the whole wait-then-send step; wait releases it, which
     * lets kill in, and kill's notify ends the wait early.
     */
    public void run() {

        System.out.println("--------------------------- Run " + this);

        while (!killed) {
            synchronized (this) {
                try {
                    wait(delayMillis);
                } catch (InterruptedException e) {
                    // An interrupt is only printed; the loop goes on, and only killed ends it.
                    e.printStackTrace();
                }

                // Checked again because kill may have set the flag during the wait, so a killed
                // timer never starts another pass.
                if (!killed) {
                    processSend(); //Processa la spedizione
                }
            }
        }

        System.out.println("******** Stop " + this);
    }//run

    /**
     * Repeated calls do nothing: the first call sets killed, wakes a waiting loop and clears
     * owner.senderThread. Since run holds this monitor during a pass, kill waits for that pass to
     * finish.
     */
    public void kill() {
        synchronized (this) {
            if (killed == true) {
                return;
            }
            System.out.println("Stopping sendTimer " + owner.sender.toString());
            killed = true;
            notify();
            owner.senderThread = null;
            System.out.println("Stopped sendTimer ");
        }
    }

    /**
     * One send pass, done with owner.sender locked so it never interleaves with other code
     * synchronized on that sender.
     */
    private void processSend() {

        synchronized (owner.sender) {
            if (owner.logger.isLoggable(owner.connectionId, 360)) {
                owner.logger.log(owner.connectionId, "TIMER_A", "WRK", 360, "");
            }

            //Se il context è invalido togliamo il timer
            if (owner.context == null) {
                owner.stopSender();

                if (owner.multiPacketEnabled) {
                    owner.clearMultiPacketBuffer();
                }

                if (owner.logger.isLoggable(owner.connectionId, 360)) {
                    owner.logger.log(owner.connectionId, "TIMER_A", "KO", 360, "INVALID CONTEXT");
                }
                return;
            }

            //Se c'è una "release" in corso il timer va stoppato
            if (owner.config.releaseInProgress == true) {
                owner.stopSender();

                if (owner.multiPacketEnabled) {
                    owner.clearMultiPacketBuffer();
                }

                if (owner.logger.isLoggable(owner.connectionId, 360)) {
                    owner.logger.log(owner.connectionId, "TIMER_A", "KO", 360, "RELEASE CONTEXT ON GOING");
                }
                return;
            }

            if (owner.logger.isLoggable(owner.connectionId, 360)) {
                owner.logger.log(owner.connectionId, "TIMER_A", 360, "Context[" + owner.context.id + "] " + owner.peerName);
            }

            // Becomes true only if the multi-packet send and the keep-alive call both finish
            // without throwing one of the caught types; each caught exception is logged at 354 and
            // leaves it false.
            boolean sent = false;
            try {

                if (owner.multiPacketEnabled) {
                    owner.sendMultiPacket();//Effettua tutte le operazioni di send
                }

                // Runs on every pass, whether or not multi-packet mode is on, but is skipped when
                // sendMultiPacket throws.
                owner.sendKeepAliveIfDue();
                sent = true;
            } catch (ConnectionException e) {
                if (owner.logger.isLoggable(owner.connectionId, 354)) {
                    owner.logger.log(owner.connectionId, "TIMER_A", 354, " GKFTimeoutExpriredException " + TextUtils.sanitize(e.getMessage()));
                }
            } catch (TextValue e) {
                if (owner.logger.isLoggable(owner.connectionId, 354)) {
                    owner.logger.log(owner.connectionId, "TIMER_A", 354, " GKFRecvDataException " + TextUtils.sanitize(e.getMessage()));
                }
            } catch (NamedValue e) {
                if (owner.logger.isLoggable(owner.connectionId, 354)) {
                    owner.logger.log(owner.connectionId, "TIMER_A", 354, " GKFIllegalPacketException " + TextUtils.sanitize(e.getMessage()));
                }
            } catch (NamedEntity e) {
                if (owner.logger.isLoggable(owner.connectionId, 354)) {
                    owner.logger.log(owner.connectionId, "TIMER_A", 354, " GKFChecksumNotMatchException " + TextUtils.sanitize(e.getMessage()));
                }
            } catch (NamedItem2 e) {
                if (owner.logger.isLoggable(owner.connectionId, 354)) {
                    owner.logger.log(owner.connectionId, "TIMER_A", 354, " GKFInvalidSNException " + TextUtils.sanitize(e.getMessage()));
                }
            } catch (TextFilter e) {
                if (owner.logger.isLoggable(owner.connectionId, 354)) {
                    owner.logger.log(owner.connectionId, "TIMER_A", 354, " GKFNackReceivedException " + TextUtils.sanitize(e.getMessage()));
                }
            } catch (ServerTimeoutException e) {
                if (owner.logger.isLoggable(owner.connectionId, 354)) {
                    owner.logger.log(owner.connectionId, "TIMER_A", 354, " GKFWriteDataException " + TextUtils.sanitize(e.getMessage()));
                }
            } catch (ReportTableModel e) {
                if (owner.logger.isLoggable(owner.connectionId, 354)) {
                    owner.logger.log(owner.connectionId, "TIMER_A", 354, " GKFIOException " + TextUtils.sanitize(e.getMessage()));
                }
            } catch (TransportException e) {
                if (owner.logger.isLoggable(owner.connectionId, 354)) {
                    owner.logger.log(owner.connectionId, "TIMER_A", 354, " GKFBufferInsertException " + TextUtils.sanitize(e.getMessage()));
                }
            } catch (ServerError e) {
                if (owner.logger.isLoggable(owner.connectionId, 354)) {
                    owner.logger.log(owner.connectionId, "TIMER_A", 354, " GKFWaitInterruptedException " + TextUtils.sanitize(e.getMessage()));
                }
            } catch (ArgumentException e) {
                if (owner.logger.isLoggable(owner.connectionId, 354)) {
                    owner.logger.log(owner.connectionId, "TIMER_A", 354, " GKFBusyException " + TextUtils.sanitize(e.getMessage()));
                }
            }

            // On this path the multi-packet buffer is cleared whether or not multi-packet mode is
            // on, and the sender is stopped before the error is reported through a callback.
            if (!sent) {
                if (owner.logger.isLoggable(owner.connectionId, 354)) {
                    owner.logger.log(owner.connectionId, "TIMER_A", 354, " SEND FAILED");
                }

                //Comunichiamo che c'è stato un problema col context.
                owner.clearMultiPacketBuffer();
                owner.stopSender();
                // The Ticket carries the failed context's id in timestamp, a count of 0 and a
                // FlagHolder payload with flags set to 3.
                Ticket t = new Ticket();

                t.timestamp = owner.context.id;
                t.count = 0;
                t.payload = new FlagHolder();
                ((FlagHolder) t.payload).flags = 3;

                // Registra la callback per la gestione degli errori sul context.
                long cback_token = -1;
                // Registration happens under the registry's own monitor; a token of -1 means the
                // ticket was not registered.
                synchronized (owner.sendQueue.callbackRegistry) {
                    cback_token = owner.sendQueue.callbackRegistry.register(t);
                }

                // Returning here also skips the closing OK log.
                if (cback_token == -1) {
                    if (owner.logger.isLoggable(owner.connectionId, 354)) {
                        owner.logger.log(owner.connectionId, "TIMER_A", 354, " INVALID CALLBACK HANDLE");
                    }

                    // Se la callback non è stata inserita si esce.
                    return;
                }

                // Prende il lock per il context per poter aggiungere il range
                // di callback associato al packet o messaggio..
                Range newRange = new Range();

                synchronized (owner.context) {
                    newRange.end = owner.context.lastCallbackId;
                    newRange.start =  cback_token;
                    // Added at the tail, so pending ranges stay in the order they were registered.
                    owner.context.pendingCallbacks.addLast(newRange);
                    if (owner.logger.isLoggable(owner.connectionId, 354)) {
                        owner.logger.log(owner.connectionId, "TIMER_A", 354, " CALLBACK ADDED TO PENDING CALLBACK");
                    }
                }

                // Log errore.
                if (owner.logger.isLoggable(owner.connectionId, 354)) {
                    owner.logger.log(owner.connectionId, "TIMER_A", 354, " SEND FAILED ");
                }
            }

            // Logged on every pass that gets this far, failed sends included.
            if (owner.logger.isLoggable(owner.connectionId, 360)) {
                owner.logger.log(owner.connectionId, "TIMER_A", "OK", 360, "Context[" + owner.context.id + "] " + owner.peerName);
            }
        }
    }
}

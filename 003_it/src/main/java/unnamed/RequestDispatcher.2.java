package unnamed;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Routes per-context requests: creates contexts from configuration, pulls and dispatches incoming
 * requests, and tears contexts down. Methods report status as ints, with 0 for success and nonzero
 * codes for failures.
 */
public class RequestDispatcher implements RequestHandler {
    TraceLogger tracer;
    protected HashMap config;
    ContextSlot[] slots;
    ContextTable eventTable;
    boolean initialized;
    int transaccion;

    @Override
    public int createContext(String group, String server, long[] contextIds, int[] contextIndexes,
                             String[] hosts, int[] ports) {
        if (this.tracer.isEnabled(this.transaccion, 363)) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(" GATEMarketserver[").append(server).append("]");
            this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "WRK", 363, buffer.toString());
        }
        System.out.println("Create context ......... ");
        int index;
        int result;
        if (!this.initialized) {
            if (this.tracer.isEnabled(this.transaccion, 101)) {
                this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 101, "");
            }

            index = 5;
            return index;
        } else {
            // Configuration is two-level: group name, then server name, each mapping to a HashMap.
            // A missing group or server both return 2.
            HashMap map = (HashMap)this.config.get(group);
            if (map == null) {
                if (this.tracer.isEnabled(this.transaccion, 102)) {
                    this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 102, "");
                }

                index = 2;
                return index;
            } else {
                HashMap map1 = (HashMap)map.get(server);
                if (map1 == null) {
                    if (this.tracer.isEnabled(this.transaccion, 102)) {
                        this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 102, "");
                    }

                    index = 2;
                    return index;
                } else {
                    // A return of -1 means no free slot, reported as 4. From here on, every
                    // failure path must call releaseSession so the slot is not left allocated.
                    index = this.allocateSession();
                    if (index == -1) {
                        if (this.tracer.isEnabled(this.transaccion, 103)) {
                            this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 103, "");
                        }

                        result = 4;
                        return result;
                    } else {
                        ContextSlot slot = this.slots[index];
                        // The trace level comes from the server entry first, then the top-level
                        // TRACE_LEVEL, then 3. It is also used as an index into
                        // TraceLevels.LEVEL_NAMES, so it must be a valid index there.
                        Integer traceLevel = (Integer)map1.get("TRACE_LEVEL");
                        Integer defaultTraceLevel;
                        if (traceLevel == null) {
                            defaultTraceLevel = (Integer)this.config.get("TRACE_LEVEL");
                            if (defaultTraceLevel == null) {
                                slot.traceLevel = 3;
                            } else {
                                slot.traceLevel = defaultTraceLevel;
                            }
                        } else {
                            slot.traceLevel = traceLevel;
                        }

                        String message;
                        if (this.tracer.isEnabled(slot.traceLevel, 353)) {
                            message = "Context_Trace_level[" + TraceLevels.LEVEL_NAMES[slot.traceLevel] + "]";
                            this.tracer.log(slot.traceLevel, "CREATE_CONTEXT_A", "WRK", 353, message);
                        }

                        ContextState context = new ContextState();
                        // The send delay defaults to 50 unless SEND_TIMER_DELAY is configured.
                        int sendDelay = 50;

                        try {
                            Integer delayValue = (Integer)this.config.get("SEND_TIMER_DELAY");
                            if (delayValue != null) {
                                sendDelay = delayValue;
                            }

                            context.connection = new ConnectionHandler(this, slot, context, this.tracer, slot.traceLevel, sendDelay);
                            context.connection.setSendMultiple((String)this.config.get("SEND_MULTIPLE"));
                            context.connection.setServer(server);
                            context.slot = (long)index;
                            context.conn = index;
                        } catch (InitException e) {
                            if (this.tracer.isEnabled(this.transaccion, 121)) {
                                this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 121, e.getMessage());
                            }

                            this.releaseSession(index, context.connection);
                            result = 4;
                            return result;
                        } catch (CodecException e) {
                            if (this.tracer.isEnabled(this.transaccion, 121)) {
                                this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 121, e.getMessage());
                            }

                            this.releaseSession(index, context.connection);
                            result = 4;
                            return result;
                        }

                        // Host and port are written to the callers' out-arrays before open, so
                        // they are filled even if open or connect fails. TCP_PORT is unboxed, so a
                        // missing entry throws NullPointerException rather than returning a code.
                        String host = (String)map1.get("TCP_IP");
                        hosts[0] = host;
                        int port = (Integer)map1.get("TCP_PORT");
                        ports[0] = port;

                        try {
                            if (false) {
                                throw (ProtocolException2) null;
                            }
                            context.connection.open(host, port, (Integer)map1.get("TCP_BUFFER_SIZE"));
                        } catch (HostException e) {
                            if (this.tracer.isEnabled(this.transaccion, 104)) {
                                this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 104, e.getMessage());
                            }

                            this.releaseSession(index, context.connection);
                            result = 8;
                            return result;
                        } catch (ProtocolException2 e) {
                            if (this.tracer.isEnabled(this.transaccion, 105)) {
                                this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 105, e.getMessage());
                            }

                            this.releaseSession(index, context.connection);
                            result = 8;
                            return result;
                        } catch (InvalidParamException e) {
                            if (this.tracer.isEnabled(this.transaccion, 106)) {
                                this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 106, e.getMessage());
                            }

                            this.releaseSession(index, context.connection);
                            result = 8;
                            return result;
                        }

                        if (this.tracer.isEnabled(slot.traceLevel, 307)) {
                            message = "Server_ip[" + host + "]";
                            message = message + "Server_port[" + port + "]";
                            this.tracer.log(slot.traceLevel, "CREATE_CONTEXT_A", "WRK", 307, message);
                        }

                        try {
                            if (false) {
                                throw (ProtocolException2) null;
                            }
                            if (false) {
                                throw (ProtocolException) null;
                            }
                            context.connection.connect();
                        } catch (ProtocolException2 e) {
                            if (this.tracer.isEnabled(this.transaccion, 107)) {
                                this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 107, e.getMessage());
                            }

                            this.releaseSession(index, context.connection);
                            result = 8;
                            return result;
                        } catch (ProtocolException e) {
                            if (this.tracer.isEnabled(this.transaccion, 108)) {
                                this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 108, e.getMessage());
                            }

                            this.releaseSession(index, context.connection);
                            result = 8;
                            return result;
                        } catch (InvalidParamException e) {
                            if (this.tracer.isEnabled(this.transaccion, 109)) {
                                this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 109, e.getMessage());
                            }

                            this.releaseSession(index, context.connection);
                            result = 8;
                            return result;
                        } catch (ChannelException e) {
                            if (this.tracer.isEnabled(this.transaccion, 110)) {
                                this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 110, e.getMessage());
                            }

                            this.releaseSession(index, context.connection);
                            result = 8;
                            return result;
                        } catch (TimeoutException e) {
                            if (this.tracer.isEnabled(this.transaccion, 111)) {
                                this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 111, e.getMessage());
                            }

                            this.releaseSession(index, context.connection);
                            result = 8;
                            return result;
                        } catch (AuthException2 e) {
                            if (this.tracer.isEnabled(this.transaccion, 112)) {
                                this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 112, e.getMessage());
                            }

                            this.releaseSession(index, context.connection);
                            result = 8;
                            return result;
                        } catch (AuthException e) {
                            if (this.tracer.isEnabled(this.transaccion, 113)) {
                                this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 113, e.getMessage());
                            }

                            this.releaseSession(index, context.connection);
                            result = 8;
                            return result;
                        } catch (ConfigException e) {
                            if (this.tracer.isEnabled(this.transaccion, 114)) {
                                this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 114, e.getMessage());
                            }

                            this.releaseSession(index, context.connection);
                            result = 8;
                            return result;
                        } catch (DisconnectedException e) {
                            if (this.tracer.isEnabled(this.transaccion, 144)) {
                                this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 144, e.getMessage());
                            }

                            this.releaseSession(index, context.connection);
                            result = 8;
                            return result;
                        } catch (CodecException e) {
                            if (this.tracer.isEnabled(this.transaccion, 115)) {
                                this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 115, e.getMessage());
                            }

                            this.releaseSession(index, context.connection);
                            result = 8;
                            return result;
                        }

                        // KEEPALIVE_TIMEOUT is checked only after the connection is established. A
                        // missing value still releases the session and returns 4.
                        Integer keepAlive = (Integer)map1.get("KEEPALIVE_TIMEOUT");
                        if (keepAlive == null) {
                            if (this.tracer.isEnabled(this.transaccion, 119)) {
                                this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 119, "");
                            }

                            this.releaseSession(index, context.connection);
                            result = 4;
                            return result;
                        } else {
                            context.keepAliveTimeout = keepAlive;
                            context.keepAliveStart = Calendar.getInstance();
                            context.keepAliveDeadline = Calendar.getInstance();
                            // Field 13 is Calendar.SECOND. The deadline is now plus the timeout in
                            // seconds; for example, a timeout of 30 gives start + 30 s.
                            context.keepAliveDeadline.add(13, context.keepAliveTimeout);
                            if (this.tracer.isEnabled(slot.traceLevel, 308)) {
                                this.tracer.log(slot.traceLevel, "CREATE_CONTEXT_A", "WRK", 308, "");
                            }

                            // Each of the three buffer sizes and the window size is required. Any
                            // one missing aborts creation after the connection is already open,
                            // and releaseSession handles the connection.
                            Integer transactionSize = (Integer)map1.get("TRANSACTION_BUFFER_SIZE");
                            if (transactionSize == null) {
                                if (this.tracer.isEnabled(this.transaccion, 116)) {
                                    this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 116, "");
                                }

                                this.releaseSession(index, context.connection);
                                result = 4;
                                return result;
                            } else {
                                context.transactionBuffer = new ContextTable(transactionSize);
                                Integer subscriptionSize = (Integer)map1.get("SUBSCRIPTION_BUFFER_SIZE");
                                if (subscriptionSize == null) {
                                    if (this.tracer.isEnabled(this.transaccion, 117)) {
                                        this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 117, "");
                                    }

                                    this.releaseSession(index, context.connection);
                                    result = 4;
                                    return result;
                                } else {
                                    context.subscriptionBuffer = new ContextTable(subscriptionSize);
                                    Integer inquireSize = (Integer)map1.get("INQUIRE_BUFFER_SIZE");
                                    if (inquireSize == null) {
                                        if (this.tracer.isEnabled(this.transaccion, 118)) {
                                            this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 118, "");
                                        }

                                        this.releaseSession(index, context.connection);
                                        result = 4;
                                        return result;
                                    } else {
                                        context.inquireBuffer = new ContextTable(inquireSize);
                                        // 65536 pending-request entries, one for each possible
                                        // 16-bit value.
                                        context.pendingRequests = new PendingRequest2[65536];
                                        context.requestCount = 0L;
                                        context.cookies = new HashMap();
                                        context.subscriptions = new HashMap();
                                        context.inquires = new HashMap();
                                        context.pendingCallbacks = new LinkedList();
                                        Integer windowSize = (Integer)map1.get("APPLICATION_WINDOW_SIZE");
                                        if (windowSize == null) {
                                            if (this.tracer.isEnabled(this.transaccion, 120)) {
                                                this.tracer.log(this.transaccion, "CREATE_CONTEXT_A", "KO", 120, "");
                                            }

                                            this.releaseSession(index, context.connection);
                                            result = 4;
                                            return result;
                                        } else {
                                            context.windowSize = windowSize;
                                            context.windowCount = 0L;
                                            // The context id and index are both the slot index.
                                            // slot.state is assigned last, so the slot only
                                            // exposes a context once every field is set.
                                            contextIds[0] = (long)index;
                                            contextIndexes[0] = index;
                                            slot.state = context;
                                            if (slot.isEnabled(this.tracer, 353)) {
                                                message = "GATEMarket_Server[" + server + "]";
                                                message = message + " Context[" + index + "]";
                                                slot.log(this.tracer, "CREATE_CONTEXT_A", "OK", 353, message);
                                            }

                                            return 0;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles one queued event: looks up its entry by handle, routes it by type, then removes the
     * entry. An unknown handle does nothing and returns 0.
     */
    public int dispatchEvent(ContextState context, ContextSlot slot, long contextId, long handle, long data) {
        EventEntry entry;
        // eventTable is shared across threads, so every get and remove locks on it.
        synchronized(this.eventTable) {
            entry = (EventEntry)this.eventTable.get((int)handle);
        }

        if (entry != null) {
            if (slot.traceLevel == 4 && slot.isEnabled(this.tracer, 350)) {
                slot.log(this.tracer, "DISPATCH_A", "WRK", 350, "");
            }

            switch(entry.type) {
            case 0:
                int[] status = new int[1];
                // The send buffer is flushed before notifying the listener when status 3 is
                // reported, so queued output goes out before teardown.
                int statusResult = this.getConnectionStatus(handle, status);
                if (statusResult == 0 && status[0] == 3) {
                    context.connection.beginSend();
                    if (context.connection.sendPending) {
                        context.connection.flushSend();
                    }
                }

                context.listener.onConnectionStatus(context.slot, handle, data);
                // If the status query failed, the listener has already been told, but the context
                // is left intact and 0 is returned.
                if (statusResult != 0) {
                    return 0;
                }

                // Status 3: the connection is closing, so the context is torn down here
                if (status[0] == 3) {
                    try {
                        slot.acquire();
                    } catch (ContextLockException e) {
                        if (slot.isEnabled(this.tracer, 142)) {
                            slot.log(this.tracer, "dispatch", 142, e.getMessage());
                        }

                        return 4;
                    } catch (ReleaseException e) {
                        if (slot.isEnabled(this.tracer, 143)) {
                            slot.log(this.tracer, "dispatch", 143, e.getMessage());
                        }

                        return 4;
                    }

                    try {
                        if (context == null) {
                            if (slot.isEnabled(this.tracer, 125)) {
                                slot.log(this.tracer, "dispatch", 125, "");
                            }

                            return 7;
                        }

                        try {
                            if (false) {
                                throw (ProtocolException2) null;
                            }
                            if (false) {
                                throw (ProtocolException) null;
                            }
                            context.connection.disconnect();
                        } catch (ProtocolException2 e) {
                            if (slot.isEnabled(this.tracer, 139)) {
                                slot.log(this.tracer, "dispatch", 139, e.getMessage());
                            }

                            return 4;
                        } catch (ProtocolException e) {
                            if (slot.isEnabled(this.tracer, 140)) {
                                slot.log(this.tracer, "dispatch", 140, e.getMessage());
                            }

                            return 4;
                        } catch (CodecException e) {
                            if (slot.isEnabled(this.tracer, 141)) {
                                slot.log(this.tracer, "dispatch", 141, e.getMessage());
                            }

                            return 4;
                        }

                        if (slot.isEnabled(this.tracer, 302)) {
                            slot.log(this.tracer, "dispatch", 302, "");
                        }

                        // Clearing state before busy, under the slot lock, frees the slot for
                        // allocateSession. The finally block always releases the lock, including
                        // on the early returns.
                        slot.state = null;
                        slot.busy = false;
                        System.gc();
                        if (this.tracer.isEnabled(this.transaccion, 312)) {
                            String message = "context[" + contextId + "]";
                            this.tracer.log(this.transaccion, "DISPATCH_A", "WRK", 312, message);
                        }
                    } finally {
                        // Early returns inside the try above still release the slot lock here.
                        slot.release();
                    }
                }
                break;
            case 1:
                context.listener.onEventType1(context.slot, handle, data);
                break;
            case 2:
                context.listener.onEventType2(context.slot, handle, data);
                break;
            case 3:
                context.listener.onEventType3(context.slot, handle, data);
                break;
            case 4:
                context.listener.onEventType4(context.slot, handle, data);
                break;
            case 5:
                context.listener.onEventType5(context.slot, handle, data);
                break;
            case 6:
                context.listener.onEventType6(context.slot, handle, data);
                break;
            case 7:
                context.listener.onEventType7(context.slot, handle, data);
                break;
            case 8:
                context.listener.onEventType8(context.slot, handle, data);
                break;
            case 9:
                context.listener.onEventType9(context.slot, handle, data);
                break;
            case 10:
                context.listener.onEventType10(context.slot, handle, data);
                break;
            case 11:
                context.listener.onEventType11(context.slot, handle, data);
                break;
            case 12:
                context.listener.onEventType12(context.slot, handle, data);
                break;
            case 13:
                context.listener.onEventType13(context.slot, handle, data);
                break;
            case 14:
                context.listener.onEventType14(context.slot, handle, data);
                break;
            case 15:
                context.listener.onEventType15(context.slot, handle, data);
            }

            // After a type-0 teardown, slot.state is null, so the trace goes to the
            // dispatcher-wide level instead of the slot's.
            if (slot.traceLevel == 4) {
                if (slot.state != null) {
                    if (slot.isEnabled(this.tracer, 351)) {
                        slot.log(this.tracer, "DISPATCH_A", "WRK", 351, "");
                    }
                } else if (this.tracer.isEnabled(this.transaccion, 351)) {
                    this.tracer.log(this.transaccion, "DISPATCH_A", "WRK", 351, "");
                }
            }

            // The entry is removed only after its callback has run. Any early return above leaves
            // it in the table.
            synchronized(this.eventTable) {
                this.eventTable.remove((int)handle);
            }
        }

        return 0;
    }

    /**
     * Synchronized on the dispatcher, so only one context is released at a time. Flushes pending
     * output, sends a market status notification with value 3, then disconnects and frees the
     * slot.
     */
    public synchronized int releaseContext(ContextState context) {
        context.connection.beginSend();
        if (context.connection.sendPending) {
            context.connection.flushSend();
        }

        long data;
        // data is read under the context monitor because other threads update it while holding the
        // same lock.
        synchronized(context) {
            data = context.data;
        }

        String operation = "MARKET_STATUS_NOTIFICATION";
        if (this.tracer.isEnabled(this.transaccion, 359)) {
            this.tracer.log(this.transaccion, operation, "WRK", 359, "");
        }

        // An out-of-range or otherwise invalid slot index returns 7 without disconnecting.
        long slotIndex = context.slot;
        ContextSlot slot;
        try {
            slot = this.slots[(int)slotIndex];
        } catch (IndexOutOfBoundsException e) {
            if (this.tracer.isEnabled(this.transaccion, 122)) {
                this.tracer.log(this.transaccion, operation, "KO", 122, "Exception IndexOutOfBoundsException. INVALID CONTEXT");
            }

            return 7;
        } catch (NullPointerException e) {
            if (this.tracer.isEnabled(this.transaccion, 123)) {
                this.tracer.log(this.transaccion, operation, "KO", 123, "Exception IndexOutOfBoundsException. INVALID CONTEXT");
            }

            return 7;
        }

        if (slot.isEnabled(this.tracer, 359)) {
            slot.log(this.tracer, operation, 359, " Calling ThrowMarketStatusNotification ...");
        }

        // The notification is sent before acquiring the slot lock and before disconnecting, so
        // listeners see it while the connection still exists.
        this.throwMarketStatusNotification(context, 3, data);
        if (slot.isEnabled(this.tracer, 359)) {
            slot.log(this.tracer, operation, 359, " Called ThrowMarketStatusNotification");
        }

        try {
            if (slot.isEnabled(this.tracer, 359)) {
                slot.log(this.tracer, operation, 359, " Releasing Context Prologue.....");
            }

            // If the lock cannot be acquired, this returns 4 without releasing anything, and the
            // connection stays open.
            slot.acquire();
            if (slot.isEnabled(this.tracer, 359)) {
                slot.log(this.tracer, operation, 359, " Releasing Context Prologue OK");
            }
        } catch (ContextLockException e) {
            if (slot.isEnabled(this.tracer, 142)) {
                slot.log(this.tracer, operation, 142, e.getMessage());
            }

            return 4;
        } catch (ReleaseException e) {
            if (slot.isEnabled(this.tracer, 143)) {
                slot.log(this.tracer, operation, 143, e.getMessage());
            }

            return 4;
        }

        try {
            try {
                if (false) {
                    throw (ProtocolException2) null;
                }
                if (false) {
                    throw (ProtocolException) null;
                }
                if (slot.isEnabled(this.tracer, 359)) {
                    slot.log(this.tracer, operation, 359, " Disconnecting.....");
                }

                context.connection.disconnect();
                if (slot.isEnabled(this.tracer, 359)) {
                    slot.log(this.tracer, operation, 359, " Disconnect OK");
                }
            } catch (ProtocolException2 e) {
                if (slot.isEnabled(this.tracer, 139)) {
                    slot.log(this.tracer, operation, 139, e.getMessage());
                }

                // A disconnect failure returns 4 but still releases the lock through finally. The
                // slot stays busy with its state kept.
                return 4;
            } catch (ProtocolException e) {
                if (slot.isEnabled(this.tracer, 140)) {
                    slot.log(this.tracer, operation, 140, e.getMessage());
                }

                return 4;
            } catch (CodecException e) {
                if (slot.isEnabled(this.tracer, 141)) {
                    slot.log(this.tracer, operation, 141, e.getMessage());
                }

                return 4;
            }

            if (slot.isEnabled(this.tracer, 359)) {
                slot.log(this.tracer, operation, 359, " CONNECTION CLOSED. RELEASING MEMORY...");
            }

            // Clearing state and busy returns the slot to the pool.
            slot.state = null;
            slot.busy = false;
            System.gc();
            if (slot.isEnabled(this.tracer, 359)) {
                String message = "RELEASED context[" + slotIndex + "]";
                slot.log(this.tracer, operation, "OK", 359, message);
            }
        } finally {
            slot.release();
        }

        return 0;
    }

    /**
     * Processes one unit of work for a context. A queued callback takes priority over reading the
     * connection. Returns 5 when not initialized, 7 for an invalid or empty context, and 11 if the
     * slot cannot be entered.
     */
    @Override
    public int dispatch(long contextId) {
        String operation = "dispatch";
        if (this.tracer.isEnabled(this.transaccion, 367)) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(" Context[").append(contextId).append("]; ");
            this.tracer.log(this.transaccion, "DISPATCH_A", "WRK", 367, buffer.toString());
        }

        if (!this.initialized) {
            if (this.tracer.isEnabled(this.transaccion, 101)) {
                this.tracer.log(this.transaccion, "DISPATCH_A", "KO", 101, "");
            }

            return 5;
        } else {
            ContextState context = null;
            ContextSlot slot = null;

            try {
                // A negative or too-large id throws IndexOutOfBoundsException and returns 7. A
                // null slot entry throws NullPointerException, also returning 7.
                slot = this.slots[(int)contextId];
                context = slot.state;
            } catch (IndexOutOfBoundsException e) {
                if (this.tracer.isEnabled(this.transaccion, 122)) {
                    this.tracer.log(this.transaccion, "DISPATCH_A", "KO", 122, "");
                }

                return 7;
            } catch (NullPointerException e) {
                if (this.tracer.isEnabled(this.transaccion, 123)) {
                    this.tracer.log(this.transaccion, "DISPATCH_A", "KO", 123, "");
                }

                return 7;
            }

            if (slot.traceLevel == 4 && this.tracer.isEnabled(slot.traceLevel, 37)) {
                this.tracer.log(slot.traceLevel, "DISPATCH_A", "WRK", 37, "");
            }

            if (context != null && context.connection != null) {
                try {
                    try {
                        // enter is paired with endDispatch (slot.leave). Every path below must
                        // call endDispatch exactly once before returning.
                        slot.enter();
                    } catch (ContextLockException e) {
                        if (this.tracer.isEnabled(this.transaccion, 124)) {
                            this.tracer.log(this.transaccion, "DISPATCH_A", "KO", 124, "(" + operation + ")");
                        }

                        return 11;
                    }

                    PendingEntry pending = null;
                    boolean empty;
                    // The queue is checked and polled under the context monitor so a concurrent
                    // producer cannot interleave between the two steps.
                    synchronized(context) {
                        empty = context.pendingCallbacks.isEmpty();
                        if (!empty) {
                            pending = (PendingEntry)context.pendingCallbacks.removeFirst();
                        }
                    }

                    if (!empty && pending != null) {
                        // The slot is left before running the callback, so dispatchEvent can
                        // acquire the slot lock for teardown.
                        this.endDispatch(slot);
                        System.out.println("Callback pendente handle " + pending.handle + " data " + pending.data);
                        return this.dispatchEvent(context, slot, contextId, pending.handle, pending.data);
                    } else {
                        Request request;
                        try {
                            if (false) {
                                throw (ProtocolException2) null;
                            }
                            if (false) {
                                throw (ProtocolException) null;
                            }
                            if (false) {
                                throw (AuthException2) null;
                            }
                            // A null request means nothing was available and returns 0.
                            request = context.connection.receive();
                        } catch (ProtocolException2 e) {
                            if (this.tracer.isEnabled(this.transaccion, 108)) {
                                this.tracer.log(this.transaccion, "DISPATCH_A", "KO", 108, e.getMessage());
                            }

                            // Protocol, receive and authentication failures leave the slot and
                            // then release the whole context, returning releaseContext's code.
                            this.endDispatch(slot);
                            return this.releaseContext(context);
                        } catch (ProtocolException e) {
                            if (this.tracer.isEnabled(this.transaccion, 108)) {
                                this.tracer.log(this.transaccion, "DISPATCH_A", "KO", 108, e.getMessage());
                            }

                            this.endDispatch(slot);
                            return this.releaseContext(context);
                        } catch (ReceiveException e) {
                            if (slot.isEnabled(this.tracer, 148)) {
                                slot.log(this.tracer, "DISPATCH_A", "KO", 149, e.getMessage());
                            }

                            if (slot.isEnabled(this.tracer, 311)) {
                                slot.log(this.tracer, "DISPATCH_A", "KO", 311, "");
                            }

                            this.endDispatch(slot);
                            return this.releaseContext(context);
                        } catch (AuthException2 e) {
                            if (this.tracer.isEnabled(this.transaccion, 108)) {
                                this.tracer.log(this.transaccion, "DISPATCH_A", "KO", 108, e.getMessage());
                            }

                            this.endDispatch(slot);
                            return this.releaseContext(context);
                        } catch (DispatchFault e) {
                            if (slot.isEnabled(this.tracer, 150)) {
                                slot.log(this.tracer, "DISPATCH_A", "KO", 150, e.getMessage());
                            }

                            this.endDispatch(slot);
                            // A DispatchFault does not close the context; it is handed to
                            // dispatchAndReport instead.
                            return this.dispatchAndReport(slot, e, context);
                        }

                        if (request == null) {
                            this.endDispatch(slot);
                            return 0;
                        } else if (request.getMessageType() == 81) {
                            // Type 81 is a multi-packet response; each contained request is dispatched in turn
                            int result = 0;
                            this.endDispatch(slot);
                            MultiPacket multiPacket = (MultiPacket)request;
                            if (slot.isEnabled(this.tracer, 356)) {
                                String message = (new StringBuffer()).append("Received MultiPacket. SN[").append(request.getSequenceNumber()).append("] Pcks[").append(multiPacket.getPacketCount()).append("]").toString();
                                slot.log(this.tracer, "ON_SVR_MULTIPACKET_RESP", "WRK", 356, message);
                            }

                            List packets = multiPacket.getPackets();

                            // Packets are dispatched in order, and the first nonzero result stops
                            // the rest. An empty packet list returns 0.
                            for(int i = 0; i < packets.size(); ++i) {
                                result = this.dispatchRequest(context, slot, (Request)packets.get(i), contextId);
                                if (result != 0) {
                                    return result;
                                }
                            }

                            return result;
                        } else {
                            this.endDispatch(slot);
                            return this.dispatchRequest(context, slot, request, contextId);
                        }
                    }
                } catch (NullPointerException e) {
                    if (this.tracer.isEnabled(this.transaccion, 123)) {
                        this.tracer.log(this.transaccion, "DISPATCH_A", "KO", 123, "");
                    }

                    e.printStackTrace();
                    this.endDispatch(slot);
                    return 7;
                }
            } else {
                if (this.tracer.isEnabled(this.transaccion, 123)) {
                    this.tracer.log(this.transaccion, "DISPATCH_A", "KO", 123, "");
                }

                return 7;
            }
        }
    }

    private void endDispatch(ContextSlot slot) {
        slot.leave();
    }
}

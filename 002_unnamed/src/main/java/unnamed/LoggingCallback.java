/*
 * Wraps a ResponseListener and traces each callback at Level.CONFIG through the owner. Every
 * callback reads the owner's log level into traced and, when CONFIG is loggable, puts a
 * StringBuffer header keyed by id into owner.map, calls the delegate, then removes and logs that
 * buffer. If the delegate throws, each stack frame is logged at SEVERE, any open buffer for the id
 * is logged at SEVERE and the exception is rethrown inside a RuntimeException. The buffer lives
 * only in the shared owner.map between beginTrace and endTrace, so endTrace has something to log
 * only after beginTrace ran for the same id.
 */
package unnamed;

import java.util.logging.Level;

class LoggingCallback implements ResponseListener {
    private final ResponseListener delegate;
    /**
     * Set at the start of each callback and read again after the delegate returns to decide
     * whether to end the trace.
     */
    public boolean traced;
    /**
     * Supplies the level check, the map of open trace buffers keyed by id, getId and logMessage.
     */
    final LoggingApiClient owner;

    public LoggingCallback(LoggingApiClient owner, ResponseListener delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    public void onMultipacketResponse(long ctx, long id, long data) {
        try {
            // Read on every call, so a change to the owner's log level applies from the next
            // callback on.
            traced = owner.isLoggable(Level.CONFIG);
            if (traced) {
                beginTrace(Level.CONFIG, "unsubsCallBackResp", ctx, id);
            }
            // Runs between begin and end, so the trace line is logged after the delegate's work;
            // if it throws, the endTrace below is skipped and logAndRethrow closes the trace
            // instead.
            delegate.onMultipacketResponse(ctx, id, data);
            if (traced) endTrace(Level.CONFIG, id);
        } catch (Exception e) {
            // Never returns normally: the wrapped exception always propagates to the caller.
            logAndRethrow(id, e);
        }
    }

    public void onDisconnect(long ctx, long id, long data) {
        try {
            traced = owner.isLoggable(Level.CONFIG);
            if (traced) {
                beginTrace(Level.CONFIG, "disconnectCallBackResp  ", ctx, id);
            }
            delegate.onDisconnect(ctx, id, data);
            if (traced) endTrace(Level.CONFIG, id);
        } catch (Exception e) {
            logAndRethrow(id, e);
        }
    }

    private void endTrace(Level logLevel, long id) {
        // Removes rather than gets, so each buffer is logged at most once and the entry leaves the
        // map; with no entry, because tracing was off or the trace already ended, nothing is
        // logged.
        StringBuffer sb = (StringBuffer) owner.map.remove(id);
        if (sb != null) {
            sb.append("\n");
            owner.logMessage(logLevel, sb.toString());
        }
        sb = null;
    }

    private void beginTrace(Level logLevel, String s, long ctx, long id) {
        // Only the map entry that buildTrace creates is used afterwards, by endTrace.
        buildTrace(s, ctx, id);
    }

    private void logAndRethrow(long id, Exception e) {
        StackTraceElement[] elems = e.getStackTrace();
        // Each frame goes out as its own SEVERE message, before the trace header.
        for (int i = 0; i < elems.length; i++) owner.logMessage(Level.SEVERE, elems[i].toString());
        // Closes an open trace for this id at SEVERE; when tracing was off there is no entry and
        // nothing more is logged.
        endTrace(Level.SEVERE, id);
        // Wrapping lets checked exceptions leave a method that declares none; the original is kept
        // as the cause.
        throw new RuntimeException(e);
    }

    public void onNotifyData(long ctx, long id, long data) {
        try {
            traced = owner.isLoggable(Level.CONFIG);
            if (traced) {
                // beginTrace has just put the buffer for id into the map, so the get on the next
                // line finds it and adds an extra tab after the header.
                beginTrace(Level.CONFIG, "connectCallBackResp     ", ctx, id);
                ((StringBuffer) owner.map.get(id)).append("\t");
            }
            delegate.onNotifyData(ctx, id, data);
            if (traced) endTrace(Level.CONFIG, id);
        } catch (Exception e) {
            logAndRethrow(id, e);
        }
    }

    public void onConnectionStatus(long ctx, long id, long data) {
        try {
            traced = owner.isLoggable(Level.CONFIG);
            if (traced) {
                // Same extra tab as in onNotifyData, which relies on beginTrace having created the
                // entry.
                beginTrace(Level.CONFIG, "connectCallBackMktStatus", ctx, id);
                ((StringBuffer) owner.map.get(id)).append("\t");
            }
            delegate.onConnectionStatus(ctx, id, data);
            if (traced) endTrace(Level.CONFIG, id);
        } catch (Exception e) {
            logAndRethrow(id, e);
        }
    }

    public void onSubscribeStatus(long ctx, long id, long data) {
        try {
            traced = owner.isLoggable(Level.CONFIG);
            if (traced) {
                beginTrace(Level.CONFIG, "submBinaryCallBackResp  ", ctx, id);
            }
            delegate.onSubscribeStatus(ctx, id, data);
            if (traced) endTrace(Level.CONFIG, id);
        } catch (Exception e) {
            logAndRethrow(id, e);
        }
    }

    public void onInquireData(long ctx, long id, long data) {
        try {
            traced = owner.isLoggable(Level.CONFIG);
            if (traced) {
                beginTrace(Level.CONFIG, "subsCallBackStatus", ctx, id);
            }
            delegate.onInquireData(ctx, id, data);
            if (traced) endTrace(Level.CONFIG, id);
        } catch (Exception e) {
            logAndRethrow(id, e);
        }
    }

    public void onConnect(long ctx, long id, long data) {
        try {
            traced = owner.isLoggable(Level.CONFIG);
            if (traced) {
                beginTrace(Level.CONFIG, "inqCallBackBinaryData", ctx, id);
            }
            delegate.onConnect(ctx, id, data);
            if (traced) endTrace(Level.CONFIG, id);
        } catch (Exception e) {
            logAndRethrow(id, e);
        }
    }

    public void onSetNotificationPeriod(long ctx, long id, long data) {
        try {
            traced = owner.isLoggable(Level.CONFIG);
            if (traced) {
                beginTrace(Level.CONFIG, "inqCallBackResp   ", ctx, id);
            }
            delegate.onSetNotificationPeriod(ctx, id, data);
            if (traced) endTrace(Level.CONFIG, id);
        } catch (Exception e) {
            logAndRethrow(id, e);
        }
    }

    public void onSubmitResponse(long ctx, long id, long data) {
        try {
            traced = owner.isLoggable(Level.CONFIG);
            if (traced) {
                beginTrace(Level.CONFIG, "submCallBackResp  ", ctx, id);
            }
            delegate.onSubmitResponse(ctx, id, data);
            if (traced) endTrace(Level.CONFIG, id);
        } catch (Exception e) {
            logAndRethrow(id, e);
        }
    }

    public void onInquireResponse(long ctx, long id, long data) {
        try {
            traced = owner.isLoggable(Level.CONFIG);
            if (traced) {
                beginTrace(Level.CONFIG, "subsCallBackData  ", ctx, id);
            }
            delegate.onInquireResponse(ctx, id, data);
            if (traced) endTrace(Level.CONFIG, id);
        } catch (Exception e) {
            // Like the other callbacks, this logs the exception, removes its trace entry from
            // owner.map and rethrows.
            logAndRethrow(id, e);
        }
    }

    public void onSubscribed(long ctx, long id, long data) {
        try {
            traced = owner.isLoggable(Level.CONFIG);
            if (traced) {
                beginTrace(Level.CONFIG, "inqCallBackData   ", ctx, id);
            }
            delegate.onSubscribed(ctx, id, data);
            if (traced) endTrace(Level.CONFIG, id);
        } catch (Exception e) {
            logAndRethrow(id, e);
        }
    }

    public void onUnsubscribed(long ctx, long id, long data) {
        try {
            traced = owner.isLoggable(Level.CONFIG);
            if (traced) {
                beginTrace(Level.CONFIG, "subsCallBackResp  ", ctx, id);
            }
            delegate.onUnsubscribed(ctx, id, data);
            if (traced) endTrace(Level.CONFIG, id);
        } catch (Exception e) {
            logAndRethrow(id, e);
        }
    }

    public void onTransactionStatus(long ctx, long id, long data) {
        try {
            traced = owner.isLoggable(Level.CONFIG);
            if (traced) {
                beginTrace(Level.CONFIG, "trxCallBackStatus ", ctx, id);
            }
            delegate.onTransactionStatus(ctx, id, data);
            if (traced) endTrace(Level.CONFIG, id);
        } catch (Exception e) {
            logAndRethrow(id, e);
        }
    }

    public void onTransactionCreated(long ctx, long id, long data) {
        try {
            traced = owner.isLoggable(Level.CONFIG);
            if (traced) {
                beginTrace(Level.CONFIG, "notifyPeriodCallBackResponse", ctx, id);
            }
            delegate.onTransactionCreated(ctx, id, data);
            if (traced) endTrace(Level.CONFIG, id);
        } catch (Exception e) {
            logAndRethrow(id, e);
        }
    }

    private String buildTrace(String cbName, long ctx, long id) {
        StringBuffer sb = new StringBuffer();
        // Put before it is filled; a second begin for the same id before endTrace replaces this
        // buffer, which is then never logged.
        owner.map.put(id, sb);
        sb.append(cbName).append("\t");
        // For ctx 5 this appends "ctx <5>" and a tab.
        sb.append("ctx").append(" <").append(ctx).append(">\t");
        // Prints owner.getId(ctx) under the id tag; the id argument serves only as the map key.
        sb.append("id").append(" <").append(owner.getId(ctx)).append(">\t");
        return sb.toString();
    }
}

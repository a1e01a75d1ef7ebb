/*
 * Wraps a ConnectionCallback so that each callback is forwarded unchanged to the delegate and,
 * when the shared CallbackLogger accepts CONFIG, is recorded as one log record. The record is
 * built in a StringBuffer stored in logger.map under the callback's id. beginEntry creates and
 * registers it, the callback may append to it, and endEntry removes and logs it after the delegate
 * returns. Any exception from the delegate or from logging becomes SEVERE stack-frame records, a
 * SEVERE flush of the pending entry, and a rethrown RuntimeException.
 */
package unnamed;

import java.util.logging.Level;

class LoggingCallback implements ConnectionCallback {
	private final ConnectionCallback delegate;

	final CallbackLogger logger;
	/**
	 * Overwritten at the start of every callback with the current CONFIG loggability, so it
	 * reflects only the most recent call.
	 */
	public boolean logging;

	public LoggingCallback(CallbackLogger logger, ConnectionCallback delegate) {
		this.logger = logger;
		this.delegate = delegate;
	}

	@Override
	public void connectCallBackMktStatus(long ctx, long id, long context) {
		try {
			logging = CallbackLogger.isLoggable(logger, Level.CONFIG);
			if (logging) {
				// Only the two connect callbacks append an extra tab after the header; this needs
				// beginEntry to have registered the buffer for this id first.
				logCallbackStart(Level.CONFIG, "connectCallBackMktStatus", ctx, id);
				((StringBuffer) logger.map.get(id)).append("\t");
			}

			delegate.connectCallBackMktStatus(ctx, id, context);

			// Runs whether or not logging was on; with logging off this call registered no buffer,
			// so endEntry returns at its null check unless one is already stored under the id.
			endEntry(Level.CONFIG, id);
		} catch (Exception exc) {
			logException(id, exc);
		}
	}

	/**
	 * Each stack frame is logged as its own SEVERE record, then the pending entry for the id, if
	 * any, is flushed at SEVERE, so its header appears after the trace; the exception's message is
	 * not logged. Wrapping in RuntimeException lets checked exceptions leave these callbacks,
	 * which declare none.
	 */
	private void logException(long id, Exception exc) {
		StackTraceElement[] traceArray = exc.getStackTrace();
		for (StackTraceElement el : traceArray) {
			CallbackLogger.log(logger, Level.SEVERE, el.toString());
		}
		endEntry(Level.SEVERE, id);
		throw new RuntimeException(exc);
	}

	private void logCallbackStart(Level level, String name, long ctx, long id) {
		beginEntry(name, ctx, id);
	}

	@Override
	public void connectCallBackResp(long ctx, long id, long context) {
		try {
			logging = CallbackLogger.isLoggable(logger, Level.CONFIG);
			if (logging) {
				logCallbackStart(Level.CONFIG, "connectCallBackResp     ", ctx, id);
				((StringBuffer) logger.map.get(id)).append("\t");
			}

			delegate.connectCallBackResp(ctx, id, context);

			endEntry(Level.CONFIG, id);
		} catch (Exception exc) {
			logException(id, exc);
		}
	}

	@Override
	public void disconnectCallBackResp(long ctx, long id, long context) {
		try {
			logging = CallbackLogger.isLoggable(logger, Level.CONFIG);
			// Callbacks other than the two connect ones add no tab, so their header ends with the
			// tab after the Id field.
			if (logging)
				logCallbackStart(Level.CONFIG, "disconnectCallBackResp  ", ctx, id);

			delegate.disconnectCallBackResp(ctx, id, context);

			endEntry(Level.CONFIG, id);
		} catch (Exception exc) {
			logException(id, exc);
		}
	}

	@Override
	public void subCallBackBinaryData(long ctx, long id, long context) {
		try {
			logging = CallbackLogger.isLoggable(logger, Level.CONFIG);
			if (logging)
				logCallbackStart(Level.CONFIG, "subCallBackBinaryData", ctx, id);

			delegate.subCallBackBinaryData(ctx, id, context);

			endEntry(Level.CONFIG, id);
		} catch (Exception exc) {
			logException(id, exc);
		}
	}

	@Override
	public void inqCallBackBinaryData(long ctx, long id, long context) {
		try {
			logging = CallbackLogger.isLoggable(logger, Level.CONFIG);
			if (logging)
				logCallbackStart(Level.CONFIG, "inqCallBackBinaryData", ctx, id);

			delegate.inqCallBackBinaryData(ctx, id, context);

			endEntry(Level.CONFIG, id);
		} catch (Exception exc) {
			logException(id, exc);
		}
	}

	@Override
	public void inqCallBackData(long ctx, long id, long context) {
		try {
			logging = CallbackLogger.isLoggable(logger, Level.CONFIG);
			// Trailing spaces in this and other callback names are written into the log text as
			// they are.
			if (logging)
				logCallbackStart(Level.CONFIG, "inqCallBackData   ", ctx, id);

			delegate.inqCallBackData(ctx, id, context);

			endEntry(Level.CONFIG, id);
		} catch (Exception exc) {
			logException(id, exc);
		}
	}

	@Override
	public void binaryDataCallBack(long ctx, long id, long context) {
		try {
			logging = CallbackLogger.isLoggable(logger, Level.CONFIG);
			if (logging)
				logCallbackStart(Level.CONFIG, "binaryDataCallBack", ctx, id);

			delegate.binaryDataCallBack(ctx, id, context);

			endEntry(Level.CONFIG, id);
		} catch (Exception exc) {
			logException(id, exc);
		}
	}

	@Override
	public void inqCallBackResp(long ctx, long id, long context) {
		try {
			logging = CallbackLogger.isLoggable(logger, Level.CONFIG);
			if (logging)
				logCallbackStart(Level.CONFIG, "inqCallBackResp   ", ctx, id);

			delegate.inqCallBackResp(ctx, id, context);

			endEntry(Level.CONFIG, id);
		} catch (Exception exc) {
			logException(id, exc);
		}
	}

	@Override
	public void notifyPeriodCallBackResponse(long ctx, long id, long context) {
		try {
			logging = CallbackLogger.isLoggable(logger, Level.CONFIG);
			if (logging)
				logCallbackStart(Level.CONFIG, "notifyPeriodCallBackResponse", ctx, id);

			// If the delegate throws here, the entry stays in logger.map until logException's
			// endEntry removes it and logs it at SEVERE.
			delegate.notifyPeriodCallBackResponse(ctx, id, context);

			endEntry(Level.CONFIG, id);
		} catch (Exception exc) {
			logException(id, exc);
		}
	}

	@Override
	public void submCallBackResp(long ctx, long id, long context) {
		try {
			logging = CallbackLogger.isLoggable(logger, Level.CONFIG);
			if (logging)
				logCallbackStart(Level.CONFIG, "submCallBackResp  ", ctx, id);

			delegate.submCallBackResp(ctx, id, context);

			endEntry(Level.CONFIG, id);
		} catch (Exception exc) {
			logException(id, exc);
		}
	}

	@Override
	public void submBinaryCallBackResp(long ctx, long id, long context) {
		try {
			logging = CallbackLogger.isLoggable(logger, Level.CONFIG);
			if (logging)
				logCallbackStart(Level.CONFIG, "submBinaryCallBackResp  ", ctx, id);

			delegate.submBinaryCallBackResp(ctx, id, context);

			endEntry(Level.CONFIG, id);
		} catch (Exception exc) {
			logException(id, exc);
		}
	}

	@Override
	public void subsCallBackData(long ctx, long id, long context) {
		try {
			logging = CallbackLogger.isLoggable(logger, Level.CONFIG);
			if (logging)
				logCallbackStart(Level.CONFIG, "subsCallBackData  ", ctx, id);

			delegate.subsCallBackData(ctx, id, context);

			endEntry(Level.CONFIG, id);
		} catch (Exception exc) {
			logException(id, exc);
		}
	}

	@Override
	public void subsCallBackResp(long ctx, long id, long context) {
		try {
			logging = CallbackLogger.isLoggable(logger, Level.CONFIG);
			if (logging)
				logCallbackStart(Level.CONFIG, "subsCallBackResp  ", ctx, id);

			delegate.subsCallBackResp(ctx, id, context);

			endEntry(Level.CONFIG, id);
		} catch (Exception exc) {
			logException(id, exc);
		}
	}

	@Override
	public void subsCallBackStatus(long ctx, long id, long context) {
		try {
			logging = CallbackLogger.isLoggable(logger, Level.CONFIG);
			if (logging)
				logCallbackStart(Level.CONFIG, "subsCallBackStatus", ctx, id);

			delegate.subsCallBackStatus(ctx, id, context);

			endEntry(Level.CONFIG, id);
		} catch (Exception exc) {
			logException(id, exc);
		}
	}

	@Override
	public void trxCallBackStatus(long ctx, long id, long context) {
		try {
			logging = CallbackLogger.isLoggable(logger, Level.CONFIG);
			if (logging)
				logCallbackStart(Level.CONFIG, "trxCallBackStatus ", ctx, id);

			delegate.trxCallBackStatus(ctx, id, context);

			// A failure inside endEntry is caught too; its buffer is already removed by then, so
			// the flush in logException finds nothing.
			endEntry(Level.CONFIG, id);
		} catch (Exception exc) {
			logException(id, exc);
		}
	}

	@Override
	public void unsubsCallBackResp(long ctx, long id, long context) {
		try {
			logging = CallbackLogger.isLoggable(logger, Level.CONFIG);
			if (logging)
				logCallbackStart(Level.CONFIG, "unsubsCallBackResp", ctx, id);

			delegate.unsubsCallBackResp(ctx, id, context);

			endEntry(Level.CONFIG, id);
		} catch (Exception exc) {
			logException(id, exc);
		}
	}

	/** Write entry to StringBuffer and return a String */
	private String beginEntry(String callName, long ctx, long id) {
		// The buffer is registered before it is filled, so the caller can fetch it by id right
		// after this returns. For ctx 7 the header is the name, a tab, "Ctx <7>", a tab, then "Id
		// <", logger.getContextId(7), ">" and a tab.
		StringBuffer sb = new StringBuffer();
		logger.map.put(id, sb);
		sb.append(callName).append("\t");
		sb.append("Ctx").append(" <").append(ctx).append(">\t");
		sb.append("Id").append(" <").append(logger.getContextId(ctx)).append(">\t");
		return sb.toString();
	}

	private void endEntry(Level level, long id) {
		// Removing rather than reading means each buffer is logged at most once, and a later
		// endEntry for the same id finds nothing.
		StringBuffer sb = (StringBuffer) logger.map.remove(id);
		if (sb == null)
			return;
		// The newline is appended before logging, so each record ends with a line break.
		sb.append("\n");
		CallbackLogger.log(logger, level, sb.toString());
		sb = null;
	}
}

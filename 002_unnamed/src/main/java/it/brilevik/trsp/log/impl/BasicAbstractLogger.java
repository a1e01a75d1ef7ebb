/*
 * Builds a logger named "TRSP" whose output goes only to the handler a subclass supplies,
 * formatted by RecordFormatter by default, and registers it with the LogManager.
 */
package it.brilevik.trsp.log.impl;

import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogManager;
import java.util.logging.Logger;

public abstract class BasicAbstractLogger extends Logger {

	public BasicAbstractLogger() {
		super("TRSP", null);
		setUseParentHandlers(false);

		// createHandler runs inside this constructor, before subclass field initializers, so
		// overrides must not rely on subclass instance fields. A null handler leaves the logger
		// with none.
		Handler h = createHandler();
		if (h != null) {
			Formatter f = createFormatter();
			if (f != null) {
				h.setFormatter(f);
			}
			addHandler(h);
		}

		LogManager.getLogManager().addLogger(this);
	}

	protected Formatter createFormatter() {
		return new RecordFormatter(this);
	}

	abstract protected Handler createHandler();

}

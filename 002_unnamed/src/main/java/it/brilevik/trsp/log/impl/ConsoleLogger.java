/*
 * Supplies a ConsoleHandler, so records go to standard error in RecordFormatter's layout.
 */
package it.brilevik.trsp.log.impl;

import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;

public class ConsoleLogger extends BasicAbstractLogger {

	protected Handler createHandler() {
		ConsoleHandler h = new ConsoleHandler();
		return h;
	}

}

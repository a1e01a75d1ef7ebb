package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.util.Iterator;

/**
 * The subscription status of a book table's rows, read by its cell renderers: each row's state,
 * whether the subscription is up and whether the instrument is stopped.
 */
public interface RowStatusListener {

	void refresh();

	int getStatus(Object rowKey, String columnInternalName);

	boolean isActive();

	void setActive(boolean active);

	void setStatus(int status, Iterator rowKeys);

	boolean isStopped();

	void setVolatility(boolean volatility);
}

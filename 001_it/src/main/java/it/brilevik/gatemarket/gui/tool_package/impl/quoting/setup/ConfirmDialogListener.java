package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import unnamed.Quote2;

/**
 * Told, once the setup is confirmed, each quote with the quote that replaces it.
 */
public interface ConfirmDialogListener {

	void quoteReplaced(Quote2 previous, Quote2 current);
}

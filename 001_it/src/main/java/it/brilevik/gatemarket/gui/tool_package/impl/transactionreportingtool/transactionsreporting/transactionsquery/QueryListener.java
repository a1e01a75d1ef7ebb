package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.transactionsreporting.transactionsquery;

import java.util.Map;

import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * What the query panel and its dialog hand a query to: the filters typed (onResult), and the dialog's close, hide and dispose.
 */
public interface QueryListener {

    void onResult(Map info, int resultType);

    void onClose();

    void onHide();

    void onDispose();

    ToolIdentifier getProperties();
}

package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;

/**
 * Told of the strategy server's answer to a request a tool made about a strategy instance (create,
 * start, stop, resume, remove, send parameters): onResponse with the instance, whether the server
 * accepted it and its remark; onCompleted once the request is done.
 */
public interface StgyRequestListener {

    void onResponse(Instance stgyInstance, boolean success, String remark);

    void onCompleted(Instance stgyInstance);
}

/*
 * Receives the id given to a submitted request, so completion can be matched later.
 */
package it.brilevik.gatemarket.clearing.tools.notifications;

public interface RequestCallback {
    void setRequestId(long requestId);
}

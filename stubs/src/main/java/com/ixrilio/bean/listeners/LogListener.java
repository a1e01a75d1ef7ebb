/*
 * Stand-in for the log listener of the outside chart bean library (not served by any registry): it
 * receives the errors the chart reports.
 */
package com.ixrilio.bean.listeners;

public interface LogListener
{
    void logErrorEvent(int code, String message);
}

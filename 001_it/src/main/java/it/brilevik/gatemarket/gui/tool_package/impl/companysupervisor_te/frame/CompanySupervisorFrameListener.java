/*
 * Owner side of a supervisor frame: it is told when the frame's window starts closing and when the
 * frame has closed, exposes getTime, and extends SessionChannel.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisor_te.frame;

import unnamed.SessionChannel;

public interface CompanySupervisorFrameListener extends SessionChannel {
    void frameClosing(CompanySupervisorFrame frame);

    long getTime();

    void frameClosed(CompanySupervisorFrame frame);
}

/*
 * Stands in for the tool as the member group component's channel. Logging and sending go to the
 * delegate, and unlock hands the component to both shared data components.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard;

import java.util.logging.Level;

import unnamed.DataComponent;
import unnamed.MemberGroupDataComponent;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import unnamed.SessionChannel;

/**
 * SessionChannel that forwards logging and sending to the delegate, but uses unlock() as the signal
 * that member group data is ready.
 */
class RefreshingCallback implements SessionChannel {

    final SessionChannel delegate;
    final BulletinBoardTool tool;

    RefreshingCallback(BulletinBoardTool tool, SessionChannel delegate) {
        this.tool = tool;
        this.delegate = delegate;
    }

    @Override
    public boolean isLog(final Level level) {
        return delegate.isLog(level);
    }

    @Override
    public void lock(final DataComponent comp) {
    }

    @Override
    public void log(final Level level, final String msg) {
        delegate.log(level, msg);
    }

    @Override
    public void send(final DataComponent comp, final SendMessage msg) {
        delegate.send(comp, msg);
    }

    @Override
    public void unlock(final DataComponent comp) {
        // Both shared components must already exist; initialize creates them before calling init()
        // on the member group component.
        tool.ordersManagementCommonComponent.setMemberGroupComponent((MemberGroupDataComponent) comp);
        tool.ordersBookCommonDataComponent.initialize(tool.getToolID(), (MemberGroupDataComponent) comp);
    }
}

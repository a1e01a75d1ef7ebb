/*
 * Close-time task that destroys the frame's query and orders components; only initDataComponents
 * queues it, after both components exist.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.expandedmemeberorders.frame;

class DestroyComponentsTask
    implements Runnable
{

    DestroyComponentsTask(MemberOrdersToolFrame memberorderstoolframe)
    {
        super();
        objFrame = memberorderstoolframe;
    }

    @Override
    public void run()
    {
        objFrame.ordersListQueryDataComponent.destroy();
        objFrame.memberOrdersDataComponent.destroy();
    }

    final MemberOrdersToolFrame objFrame;
}

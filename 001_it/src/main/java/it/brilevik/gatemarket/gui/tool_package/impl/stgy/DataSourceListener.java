package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyMonitorToolFrame;

import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;

/**
 * An object to view/store application data.
 *
 */
public abstract class DataSourceListener
{
    public final static String LIMIT_200="200";

    public final static String SCOPE_ALL="ALL";

    public final static String MODE_ACTION="ACTION";

    /**
     * The lock guards the counter shared by all subclasses, so ids stay unique across threads,
     * e.g. "SomeListener-3".
     */
    protected static Object lock=new Object();
    protected static long idCounter=0;

    protected String id;

    public StgyTool tool;
    public StgyMonitorToolFrame moni;

    protected ActionHandler actionHandler;

    /** The data of the reply to the action's request. */
    public String responseData;

    /**
     * Base-creation.
     *
     * @param tool
     */
    protected DataSourceListener(StgyTool tool)
    {
        this.tool=tool;

        this.id=generateId();
    }

    /**
     * Base-creation.
     *
     * @param moni
     */
    protected DataSourceListener(StgyMonitorToolFrame moni)
    {
        this(moni.getMoniStatic().getTool());

        this.moni=moni;
    }

    private String generateId()
    {
        synchronized(lock) {
            ++idCounter;
            return this.getClass().getName()+"-"+idCounter;
        }
    }

    /**
     *
     * @param actionHandler
     */
    public void setActionHandler(ActionHandler actionHandler) {
        this.actionHandler=actionHandler;
    }

     /**
     * It notifies the handler that the action, on the parameter,
     * succeeded or failed.
     *
     * @param actionSuccess
     * @param param
     */
    public void notifyHandler(boolean actionSuccess, String param)
    {
        if (this.actionHandler != null) this.actionHandler.handle(actionSuccess, this, param);
    }

    /**
     * The data of the reply to the action's request; an action that asks for data handles it.
     *
     * @param data
     */
    public void processResponseData(String data) {
    }

    public abstract void start();

    public abstract void end();

    /**
     *
     * @param inquireMessage
     */
    public void onInquireMessage(InquireMessageNotify inquireMessage) {
        // a reply kind the action does not handle is ignored (subclasses call these first)
    }

    /**
     *
     * @param inquireDataMessage
     */
    public void onInquireDataMessage(InquireMessageData inquireDataMessage) {
    }

    /**
     *
     * @param oldServerResponse
     */
    public void onServerResponse(SubmitMessageNotify oldServerResponse) {
    }
}

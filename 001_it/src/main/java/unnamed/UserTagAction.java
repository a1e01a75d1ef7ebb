/*
 * Sends a strategy instance's changed input values to the server as one tagged submit and tracks
 * the outcome. start registers the action under its id with the strategy adapter and sends the
 * request, filing the action in a static pending map under a tag made from the user name and a
 * counter. A failed submit reply arrives through onSubmitNotify, while resolve matches a message's
 * UserTag back to its action and records success or failure. finish applies the values and ends
 * the action only after a success, and end unregisters it and drops the instance and params.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyParam;

import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import java.util.Properties;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;

public class UserTagAction extends BaseAction {


    private static final String REQ_USER_TAG = "ReqUserTag";

    private static final String USER_TAG = "UserTag";

    private Instance strategyInstance;

    private static Object LOCK = new Object();

    /**
     * A counter that provides unique strings for use as identifiers.
     */
    private static int instanceCounter = 0;

    /**
     * Synchronized map of the actions waiting for a reply, keyed by their request tag.
     */
    private static Map pendingActions = Collections.synchronizedMap(new HashMap());

    /**
     * Parameter name to new value, both strings; sendUserTagRequest also adds the request tag
     * under ReqUserTag.
     */
    private Map params;


	private boolean succeeded;
	private String spec;

	/**
	 * Class constructor.
	 * @param theAdapter
	 * @param theStgyInstance
	 * @param params
	 */
    public UserTagAction(
        ToolAdapterBase               theAdapter, 
        Instance     theStgyInstance,
        Map                      params
        )
    {
    	super (theAdapter);

        strategyInstance = theStgyInstance;
        this.params = params;
    }

    public void start()
    {
        // With nothing to change, the action is neither registered nor sent.
        if (params.isEmpty ())
            return;
        toolAdapter.getStgyAdapter ().getActions ().put (id, this);
        sendUserTagRequest();
    }
   
    /**
     * After end, params is null, so start, finish and a second end must not follow.
     */
    public void end()
    {
        toolAdapter.getStgyAdapter ().getActions ().remove (id);
        
    	strategyInstance = null;
    	params.clear ();
    	params = null;
    }

    @Override
    public void onSubmitNotify(SubmitMessageNotify msg) {
		processResponse (msg);
	}

    /**
     * Sends the new input variable values, tagged so that the reply can be matched to this action.
     */
    private void sendUserTagRequest()
    {
        Delivery key = new Delivery("200", null, strategyInstance.getServerName());

        StringBuilder attrBuf = new StringBuilder();

        attrBuf.append("INSTANCE_ID").append('=').append(strategyInstance.getId()).append(';');

        // Example: the third key made by this class for user u1 is "u1_3".
        String userTagKey = nextKey(toolAdapter);

        // Filed before the message goes out, so resolve can match a reply however soon it comes.
        pendingActions.put(userTagKey, this);

        params.put(REQ_USER_TAG, userTagKey);
        int cnt = 0;

        // Entries are numbered from 1 in NAME#n and VALUE#n pairs, for example
        // INSTANCE_ID=7;NAME#1=Qty;VALUE#1=5;NAME#2=Tag;VALUE#2="abc"; when Tag's type is quoted.
        for (Iterator i = params.entrySet().iterator(); i.hasNext(); cnt++) {
            final Map.Entry entry = (Map.Entry)i.next();

            final StgyParam field = strategyInstance.getStgyClass().findParam((String) entry.getKey());

            String val = (String) entry.getValue();

            boolean isStringRep = false;

            // A null or empty value is sent as None without quotes, whatever the parameter type.
            if (val == null || val.length() == 0)
                val = "None";
            else
                isStringRep = ParamUiFactory.getParamType(field.getType()).isQuoted();

            attrBuf.append("NAME#").append(cnt + 1).append('=')
                    .append(field.getName()).append(';').append("VALUE#").append(
                        cnt + 1).append('=');

            if (isStringRep)
                attrBuf.append('"');

            attrBuf.append(val);

            if (isStringRep)
                attrBuf.append('"');

            attrBuf.append(';');
        }

        String targetBookName      = null;
        String adapterModuleId     = null;
        String strategyDescriptor  = null;
        String forceGlobalUpd      = null;

        // The identifier carries the action id, instance id and request tag; processResponse reads
        // the tag back from a reply's unit under the same ReqUserTag name.
        ToolIdentifier toolId = toolAdapter.getToolUnit().copy();

        toolId.setProperty("_AD", "_AD");
        toolId.setProperty("ACTION", id);
        toolId.setProperty("OBJ_ID", strategyInstance.getId());
        toolId.setProperty(REQ_USER_TAG, userTagKey);

        targetBookName = null;

        SubmitMessage submitMessage = new SubmitMessage(toolId, new String[] {
            "Submit.SM.ModInpVarsVal", attrBuf.toString(),
            String.valueOf(Constants.SUBMIT_OPTION),
        });
        
        submitMessage.setDelivery(key);
        toolAdapter.sendMessageToServer(submitMessage);
    }

    /**
     * On a failed reply, drops the pending action and reports the failure.
     * @param msg
     */
    private void processResponse(SubmitMessageNotify msg)
    {
        // A successful submit reply is ignored here; success is recorded only by resolve.
        String userTagKey = msg.getUnit().getProperty(REQ_USER_TAG);

        if (!msg.isResult())
        {
            pendingActions.remove(userTagKey);
            notifyStatus (false, msg.getSpecification ());
            
            end ();
        }
    }

    /**
     * Increment and key text are made under LOCK, so concurrent actions never get the same number.
     */
    private String nextKey(ToolAdapterBase adapter)
    {
        String res = null;

        synchronized (LOCK) {
            instanceCounter++;

            StringBuffer buf = new StringBuffer();
            buf.append(adapter.getUserName()).append('_').append(instanceCounter);
            res = buf.toString();
        }

        return res;
    }

    /**
     * Drops the pending entry named by the identifier's ReqUserTag property without ending or
     * notifying the action.
     */
    public static void removePending(ToolIdentifier msgTools)
    {
        String key = msgTools.getProperty(REQ_USER_TAG);

        pendingActions.remove(key);
    }

    /**
     * After this no action can be sent or resolved, since nextKey, sendUserTagRequest and resolve
     * all use the nulled fields.
     */
    public static void clearPending()
    {
        pendingActions.clear();
        pendingActions = null;
        LOCK = null;
    }

    /**
     * Matches the user tag of a message to its pending action and reports the outcome.
     * @param msg
     * @param tools
     */
    public static UserTagAction resolve(SubscribeMessageData msg, Properties tools)
    {
        // The tag holds the key, a character with code 4, then '0' for success or another
        // character followed by the failure text; for example key u1_3, the separator, then
        // "1Rejected" gives failure with spec "Rejected". A missing or empty UserTag, or an
        // unknown key, returns null. On failure the action is also ended, while on success it
        // waits for finish.
        String userTagAttr = tools.getProperty(USER_TAG);

        if (userTagAttr != null && userTagAttr.length() != 0)
        {
            // the key ends at the first character with code 4
            int sepIdx = userTagAttr.indexOf(4);
            String key = userTagAttr.substring(0, sepIdx);

            UserTagAction ad = (UserTagAction) pendingActions.remove(key);

            if (ad == null)
            {
                return null;
            }

            boolean succ = (userTagAttr.charAt(sepIdx + 1) == '0');
            String spec  = null;

            if (!succ)
                spec = userTagAttr.substring(sepIdx + 2);

            ad.setSucceeded(succ);
            ad.setSpec(spec);
            
            ad.notifyStatus (succ, spec);

            if (!succ)
                ad.end ();
            return ad;
        }

        return null;
    }

    /**
     * Only after resolve recorded a success does this apply params to the instance, report
     * completion and end; otherwise it leaves the action untouched.
     */
    public void finish()
    {
        if (succeeded) {
        	toolAdapter.getStgyAdapter ().applyInputValues (
            		strategyInstance, params);
        	
        	notifyCompletion (succeeded, spec);
            end ();
        }
    }

	/**
	 * @param succ
	 */
    public void setSucceeded(boolean succ)
    {
        succeeded = succ;
    }

	/**
	 * @param spec
	 */
    public void setSpec(String spec)
    {
    	this.spec = spec;
    }
}

/*
 * Aggregates a member's per-service login states into one member code: NOT_LOGGED, LOGGED or
 * PARTIALLY_LOGGED. Each updateServerStatus call stores the ServerStatus under its service id,
 * replacing any earlier entry, and then recomputes the code from all stored entries. Single
 * sign-on services, those whose server name starts with SS_, are counted apart from standard ones.
 * The code selects one of three icons shared across instances, and toString gives its text for
 * table display.
 */
package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class MemberStatus  {
    private MemberType memberType;
	private String memberName;
    private Map serverStatuses;
    public static final int NOT_LOGGED_CODE   = 0;
    public static final int LOGGED_CODE       = 1;
    public static final int PARTIALLY_LOGGED_CODE = 2;
    public static final String LOGGED_TEXT      = "Logged";
    public static final String NOT_LOGGED_TEXT  = "Not Logged";
    public static final String PARTIALLY_LOGGED_TEXT = "Partially Logged";
    /**
     * Shared by all instances, filled once in the static block, and keyed by boxed status code.
     */
    private static Map        icons               	= new HashMap();
	/**
	 * Stays NOT_LOGGED_CODE until the first updateServerStatus call.
	 */
	private int status = NOT_LOGGED_CODE;

    static {
        ImageIcon ic = it.brilevik.gatemarket.gui.util.GuiResources.loadIcon("res/24x24/shadow/pawn_glass_green.png");
        icons.put(new Integer(LOGGED_CODE), ic);
        ic = it.brilevik.gatemarket.gui.util.GuiResources.loadIcon("res/24x24/shadow/pawn_glass_red.png");
        icons.put(new Integer(NOT_LOGGED_CODE), ic);
        ic = it.brilevik.gatemarket.gui.util.GuiResources.loadIcon("res/24x24/shadow/pawn_glass_yellow.png");
        icons.put(new Integer(PARTIALLY_LOGGED_CODE), ic);
        
    }

    public int getStatus() {
    	return status;
    }
    
    public MemberStatus(String memberName, MemberType memberType) { 
        this.memberName = memberName;
        this.memberType = memberType;
        this.serverStatuses = new HashMap();
    }

    public static Icon getIconFor(int status) {
        return (Icon)icons.get(new Integer(status));
    }

    public Icon getIcon() {
        return getIconFor(status);
    }

    public void updateServerStatus(String serviceId, ServerStatus serverStatus) {
    	
        serverStatuses.put(serviceId, serverStatus);

        // With a single service, the member code copies the server code. ServerStatus codes 0 and
        // 1 equal NOT_LOGGED_CODE and LOGGED_CODE, so the meaning carries over unchanged.
        if (serverStatuses.size() == 1)
        	status = serverStatus.getStatus();
       	else {
	        Collection sstates = serverStatuses.values();
	        int sstates_size_ss_all = 0;
	        int sstates_size_ss_logged = 0;
	        int sstates_size_ss_notlogged = 0;
	        int sstates_size_std_all = 0;
	        int sstates_size_std_logged = 0;
	        int sstates_size_std_notlogged = 0;
	        // A status other than LOGGED or NOT_LOGGED counts only toward the totals, which rules
	        // out both the all-logged and the all-not-logged outcomes.
	        for (Iterator it = sstates.iterator(); it.hasNext();) {
	            ServerStatus entry = (ServerStatus)it.next();
	            int ssstatus = entry.getStatus();
	            if (entry.isSingleSignOn()) {
	            	sstates_size_ss_all++;
	            	if (ssstatus == ServerStatus.LOGGED_CODE)
	            		sstates_size_ss_logged++;
	            	else if (ssstatus == ServerStatus.NOT_LOGGED_CODE)
	            		sstates_size_ss_notlogged++;
	            } else {
	            	sstates_size_std_all++;
	            	if (ssstatus == ServerStatus.LOGGED_CODE)
	            		sstates_size_std_logged++;
	            	else if (ssstatus == ServerStatus.NOT_LOGGED_CODE)
	            		sstates_size_std_notlogged++;
	            }            	
	        }        
	        int all = (sstates_size_ss_all + sstates_size_std_all);
	        int logged = (sstates_size_ss_logged + sstates_size_std_logged);
	        int notlogged = (sstates_size_ss_notlogged + sstates_size_std_notlogged);
	
	        // The rules are tried in order. Example: SS_A logged, STD1 and STD2 not logged gives
	        // all=3, logged=1, notlogged=2. The member is not API and one SSO service exists with
	        // logged>0, and both standard services are not logged, so the result is
	        // NOT_LOGGED_CODE.
	        if (all == logged)
	            status = MemberStatus.LOGGED_CODE;
	        else if (all == notlogged)
	            status = MemberStatus.NOT_LOGGED_CODE;
	        else if (memberType == MemberType.API) // un membro API e' sempre loggato
	        	status = MemberStatus.LOGGED_CODE;
	        else if (sstates_size_ss_all == 0)//se nn esistono servizi SS si fa vedere solo lo stato del servizio, non ci sono membri con sso nel gruppo.
	        	status = MemberStatus.PARTIALLY_LOGGED_CODE;
	        else if (sstates_size_ss_logged > 0) {//se esistono logged dei servizi SS sicuramente tutti i membri delle server status sono loggati!
		        if (sstates_size_std_all == sstates_size_std_logged)
		        	status = MemberStatus.LOGGED_CODE;
		        else if (sstates_size_std_all == sstates_size_std_notlogged)
		            status = MemberStatus.NOT_LOGGED_CODE;
		        else
		            status = MemberStatus.PARTIALLY_LOGGED_CODE;
	        } else //non esistono logged dei servizi ss.
	        	status = MemberStatus.PARTIALLY_LOGGED_CODE;
       	}
    }


    @Override
    public String toString() {
		switch (status) {
		case LOGGED_CODE:
			return MemberStatus.LOGGED_TEXT;
		case NOT_LOGGED_CODE:
			return MemberStatus.NOT_LOGGED_TEXT;
		case PARTIALLY_LOGGED_CODE:
			return MemberStatus.PARTIALLY_LOGGED_TEXT;
		default:
			return "";
		}
	}


	public ServerStatus getServerStatus(String serviceId) {
	    ServerStatus serverStatus = (ServerStatus)serverStatuses.get(serviceId);
		return serverStatus;
	}


	public Collection getServerStatuses() {
		// HashMap.values() is a live view, so later updateServerStatus calls show through the
		// returned collection.
		return serverStatuses.values();
	}


	/**
	 * Does not recompute status; the new type takes effect on the next updateServerStatus call.
	 */
	public void setMemberType(MemberType memberType) {
		this.memberType  = memberType;
	}
}

/*
 * Login state of one service for a member: a NOT_LOGGED or LOGGED code, with a shared icon and
 * text per code. A server name starting with SS_ marks the service as single sign-on, which
 * MemberStatus counts separately when aggregating.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ServerStatus {
    public static final int NOT_LOGGED_CODE   = 0;
    public static final int LOGGED_CODE       = 1;
    public static final String LOGGED_TEXT      = "Logged";
    public static final String NOT_LOGGED_TEXT  = "Not Logged";
    private static Map        icons               	= new HashMap();

    static {
        ImageIcon ic = it.brilevik.gatemarket.gui.util.GuiResources.loadIcon("res/24x24/shadow/pawn_glass_green.png");
        icons.put(new Integer(LOGGED_CODE), ic); //pawn_glass_green
        ic = it.brilevik.gatemarket.gui.util.GuiResources.loadIcon("res/24x24/shadow/pawn_glass_red.png");
        icons.put(new Integer(NOT_LOGGED_CODE), ic);//pawn_glass_red
        
    }
    
    /**
     * Package-visible. Any int is accepted, but codes other than 0 and 1 get no icon and empty
     * text.
     */
    int status = NOT_LOGGED_CODE;
	private String server;
	protected boolean singleSignOn;
	
    public void setStatus(int status) {
		this.status = status;
	}
    
    public int getStatus() {
		return status;
	}
    
    public ServerStatus(String serverName, int status) { 
        this.server = serverName;
        this.status = status;
        // Fixed at construction from the name, which must be non-null because it is dereferenced
        // here.
        singleSignOn = this.server.startsWith("SS_");
    }
    public String getServer() {
        return server;
    }
    
    public static Icon getIconFor(int status) {
        return (Icon)icons.get(new Integer(status));
    }

    public Icon getIcon() {
        return getIconFor(status);
    }

    @Override
    public String toString() {
		switch (status) {
		case LOGGED_CODE:
			return ServerStatus.LOGGED_TEXT;
		case NOT_LOGGED_CODE:
			return ServerStatus.NOT_LOGGED_TEXT;
		default:
			return "";
		}
	}

	public boolean isSingleSignOn() {
		return singleSignOn;
	}
}

package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;

/** The bulletin board group of the user's member: bbgroup is its id, -1 while it is not known. */
public class BbGroupSettings extends DataComponent {

    public int bbgroup = -1;

    public BbGroupSettings(String name, SessionChannel listener, ToolIdentifier unit) {
        super(name, listener, unit);
    }
}

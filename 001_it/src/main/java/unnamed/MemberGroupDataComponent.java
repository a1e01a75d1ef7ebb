package unnamed;

import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.Properties;
import java.util.logging.Level;

/**
 * The bulletin board data of the user's member group (Inquire.BB.MemberGroupData): its BBGroupID and the group's
 * other fields. When the answer is complete (or refused) the listener is unlocked, which starts the board's feeds.
 */
public class MemberGroupDataComponent extends BbGroupSettings {

    private final Properties data = new Properties();

    public MemberGroupDataComponent(String name, SessionChannel listener, ToolIdentifier unit) {
        super(name, listener, unit);
    }

    public void init() {
        listener.send(this, new InquireMessage(unit.copy(), new String[] { "Inquire.BB.MemberGroupData", "" }, false));
    }

    public Properties getData() {
        return data;
    }

    @Override
    public void onInquireNotify(InquireMessageNotify msg) {
        if (!msg.isResult()) {
            listener.log(Level.SEVERE, "member group data refused: " + msg.getSpecification());
            listener.unlock(this);
        }
    }

    @Override
    public void onInquireData(InquireMessageData msg) {
        if (msg.isResult() && msg.getChain() != 2L) {
            data.putAll(PropertyParser.parse(msg.getData(), Constants.FIELD_SEPARATOR));
            try {
                bbgroup = Integer.parseInt(data.getProperty("BBGroupID"));
            } catch (NumberFormatException e) {
                bbgroup = -1;
            }
        }
        if (msg.isLastOne() || msg.getChain() == 2L || !msg.isResult()) {
            listener.unlock(this);
        }
    }
}

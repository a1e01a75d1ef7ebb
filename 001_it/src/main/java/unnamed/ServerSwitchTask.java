package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ServerTask;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyTask;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.Ids;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyMonitorToolFrame;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Asks each strategy server named for the instances it runs (Inquire.SM.SubsInstsInfo), one
 * server after the other; the result maps each instance id to its row. The monitors' instances
 * on those servers are the ones the switch concerns.
 */
public class ServerSwitchTask extends StgyTask implements ServerTask {

    private final List servers;
    private final boolean all;
    private final Map result = new HashMap();
    private int server;

    public ServerSwitchTask(StgyMonitorToolFrame moni, List servers, boolean all) {
        super(moni);
        this.servers = servers == null ? new ArrayList() : servers;
        this.all = all;
    }

    @Override
    public void start() {
        tool.getActions().put(id, this);
        server = 0;
        next();
    }

    private void next() {
        if (server >= servers.size()) {
            end();
            notifyHandler(true, null);
            return;
        }
        ToolIdentifier unit = tool.getToolUnit().copy();
        unit.setProperty(MODE_ACTION, id);
        InquireMessage req = new InquireMessage(unit, new String[] { "Inquire.SM.SubsInstsInfo", "INSTANCE_ID=*;" });
        req.setDelivery(new Delivery(LIMIT_200, null, (String) servers.get(server)));
        tool.sendInquire(req);
    }

    @Override
    public void end() {
        tool.getActions().remove(id);
    }

    @Override
    public void onInquireMessage(InquireMessageNotify reply) {
        super.onInquireMessage(reply);
        if (!reply.isResult()) {
            end();
            notifyHandler(false, reply.getSpecification());
        }
    }

    @Override
    public void onInquireDataMessage(InquireMessageData row) {
        super.onInquireDataMessage(row);
        Properties vals = row.getData() == null ? new Properties() : PropertyParser.parse(row.getData(), ';');
        if (row.isResult() && vals.getProperty("INSTANCE_ID") != null) {
            result.put(vals.getProperty("INSTANCE_ID"), vals);
        }
        if (row.isLastOne()) {
            server++;
            next();
        }
    }

    /** the rows of the instances the servers run, by instance id */
    public Map getResult() {
        return result;
    }

    /** the monitors' instances on the servers asked (all of them when the switch is for every server) */
    public List getInstances() {
        Ids model = moni.getMoniStatic().getAllModel();
        List list = new ArrayList();
        for (int i = 0; i < model.getRowCount(); i++) {
            Object instance = model.getRowKey(i);
            if (all || servers.contains(((it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance) instance).getServerName())) {
                list.add(instance);
            }
        }
        return list;
    }
}

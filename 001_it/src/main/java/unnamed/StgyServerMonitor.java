/*
 * Requests the list of strategy servers with one inquire and collects the reply. start registers
 * this monitor under its id in the tool's action map, then sends an inquire whose copied
 * ToolIdentifier carries that id under ACTION. If the inquire fails, or a data message is invalid,
 * the handler is notified with false and the monitor unregisters. Otherwise, server names from
 * each data part are appended to stgyServers. The last part notifies the handler with true and
 * unregisters.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ActionHandler;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyMonitorToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.DataSourceListener;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyValueUtils;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;

/**
 * monitor that requests the list of strategy servers
 */

public class StgyServerMonitor extends DataSourceListener {

    private List stgyServers = new ArrayList();

    public StgyServerMonitor(StgyMonitorToolFrame moni){
        super(moni);
    }

    @Override
    public void start(){
        // end removes the same id, and it is called on failure or when the last part arrives.
        tool.getActions().put(id,this);
        requestServerList();
    }

    @Override
    public void end(){
        tool.getActions().remove(id);
    }

    @Override
    public void onInquireMessage(InquireMessageNotify be){
        super.onInquireMessage(be);
        if (!be.isResult()){
            notifyHandler(false,be.getSpecification());
            end();
        }
    }

    @Override
    public void onInquireDataMessage(InquireMessageData be){
        super.onInquireDataMessage(be);
        // Stops on the first invalid part; servers collected from earlier parts stay in the list.
        if (!StgyValueUtils.isValid(be)) {
            notifyHandler(false, be.getSpecification());
            end();
            return;
        }
        handleServerList(be);

    }

    private void requestServerList(){
        ToolIdentifier toolUnit = tool.getToolUnit().copy(); //require a copy because the ToolIdentifier is passed in the PriceInfoRow
        toolUnit.setProperty("ACTION",id);
        InquireMessage inquiry =
            new InquireMessage
            (toolUnit,new String[] {"Inquire.System.ClientServiceServers",
             "ServiceID=200"},false);
        if (AppLogger.isLoggable("Stgy",Level.INFO)) moni.log(Level.INFO,"stgy calling inquire");
        moni.setStatusBarText(new StringBuffer("Requesting Strategy Server list").append("...").toString());
        tool.sendInquire(inquiry);
    }

    private void handleServerList(InquireMessageData be){
        // Messages with chain 2 are skipped without adding servers or ending the monitor.
        if(be.getChain()==2) return;
        Properties p = PropertyParser.parse(be.getData(), ';');
        String plainText = p.getProperty("ServerList");
        // Each part's ServerList property is split on STGY_SERVER_SEPARATOR and appended, so a
        // list sent in several parts accumulates across calls.
        List list = PropertyParser.split(plainText,Constants.STGY_SERVER_SEPARATOR);
        stgyServers.addAll(list);
        plainText=null;
        // Clearing is harmless here, because addAll has already copied the elements into
        // stgyServers.
        list.clear();
        p=null;
        if(be.isLastOne()){ //proprio l'ultimo nel caso sia suddiviso in piu' parti
            notifyHandler(true, null);
            end();
        }
    }

    public List getStgyServers() {
        // Returns the live list rather than a copy, so it keeps growing while parts are still
        // arriving.
        return stgyServers;
    }
}

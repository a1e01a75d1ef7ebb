package unnamed;

import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;

/**
 * The customer codes the user has entered in this session, offered by the order entry combos; a new code is sent to
 * the server (Submit.System.CreateCustomer) and kept.
 */
public class CustomerRegistry {

    public static final String SUBMIT_SYSTEM_CREATECUSTOMER = "Submit.System.CreateCustomer";

    /** The customer codes, after the blank one (no customer) the order entries' combos leave out. */
    private static final ArrayList customers = new ArrayList(java.util.Arrays.asList(new String[] { "" }));

    private CustomerRegistry() {
    }

    public static synchronized ArrayList getCustomers() {
        return new ArrayList(customers);
    }

    /** Keeps a customer code met in an order (not created at the server); false when blank or already kept. */
    public static synchronized boolean addCustomer(String code) {
        if (code == null || code.length() == 0 || customers.contains(code)) {
            return false;
        }
        return customers.add(code);
    }

    /** The customers an order entry whose customer can't be typed may choose: the codes kept, blank first. */
    public static ArrayList getAllowedCustomers() {
        return getCustomers();
    }

    /** A customer code typed in an order entry: kept and created at the server for the user. */
    public static void open(String code, SessionChannel channel, ToolIdentifier unit, DataComponent component,
            String reference, String user) {
        subscribeCustomer(code, channel, unit, component, true, user);
    }

    /** Keeps the code and, while the server is reachable, creates it there; the reply goes to the component. */
    public static void subscribeCustomer(String code, SessionChannel channel, ToolIdentifier unit, DataComponent component,
            boolean serverConnection, String user) {
        if (!addCustomer(code)) {
            return;
        }
        if (serverConnection) {
            ToolIdentifier ic = unit.copy();
            ic.setProperty(DataComponent.KEY_DATA_COMPONENT, component.getDataComponentID());
            String fields = "Customer=" + code + Constants.FIELD_SEPARATOR + "GMOperator=" + user + Constants.FIELD_SEPARATOR;
            channel.send(component, new SubmitMessage(ic, new String[] { SUBMIT_SYSTEM_CREATECUSTOMER, fields }));
        }
    }
}

/*
 * Holds a process-wide list of customer references in two sorted forms, one of them starting with
 * a blank entry for option lists. requestCustomerList sends the server inquiry only on its first
 * call, while setCustomers and addCustomer fill both lists and re-sort them. Every method
 * synchronizes on the class.
 */
package unnamed;

import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.gui.core.ToolInstance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomerListCache {

    private static ArrayList customers = new ArrayList();
    private static ArrayList customersWithBlank = new ArrayList();

    static {
        // Seeded here so the blank option exists before any load; setCustomers re-adds it after
        // clearing.
        customersWithBlank.add("");
    }

    private static boolean loaded = false;

    static public synchronized void requestCustomerList(ToolInstance toolInstance) {
        if (loaded)
            return;
        // Set before sending, so later calls skip the inquiry even if no reply ever comes.
        loaded = true;
        InquireMessage req = new InquireMessage(toolInstance.getToolUnit(),
                new String[] { "Inquire.System.CustomerList", "" });
        toolInstance.sendMessageToServer(req);
    }

    static public synchronized void addCustomer(String custRef) {
        customers.add(custRef);
        customersWithBlank.add(custRef);
        // Sorting keeps "" first in customersWithBlank, because the empty string orders before
        // every other string.
        Collections.sort(customers);
        Collections.sort(customersWithBlank);
    }

    static public synchronized void setCustomers(List custList) {
        customers.clear();
        customersWithBlank.clear();
        customersWithBlank.add("");
        customers.addAll(custList);
        customersWithBlank.addAll(custList);
        Collections.sort(customers);
        Collections.sort(customersWithBlank);
    }

    static public synchronized ArrayList getCustomerOptions() {
        return getCustomersWithBlank();
    }

    static public synchronized ArrayList getCustomers() {
        // Returns the live list, so callers see later updates and can modify it outside the class
        // lock.
        return customers;
    }

    static public synchronized ArrayList getCustomersWithBlank() {
        return customersWithBlank;
    }
}

package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util;

import java.util.Iterator;
import java.util.List;

import unnamed.Constants;
import unnamed.Customer;

/**
 * A scope's customers as the server reads a customer list: their ids, separated by the list
 * delimiter.
 */
public final class CustomerListFormatter {

	private CustomerListFormatter() {
	}

	public static String format(List customers) {
		StringBuilder list = new StringBuilder();
		for (Iterator it = customers.iterator(); it.hasNext();) {
			Object customer = it.next();
			if (list.length() > 0) {
				list.append(Constants.LIST_DELIMITER);
			}
			list.append(customer instanceof Customer ? ((Customer) customer).getId() : String.valueOf(customer));
		}
		return list.toString();
	}
}

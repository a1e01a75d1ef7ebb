/*
 * Callback for a customer choice: a selected customer as a map, a cancellation, or an error
 * message.
 */
package unnamed;

import java.util.Map;

public interface CustomerCallback {
    public void onCustomerSelected(Map selectedCustomer);

    public void onCancelled();

    public void onError(String message);
}

/*
 * Parameter-map callbacks for a dialog's handler; only onClose has a default, which does nothing.
 */
package unnamed;

import java.util.Map;

public interface DialogHandler {
    void loadParameters(Map parameters);

    void applyParameters(Map parameters);

    void updateParameters(Map parameters);

    void onConfirm();

    default void onClose() {
    }

}

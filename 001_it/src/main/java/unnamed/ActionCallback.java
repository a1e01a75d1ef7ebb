package unnamed;

/**
 * Told when an action ends: whether it succeeded and, if not, why.
 */
public interface ActionCallback {
    void onActionCompleted(BaseAction action, boolean success, String remark);
}

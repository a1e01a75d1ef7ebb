package unnamed;

/**
 * A user of the authorization service tool's tree (entity type 3): its handle is its entity, its
 * label is shown.
 */
public class UserNode extends AuthNode {

    public UserNode(String handle, String label) {
        super(handle, label, 3);
    }
}

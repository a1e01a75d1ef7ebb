package unnamed;

/**
 * A group of the authorization service tool's tree (entity type 2), holding its users.
 */
public class GroupNode extends AuthNode {

    public GroupNode(String name, String description) {
        super(name, description, 2);
    }
}

package unnamed;

/**
 * A client under a user of the authorization service tool's tree (entity type 4).
 */
public class ClientNode extends AuthNode {

    public ClientNode(String name) {
        super(name, name, 4);
    }
}

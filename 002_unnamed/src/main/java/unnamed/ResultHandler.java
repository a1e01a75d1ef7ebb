package unnamed;

/**
 * Handler for messages. <p>
 * 
 */
public interface ResultHandler {

    void handle(LinkedMessage mys);
}

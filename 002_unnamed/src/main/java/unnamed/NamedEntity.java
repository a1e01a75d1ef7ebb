package unnamed;

/**
 * Utility class to handle dynamic entity defintion. <p>
 * 
 */
public class NamedEntity extends PatternMatch {

    public NamedEntity(String value) {
        super(value);
    }
}

package unnamed;

/**
 * Interface to implement in order to compare objects.
 * 
 *
 */
public interface Sortable {

    /**
     * Compare method.
     * @param arg comparison partner.
     * @return standard comparison convention: less, greater, equals -&gt; [,1,0]
     */
    int compareTo(Sortable arg);
}

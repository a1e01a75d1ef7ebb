package unnamed;

import java.util.Comparator;

/**
 * A comparator that carries a name telling its ordering from the others.
 */
public interface NamedComparator extends Comparator {

	String getName();
}

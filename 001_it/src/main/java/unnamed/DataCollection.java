package unnamed;

import java.util.List;

/**
 * The filter controllers of a table's columns: each column (by title) gets the controllers named, and the parameters
 * of its filter; the owner is told when a filter changes.
 */
public interface DataCollection {

    void setOwner(FilterChangeListener owner);

    void configure(List columnTitles, List controllerClassNames);

    void setParameters(String columnTitle, Object[] parameters);
}

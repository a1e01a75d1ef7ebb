package unnamed;

/**
 * An element of a {@link TotalledListModel}.
 */
public interface ListElement {
}

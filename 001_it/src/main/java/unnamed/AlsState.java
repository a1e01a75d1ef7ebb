package unnamed;

/**
 * The alert state of a row: the level of the alerts not yet acknowledged (0 none).
 */
public interface AlsState {
    int getLevel();
}

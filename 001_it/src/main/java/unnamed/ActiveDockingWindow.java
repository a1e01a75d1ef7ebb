package unnamed;

/**
 * A docking window that can be the selected one of its group (as EditableTitleView is).
 */
public interface ActiveDockingWindow {
}

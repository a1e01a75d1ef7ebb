package unnamed;

/**
 * A button placed among the extra buttons of a title bar: it follows look and feel changes and
 * can be put back to its first state. A frame or panel holding such buttons saves them before its
 * title bar is rebuilt and restores them after; each holder does what its kind needs and nothing
 * else.
 */
public interface OtherButtonsHolder {

    default void updateTreeUi() {
    }

    default void reset() {
    }

    default void saveOtherButtons() {
    }

    default void restoreOtherButtons() {
    }
}

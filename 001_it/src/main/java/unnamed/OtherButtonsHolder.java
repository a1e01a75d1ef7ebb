package unnamed;

/**
 * A button placed among the extra buttons of a title bar: it follows look and feel changes and
 * can be put back to its first state.
 */
public interface OtherButtonsHolder {

    void updateTreeUi();

    void reset();
}

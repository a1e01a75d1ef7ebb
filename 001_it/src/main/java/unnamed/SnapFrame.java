package unnamed;

/**
 * A pricing row's snap view as the pricing frame keeps it: it is brought back from the View menu
 * and told when its instrument's row goes.
 */
public interface SnapFrame {
    int getExtendedState();

    void setExtendedState(int state);

    void toFront();

    void onInstrumentRemoved(BasketInstrument etf);
}

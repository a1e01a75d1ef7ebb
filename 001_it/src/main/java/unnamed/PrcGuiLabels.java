package unnamed;

/**
 * Labels of the liquidity states of a pricing snap view's underlyings, by code ("0" the first);
 * the words are those of the states' icons (gif_askGbidG, _R, _Re, _Rc).
 */
public class PrcGuiLabels {
    public static final String[] BID_LIQUIDITY_STATUS = {"Green", "Red", "Re", "Rc"};
    public static final String[] ASK_LIQUIDITY_STATUS = {"Green", "Red", "Re", "Rc"};
}

package unnamed;

import javax.swing.SpinnerNumberModel;

/** The number of levels of an orders book, from its current one, within the range the dialog allows. */
@SuppressWarnings("serial")
class LevelsSpinnerModel extends SpinnerNumberModel {

    final OrdersBookViewComponent view;

    LevelsSpinnerModel(OrdersBookViewComponent view, int value, int minimum, int maximum, int step) {
        super(value, minimum, maximum, step);
        this.view = view;
    }
}

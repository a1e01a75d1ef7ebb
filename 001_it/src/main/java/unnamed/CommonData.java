package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;

/**
 * Values the windows share: a list model with no rows (a list shown empty) and the format of the
 * dates they show.
 */
public final class CommonData {

    public static final ListModel EMPTY_MODEL = new AbstractListModel() {
        @Override
        public int getSize() {
            return 0;
        }

        @Override
        public Object getElementAt(int index) {
            throw new IndexOutOfBoundsException(String.valueOf(index));
        }
    };

    /** Day first, as the desk shows dates and times. Used on the event thread only. */
    public static final DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

    private CommonData() {
    }
}

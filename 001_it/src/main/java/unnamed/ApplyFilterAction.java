/*
 * Action that opens the FilterWindow's filter dialog, titled with that filter's own title.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyFilterAction implements ActionListener {
    final FilterWindow filterWindow;

    ApplyFilterAction(FilterWindow filterWindow) {
        this.filterWindow = filterWindow;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        filterWindow.filter.showDialog(filterWindow.filter.getTitle());
    }
}

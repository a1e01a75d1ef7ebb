package unnamed;

import it.brilevik.gatemarket.clearing.ClearingConstants;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JDialog;

import org.jdesktop.swingx.JXMonthView;

/**
 * Date chooser of a dated tool container: the day picked opens the tab of that day, or selects it
 * when it is open already.
 */
public class CalendarDialog extends JDialog implements ActionListener {

	private final DatedToolContainer container;

	private final JXMonthView monthView = new JXMonthView();

	public CalendarDialog(DatedToolContainer container, Window owner) {
		super(owner, ModalityType.APPLICATION_MODAL);
		this.container = container;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		monthView.setTraversable(true);
		monthView.setSelectionDate(ClearingConstants.today);
		monthView.addActionListener(this);
		getContentPane().add(monthView, BorderLayout.CENTER);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Date date = monthView.getSelectionDate();
		dispose();
		if (!JXMonthView.COMMIT_KEY.equals(e.getActionCommand()) || date == null) {
			return;
		}
		DatedToolPanel view = container.getViewForDate(date);
		if (view != null) {
			container.setSelectedComponent(view);
		} else {
			container.addClosableTab(container.createView(date), ClearingConstants.format(date),
					container.getIcon(date), true);
		}
	}
}

/*
 * Builds a small non-modal go-to-page dialog with a page-number field above Cancel and Ok buttons,
 * centered on the owner frame. Each button's listener writes result and then calls close(), which
 * hides the dialog and notifies one thread waiting on the dialog's monitor. That thread can then
 * read getResult() and getPageNumber(). result starts as OK, so it reads OK until a button sets
 * it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.NumericTextField;

public class GoToPageDialog extends JDialog {

	public static int CANCEL = -1;
	public static int OK = 0;
	int result = OK;
	private int frameWidht = 245;
	private int frameHeight = 100;

	private NumericTextField txField;

	/**
	 * Creates the dialog centered on the given frame
	 */
	public GoToPageDialog(JFrame mw) {
		super(mw);
		setTitle("Go to page");
		setResizable(false);
		buildLayout();
		setModal(false);
		setSize(new Dimension(frameWidht, frameHeight));
		setLocationRelativeTo(mw);
	}

	private void buildLayout() {
		JPanel base = new JPanel(new BorderLayout());
		JPanel bar = createButtonPanel();
		base.add(createFieldPanel(), BorderLayout.CENTER);
		base.add(bar, BorderLayout.SOUTH);
		getContentPane().add(base);
	}

	private JPanel createFieldPanel() {
		JPanel fp = new JPanel(new FlowLayout(FlowLayout.CENTER));
		JLabel l = new JLabel("Page number");
		fp.add(l);
		txField = new NumericTextField();
		txField.setHorizontalAlignment(SwingConstants.RIGHT);
		txField.setPreferredSize(new Dimension(150, 20));
		txField.setMaxFractionDigits(0);
		fp.add(txField);
		return fp;
	}

	private JPanel createButtonPanel() {
		JPanel bar = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton b0 = new JButton("Cancel");
		b0.addActionListener(new CancelListener6(this));
		JButton b1 = new JButton("Ok");
		b1.addActionListener(new OkListener4(this));
		bar.add(b0);
		bar.add(b1);
		return bar;
	}

	final void close() {
		setVisible(false);
		// notify() needs this object's monitor to be held, otherwise it throws
		// IllegalMonitorStateException.
		synchronized (this) {
			notify();
		}
	}

	public int getResult() {
		return result;
	}

	public int getPageNumber() {
		int page = 0;
		// Empty or non-numeric text makes parseInt throw, so 0 is returned after the stack trace
		// is printed.
		try {
			page = Integer.parseInt(txField.getText());
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
		}
		return page;
	}
}

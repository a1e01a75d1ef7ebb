package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.InstrComboBox;
import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * Filter panel of the dictionary. It handles the input of the sub markets, of the instrument name
 * and of the members, and shows a warning label.
 */
public class DictionaryFilterPanel extends JPanel implements WindowListener {

	/**
	 * Shared preferred size for the instrument and members fields, so both line up at the same
	 * width and height.
	 */
	private static final Dimension FIELD_PREFERRED_SIZE = new Dimension(150, 21);

	/**
	 * The border associated to the "Sub Markets" area
	 */
	public TitledBorder tSubMarkets;

	/**
	 * The border associated to the "Instruments" textfield
	 */
	public TitledBorder tInstrTextField;

	/**
	 * The border associated to the "Members" field
	 */
	public TitledBorder tMembers;

	/**
	 * The textfield where the user inserts a portion of (could be also the whole) name of instrument
	 */
	public JTextField instrTextField;

	/**
	 * The editable members field
	 */
	public InstrComboBox members;

	/**
	 * Label reserved to the possible warning messages
	 */
	public JLabel lWarning;

	/**
	 * Tool unit passed in at construction; kept for the lifetime of the panel.
	 */
	private ToolIdentifier unit;

	/**
	 * Preferred button size; the layout code shown here never reads it.
	 */
	private static final Dimension BUTTON_SIZE = new Dimension(20, 20);

	// **** CONSTRUCTOR ****

	/**
	 * Construct a DictionaryFilterPanel for the dictionary
	 * @param checkBoxesList List of <code>JCheckBox</code> of which the sub markets set is made up
	 * @param mkt the tool unit
	 */
	public DictionaryFilterPanel(List checkBoxesList, ToolIdentifier mkt) {
		// The unit is stored before the layout is built.
		super();
		unit = mkt;
		// Building the layout assigns every public field, so they are non-null once the
		// constructor returns.
		buildLayout(checkBoxesList);
	}

	/**
	 * Build the filter panel layout
	 * @param checkBoxesList
	 *            List of JCheckBoxes with which the Sub Markets section is made up
	 */
	private void buildLayout(List checkBoxesList) {
		setLayout(new BorderLayout());
		// Wrapping the grid in a left-aligned FlowLayout keeps the sections at their preferred
		// size instead of stretching them across the centre.
		JPanel subPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel panel = new JPanel(new GridBagLayout());

		// Each section takes the next grid column in one row: sub markets, instruments, members,
		// warning.
		int countItems = 0;
		GridBagConstraints gBC = new GridBagConstraints();
		gBC.gridx = countItems++;
		gBC.gridy = 0;
		gBC.fill = GridBagConstraints.HORIZONTAL;
		gBC.anchor = GridBagConstraints.NORTHWEST;
		gBC.insets = new Insets(1, 1, 2, 2);
		panel.add(createSubMarketPanel(checkBoxesList), gBC);

		gBC = new GridBagConstraints();
		gBC.gridx = countItems++;
		gBC.gridy = 0;
		gBC.fill = GridBagConstraints.HORIZONTAL;
		gBC.anchor = GridBagConstraints.NORTHWEST;
		gBC.insets = new Insets(1, 1, 2, 2);
		panel.add(createInstrumentPanel(), gBC);

		gBC = new GridBagConstraints();
		gBC.gridx = countItems++;
		gBC.gridy = 0;
		gBC.fill = GridBagConstraints.HORIZONTAL;
		gBC.anchor = GridBagConstraints.NORTHWEST;
		gBC.insets = new Insets(1, 1, 2, 2);
		panel.add(createMembersPanel(), gBC);

		gBC = new GridBagConstraints();
		gBC.gridx = countItems++;
		gBC.gridy = 0;
		gBC.fill = GridBagConstraints.HORIZONTAL;
		gBC.anchor = GridBagConstraints.NORTHWEST;
		gBC.insets = new Insets(1, 1, 2, 2);
		panel.add(createWarningPanel(), gBC);

		subPanel.add(panel);
		add(subPanel, BorderLayout.CENTER);
	}

	// **** METHODS ****

	/**
	 * Create the <code>JPanel</code> containing the Instruments text field (and border)
	 * @return the <code>JPanel</code> containing the Instruments text field (and border)
	 */
	private JPanel createInstrumentPanel() {
		this.instrTextField = new JTextField();
		instrTextField.setPreferredSize(FIELD_PREFERRED_SIZE);
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panel.add(this.instrTextField);
		// The empty border shows only the title, with no line around the field.
		tInstrTextField = BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), "Instruments");
		panel.setBorder(tInstrTextField);

		return panel;
	}

	/**
	 * Create the <code>JPanel</code> containing the Members field (and border)
	 * @return the <code>JPanel</code> containing the Members field (and border)
	 */
	private JPanel createMembersPanel() {
		this.members = new InstrComboBox();
		members.setPreferredSize(FIELD_PREFERRED_SIZE);
		// Members are typed by the user, so the field is editable.
		members.setEditable(true);
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panel.add(members);
		tMembers = BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), "Members");
		panel.setBorder(tMembers);
		return panel;
	}

	/**
	 * Create the panel (and the border) for the warning <code>JLabel</code>
	 * @return the panel (and the border) for the warning <code>JLabel</code>
	 */
	private JPanel createWarningPanel() {
		this.lWarning = new JLabel();
		Font font = lWarning.getFont();
		font = font.deriveFont(Font.BOLD, 12F);
		lWarning.setFont(font);
		lWarning.setForeground(Color.RED);
		lWarning.setVerticalAlignment(SwingConstants.CENTER);
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(lWarning);
		// The blank title reserves the same header height as the other sections, so the warning
		// label lines up with the fields.
		panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), " "));
		return panel;
	}

	/**
	 * Create the subMarkets panel containing all the available subMarkets and the related border
	 * @param checkBoxesList the list of checkboxes (representing the subMarkets) to be included in the panel
	 * @return the subMarkets panel containing all the available subMarkets and the related border
	 */
	private JPanel createSubMarketPanel(List checkBoxesList) {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		// Every element must be a JCheckBox or the cast throws ClassCastException; an empty list
		// gives an untitled-content panel.
		for (Iterator iter = checkBoxesList.iterator(); iter.hasNext();) {
			JCheckBox jCB = (JCheckBox) iter.next();
			panel.add(jCB);
		}
		tSubMarkets = BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), "Sub Markets");
		panel.setBorder(tSubMarkets);
		return panel;
	}

	/**
	 * @return The internal component (it's the panel itself)
	 */
	public JComponent getComponent() {
		// Returns the panel itself, so callers can treat it as a plain component.
		return this;
	}

	/**
	 * The window callbacks are all empty; the panel reacts to no window events.
	 */
	public void windowOpened(WindowEvent e) {
	}

	public void windowClosing(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}

}

/*
 * Builds an order-entry form as one Swing panel. It holds a grid of instrument selector, size,
 * price, customer, date, owner, chgd, rsvd and note fields, a column of three action buttons, and
 * a large red label in the space left over. Every control is kept in a public field, and this
 * class sets only layout, sizes and caption texts, so button texts, icons, listeners and field
 * values must be supplied by other code after construction. Only the constructor taking an
 * ItemSelectionListener2 builds the form.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.components.orderenter;

import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils.Utils;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPrice;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import unnamed.ItemSelectionListener2;
import unnamed.InstrumentSelectorPanel2;

public class OrderEntryUiComponent extends JPanel {

	/**
	 * Size of each quick-size button. FIELD_PREFERRED_SIZE is three of these wide (3 x 35 = 105),
	 * so the size field has the same width as the row of three buttons under it.
	 */
	private static final Dimension BUTTON_SIZE = new Dimension(35, 21);
	private static final Dimension FIELD_PREFERRED_SIZE = new Dimension(BUTTON_SIZE.width * 3, 21);
	/**
	 * Shared by the date, owner, chgd and rsvd fields, which are wider than the 105-pixel numeric
	 * fields.
	 */
	private static final Dimension EXTRA_FIELD_PREFERRED_SIZE = new Dimension(150, 21);

	/**
	 * Built from the listener given to the main constructor.
	 */
	public InstrumentSelectorPanel2 instrumentSelectorEx;

	/**
	 * Six buttons laid out three per row under the size field by createSizeButtonPanel. No text or
	 * action is set on them here.
	 */
	public AbstractButton btSize1;
	public AbstractButton btSize5;
	public AbstractButton btSize10;
	public AbstractButton btSize100;
	public AbstractButton btClear;
	public AbstractButton btSize500;

	/**
	 * The action column built by createButtonPanel.
	 */
	public AbstractButton buyButton;
	public AbstractButton sellButton;
	public AbstractButton clearButton;

	/**
	 * Created with a null Icon and no text, and placed at the right end of the instrument row.
	 */
	public AbstractButton instrumentMenuButton;

	/**
	 * Number fields whose formatters come from SubNumberQuantity (size) and SubNumberPrice
	 * (price).
	 */
	public TPFormattedTextField size;
	public TPFormattedTextField price;

	/**
	 * owner, chgd and rsvd are read-only TooltipTextField instances, while info is the editable
	 * note line.
	 */
	public javax.swing.JTextField owner;
	public javax.swing.JTextField chgd;
	public javax.swing.JTextField rsvd;
	/**
	 * lifeTime is a non-editable combo captioned "Date", and customer is editable so a value can
	 * be typed.
	 */
	public MatchingComboBox lifeTime;
	public MatchingComboBox customer;
	public javax.swing.JTextField info;

	public javax.swing.JLabel lSize;
	public javax.swing.JLabel lPrice;
	public javax.swing.JLabel lOwner;
	public javax.swing.JLabel lChgd;
	public javax.swing.JLabel lRsvd;
	public javax.swing.JLabel lLifeTime;
	public javax.swing.JLabel lCustomer;
	/**
	 * The "Note" caption is this border's title rather than a label, so changing the caption means
	 * changing this border.
	 */
	public javax.swing.border.TitledBorder lInfo;

	/**
	 * Preferred size of the buy, sell and clear buttons and of the instrument menu button.
	 */
	private static final Dimension BUTTON_PREFERRED_SIZE = new Dimension(90, 24);

	/**
	 * Starts empty and is shown large, bold and red in the area to the right of the form.
	 */
	public javax.swing.JLabel lForUpdate;

	/**
	 * The only constructor that builds the components. It also draws an etched border round the
	 * whole panel.
	 */
	public OrderEntryUiComponent(ItemSelectionListener2 itemSelectionListener2) {
		buildLayout(itemSelectionListener2);
		setBorder(BorderFactory.createEtchedBorder());
	}

	/**
	 * This constructor and the next two only pass their arguments to JPanel, so every public
	 * component field stays null.
	 */
	public OrderEntryUiComponent(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
	}

	public OrderEntryUiComponent(java.awt.LayoutManager layout) {
		super(layout);
	}

	public OrderEntryUiComponent(java.awt.LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
	}

	/**
	 * The form goes WEST at its preferred width and the update label goes CENTER, so any extra
	 * window width goes to the label.
	 */
	private void buildLayout(ItemSelectionListener2 itemSelectionListener2) {
		setLayout(new BorderLayout());
		{
			// The FlowLayout wrapper keeps dataPanel at its preferred height, where
			// BorderLayout.WEST alone would stretch it to the full panel height.
			JPanel westPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			{
				final JPanel dataPanel = new JPanel(new GridBagLayout());
				final GridBagConstraints gridBagConstraints= new GridBagConstraints();
				// Row 0: the instrument row spans columns 0 to 3 and is stretched to their
				// combined width.
				gridBagConstraints.gridx = 0;
				gridBagConstraints.gridy = 0;
				gridBagConstraints.gridwidth = 4;
				gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
				gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
				gridBagConstraints.insets = new Insets(1, 1, 2, 2);
				dataPanel.add(createInstrumentPanel(itemSelectionListener2), gridBagConstraints);
				{
					final GridBagConstraints constraints1 = new GridBagConstraints();	
					// Column 0: the size field on row 1 and the quick-size buttons under it on row
					// 2.
					constraints1.gridx = 0;
					constraints1.gridy = 1;
					constraints1.anchor = GridBagConstraints.NORTHWEST;
					constraints1.insets = new Insets(1, 1, 2, 2);
					dataPanel.add(createSizePanel(), constraints1);
				}
				{
					final GridBagConstraints constraints2 = new GridBagConstraints();	
					constraints2.gridx = 0;
					constraints2.gridy = 2;
					constraints2.anchor = GridBagConstraints.NORTHWEST;
					constraints2.insets = new Insets(1, 1, 2, 2);
					dataPanel.add(createSizeButtonPanel(), constraints2);
				}
				{
					final GridBagConstraints constraints3 = new GridBagConstraints();	
					// Column 1: price on row 1 and customer on row 2.
					constraints3.gridx = 1;
					constraints3.gridy = 1;
					constraints3.fill = GridBagConstraints.HORIZONTAL;
					constraints3.anchor = GridBagConstraints.NORTHWEST;
					constraints3.insets = new Insets(1, 1, 2, 2);
					dataPanel.add(createPricePanel(), constraints3);
				}
				{
					final GridBagConstraints constraints4 = new GridBagConstraints();	
					constraints4.gridx = 1;
					constraints4.gridy = 2;
					constraints4.fill = GridBagConstraints.HORIZONTAL;
					constraints4.anchor = GridBagConstraints.NORTHWEST;
					constraints4.insets = new Insets(1, 1, 2, 2);
					dataPanel.add(createCustomerPanel(), constraints4);
				}
				{
					final GridBagConstraints constraints5 = new GridBagConstraints();	
					// Column 2: the date combo on row 1 and owner on row 2.
					constraints5.gridx = 2;
					constraints5.gridy = 1;
					constraints5.fill = GridBagConstraints.HORIZONTAL;
					constraints5.anchor = GridBagConstraints.NORTHWEST;
					constraints5.insets = new Insets(1, 1, 2, 2);
					dataPanel.add(createLifeTimePanel(), constraints5);
				}
				{
					final GridBagConstraints constraints6 = new GridBagConstraints();	
					constraints6.gridx = 2;
					constraints6.gridy = 2;
					constraints6.anchor = GridBagConstraints.NORTHWEST;
					constraints6.insets = new Insets(1, 1, 2, 2);
					dataPanel.add(createOwnerPanel(), constraints6);
				}
				{
					final GridBagConstraints constraints7 = new GridBagConstraints();	
					// Column 3: chgd on row 1 and rsvd on row 2.
					constraints7.gridx = 3;
					constraints7.gridy = 1;
					constraints7.fill = GridBagConstraints.HORIZONTAL;
					constraints7.anchor = GridBagConstraints.NORTHWEST;
					constraints7.insets = new Insets(1, 1, 2, 2);
					dataPanel.add(createChgdPanel(), constraints7);
				}
				{
					final GridBagConstraints constraints8 = new GridBagConstraints();	
					constraints8.gridx = 3;
					constraints8.gridy = 2;
					constraints8.fill = GridBagConstraints.HORIZONTAL;
					constraints8.anchor = GridBagConstraints.NORTHWEST;
					constraints8.insets = new Insets(1, 1, 2, 2);
					dataPanel.add(createRsvdPanel(), constraints8);
				}
				{
					final GridBagConstraints constraints9 = new GridBagConstraints();	
					// Column 4 spans rows 0 to 3 and fills both ways, so the action column is as
					// tall as the whole form.
					constraints9.gridx = 4;
					constraints9.gridy = 0;
					constraints9.gridheight = 4;
					constraints9.fill = GridBagConstraints.BOTH;
					constraints9.anchor = GridBagConstraints.NORTHWEST;
					constraints9.insets = new Insets(1, 1, 2, 2);
					dataPanel.add(createButtonPanel(), constraints9);
				}
				// set last
				{
					final GridBagConstraints constraints10 = new GridBagConstraints();	
					// Row 3: the note field across columns 0 to 3, under all other fields.
					constraints10.gridx = 0;
					constraints10.gridy = 3;
					constraints10.gridwidth = 4;
					constraints10.fill = GridBagConstraints.BOTH;
					constraints10.anchor = GridBagConstraints.NORTHWEST;
					constraints10.insets = new Insets(1, 1, 2, 2);
					dataPanel.add(createInfoPanel(), constraints10);
				}
				westPanel.add(dataPanel);
			}
			add(westPanel, BorderLayout.WEST);
		}
		{
			final JPanel updateAndcPanel = createUpdatePanel();
			add(updateAndcPanel, BorderLayout.CENTER);
		}
	}

	private JPanel createUpdatePanel() {
		final JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		// The label has no text at first. Its font is the default one made bold at 25 points.
		lForUpdate = new javax.swing.JLabel();
		lForUpdate.setHorizontalAlignment(SwingConstants.CENTER);
		lForUpdate.setForeground(Color.RED);
		Font f = lForUpdate.getFont();
		lForUpdate.setFont(f.deriveFont(Font.BOLD, 25));
		panel.add(lForUpdate, BorderLayout.CENTER);
		return panel;
	}

	private JPanel createButtonPanel() {
		final JPanel buttonPanel = new JPanel();
		// Five equal rows with 3-pixel gaps hold only four children: glue, then three buttons. The
		// glue's row stays blank at the top, level with the instrument row, and the fifth row is
		// empty.
		buttonPanel.setLayout(new java.awt.GridLayout(5, 1, 3, 3));

		// build all first
		buyButton = new javax.swing.JButton();
		// GridLayout gives every cell the largest child preferred size, so the column asks for 90
		// x (5 x 24 + 4 x 3) = 90 x 132 and then stretches all cells alike.
		buyButton.setPreferredSize(BUTTON_PREFERRED_SIZE);
		sellButton = new javax.swing.JButton();
		sellButton.setPreferredSize(BUTTON_PREFERRED_SIZE);
		clearButton = new javax.swing.JButton();
		clearButton.setPreferredSize(BUTTON_PREFERRED_SIZE);

		// add all
		buttonPanel.add(Box.createVerticalGlue());
		buttonPanel.add(this.buyButton);
		buttonPanel.add(this.sellButton);
		buttonPanel.add(this.clearButton);				
		return buttonPanel;
	}

	private JPanel createInstrumentPanel(ItemSelectionListener2 itemSelectionListener2) {
		{
			// Zero gaps keep the selector flush against the left edge.
			final JPanel instrPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			instrumentSelectorEx = 
				new InstrumentSelectorPanel2(itemSelectionListener2);
			// The cast picks the JButton(Icon) constructor, since a bare null would match several
			// JButton constructors and not compile.
			instrumentMenuButton = new javax.swing.JButton((Icon)null);
			instrumentMenuButton.setPreferredSize(BUTTON_PREFERRED_SIZE);
			instrPanel.add(this.instrumentSelectorEx);
			{
				final JPanel neighborePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
				neighborePanel.add(instrumentMenuButton);
				// Selector WEST and menu button EAST, so when the grid stretches this row over
				// four columns the button stays at the right edge.
				final JPanel outerPanel = new JPanel(new BorderLayout());
				outerPanel.add(instrPanel, BorderLayout.WEST);
				outerPanel.add(neighborePanel, BorderLayout.EAST);
				return outerPanel;
			}
		}
	}

	private JPanel createSizeButtonPanel() {
		final JPanel panel = new JPanel();
		panel.setLayout(new java.awt.GridBagLayout());

		btSize1 = new javax.swing.JButton();
		btSize5 = new javax.swing.JButton();
		btSize10 = new javax.swing.JButton();
		btSize100 = new javax.swing.JButton();
		btClear = new javax.swing.JButton();
		btSize500 = new javax.swing.JButton();

		// Buttons that cannot take focus leave keyboard focus where it was, for example in the
		// size field, when clicked.
		btSize1.setFocusPainted(false);
		btSize5.setFocusPainted(false);
		btSize10.setFocusPainted(false);
		btSize100.setFocusPainted(false);
		btSize500.setFocusPainted(false);
		btClear.setFocusPainted(false);
		btSize1.setFocusable(false);
		btSize5.setFocusable(false);
		btSize10.setFocusable(false);
		btSize100.setFocusable(false);
		btSize500.setFocusable(false);
		btClear.setFocusable(false);
		// Zero margins leave the whole 35 x 21 area to whatever text or icon is set later.
		final Insets nullInset = new Insets(0, 0, 0, 0);
		btSize1.setMargin(nullInset);
		btSize5.setMargin(nullInset);
		btSize10.setMargin(nullInset);
		btSize100.setMargin(nullInset);
		btSize500.setMargin(nullInset);
		btClear.setMargin(nullInset);
		btSize1.setPreferredSize(BUTTON_SIZE);
		btSize5.setPreferredSize(BUTTON_SIZE);
		btSize10.setPreferredSize(BUTTON_SIZE);
		btSize100.setPreferredSize(BUTTON_SIZE);
		btSize500.setPreferredSize(BUTTON_SIZE);
		btClear.setPreferredSize(BUTTON_SIZE);
			 
		// Rows start at 1, and GridBagLayout gives the empty row 0 no height. The top row holds
		// btSize1, btSize5 and btSize10, and the bottom row holds btSize100, btClear and
		// btSize500.
		final GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		panel.add(btSize1, gridBagConstraints1);

		final GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.fill = GridBagConstraints.BOTH;
		panel.add(btSize5, gridBagConstraints2);

		final GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 2;
		gridBagConstraints3.gridy = 1;
		gridBagConstraints3.fill = GridBagConstraints.BOTH;
		panel.add(btSize10, gridBagConstraints3);

		final GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.gridy = 2;
		gridBagConstraints4.fill = GridBagConstraints.BOTH;
		panel.add(btSize100, gridBagConstraints4);

		final GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 1;
		gridBagConstraints5.gridy = 2;
		gridBagConstraints5.fill = GridBagConstraints.BOTH;
		panel.add(btClear, gridBagConstraints5);

		final GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.gridx = 2;
		gridBagConstraints6.gridy = 2;
		gridBagConstraints6.fill = GridBagConstraints.BOTH;
		panel.add(btSize500, gridBagConstraints6);
		return panel;
	}

	private JPanel createSizePanel() {
		final JPanel sizePanel = new JPanel();
		{
			lSize = new javax.swing.JLabel();
			lSize.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
			lSize.setText("Size");
			// The cast to NumberFormatter2 throws ClassCastException if getFormatter returns
			// another type. The price field relies on the same cast.
			size = 
				new it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField((it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2) (
						new it.brilevik.gatemarket.typedef.defaults.SubNumberQuantity().getFormatter()));
			size.setSizeType(true);
			size.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
			sizePanel.setLayout(new GridBagLayout());
			{
				GridBagConstraints gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridx = 0;
				gridBagConstraints.gridy = 0;
				// The caption spans two columns over the one-column field. Nothing sits in the
				// second column, so the span adds no width.
				gridBagConstraints.gridwidth = 2;
				gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
				sizePanel.add(lSize, gridBagConstraints);
			}
			{
				size.setPreferredSize(FIELD_PREFERRED_SIZE);
				final GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
				gridBagConstraints2.gridx = 0;
				gridBagConstraints2.gridy = 1;
				gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
				// NORTH keeps the field against the caption when the cell is taller than the
				// field.
				gridBagConstraints2.anchor = GridBagConstraints.NORTH;
				sizePanel.add(size, gridBagConstraints2);
			}
		}
		return sizePanel;
	}

	private JPanel createPricePanel() {
		// Price is right-aligned like size, but is paired with its caption through
		// Utils.createLabeledPanel instead of a local grid.
		price = new TPFormattedTextField((NumberFormatter2)(new SubNumberPrice().getFormatter()));
		price.setHorizontalAlignment(SwingConstants.RIGHT);
		price.setPreferredSize(FIELD_PREFERRED_SIZE);
		lPrice = new javax.swing.JLabel();
		lPrice.setText("Price");
		return Utils.createLabeledPanel(lPrice, price);
	}

	private JPanel createCustomerPanel() {
		lCustomer = new javax.swing.JLabel();
		lCustomer.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		lCustomer.setText("Customer");
		customer = new it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox();
		customer.setEditable(true);
		customer.setPreferredSize(FIELD_PREFERRED_SIZE);
		return Utils.createLabeledPanel(lCustomer, customer);
	}

	private JPanel createOwnerPanel() {
		lOwner = new javax.swing.JLabel();
		lOwner.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		lOwner.setText("Owner");
		// The 21-pixel field height is passed to TooltipTextField. chgd and rsvd are built the
		// same way.
		owner = new TooltipTextField(EXTRA_FIELD_PREFERRED_SIZE.height);
		owner.setEditable(false);
		owner.setPreferredSize(EXTRA_FIELD_PREFERRED_SIZE);
		return Utils.createLabeledPanel(lOwner, owner);
	}

	private JPanel createChgdPanel() {
		lChgd = new javax.swing.JLabel();
		lChgd.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		lChgd.setText("Chgd");
		chgd = new TooltipTextField(EXTRA_FIELD_PREFERRED_SIZE.height);
		chgd.setEditable(false);
		chgd.setPreferredSize(EXTRA_FIELD_PREFERRED_SIZE);
		return Utils.createLabeledPanel(lChgd, chgd);
	}

	private JPanel createRsvdPanel() {
		lRsvd = new javax.swing.JLabel();
		lRsvd.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		lRsvd.setText("Rsvd");
		rsvd = new TooltipTextField(EXTRA_FIELD_PREFERRED_SIZE.height);
		rsvd.setEditable(false);
		rsvd.setPreferredSize(EXTRA_FIELD_PREFERRED_SIZE);
		return Utils.createLabeledPanel(lRsvd, rsvd);
	}

	private JPanel createLifeTimePanel() {
		lLifeTime = new javax.swing.JLabel();
		lLifeTime.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		lLifeTime.setText("Date");
		lifeTime = new it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox();
		lifeTime.setEditable(false);
		lifeTime.setPreferredSize(EXTRA_FIELD_PREFERRED_SIZE);
		return Utils.createLabeledPanel(lLifeTime, lifeTime);
	}

	private JPanel createInfoPanel() {
		info = new javax.swing.JTextField();
		// Fixed 500 x 20 preferred size. The empty border with a title draws only the "Note"
		// caption, with no frame line.
		info.setPreferredSize(new Dimension(500, 20));
		final JPanel infoPanel = new JPanel(new BorderLayout(0, 0));
		infoPanel.add(info, BorderLayout.CENTER);
		lInfo = BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(),"Note");
		infoPanel.setBorder(lInfo);
		return infoPanel;
	}

	/**
	 * Standalone preview: builds the form with a NullDictionaryListener as selection listener,
	 * packs it into a JFrame and centres the frame on screen.
	 */
	public static void main(String[] args) {
		final OrderEntryUiComponent orderEntryUiComponent= new OrderEntryUiComponent(new NullDictionaryListener());
		final javax.swing.JFrame frame= new javax.swing.JFrame();
		frame.setContentPane(orderEntryUiComponent);
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}

}

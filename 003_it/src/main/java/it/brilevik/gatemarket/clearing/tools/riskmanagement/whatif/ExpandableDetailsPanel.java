/*
 * Builds a collapsible box of margin details: a message strip at the top, a clickable "Show
 * details ..." label at the bottom, and a grid of captioned margin values in the center that
 * starts hidden. The constructor picks the grid by asset group and fills it with strings looked up
 * by fixed keys in the caller's map, so the map must already hold display-ready text.
 * DetailsToggleListener flips detailsAreVisible and the grid's visibility when the label is
 * pressed, reading and writing this class's package-private fields directly. setMessage can change
 * the top text at any time.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.whatif;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class ExpandableDetailsPanel extends JPanel {

	/**
	 * DetailsToggleListener writes identical literal texts when it flips state, so a change here
	 * must be matched there, or the label will change wording after the first click.
	 */
	private static final String SHOW_DEATILS_TEXT = "<html><strong>Show details ...</strong></html>";
	private static final String HIDE_DEATILS_TEXT = "<html><strong>Hide details</strong></html>";
	
	/**
	 * Package-private so DetailsToggleListener can swap its text between the show and hide
	 * strings.
	 */
	final JLabel showDetailLbl;
	private final JLabel messageLbl;
	
	/**
	 * Must mirror the details panel's visibility; false here matches the setVisible(false) call in
	 * the constructor, and only DetailsToggleListener changes it afterwards.
	 */
	boolean detailsAreVisible = false;
	
	/**
	 * detailsMap is read only while the grid is built, so later changes to the map are not shown,
	 * and a null map fails at the first get call. mouseAdapter is optional. assetGroup picks the
	 * layout: exactly "Bonds" gives the bond grid, and anything else, including null, gives the
	 * shares grid.
	 */
	public ExpandableDetailsPanel(Map<String,String> detailsMap, MouseAdapter mouseAdapter, String assetGroup) {
		
		this.setLayout( new BorderLayout() );
		
		// create status message label
		messageLbl = new JLabel();
		
		JPanel detailsPanel;
		// build details according to asset group
		if("Bonds".equals(assetGroup))
			detailsPanel = buildBondsDetails(detailsMap);
		else
			detailsPanel = buildSharesDetails( detailsMap );
		
		// details begin hidden...
		detailsPanel.setVisible(false);
		
		// ******************* details 'expand/conctract' button
		showDetailLbl = new JLabel(SHOW_DEATILS_TEXT);
		showDetailLbl.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		// The listener gets this panel and the details panel it will show or hide, and keeps no
		// state of its own beyond these two references.
		showDetailLbl.addMouseListener( new DetailsToggleListener(this, detailsPanel) );
		// A caller's adapter is registered alongside the toggle listener, so both receive the same
		// presses; null means the label only toggles.
		if( mouseAdapter != null )
			showDetailLbl.addMouseListener(mouseAdapter);
		
		// let's create a pseudo-title label
		JPanel titlePanel = new JPanel();
		// messageLbl stays empty until setMessage is called.
		titlePanel.add(messageLbl);
		titlePanel.setBorder( BorderFactory.createTitledBorder("") );
		
		// ...to the north...
		this.add(titlePanel, BorderLayout.NORTH);
		
		// details panel is hidden, so we add show/hide details button at the bottom
		JPanel buttonsPanel = new JPanel( new FlowLayout(FlowLayout.LEFT) );
		buttonsPanel.add(showDetailLbl);
		showDetailLbl.setForeground(Color.BLACK);
		// BorderLayout gives no space to an invisible center component, so while the details are
		// hidden the box is just the message strip above the toggle label.
		this.add(buttonsPanel, BorderLayout.SOUTH);
		
		// and details panel (initially hidden) goes in the center
		this.add(detailsPanel, BorderLayout.CENTER);
	}
	
	/**
	 * Lays out a three-column grid: column 0 holds captions, column 1 holds values from keys
	 * ending in _f under the "Firm Account" header, and column 2 holds values from keys ending in
	 * _c under the "Client Account" header. Rows 1 to 6 are the GOV components, row 7 is the CORP
	 * section header, rows 8 and 9 are the CORP values, and row 10 is the totals. A missing key
	 * gives null from the map, which leaves that cell's label blank rather than failing.
	 */
	private JPanel buildBondsDetails(Map<String,String> detailsMap) {
		final JPanel detailsPanel = new JPanel( new GridBagLayout() );
		TitledBorder titledBorder = BorderFactory.createTitledBorder("Details");
		titledBorder.setTitleJustification(TitledBorder.CENTER);
		detailsPanel.setBorder( titledBorder );
		
		JLabel tradingType = new JLabel("Margin Component - GOV");
		tradingType.setHorizontalAlignment(SwingConstants.CENTER);
		// A one-pixel black rule under each column header, drawn as a matte border with zero top,
		// left and right widths.
		tradingType.setBorder( BorderFactory.createMatteBorder(0, 0, 1, 0, Color.BLACK) );

		JLabel clientAccount = new JLabel("Firm Account");
		clientAccount.setHorizontalAlignment(SwingConstants.CENTER);
		clientAccount.setBorder( BorderFactory.createMatteBorder(0, 0, 1, 0, Color.BLACK) );
		
		JLabel tradingOnBehalfOf = new JLabel("Client Account");
		tradingOnBehalfOf.setHorizontalAlignment(SwingConstants.CENTER);
		tradingOnBehalfOf.setBorder( BorderFactory.createMatteBorder(0, 0, 1, 0, Color.BLACK) );
		
		// Captions are HTML so that text-align centers each paragraph line, while the alignment
		// calls below position the whole block within its cell.
		JLabel typeMark = new JLabel("<html>" +
										"<body style='text-align: center'>" +
											"<p>Mark-to-market</p>" +
										"</body>" +
										"</html>");
		typeMark.setHorizontalAlignment(SwingConstants.CENTER);
		typeMark.setVerticalAlignment(SwingConstants.CENTER);
		
		JLabel typeMarginLabel = new JLabel("<html>" +
										"<body style='text-align: center'>" +
										"<p>Additional margin</p>" +
										"</body>" +
										"</html>");
		typeMarginLabel.setHorizontalAlignment(SwingConstants.CENTER);
		typeMarginLabel.setVerticalAlignment(SwingConstants.CENTER);
		
		// The two paragraphs put this caption on two lines, so row 3 is taller than the
		// single-line rows.
		JLabel repoAddonLabel = new JLabel("<html>" +
										"<body style='text-align: center'>" +
										"<p>Repo</p>" +
										"<p>Concentration add-on</p>" +
										"</body>" +
										"</html>");
		repoAddonLabel.setHorizontalAlignment(SwingConstants.CENTER);
		repoAddonLabel.setVerticalAlignment(SwingConstants.CENTER);
		
		JLabel decorrAddonLabel = new JLabel("<html>" +
										"<body style='text-align: center'>" +
										"<p>Decorrelation add-on</p>" +
										"</body>" +
										"</html>");
		decorrAddonLabel.setHorizontalAlignment(SwingConstants.CENTER);
		decorrAddonLabel.setVerticalAlignment(SwingConstants.CENTER);
		
		JLabel idioAddonLabel = new JLabel("<html>" +
										"<body style='text-align: center'>" +
										"<p>Idiosyncratic</p>" +
										"<p>Concentration add-on</p>" +
										"</body>" +
										"</html>");
		idioAddonLabel.setHorizontalAlignment(SwingConstants.CENTER);
		idioAddonLabel.setVerticalAlignment(SwingConstants.CENTER);
		
		JLabel settlAddonLabel = new JLabel("<html>" +
										"<body style='text-align: center'>" +
										"<p>Settlement add-on</p>" +
										"</body>" +
										"</html>");
		settlAddonLabel.setHorizontalAlignment(SwingConstants.CENTER);
		settlAddonLabel.setVerticalAlignment(SwingConstants.CENTER);
		
		// retrieve Gov margins data from map		
		String gov_mtm_margin_f = detailsMap.get("es_mtm_mrg_f");
		String gov_add_margin_f = detailsMap.get("es_add_mrg_f");
		String gov_repo_add_on_f = detailsMap.get("es_repo_addon_f");
		String gov_decorr_add_on_f = detailsMap.get("es_deco_addon_f");
		String gov_idio_add_on_f = detailsMap.get("es_idio_addon_f");
		String gov_settl_add_on_f = detailsMap.get("es_settl_addon_f");
		
		// ...corporate
		String corp_mtm_margin_f = detailsMap.get("mvp_mtm_mrg_f");
		String corp_add_margin_f = detailsMap.get("mvp_add_mrg_f");
		
		// ...and totals
		String total_mrg_f = detailsMap.get("total_mrg_f");

		// ...same for C
		String gov_mtm_margin_c = detailsMap.get("es_mtm_mrg_c");
		String gov_add_margin_c = detailsMap.get("es_add_mrg_c");
		String gov_repo_add_on_c = detailsMap.get("es_repo_addon_c");
		String gov_decorr_add_on_c = detailsMap.get("es_deco_addon_c");
		String gov_idio_add_on_c = detailsMap.get("es_idio_addon_c");
		String gov_settl_add_on_c = detailsMap.get("es_settl_addon_c");
		
		String corp_mtm_margin_c = detailsMap.get("mvp_mtm_mrg_c");
		String corp_add_margin_c = detailsMap.get("mvp_add_mrg_c");
		
		String total_mrg_c = detailsMap.get("total_mrg_c");
		
		// build labels with aligned values
		
		// Firm files
		JLabel firmMTMLabel = new JLabel( gov_mtm_margin_f );
		firmMTMLabel.setHorizontalAlignment(SwingConstants.CENTER);
		firmMTMLabel.setForeground(Color.BLACK);
		
		JLabel clientMTMLabel = new JLabel( gov_mtm_margin_c );
		clientMTMLabel.setHorizontalAlignment(SwingConstants.CENTER);
		clientMTMLabel.setForeground(Color.BLACK);
		
		JLabel firmMarginLabel = new JLabel( gov_add_margin_f );
		firmMarginLabel.setHorizontalAlignment(SwingConstants.CENTER);
		firmMarginLabel.setForeground(Color.BLACK);
		
		JLabel clientMarginLabel = new JLabel( gov_add_margin_c );
		clientMarginLabel.setHorizontalAlignment(SwingConstants.CENTER);
		clientMarginLabel.setForeground(Color.BLACK);
		
		JLabel firmRepoAddonLabel = new JLabel( gov_repo_add_on_f );
		firmRepoAddonLabel.setHorizontalAlignment(SwingConstants.CENTER);
		firmRepoAddonLabel.setForeground(Color.BLACK);
		
		JLabel clientRepoAddonLabel = new JLabel( gov_repo_add_on_c );
		clientRepoAddonLabel.setHorizontalAlignment(SwingConstants.CENTER);
		clientRepoAddonLabel.setForeground(Color.BLACK);
		
		JLabel firmDecorrAddonLabel = new JLabel( gov_decorr_add_on_f );
		firmDecorrAddonLabel.setHorizontalAlignment(SwingConstants.CENTER);
		firmDecorrAddonLabel.setForeground(Color.BLACK);
		
		JLabel clientDecorrAddonLabel = new JLabel( gov_decorr_add_on_c );
		clientDecorrAddonLabel.setHorizontalAlignment(SwingConstants.CENTER);
		clientDecorrAddonLabel.setForeground(Color.BLACK);
		
		JLabel firmIdioAddonLabel = new JLabel( gov_idio_add_on_f );
		firmIdioAddonLabel.setHorizontalAlignment(SwingConstants.CENTER);
		firmIdioAddonLabel.setForeground(Color.BLACK);
		
		JLabel clientIdioAddonLabel = new JLabel( gov_idio_add_on_c );
		clientIdioAddonLabel.setHorizontalAlignment(SwingConstants.CENTER);
		clientIdioAddonLabel.setForeground(Color.BLACK);
		
		JLabel firmSettlAddonLabel = new JLabel( gov_settl_add_on_f );
		firmSettlAddonLabel.setHorizontalAlignment(SwingConstants.CENTER);
		firmSettlAddonLabel.setForeground(Color.BLACK);
		
		JLabel clientSettlAddonLabel = new JLabel( gov_settl_add_on_c );
		clientSettlAddonLabel.setHorizontalAlignment(SwingConstants.CENTER);
		clientSettlAddonLabel.setForeground(Color.BLACK);
		
		// corporate values
		JLabel firmCorpMTMLabel = new JLabel( corp_mtm_margin_f );
		firmCorpMTMLabel.setHorizontalAlignment(SwingConstants.CENTER);
		firmCorpMTMLabel.setForeground(Color.BLACK);
		
		JLabel clientCorpMTMLabel = new JLabel( corp_mtm_margin_c );
		clientCorpMTMLabel.setHorizontalAlignment(SwingConstants.CENTER);
		clientCorpMTMLabel.setForeground(Color.BLACK);
		
		JLabel firmCorpMarginLabel = new JLabel( corp_add_margin_f );
		firmCorpMarginLabel.setHorizontalAlignment(SwingConstants.CENTER);
		firmCorpMarginLabel.setForeground(Color.BLACK);
		
		JLabel clientCorpMarginLabel = new JLabel( corp_add_margin_c );
		clientCorpMarginLabel.setHorizontalAlignment(SwingConstants.CENTER);
		clientCorpMarginLabel.setForeground(Color.BLACK);
		
		// total values
		JLabel firmTotalMarginLabel = new JLabel( total_mrg_f );
		firmTotalMarginLabel.setHorizontalAlignment(SwingConstants.CENTER);
		firmTotalMarginLabel.setForeground(Color.BLACK);
				
		JLabel clientTotalMarginLabel = new JLabel( total_mrg_c );
		clientTotalMarginLabel.setHorizontalAlignment(SwingConstants.CENTER);
		clientTotalMarginLabel.setForeground(Color.BLACK);
		
		// add other labels for corp files and totals
		JLabel corpMargins = new JLabel("Margin Component - CORP");
		corpMargins.setHorizontalAlignment(SwingConstants.CENTER);
		corpMargins.setBorder( BorderFactory.createMatteBorder(0, 0, 1, 0, Color.BLACK) );
		
		// Also row 10's caption; the firm and client totals sit beside it in the same row, whereas
		// the CORP header has no values next to it.
		JLabel totalMargins = new JLabel("Total margin requirement");
		totalMargins.setHorizontalAlignment(SwingConstants.CENTER);
		totalMargins.setBorder( BorderFactory.createMatteBorder(0, 0, 1, 0, Color.BLACK) );
		
		JLabel corpMTMLabel = new JLabel("<html>" +
										"<body style='text-align: center'>" +
											"<p>Mark-to-market</p>" +
										"</body>" +
										"</html>");
		corpMTMLabel.setHorizontalAlignment(SwingConstants.CENTER);
		corpMTMLabel.setVerticalAlignment(SwingConstants.CENTER);
		
		JLabel corpMarginLabel = new JLabel("<html>" +
										"<body style='text-align: center'>" +
										"<p>Additional margin</p>" +
										"</body>" +
										"</html>");
		corpMarginLabel.setHorizontalAlignment(SwingConstants.CENTER);
		corpMarginLabel.setVerticalAlignment(SwingConstants.CENTER);
				
		// One constraints object is reused for every add; GridBagLayout copies the constraints on
		// each add, so changing gridx and gridy afterwards does not move cells already placed.
		GridBagConstraints gc = new GridBagConstraints();
		// HORIZONTAL fill stretches each label to its column's width, which lets the centered text
		// and the header underlines span the whole column.
		gc.fill = GridBagConstraints.HORIZONTAL;
		// 10 pixels above each cell space the rows apart, and 5 on the left and 2 on the right
		// separate the columns; there is no bottom inset.
		gc.insets = new Insets(10, 5, 0, 2);	

		gc.gridy = 0;
		gc.gridx = 0;
		detailsPanel.add(tradingType, gc);
		gc.gridy = 0;
		gc.gridx = 1;
		detailsPanel.add(clientAccount, gc);
		gc.gridy = 0;
		gc.gridx = 2;
		detailsPanel.add(tradingOnBehalfOf, gc);

		// ...then the 'govies' margins
		gc.gridy = 1;
		gc.gridx = 0;
		detailsPanel.add(typeMark, gc);
		gc.gridy = 2;
		gc.gridx = 0;
		detailsPanel.add(typeMarginLabel, gc);
		gc.gridy = 3;
		gc.gridx = 0;
		detailsPanel.add(repoAddonLabel, gc);
		gc.gridy = 4;
		gc.gridx = 0;
		detailsPanel.add(decorrAddonLabel, gc);
		gc.gridy = 5;
		gc.gridx = 0;
		detailsPanel.add(idioAddonLabel, gc);
		gc.gridy = 6;
		gc.gridx = 0;
		detailsPanel.add(settlAddonLabel, gc);
		
		// and corporate stuff underneath
		gc.gridy = 7;
		gc.gridx = 0;
		detailsPanel.add(corpMargins, gc);
		gc.gridy = 8;
		gc.gridx = 0;
		detailsPanel.add(corpMTMLabel, gc);
		gc.gridy = 9;
		gc.gridx = 0;
		detailsPanel.add(corpMarginLabel, gc);
		gc.gridy = 10;
		gc.gridx = 0;
		detailsPanel.add(totalMargins, gc);

		// Values are added after all the captions; the add order does not matter because every
		// cell's position comes only from gridx and gridy.
		gc.gridy = 1;
		gc.gridx = 1;
		detailsPanel.add(firmMTMLabel, gc);
		gc.gridy = 1;
		gc.gridx = 2;
		detailsPanel.add(clientMTMLabel, gc);

		gc.gridy = 2;
		gc.gridx = 1;
		detailsPanel.add(firmMarginLabel, gc);
		gc.gridy = 2;
		gc.gridx = 2;
		detailsPanel.add(clientMarginLabel, gc);
		
		
		gc.gridy = 3;
		gc.gridx = 1;
		detailsPanel.add(firmRepoAddonLabel, gc);
		gc.gridy = 3;
		gc.gridx = 2;
		detailsPanel.add(clientRepoAddonLabel, gc);
		
		gc.gridy = 4;
		gc.gridx = 1;
		detailsPanel.add(firmDecorrAddonLabel, gc);
		gc.gridy = 4;
		gc.gridx = 2;
		detailsPanel.add(clientDecorrAddonLabel, gc);
		
		gc.gridy = 5;
		gc.gridx = 1;
		detailsPanel.add(firmIdioAddonLabel, gc);
		gc.gridy = 5;
		gc.gridx = 2;
		detailsPanel.add(clientIdioAddonLabel, gc);
		
		gc.gridy = 6;
		gc.gridx = 1;
		detailsPanel.add(firmSettlAddonLabel, gc);
		gc.gridy = 6;
		gc.gridx = 2;
		detailsPanel.add(clientSettlAddonLabel, gc);

		// add corp values
		gc.gridy = 8;
		gc.gridx = 1;
		detailsPanel.add(firmCorpMTMLabel, gc);
		gc.gridy = 8;
		gc.gridx = 2;
		detailsPanel.add(clientCorpMTMLabel, gc);

		gc.gridy = 9;
		gc.gridx = 1;
		detailsPanel.add(firmCorpMarginLabel, gc);
		gc.gridy = 9;
		gc.gridx = 2;
		detailsPanel.add(clientCorpMarginLabel, gc);
		
		// add total values
		gc.gridy = 10;
		gc.gridx = 1;
		detailsPanel.add(firmTotalMarginLabel, gc);
		gc.gridy = 10;
		gc.gridx = 2;
		detailsPanel.add(clientTotalMarginLabel, gc);

		// The panel is returned visible; the constructor hides it before adding it.
		return detailsPanel;
	}

	/**
	 * Build details for Shares/Derivatives
	 * 
	 * @return the Shares details panel
	 */
	private JPanel buildSharesDetails(Map<String,String> detailsMap) {
		
		// Two-column grid: captions in column 0 and values in column 1, both in rows 1 to 5, with
		// the "Share/Derivatives" header over column 1 in row 0 and a fixed-width strut in column
		// 2 spanning rows 1 to 5.
		final JPanel detailsPanel = new JPanel( new GridBagLayout() );
		TitledBorder titledBorder = BorderFactory.createTitledBorder("Details");
		titledBorder.setTitleJustification(TitledBorder.CENTER);
		
		detailsPanel.setBorder( titledBorder );
				
		JLabel shares = new JLabel("Share/Derivatives");
		shares.setHorizontalAlignment(SwingConstants.CENTER);
		shares.setBorder( BorderFactory.createMatteBorder(0, 0, 1, 0, Color.BLACK) );

		// This three-line caption makes row 1 the tallest in the grid.
		JLabel anaMargins = new JLabel("<html>" +
										"<body style='text-align: center'>" +
											"<p>Total Non</p>" +
											"<p>Adjusted</p>" +
											"<p>Additional Margin</p>" +
										"</body>" +
										"</html>");
		anaMargins.setHorizontalAlignment(SwingConstants.CENTER);
		anaMargins.setVerticalAlignment(SwingConstants.CENTER);
			
		JLabel adjFactors = new JLabel("<html>" +
										"<body style='text-align: center'>" +
										"<p>Adjustment Factor</p>" +
										"</body>" +
										"</html>");
		adjFactors.setHorizontalAlignment(SwingConstants.CENTER);
		adjFactors.setVerticalAlignment(SwingConstants.CENTER);
		
		JLabel adjMargins = new JLabel("<html>" +
									"<body style='text-align: center'>" +
										"<p>Adjusted</p>" +
										"<p>Additional Margin</p>" +
									"</body>" +
									"</html>");
		adjMargins.setHorizontalAlignment(SwingConstants.CENTER);
		adjMargins.setVerticalAlignment(SwingConstants.CENTER);
		
		JLabel mtmMargin = new JLabel("<html>" +
									"<body style='text-align: center'>" +
										"<p>Mark to Market</p>" +
										"<p>Margin</p>" +
									"</body>" +
									"</html>");
		mtmMargin.setHorizontalAlignment(SwingConstants.CENTER);
		mtmMargin.setVerticalAlignment(SwingConstants.CENTER);
		
		JLabel initMargin = new JLabel("<html>" +
									"<body style='text-align: center'>" +
										"<p>Initial Margin</p>" +
									"</body>" +
									"</html>");
		initMargin.setHorizontalAlignment(SwingConstants.CENTER);
		initMargin.setVerticalAlignment(SwingConstants.CENTER);
		
		// retrieve shares margin values from map
		String anaValue = detailsMap.get("AnadjustedAddMargin");
		String adjFactorValue = detailsMap.get("AdjustmentFactor");
		// The percent suffix is added only to a non-blank value: "12.5" becomes "12.5 %", null
		// stays null and shows a blank cell, and a blank string is shown as it is.
		if(adjFactorValue != null && !adjFactorValue.trim().isEmpty())
			adjFactorValue = adjFactorValue + " %";
		String adjMarginValue = detailsMap.get("AdjustedAddMargin");
		String mtmMarginValue = detailsMap.get("MTMMargin");
		String initMarginValue = detailsMap.get("TotalMargin");
		
		JLabel anaValueLabel = new JLabel( anaValue );
		anaValueLabel.setHorizontalAlignment(SwingConstants.CENTER);
		anaValueLabel.setForeground(Color.BLACK);
		
		JLabel adjFactorValueLabel = new JLabel( adjFactorValue );
		adjFactorValueLabel.setHorizontalAlignment(SwingConstants.CENTER);
		adjFactorValueLabel.setForeground(Color.BLACK);
		
		JLabel adjMarginValueLabel = new JLabel( adjMarginValue );
		adjMarginValueLabel.setHorizontalAlignment(SwingConstants.CENTER);
		adjMarginValueLabel.setForeground(Color.BLACK);
		
		JLabel mtmMarginValueLabel = new JLabel( mtmMarginValue );
		mtmMarginValueLabel.setHorizontalAlignment(SwingConstants.CENTER);
		mtmMarginValueLabel.setForeground(Color.BLACK);
		
		JLabel initMarginValueLabel = new JLabel( initMarginValue );
		initMarginValueLabel.setHorizontalAlignment(SwingConstants.CENTER);
		initMarginValueLabel.setForeground(Color.BLACK);
		
		// Reserves at least 130 pixels of width in column 2, widening the grid beyond its two text
		// columns.
		Component filler = Box.createHorizontalStrut(130);
		
		GridBagConstraints gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(10, 5, 0, 2);	

		// The header sits over column 1 only, so the caption column has no heading.
		gc.gridy = 0;
		gc.gridx = 1;
		detailsPanel.add(shares, gc);

		gc.gridy = 1;
		gc.gridx = 0;
		detailsPanel.add(anaMargins, gc);
		gc.gridy = 2;
		gc.gridx = 0;
		detailsPanel.add(adjFactors, gc);
		gc.gridy = 3;
		gc.gridx = 0;
		detailsPanel.add(adjMargins, gc);
		gc.gridy = 4;
		gc.gridx = 0;
		detailsPanel.add(mtmMargin, gc);
		gc.gridy = 5;
		gc.gridx = 0;
		detailsPanel.add(initMargin, gc);
		
		gc.gridy = 1;
		gc.gridx = 1;
		detailsPanel.add( anaValueLabel, gc);
		gc.gridy = 2;
		gc.gridx = 1;
		detailsPanel.add( adjFactorValueLabel, gc);
		gc.gridy = 3;
		gc.gridx = 1;
		detailsPanel.add( adjMarginValueLabel, gc);
		gc.gridy = 4;
		gc.gridx = 1;
		detailsPanel.add( mtmMarginValueLabel, gc);
		gc.gridy = 5;
		gc.gridx = 1;
		detailsPanel.add( initMarginValueLabel, gc);
		
		gc.gridy = 1;
		gc.gridx = 2;
		// gridheight is set only now, after every label has been added with the default height of
		// one; setting it earlier would stretch those labels over five rows too.
		gc.gridheight = 5;
		detailsPanel.add( filler, gc );
		
		return detailsPanel;
	}
	
	/**
	 * Replaces the top message; HTML text works, since JLabel renders strings that start with
	 * <html>.
	 */
	public void setMessage(String messageHtmlString) {
		messageLbl.setText(messageHtmlString);
		
	}
}

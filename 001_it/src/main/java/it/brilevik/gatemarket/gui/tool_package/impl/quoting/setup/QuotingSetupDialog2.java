/*
 * Non-modal dialog that builds a new item for each given quote, lets the user choose a
 * contribution class for those items, and hands the results to registered listeners. At
 * construction every quote gets a new QuoteItem with the same full name and descriptor, kept in
 * mapOfNewLayoutClassItems and passed with one market to the class selector. The selector calls
 * accept, which enables OK only for a non-null choice. OK sends quoteReplaced(old, new) to every
 * listener for every quote and disposes the dialog; dialogClosed clears the listeners, the items
 * and the selector state.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import it.brilevik.gatemarket.gui.tool_package.impl.quoting.QuotingFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.QuotingTool;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import unnamed.ResourceBundleRegistry;
import unnamed.QuoteItem;
import unnamed.ContribClass;
import unnamed.Quote2;

public class QuotingSetupDialog2 extends JDialog implements ValueCallback, SetupDialog {

	private QuotingFrame frame;
	
	private JButton btCancel;

	private ContribClassSelector contrClassSelector;

	/**
	 * Holds the registered ConfirmDialogListener objects.
	 */
	private List selectedItems;

	private JButton btEnd;

	/**
	 * Quotes to process.
	 */
	private List quotes;

	/**
	 * We do carry here for each quote in input the class newly calculated
	 */
	private Map mapOfNewLayoutClassItems = new HashMap();
	
	/**
	 * @param frame
	 * @param quotes - quotes to process
	 */
	public QuotingSetupDialog2(QuotingFrame frame,
			List quotes) {
		super(frame, false);
		
		this.quotes = quotes;
		
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		selectedItems = new ArrayList();

		this.frame = frame;
		
		initComponents();
		
		this.setSize(new Dimension(613,419));
		this.setLocationRelativeTo(frame);
			
		
		this.addWindowListener(new WindowClosedListener(this));
	}

	final void reset() {
		this.selectedItems.clear();
		this.mapOfNewLayoutClassItems.clear();
		this.contrClassSelector.reset();
	}
	
	public void addQuoteListener(ConfirmDialogListener li) {
		// Duplicates, compared by equals, are ignored.
		if (selectedItems.contains(li)) {
			return;
		}

		selectedItems.add(li);
	}

	private void initComponents() {


		StringBuilder sb = new StringBuilder();
		sb.append(ResourceBundleRegistry.getString(this.frame.getToolIdentifier().getToolId(), "TITLE_QUOTING_SETUP")); //$NON-NLS-1$
		
		this.setTitle(sb.toString());
		
		this.getContentPane().setLayout(new BorderLayout());
		
		this.createClassSelector();
		
		this.getContentPane().add(this.contrClassSelector, BorderLayout.CENTER);
		
		this.getContentPane().add(this.createButtonPanel(), BorderLayout.SOUTH);

	}

	private JPanel createButtonPanel() {
		JPanel jpButton = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    	this.btEnd = new JButton("OK");
    	this.btEnd.setEnabled(false);
    	this.btEnd.addActionListener(new FirstButtonListener(this));
    	this.btCancel = new JButton("Cancel");
    	this.btCancel.addActionListener(new SecondButtonListener(this));
    	jpButton.add(this.btEnd);
    	jpButton.add(Box.createHorizontalStrut(20));
    	jpButton.add(this.btCancel);
		
		return jpButton;
	}

	final void applyQuotes() {
	
		// Quotes are sent from last to first, the same order createClassSelector used.
		for (int i=this.quotes.size()-1;i>=0;i--) {
			Quote2 qu = (Quote2) this.quotes.get(i);
			this.notifyListeners(qu);
		}
		
    	this.closeDialog();
	}

	private void notifyListeners(Quote2 qu) {
		
        int size = selectedItems.size();
        
        for (int i = 0; i < size; i++) {
            
            ConfirmDialogListener cdl = ((ConfirmDialogListener) selectedItems.get(i));
            
            // Each listener gets its own new Quote2 built from the new item: its id comes from the
            // item's full name and its market from the old quote's contribution market and
            // sub-market.
            QuoteItem qi = (QuoteItem) this.mapOfNewLayoutClassItems.get(qu);
            
            cdl.quoteReplaced(
            		qu, //precedente
            		new Quote2( // corrente 
            						QuotingTool.buildUniqueId(qi.getFullName(false)), 
            						qi 
            						,
            						it.brilevik.gatemarket.util.Market.formatName(qu.getContributionMarket(), qu.getSubMarket())
            				)
            );
       
        }
		
	}


	public void firstButtonPressed() {
		applyQuotes();
	}

	public void secondButtonPressed() {
		closeDialog();
	}

	public void dialogClosed() {
		reset();
	}

	final void closeDialog() {
		
    	this.dispose();
		
	}


	/**
	 * Builds a new CellEditorBase class
	 */
	private void createClassSelector() {
		List list = new ArrayList();

		int size = this.quotes.size();
		
		// The market given to the selector is the first non-null one found walking backwards,
		// usually the last quote's. Example: quotes A (m1), B (m2) give m2.
		String market = null;
		for (int i=size-1;i>=0;i--) {
			Quote2 q = (Quote2) this.quotes.get(i);
			if (market == null) {
				market = q.getMarket();
			}
			
			QuoteItem qi = q.getItem();
			// Only the full name and descriptor are carried over to the new item.
			QuoteItem cii = new QuoteItem(qi.getFullName(false), qi.getDescriptor());
			list.add(cii);
			
			this.mapOfNewLayoutClassItems.put(q, cii);
		}
		
		this.contrClassSelector = new ContribClassSelector(market, list);		
		this.contrClassSelector.addListener(this);
	}


	/**
	 * 	@inheritDoc
	 * 
	 * 	This method is used to enable or disable the "OK" button according to the selection state.
	 * 
	 */
	@Override
	public void accept(ContribClass sel) {

		if (sel==null) {
			this.btEnd.setEnabled(false);
		} else {
			this.btEnd.setEnabled(true);
		}
	}

	
}

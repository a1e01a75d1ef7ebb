/*
 * Lets the user pick a market, then a participant by entry or by ABI code, and submits the pair to
 * the owning tool. Choosing a market runs refreshLists, which rebuilds both lower combos and the
 * code-to-entry map from the data store's active series. Two listeners keep those combos on the
 * same entry, each detaching the other while it writes.
 */
package it.brilevik.gatemarket.clearing.tools.onbehalfof;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.util.Market;
import unnamed.MarketEntry;
import unnamed.MarketEntryComparator;
import unnamed.ResourceBundleRegistry;

public class OnBehalfOfPanel extends JPanel
{
    private OnBehalfOfToolFrame owner;
    private String toolId;
    JComboBox onBehalfOfPartecipant;
    JComboBox onBehalfOfAbi;
    private JComboBox onBehalfOfMarket;
    ActionListener abiL;
    ActionListener partecipantL;
    private JButton submitButton;
	/**
	 * Maps each ABI code of the current market to its entry; rebuilt by refreshLists and read by
	 * AbiSelectionListener.
	 */
	Map abiToPartecipant;
	private MarketEntry supervisor;

	public OnBehalfOfPanel (OnBehalfOfToolFrame owner, String toolId)
	{
		this.owner = owner;
		this.toolId = toolId;
		
		//
		// Build the components
		//
		abiToPartecipant = new HashMap();
		onBehalfOfPartecipant = new JComboBox();
		onBehalfOfAbi = new JComboBox();
		onBehalfOfMarket = new JComboBox(ClearingDataStore.getInstance().getProducts().toArray());
		// Added before the current product is selected, so that selection fires refreshLists when
		// it changes the item.
		onBehalfOfMarket.addItemListener(new MarketSelectionListener(this));
		if (onBehalfOfMarket.getItemCount() != 0)
		{
			onBehalfOfMarket.setSelectedItem(ClearingDataStore.getInstance().findProduct(ClearingDataStore.getInstance().getCurrentProductId()));
		}
		// Called directly as well, since the combo starts with its first item selected and
		// selecting that same item fires no event.
		refreshLists();
		
		partecipantL = new ParticipantSelectionListener(this);
		abiL = new AbiSelectionListener(this);
		onBehalfOfAbi.addActionListener(abiL);
		onBehalfOfPartecipant.addActionListener(partecipantL);

		submitButton = new JButton(ResourceBundleRegistry.getString(this.toolId, "SUBMIT_BUTTON"));
		submitButton.addActionListener(new SubmitListener(this));

		JPanel partPanel = new JPanel();
		partPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		partPanel.add(onBehalfOfMarket);
		partPanel.add(onBehalfOfAbi);
		partPanel.add(onBehalfOfPartecipant);
		
		this.setLayout(new BorderLayout());
		this.add(partPanel, BorderLayout.CENTER);
		JPanel btnPanel = new JPanel();
		btnPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		btnPanel.add(submitButton);
		this.add(btnPanel, BorderLayout.EAST);
		
	}

	/**
	 * Refills the participant and ABI lists for the selected market.
	 */
	public void refreshLists ()
	{
		Market market = (Market)onBehalfOfMarket.getSelectedItem();
		if (market == null)
		{
			return;
		}
		abiToPartecipant.clear();
		DefaultComboBoxModel partecipantModel = (DefaultComboBoxModel)onBehalfOfPartecipant.getModel();
		partecipantModel.removeAllElements();
		DefaultComboBoxModel abiModel = (DefaultComboBoxModel)onBehalfOfAbi.getModel();
		abiModel.removeAllElements();
		List dualists = new LinkedList();
		List abilists = new LinkedList();
		Iterator itr = ClearingDataStore.getInstance().getActiveSeriesList().iterator();
		while(itr.hasNext())
		{
			MarketEntry me = (MarketEntry)itr.next();
			// An entry belongs to the market when the market ids are equal; with duplicate ABI
			// codes the map keeps the last entry while both lists keep every copy.
			if(me.getMarketId().equals(market.getId()))
			{
				abiToPartecipant.put(me.getId(), me);
				dualists.add(me);
				abilists.add(me.getId());
			}
		}
		// Sorted separately, participants by MarketEntryComparator and codes as strings, so equal
		// positions in the two combos need not match.
		Collections.sort(dualists, new MarketEntryComparator());
		Collections.sort(abilists);
		
		itr = dualists.iterator();
		while(itr.hasNext())
		{
			MarketEntry me = (MarketEntry)itr.next();
			partecipantModel.addElement(me);
		}
		itr = abilists.iterator();
		while(itr.hasNext())
		{
			String abi = (String)itr.next();
			abiModel.addElement(abi);
		}
		dualists.clear();
		abilists.clear();
		//
		// Select the first element if not empty
		//
		if (partecipantModel.getSize() != 0)
		{
			// Once the listeners are attached, this fires ParticipantSelectionListener, which
			// moves the ABI combo to this entry's code.
			onBehalfOfPartecipant.setSelectedIndex(0);
		}
		// The frame is non-resizable outside this method and is opened up only while pack() fits
		// it to the new lists.
		owner.setResizable(true);
		owner.pack();
		owner.setResizable(false);
	}

	public void submit()
	{
		// Needs a selected market and participant; if either combo is empty, getSelectedItem
		// returns null and this throws NullPointerException.
		String marketId = ((Market)onBehalfOfMarket.getSelectedItem()).getId();
		String abiCode = ((MarketEntry)onBehalfOfPartecipant.getSelectedItem()).getId();
		owner.getTool().submitOnBehalfOf(marketId, abiCode);
	}

	public void reset() {
	}

	/**
	 * Selects the market and participant of the given ABI code, if present.
	 * 
	 * @param abiCode
	 */
	public void selectParticipantByAbi(String abiCode)
	{
		boolean found = false;
		MarketEntry abiEntry = null;
		List olist = ClearingDataStore.getInstance().getSortedActiveSeries();
		Iterator itr = olist.iterator();
		while(itr.hasNext())
		{
			MarketEntry entry = (MarketEntry)itr.next();
			if(entry.getId().equals(abiCode))
			{
				// Selecting the market may already refresh the lists via MarketSelectionListener;
				// refreshLists is called anyway for a market that was already selected.
				onBehalfOfMarket.setSelectedItem(ClearingDataStore.getInstance().findProduct(entry.getMarketId()));
				refreshLists();
				// Only the first matching entry is selected; with no match nothing changes and the
				// title is left alone.
				onBehalfOfPartecipant.setSelectedItem(entry);
				found = true;
				break;
			}
		}
		if (found == true)
		{
			owner.getTool().setOnBehalfOfTitle(abiCode);
		}
	}
}

package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import it.brilevik.gatemarket.util.Market;

/**
 * Modello di combo che mostra solo gli elementi del
 * <code>ListModel</code> i cui flag hanno in comune
 * almeno un bit con i flag impostati sul modello.
 */

class FilteredComboBoxModel extends DefaultComboBoxModel implements ListDataListener {

	ListModel lModel;
	List filteredIndices;	

	FlagSet flag;
	
	/**
	 * Costruttore.<br><br>
	 * Crea un <code>FilteredComboBoxModel</code> sugli
	 * elementi del <code>ListModel</code> passato.
	 * 
	 * @param aLModel <code>ListModel</code>.
	 */
	public FilteredComboBoxModel( ListModel aLModel)
	{
		this.lModel = aLModel;
		// The model listens to its source, so any change in the list rebuilds the filter.
		aLModel.addListDataListener(this);
		
		this.filteredIndices = new ArrayList(); // indici del ListModel visibili
		
		// All flags start cleared, so the combo shows nothing until a flag is set.
		this.flag = new FlagSet(2);
	}

	/**
	 * Imposta il flag corrispondente al <code>Market</code> indicato.
	 * @see <code>MemberConfig</code> e <code>Market</code>.
	 * 
	 * @param aMarket <code>Market</code>.
	 * @param value <code>boolean</code>.
	 */
	public void setItemFlagged( Market aMarket, boolean value){
		MemberConfig memberConfig = MemberConfig.getInstance(null, null, null);
		// The flag bit is the market's index in the configured market list; unknown markets are
		// ignored.
		int i = memberConfig.getMarkets().indexOf(aMarket);
		if(i != -1) setFlagAt(i, value);
	}
	

	/**
	 * Permette di settare il flag corrispondente al 
	 * <code>boolean</code> value alla componente dell&acute;array
	 * che si trova nella posizione specificata dall&acute;indice i.
	 * 
	 * @param i indice.
	 * @param value <code>boolean</code>.
	 */
	public void setFlagAt(int i, boolean value){
		flag.setFlag(i, value);
		this.refreshFilter();
	}

	private void refreshFilter(){
		this.filteredIndices.clear();
		
		for(int i=0; i<this.lModel.getSize(); i++){
			// Every source element is assumed to be a MemberEntry; any other type fails here.
			MemberEntry memberEntry = (MemberEntry) this.lModel.getElementAt(i);
			
			// An entry is shown when it shares at least one flag bit with the model, e.g. entry
			// 0b10 and model 0b11 match.
			boolean selected = ((memberEntry.getFlagSet().getFlags() & this.flag.getFlags() ) != 0);
			if(selected){
				this.filteredIndices.add(Integer.valueOf(i)); // use the index of the ListModel
			}
		}

		// Sorting uses the indices of the source list; getElementAt maps visible positions back
		// through this list.
		Collections.sort(this.filteredIndices, new IndexComparator(this));
		
		this.fireContentsChanged(this, 0, this.filteredIndices.size());
	}
	
	/**
	 * Restituisce l&acute;oggetto alla posizione indicata
	 * dall&acute;indice i.
	 * 
	 * @param i indice.
	 * @return <code>Object</code>.
	 */
	public Object getElementAt(int i){
		return this.lModel.getElementAt((Integer)this.filteredIndices.get(i));
	}
	
	/**
	 * Restituisce l&acute;oggetto corrispondente all&acute;identificativo
	 * passatamente.
	 * 
	 * @param id <code>String</code>
	 * @return <code>MemberEntry</code>.
	 */
	public MemberEntry findById(String id){
		for(int i=0; i<this.lModel.getSize(); i++){
			Object elem = this.lModel.getElementAt(i);
			
			if(elem instanceof MemberEntry){
				if(((MemberEntry)elem).getMemberId().equals(id))
					return (MemberEntry)elem;
			}
		}
		return null;
	}

	
	public int getIndexOf(Object item){
		boolean found = false;
		int i=0;
		while(i<this.getSize() && ! found){
			Object elem = this.getElementAt(i);
			// Items match by their toString text, not by equals, so distinct objects with the same
			// text are treated as one.
			found = (item==null && elem==null) || (item!=null && elem!=null && item.toString().equals(elem.toString()));
			if( ! found) i++;
		}
		if(! found) i = -1;
		return i;
	}
	
	/**
	 * Restituisce la dimensione dell&acute;array
	 * manipulato.
	 * 
	 * @return <code>dimensione</code> come <code>int</code>.
	 */
	public int getSize(){
		return this.filteredIndices.size();
	}

	/**
	 * Aggiorna il filtro.
	 */
	public void intervalAdded(ListDataEvent e) {
		this.refreshFilter();
	}

	/**
	 * Aggiorna il filtro.
	 */
	public void intervalRemoved(ListDataEvent e) {
		this.refreshFilter();
	}

	/**
	 * Aggiorna il filtro.
	 */
	public void contentsChanged(ListDataEvent e) {
		this.refreshFilter();
	}
	

	public void setSelectedItem(Object aComboBoxItemObject)
	{
		Object localObj = aComboBoxItemObject;

		int idx = getIndexOf(aComboBoxItemObject);
		// The selection is replaced by the model's own element with the same text, when one is
		// visible.
		if(idx != -1 ) localObj = getElementAt(idx);

		super.setSelectedItem(localObj);	
	}	

	public void unflagAll()
	{
		MemberConfig memberConfig = MemberConfig.getInstance(null, null, null);
		List allMarkets = memberConfig.getMarkets();
		for(int i=0; i<allMarkets.size(); i++){
			Market aMarket = (Market)allMarkets.get(i);
			// Each call refreshes the filter, so it is rebuilt once for every market.
			setItemFlagged(aMarket,false);
		}		
	}
}

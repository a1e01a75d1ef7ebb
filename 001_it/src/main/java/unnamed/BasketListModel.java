package unnamed;

import java.util.List;

import javax.swing.DefaultComboBoxModel;

/** The basket selector's list: the baskets in the order given. */
class BasketListModel extends DefaultComboBoxModel {

	BasketListModel(List baskets) {
		super(baskets.toArray());
	}
}

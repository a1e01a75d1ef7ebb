package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/** Panel with a titled border showing the current condition index. */
class ConditionPanel extends JPanel {

	/** Reference to the one and only TitledBorder instance in this class. */
	protected TitledBorder border;
	/** Border insets. */
	protected Insets borderInsets = new Insets( 12, 7, 5, 7 );

	/**
	 * The title uses the shared font of ConditionListPanel so all condition panels look the same.
	 */
	public ConditionPanel() {
		// gets reference to titled border
		border = new InsetTitledBorder(
				this,
				new LineBorder( Color.BLACK, 1 ),
				null, TitledBorder.CENTER, TitledBorder.TOP,
				ConditionListPanel.titledBorderFont,
				UIManager.getColor( "TitledBorder.titleColor" ) );
		setBorder( border );
		// update label to -1 -> blank
		setCondition( -1, 0 );
		// preferred size
		setPreferredSize( new Dimension( 120, 110 ) );
	}

	protected int currIndex;

	public int getCurrIndex()                { return currIndex; }

	public void setCondition(int i, int max) {
		currIndex = i;
		if (currIndex == -1) {
			border.setTitle( "" );
		} else {
			// The index is zero-based and shown one-based: i=0, max=3 shows "Condition 1/3".
			border.setTitle( "Condition " + (currIndex + 1) + '/' + max );
		}
	}

}

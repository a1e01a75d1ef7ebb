/*
 * Lays out a two-tab panel for the exercise request history window. The first tab is the dated
 * early-exercise container, and the second is an exception request panel opened on
 * ClearingConstants.today. The tab order is fixed by the constructor, so index 0 is always the
 * early tab. Activation, enabling and instrument updates all go to both panels, while
 * cancel-dialog results go only to the early tab whose view matches the given key.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequesthistory;

import java.awt.GridLayout;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import unnamed.DatedToolContainer;
import unnamed.DatedToolPanel;
import unnamed.ExerciseRequestPanel;
import unnamed.ExerciseTab;
import unnamed.Instrument;
import unnamed.ResourceBundleRegistry;

public class ExerciseRequestHistoryPanel extends JPanel {

	/**
	 * Package-visible so that EarlyExerciseRequestPanel.createView can hand the frame to each new
	 * ExerciseTab.
	 */
	ExerciseRequestHistoryToolFrame owner;
	
	private JTabbedPane m_jTabbedPane;
	private DatedToolContainer earlyPanel;
	private ExerciseRequestPanel exceptionPanel;
	
	public ExerciseRequestHistoryPanel(ExerciseRequestHistoryToolFrame aOwner,String toolName) {
		owner = aOwner;
		m_jTabbedPane = new JTabbedPane();
		// 1 set up the panel for early exercise requests
		earlyPanel = new EarlyExerciseRequestPanel(this);
		m_jTabbedPane.addTab( ResourceBundleRegistry.getString(toolName, "EARLY_TAB_TITLE"), earlyPanel);
		// 2 set up the panel for exception exercise requests
		exceptionPanel = new ExerciseRequestPanel(owner, ClearingConstants.today);
		m_jTabbedPane.addTab( ResourceBundleRegistry.getString(toolName, "EXCEPTION_TAB_TITLE"), exceptionPanel);
		
		// A 1x1 grid makes the tabbed pane fill the whole panel.
		setLayout(new GridLayout(1,1)); 
		add(m_jTabbedPane);
	}

	public JTabbedPane getTabbedPane() {
		return m_jTabbedPane;
	}
	
	public ExerciseRequestHistoryToolFrame getOwner() {
		return owner;
	}
	
	public DatedToolPanel getEarlyRequestByDate( Date aDate ) {
		return earlyPanel.getViewForDate(aDate);
	}

	public DatedToolPanel getEarlyRequestByKey( String aKey ) {
		return earlyPanel.getView(aKey);
	}
	
	/**
	 * @return the exceptionPanel
	 */
	public ExerciseRequestPanel getExceptionPanel() {
		return exceptionPanel;
	}

	public void refresh( boolean doActive ) {
		// Index 0 is the early tab, because it is added first in the constructor.
		int idx = 0;
		if ( doActive ) {
			m_jTabbedPane.setSelectedIndex( idx );
		}
		// Both panels are activated whatever the value of doActive; the flag only controls whether
		// the early tab is brought to the front.
		earlyPanel.setActive(true);
		exceptionPanel.setActive(true);
	}

	public void updateItem( boolean isError, String m_error, int block, String item ) {
		if ( earlyPanel == null ) return;
		
		// The item string is used as the view key, and the view it returns is cast to ExerciseTab
		// before the cancel result is applied.
		ExerciseTab eTab = (ExerciseTab)earlyPanel.getView(item);
		eTab.updateCancelDialog(isError, m_error, block);	
	}

	public void setActive( boolean doActive ) {
		exceptionPanel.setFilterEnabled( doActive );
		earlyPanel.setViewsEnabled( doActive );
	}
	
	public void applyUpdate(Instrument anInstrument) {
		((EarlyExerciseRequestPanel)earlyPanel).applyUpdate(anInstrument);
		exceptionPanel.setInstrumentFilter(anInstrument);
	}


}

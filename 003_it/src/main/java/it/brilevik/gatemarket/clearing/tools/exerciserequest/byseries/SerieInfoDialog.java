package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

import it.brilevik.gatemarket.clearing.ClearingConstants;

/**
 * Modal-style picker for a series: while it is shown the owner frame is expected to be disabled,
 * and every way of closing it goes through dismiss so the owner is re-enabled.
 */
public class SerieInfoDialog extends JDialog implements SeriesListEventListener
{
	private ExerciseRequestToolFrame owner;
	private SerieInfoPanel serieInfoPanel;

	public SerieInfoDialog(ExerciseRequestToolFrame owner, String title)
	{
		this.owner = owner;
		this.setTitle (title);

		// create the panel
		serieInfoPanel = new SerieInfoPanel (owner, ClearingConstants.today, this);

		// wrap the standard windows close operation and provide additional windows close processing
    	setDefaultCloseOperation (WindowConstants.DO_NOTHING_ON_CLOSE);
    	// With DO_NOTHING_ON_CLOSE the window manager close button only reaches this listener, so
    	// dismiss always runs instead of a plain hide.
    	addWindowListener (new DialogCloseListener (this));

		// put the panel in the center of the content pane and generate the layout
		getContentPane().setLayout (new BorderLayout ());
		getContentPane().add (serieInfoPanel, BorderLayout.CENTER);
		pack();
	}

	// for performing additional windows close processing
	final void dismiss ()
	{
		setVisible (false);
		// Re-enables the owner frame; without this a closed dialog would leave the tool frame
		// unusable.
		owner.setEnabled (true);
		owner.toFront ();
	}

	public void selectIsin (String isin)
	{
		serieInfoPanel.selectIsin (isin);
	}

	public void clear ()
	{
		serieInfoPanel.clear();
	}

	public void setSeries (List isins, List symbols)
	{
		serieInfoPanel.setSeries (isins, symbols);
	}

	// implementing the SeriesListEventListener interface
	@Override
	public void onSeriesSelected ()
	{
		// Both selection and confirmation only close the dialog; the chosen isin is already handed
		// to the frame by the panel.
		dismiss();
	}

	@Override
	public void onSeriesConfirmed ()
	{
		dismiss();
	}

	public SerieInfoPanel getSerieInfoPanel ()
	{
		return serieInfoPanel;
	}
}

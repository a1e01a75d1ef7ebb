/*
 * Toolbar for a strategy graph view. It holds group collapse and expand buttons, re-arrange and
 * layout buttons, grid controls, a zoom slider, an optional pan-view toggle, a scale label and a
 * restore-zoom button. It works in both directions: control events become calls on the graph, and
 * graph property changes, selection changes and layout-cache inserts and removals update the
 * controls. Zoom changes are not applied inside listeners. Instead they are posted to the event
 * queue as ScrollScaleTask or ScaleAnimationTask runnables. Save, load, print and preview commands
 * are forwarded to the strategy editor.
 */
package ui;

import edit.StgyEditor;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoundedRangeModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jgraph.event.GraphLayoutCacheEvent;
import org.jgraph.event.GraphLayoutCacheListener;
import org.jgraph.event.GraphModelEvent;
import org.jgraph.event.GraphModelListener;
import org.jgraph.event.GraphSelectionEvent;
import org.jgraph.event.GraphSelectionListener;

import unnamed.IconLoader;

public class ScaleAnimator extends JToolBar implements ActionListener, ItemListener, PropertyChangeListener, ChangeListener, GraphLayoutCacheListener, GraphModelListener, GraphSelectionListener {
	/**
	 * The graph this toolbar drives and observes. The constructor registers this object on it as a
	 * property-change and selection listener, and on its layout cache.
	 */
	StrategyGraph designUI;

	private StgyEditor stgyEditor;
	private JCheckBox checkBox;
	private JSpinner spinner;
	private JSlider slider;
	/**
	 * Each item pairs a localized label with grid mode 0, 1 or 2, in that order. The combo index
	 * therefore equals the mode value, which lets propertyChange select the item by index.
	 */
	private static final ValueItem[] boxElements = {
			new ValueItem(IconLoader.getText("DOT_GRID_MODE"), 0),
			new ValueItem(IconLoader.getText("CROSS_GRID_MODE"), 1),
			new ValueItem(IconLoader.getText("LINE_GRID_MODE"), 2)
	};

	private final JComboBox comboBox;
	private JLabel lblScaleValue;
	protected JButton buttonCollapse;
	protected JButton buttonExpand;
	protected JButton buttonExpandAll;
	protected JButton buttonCollapseAll;
	protected JButton buttonLayoutAll;
	protected JButton buttonSave;
	protected JButton buttonLoad;
	protected JButton buttonPrint;
	protected JButton buttonPrintPreview;
	protected JButton buttonRestoreZoom;
	/**
	 * Created only when IconLoader reports pan view as enabled, so it can be null.
	 */
	protected JToggleButton tooglePanView;
	/**
	 * Running counts of group and non-group cells from layout-cache inserts minus removals. They
	 * are used only to enable expand-all and collapse-all.
	 */
	private int groups;
	private int singles;
	protected JButton buttonReArrangeAll;

	public ScaleAnimator(StrategyGraph designUI, StgyEditor stgyEditor) {
		this.designUI = designUI;
		this.stgyEditor = stgyEditor;
		setFloatable(false);

		groups = 0;
		singles = 0;

		designUI.addPropertyChangeListener(this);
		designUI.addGraphSelectionListener(this);
		designUI.getGraphLayoutCache().addGraphLayoutCacheListener(this);

		ImageIcon collapseIcon = IconLoader.loadIcon("collapse");
		buttonCollapse = new JButton(collapseIcon);
		buttonCollapse.setToolTipText(IconLoader.getText("COLLAPSE"));
		buttonCollapse.setActionCommand("collapse");
		buttonCollapse.addActionListener(this);
		add(buttonCollapse);

		ImageIcon expandIcon = IconLoader.loadIcon("expand");
		buttonExpand  = new JButton(expandIcon);
		buttonExpand.setToolTipText(IconLoader.getText("EXPAND"));
		buttonExpand.setActionCommand("expand");
		buttonExpand.addActionListener(this);
		add(buttonExpand);

		ImageIcon expandAllIcon = IconLoader.loadIcon("expandAll");
		buttonExpandAll  = new JButton(expandAllIcon);
		buttonExpandAll.setToolTipText(IconLoader.getText("EXPAND_ALL"));
		buttonExpandAll.setActionCommand("expandAll");
		buttonExpandAll.addActionListener(this);
		add(buttonExpandAll);
		// Stays disabled until graphLayoutCacheChanged counts at least one group cell.
		// Collapse-all below likewise waits for a non-group cell.
		buttonExpandAll.setEnabled(false);

		ImageIcon collapseAllIcon = IconLoader.loadIcon("collapseAll");
		buttonCollapseAll  = new JButton(collapseAllIcon);
		buttonCollapseAll.setToolTipText(IconLoader.getText("COLLAPSE_ALL"));
		buttonCollapseAll.setActionCommand("collapseAll");
		buttonCollapseAll.addActionListener(this);
		add(buttonCollapseAll);
		buttonCollapseAll.setEnabled(false);


		addSeparator();

		ImageIcon reArrangeAllIcon = IconLoader.loadIcon("reArrangeAll");
		buttonReArrangeAll   = new JButton(reArrangeAllIcon);
		buttonReArrangeAll .setToolTipText(IconLoader.getText("RE_ARRANGE_ALL"));
		buttonReArrangeAll .setActionCommand("reArrangeAll");
		buttonReArrangeAll.addActionListener(this);
		add(buttonReArrangeAll);


		addSeparator();

		ImageIcon layoutAllIcon = IconLoader.loadIcon("layoutAll");
		buttonLayoutAll   = new JButton(layoutAllIcon);
		buttonLayoutAll.setToolTipText(IconLoader.getText("LAYOUT_ALL"));
		buttonLayoutAll.setActionCommand("layoutAll");
		buttonLayoutAll.addActionListener(this);
		add(buttonLayoutAll);


		addSeparator();

		addSeparator();

		// Grid
		checkBox = new JCheckBox(IconLoader.getText("SHOW_GRID"));
		checkBox.setActionCommand("grid");
		checkBox.addItemListener(this);
		checkBox.setSelected(false);
		add(checkBox);
		// Grid size starts at 15, with a minimum of 0, no practical maximum and a step of 1.
		SpinnerNumberModel model = new SpinnerNumberModel(15, 0, java.lang.Integer.MAX_VALUE, 1);
		spinner = new JSpinner(model);
		Dimension gridSpinnerSize = new Dimension(50,16);
		spinner.setPreferredSize(gridSpinnerSize);
		spinner.setMinimumSize(gridSpinnerSize);

		spinner.addChangeListener(this);

		add(spinner);
		comboBox = new JComboBox(boxElements);
		comboBox.addItemListener(this);
		Dimension gridComboSize = new Dimension(70,16);
		comboBox.setPreferredSize(gridComboSize);
		comboBox.setMinimumSize(gridComboSize);
		add(comboBox);

		addSeparator();

		// zoom slider
		ImageIcon zoomOutIcon = IconLoader.loadIcon("zoomout");
		JLabel zoomOutLabel = new JLabel(zoomOutIcon);
		zoomOutLabel.setToolTipText(IconLoader.getText("ZOOM_OUT"));
		zoomOutLabel.setIconTextGap(0);
		add(zoomOutLabel);
		// Range -100..100 with 0 in the middle. The value is not read here; stateChanged hands the
		// model to a ScrollScaleTask.
		slider = new SmoothSlider(-100, 100, 0);
		((SmoothSlider)slider).setSmoothSliderScroolEnabled(true);

		slider.setPaintTicks(false);
		slider.setPaintLabels(false);
		slider.addChangeListener(this);
		Dimension sliderSize = new Dimension(75,20);
		slider.setPreferredSize(sliderSize);
		slider.setMinimumSize(sliderSize);
		add(slider);
		ImageIcon zoomInIcon = IconLoader.loadIcon("zoomin");
		JLabel zoomInLabel = new JLabel(zoomInIcon);
		zoomInLabel.setToolTipText(IconLoader.getText("ZOOM_IN"));
		zoomInLabel.setIconTextGap(0);
		add(zoomInLabel);
		addSeparator();

		if (IconLoader.isPanViewEnabled()) {
			ImageIcon birdsEyeOffIcon = IconLoader.loadIcon("birdsEyeViewOff");
			tooglePanView = new JToggleButton(birdsEyeOffIcon);
			ImageIcon birdsEyeOnIcon = IconLoader.loadIcon("birdsEyeViewOn");
			tooglePanView.setSelectedIcon(birdsEyeOnIcon);
			tooglePanView.setToolTipText(IconLoader.getText("PAN_VIEW"));
			tooglePanView.setActionCommand("panView");
			tooglePanView.addItemListener(this);
			tooglePanView.setSelected(false);
			add(tooglePanView);
		}
		lblScaleValue = new JLabel();
		lblScaleValue.setPreferredSize(new Dimension(30, 20));
		lblScaleValue.setIconTextGap(0);
		lblScaleValue.setHorizontalAlignment(SwingConstants.RIGHT);
		// The label starts at scale 1.0, and propertyChange keeps it in step with the graph's
		// later scale changes.
		lblScaleValue.setText(IconLoader.formatScale(1.0));
		lblScaleValue.setToolTipText("1.0");
		add(lblScaleValue);
		ImageIcon restoreZoomIcon = IconLoader.loadIcon("zoomrestore");
		buttonRestoreZoom = new JButton(restoreZoomIcon);
		buttonRestoreZoom.setToolTipText(IconLoader.getText("RESTORE"));
		buttonRestoreZoom.setActionCommand("zoomrestore");
		buttonRestoreZoom.addActionListener(this);
		add(buttonRestoreZoom);

		// Passing null works because valueChanged never reads its event. This call sets the
		// initial enabled state of expand and collapse from the current selection.
		valueChanged(null);
	}

	/**
	 * These getters report the buttons' enabled states so callers can match them without holding
	 * the buttons.
	 */
	public boolean isCollapseEnabled(){
		return buttonCollapse.isEnabled();
	}
	public boolean isCollapseAllEnabled(){
		return buttonCollapseAll.isEnabled();
	}
	public boolean isExpandEnabled(){
		return buttonExpand.isEnabled();
	}
	public boolean isExpandAllEnabled(){
		return buttonExpandAll.isEnabled();
	}
	public boolean isLayoutAllEnabled() {
		return buttonLayoutAll.isEnabled();
	}
	public boolean isReArrangeAllEnabled() {
		return buttonReArrangeAll.isEnabled();
	}

	public boolean isRestoreZoomEnabled() {
		return buttonRestoreZoom.isEnabled();
	}
	/**
	 * The button is disabled after grouping, and only the next valueChanged call re-evaluates it.
	 */
	public void collapseSelected(){
		Object[] cells = designUI.getSelectionCells();
		if (cells != null) {
			designUI.groupSelection(cells);
			buttonCollapse.setEnabled(false);
		}
	}
	public void expandSelected(){
		Object[] cells = designUI.getSelectionCells();
		if (cells != null) {
			designUI.expandSelection(cells);
			buttonExpand.setEnabled(false);
		}
	}
	/**
	 * Collapse-all stays disabled until a later layout-cache event recomputes it from the counts.
	 */
	public void collapseAll(){
		designUI.groupAll();
		buttonCollapseAll.setEnabled(false);
	}
	public void expandAll(){
		designUI.expandAllGroups();
		buttonExpandAll.setEnabled(false);
	}
	public void layoutAll(){
		designUI.repositionAll();
	}
	public void reArrangeAll(){
		designUI.arrangeCells();
	}
	public void restoreZoom(){
		designUI.setScale(1.);
	}

	/**
	 * Dispatches on the command strings set in the constructor, and any other command is ignored.
	 */
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if (command.equals("collapse")) {
			collapseSelected();
		} else if (command.equals("expand")) {
			expandSelected();
		} else if (command.equals("expandAll")) {
			expandAll();
		} else if (command.equals("collapseAll")) {
			collapseAll();
		} else if (command.equals("zoomrestore")) {
			restoreZoom();
		}else if (command.equals("layoutAll")) {
			layoutAll();
		}else if (command.equals("reArrangeAll")) {
				reArrangeAll();
		} else if (command.equals("save")) {
			stgyEditor.save();
		} else if (command.equals("load")) {
			stgyEditor.load();
		} else if (command.equals("print")) {
			stgyEditor.print();
		} else if (command.equals("printPreview")) {
			stgyEditor.showPreview();
		}
	}

	/**
	 * Updates the current scale
	 */
	 final void scheduleScaleUpdate(final long updated, final double oldScale,
								   double newScale)
	{
		// The task receives newScale before oldScale, the reverse of this method's parameter
		// order.
		Runnable update = new ScaleAnimationTask(this, updated, newScale, oldScale);
		java.awt.EventQueue.invokeLater(update);
	}

	public void stateChanged(ChangeEvent e) {
		Object source = e.getSource();

		// Spinner changes are ignored while the grid is hidden. Turning the grid on through the
		// checkbox applies the spinner value at that point.
		if (source == spinner){
			if (designUI.isGridVisible()) {
				designUI.setGridSize(((Integer) spinner.getValue()).intValue());
			}
		}
		else if (source == slider) {
			// The event time and slider model are captured now. Rescaling is left to a
			// ScrollScaleTask run later on the event thread.
			final long now = System.currentTimeMillis();
			final JSlider slider = (JSlider) e.getSource();
			final BoundedRangeModel model = slider.getModel();

			SwingUtilities.invokeLater(new ScrollScaleTask(this, now, model));
		}
	}


	public void itemStateChanged(ItemEvent e) {
		Object source = e.getSource();
		boolean selected = (e.getStateChange() == ItemEvent.SELECTED);

		if (source == checkBox) {
			// Turning the grid off skips size and mode and only clears the visible flag.
			if (selected) {
				// here I force the proper order
				designUI.setGridSize(((Integer) spinner.getValue()).intValue());
				ValueItem jitem = (ValueItem) comboBox.getSelectedItem();
				designUI.setGridMode(jitem.getValue());
			}
			// here I turn on or off the flag
			designUI.setGridVisible(selected);
		}
		else if (source == comboBox) {
			JComboBox box = (JComboBox) source;

			// A combo change fires a DESELECTED event for the old item and a SELECTED event for
			// the new one. Only the SELECTED event is acted on, and only while the grid is
			// visible.
			if (selected) {
				ValueItem jitem = (ValueItem) box.getSelectedItem();
				if (designUI.isGridVisible()) {
					designUI.setGridMode(jitem.getValue());
				}
			}
		}
		else if (source == tooglePanView) {
			stgyEditor.setBirdsEyeVisible(selected);
		}
	}

	/**
	 * Updates the current scale
	 */
	 final void updateSliderZoom(final long updated,
									   final BoundedRangeModel model)
	{
		// Same deferral as the slider branch of stateChanged, for callers that supply their own
		// timestamp and model.
		Runnable update = new ScrollScaleTask(this, updated, model);

		javax.swing.SwingUtilities.invokeLater(update);
	}

	/**
	 * Property change listener that updates the toolbar controls
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		// Mirrors graph properties into the controls. When a value actually changes, setting the
		// checkbox, spinner or combo fires this class's own listeners again. Those listeners then
		// pass the same value back to the graph's setters.
		String propertyName = evt.getPropertyName();
		if(propertyName.equals("scale")){
			Object scaleValue = evt.getNewValue();
			// The label text comes from formatScale, while the tooltip shows the raw number.
			String scaleLblString = IconLoader.formatScale((Number)scaleValue);
			lblScaleValue.setText(scaleLblString);
			lblScaleValue.setToolTipText(scaleValue.toString());
		}
		else if(propertyName.equals("gridSize")){

			// The grid size arrives as a Double and is truncated for the integer spinner, so 15.7
			// becomes 15. A null value leaves the spinner unchanged.
			Double gridSizeValue = (Double)evt.getNewValue();
			if (gridSizeValue != null ) {
				spinner.setValue(gridSizeValue.intValue());
			}
		}
		else if(propertyName.equals("gridVisible")){
			Boolean gridFlag = (Boolean)evt.getNewValue();
			checkBox.setSelected(gridFlag);
		}
		else if(propertyName.equals("gridMode")){
			Integer gridMode = (Integer)evt.getNewValue();
			comboBox.setSelectedIndex(gridMode);

		}
		else if(propertyName.equals("birdsEyeView")){
			Boolean panFlag  = (Boolean)evt.getNewValue();
			tooglePanView.setSelected(panFlag);

		}
	}

	/**
	 * Expand is enabled if any selected cell is a group, and collapse is enabled if any selected
	 * cell is not. The loop stops once both are true. For example, one group plus one plain cell
	 * enables both buttons, while two plain cells enable only collapse.
	 */
	public void valueChanged(GraphSelectionEvent e){
		if (designUI.isSelectionEmpty()){
			buttonExpand.setEnabled(false);
			buttonCollapse.setEnabled(false);
		} else {
			boolean canExpand = false;
			boolean canCollapse = false;

			Object[] cells = designUI.getSelectionCells();
			for(int i=0;i<cells.length && (!canExpand || !canCollapse);i++){
				boolean isExpandable = StrategyGraph.isGroupCell(cells[i]);
				if(!canExpand)canExpand = isExpandable;
				if(!canCollapse)canCollapse = !isExpandable;
			}

			buttonExpand.setEnabled(canExpand);
			buttonCollapse.setEnabled(canCollapse);
		}
	}

	public void graphChanged(GraphModelEvent e) {
	}

	public void graphLayoutCacheChanged(GraphLayoutCacheEvent e) {
		// Retrieves the change object
		GraphLayoutCacheEvent.GraphLayoutCacheChange change = e.getChange();

		// keep running counts of group and single cells to enable the expand/collapse all buttons
		Object[] inserted = change.getInserted();
		if (inserted !=null) {
			for (int i=0; i<inserted.length; i++){
				if (StrategyGraph.isGroupCell(inserted[i])){
					groups++;
				} else
					singles++;
			}
		}
		// Removals are subtracted by the same group test that inserts are counted with.
		Object[] removed = change.getRemoved();
		if (removed !=null) {
			for (int i=0; i<removed.length; i++){
				if (StrategyGraph.isGroupCell(removed[i])){
					groups--;
				} else
					singles--;
			}
			// The counts are clamped at zero, so removing cells that were never counted cannot
			// push them negative.
			if (groups<0) {
				groups = 0;
			}
			if (singles<0) {
				singles=0;
			}
		}
		// For example, inserting two groups and three plain cells and then removing both groups
		// leaves groups 0 and singles 3. That disables expand-all and enables collapse-all.
		buttonExpandAll.setEnabled(groups>0);
		buttonCollapseAll.setEnabled(singles>0);
	}
}

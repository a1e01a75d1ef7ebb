/*
 * Supplies a do-nothing OboOrderPanel. Each abstract method and most of the base class's
 * overridable hooks are replaced here by empty bodies or fixed results: the empty string, a new
 * empty map, null or false. An instance therefore builds no components, loads no defaults, tracks
 * no changes and shows no messages.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;

public class OboOrderDefaultPanel extends OboOrderPanel {

	/**
	 * The side passed here is the only one the base class ever holds, because setSide below is
	 * overridden to ignore its argument.
	 */
	public OboOrderDefaultPanel(String side) {
		super(side);
	}

	public void initComponents() {
	}

	public void setFieldValue(String fieldName, String value) {
	}

	protected void clearFields() {
	}

	protected void refreshCustomer(boolean editable) {
	}

	public void setInstrument(Instrument instrument, boolean fix) {

	}

	/**
	 * Returns the shared empty string rather than null, so a caller that checks the length sees 0
	 * and treats the field as having no default.
	 */
	public String getDefaultValue(String fieldName) {
		return strEmpty;
	}

	
	/**
	 * Builds a new empty map on each call, so a caller may fill or change the result without
	 * affecting later calls.
	 */
	public Map fillDefaults(Instrument myInstr, Map elements) {
		return new HashMap();
	}

	
	public void markChanged(JLabel component) {

	}

	@Override
	public void setSide(String side) {

	}

	@Override
	public void setCustomerEditable(boolean customerEditable) {

	}

	public void setFlag(String fieldName, boolean selection) {
		
	}

	/**
	 * Delegates to the base close, whose shown body is empty.
	 */
	public void close() {
		super.close();
	}

	@Override
	public Object getDefault(String key) {
		return null;
	}

	@Override
	public Component findComponent(String componentName, Component comp) {
		return null;
	}

	@Override
	public Window getParentWindow() {
		return null;
	}

	@Override
	public void resetValues() {
	}

	public void resetAll() {
		
	}

	@Override
	protected void addActivationFlag(int col, int row) {
		
	}

	@Override
	protected void addAutoRemoval(int col, int row) {
	}

	@Override
	protected void addCustomer(int col, int row) {
		
	}

	@Override
	protected void addNote(int col, int row, int width, Dimension oldNote) {
		
	}

	@Override
	protected void addOrderRef(int col, int row) {
	}

	@Override
	protected void addPortfolio(int col, int row) {
		
	}

	@Override
	protected void initRootPane() {
		
	}

	/**
	 * Always false, because markChanged here records nothing for this method to report.
	 */
	@Override
	public boolean hasChanges() {
		return false;
	}

	@Override
	public void clearChanged(JLabel component) {
		
	}

	@Override
	public javax.swing.JPanel getCustomerPanel() {
		return null;
	}

	@Override
	public void markByFile() {
		
	}

	@Override
	protected void loadDefaults(Instrument instrument) {
		
	}
	
	@Override
	public void showMessage(String title, String body){
	}

	@Override
	public void setActive(boolean active) {
		
	}

	@Override
	public void resetCustomerModel() {
		
	}

}

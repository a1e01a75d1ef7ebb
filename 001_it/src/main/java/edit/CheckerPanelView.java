/*
 * Wraps one parameter UI built from a type definition and forwards text, event-broker,
 * parameter-event, refresh and value-change calls to it. The editor supplies the broker plus the
 * service, context and tool id that are used to build the view. While no definition is set, every
 * forwarding call does nothing, and getText returns null.
 */
package edit;

import it.brilevik.gatemarket.typedef.TypeDefinition;

import unnamed.ParamComponent;
import unnamed.ParamEventBroker;
import unnamed.ValueChangeEvent;
import unnamed.ParamEvent;
import unnamed.ParamUiFactory;

/**
 * Il controller "collante" tra l'editor e una singola paramUI.
 *
 */
public class CheckerPanelView implements ValueChangeEvent{
    private StgyEditor editor;
    private ParamEventBroker interParamEventBroker; // di default usiamo il broker dello editor

    private ParamComponent view=null;



    public CheckerPanelView(TypeDefinition definition, StgyEditor editor){
    	this.editor =editor;
    	// The broker is fetched before setDefinition so the new view is attached to it at once.
    	interParamEventBroker= editor.getInterParamEventBroker();


    	setDefinition(definition);


    }

    /**
     * Cambia il definition dell'interfaccia rappresentata. Se il definition è null,
     * pone la view a null.
     */
    public void setDefinition(TypeDefinition definition) {

        view = definition == null? null : ParamUiFactory.create(definition, false,true,false,editor.getService() , editor.getEditorContext(), editor.getToolID(), null);


        // Each new view is wired to the stored broker; with a null definition this call does
        // nothing.
        this.setEventBroker(interParamEventBroker);

    }


	@Override
	public void setText(String text) {
		if (view!=null)
			view.setText(text);
	}

	@Override
	public String getText() {
		return view==null? null : view.getText();
	}

	@Override
	public void setEventBroker(ParamEventBroker broker) {
		if (view != null) {
			view.setEventBroker(broker);
		}
	}

	@Override
	public void handleParamEvent(ParamEvent listener) {
		if (view != null) {
			view.handleParamEvent(listener);
		}

	}

	@Override
	public void refresh() {
		if (view != null)
			view.refresh();

	}

	@Override
	public void propagateValueChange(ValueChangeEvent chkBfDetails) {

		if (view != null)
			view.propagateValueChange(chkBfDetails);


	}











}

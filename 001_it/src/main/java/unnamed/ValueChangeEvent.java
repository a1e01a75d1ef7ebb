package unnamed;

/**
 * A parameter's value holder in the chain of parameter events: it shows a text, sends its changes
 * through the broker it is given, and is told of the events of the parameters it listens to.
 */
public interface ValueChangeEvent {

    public void setText(String text);

    public String getText();

    /** the broker this holder sends its changes through */
    public void setEventBroker(ParamEventBroker broker);

    /** an event of a parameter this holder listens to */
    public void handleParamEvent(ParamEvent event);

    /** sends the current value again, as a change */
    public void refresh();

    /** sends the current value again on behalf of origin, which receives it too (null for none) */
    public void propagateValueChange(ValueChangeEvent origin);
}

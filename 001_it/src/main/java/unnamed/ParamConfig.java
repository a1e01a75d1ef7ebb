package unnamed;

/** Told when the value of a parameter field it was added to changes. */
public interface ParamConfig {

    public void onValueChanged(Object value);
}

package unnamed;

/**
 * An order panel that fills its fields with the defaults the instrument gives for the order's side.
 */
public interface OrderFieldsHost {

    void applyInstrumentDefaults();
}

package unnamed;

class RangeSlot{
    int slot;
    boolean enabled;
    double minValue;
    double maxValue;

    public RangeSlot(int slot, boolean enabled){
        this.slot=slot;
        this.enabled=enabled;
        // NaN marks both bounds as unset until a value is assigned.
        minValue=Double.NaN;
        maxValue=Double.NaN;
    }
}

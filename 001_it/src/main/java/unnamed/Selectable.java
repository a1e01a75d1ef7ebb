package unnamed;

/**
 * An item that exposes a selected state and a display label.
 */
public interface Selectable {
    
    public boolean isSelected();
    public String getLabel();
}

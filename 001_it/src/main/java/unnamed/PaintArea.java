package unnamed;

/**
 * The area a {@link Painter} paints in.
 */
public interface PaintArea {
}

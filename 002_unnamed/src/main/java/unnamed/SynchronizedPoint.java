/*
 * A mutable point whose coordinate reads, updates and equality check each hold one private lock.
 * It equals only a java.awt.Point with the same coordinates, never another SynchronizedPoint.
 * getPoint returns the underlying Point object itself.
 */
package unnamed;

import java.awt.Point;

public class SynchronizedPoint {
    private Point point;
    private EmptySerializable lock;

    public SynchronizedPoint(int x, int y) {
        point = new Point(x, y);
        lock = new EmptySerializable();
    }

    public int getX() {
        synchronized(lock) {
            return point.x;
        }
    }

    public int getY() {
        synchronized(lock) {
            return point.y;
        }
    }

    public void setLocation(int x, int y) {
        synchronized(lock) {
            point.setLocation(x, y);
        }
    }

    public boolean equals(Object obj) {
        synchronized(lock) {
            if(obj instanceof Point)
                return point.equals(obj);
            else
                return false;
        }
    }

    public Point getPoint() {
        return point;
    }

    public String toString() {
        return "[" + point.x + "," + point.y + "]";
    }
}

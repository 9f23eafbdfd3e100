/*
 * Stand-in for the chart library behind e.a.*, which no registry here serves: how one slice is drawn.
 */
package e.a.h;

public class b_2 {
    private int color;

    /** Sets the slice colour. */
    public void b(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}

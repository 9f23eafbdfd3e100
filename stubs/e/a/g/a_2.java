/*
 * Stand-in for the chart library behind e.a.*, which no registry here serves: a category series,
 * one named value per pie slice.
 */
package e.a.g;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private final String title;
    private final List<String> names = new ArrayList<String>();
    private final List<Double> values = new ArrayList<Double>();

    public a_2(String title) {
        this.title = title;
    }

    /** Adds a category with its value. */
    public void a(String name, double value) {
        names.add(name);
        values.add(value);
    }

    /** The number of categories. */
    public int c() {
        return values.size();
    }

    public String getTitle() {
        return title;
    }

    public String getName(int index) {
        return names.get(index);
    }

    public double getValue(int index) {
        return values.get(index);
    }
}

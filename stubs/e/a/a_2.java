/*
 * Stand-in for the chart library behind e.a.*, which no registry here serves: the chart factory.
 */
package e.a;

import android.content.Context;

public class a_2 {
    private a_2() {}

    /** A pie chart view of the series, drawn with the renderer. */
    public static b_2 b(Context context, e.a.g.a_2 series, e.a.h.a_2 renderer) {
        return new b_2(context, series, renderer);
    }
}

/*
 * Stand-in for the chart library behind e.a.*, which no registry here serves: how the whole pie is
 * drawn, with one slice renderer per series value. G, the empty-union setting, is accepted and not
 * drawn.
 */
package e.a.h;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private final List<b_2> renderers = new ArrayList<b_2>();
    private boolean showLabels, showTitle, showLegend;
    private float labelsTextSize = 10, titleTextSize = 15, legendTextSize = 12;
    private int[] margins = {0, 0, 0, 0};

    /** Adds the renderer of the next slice. */
    public void a(b_2 renderer) {
        renderers.add(renderer);
    }

    public void z(boolean showLabels) {
        this.showLabels = showLabels;
    }

    public void A(float size) {
        labelsTextSize = size;
    }

    public void E(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void B(float size) {
        titleTextSize = size;
    }

    public void C(float size) {
        legendTextSize = size;
    }

    /** Margins: top, left, bottom, right. */
    public void D(int[] margins) {
        this.margins = margins;
    }

    public void H(boolean showLegend) {
        this.showLegend = showLegend;
    }

    public void G(float emptyUnion) {}

    public b_2 getRenderer(int index) {
        return renderers.get(index);
    }

    public boolean isShowLabels() {
        return showLabels;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public boolean isShowLegend() {
        return showLegend;
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    public float getTitleTextSize() {
        return titleTextSize;
    }

    public float getLegendTextSize() {
        return legendTextSize;
    }

    public int[] getMargins() {
        return margins;
    }
}

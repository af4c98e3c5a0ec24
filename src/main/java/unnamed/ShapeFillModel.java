/*
 * Immutable description of a shape fill: a name, a fill type, a color source, an opacity source,
 * anti-aliasing and a fill-enabled flag. createContent turns it into a ShapeFillContent for the
 * given drawable and layer and passes this model along with them. The getters expose every field
 * except fillEnabled.
 */
package unnamed;

import android.graphics.Path;

public class ShapeFillModel implements ShapeContentModel {
    public final String name;
    public final boolean fillEnabled;
    public final Path.FillType fillType;
    public final ListDataSource color;
    public final ChartDataProvider opacity;
    public final boolean antiAlias;

    public ShapeFillModel(String name, boolean fillEnabled, Path.FillType fillType, ListDataSource color, ChartDataProvider opacity, boolean antiAlias) {
        this.name = name;
        this.fillEnabled = fillEnabled;
        this.fillType = fillType;
        this.color = color;
        this.opacity = opacity;
        this.antiAlias = antiAlias;
    }

    @Override
    public Renderable createContent(AnimationHost drawable, AnimationComposition parseContext, LayerBase layer) {
        return new ShapeFillContent(drawable, layer, this);
    }

    public ListDataSource getColor() {
        return this.color;
    }

    public Path.FillType getFillType() {
        return this.fillType;
    }

    public String getName() {
        return this.name;
    }

    public ChartDataProvider getOpacity() {
        return this.opacity;
    }

    public boolean isAntiAlias() {
        return this.antiAlias;
    }

    @Override
    public String toString() {
        // The text shows only the fill-enabled flag, with color= left blank, e.g.
        // ShapeFill{color=, fillEnabled=true}.
        StringBuilder sb = new StringBuilder("ShapeFill{color=, fillEnabled=");
        sb.append(this.fillEnabled);
        sb.append('}');
        return sb.toString();
    }
}

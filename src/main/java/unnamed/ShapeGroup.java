/*
 * Named group of shape models with a visibility flag; createContent turns the group into a
 * ContentGroup for the given drawable, layer and parse context.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public class ShapeGroup implements ContentModel {
    public final String name;
    public final List shapes;
    public final boolean visible;

    public ShapeGroup(String name, List shapes, boolean visible) {
        this.name = name;
        // The list is stored as given, not copied, so later changes made by the caller show
        // through getShapes and toString.
        this.shapes = shapes;
        this.visible = visible;
    }

    @Override
    public Renderable createContent(CompositionDrawable drawable, ParseContext parseContext, BaseLayer layer) {
        return new ContentGroup(drawable, layer, this, parseContext);
    }

    public List getShapes() {
        return this.shapes;
    }

    public String getName() {
        return this.name;
    }

    public boolean isVisible() {
        return this.visible;
    }

    @Override
    public String toString() {
        return "ShapeGroup{name='" + this.name + "' Shapes: " + Arrays.toString(this.shapes.toArray()) + "}";
    }
}

/*
 * Holds a stroked shape's values in final fields: fill type, trim, two mask values, two stroke
 * values, cap, join, opacity, child items and a hidden flag. toRenderable passes the whole model
 * to a new ShapeContentRenderer bound to the given host and layer. Several getter names differ
 * from the fields they return, so check each getter before relying on its name.
 */
package unnamed;

import java.util.List;

/**
 * Immutable description of a stroked shape; creates its renderer in {@link #toRenderable}.
 */
public class StrokeShapeModel implements RenderableModel {
  public final String name;
  public final ShapeType type;
  public final FillTypeValue fillType;
  public final TrimPathValue trimPath;
  public final MaskValue maskMode;
  public final MaskValue transform;
  public final StrokeValue strokeStyle;
  public final StrokeStyles.LineCap lineCap;
  public final StrokeStyles.LineJoin lineJoin;
  public final float opacity;
  public final List items;
  public final StrokeValue transformParams;
  public final boolean hidden;

  /**
   * Arguments are stored as given; items is kept by reference, not copied, so later changes to
   * that list show through.
   */
  public StrokeShapeModel(
      String name,
      ShapeType type,
      FillTypeValue fillType,
      TrimPathValue trimPath,
      MaskValue maskMode,
      MaskValue transform,
      StrokeValue strokeStyle,
      StrokeStyles.LineCap lineCap,
      StrokeStyles.LineJoin lineJoin,
      float opacity,
      List items,
      StrokeValue transformParams,
      boolean hidden) {
    this.name = name;
    this.type = type;
    this.fillType = fillType;
    this.trimPath = trimPath;
    this.maskMode = maskMode;
    this.transform = transform;
    this.strokeStyle = strokeStyle;
    this.lineCap = lineCap;
    this.lineJoin = lineJoin;
    this.opacity = opacity;
    this.items = items;
    this.transformParams = transformParams;
    this.hidden = hidden;
  }

  /**
   * Returns the lineCap field.
   */
  public StrokeStyles.LineCap getMatteType() {
    return lineCap;
  }

  /**
   * Returns transformParams, the second StrokeValue argument, not strokeStyle.
   */
  public StrokeValue getMaskMode() {
    return transformParams;
  }

  /**
   * Returns the transform field, the second MaskValue argument.
   */
  public MaskValue getTrimPath() {
    return transform;
  }

  public FillTypeValue getFillType() {
    return fillType;
  }

  /**
   * Returns the type field.
   */
  public ShapeType getTransform() {
    return type;
  }

  /**
   * Returns the lineJoin field.
   */
  public StrokeStyles.LineJoin getStrokeStyle() {
    return lineJoin;
  }

  public List getItems() {
    return items;
  }

  public float getOpacity() {
    return opacity;
  }

  public String getName() {
    return name;
  }

  public TrimPathValue getTrimPathValue() {
    return trimPath;
  }

  /**
   * Returns strokeStyle, the first StrokeValue argument; getMaskMode returns the second one.
   */
  public StrokeValue getTransformParams() {
    return strokeStyle;
  }

  /**
   * Returns maskMode, the first MaskValue argument.
   */
  public MaskValue getShadow() {
    return maskMode;
  }

  public boolean isHidden() {
    return hidden;
  }

  @Override
  public Renderable toRenderable(AnimationHost drawable, final ParseContext rlottieContext, RenderLayer layer) {
    // Passes this model itself, so each call yields a new renderer that shares this model
    // instance.
    return new ShapeContentRenderer(drawable, layer, this);
  }
}

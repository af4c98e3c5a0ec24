/*
 * Holds the fixed settings of one operator (label, left and right colors, config and an enabled
 * flag) and creates Operator instances that read those settings from this factory.
 */
package unnamed;

public class OperatorFactory implements RenderableFactory {

    public final String label;
    public final ColorData leftSide;
    public final ColorData rightSide;
    public final OperatorConfig config;
    public final boolean enabled;

    @Override
    public Renderable createOperator(TokenStream tokenStream, ParseContext context, EnvProvider envProvider) {
        // The parse context is not passed on; the operator gets only the token stream, the
        // environment provider and this factory.
        return new Operator(tokenStream, envProvider, this);
    }

    public ColorData getLeftSide() {
        return leftSide;
    }

    public String getLabel() {
        return label;
    }

    public ColorData getRightSide() {
        return rightSide;
    }

    public OperatorConfig getConfig() {
        return config;
    }

    public boolean isEnabled() {
        return enabled;
    }


    public OperatorFactory(String label, ColorData leftSide, ColorData rightSide, OperatorConfig config, boolean enabled) {
        this.label = label;
        this.leftSide = leftSide;
        this.rightSide = rightSide;
        this.config = config;
        this.enabled = enabled;
    }
}

/*
 * Registers clazz as an extra type for the builder's definition. It adds clazz to the definition's
 * secondary types and saves a module mapping from a key built from clazz, the qualifier and the
 * scope qualifier to the same factory. The builder is returned for chaining.
 */
package unnamed;

import java.util.Collection;

import kotlin.reflect.KClass;

public abstract class PluginRegistrationKt {
  public static final PluginBuilder registerPlugin(PluginBuilder pluginBuilder, KClass clazz) {
    Intrinsics.checkNotNullParameter(pluginBuilder, "<this>");
    Intrinsics.checkNotNullParameter(clazz, "clazz");
    pluginBuilder.getFactory().getDefinition().setSecondaryTypes(CollectionUtils.plus((Collection)pluginBuilder.getFactory().getDefinition().getSecondaryTypes(), clazz));
    pluginBuilder.getModule().saveMapping(PluginIdResolver.indexKey(clazz, pluginBuilder.getFactory().getDefinition().getQualifier(), pluginBuilder.getFactory().getDefinition().getScopeQualifier()), pluginBuilder.getFactory());
    return pluginBuilder;
  }
}

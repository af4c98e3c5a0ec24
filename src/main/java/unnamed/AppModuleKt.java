/*
 * Declares a Koin module with one definition, a singleton ActivityBridge built as an
 * ActivityBridgeImpl around the ActivityProvider that Koin resolves from the requesting scope. The
 * public module field is built once, when the class initializes, with defineModule as the module
 * body. getModule returns that same instance.
 */
package unnamed;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.KoinDefinition;
import org.koin.core.instance.SingleInstanceFactory;
import org.koin.core.module.Module;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.qualifier.Qualifier;
import unnamed.ScopeRegistry;
import org.koin.core.scope.Scope;
import org.koin.dsl.ModuleDSLKt;

public abstract class AppModuleKt {
    public static final Module module = ModuleDSLKt.module$default(false, (Function1<Module, Unit>) it -> defineModule(it), 1, null);

    /**
     * Needs an ActivityProvider definition reachable from the scope; the parameters holder is
     * null-checked and otherwise ignored.
     */
    public static final ActivityBridge createActivityBridge(Scope $this$single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new ActivityBridgeImpl((ActivityProvider) $this$single.get(Reflection.getOrCreateKotlinClass(ActivityProvider.class), null, null));
    }

    public static final Unit defineModule(Module $this$module) {
        Intrinsics.checkNotNullParameter($this$module, "$this$module");
        Function2 definition = (Function2<Scope, ParametersHolder, ActivityBridge>) (scope, parameters) -> createActivityBridge(scope, parameters);
        Qualifier rootQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
        Kind kind = Kind.Singleton;
        List emptyList = CollectionsKt.emptyList();
        // There are no secondary types and no name qualifier, so the bean is found by the
        // ActivityBridge type alone under the root scope qualifier.
        BeanDefinition beanDefinition = new BeanDefinition(rootQualifier, Reflection.getOrCreateKotlinClass(ActivityBridge.class), null, definition, kind, emptyList);
        SingleInstanceFactory singleInstance = new SingleInstanceFactory(beanDefinition);
        // Registers the factory under its primary type; SingleInstanceFactory creates the bridge
        // on first resolution and hands back that one instance afterwards.
        $this$module.indexPrimaryType(singleInstance);
        // Eager creation is queued only when the module's created-at-start flag is set; the
        // builder call above passes false.
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(singleInstance);
        }
        new KoinDefinition($this$module, singleInstance);
        return Unit.INSTANCE;
    }

    public static final Module getModule() {
        return module;
    }
}

/*
 * Koin modules that register the login-flow view models as factories, so each lookup builds a new
 * instance. Each static field builds one module by running its define method, which wraps a create
 * function in a BeanDefinition under the root scope qualifier and indexes it in the module by
 * primary type. The create methods resolve constructor arguments from the scope by type, and some
 * also take a SavedStateHandle from the injection parameters. viewModelDefinitions gathers all
 * seven modules into one array so they can be loaded together.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.SavedStateHandle;

import com.dorvira.altoolslogin.AltoolsConfig;
import com.dorvira.altoolslogin.ui.LoginViewModel;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Reflection;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.KoinDefinition;
import org.koin.core.instance.FactoryInstanceFactory;
import org.koin.core.module.Module;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.registry.ScopeRegistry;
import org.koin.core.scope.Scope;
import org.koin.dsl.ModuleDSLKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Dependency-injection modules that register the view models as factories.
public abstract class ViewModelModulesKt {
   /**
    * module(false, ...) creates a Module with Koin's createdAtStart flag off and runs the given
    * define method on it right away, so each field holds a module that is already populated.
    */
   public static final Module loginDefinition = ModuleDSLKt.module(false, (Function1<Module, Unit>) module -> defineLoginModule(module));
   public static final Module loginFormDefinition = ModuleDSLKt.module(false, (Function1<Module, Unit>) module -> defineLoginFormModule(module));
   public static final Module accountDefinition = ModuleDSLKt.module(false, (Function1<Module, Unit>) module -> defineAccountModule(module));
   public static final Module verificationDefinition = ModuleDSLKt.module(false, (Function1<Module, Unit>) module -> defineVerificationModule(module));
   public static final Module consentDefinition = ModuleDSLKt.module(false, (Function1<Module, Unit>) module -> defineConsentModule(module));
   public static final Module sessionDefinition = ModuleDSLKt.module(false, (Function1<Module, Unit>) module -> defineSessionModule(module));
   public static final Module findAccountDefinition = ModuleDSLKt.module(false, (Function1<Module, Unit>) module -> defineFindAccountModule(module));
   /**
    * Static initializers run top to bottom, so this array must stay below the seven module fields;
    * placed above them, it would capture null entries.
    */
   public static final Module[] viewModelDefinitions = {loginDefinition, accountDefinition, loginFormDefinition, verificationDefinition, consentDefinition, sessionDefinition, findAccountDefinition};



   /**
    * Returns the shared array itself rather than a copy, so every caller sees the same seven
    * module references.
    */
   public static final Module[] getViewModelDefinitions() {
      return viewModelDefinitions;
   }



   /**
    * Same registration steps as defineSessionModule, here for JoinViewModel.
    */
   public static final Unit defineLoginFormModule(Module module) {
      Intrinsics.checkNotNullParameter(module, "module");
      // Adapts createJoinViewModel to Koin's (Scope, ParametersHolder) definition shape; Koin
      // calls it again on every resolution.
      Function2 function = (Function2<Scope, ParametersHolder, JoinViewModel>) (scope, parameters) -> createJoinViewModel(scope, parameters);
      Qualifier qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
      Kind kind = Kind.Factory;
      List secondaryTypes = CollectionsKt.emptyList();
      BeanDefinition definition = new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(JoinViewModel.class), null, function, kind, secondaryTypes);
      FactoryInstanceFactory factory = new FactoryInstanceFactory(definition);
      module.indexPrimaryType(factory);
      new KoinDefinition(module, factory);
      return Unit.INSTANCE;
   }

   /**
    * The caller must pass a SavedStateHandle as the first injection parameter. The other eleven
    * dependencies come from the scope.
    */
   public static final JoinViewModel createJoinViewModel(Scope scope, ParametersHolder parameters) {
      Intrinsics.checkNotNullParameter(scope, "scope");
      Intrinsics.checkNotNullParameter(parameters, "parameters");
      // elementAt(0, ...) reads the first injection parameter as a SavedStateHandle; if no
      // parameters are passed, or index 0 holds another type, it throws and no JoinViewModel is
      // built.
      SavedStateHandle handle = (SavedStateHandle) parameters.elementAt(0, Reflection.getOrCreateKotlinClass(SavedStateHandle.class));
      // Arguments follow the constructor's parameter order.
      return new JoinViewModel(handle, (AltoolsConfig) scope.get(Reflection.getOrCreateKotlinClass(AltoolsConfig.class), null, null),
            (CheckMemberUseCase) scope.get(Reflection.getOrCreateKotlinClass(CheckMemberUseCase.class), null, null),
            (SignUpUseCase) scope.get(Reflection.getOrCreateKotlinClass(SignUpUseCase.class), null, null),
            (SnsJoinUseCase) scope.get(Reflection.getOrCreateKotlinClass(SnsJoinUseCase.class), null, null),
            (IssueTokenByIdUseCase) scope.get(Reflection.getOrCreateKotlinClass(IssueTokenByIdUseCase.class), null, null),
            (SocialLoginUseCase) scope.get(Reflection.getOrCreateKotlinClass(SocialLoginUseCase.class), null, null),
            (FindAccountByIamportUseCase) scope.get(Reflection.getOrCreateKotlinClass(FindAccountByIamportUseCase.class), null, null),
            (LinkSnsAccountNotLoggedInUseCase) scope.get(Reflection.getOrCreateKotlinClass(LinkSnsAccountNotLoggedInUseCase.class), null, null),
            (LoginUseCase) scope.get(Reflection.getOrCreateKotlinClass(LoginUseCase.class), null, null),
            (ErrorRecoveryHandler) scope.get(Reflection.getOrCreateKotlinClass(ErrorRecoveryHandler.class), null, null),
            (EventLogger) scope.get(Reflection.getOrCreateKotlinClass(EventLogger.class), null, null));
   }

   /**
    * Registers CertViewModel as a factory in the root scope, in the steps the other define methods
    * repeat.
    */
   public static final Unit defineSessionModule(Module module) {
      Intrinsics.checkNotNullParameter(module, "module");
      // The lambda is the definition body Koin runs for every CertViewModel request; it only
      // forwards to createCertViewModel.
      Function2 function = (Function2<Scope, ParametersHolder, CertViewModel>) (scope, parameters) -> createCertViewModel(scope, parameters);
      // The root scope qualifier places the definition in the root scope, so it can be resolved
      // without opening a named scope.
      Qualifier qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
      // Kind.Factory means Koin caches nothing: each request runs the lambda and returns a new
      // CertViewModel.
      Kind kind = Kind.Factory;
      // With no secondary types, the definition is found only by CertViewModel's own class, not by
      // any supertype or interface.
      List secondaryTypes = CollectionsKt.emptyList();
      // The null qualifier leaves the definition unnamed, so lookups that pass no qualifier, like
      // the scope.get calls in this class, match it.
      BeanDefinition definition = new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(CertViewModel.class), null, function, kind, secondaryTypes);
      FactoryInstanceFactory factory = new FactoryInstanceFactory(definition);
      // indexPrimaryType files the factory under a key built from the type, the qualifier and the
      // scope qualifier; without this call the module would hold no lookup entry for
      // CertViewModel.
      module.indexPrimaryType(factory);
      new KoinDefinition(module, factory);
      return Unit.INSTANCE;
   }

   /**
    * Only the certification use case is needed, and the injection parameters are ignored.
    */
   public static final CertViewModel createCertViewModel(Scope scope, ParametersHolder parameters) {
      Intrinsics.checkNotNullParameter(scope, "scope");
      Intrinsics.checkNotNullParameter(parameters, "parameters");
      // Each scope.get passes no qualifier and no parameters, so it resolves the unnamed
      // definition for that type; a type with no such definition makes the whole creation throw.
      return new CertViewModel((CertIamport) scope.get(Reflection.getOrCreateKotlinClass(CertIamport.class), null, null));
   }

   public static final Unit defineAccountModule(Module module) {
      Intrinsics.checkNotNullParameter(module, "module");
      // Same registration shape as defineSessionModule; only the view-model class and the create
      // method differ.
      Function2 function = (Function2<Scope, ParametersHolder, LoginFragmentViewModel>) (scope, parameters) -> createLoginFragmentViewModel(scope, parameters);
      Qualifier qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
      Kind kind = Kind.Factory;
      List secondaryTypes = CollectionsKt.emptyList();
      BeanDefinition definition = new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(LoginFragmentViewModel.class), null, function, kind, secondaryTypes);
      FactoryInstanceFactory factory = new FactoryInstanceFactory(definition);
      module.indexPrimaryType(factory);
      new KoinDefinition(module, factory);
      return Unit.INSTANCE;
   }

   /**
    * Eight dependencies are resolved by type, in the LoginFragmentViewModel constructor's order, and the
    * injection parameters are ignored.
    */
   public static final LoginFragmentViewModel createLoginFragmentViewModel(Scope scope, ParametersHolder parameters) {
      Intrinsics.checkNotNullParameter(scope, "scope");
      Intrinsics.checkNotNullParameter(parameters, "parameters");
      // IssueTokenByIdUseCase, LinkSnsAccountNotLoggedInUseCase, LoginUseCase,
      // ErrorRecoveryHandler and EventLogger are also requested by createJoinViewModel; whether
      // both view models get the same objects depends on how those types are registered elsewhere.
      return new LoginFragmentViewModel((IssueTokenByIdUseCase) scope.get(Reflection.getOrCreateKotlinClass(IssueTokenByIdUseCase.class), null, null),
            (GetMyInfoUseCase) scope.get(Reflection.getOrCreateKotlinClass(GetMyInfoUseCase.class), null, null),
            (GetUnlockTimeUseCase) scope.get(Reflection.getOrCreateKotlinClass(GetUnlockTimeUseCase.class), null, null),
            (SsoLoginAndIssueToken) scope.get(Reflection.getOrCreateKotlinClass(SsoLoginAndIssueToken.class), null, null),
            (LinkSnsAccountNotLoggedInUseCase) scope.get(Reflection.getOrCreateKotlinClass(LinkSnsAccountNotLoggedInUseCase.class), null, null),
            (LoginUseCase) scope.get(Reflection.getOrCreateKotlinClass(LoginUseCase.class), null, null),
            (ErrorRecoveryHandler) scope.get(Reflection.getOrCreateKotlinClass(ErrorRecoveryHandler.class), null, null),
            (EventLogger) scope.get(Reflection.getOrCreateKotlinClass(EventLogger.class), null, null));
   }

   /**
    * Registers ResetPasswordByCertViewModel as a root-scope factory in the same steps as
    * defineSessionModule.
    */
   public static final Unit defineVerificationModule(Module module) {
      Intrinsics.checkNotNullParameter(module, "module");
      Function2 function = (Function2<Scope, ParametersHolder, ResetPasswordByCertViewModel>) (scope, parameters) -> createResetPasswordByCertViewModel(scope, parameters);
      Qualifier qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
      Kind kind = Kind.Factory;
      List secondaryTypes = CollectionsKt.emptyList();
      BeanDefinition definition = new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(ResetPasswordByCertViewModel.class), null, function, kind, secondaryTypes);
      FactoryInstanceFactory factory = new FactoryInstanceFactory(definition);
      module.indexPrimaryType(factory);
      new KoinDefinition(module, factory);
      return Unit.INSTANCE;
   }

   /**
    * Expects a SavedStateHandle at parameter index 0 and adds two dependencies resolved from the
    * scope.
    */
   public static final ResetPasswordByCertViewModel createResetPasswordByCertViewModel(Scope scope, ParametersHolder parameters) {
      Intrinsics.checkNotNullParameter(scope, "scope");
      Intrinsics.checkNotNullParameter(parameters, "parameters");
      // As in createJoinViewModel, requesting this view model without a SavedStateHandle as the
      // first parameter makes elementAt throw.
      SavedStateHandle handle = (SavedStateHandle) parameters.elementAt(0, Reflection.getOrCreateKotlinClass(SavedStateHandle.class));
      return new ResetPasswordByCertViewModel(handle, (ResetPasswordByCertUseCase) scope.get(Reflection.getOrCreateKotlinClass(ResetPasswordByCertUseCase.class), null, null),
            (ErrorRecoveryHandler) scope.get(Reflection.getOrCreateKotlinClass(ErrorRecoveryHandler.class), null, null));
   }

   public static final Unit defineLoginModule(Module module) {
      Intrinsics.checkNotNullParameter(module, "module");
      // Registers LoginViewModel with the same factory steps as the other define methods.
      Function2 function = (Function2<Scope, ParametersHolder, LoginViewModel>) (scope, parameters) -> createLoginViewModel(scope, parameters);
      Qualifier qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
      Kind kind = Kind.Factory;
      List secondaryTypes = CollectionsKt.emptyList();
      BeanDefinition definition = new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(LoginViewModel.class), null, function, kind, secondaryTypes);
      FactoryInstanceFactory factory = new FactoryInstanceFactory(definition);
      module.indexPrimaryType(factory);
      new KoinDefinition(module, factory);
      return Unit.INSTANCE;
   }

   public static final LoginViewModel createLoginViewModel(Scope scope, ParametersHolder parameters) {
      Intrinsics.checkNotNullParameter(scope, "scope");
      Intrinsics.checkNotNullParameter(parameters, "parameters");
      // LoginViewModel takes no constructor arguments, so neither scope nor parameters are read
      // beyond the null checks; each request still gets a new instance because of Kind.Factory.
      return new LoginViewModel();
   }



   /**
    * Registers ChangePasswordViewModel, the module held by consentDefinition, as a root-scope
    * factory.
    */
   public static final Unit defineConsentModule(Module module) {
      Intrinsics.checkNotNullParameter(module, "module");
      Function2 function = (Function2<Scope, ParametersHolder, ChangePasswordViewModel>) (scope, parameters) -> createChangePasswordViewModel(scope, parameters);
      Qualifier qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
      Kind kind = Kind.Factory;
      List secondaryTypes = CollectionsKt.emptyList();
      BeanDefinition definition = new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(ChangePasswordViewModel.class), null, function, kind, secondaryTypes);
      FactoryInstanceFactory factory = new FactoryInstanceFactory(definition);
      module.indexPrimaryType(factory);
      new KoinDefinition(module, factory);
      return Unit.INSTANCE;
   }

   public static final ChangePasswordViewModel createChangePasswordViewModel(Scope scope, ParametersHolder parameters) {
      Intrinsics.checkNotNullParameter(scope, "scope");
      Intrinsics.checkNotNullParameter(parameters, "parameters");
      // All three dependencies come from the scope and none from parameters, so this view model
      // can be requested without arguments.
      return new ChangePasswordViewModel((ChangePasswordLaterUseCase) scope.get(Reflection.getOrCreateKotlinClass(ChangePasswordLaterUseCase.class), null, null),
            (ChangePasswordUseCase) scope.get(Reflection.getOrCreateKotlinClass(ChangePasswordUseCase.class), null, null),
            (ErrorRecoveryHandler) scope.get(Reflection.getOrCreateKotlinClass(ErrorRecoveryHandler.class), null, null));
   }



   /**
    * Same registration steps as defineSessionModule, here for LoginScreenViewModel (find account).
    */
   public static final Unit defineFindAccountModule(Module module) {
      Intrinsics.checkNotNullParameter(module, "module");
      // Unlike the other define methods, the creation logic is written inline rather than in a
      // named create method, and its single dependency is resolved by type from the scope.
      Function2 function = (Function2<Scope, ParametersHolder, LoginScreenViewModel>) (scope, parameters) -> new LoginScreenViewModel(
            (FindAccountByIamportUseCase) scope.get(Reflection.getOrCreateKotlinClass(FindAccountByIamportUseCase.class), null, null));
      // Qualifier, kind and secondary types are passed directly rather than through locals; the
      // resulting definition matches the other root-scope factories.
      BeanDefinition definition = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(LoginScreenViewModel.class), null, function, Kind.Factory, CollectionsKt.emptyList());
      FactoryInstanceFactory factory = new FactoryInstanceFactory(definition);
      module.indexPrimaryType(factory);
      new KoinDefinition(module, factory);
      return Unit.INSTANCE;
   }
}

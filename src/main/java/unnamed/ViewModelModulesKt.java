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
    * Each module is built once, when this class is initialized, by running the matching define
    * method that registers one view model.
    */
   public static final Module loginDefinition = ModuleDSLKt.module(false, (Function1<Module, Unit>) module -> defineLoginModule(module));
   public static final Module loginFormDefinition = ModuleDSLKt.module(false, (Function1<Module, Unit>) module -> defineLoginFormModule(module));
   public static final Module accountDefinition = ModuleDSLKt.module(false, (Function1<Module, Unit>) module -> defineAccountModule(module));
   public static final Module verificationDefinition = ModuleDSLKt.module(false, (Function1<Module, Unit>) module -> defineVerificationModule(module));
   public static final Module consentDefinition = ModuleDSLKt.module(false, (Function1<Module, Unit>) module -> defineConsentModule(module));
   public static final Module sessionDefinition = ModuleDSLKt.module(false, (Function1<Module, Unit>) module -> defineSessionModule(module));
   public static final Module findAccountDefinition = ModuleDSLKt.module(false, (Function1<Module, Unit>) module -> defineFindAccountModule(module));
   /**
    * All view model modules, in the order declared above. A module left out of this array is not
    * returned by getViewModelDefinitions.
    */
   public static final Module[] viewModelDefinitions = {loginDefinition, accountDefinition, loginFormDefinition, verificationDefinition, consentDefinition, sessionDefinition, findAccountDefinition};



   /**
    * Returns the shared array itself rather than a copy, so a caller that changes an element
    * changes what later callers see.
    */
   public static final Module[] getViewModelDefinitions() {
      return viewModelDefinitions;
   }



   /**
    * Same registration steps as defineSessionModule, here for JoinViewModel.
    */
   public static final Unit defineLoginFormModule(Module $this$module) {
      Intrinsics.checkNotNullParameter($this$module, "$this$module");
      Function2 function = (Function2<Scope, ParametersHolder, JoinViewModel>) (scope, params) -> createJoinViewModel(scope, params);
      Qualifier qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
      Kind kind = Kind.Factory;
      List secondaryTypes = CollectionsKt.emptyList();
      BeanDefinition definition = new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(JoinViewModel.class), null, function, kind, secondaryTypes);
      FactoryInstanceFactory factory = new FactoryInstanceFactory(definition);
      $this$module.indexPrimaryType(factory);
      new KoinDefinition($this$module, factory);
      return Unit.INSTANCE;
   }

   /**
    * The caller must pass a SavedStateHandle as the first injection parameter. The other eleven
    * dependencies come from the scope.
    */
   public static final JoinViewModel createJoinViewModel(Scope $this$viewModel, ParametersHolder params) {
      Intrinsics.checkNotNullParameter($this$viewModel, "$this$viewModel");
      Intrinsics.checkNotNullParameter(params, "params");
      // The handle is read from index 0 by position, so it must stay first among the parameters
      // the caller passes.
      SavedStateHandle handle = (SavedStateHandle) params.elementAt(0, Reflection.getOrCreateKotlinClass(SavedStateHandle.class));
      // Arguments follow the constructor's parameter order.
      return new JoinViewModel(handle, (AltoolsConfig) $this$viewModel.get(Reflection.getOrCreateKotlinClass(AltoolsConfig.class), null, null),
            (CheckMemberUseCase) $this$viewModel.get(Reflection.getOrCreateKotlinClass(CheckMemberUseCase.class), null, null),
            (SignUpUseCase) $this$viewModel.get(Reflection.getOrCreateKotlinClass(SignUpUseCase.class), null, null),
            (SnsJoinUseCase) $this$viewModel.get(Reflection.getOrCreateKotlinClass(SnsJoinUseCase.class), null, null),
            (IssueTokenByIdUseCase) $this$viewModel.get(Reflection.getOrCreateKotlinClass(IssueTokenByIdUseCase.class), null, null),
            (SocialLoginUseCase) $this$viewModel.get(Reflection.getOrCreateKotlinClass(SocialLoginUseCase.class), null, null),
            (FindAccountByIamportUseCase) $this$viewModel.get(Reflection.getOrCreateKotlinClass(FindAccountByIamportUseCase.class), null, null),
            (LinkSnsAccountNotLoggedInUseCase) $this$viewModel.get(Reflection.getOrCreateKotlinClass(LinkSnsAccountNotLoggedInUseCase.class), null, null),
            (LoginUseCase) $this$viewModel.get(Reflection.getOrCreateKotlinClass(LoginUseCase.class), null, null),
            (ErrorRecoveryHandler) $this$viewModel.get(Reflection.getOrCreateKotlinClass(ErrorRecoveryHandler.class), null, null),
            (EventLogger) $this$viewModel.get(Reflection.getOrCreateKotlinClass(EventLogger.class), null, null));
   }

   public static final Unit defineSessionModule(Module $this$module) {
      Intrinsics.checkNotNullParameter($this$module, "$this$module");
      Function2 function = (Function2<Scope, ParametersHolder, CertViewModel>) (scope, params) -> createCertViewModel(scope, params);
      Qualifier qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
      Kind kind = Kind.Factory;
      List secondaryTypes = CollectionsKt.emptyList();
      BeanDefinition definition = new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(CertViewModel.class), null, function, kind, secondaryTypes);
      FactoryInstanceFactory factory = new FactoryInstanceFactory(definition);
      $this$module.indexPrimaryType(factory);
      new KoinDefinition($this$module, factory);
      return Unit.INSTANCE;
   }

   /**
    * Only the certification use case is needed, and the injection parameters are ignored.
    */
   public static final CertViewModel createCertViewModel(Scope $this$viewModel, ParametersHolder it) {
      Intrinsics.checkNotNullParameter($this$viewModel, "$this$viewModel");
      Intrinsics.checkNotNullParameter(it, "it");
      return new CertViewModel((CertIamport) $this$viewModel.get(Reflection.getOrCreateKotlinClass(CertIamport.class), null, null));
   }

   public static final Unit defineAccountModule(Module $this$module) {
      Intrinsics.checkNotNullParameter($this$module, "$this$module");
      Function2 function = (Function2<Scope, ParametersHolder, LoginFragmentViewModel>) (scope, params) -> createLoginFragmentViewModel(scope, params);
      Qualifier qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
      Kind kind = Kind.Factory;
      List secondaryTypes = CollectionsKt.emptyList();
      BeanDefinition definition = new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(LoginFragmentViewModel.class), null, function, kind, secondaryTypes);
      FactoryInstanceFactory factory = new FactoryInstanceFactory(definition);
      $this$module.indexPrimaryType(factory);
      new KoinDefinition($this$module, factory);
      return Unit.INSTANCE;
   }

   /**
    * Eight dependencies are resolved by type, in the LoginFragmentViewModel constructor's order, and the
    * injection parameters are ignored.
    */
   public static final LoginFragmentViewModel createLoginFragmentViewModel(Scope $this$viewModel, ParametersHolder it) {
      Intrinsics.checkNotNullParameter($this$viewModel, "$this$viewModel");
      Intrinsics.checkNotNullParameter(it, "it");
      return new LoginFragmentViewModel((IssueTokenByIdUseCase) $this$viewModel.get(Reflection.getOrCreateKotlinClass(IssueTokenByIdUseCase.class), null, null),
            (GetMyInfoUseCase) $this$viewModel.get(Reflection.getOrCreateKotlinClass(GetMyInfoUseCase.class), null, null),
            (GetUnlockTimeUseCase) $this$viewModel.get(Reflection.getOrCreateKotlinClass(GetUnlockTimeUseCase.class), null, null),
            (SsoLoginAndIssueToken) $this$viewModel.get(Reflection.getOrCreateKotlinClass(SsoLoginAndIssueToken.class), null, null),
            (LinkSnsAccountNotLoggedInUseCase) $this$viewModel.get(Reflection.getOrCreateKotlinClass(LinkSnsAccountNotLoggedInUseCase.class), null, null),
            (LoginUseCase) $this$viewModel.get(Reflection.getOrCreateKotlinClass(LoginUseCase.class), null, null),
            (ErrorRecoveryHandler) $this$viewModel.get(Reflection.getOrCreateKotlinClass(ErrorRecoveryHandler.class), null, null),
            (EventLogger) $this$viewModel.get(Reflection.getOrCreateKotlinClass(EventLogger.class), null, null));
   }

   public static final Unit defineVerificationModule(Module $this$module) {
      Intrinsics.checkNotNullParameter($this$module, "$this$module");
      Function2 function = (Function2<Scope, ParametersHolder, ResetPasswordByCertViewModel>) (scope, params) -> createResetPasswordByCertViewModel(scope, params);
      Qualifier qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
      Kind kind = Kind.Factory;
      List secondaryTypes = CollectionsKt.emptyList();
      BeanDefinition definition = new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(ResetPasswordByCertViewModel.class), null, function, kind, secondaryTypes);
      FactoryInstanceFactory factory = new FactoryInstanceFactory(definition);
      $this$module.indexPrimaryType(factory);
      new KoinDefinition($this$module, factory);
      return Unit.INSTANCE;
   }

   /**
    * Expects a SavedStateHandle at parameter index 0 and adds two dependencies resolved from the
    * scope.
    */
   public static final ResetPasswordByCertViewModel createResetPasswordByCertViewModel(Scope $this$viewModel, ParametersHolder params) {
      Intrinsics.checkNotNullParameter($this$viewModel, "$this$viewModel");
      Intrinsics.checkNotNullParameter(params, "<destruct>");
      SavedStateHandle handle = (SavedStateHandle) params.elementAt(0, Reflection.getOrCreateKotlinClass(SavedStateHandle.class));
      return new ResetPasswordByCertViewModel(handle, (ResetPasswordByCertUseCase) $this$viewModel.get(Reflection.getOrCreateKotlinClass(ResetPasswordByCertUseCase.class), null, null),
            (ErrorRecoveryHandler) $this$viewModel.get(Reflection.getOrCreateKotlinClass(ErrorRecoveryHandler.class), null, null));
   }

   public static final Unit defineLoginModule(Module $this$module) {
      Intrinsics.checkNotNullParameter($this$module, "$this$module");
      Function2 function = (Function2<Scope, ParametersHolder, LoginViewModel>) (scope, params) -> createLoginViewModel(scope, params);
      Qualifier qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
      Kind kind = Kind.Factory;
      List secondaryTypes = CollectionsKt.emptyList();
      BeanDefinition definition = new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(LoginViewModel.class), null, function, kind, secondaryTypes);
      FactoryInstanceFactory factory = new FactoryInstanceFactory(definition);
      $this$module.indexPrimaryType(factory);
      new KoinDefinition($this$module, factory);
      return Unit.INSTANCE;
   }

   /**
    * LoginViewModel takes no constructor arguments, so the scope and parameters are used only for
    * the null checks.
    */
   public static final LoginViewModel createLoginViewModel(Scope $this$viewModel, ParametersHolder it) {
      Intrinsics.checkNotNullParameter($this$viewModel, "$this$viewModel");
      Intrinsics.checkNotNullParameter(it, "it");
      return new LoginViewModel();
   }



   public static final Unit defineConsentModule(Module $this$module) {
      Intrinsics.checkNotNullParameter($this$module, "$this$module");
      Function2 function = (Function2<Scope, ParametersHolder, ChangePasswordViewModel>) (scope, params) -> createChangePasswordViewModel(scope, params);
      Qualifier qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
      Kind kind = Kind.Factory;
      List secondaryTypes = CollectionsKt.emptyList();
      BeanDefinition definition = new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(ChangePasswordViewModel.class), null, function, kind, secondaryTypes);
      FactoryInstanceFactory factory = new FactoryInstanceFactory(definition);
      $this$module.indexPrimaryType(factory);
      new KoinDefinition($this$module, factory);
      return Unit.INSTANCE;
   }

   /**
    * Three dependencies are resolved by type, in constructor order, and the injection parameters
    * are ignored.
    */
   public static final ChangePasswordViewModel createChangePasswordViewModel(Scope $this$viewModel, ParametersHolder it) {
      Intrinsics.checkNotNullParameter($this$viewModel, "$this$viewModel");
      Intrinsics.checkNotNullParameter(it, "it");
      return new ChangePasswordViewModel((ChangePasswordLaterUseCase) $this$viewModel.get(Reflection.getOrCreateKotlinClass(ChangePasswordLaterUseCase.class), null, null),
            (ChangePasswordUseCase) $this$viewModel.get(Reflection.getOrCreateKotlinClass(ChangePasswordUseCase.class), null, null),
            (ErrorRecoveryHandler) $this$viewModel.get(Reflection.getOrCreateKotlinClass(ErrorRecoveryHandler.class), null, null));
   }



   /**
    * Same registration steps as defineSessionModule, here for LoginScreenViewModel (find account).
    */
   public static final Unit defineFindAccountModule(Module $this$module) {
      Intrinsics.checkNotNullParameter($this$module, "$this$module");
      Function2 function = (Function2<Scope, ParametersHolder, LoginScreenViewModel>) (scope, params) -> new LoginScreenViewModel(
            (FindAccountByIamportUseCase) scope.get(Reflection.getOrCreateKotlinClass(FindAccountByIamportUseCase.class), null, null));
      BeanDefinition definition = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(LoginScreenViewModel.class), null, function, Kind.Factory, CollectionsKt.emptyList());
      FactoryInstanceFactory factory = new FactoryInstanceFactory(definition);
      $this$module.indexPrimaryType(factory);
      new KoinDefinition($this$module, factory);
      return Unit.INSTANCE;
   }
}

package unnamed;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.SavedStateHandle;

import com.dorvira.altoolslogin.AltoolsConfig;
import com.dorvira.altoolslogin.ui.LoginViewModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Dependency-injection modules that register the view models as factories.
public abstract class ViewModelModulesKt {
   /**
    * Each module is built once, when this class is initialized, by running the matching define
    * method that registers one view model.
    */
   public static final DiModule loginDefinition = DiModules.create(false, (Function1<DiModule, Unit>) module -> defineLoginModule(module), 1, null);
   public static final DiModule accountDefinition = DiModules.create(false, (Function1<DiModule, Unit>) module -> defineAccountModule(module), 1, null);
   public static final DiModule loginFormDefinition = DiModules.create(false, (Function1<DiModule, Unit>) module -> defineLoginFormModule(module), 1, null);
   public static final DiModule profileDefinition = DiModules.create(false, (Function1<DiModule, Unit>) module -> defineProfileModule(module), 1, null);
   public static final DiModule navigationArgsDefinition = DiModules.create(false, (Function1<DiModule, Unit>) module -> defineNavigationArgsModule(module), 1, null);
   public static final DiModule verificationDefinition = DiModules.create(false, (Function1<DiModule, Unit>) module -> defineVerificationModule(module), 1, null);
   public static final DiModule consentDefinition = DiModules.create(false, (Function1<DiModule, Unit>) module -> defineConsentModule(module), 1, null);
   public static final DiModule sessionDefinition = DiModules.create(false, (Function1<DiModule, Unit>) module -> defineSessionModule(module), 1, null);
   public static final DiModule settingsDefinition = DiModules.create(false, (Function1<DiModule, Unit>) module -> defineSettingsModule(module), 1, null);
   /**
    * All view model modules, in the order declared above. A module left out of this array is not
    * returned by getViewModelDefinitions.
    */
   public static final DiModule[] viewModelDefinitions = {loginDefinition, accountDefinition, loginFormDefinition, profileDefinition, navigationArgsDefinition, verificationDefinition, consentDefinition, sessionDefinition, settingsDefinition};

   /**
    * Registers ProfileViewModel in the root scope with the Factory kind, no qualifier and no
    * secondary types. Every define method below repeats these steps and changes only the view
    * model class and its create method.
    */
   public static final Unit defineProfileModule(DiModule $this$module) {
      Intrinsics.checkNotNullParameter($this$module, "$this$module");
      Function2 function = (Function2<DiScope, InjectionParameters, ProfileViewModel>) (scope, params) -> createProfileViewModel(scope, params);
      ScopeQualifier qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
      DefinitionKind kind = DefinitionKind.Factory;
      List secondaryTypes = CollectionUtils.emptyList();
      BeanSpec definition = new BeanSpec(qualifier, KClassFactory.kotlinClass(ProfileViewModel.class), null, function, kind, secondaryTypes);
      FactoryProvider factory = new FactoryProvider(definition);
      $this$module.register(factory);
      new DefinitionBinding($this$module, factory);
      return Unit.INSTANCE;
   }

   /**
    * The injection parameters are ignored. Both dependencies are looked up by type alone, with no
    * qualifier, so each type needs a definition in a loaded module.
    */
   public static final ProfileViewModel createProfileViewModel(DiScope $this$viewModel, InjectionParameters it) {
      Intrinsics.checkNotNullParameter($this$viewModel, "$this$viewModel");
      Intrinsics.checkNotNullParameter(it, "it");
      return new ProfileViewModel((UserRepository) $this$viewModel.resolve(KClassFactory.kotlinClass(UserRepository.class), null, null),
            (AnalyticsLogger) $this$viewModel.resolve(KClassFactory.kotlinClass(AnalyticsLogger.class), null, null));
   }

   /**
    * Returns the shared array itself rather than a copy, so a caller that changes an element
    * changes what later callers see.
    */
   public static final DiModule[] getViewModelDefinitions() {
      return viewModelDefinitions;
   }

   /**
    * Same registration steps as defineProfileModule, here for LoginFormViewModel.
    */
   public static final Unit defineLoginFormModule(DiModule $this$module) {
      Intrinsics.checkNotNullParameter($this$module, "$this$module");
      Function2 function = (Function2<DiScope, InjectionParameters, LoginFormViewModel>) (scope, params) -> createLoginFormViewModel(scope, params);
      ScopeQualifier qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
      DefinitionKind kind = DefinitionKind.Factory;
      List secondaryTypes = CollectionUtils.emptyList();
      BeanSpec definition = new BeanSpec(qualifier, KClassFactory.kotlinClass(LoginFormViewModel.class), null, function, kind, secondaryTypes);
      FactoryProvider factory = new FactoryProvider(definition);
      $this$module.register(factory);
      new DefinitionBinding($this$module, factory);
      return Unit.INSTANCE;
   }

   /**
    * The caller must pass a SavedStateHandle as the first injection parameter. The other ten
    * dependencies come from the scope.
    */
   public static final LoginFormViewModel createLoginFormViewModel(DiScope $this$viewModel, InjectionParameters params) {
      Intrinsics.checkNotNullParameter($this$viewModel, "$this$viewModel");
      Intrinsics.checkNotNullParameter(params, "<destruct>");
      // The handle is read from index 0 by position, so it must stay first among the parameters
      // the caller passes.
      SavedStateHandle handle = (SavedStateHandle) params.elementAt(0, KClassFactory.kotlinClass(SavedStateHandle.class));
      // Arguments follow the constructor's parameter order. Every type listed here must be
      // resolvable from the scope each time a LoginFormViewModel is created, because all lookups
      // run on every creation.
      return new LoginFormViewModel(handle, (AltoolsConfig) $this$viewModel.resolve(KClassFactory.kotlinClass(AltoolsConfig.class), null, null),
            (CredentialStore) $this$viewModel.resolve(KClassFactory.kotlinClass(CredentialStore.class), null, null),
            (LoginRepository) $this$viewModel.resolve(KClassFactory.kotlinClass(LoginRepository.class), null, null),
            (TokenRepository) $this$viewModel.resolve(KClassFactory.kotlinClass(TokenRepository.class), null, null),
            (AuthRepository) $this$viewModel.resolve(KClassFactory.kotlinClass(AuthRepository.class), null, null),
            (AuthPreferences) $this$viewModel.resolve(KClassFactory.kotlinClass(AuthPreferences.class), null, null),
            (UserRepository) $this$viewModel.resolve(KClassFactory.kotlinClass(UserRepository.class), null, null),
            (MemberRepository) $this$viewModel.resolve(KClassFactory.kotlinClass(MemberRepository.class), null, null),
            (SocialLoginRepository) $this$viewModel.resolve(KClassFactory.kotlinClass(SocialLoginRepository.class), null, null),
            (AnalyticsLogger) $this$viewModel.resolve(KClassFactory.kotlinClass(AnalyticsLogger.class), null, null),
            (ErrorReporter) $this$viewModel.resolve(KClassFactory.kotlinClass(ErrorReporter.class), null, null));
   }

   public static final Unit defineSessionModule(DiModule $this$module) {
      Intrinsics.checkNotNullParameter($this$module, "$this$module");
      Function2 function = (Function2<DiScope, InjectionParameters, SessionViewModel>) (scope, params) -> createSessionViewModel(scope, params);
      ScopeQualifier qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
      DefinitionKind kind = DefinitionKind.Factory;
      List secondaryTypes = CollectionUtils.emptyList();
      BeanSpec definition = new BeanSpec(qualifier, KClassFactory.kotlinClass(SessionViewModel.class), null, function, kind, secondaryTypes);
      FactoryProvider factory = new FactoryProvider(definition);
      $this$module.register(factory);
      new DefinitionBinding($this$module, factory);
      return Unit.INSTANCE;
   }

   /**
    * Only the session repository is needed, and the injection parameters are ignored.
    */
   public static final SessionViewModel createSessionViewModel(DiScope $this$viewModel, InjectionParameters it) {
      Intrinsics.checkNotNullParameter($this$viewModel, "$this$viewModel");
      Intrinsics.checkNotNullParameter(it, "it");
      return new SessionViewModel((SessionRepository) $this$viewModel.resolve(KClassFactory.kotlinClass(SessionRepository.class), null, null));
   }

   public static final Unit defineAccountModule(DiModule $this$module) {
      Intrinsics.checkNotNullParameter($this$module, "$this$module");
      Function2 function = (Function2<DiScope, InjectionParameters, AccountViewModel>) (scope, params) -> createAccountViewModel(scope, params);
      ScopeQualifier qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
      DefinitionKind kind = DefinitionKind.Factory;
      List secondaryTypes = CollectionUtils.emptyList();
      BeanSpec definition = new BeanSpec(qualifier, KClassFactory.kotlinClass(AccountViewModel.class), null, function, kind, secondaryTypes);
      FactoryProvider factory = new FactoryProvider(definition);
      $this$module.register(factory);
      new DefinitionBinding($this$module, factory);
      return Unit.INSTANCE;
   }

   /**
    * Eight dependencies are resolved by type, in the AccountViewModel constructor's order, and the
    * injection parameters are ignored.
    */
   public static final AccountViewModel createAccountViewModel(DiScope $this$viewModel, InjectionParameters it) {
      Intrinsics.checkNotNullParameter($this$viewModel, "$this$viewModel");
      Intrinsics.checkNotNullParameter(it, "it");
      return new AccountViewModel((AuthRepository) $this$viewModel.resolve(KClassFactory.kotlinClass(AuthRepository.class), null, null),
            (EmailRepository) $this$viewModel.resolve(KClassFactory.kotlinClass(EmailRepository.class), null, null),
            (PasswordRepository) $this$viewModel.resolve(KClassFactory.kotlinClass(PasswordRepository.class), null, null),
            (TermsRepository) $this$viewModel.resolve(KClassFactory.kotlinClass(TermsRepository.class), null, null),
            (MemberRepository) $this$viewModel.resolve(KClassFactory.kotlinClass(MemberRepository.class), null, null),
            (SocialLoginRepository) $this$viewModel.resolve(KClassFactory.kotlinClass(SocialLoginRepository.class), null, null),
            (AnalyticsLogger) $this$viewModel.resolve(KClassFactory.kotlinClass(AnalyticsLogger.class), null, null),
            (ErrorReporter) $this$viewModel.resolve(KClassFactory.kotlinClass(ErrorReporter.class), null, null));
   }

   public static final Unit defineVerificationModule(DiModule $this$module) {
      Intrinsics.checkNotNullParameter($this$module, "$this$module");
      Function2 function = (Function2<DiScope, InjectionParameters, VerificationViewModel>) (scope, params) -> createVerificationViewModel(scope, params);
      ScopeQualifier qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
      DefinitionKind kind = DefinitionKind.Factory;
      List secondaryTypes = CollectionUtils.emptyList();
      BeanSpec definition = new BeanSpec(qualifier, KClassFactory.kotlinClass(VerificationViewModel.class), null, function, kind, secondaryTypes);
      FactoryProvider factory = new FactoryProvider(definition);
      $this$module.register(factory);
      new DefinitionBinding($this$module, factory);
      return Unit.INSTANCE;
   }

   /**
    * Like the login form, this expects a SavedStateHandle at parameter index 0 and adds two
    * dependencies resolved from the scope.
    */
   public static final VerificationViewModel createVerificationViewModel(DiScope $this$viewModel, InjectionParameters params) {
      Intrinsics.checkNotNullParameter($this$viewModel, "$this$viewModel");
      Intrinsics.checkNotNullParameter(params, "<destruct>");
      SavedStateHandle handle = (SavedStateHandle) params.elementAt(0, KClassFactory.kotlinClass(SavedStateHandle.class));
      return new VerificationViewModel(handle, (VerificationRepository) $this$viewModel.resolve(KClassFactory.kotlinClass(VerificationRepository.class), null, null),
            (AnalyticsLogger) $this$viewModel.resolve(KClassFactory.kotlinClass(AnalyticsLogger.class), null, null));
   }

   public static final Unit defineLoginModule(DiModule $this$module) {
      Intrinsics.checkNotNullParameter($this$module, "$this$module");
      Function2 function = (Function2<DiScope, InjectionParameters, LoginViewModel>) (scope, params) -> createLoginViewModel(scope, params);
      ScopeQualifier qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
      DefinitionKind kind = DefinitionKind.Factory;
      List secondaryTypes = CollectionUtils.emptyList();
      BeanSpec definition = new BeanSpec(qualifier, KClassFactory.kotlinClass(LoginViewModel.class), null, function, kind, secondaryTypes);
      FactoryProvider factory = new FactoryProvider(definition);
      $this$module.register(factory);
      new DefinitionBinding($this$module, factory);
      return Unit.INSTANCE;
   }

   /**
    * LoginViewModel takes no constructor arguments, so the scope and parameters are used only for
    * the null checks.
    */
   public static final LoginViewModel createLoginViewModel(DiScope $this$viewModel, InjectionParameters it) {
      Intrinsics.checkNotNullParameter($this$viewModel, "$this$viewModel");
      Intrinsics.checkNotNullParameter(it, "it");
      return new LoginViewModel();
   }

   public static final Unit defineSettingsModule(DiModule $this$module) {
      Intrinsics.checkNotNullParameter($this$module, "$this$module");
      Function2 function = (Function2<DiScope, InjectionParameters, SettingsViewModel>) (scope, params) -> createSettingsViewModel(scope, params);
      ScopeQualifier qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
      DefinitionKind kind = DefinitionKind.Factory;
      List secondaryTypes = CollectionUtils.emptyList();
      BeanSpec definition = new BeanSpec(qualifier, KClassFactory.kotlinClass(SettingsViewModel.class), null, function, kind, secondaryTypes);
      FactoryProvider factory = new FactoryProvider(definition);
      $this$module.register(factory);
      new DefinitionBinding($this$module, factory);
      return Unit.INSTANCE;
   }

   /**
    * Only the settings repository is resolved, and the injection parameters are ignored.
    */
   public static final SettingsViewModel createSettingsViewModel(DiScope $this$viewModel, InjectionParameters it) {
      Intrinsics.checkNotNullParameter($this$viewModel, "$this$viewModel");
      Intrinsics.checkNotNullParameter(it, "it");
      return new SettingsViewModel((SettingsRepository) $this$viewModel.resolve(KClassFactory.kotlinClass(SettingsRepository.class), null, null));
   }

   public static final Unit defineConsentModule(DiModule $this$module) {
      Intrinsics.checkNotNullParameter($this$module, "$this$module");
      Function2 function = (Function2<DiScope, InjectionParameters, ConsentViewModel>) (scope, params) -> createConsentViewModel(scope, params);
      ScopeQualifier qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
      DefinitionKind kind = DefinitionKind.Factory;
      List secondaryTypes = CollectionUtils.emptyList();
      BeanSpec definition = new BeanSpec(qualifier, KClassFactory.kotlinClass(ConsentViewModel.class), null, function, kind, secondaryTypes);
      FactoryProvider factory = new FactoryProvider(definition);
      $this$module.register(factory);
      new DefinitionBinding($this$module, factory);
      return Unit.INSTANCE;
   }

   /**
    * Three dependencies are resolved by type, in constructor order, and the injection parameters
    * are ignored.
    */
   public static final ConsentViewModel createConsentViewModel(DiScope $this$viewModel, InjectionParameters it) {
      Intrinsics.checkNotNullParameter($this$viewModel, "$this$viewModel");
      Intrinsics.checkNotNullParameter(it, "it");
      return new ConsentViewModel((ConsentRepository) $this$viewModel.resolve(KClassFactory.kotlinClass(ConsentRepository.class), null, null),
            (ConsentPreferences) $this$viewModel.resolve(KClassFactory.kotlinClass(ConsentPreferences.class), null, null),
            (AnalyticsLogger) $this$viewModel.resolve(KClassFactory.kotlinClass(AnalyticsLogger.class), null, null));
   }

   public static final Unit defineNavigationArgsModule(DiModule $this$module) {
      Intrinsics.checkNotNullParameter($this$module, "$this$module");
      Function2 function = (Function2<DiScope, InjectionParameters, NavigationArgsViewModel>) (scope, params) -> createNavigationArgsViewModel(scope, params);
      ScopeQualifier qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
      DefinitionKind kind = DefinitionKind.Factory;
      List secondaryTypes = CollectionUtils.emptyList();
      BeanSpec definition = new BeanSpec(qualifier, KClassFactory.kotlinClass(NavigationArgsViewModel.class), null, function, kind, secondaryTypes);
      FactoryProvider factory = new FactoryProvider(definition);
      $this$module.register(factory);
      new DefinitionBinding($this$module, factory);
      return Unit.INSTANCE;
   }

   /**
    * Only the SavedStateHandle passed as parameter 0 is needed, and nothing is resolved from the
    * scope.
    */
   public static final NavigationArgsViewModel createNavigationArgsViewModel(DiScope $this$viewModel, InjectionParameters params) {
      Intrinsics.checkNotNullParameter($this$viewModel, "$this$viewModel");
      Intrinsics.checkNotNullParameter(params, "<destruct>");
      SavedStateHandle handle = (SavedStateHandle) params.elementAt(0, KClassFactory.kotlinClass(SavedStateHandle.class));
      return new NavigationArgsViewModel(handle);
   }
}

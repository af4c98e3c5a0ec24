package unnamed;

/**
 * Generated Hilt base of the view-model component: the entry point HiltViewModelFactory reads the
 * view-model providers from.
 */
public abstract class ViewModelComponent implements
        dagger.hilt.android.components.ViewModelComponent,
        dagger.hilt.internal.GeneratedComponent,
        dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint {
}

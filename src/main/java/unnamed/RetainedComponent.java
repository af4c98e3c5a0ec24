package unnamed;

/**
 * Generated Hilt base of the activity-retained component: the entry points through which the
 * Hilt runtime builds activity components and reads the retained lifecycle.
 */
public abstract class RetainedComponent implements
        dagger.hilt.android.components.ActivityRetainedComponent,
        dagger.hilt.internal.GeneratedComponent,
        dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
}

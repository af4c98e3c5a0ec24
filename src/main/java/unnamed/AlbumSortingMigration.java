/*
 * Realm automatic migration that, when the old realm's schema version is below 4, walks every
 * AlbumRealmItem and sets its "sorting" field to the CUSTOM_ORDER ordinal. The migration context
 * hands each old and new object pair to setCustomOrderSorting.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import io.realm.kotlin.dynamic.DynamicMutableRealmObject;
import io.realm.kotlin.dynamic.DynamicRealmObject;
import io.realm.kotlin.migration.AutomaticSchemaMigration;

import kotlin.Unit;

public final class AlbumSortingMigration implements AutomaticSchemaMigration {

    /**
     * Returns Unit so it can serve as the enumerate callback. A null new object is skipped and
     * nothing is written for it.
     */
    public static final Unit setCustomOrderSorting(DynamicRealmObject oldObject, DynamicMutableRealmObject object) {
        Intrinsics.checkNotNullParameter(oldObject, "oldObject");
        if (object != null) {
            // Stores the enum ordinal as a Long, so reordering the SongSorting constants changes
            // what this writes.
            object.set("sorting", Long.valueOf(SongSorting.CUSTOM_ORDER.ordinal()));
        }
        return Unit.INSTANCE;
    }

    @Override
    public void migrate(AutomaticSchemaMigration.MigrationContext context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Example: a realm at version 3 has every album rewritten, while a realm at version 4 or
        // above is left untouched.
        if (context.getOldRealm().schemaVersion() < 4) {
            context.enumerate("AlbumRealmItem", (oldObject, object) -> setCustomOrderSorting(oldObject, object));
        }
    }
}

/*
 * Stores a liked track of eleven fields (date, id, title, path, artist, artistId, album, albumId,
 * track, duration, year) as a row of the Realm table "class_LikeRealmItem". The nested column-info
 * type holds one column index per field, found by name in the table, and every accessor uses those
 * indices with the Row held in proxyState. r0 binds the proxy to the column info and row from the
 * current BaseRealm.RealmObjectContext, so it has to run before any accessor. Static helpers copy
 * a plain object into a Realm, create or fetch the schema, and check that a stored table matches
 * the model. Equality and hashing use the Realm path, table name and row position, not field
 * values.
 */
package io.realm;

import com.dorvira.alsong.common.LikeRealmItem;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LikeRealmItemRealmProxy extends LikeRealmItem
        implements RealmObjectProxy, LikeRealmItemRealmProxyInterface {

    /**
     * Holds column indices, not values, for the eleven fields. The first constructor resolves them
     * against a table and the second copies them from another instance.
     */
    public static final class LikeRealmItemColumnInfo extends ColumnInfo {

        /**
         * Each accessor below passes one of these indices to the row. The indices are long
         * positions in the table, so two proxies over the same table share the same numbers.
         */
        public long date;
        public long id;
        public long title;
        public long path;
        public long artist;
        public long artistId;
        public long album;
        public long albumId;
        public long track;
        public long duration;
        public long year;

        /**
         * Resolves each field by its name and expected type. The 11 given to super equals the
         * number of fields. A new field needs this count, these lookups, c, FIELD_NAMES, the
         * schema builder and validateTable changed together.
         */
        public LikeRealmItemColumnInfo(SharedRealm sharedRealm, Table table) {
            super(11);
            date = a(table, "date", RealmFieldType.INTEGER);
            id = a(table, "id", RealmFieldType.STRING);
            title = a(table, "title", RealmFieldType.STRING);
            path = a(table, "path", RealmFieldType.STRING);
            artist = a(table, "artist", RealmFieldType.STRING);
            artistId = a(table, "artistId", RealmFieldType.STRING);
            album = a(table, "album", RealmFieldType.STRING);
            albumId = a(table, "albumId", RealmFieldType.STRING);
            track = a(table, "track", RealmFieldType.INTEGER);
            duration = a(table, "duration", RealmFieldType.INTEGER);
            year = a(table, "year", RealmFieldType.STRING);
        }

        /**
         * Copy constructor: hands the mutable flag to super, then copies all eleven indices
         * through c, so the copy points at the same columns as src.
         */
        public LikeRealmItemColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            c(src, this);
        }

        @Override
        public final ColumnInfo b(boolean mutable) {
            // b yields a fresh copy built through the copy constructor above, so the copy's
            // indices come from c.
            return new LikeRealmItemColumnInfo(this, mutable);
        }

        @Override
        public final void c(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both casts throw ClassCastException for any other ColumnInfo subtype, so only
            // instances of this class can be passed in either position.
            final LikeRealmItemColumnInfo src = (LikeRealmItemColumnInfo) rawSrc;
            final LikeRealmItemColumnInfo dst = (LikeRealmItemColumnInfo) rawDst;
            dst.date = src.date;
            dst.id = src.id;
            dst.title = src.title;
            dst.path = src.path;
            dst.artist = src.artist;
            dst.artistId = src.artistId;
            dst.album = src.album;
            dst.albumId = src.albumId;
            dst.track = src.track;
            dst.duration = src.duration;
            dst.year = src.year;
        }
    }

    /**
     * Both fields stay null until r0 assigns them, and every accessor dereferences them.
     */
    public LikeRealmItemColumnInfo columnInfo;
    public ProxyState<LikeRealmItem> proxyState;

    /**
     * Keeps the same order as the fields declared in the column-info type. The list is
     * unmodifiable, so add or remove calls on it throw UnsupportedOperationException.
     */
    public static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<>();
        fieldNames.add("date");
        fieldNames.add("id");
        fieldNames.add("title");
        fieldNames.add("path");
        fieldNames.add("artist");
        fieldNames.add("artistId");
        fieldNames.add("album");
        fieldNames.add("albumId");
        fieldNames.add("track");
        fieldNames.add("duration");
        fieldNames.add("year");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    public LikeRealmItemRealmProxy() {
        proxyState.i();
    }

    @Override
    public void r0() {
        // A proxy that is already bound keeps its first column info and row; later calls do
        // nothing instead of rebinding it to a newer context.
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.g.get();
        // The cast throws if the context holds column info for a different model class.
        columnInfo = (LikeRealmItemColumnInfo) context.c();
        // The new ProxyState gets four values copied from the same context object, so all of them
        // describe one binding.
        proxyState = new ProxyState<LikeRealmItem>(this);
        proxyState.k(context.e());
        proxyState.l(context.f());
        proxyState.h(context.b());
        proxyState.j(context.d());
    }

    @Override
    public ProxyState<?> Z() {
        return proxyState;
    }

    @Override
    public long a() {
        proxyState.c().h();
        return proxyState.d().o(columnInfo.date);
    }

    @Override
    public void b(long value) {
        if (proxyState.e()) {
            if (!proxyState.b()) {
                return;
            }
            proxyState.d().e().J(columnInfo.date, proxyState.d().a(), value, true);
        } else {
            proxyState.c().h();
            proxyState.d().f(columnInfo.date, value);
        }
    }

    @Override
    public String c() {
        proxyState.c().h();
        return proxyState.d().t(columnInfo.id);
    }

    @Override
    public void d(String value) {
        if (proxyState.e()) {
            if (!proxyState.b()) {
                return;
            }
            final Row row = proxyState.d();
            if (value == null) {
                row.e().K(columnInfo.id, row.a(), true);
            } else {
                row.e().M(columnInfo.id, row.a(), value, true);
            }
        } else {
            proxyState.c().h();
            if (value == null) {
                proxyState.d().i(columnInfo.id);
            } else {
                proxyState.d().d(columnInfo.id, value);
            }
        }
    }

    @Override
    public String h() {
        proxyState.c().h();
        return proxyState.d().t(columnInfo.title);
    }

    @Override
    public void f(String value) {
        if (proxyState.e()) {
            if (!proxyState.b()) {
                return;
            }
            final Row row = proxyState.d();
            if (value == null) {
                row.e().K(columnInfo.title, row.a(), true);
            } else {
                row.e().M(columnInfo.title, row.a(), value, true);
            }
        } else {
            proxyState.c().h();
            if (value == null) {
                proxyState.d().i(columnInfo.title);
            } else {
                proxyState.d().d(columnInfo.title, value);
            }
        }
    }

    @Override
    public String g() {
        proxyState.c().h();
        return proxyState.d().t(columnInfo.path);
    }

    @Override
    public void e(String value) {
        if (proxyState.e()) {
            if (!proxyState.b()) {
                return;
            }
            final Row row = proxyState.d();
            if (value == null) {
                row.e().K(columnInfo.path, row.a(), true);
            } else {
                row.e().M(columnInfo.path, row.a(), value, true);
            }
        } else {
            proxyState.c().h();
            if (value == null) {
                proxyState.d().i(columnInfo.path);
            } else {
                proxyState.d().d(columnInfo.path, value);
            }
        }
    }

    @Override
    public String o() {
        proxyState.c().h();
        return proxyState.d().t(columnInfo.artist);
    }

    @Override
    public void l(String value) {
        if (proxyState.e()) {
            if (!proxyState.b()) {
                return;
            }
            final Row row = proxyState.d();
            if (value == null) {
                row.e().K(columnInfo.artist, row.a(), true);
            } else {
                row.e().M(columnInfo.artist, row.a(), value, true);
            }
        } else {
            proxyState.c().h();
            if (value == null) {
                proxyState.d().i(columnInfo.artist);
            } else {
                proxyState.d().d(columnInfo.artist, value);
            }
        }
    }

    @Override
    public String r() {
        proxyState.c().h();
        return proxyState.d().t(columnInfo.artistId);
    }

    @Override
    public void v(String value) {
        if (proxyState.e()) {
            if (!proxyState.b()) {
                return;
            }
            final Row row = proxyState.d();
            if (value == null) {
                row.e().K(columnInfo.artistId, row.a(), true);
            } else {
                row.e().M(columnInfo.artistId, row.a(), value, true);
            }
        } else {
            proxyState.c().h();
            if (value == null) {
                proxyState.d().i(columnInfo.artistId);
            } else {
                proxyState.d().d(columnInfo.artistId, value);
            }
        }
    }

    @Override
    public String s() {
        proxyState.c().h();
        return proxyState.d().t(columnInfo.album);
    }

    @Override
    public void i(String value) {
        if (proxyState.e()) {
            if (!proxyState.b()) {
                return;
            }
            final Row row = proxyState.d();
            if (value == null) {
                row.e().K(columnInfo.album, row.a(), true);
            } else {
                row.e().M(columnInfo.album, row.a(), value, true);
            }
        } else {
            proxyState.c().h();
            if (value == null) {
                proxyState.d().i(columnInfo.album);
            } else {
                proxyState.d().d(columnInfo.album, value);
            }
        }
    }

    @Override
    public String u() {
        proxyState.c().h();
        return proxyState.d().t(columnInfo.albumId);
    }

    @Override
    public void k(String value) {
        if (proxyState.e()) {
            if (!proxyState.b()) {
                return;
            }
            final Row row = proxyState.d();
            if (value == null) {
                row.e().K(columnInfo.albumId, row.a(), true);
            } else {
                row.e().M(columnInfo.albumId, row.a(), value, true);
            }
        } else {
            proxyState.c().h();
            if (value == null) {
                proxyState.d().i(columnInfo.albumId);
            } else {
                proxyState.d().d(columnInfo.albumId, value);
            }
        }
    }

    @Override
    public int p() {
        proxyState.c().h();
        return (int) proxyState.d().o(columnInfo.track);
    }

    @Override
    public void n(int value) {
        if (proxyState.e()) {
            if (!proxyState.b()) {
                return;
            }
            proxyState.d().e().J(columnInfo.track, proxyState.d().a(), value, true);
        } else {
            proxyState.c().h();
            proxyState.d().f(columnInfo.track, value);
        }
    }

    @Override
    public long q() {
        proxyState.c().h();
        return proxyState.d().o(columnInfo.duration);
    }

    @Override
    public void t(long value) {
        if (proxyState.e()) {
            if (!proxyState.b()) {
                return;
            }
            proxyState.d().e().J(columnInfo.duration, proxyState.d().a(), value, true);
        } else {
            proxyState.c().h();
            proxyState.d().f(columnInfo.duration, value);
        }
    }

    @Override
    public String j() {
        proxyState.c().h();
        return proxyState.d().t(columnInfo.year);
    }

    @Override
    public void m(String value) {
        if (proxyState.e()) {
            if (!proxyState.b()) {
                return;
            }
            final Row row = proxyState.d();
            if (value == null) {
                row.e().K(columnInfo.year, row.a(), true);
            } else {
                row.e().M(columnInfo.year, row.a(), value, true);
            }
        } else {
            proxyState.c().h();
            if (value == null) {
                proxyState.d().i(columnInfo.year);
            } else {
                proxyState.d().d(columnInfo.year, value);
            }
        }
    }

    public static String getTableName() {
        // validateTable looks up the table by this same literal, so the two must match.
        return "class_LikeRealmItem";
    }

    @SuppressWarnings("cast")
    public static LikeRealmItem copyOrUpdate(Realm realm, LikeRealmItem object, boolean update,
                                             Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.Z().c() != null &&
                    proxy.Z().c().a_4 != realm.a_4) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                        " threads cannot be copied into this Realm instance.");
            }
        }
        // A proxy whose Realm has the same path as the target is returned unchanged, so no second
        // row is made for it.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.Z().c() != null && proxy.Z().c().getPath().equals(realm.getPath())) {
                return object;
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.g.get();
        // The cache is keyed by the source object, so within one copy pass each source maps to a
        // single copy.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (LikeRealmItem) cachedRealmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    public static LikeRealmItem copy(Realm realm, LikeRealmItem newObject, boolean update,
                                     Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (LikeRealmItem) cachedRealmObject;
        } else {
            LikeRealmItem realmObject = realm.d0(LikeRealmItem.class, false, Collections.<String>emptyList());
            cache.put(newObject, (RealmObjectProxy) realmObject);
            // Copies each field by pairing a setter with the getter of the same field: b/a date,
            // d/c id, f/h title, e/g path, l/o artist, v/r artistId, i/s album, k/u albumId, n/p
            // track, t/q duration, m/j year.
            realmObject.b(newObject.a());
            realmObject.d(newObject.c());
            realmObject.f(newObject.h());
            realmObject.e(newObject.g());
            realmObject.l(newObject.o());
            realmObject.v(newObject.r());
            realmObject.i(newObject.s());
            realmObject.k(newObject.u());
            realmObject.n(newObject.p());
            realmObject.t(newObject.q());
            realmObject.m(newObject.j());
            return realmObject;
        }
    }

    // Returns the existing "LikeRealmItem" schema, or creates it with all eleven fields.
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (!realmSchema.c("LikeRealmItem")) {
            RealmObjectSchema realmObjectSchema = realmSchema.d("LikeRealmItem");
            // The last flag is true for the three INTEGER fields only. validateTable makes the
            // same split: it rejects table.B true for those three and table.B false for the eight
            // strings.
            realmObjectSchema.a("date", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.a("id", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.a("title", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.a("path", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.a("artist", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.a("artistId", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.a("album", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.a("albumId", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.a("track", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.a("duration", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.a("year", RealmFieldType.STRING, false, false, false);
            return realmObjectSchema;
        }
        // An existing schema is returned as it is. Its fields are not compared with the eleven
        // above; that check is left to validateTable.
        return realmSchema.e("LikeRealmItem");
    }

    // Checks the stored table's columns, types and nullability against this model.
    public static LikeRealmItemColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        // A file without the table fails at once with RealmMigrationNeededException, before the
        // column count or any column is read.
        if (!sharedRealm.P("class_LikeRealmItem")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "The 'LikeRealmItem' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.N("class_LikeRealmItem");
        final long columnCount = table.n();
        // Fewer than eleven columns always throws. More than eleven throws unless
        // allowExtraColumns is set, in which case RealmLog gets the count and checking goes on:
        // twelve columns with the flag set logs "expected 11 but was 12".
        if (columnCount != 11L) {
            if (columnCount < 11L) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(),
                        "Field count is less than expected - expected 11 but was " + columnCount);
            }
            if (!allowExtraColumns) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(),
                        "Field count is more than expected - expected 11 but was " + columnCount);
            }
            RealmLog.a("Field count is more than expected - expected 11 but was %1$d", columnCount);
        }
        // Builds a map from column name to type across every column, so the checks below find
        // fields by name whatever their position. With extra columns allowed, the additional names
        // are in the map but never checked.
        Map<String, RealmFieldType> columnTypes = new HashMap<>();
        for (long i = 0L; i < columnCount; i++) {
            columnTypes.put(table.p(i), table.q(i));
        }
        // Built before the per-field checks because the nullability tests below need its column
        // indices.
        final LikeRealmItemColumnInfo columnInfo = new LikeRealmItemColumnInfo(sharedRealm, table);
        // The table is rejected when table.y() is true. The field named in the message comes from
        // the column at table.t(), because none of the eleven model fields plays that part.
        if (table.y()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Primary Key defined for field " + table.p(table.t()) + " was removed.");
        }

        // Each field goes through three checks in a fixed order: present, right type, right
        // nullability. The first failure throws, so a file with several mismatches reports only
        // the earliest, in field order from date to year.
        if (!columnTypes.containsKey("date")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Missing field 'date' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("date") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Invalid type 'long' for field 'date' in existing Realm file.");
        }
        // For the INTEGER fields date, track and duration, table.B true is rejected.
        if (table.B(columnInfo.date)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Field 'date' does support null values in the existing Realm file. Use corresponding boxed type for field 'date' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Invalid type 'String' for field 'id' in existing Realm file.");
        }
        // For the STRING fields the test is reversed: table.B false is rejected. For example, an
        // id column for which B is false throws here even though its type matched.
        if (!table.B(columnInfo.id)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Field 'id' is required. Either set @Required to field 'id' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("title")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Missing field 'title' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("title") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Invalid type 'String' for field 'title' in existing Realm file.");
        }
        if (!table.B(columnInfo.title)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Field 'title' is required. Either set @Required to field 'title' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("path")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Missing field 'path' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("path") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Invalid type 'String' for field 'path' in existing Realm file.");
        }
        if (!table.B(columnInfo.path)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Field 'path' is required. Either set @Required to field 'path' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("artist")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Missing field 'artist' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("artist") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Invalid type 'String' for field 'artist' in existing Realm file.");
        }
        if (!table.B(columnInfo.artist)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Field 'artist' is required. Either set @Required to field 'artist' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("artistId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Missing field 'artistId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("artistId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Invalid type 'String' for field 'artistId' in existing Realm file.");
        }
        if (!table.B(columnInfo.artistId)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Field 'artistId' is required. Either set @Required to field 'artistId' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("album")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Missing field 'album' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("album") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Invalid type 'String' for field 'album' in existing Realm file.");
        }
        if (!table.B(columnInfo.album)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Field 'album' is required. Either set @Required to field 'album' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("albumId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Missing field 'albumId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("albumId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Invalid type 'String' for field 'albumId' in existing Realm file.");
        }
        if (!table.B(columnInfo.albumId)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Field 'albumId' is required. Either set @Required to field 'albumId' or migrate using RealmObjectSchema.setNullable().");
        }

        // track and duration repeat the date checks: they must be INTEGER and table.B must be
        // false.
        if (!columnTypes.containsKey("track")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Missing field 'track' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("track") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Invalid type 'int' for field 'track' in existing Realm file.");
        }
        if (table.B(columnInfo.track)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Field 'track' does support null values in the existing Realm file. Use corresponding boxed type for field 'track' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("duration")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Missing field 'duration' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("duration") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Invalid type 'long' for field 'duration' in existing Realm file.");
        }
        if (table.B(columnInfo.duration)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Field 'duration' does support null values in the existing Realm file. Use corresponding boxed type for field 'duration' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("year")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Missing field 'year' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("year") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Invalid type 'String' for field 'year' in existing Realm file.");
        }
        if (!table.B(columnInfo.year)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(),
                    "Field 'year' is required. Either set @Required to field 'year' or migrate using RealmObjectSchema.setNullable().");
        }

        // Reached only when the count, the table-level check and all eleven field checks pass; the
        // column info built above is returned unchanged.
        return columnInfo;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // A proxy for which RealmObject.x0 is false gives a fixed text without reading any column.
        if (!RealmObject.x0(this)) {
            return "Invalid object";
        }
        // The output looks like "LikeRealmItem = proxy[{date:5},{id:null},...,{year:2001}]" with
        // the fields in declaration order. Each string getter runs twice: once for the null test
        // and once to append.
        StringBuilder stringBuilder = new StringBuilder("LikeRealmItem = proxy[");
        stringBuilder.append("{date:");
        stringBuilder.append(a());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{id:");
        stringBuilder.append(c() != null ? c() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{title:");
        stringBuilder.append(h() != null ? h() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{path:");
        stringBuilder.append(g() != null ? g() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{artist:");
        stringBuilder.append(o() != null ? o() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{artistId:");
        stringBuilder.append(r() != null ? r() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{album:");
        stringBuilder.append(s() != null ? s() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{albumId:");
        stringBuilder.append(u() != null ? u() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{track:");
        stringBuilder.append(p());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{duration:");
        stringBuilder.append(q());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{year:");
        stringBuilder.append(j() != null ? j() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Combines the same three values that equals compares, so equal proxies always hash alike.
        // Null path or table name adds 0 instead of throwing.
        String realmName = proxyState.c().getPath();
        String tableName = proxyState.d().e().s();
        long rowIndex = proxyState.d().a();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the long row position into an int by XOR of its high and low halves. For example,
        // 4294967297 gives 4294967297 ^ 1 = 4294967296, and casting that to int gives 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class test means a plain LikeRealmItem never equals a proxy, even with
        // identical field values.
        if (o == null || LikeRealmItemRealmProxy.class != o.getClass()) return false;

        LikeRealmItemRealmProxy aLikeRealmItem = (LikeRealmItemRealmProxy)o;

        // Compares the Realm path, then the table name, then the row position. Two distinct proxy
        // objects over the same row of the same file are equal.
        String path = proxyState.c().getPath();
        String otherPath = aLikeRealmItem.proxyState.c().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.d().e().s();
        String otherTableName = aLikeRealmItem.proxyState.d().e().s();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.d().a() != aLikeRealmItem.proxyState.d().a()) return false;

        return true;
    }
}

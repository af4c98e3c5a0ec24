/*
 * Maps an AlbumDetailRealmItem onto a row of the class_AlbumDetailRealmItem table, reading and
 * writing its 14 persisted fields through column indices instead of Java fields. ColumnInfo holds
 * those indices, and validateTable builds one after checking the stored table against this model.
 * r0 attaches a ColumnInfo and a ProxyState to a proxy, and must have run before any accessor,
 * since every getter and setter dereferences both. copyOrUpdate and copy move an object into a
 * Realm field by field, and createRealmObjectSchema declares the same 14 fields. hashCode and
 * equals identify a proxy by Realm path, table name and row index, not by field values.
 */
package io.realm;

import com.dorvira.alsong.common.AlbumDetailRealmItem;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumDetailRealmItemRealmProxy extends AlbumDetailRealmItem
        implements RealmObjectProxy, AlbumDetailRealmItemRealmProxyInterface {

    /**
     * Persisted field names in schema order, 14 entries. The third is spelled "albumitemDuration"
     * with a lowercase i, and that exact spelling is also used by ColumnInfo,
     * createRealmObjectSchema, validateTable and toString, so renaming it in one place alone would
     * break the column lookups.
     */
    public static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<>();
        fieldNames.add("albumNameId");
        fieldNames.add("albumItemPosition");
        fieldNames.add("albumitemDuration");
        fieldNames.add("songType");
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
        // Wrapping makes the shared list read-only, so callers that try to add or remove names get
        // UnsupportedOperationException instead of changing the list for every user.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Column indices used by every accessor. It is assigned in r0 from the per-thread context, so
     * it stays null until r0 has run.
     */
    public ColumnInfo columnInfo;
    /**
     * Per-proxy state that every accessor reaches first. It is created lazily by r0; the null
     * check there keeps a second call from replacing it.
     */
    public ProxyState<AlbumDetailRealmItem> proxyState;

    /**
     * Holds one long column index per persisted field, so accessors address cells by index rather
     * than by name on each call.
     */
    public static final class ColumnInfo extends io.realm.internal.c {

        public long albumNameIdIndex;
        public long albumItemPositionIndex;
        public long albumItemDurationIndex;
        public long songTypeIndex;
        public long idIndex;
        public long titleIndex;
        public long pathIndex;
        public long artistIndex;
        public long artistIdIndex;
        public long albumIndex;
        public long albumIdIndex;
        public long trackIndex;
        public long durationIndex;
        public long yearIndex;

        /**
         * Resolves each index from the table with the stored column name and the expected
         * RealmFieldType. The name strings must match FIELD_NAMES exactly, including
         * "albumitemDuration".
         */
        public ColumnInfo(SharedRealm sharedRealm, Table table) {
            // The 14 passed up must equal the number of index fields assigned below.
            super(14);
            this.albumNameIdIndex = a(table, "albumNameId", RealmFieldType.STRING);
            this.albumItemPositionIndex = a(table, "albumItemPosition", RealmFieldType.INTEGER);
            // The Java field is albumItemDurationIndex, but the stored column it resolves is
            // "albumitemDuration"; both spellings are kept as they stand.
            this.albumItemDurationIndex = a(table, "albumitemDuration", RealmFieldType.INTEGER);
            this.songTypeIndex = a(table, "songType", RealmFieldType.STRING);
            this.idIndex = a(table, "id", RealmFieldType.STRING);
            this.titleIndex = a(table, "title", RealmFieldType.STRING);
            this.pathIndex = a(table, "path", RealmFieldType.STRING);
            this.artistIndex = a(table, "artist", RealmFieldType.STRING);
            this.artistIdIndex = a(table, "artistId", RealmFieldType.STRING);
            this.albumIndex = a(table, "album", RealmFieldType.STRING);
            this.albumIdIndex = a(table, "albumId", RealmFieldType.STRING);
            this.trackIndex = a(table, "track", RealmFieldType.INTEGER);
            this.durationIndex = a(table, "duration", RealmFieldType.INTEGER);
            this.yearIndex = a(table, "year", RealmFieldType.STRING);
        }

        /**
         * Copy constructor: after the superclass handles source and z, c copies all 14 index
         * values from source into this instance.
         */
        public ColumnInfo(io.realm.internal.c source, boolean z) {
            super(source, z);
            c(source, this);
        }

        @Override
        public final io.realm.internal.c b(boolean z) {
            return new ColumnInfo(this, z);
        }

        @Override
        public final void c(io.realm.internal.c source, io.realm.internal.c target) {
            ColumnInfo sourceInfo = (ColumnInfo) source;
            ColumnInfo targetInfo = (ColumnInfo) target;
            targetInfo.albumNameIdIndex = sourceInfo.albumNameIdIndex;
            targetInfo.albumItemPositionIndex = sourceInfo.albumItemPositionIndex;
            targetInfo.albumItemDurationIndex = sourceInfo.albumItemDurationIndex;
            targetInfo.songTypeIndex = sourceInfo.songTypeIndex;
            targetInfo.idIndex = sourceInfo.idIndex;
            targetInfo.titleIndex = sourceInfo.titleIndex;
            targetInfo.pathIndex = sourceInfo.pathIndex;
            targetInfo.artistIndex = sourceInfo.artistIndex;
            targetInfo.artistIdIndex = sourceInfo.artistIdIndex;
            targetInfo.albumIndex = sourceInfo.albumIndex;
            targetInfo.albumIdIndex = sourceInfo.albumIdIndex;
            targetInfo.trackIndex = sourceInfo.trackIndex;
            targetInfo.durationIndex = sourceInfo.durationIndex;
            targetInfo.yearIndex = sourceInfo.yearIndex;
        }
    }

    public AlbumDetailRealmItemRealmProxy() {
        this.proxyState.i();
    }

    @Override
    public void r0() {
        // Only the first call does any work; later calls keep the state and column indices from
        // the first context.
        if (this.proxyState == null) {
            BaseRealm.RealmObjectContext objectContext = BaseRealm.g.get();
            // The cast assumes the context holds this class's ColumnInfo; any other ColumnInfo
            // type fails here with ClassCastException.
            this.columnInfo = (ColumnInfo) objectContext.c();
            this.proxyState = new ProxyState<>(this);
            this.proxyState.k(objectContext.e());
            this.proxyState.l(objectContext.f());
            this.proxyState.h(objectContext.b());
            this.proxyState.j(objectContext.d());
        }
    }

    @Override
    public String getAlbumNameId() {
        this.proxyState.c().h();
        return this.proxyState.d().t(this.columnInfo.albumNameIdIndex);
    }

    @Override
    public void setAlbumNameId(String str) {
        if (this.proxyState.e()) {
            if (this.proxyState.b()) {
                io.realm.internal.n row = this.proxyState.d();
                // In the first path, null and non-null strings go to different table calls, K and
                // M, both given the column index, the row index from row.a() and true.
                if (str == null) {
                    row.e().K(this.columnInfo.albumNameIdIndex, row.a(), true);
                    return;
                } else {
                    row.e().M(this.columnInfo.albumNameIdIndex, row.a(), str, true);
                    return;
                }
            }
            return;
        }
        // This is the same call the getters make before a read, done here before the row is
        // changed.
        this.proxyState.c().h();
        // A null string is stored through i on the column rather than through d, so a null value
        // never reaches the string write.
        if (str == null) {
            this.proxyState.d().i(this.columnInfo.albumNameIdIndex);
        } else {
            this.proxyState.d().d(this.columnInfo.albumNameIdIndex, str);
        }
    }

    @Override
    public int getAlbumItemPosition() {
        this.proxyState.c().h();
        return (int) this.proxyState.d().o(this.columnInfo.albumItemPositionIndex);
    }

    @Override
    public void setAlbumItemPosition(int i) {
        if (this.proxyState.e()) {
            if (this.proxyState.b()) {
                io.realm.internal.n row = this.proxyState.d();
                // The first path writes integers through J, with the column index, the row index
                // from row.a(), the value and true.
                row.e().J(this.columnInfo.albumItemPositionIndex, row.a(), (long) i, true);
                return;
            }
            return;
        }
        this.proxyState.c().h();
        this.proxyState.d().f(this.columnInfo.albumItemPositionIndex, (long) i);
    }

    @Override
    public int getAlbumItemDuration() {
        this.proxyState.c().h();
        return (int) this.proxyState.d().o(this.columnInfo.albumItemDurationIndex);
    }

    @Override
    public void setAlbumItemDuration(int i) {
        if (this.proxyState.e()) {
            if (this.proxyState.b()) {
                io.realm.internal.n row = this.proxyState.d();
                row.e().J(this.columnInfo.albumItemDurationIndex, row.a(), (long) i, true);
                return;
            }
            return;
        }
        this.proxyState.c().h();
        this.proxyState.d().f(this.columnInfo.albumItemDurationIndex, (long) i);
    }

    @Override
    public String getSongType() {
        this.proxyState.c().h();
        return this.proxyState.d().t(this.columnInfo.songTypeIndex);
    }

    @Override
    public void setSongType(String str) {
        if (this.proxyState.e()) {
            if (this.proxyState.b()) {
                io.realm.internal.n row = this.proxyState.d();
                if (str == null) {
                    row.e().K(this.columnInfo.songTypeIndex, row.a(), true);
                    return;
                } else {
                    row.e().M(this.columnInfo.songTypeIndex, row.a(), str, true);
                    return;
                }
            }
            return;
        }
        this.proxyState.c().h();
        if (str == null) {
            this.proxyState.d().i(this.columnInfo.songTypeIndex);
        } else {
            this.proxyState.d().d(this.columnInfo.songTypeIndex, str);
        }
    }

    @Override
    public String getId() {
        this.proxyState.c().h();
        return this.proxyState.d().t(this.columnInfo.idIndex);
    }

    @Override
    public void setId(String str) {
        if (this.proxyState.e()) {
            if (this.proxyState.b()) {
                io.realm.internal.n row = this.proxyState.d();
                if (str == null) {
                    row.e().K(this.columnInfo.idIndex, row.a(), true);
                    return;
                } else {
                    row.e().M(this.columnInfo.idIndex, row.a(), str, true);
                    return;
                }
            }
            return;
        }
        this.proxyState.c().h();
        if (str == null) {
            this.proxyState.d().i(this.columnInfo.idIndex);
        } else {
            this.proxyState.d().d(this.columnInfo.idIndex, str);
        }
    }

    @Override
    public String getTitle() {
        this.proxyState.c().h();
        return this.proxyState.d().t(this.columnInfo.titleIndex);
    }

    @Override
    public void setTitle(String str) {
        if (this.proxyState.e()) {
            if (this.proxyState.b()) {
                io.realm.internal.n row = this.proxyState.d();
                if (str == null) {
                    row.e().K(this.columnInfo.titleIndex, row.a(), true);
                    return;
                } else {
                    row.e().M(this.columnInfo.titleIndex, row.a(), str, true);
                    return;
                }
            }
            return;
        }
        this.proxyState.c().h();
        if (str == null) {
            this.proxyState.d().i(this.columnInfo.titleIndex);
        } else {
            this.proxyState.d().d(this.columnInfo.titleIndex, str);
        }
    }

    /**
     * Reads the "path" column; copy and toString use this getter for path values.
     */
    @Override
    public String getPath2() {
        this.proxyState.c().h();
        return this.proxyState.d().t(this.columnInfo.pathIndex);
    }

    /**
     * Writes the same "path" column that getPath2 reads.
     */
    @Override
    public void setPath(String str) {
        if (this.proxyState.e()) {
            if (this.proxyState.b()) {
                io.realm.internal.n row = this.proxyState.d();
                if (str == null) {
                    row.e().K(this.columnInfo.pathIndex, row.a(), true);
                    return;
                } else {
                    row.e().M(this.columnInfo.pathIndex, row.a(), str, true);
                    return;
                }
            }
            return;
        }
        this.proxyState.c().h();
        if (str == null) {
            this.proxyState.d().i(this.columnInfo.pathIndex);
        } else {
            this.proxyState.d().d(this.columnInfo.pathIndex, str);
        }
    }

    @Override
    public String getArtist() {
        this.proxyState.c().h();
        return this.proxyState.d().t(this.columnInfo.artistIndex);
    }

    @Override
    public void setArtist(String str) {
        if (this.proxyState.e()) {
            if (this.proxyState.b()) {
                io.realm.internal.n row = this.proxyState.d();
                if (str == null) {
                    row.e().K(this.columnInfo.artistIndex, row.a(), true);
                    return;
                } else {
                    row.e().M(this.columnInfo.artistIndex, row.a(), str, true);
                    return;
                }
            }
            return;
        }
        this.proxyState.c().h();
        if (str == null) {
            this.proxyState.d().i(this.columnInfo.artistIndex);
        } else {
            this.proxyState.d().d(this.columnInfo.artistIndex, str);
        }
    }

    @Override
    public String getArtistId() {
        this.proxyState.c().h();
        return this.proxyState.d().t(this.columnInfo.artistIdIndex);
    }

    @Override
    public void setArtistId(String str) {
        if (this.proxyState.e()) {
            if (this.proxyState.b()) {
                io.realm.internal.n row = this.proxyState.d();
                if (str == null) {
                    row.e().K(this.columnInfo.artistIdIndex, row.a(), true);
                    return;
                } else {
                    row.e().M(this.columnInfo.artistIdIndex, row.a(), str, true);
                    return;
                }
            }
            return;
        }
        this.proxyState.c().h();
        if (str == null) {
            this.proxyState.d().i(this.columnInfo.artistIdIndex);
        } else {
            this.proxyState.d().d(this.columnInfo.artistIdIndex, str);
        }
    }

    @Override
    public String getAlbum() {
        this.proxyState.c().h();
        return this.proxyState.d().t(this.columnInfo.albumIndex);
    }

    @Override
    public void setAlbum(String str) {
        if (this.proxyState.e()) {
            if (this.proxyState.b()) {
                io.realm.internal.n row = this.proxyState.d();
                if (str == null) {
                    row.e().K(this.columnInfo.albumIndex, row.a(), true);
                    return;
                } else {
                    row.e().M(this.columnInfo.albumIndex, row.a(), str, true);
                    return;
                }
            }
            return;
        }
        this.proxyState.c().h();
        if (str == null) {
            this.proxyState.d().i(this.columnInfo.albumIndex);
        } else {
            this.proxyState.d().d(this.columnInfo.albumIndex, str);
        }
    }

    @Override
    public String getAlbumId() {
        this.proxyState.c().h();
        return this.proxyState.d().t(this.columnInfo.albumIdIndex);
    }

    @Override
    public void setAlbumId(String str) {
        if (this.proxyState.e()) {
            if (this.proxyState.b()) {
                io.realm.internal.n row = this.proxyState.d();
                if (str == null) {
                    row.e().K(this.columnInfo.albumIdIndex, row.a(), true);
                    return;
                } else {
                    row.e().M(this.columnInfo.albumIdIndex, row.a(), str, true);
                    return;
                }
            }
            return;
        }
        this.proxyState.c().h();
        if (str == null) {
            this.proxyState.d().i(this.columnInfo.albumIdIndex);
        } else {
            this.proxyState.d().d(this.columnInfo.albumIdIndex, str);
        }
    }

    @Override
    public int getTrack() {
        this.proxyState.c().h();
        return (int) this.proxyState.d().o(this.columnInfo.trackIndex);
    }

    @Override
    public void setTrack(int i) {
        if (this.proxyState.e()) {
            if (this.proxyState.b()) {
                io.realm.internal.n row = this.proxyState.d();
                row.e().J(this.columnInfo.trackIndex, row.a(), (long) i, true);
                return;
            }
            return;
        }
        this.proxyState.c().h();
        this.proxyState.d().f(this.columnInfo.trackIndex, (long) i);
    }

    @Override
    public long getDuration() {
        this.proxyState.c().h();
        return this.proxyState.d().o(this.columnInfo.durationIndex);
    }

    /**
     * Stores the long as given, with no conversion, on both paths.
     */
    @Override
    public void setDuration(long j) {
        if (this.proxyState.e()) {
            if (this.proxyState.b()) {
                io.realm.internal.n row = this.proxyState.d();
                row.e().J(this.columnInfo.durationIndex, row.a(), j, true);
                return;
            }
            return;
        }
        this.proxyState.c().h();
        this.proxyState.d().f(this.columnInfo.durationIndex, j);
    }

    @Override
    public String getYear() {
        this.proxyState.c().h();
        return this.proxyState.d().t(this.columnInfo.yearIndex);
    }

    @Override
    public void setYear(String str) {
        if (this.proxyState.e()) {
            if (this.proxyState.b()) {
                io.realm.internal.n row = this.proxyState.d();
                if (str == null) {
                    row.e().K(this.columnInfo.yearIndex, row.a(), true);
                    return;
                } else {
                    row.e().M(this.columnInfo.yearIndex, row.a(), str, true);
                    return;
                }
            }
            return;
        }
        this.proxyState.c().h();
        if (str == null) {
            this.proxyState.d().i(this.columnInfo.yearIndex);
        } else {
            this.proxyState.d().d(this.columnInfo.yearIndex, str);
        }
    }

    /**
     * The "class_" prefix plus the class name is the same table name that validateTable looks up.
     */
    public static String getTableName() {
        return "class_AlbumDetailRealmItem";
    }

    @Override
    public ProxyState<?> Z() {
        return this.proxyState;
    }

    // Rejects objects owned by another thread's Realm; objects already in this Realm are returned as is.
    public static AlbumDetailRealmItem copyOrUpdate(Realm realm, AlbumDetailRealmItem obj, boolean z, Map<RealmModel, RealmObjectProxy> map) {
        // A plain AlbumDetailRealmItem that is not a proxy skips both Realm checks below and is
        // always copied or taken from the map.
        boolean z2 = obj instanceof RealmObjectProxy;
        // Compares a_4 of the object's Realm with a_4 of the target Realm. The check applies only
        // when the proxy has a Realm at all.
        if (z2 && ((RealmObjectProxy) obj).Z().c() != null && ((RealmObjectProxy) obj).Z().c().a_4 != realm.a_4) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        } else if (!z2 || ((RealmObjectProxy) obj).Z().c() == null || !((RealmObjectProxy) obj).Z().c().getPath().equals(realm.getPath())) {
            BaseRealm.RealmObjectContext objectContext = BaseRealm.g.get();
            // A source object already present in map returns its earlier copy, so the same object
            // passed twice in one operation gives one new row, not two.
            RealmObjectProxy realmObjectProxy = map.get(obj);
            return realmObjectProxy != null ? (AlbumDetailRealmItem) realmObjectProxy : copy(realm, obj, z, map);
        } else {
            return obj;
        }
    }

    /**
     * Creates a new managed object and fills all 14 fields from obj through the getters and
     * setters. The z flag is passed in but not read in this method.
     */
    public static AlbumDetailRealmItem copy(Realm realm, AlbumDetailRealmItem obj, boolean z, Map<RealmModel, RealmObjectProxy> map) {
        // Same map check as copyOrUpdate, for callers that call copy directly.
        RealmObjectProxy realmObjectProxy = map.get(obj);
        if (realmObjectProxy != null) {
            return (AlbumDetailRealmItem) realmObjectProxy;
        }
        AlbumDetailRealmItem albumDetailRealmItem = (AlbumDetailRealmItem) realm.d0(AlbumDetailRealmItem.class, false, Collections.emptyList());
        // The new object is registered before its fields are set, so any lookup of obj in map
        // while the copy is running already finds it.
        map.put(obj, (RealmObjectProxy) albumDetailRealmItem);
        // Fields are copied in FIELD_NAMES order. Each setter runs its own path, so every value
        // goes through the same checks as an ordinary set call.
        albumDetailRealmItem.setAlbumNameId(obj.getAlbumNameId());
        albumDetailRealmItem.setAlbumItemPosition(obj.getAlbumItemPosition());
        albumDetailRealmItem.setAlbumItemDuration(obj.getAlbumItemDuration());
        albumDetailRealmItem.setSongType(obj.getSongType());
        albumDetailRealmItem.setId(obj.getId());
        albumDetailRealmItem.setTitle(obj.getTitle());
        // The source path is read through getPath2 and written with setPath.
        albumDetailRealmItem.setPath(obj.getPath2());
        albumDetailRealmItem.setArtist(obj.getArtist());
        albumDetailRealmItem.setArtistId(obj.getArtistId());
        albumDetailRealmItem.setAlbum(obj.getAlbum());
        albumDetailRealmItem.setAlbumId(obj.getAlbumId());
        albumDetailRealmItem.setTrack(obj.getTrack());
        // Duration is copied as a long, so the whole value carries over, while the int fields pass
        // through a narrowing read on the source side.
        albumDetailRealmItem.setDuration(obj.getDuration());
        albumDetailRealmItem.setYear(obj.getYear());
        return albumDetailRealmItem;
    }

    /**
     * Declares the 14 fields only when realmSchema.c is false for the name. Otherwise it returns
     * realmSchema.e for that name and adds no fields.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (!realmSchema.c("AlbumDetailRealmItem")) {
            RealmObjectSchema objectSchema = realmSchema.d("AlbumDetailRealmItem");
            // Each call passes the field name, its RealmFieldType and three flags. Only the last
            // flag varies: false for every STRING field and true for every INTEGER field. This
            // matches validateTable, which requires string columns to be nullable and integer
            // columns not to be.
            objectSchema.a("albumNameId", RealmFieldType.STRING, false, false, false);
            // Integer fields get true as the last flag, which is the opposite of the string
            // fields.
            objectSchema.a("albumItemPosition", RealmFieldType.INTEGER, false, false, true);
            objectSchema.a("albumitemDuration", RealmFieldType.INTEGER, false, false, true);
            objectSchema.a("songType", RealmFieldType.STRING, false, false, false);
            objectSchema.a("id", RealmFieldType.STRING, false, false, false);
            objectSchema.a("title", RealmFieldType.STRING, false, false, false);
            objectSchema.a("path", RealmFieldType.STRING, false, false, false);
            objectSchema.a("artist", RealmFieldType.STRING, false, false, false);
            objectSchema.a("artistId", RealmFieldType.STRING, false, false, false);
            objectSchema.a("album", RealmFieldType.STRING, false, false, false);
            objectSchema.a("albumId", RealmFieldType.STRING, false, false, false);
            objectSchema.a("track", RealmFieldType.INTEGER, false, false, true);
            objectSchema.a("duration", RealmFieldType.INTEGER, false, false, true);
            objectSchema.a("year", RealmFieldType.STRING, false, false, false);
            return objectSchema;
        }
        return realmSchema.e("AlbumDetailRealmItem");
    }

    // Checks that the stored table's columns, types and nullability match this model.
    public static ColumnInfo validateTable(SharedRealm sharedRealm, boolean z) {
        // A Realm without the table fails at once with the final else branch, before any column is
        // looked at.
        if (sharedRealm.P("class_AlbumDetailRealmItem")) {
            Table table = sharedRealm.N("class_AlbumDetailRealmItem");
            // The count is checked before any name, so a table with too few columns gets the count
            // message even if the missing field could be named.
            long columnCount = table.n();
            if (columnCount != 14) {
                // Too few columns always throws. For example, 13 columns gives "expected 14 but
                // was 13" whatever z is.
                if (columnCount < 14) {
                    throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 14 but was " + columnCount);
                } else if (!z) {
                    throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 14 but was " + columnCount);
                } else {
                    RealmLog.a("Field count is more than expected - expected 14 but was %1$d", Long.valueOf(columnCount));
                }
            }
            // Maps every stored column name to its type, extra columns included. The checks below
            // then look fields up by name, not by position.
            HashMap hashMap = new HashMap();
            // Column indices run from 0 to columnCount - 1.
            for (long j = 0; j < columnCount; j++) {
                hashMap.put(table.p(j), table.q(j));
            }
            // The indices are resolved before the checks, because the nullability tests below need
            // the column index of each field.
            ColumnInfo columnInfo = new ColumnInfo(sharedRealm, table);
            // Before any field is checked, a true table.y() throws with a message naming the
            // column at table.t().
            if (table.y()) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key defined for field " + table.p(table.t()) + " was removed.");
            } else if (!hashMap.containsKey("albumNameId")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'albumNameId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            } else if (hashMap.get("albumNameId") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'albumNameId' in existing Realm file.");
            } else if (!table.B(columnInfo.albumNameIdIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'albumNameId' is required. Either set @Required to field 'albumNameId' or migrate using RealmObjectSchema.setNullable().");
            } else if (!hashMap.containsKey("albumItemPosition")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'albumItemPosition' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            } else if (hashMap.get("albumItemPosition") != RealmFieldType.INTEGER) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'albumItemPosition' in existing Realm file.");
            } else if (table.B(columnInfo.albumItemPositionIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'albumItemPosition' does support null values in the existing Realm file. Use corresponding boxed type for field 'albumItemPosition' or migrate using RealmObjectSchema.setNullable().");
            } else if (!hashMap.containsKey("albumitemDuration")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'albumitemDuration' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            } else if (hashMap.get("albumitemDuration") != RealmFieldType.INTEGER) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'albumitemDuration' in existing Realm file.");
            } else if (table.B(columnInfo.albumItemDurationIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'albumitemDuration' does support null values in the existing Realm file. Use corresponding boxed type for field 'albumitemDuration' or migrate using RealmObjectSchema.setNullable().");
            } else if (!hashMap.containsKey("songType")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'songType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            } else if (hashMap.get("songType") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'songType' in existing Realm file.");
            } else if (!table.B(columnInfo.songTypeIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'songType' is required. Either set @Required to field 'songType' or migrate using RealmObjectSchema.setNullable().");
            } else if (!hashMap.containsKey("id")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            } else if (hashMap.get("id") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'id' in existing Realm file.");
            } else if (!table.B(columnInfo.idIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'id' is required. Either set @Required to field 'id' or migrate using RealmObjectSchema.setNullable().");
            } else if (!hashMap.containsKey("title")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'title' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            } else if (hashMap.get("title") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'title' in existing Realm file.");
            } else if (!table.B(columnInfo.titleIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'title' is required. Either set @Required to field 'title' or migrate using RealmObjectSchema.setNullable().");
            } else if (!hashMap.containsKey("path")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'path' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            } else if (hashMap.get("path") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'path' in existing Realm file.");
            } else if (!table.B(columnInfo.pathIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'path' is required. Either set @Required to field 'path' or migrate using RealmObjectSchema.setNullable().");
            } else if (!hashMap.containsKey("artist")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'artist' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            } else if (hashMap.get("artist") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'artist' in existing Realm file.");
            } else if (!table.B(columnInfo.artistIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'artist' is required. Either set @Required to field 'artist' or migrate using RealmObjectSchema.setNullable().");
            } else if (!hashMap.containsKey("artistId")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'artistId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            } else if (hashMap.get("artistId") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'artistId' in existing Realm file.");
            } else if (!table.B(columnInfo.artistIdIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'artistId' is required. Either set @Required to field 'artistId' or migrate using RealmObjectSchema.setNullable().");
            } else if (!hashMap.containsKey("album")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'album' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            } else if (hashMap.get("album") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'album' in existing Realm file.");
            } else if (!table.B(columnInfo.albumIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'album' is required. Either set @Required to field 'album' or migrate using RealmObjectSchema.setNullable().");
            } else if (!hashMap.containsKey("albumId")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'albumId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            } else if (hashMap.get("albumId") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'albumId' in existing Realm file.");
            } else if (!table.B(columnInfo.albumIdIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'albumId' is required. Either set @Required to field 'albumId' or migrate using RealmObjectSchema.setNullable().");
            } else if (!hashMap.containsKey("track")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'track' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            } else if (hashMap.get("track") != RealmFieldType.INTEGER) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'track' in existing Realm file.");
            } else if (table.B(columnInfo.trackIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'track' does support null values in the existing Realm file. Use corresponding boxed type for field 'track' or migrate using RealmObjectSchema.setNullable().");
            } else if (!hashMap.containsKey("duration")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'duration' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            } else if (hashMap.get("duration") != RealmFieldType.INTEGER) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'duration' in existing Realm file.");
            } else if (table.B(columnInfo.durationIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'duration' does support null values in the existing Realm file. Use corresponding boxed type for field 'duration' or migrate using RealmObjectSchema.setNullable().");
            } else if (!hashMap.containsKey("year")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'year' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            } else if (hashMap.get("year") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'year' in existing Realm file.");
            } else if (!table.B(columnInfo.yearIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'year' is required. Either set @Required to field 'year' or migrate using RealmObjectSchema.setNullable().");
            } else {
                return columnInfo;
            }
        } else {
            // Same exception type as the other failures, with a message naming the missing class.
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'AlbumDetailRealmItem' class is missing from the schema for this Realm.");
        }
    }

    /**
     * The hash combines the Realm path, the table name and the row index, so two proxies for the
     * same row hash equally whatever their field values are.
     */
    public int hashCode() {
        String path = this.proxyState.c().getPath();
        String s = this.proxyState.d().e().s();
        // The row index is a long, so it is folded to int below by XOR-ing its high and low
        // halves.
        long rowIndex = this.proxyState.d().a();
        // 527 is 17 * 31. The null path and null name each add 0. Example: both null and rowIndex
        // 5 give (527 * 31 + 0) * 31 + 5 = 506452.
        return ((((527 + (path != null ? path.hashCode() : 0)) * 31) + (s != null ? s.hashCode() : 0)) * 31) + ((int) (rowIndex ^ (rowIndex >>> 32)));
    }

    /**
     * Compares the same three values hashCode uses, so equal proxies also have equal hash codes.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires exactly this proxy class. A plain AlbumDetailRealmItem or a subclass is never
        // equal, even with identical field values.
        if (obj == null || AlbumDetailRealmItemRealmProxy.class != obj.getClass()) {
            return false;
        }
        AlbumDetailRealmItemRealmProxy albumDetailRealmItemRealmProxy = (AlbumDetailRealmItemRealmProxy) obj;
        // Two null paths count as equal; one null and one non-null do not.
        String path = this.proxyState.c().getPath();
        String path2 = albumDetailRealmItemRealmProxy.proxyState.c().getPath();
        if (path == null ? path2 != null : !path.equals(path2)) {
            return false;
        }
        // The table names are compared with the same null rule as the paths.
        String s = this.proxyState.d().e().s();
        String s2 = albumDetailRealmItemRealmProxy.proxyState.d().e().s();
        if (s == null ? s2 != null : !s.equals(s2)) {
            return false;
        }
        // Same Realm path and table, so the row index alone decides equality.
        return this.proxyState.d().a() == albumDetailRealmItemRealmProxy.proxyState.d().a();
    }

    /**
     * Builds a string that lists all 14 fields in FIELD_NAMES order, each wrapped in braces and
     * separated by commas.
     */
    public String toString() {
        // When RealmObject.x0(this) is false, this returns the fixed text without reading any
        // column.
        if (!RealmObject.x0(this)) {
            return "Invalid object";
        }
        // Example output: AlbumDetailRealmItem =
        // proxy[{albumNameId:null},{albumItemPosition:3},...,{year:null}].
        StringBuilder sb = new StringBuilder("AlbumDetailRealmItem = proxy[");
        sb.append("{albumNameId:");
        // Each string getter is called twice, once for the null test and once for the value, so
        // each column is read twice.
        sb.append(getAlbumNameId() != null ? getAlbumNameId() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{albumItemPosition:");
        // Numeric fields are appended directly. They can never be null, so they need no null test.
        sb.append(getAlbumItemPosition());
        sb.append("}");
        sb.append(",");
        sb.append("{albumitemDuration:");
        sb.append(getAlbumItemDuration());
        sb.append("}");
        sb.append(",");
        sb.append("{songType:");
        sb.append(getSongType() != null ? getSongType() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{id:");
        sb.append(getId() != null ? getId() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{title:");
        sb.append(getTitle() != null ? getTitle() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{path:");
        sb.append(getPath2() != null ? getPath2() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{artist:");
        sb.append(getArtist() != null ? getArtist() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{artistId:");
        sb.append(getArtistId() != null ? getArtistId() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{album:");
        sb.append(getAlbum() != null ? getAlbum() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{albumId:");
        sb.append(getAlbumId() != null ? getAlbumId() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{track:");
        sb.append(getTrack());
        sb.append("}");
        sb.append(",");
        sb.append("{duration:");
        sb.append(getDuration());
        sb.append("}");
        sb.append(",");
        sb.append("{year:");
        sb.append(getYear() != null ? getYear() : "null");
        sb.append("}");
        // A single closing bracket ends the list; no comma follows the last field.
        sb.append("]");
        return sb.toString();
    }
}

/*
 * Maps the FileTossRecordItem model onto a nine-column Realm table, with uuid, tossKey, id, title,
 * path and fileCategory as strings and date, state and transferSize as integers. ColumnIndices
 * keeps one column index per field, and each getter and setter reaches its row through
 * proxyState.d() at the matching index from columnInfo. r0 must set columnInfo and proxyState
 * before any accessor, equals or hashCode runs, since those dereference both fields without a null
 * check. validateTable checks an existing table against the same nine names and types, and
 * createRealmObjectSchema declares them. copyItem and copyOrUpdate build a new object and fill it
 * through the same accessors.
 */
package io.realm;

import com.dorvira.alsong.realm.FileTossRecordItem;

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

 public class FileTossRecordItemRealmProxy extends FileTossRecordItem
    implements RealmObjectProxy, io.realm.FileTossRecordItemRealmProxyInterface {

    // Column indices of the FileTossRecordItem table.
    public static final class ColumnIndices extends io.realm.internal.c {
        /**
         * Each index is set once by the first constructor or copied as a set by c; nothing else in
         * this class assigns these fields.
         */
        public long uuidIndex;
        public long dateIndex;
        public long stateIndex;
        public long tossKeyIndex;
        public long idIndex;
        public long titleIndex;
        public long pathIndex;
        public long transferSizeIndex;
        public long fileCategoryIndex;

        /**
         * Fills each index from a(table, name, type), using the same name and type that
         * createRealmObjectSchema declares for that field; super receives 9, the column count
         * validateTable requires.
         */
        public ColumnIndices(SharedRealm sharedRealm, Table table) {
            super(9);
            this.uuidIndex = this.a(table, "uuid", RealmFieldType.STRING);
            this.dateIndex = this.a(table, "date", RealmFieldType.INTEGER);
            this.stateIndex = this.a(table, "state", RealmFieldType.INTEGER);
            this.tossKeyIndex = this.a(table, "tossKey", RealmFieldType.STRING);
            this.idIndex = this.a(table, "id", RealmFieldType.STRING);
            this.titleIndex = this.a(table, "title", RealmFieldType.STRING);
            this.pathIndex = this.a(table, "path", RealmFieldType.STRING);
            this.transferSizeIndex = this.a(table, "transferSize", RealmFieldType.INTEGER);
            this.fileCategoryIndex = this.a(table, "fileCategory", RealmFieldType.STRING);
        }

        /**
         * Copy constructor: after super(source, flag), c copies all nine indices from source, so
         * source must be a ColumnIndices or the casts in c throw ClassCastException.
         */
        public ColumnIndices(io.realm.internal.c source, boolean flag) {
            super(source, flag);
            c(source, this);
        }

        @Override
        public final io.realm.internal.c b(boolean flag) {
            return new ColumnIndices(this, flag);
        }

        @Override
        public final void c(io.realm.internal.c source, io.realm.internal.c target) {
            ColumnIndices sourceIndices = (ColumnIndices) source;
            ColumnIndices targetIndices = (ColumnIndices) target;
            targetIndices.uuidIndex = sourceIndices.uuidIndex;
            targetIndices.dateIndex = sourceIndices.dateIndex;
            targetIndices.stateIndex = sourceIndices.stateIndex;
            targetIndices.tossKeyIndex = sourceIndices.tossKeyIndex;
            targetIndices.idIndex = sourceIndices.idIndex;
            targetIndices.titleIndex = sourceIndices.titleIndex;
            targetIndices.pathIndex = sourceIndices.pathIndex;
            targetIndices.transferSizeIndex = sourceIndices.transferSizeIndex;
            targetIndices.fileCategoryIndex = sourceIndices.fileCategoryIndex;
        }
    }

    /**
     * Both fields stay null until r0 runs.
     */
    public ColumnIndices columnInfo;
    public ProxyState<FileTossRecordItem> proxyState;
    /**
     * Same order as the ColumnIndices fields and the schema declaration; add or remove on it
     * throws UnsupportedOperationException.
     */
    public static final List<String> FIELD_NAMES;

    static {
        List arrayList = new ArrayList<>();
        arrayList.add("uuid");
        arrayList.add("date");
        arrayList.add("state");
        arrayList.add("tossKey");
        arrayList.add("id");
        arrayList.add("title");
        arrayList.add("path");
        arrayList.add("transferSize");
        arrayList.add("fileCategory");
        // The unmodifiable wrapper is a view over arrayList, which nothing else references
        // afterwards.
        FIELD_NAMES = Collections.unmodifiableList(arrayList);
    }

    public FileTossRecordItemRealmProxy() {
        this.proxyState.i();
    }

    @Override
    public void r0() {
        if (this.proxyState == null) {
            c.e objectContext = c.g.get();
            this.columnInfo = (ColumnIndices) objectContext.c();
            this.proxyState = new ProxyState<>(this);
            this.proxyState.k(objectContext.e());
            this.proxyState.l(objectContext.f());
            this.proxyState.h(objectContext.b());
            this.proxyState.j(objectContext.d());
        }
    }

    @Override
    public String getUuid() {
        // Every getter runs proxyState.c().h() first, then reads from proxyState.d() at the column
        // index held in columnInfo.
        this.proxyState.c().h();
        return this.proxyState.d().t(this.columnInfo.uuidIndex);
    }

    @Override
    public void setUuid(String str) {
        // Setters take one of two paths. When proxyState.e() is true, the write goes through the
        // row's e() with row.a() and a trailing true, and only when proxyState.b() is also true;
        // otherwise the value is dropped without error. When e() is false, proxyState.c().h() runs
        // first and the row is written directly.
        if (this.proxyState.e()) {
            if (this.proxyState.b()) {
                io.realm.internal.n row = this.proxyState.d();
                // A null string takes its own call in both paths, K here and i below, instead of
                // being passed to the string writers M and d.
                if (str == null) {
                    row.e().K(this.columnInfo.uuidIndex, row.a(), true);
                } else {
                    row.e().M(this.columnInfo.uuidIndex, row.a(), str, true);
                }
            }
            return;
        }
        this.proxyState.c().h();
        if (str == null) {
            this.proxyState.d().i(this.columnInfo.uuidIndex);
        } else {
            this.proxyState.d().d(this.columnInfo.uuidIndex, str);
        }
    }

    @Override
    public long getDate() {
        this.proxyState.c().h();
        return this.proxyState.d().o(this.columnInfo.dateIndex);
    }

    @Override
    public void setDate(long value) {
        if (this.proxyState.e()) {
            if (this.proxyState.b()) {
                io.realm.internal.n row = this.proxyState.d();
                // The long is passed to J unchanged; the direct path below uses f.
                row.e().J(this.columnInfo.dateIndex, row.a(), value, true);
            }
            return;
        }
        this.proxyState.c().h();
        this.proxyState.d().f(this.columnInfo.dateIndex, value);
    }

    @Override
    public int getState() {
        this.proxyState.c().h();
        // The stored long is narrowed to int, keeping only its low 32 bits: a stored 4294967297
        // reads back as 1, and 2147483648 reads back as -2147483648.
        return (int) this.proxyState.d().o(this.columnInfo.stateIndex);
    }

    @Override
    public void setState(int i) {
        if (this.proxyState.e()) {
            if (this.proxyState.b()) {
                io.realm.internal.n row = this.proxyState.d();
                // The int is widened to long for J, so a negative state keeps its sign.
                row.e().J(this.columnInfo.stateIndex, row.a(), i, true);
            }
            return;
        }
        this.proxyState.c().h();
        this.proxyState.d().f(this.columnInfo.stateIndex, i);
    }

    @Override
    public String getTossKey() {
        this.proxyState.c().h();
        return this.proxyState.d().t(this.columnInfo.tossKeyIndex);
    }

    @Override
    public void setTossKey(String str) {
        if (this.proxyState.e()) {
            if (this.proxyState.b()) {
                io.realm.internal.n row = this.proxyState.d();
                if (str == null) {
                    row.e().K(this.columnInfo.tossKeyIndex, row.a(), true);
                } else {
                    row.e().M(this.columnInfo.tossKeyIndex, row.a(), str, true);
                }
            }
            return;
        }
        this.proxyState.c().h();
        if (str == null) {
            this.proxyState.d().i(this.columnInfo.tossKeyIndex);
        } else {
            this.proxyState.d().d(this.columnInfo.tossKeyIndex, str);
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
                } else {
                    row.e().M(this.columnInfo.idIndex, row.a(), str, true);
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
                } else {
                    row.e().M(this.columnInfo.titleIndex, row.a(), str, true);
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

    @Override
    public String getPath() {
        this.proxyState.c().h();
        return this.proxyState.d().t(this.columnInfo.pathIndex);
    }

    @Override
    public void setPath(String str) {
        if (this.proxyState.e()) {
            if (this.proxyState.b()) {
                io.realm.internal.n row = this.proxyState.d();
                if (str == null) {
                    row.e().K(this.columnInfo.pathIndex, row.a(), true);
                } else {
                    row.e().M(this.columnInfo.pathIndex, row.a(), str, true);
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
    public int getTransferSize() {
        this.proxyState.c().h();
        // Same narrowing as getState, so a size stored above Integer.MAX_VALUE comes back wrapped.
        return (int) this.proxyState.d().o(this.columnInfo.transferSizeIndex);
    }

    @Override
    public void setTransferSize(int i) {
        if (this.proxyState.e()) {
            if (this.proxyState.b()) {
                io.realm.internal.n row = this.proxyState.d();
                row.e().J(this.columnInfo.transferSizeIndex, row.a(), i, true);
            }
            return;
        }
        this.proxyState.c().h();
        this.proxyState.d().f(this.columnInfo.transferSizeIndex, i);
    }

    @Override
    public String getFileCategory() {
        this.proxyState.c().h();
        return this.proxyState.d().t(this.columnInfo.fileCategoryIndex);
    }

    @Override
    public void setFileCategory(String str) {
        if (this.proxyState.e()) {
            if (this.proxyState.b()) {
                io.realm.internal.n row = this.proxyState.d();
                if (str == null) {
                    row.e().K(this.columnInfo.fileCategoryIndex, row.a(), true);
                } else {
                    row.e().M(this.columnInfo.fileCategoryIndex, row.a(), str, true);
                }
            }
            return;
        }
        this.proxyState.c().h();
        if (str == null) {
            this.proxyState.d().i(this.columnInfo.fileCategoryIndex);
        } else {
            this.proxyState.d().d(this.columnInfo.fileCategoryIndex, str);
        }
    }

    /**
     * Table name is the class name prefixed with class_; validateTable checks the same literal.
     */
    public static String getTableName() {
        return "class_FileTossRecordItem";
    }

    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        // When realmSchema.c is true for the class name, the result of e is returned as is and the
        // nine a(...) calls below are skipped.
        if (realmSchema.c("FileTossRecordItem")) {
            return realmSchema.e("FileTossRecordItem");
        }
        RealmObjectSchema objectSchema = realmSchema.d("FileTossRecordItem");
        // Only the fifth argument differs between fields: it is true for the three integer fields
        // date, state and transferSize, and false for the six string fields.
        objectSchema.a("uuid", RealmFieldType.STRING, false, false, false);
        objectSchema.a("date", RealmFieldType.INTEGER, false, false, true);
        objectSchema.a("state", RealmFieldType.INTEGER, false, false, true);
        objectSchema.a("tossKey", RealmFieldType.STRING, false, false, false);
        objectSchema.a("id", RealmFieldType.STRING, false, false, false);
        objectSchema.a("title", RealmFieldType.STRING, false, false, false);
        objectSchema.a("path", RealmFieldType.STRING, false, false, false);
        objectSchema.a("transferSize", RealmFieldType.INTEGER, false, false, true);
        objectSchema.a("fileCategory", RealmFieldType.STRING, false, false, false);
        return objectSchema;
    }

    public static ColumnIndices validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        // When sharedRealm.P is false for the table name, control falls to the final throw, which
        // reports the class as missing.
        if (sharedRealm.P("class_FileTossRecordItem")) {
            Table table = sharedRealm.N("class_FileTossRecordItem");
            long columnCount = table.n();
            // Fewer than 9 columns always throws. More than 9 only logs when allowExtraColumns is
            // true: 11 columns with the flag set logs expected 9 but was 11 and validation goes
            // on, while the same table without the flag throws.
            if (columnCount != 9) {
                if (columnCount < 9) {
                    throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 9 but was " + columnCount);
                } else if (allowExtraColumns) {
                    RealmLog.a("Field count is more than expected - expected 9 but was %1$d", columnCount);
                } else {
                    throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 9 but was " + columnCount);
                }
            }
            // Maps table.p(index) to table.q(index) for every column; the checks below look fields
            // up in it by name and compare the values with RealmFieldType constants.
            Map hashMap = new HashMap<>();
            for (long index = 0; index < columnCount; index++) {
                hashMap.put(table.p(index), table.q(index));
            }
            // Built before any field check, and returned only once every check has passed.
            ColumnIndices columnInfo = new ColumnIndices(sharedRealm, table);
            // A true table.y() throws at once, naming the column at table.t() in the message.
            if (table.y()) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key defined for field " + table.p(table.t()) + " was removed.");
            } else if (hashMap.containsKey("uuid")) {
                Object uuidType = hashMap.get("uuid");
                RealmFieldType stringType = RealmFieldType.STRING;
                if (uuidType == stringType) {
                    if (!table.B(columnInfo.uuidIndex)) {
                        throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'uuid' is required. Either set @Required to field 'uuid' or migrate using RealmObjectSchema.setNullable().");
                    } else if (!hashMap.containsKey("date")) {
                        throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'date' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
                    } else if (hashMap.get("date") == RealmFieldType.INTEGER) {
                        if (table.B(columnInfo.dateIndex)) {
                            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'date' does support null values in the existing Realm file. Use corresponding boxed type for field 'date' or migrate using RealmObjectSchema.setNullable().");
                        } else if (!hashMap.containsKey("state")) {
                            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'state' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
                        } else if (hashMap.get("state") != RealmFieldType.INTEGER) {
                            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'state' in existing Realm file.");
                        } else if (table.B(columnInfo.stateIndex)) {
                            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'state' does support null values in the existing Realm file. Use corresponding boxed type for field 'state' or migrate using RealmObjectSchema.setNullable().");
                        } else if (!hashMap.containsKey("tossKey")) {
                            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'tossKey' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
                        } else if (hashMap.get("tossKey") != stringType) {
                            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'tossKey' in existing Realm file.");
                        } else if (!table.B(columnInfo.tossKeyIndex)) {
                            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'tossKey' is required. Either set @Required to field 'tossKey' or migrate using RealmObjectSchema.setNullable().");
                        } else if (!hashMap.containsKey("id")) {
                            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
                        } else if (hashMap.get("id") != stringType) {
                            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'id' in existing Realm file.");
                        } else if (!table.B(columnInfo.idIndex)) {
                            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'id' is required. Either set @Required to field 'id' or migrate using RealmObjectSchema.setNullable().");
                        } else if (!hashMap.containsKey("title")) {
                            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'title' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
                        } else if (hashMap.get("title") != stringType) {
                            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'title' in existing Realm file.");
                        } else if (!table.B(columnInfo.titleIndex)) {
                            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'title' is required. Either set @Required to field 'title' or migrate using RealmObjectSchema.setNullable().");
                        } else if (!hashMap.containsKey("path")) {
                            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'path' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
                        } else if (hashMap.get("path") != stringType) {
                            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'path' in existing Realm file.");
                        } else if (!table.B(columnInfo.pathIndex)) {
                            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'path' is required. Either set @Required to field 'path' or migrate using RealmObjectSchema.setNullable().");
                        } else if (!hashMap.containsKey("transferSize")) {
                            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'transferSize' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
                        } else if (hashMap.get("transferSize") != RealmFieldType.INTEGER) {
                            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'transferSize' in existing Realm file.");
                        } else if (table.B(columnInfo.transferSizeIndex)) {
                            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'transferSize' does support null values in the existing Realm file. Use corresponding boxed type for field 'transferSize' or migrate using RealmObjectSchema.setNullable().");
                        } else if (!hashMap.containsKey("fileCategory")) {
                            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'fileCategory' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
                        } else if (hashMap.get("fileCategory") != stringType) {
                            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'fileCategory' in existing Realm file.");
                        } else if (table.B(columnInfo.fileCategoryIndex)) {
                            return columnInfo;
                        } else {
                            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'fileCategory' is required. Either set @Required to field 'fileCategory' or migrate using RealmObjectSchema.setNullable().");
                        }
                    } else {
                        throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'date' in existing Realm file.");
                    }
                }
                // Reached when uuid is present but its type is not STRING.
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'uuid' in existing Realm file.");
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'uuid' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
        }
        throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'FileTossRecordItem' class is missing from the schema for this Realm.");
    }

    @Override
    public ProxyState<?> Z() {
        return this.proxyState;
    }

    /**
     * Copies field by field through the source's getters, so the source may be a plain instance or
     * a proxy. If map already holds an entry for the source, that entry is returned and no second
     * object is made.
     */
    public static FileTossRecordItem copyItem(Realm realm, FileTossRecordItem fileTossRecordItem, boolean update, Map<RealmModel, RealmObjectProxy> map) {
        RealmObjectProxy realmObjectProxy = map.get(fileTossRecordItem);
        if (realmObjectProxy != null) {
            return (FileTossRecordItem) realmObjectProxy;
        }
        FileTossRecordItem newItem = realm.d0(FileTossRecordItem.class, false, Collections.emptyList());
        // The source is registered before its fields are copied, so any later lookup of the same
        // source during this pass finds the new object.
        map.put(fileTossRecordItem, (RealmObjectProxy) newItem);
        newItem.setUuid(fileTossRecordItem.getUuid());
        newItem.setDate(fileTossRecordItem.getDate());
        newItem.setState(fileTossRecordItem.getState());
        newItem.setTossKey(fileTossRecordItem.getTossKey());
        newItem.setId(fileTossRecordItem.getId());
        newItem.setTitle(fileTossRecordItem.getTitle());
        newItem.setPath(fileTossRecordItem.getPath());
        newItem.setTransferSize(fileTossRecordItem.getTransferSize());
        newItem.setFileCategory(fileTossRecordItem.getFileCategory());
        return newItem;
    }

    public static FileTossRecordItem copyOrUpdate(Realm realm, FileTossRecordItem fileTossRecordItem, boolean update, Map<RealmModel, RealmObjectProxy> map) {
        // Three outcomes. A source proxy whose Z().c() is non-null with an a_4 other than
        // realm.a_4 throws IllegalArgumentException. One whose c().getPath() equals
        // realm.getPath() is returned itself, uncopied. Anything else comes from map or from
        // copyItem.
        if ((fileTossRecordItem instanceof RealmObjectProxy) && ((RealmObjectProxy) fileTossRecordItem).Z().c() != null && ((RealmObjectProxy) fileTossRecordItem).Z().c().a_4 != realm.a_4) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        } else if ((fileTossRecordItem instanceof RealmObjectProxy) && ((RealmObjectProxy) fileTossRecordItem).Z().c() != null && ((RealmObjectProxy) fileTossRecordItem).Z().c().getPath().equals(realm.getPath())) {
            return fileTossRecordItem;
        } else {
            c.e objectContext = c.g.get();
            RealmObjectProxy realmObjectProxy = map.get(fileTossRecordItem);
            return realmObjectProxy != null ? (FileTossRecordItem) realmObjectProxy : copyItem(realm, fileTossRecordItem, update, map);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || FileTossRecordItemRealmProxy.class != obj.getClass()) {
            return false;
        }
        FileTossRecordItemRealmProxy other = (FileTossRecordItemRealmProxy) obj;
        String path = this.proxyState.c().getPath();
        String otherPath = other.proxyState.c().getPath();
        if (path != null) {
            if (!path.equals(otherPath)) {
                return false;
            }
        } else if (otherPath != null) {
            return false;
        }
        path = this.proxyState.d().e().s();
        otherPath = other.proxyState.d().e().s();
        if (path != null) {
            if (!path.equals(otherPath)) {
                return false;
            }
        } else if (otherPath != null) {
            return false;
        }
        return this.proxyState.d().a() == other.proxyState.d().a();
    }

    @Override
    public int hashCode() {
        // Mixes the same three values that equals compares, so equal objects hash alike. With both
        // strings null and index 5: (0 + 527) * 31 = 16337, then 16337 * 31 = 506447, plus 5 gives
        // 506452. Int overflow wraps silently.
        String path = this.proxyState.c().getPath();
        String s = this.proxyState.d().e().s();
        // The long is folded by XORing its halves: 4294967297 ^ (4294967297 >>> 32) = 4294967296,
        // whose low 32 bits cast to 0.
        long index = this.proxyState.d().a();
        return ((((path != null ? path.hashCode() : 0) + 527) * 31
                + (s != null ? s.hashCode() : 0)) * 31)
                + ((int) (index ^ (index >>> 32)));
    }

    @Override
    public String toString() {
        // When RealmObject.x0 is false this returns Invalid object without calling any getter.
        if (!RealmObject.x0(this)) {
            return "Invalid object";
        }
        // Builds text like FileTossRecordItem =
        // proxy[{uuid:null},{date:0},...,{fileCategory:null}], printing null strings as the word
        // null; each string getter runs twice when its value is non-null.
        StringBuilder append = new StringBuilder("FileTossRecordItem = proxy[");
        append.append("{uuid:");
        String str = "null";
        Object obj = getUuid() != null ? getUuid() : str;
        append.append(obj);
        append = append.append("}");
        append = append.append(",");
        append = append.append("{date:");
        append = append.append(getDate());
        append = append.append("}");
        append = append.append(",");
        append = append.append("{state:");
        append = append.append(getState());
        append = append.append("}");
        append = append.append(",");
        append = append.append("{tossKey:");
        append.append(getTossKey() != null ? getTossKey() : str);
        append = append.append("}");
        append = append.append(",");
        append = append.append("{id:");
        append.append(getId() != null ? getId() : str);
        append = append.append("}");
        append = append.append(",");
        append = append.append("{title:");
        append.append(getTitle() != null ? getTitle() : str);
        append = append.append("}");
        append = append.append(",");
        append = append.append("{path:");
        append.append(getPath() != null ? getPath() : str);
        append = append.append("}");
        append = append.append(",");
        append = append.append("{transferSize:");
        append = append.append(getTransferSize());
        append = append.append("}");
        append = append.append(",");
        append = append.append("{fileCategory:");
        // str must still be the text null here, since it doubles as the fallback; fileCategory
        // replaces it only when non-null.
        if (getFileCategory() != null) {
            str = getFileCategory();
        }
        append.append(str);
        append = append.append("}");
        return append.append("]").toString();
    }
}

/*
 * Backs the AlbumRealmItem model with a stored table row: every getter and setter goes through
 * proxyState, using the column indices held in columnInfo. r0 fills both fields from the context
 * returned by BaseRealm.g, so it must run before any accessor, or proxyState is null. copyOrUpdate
 * returns an object already stored under the same Realm path as it is, and otherwise calls copy.
 * copy creates a new object and copies the four fields, with a shared cache map so each source is
 * copied only once. validateTable checks an existing table against the four expected columns and
 * builds the ColumnIndices that the accessors read.
 */
package io.realm;

import com.dorvira.alsong.common.AlbumRealmItem;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Realm proxy for AlbumRealmItem that reads and writes its fields through the managed row.
 */
public class AlbumRealmItemRealmProxy extends com.dorvira.alsong.common.AlbumRealmItem
  implements RealmObjectProxy, AlbumRealmItemRealmProxyInterface {

  /**
   * Holds one long index per persisted field; the four slots match the four names in FIELD_NAMES
   * and the count passed to super.
   */
  public static final class ColumnIndices extends ColumnInfo {
    public long albumNameIdIndex;
    public long dateIndex;
    public long newItemsIndex;
    public long sortingIndex;

    /**
     * Each index comes from a, given the table, the column name and the expected field type;
     * super(4) sizes the base for exactly these four columns.
     */
    public ColumnIndices(SharedRealm sharedRealm, Table table) {
      super(4);
      this.albumNameIdIndex = a(table, "albumNameId", RealmFieldType.STRING);
      this.dateIndex = this.a(table, "date", RealmFieldType.INTEGER);
      this.newItemsIndex = this.a(table, "newItems", RealmFieldType.INTEGER);
      this.sortingIndex = this.a(table, "sorting", RealmFieldType.INTEGER);
    }

    /**
     * The base takes src and mutable, then c copies the four indices, so the new instance starts
     * with the same values as src.
     */
    public ColumnIndices(ColumnInfo src, boolean mutable) {
      super(src, mutable);
      c(src, this);
    }


    @Override
    public final ColumnInfo b(boolean mutable) {
      return new ColumnIndices(this, mutable);
    }

    @Override
    public final void c(ColumnInfo rawSrc, ColumnInfo rawDst) {
      final ColumnIndices src = (ColumnIndices) rawSrc;
      final ColumnIndices dst = (ColumnIndices) rawDst;
      dst.albumNameIdIndex = src.albumNameIdIndex;
      dst.dateIndex = src.dateIndex;
      dst.newItemsIndex = src.newItemsIndex;
      dst.sortingIndex = src.sortingIndex;
    }
  }

  public ColumnIndices columnInfo;
  public ProxyState<AlbumRealmItem> proxyState;
  public static final List<String> FIELD_NAMES;
  static {
    List<String> fieldNames = new ArrayList<>();
    fieldNames.add("albumNameId");
    fieldNames.add("date");
    fieldNames.add("newItems");
    fieldNames.add("sorting");
    FIELD_NAMES = Collections.unmodifiableList(fieldNames);
  }

  public AlbumRealmItemRealmProxy() {
    proxyState.i();
  }

  @Override
  public void r0() {
    if (this.proxyState != null) {
      return;
    }
    // One context object from BaseRealm.g supplies both the column indices and the four values
    // passed into the new ProxyState.
    final BaseRealm.RealmObjectContext context = BaseRealm.g.get();
    this.columnInfo = (ColumnIndices) context.c();
    this.proxyState = new ProxyState<>(this);
    proxyState.k(context.e());
    proxyState.l(context.f());
    proxyState.h(context.b());
    proxyState.j(context.d());
  }

  @SuppressWarnings("cast")
  @Override
  public String getAlbumNameId() {
    // proxyState.c().h() runs before the row read; the value at albumNameIdIndex is then cast to
    // String.
    proxyState.c().h();
    return (java.lang.String) proxyState.d().t(columnInfo.albumNameIdIndex);
  }

  @Override
  public void setAlbumNameId(String value) {
    // When proxyState.e() is true, the write goes through the row's table using the row's a()
    // value, and is skipped entirely if proxyState.b() is false; otherwise c().h() runs first and
    // the row is written directly.
    if (proxyState.e()) {
      if (!proxyState.b()) {
        return;
      }
      // A null value clears the cell instead of storing a string
      if (value == null) {
        proxyState.d().e().K(columnInfo.albumNameIdIndex, proxyState.d().a(), true);
      } else {
        proxyState.d().e().M(columnInfo.albumNameIdIndex, proxyState.d().a(), value, true);
      }
      return;
    }

    proxyState.c().h();
    // A null value goes to i on the column, and any other string goes to d with the value.
    if (value == null) {
      proxyState.d().i(columnInfo.albumNameIdIndex);
    } else {
      proxyState.d().d(columnInfo.albumNameIdIndex, value);
    }
  }

  @Override
  public long getDate() {
    proxyState.c().h();
    // The stored integer is read from the row and returned as a long without narrowing.
    return (long) proxyState.d().o(columnInfo.dateIndex);
  }

  @Override
  public void setDate(long value) {
    if (proxyState.e()) {
      if (!proxyState.b()) {
        return;
      }
      // Same two-path scheme as setAlbumNameId, with no null branch because a primitive long
      // cannot be null.
      proxyState.d().e().J(columnInfo.dateIndex, proxyState.d().a(), value, true);
      return;
    }

    proxyState.c().h();
    proxyState.d().f(columnInfo.dateIndex, value);
  }

  @Override
  public int getNewItems() {
    proxyState.c().h();
    // The narrowing cast keeps only the low 32 bits, so a stored value past Integer.MAX_VALUE
    // comes back changed, e.g. 2147483648 reads as -2147483648.
    return (int) proxyState.d().o(columnInfo.newItemsIndex);
  }

  @Override
  public void setNewItems(int value) {
    if (proxyState.e()) {
      if (!proxyState.b()) {
        return;
      }
      // The int is widened to long for the write; the branch layout is the same as setDate.
      proxyState.d().e().J(columnInfo.newItemsIndex, proxyState.d().a(), value, true);
      return;
    }

    proxyState.c().h();
    proxyState.d().f(columnInfo.newItemsIndex, value);
  }

  @Override
  public int getSorting() {
    proxyState.c().h();
    // Same narrowing to int as getNewItems, so the same wrap-around applies.
    return (int) proxyState.d().o(columnInfo.sortingIndex);
  }

  @Override
  public void setSorting(int value) {
    if (proxyState.e()) {
      if (!proxyState.b()) {
        return;
      }
      proxyState.d().e().J(columnInfo.sortingIndex, proxyState.d().a(), value, true);
      return;
    }

    proxyState.c().h();
    proxyState.d().f(columnInfo.sortingIndex, value);
  }

  @Override
  public ProxyState<?> Z() {
    return proxyState;
  }

  public static AlbumRealmItem copy(Realm realm, AlbumRealmItem newObject, boolean update,
      Map<RealmModel, RealmObjectProxy> cache) {
    // A source already in cache returns its earlier copy, so several references to one source end
    // up pointing to one new object.
    RealmObjectProxy cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (AlbumRealmItem) cachedRealmObject;
    }

    // The new object is put into cache before any field is copied, so a later lookup of the same
    // source during this copy finds it.
    AlbumRealmItem realmObject = realm.d0(AlbumRealmItem.class, false, Collections.emptyList());
    cache.put(newObject, (RealmObjectProxy) realmObject);
    com.dorvira.alsong.common.AlbumRealmItem realmObjectSource = (com.dorvira.alsong.common.AlbumRealmItem) newObject;
    com.dorvira.alsong.common.AlbumRealmItem realmObjectCopy = (com.dorvira.alsong.common.AlbumRealmItem) realmObject;

    // The values are copied through the public setters, so each one goes through the same write
    // paths shown above.
    realmObjectCopy.setAlbumNameId(realmObjectSource.getAlbumNameId());
    realmObjectCopy.setDate(realmObjectSource.getDate());
    realmObjectCopy.setNewItems(realmObjectSource.getNewItems());
    realmObjectCopy.setSorting(realmObjectSource.getSorting());
    return realmObject;
  }

  public static AlbumRealmItem copyOrUpdate(Realm realm, AlbumRealmItem object, boolean update,
      Map<RealmModel, RealmObjectProxy> cache) {
    // Only a proxy can already belong to a Realm; a plain model instance skips straight to the
    // cache check.
    if (object instanceof RealmObjectProxy) {
      RealmObjectProxy realmObjectProxy = (RealmObjectProxy)object;
      if (realmObjectProxy.Z().c() != null) {
        BaseRealm otherRealm = realmObjectProxy.Z().c();
        // The a_4 values of both Realms must match, or IllegalArgumentException is thrown.
        if (otherRealm.a_4 != realm.a_4) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
              " threads cannot be copied into this Realm instance.");
        }
      }
      // A matching file path means the object is already stored in this Realm, so it is returned
      // without copying.
      if (realmObjectProxy.Z().c() != null && realmObjectProxy.Z().c().getPath().equals(realm.getPath())) {
        return object;
      }
    }
    BaseRealm.RealmObjectContext realmObjectContext = BaseRealm.g.get();
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (AlbumRealmItem) cachedRealmObject;
    }
    return copy(realm, object, update, cache);
  }

  public static RealmObjectSchema createObjectSchema(RealmSchema realmSchema) {
    // Creates the class with its four fields when the schema lacks it; otherwise returns the
    // existing schema from e without checking its fields.
    if (!realmSchema.c("AlbumRealmItem")) {
      RealmObjectSchema realmObjectSchema = realmSchema.d("AlbumRealmItem");
      // The last argument is false for the String field and true for the three integer fields.
      realmObjectSchema.a("albumNameId", RealmFieldType.STRING, false, false, false);
      realmObjectSchema.a("date", RealmFieldType.INTEGER, false, false, true);
      realmObjectSchema.a("newItems", RealmFieldType.INTEGER, false, false, true);
      realmObjectSchema.a("sorting", RealmFieldType.INTEGER, false, false, true);
      return realmObjectSchema;
    }
    return realmSchema.e("AlbumRealmItem");
  }

  @SuppressWarnings("cast")
  public static ColumnIndices validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
    if (!sharedRealm.P("class_AlbumRealmItem")) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'AlbumRealmItem' class is missing from the schema for this Realm.");
    }
    Table table = sharedRealm.N("class_AlbumRealmItem");
    // Traced: 4 columns continue; 3 always throw; 5 throw when allowExtraColumns is false, and are
    // logged and accepted when it is true.
    final long expectedColumnCount = 4;
    long foundColumnCount = table.n();

    if (foundColumnCount != expectedColumnCount) {
      if (foundColumnCount < expectedColumnCount) {
        throw new RealmMigrationNeededException(sharedRealm.getPath(),
            "Field count is less than expected - expected " + expectedColumnCount + " but was " + foundColumnCount);
      }
      if (!allowExtraColumns) {
        throw new RealmMigrationNeededException(sharedRealm.getPath(),
            "Field count is more than expected - expected " + expectedColumnCount + " but was " + foundColumnCount);
      }
      RealmLog.a("Field count is more than expected - expected 4 but was %1$d", foundColumnCount);
    }


    // Every found column is recorded, extra ones included, so each expected field is looked up by
    // name rather than by position.
    Map<String, RealmFieldType> columnTypes = new HashMap<>();
    for (long i = 0; i < foundColumnCount; i++) {
      columnTypes.put(table.p(i), table.q(i));
    }

    // Built before the per-field checks because those checks pass its indices to table.B.
    final ColumnIndices columnInfo = new ColumnIndices(sharedRealm, table);

    // A table for which y() is true is rejected, and the message names the column at index t().
    if (table.y()) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key defined for field " + table.p(table.t()) + " was removed.");
    }

    // Each field gets three checks in turn: present in columnTypes, of the expected type, then a B
    // result on its index. date, newItems and sorting must give false, while albumNameId must give
    // true.
    if (!columnTypes.containsKey("albumNameId")) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'albumNameId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("albumNameId") != RealmFieldType.STRING) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'albumNameId' in existing Realm file.");
    }
    if (!table.B(columnInfo.albumNameIdIndex)) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'albumNameId' is required. Either set @Required to field 'albumNameId' or migrate using RealmObjectSchema.setNullable().");
    }

    if (!columnTypes.containsKey("date")) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'date' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("date") != RealmFieldType.INTEGER) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'date' in existing Realm file.");
    }
    if (table.B(columnInfo.dateIndex)) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'date' does support null values in the existing Realm file. Use corresponding boxed type for field 'date' or migrate using RealmObjectSchema.setNullable().");
    }

    if (!columnTypes.containsKey("newItems")) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'newItems' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("newItems") != RealmFieldType.INTEGER) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'newItems' in existing Realm file.");
    }
    if (table.B(columnInfo.newItemsIndex)) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'newItems' does support null values in the existing Realm file. Use corresponding boxed type for field 'newItems' or migrate using RealmObjectSchema.setNullable().");
    }

    if (!columnTypes.containsKey("sorting")) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'sorting' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("sorting") != RealmFieldType.INTEGER) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'sorting' in existing Realm file.");
    }
    if (table.B(columnInfo.sortingIndex)) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'sorting' does support null values in the existing Realm file. Use corresponding boxed type for field 'sorting' or migrate using RealmObjectSchema.setNullable().");
    }

    return columnInfo;
  }

  public static String getTableName() {
    return "class_AlbumRealmItem";
  }

  @SuppressWarnings("cast")
  @Override
  public boolean equals(Object o) {
    // Equality is by the stored row, not by field values: the Realm path, the table name from s()
    // and the row's a() value must all match.
    if (this == o) return true;
    if (o == null || AlbumRealmItemRealmProxy.class != o.getClass()) return false;
    AlbumRealmItemRealmProxy aRealmObject = (AlbumRealmItemRealmProxy)o;

    String path = proxyState.c().getPath();
    String otherPath = aRealmObject.proxyState.c().getPath();
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

    String tableName = proxyState.d().e().s();
    String otherTableName = aRealmObject.proxyState.d().e().s();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    if (proxyState.d().a() != aRealmObject.proxyState.d().a()) return false;

    return true;
  }

  @SuppressWarnings("cast")
  @Override
  public int hashCode() {
    // Hashes the same three parts that equals compares, so equal proxies get equal hashes. The
    // long row value is folded into an int by XOR of its high and low halves, e.g. 4294967297
    // gives 0.
    String path = proxyState.c().getPath();
    String tableName = proxyState.d().e().s();
    long rowIndex = proxyState.d().a();

    int result = 17;
    result = 31 * result + ((path != null) ? path.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  @SuppressWarnings("cast")
  @Override
  public String toString() {
    // An object for which RealmObject.x0 is false prints as "Invalid object" without any field
    // being read.
    if (!RealmObject.x0(this)) {
      return "Invalid object";
    }
    StringBuilder stringBuilder = new StringBuilder("AlbumRealmItem = proxy[");
    stringBuilder.append("{albumNameId:");
    // A null albumNameId prints as the word null; getAlbumNameId is called twice here, and each
    // call does its own row read.
    stringBuilder.append(getAlbumNameId() != null ? getAlbumNameId() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{date:");
    stringBuilder.append(getDate());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{newItems:");
    stringBuilder.append(getNewItems());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{sorting:");
    stringBuilder.append(getSorting());
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }
}

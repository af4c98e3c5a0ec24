/*
 * Maps the LocalRealmItem model onto a Realm table named class_LocalRealmItem with seven columns:
 * four Strings (id, md5, evvirenId, ranking) and three ints (playCount, isEvviren, isRanking). The
 * static methods declare the schema, check an existing table against it and copy plain objects
 * into a Realm. validateTable builds the LocalRealmItemColumnInfo whose column indices every
 * getter and setter uses. Each proxy gets its columnInfo and proxyState in
 * realm$injectObjectContext, which must have run before any accessor, toString, hashCode or
 * equals, since all of them dereference proxyState. Identity is the Realm path, table name and row
 * index, not the field values.
 */
package io.realm;

import com.dorvira.alsong.common.LocalRealmItem;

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

/**
 * Overrides each realmGet$ and realmSet$ accessor of LocalRealmItem so that values are read from
 * and written to the row reached through proxyState.
 */
public class LocalRealmItemRealmProxy extends LocalRealmItem
    implements RealmObjectProxy, LocalRealmItemRealmProxyInterface {

  /**
   * The seven column names, in the same order that createRealmObjectSchema adds them; the list is
   * unmodifiable, so any attempt to change it throws UnsupportedOperationException.
   */
  public static final List<String> FIELD_NAMES;
  static {
    List<String> fieldNames = new ArrayList<String>();
    fieldNames.add("id");
    fieldNames.add("md5");
    fieldNames.add("evvirenId");
    fieldNames.add("ranking");
    fieldNames.add("playCount");
    fieldNames.add("isEvviren");
    fieldNames.add("isRanking");
    FIELD_NAMES = Collections.unmodifiableList(fieldNames);
  }

  /**
   * Column indices for this object's table, set once from the object context and read by every
   * accessor to find its column.
   */
  public LocalRealmItemColumnInfo columnInfo;
  /**
   * Null until realm$injectObjectContext runs; every accessor, hashCode and equals dereference it.
   */
  public ProxyState<LocalRealmItem> proxyState;

  public LocalRealmItemRealmProxy() {
    // proxyState is already set up by the object context injection in the superclass constructor
    proxyState.i();
  }

  @Override
  public void realm$injectObjectContext() {
    // Runs its body only once: a later call finds proxyState already set and returns, so the
    // injected values are never overwritten.
    if (proxyState != null) {
      return;
    }
    final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
    // The cast throws ClassCastException if the context's c() result is not a
    // LocalRealmItemColumnInfo.
    columnInfo = (LocalRealmItemColumnInfo) context.c();
    // proxyState is created first and then given four values, all taken from the same context
    // object read above.
    proxyState = new ProxyState<LocalRealmItem>(this);
    proxyState.k(context.e());
    proxyState.l(context.f());
    proxyState.h(context.b());
    proxyState.j(context.d());
  }

  public static String getTableName() {
    // validateTable looks up this same literal, so the two must stay equal.
    return "class_LocalRealmItem";
  }

  public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
    // Checked by name: if the schema already reports a LocalRealmItem class, that object is
    // returned unchanged and none of the fields below are added or altered.
    if (realmSchema.c("LocalRealmItem")) {
      return realmSchema.e("LocalRealmItem");
    }
    RealmObjectSchema realmObjectSchema = realmSchema.d("LocalRealmItem");
    // The last boolean is false for the four String fields and true for the three INTEGER fields;
    // validateTable's B checks split along the same line.
    realmObjectSchema.a("id", RealmFieldType.STRING, false, false, false);
    realmObjectSchema.a("md5", RealmFieldType.STRING, false, false, false);
    realmObjectSchema.a("evvirenId", RealmFieldType.STRING, false, false, false);
    realmObjectSchema.a("ranking", RealmFieldType.STRING, false, false, false);
    realmObjectSchema.a("playCount", RealmFieldType.INTEGER, false, false, true);
    realmObjectSchema.a("isEvviren", RealmFieldType.INTEGER, false, false, true);
    realmObjectSchema.a("isRanking", RealmFieldType.INTEGER, false, false, true);
    return realmObjectSchema;
  }

  // Checks that the stored table matches the expected columns, types and nullability.
  public static LocalRealmItemColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
    // Checks run in a fixed order and the first failure throws RealmMigrationNeededException
    // carrying the Realm path: table presence, column count, then for each field its presence, its
    // type and its B flag.
    if (!sharedRealm.P("class_LocalRealmItem")) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'LocalRealmItem' class is missing from the schema for this Realm.");
    }
    Table table = sharedRealm.N("class_LocalRealmItem");
    final long columnCount = table.n();
    // Fewer than 7 columns is always fatal; more than 7 is fatal unless allowExtraColumns is true,
    // in which case it is only logged. Example: 9 columns with allowExtraColumns true logs
    // expected 7 but was 9 and goes on; the two extra columns are never examined, because only the
    // seven known names are looked up below.
    if (columnCount != 7) {
      if (columnCount < 7) {
        throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 7 but was " + columnCount);
      }
      if (allowExtraColumns) {
        RealmLog.a("Field count is more than expected - expected 7 but was %1$d", columnCount);
      } else {
        throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 7 but was " + columnCount);
      }
    }
    // Maps each column's p(i) value to its q(i) type over all columns, extras included, so the
    // field checks below look names up rather than relying on column positions.
    Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
    for (long i = 0; i < columnCount; i++) {
      columnTypes.put(table.p(i), table.q(i));
    }

    // Built before the per-field checks and returned on success, so the accessors use the indices
    // resolved here.
    final LocalRealmItemColumnInfo columnInfo = new LocalRealmItemColumnInfo(sharedRealm, table);

    // A true result from table.y() rejects the table before any field is examined.
    if (table.y()) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key defined for field " + table.p(table.t()) + " was removed.");
    }
    if (!columnTypes.containsKey("id")) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("id") != RealmFieldType.STRING) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'id' in existing Realm file.");
    }
    // For the four String fields validation needs table.B to be true for the column; for the three
    // int fields further down it needs B to be false.
    if (!table.B(columnInfo.idIndex)) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'id' is required. Either set @Required to field 'id' or migrate using RealmObjectSchema.setNullable().");
    }
    if (!columnTypes.containsKey("md5")) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'md5' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("md5") != RealmFieldType.STRING) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'md5' in existing Realm file.");
    }
    if (!table.B(columnInfo.md5Index)) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'md5' is required. Either set @Required to field 'md5' or migrate using RealmObjectSchema.setNullable().");
    }
    if (!columnTypes.containsKey("evvirenId")) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'evvirenId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("evvirenId") != RealmFieldType.STRING) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'evvirenId' in existing Realm file.");
    }
    if (!table.B(columnInfo.evvirenIdIndex)) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'evvirenId' is required. Either set @Required to field 'evvirenId' or migrate using RealmObjectSchema.setNullable().");
    }
    if (!columnTypes.containsKey("ranking")) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'ranking' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("ranking") != RealmFieldType.STRING) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'ranking' in existing Realm file.");
    }
    if (!table.B(columnInfo.rankingIndex)) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'ranking' is required. Either set @Required to field 'ranking' or migrate using RealmObjectSchema.setNullable().");
    }
    // Same presence and INTEGER type checks as the String fields, but with the B test inverted, so
    // a column that would pass the String rule fails here.
    if (!columnTypes.containsKey("playCount")) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'playCount' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("playCount") != RealmFieldType.INTEGER) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'playCount' in existing Realm file.");
    }
    if (table.B(columnInfo.playCountIndex)) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'playCount' does support null values in the existing Realm file. Use corresponding boxed type for field 'playCount' or migrate using RealmObjectSchema.setNullable().");
    }
    if (!columnTypes.containsKey("isEvviren")) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'isEvviren' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("isEvviren") != RealmFieldType.INTEGER) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'isEvviren' in existing Realm file.");
    }
    if (table.B(columnInfo.isEvvirenIndex)) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'isEvviren' does support null values in the existing Realm file. Use corresponding boxed type for field 'isEvviren' or migrate using RealmObjectSchema.setNullable().");
    }
    if (!columnTypes.containsKey("isRanking")) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'isRanking' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("isRanking") != RealmFieldType.INTEGER) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'isRanking' in existing Realm file.");
    }
    if (table.B(columnInfo.isRankingIndex)) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'isRanking' does support null values in the existing Realm file. Use corresponding boxed type for field 'isRanking' or migrate using RealmObjectSchema.setNullable().");
    }
    // Reached only when all seven fields passed every check.
    return columnInfo;
  }

  @Override
  public ProxyState<?> realmGet$proxyState() {
    return proxyState;
  }

  @Override
  @SuppressWarnings("ArrayToString")
  public String toString() {
    // When RealmObject.x0 reports false, no column is read and this fixed text is returned.
    if (!RealmObject.x0(this)) {
      return "Invalid object";
    }
    // Example result: LocalRealmItem =
    // proxy[{id:a1},{md5:null},{evvirenId:e2},{ranking:3},{playCount:2},{isEvviren:0},{isRanking:1}];
    // null Strings print as the word null.
    StringBuilder stringBuilder = new StringBuilder("LocalRealmItem = proxy[");
    stringBuilder.append("{id:");
    stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{md5:");
    stringBuilder.append(realmGet$md5() != null ? realmGet$md5() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{evvirenId:");
    stringBuilder.append(realmGet$evvirenId() != null ? realmGet$evvirenId() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{ranking:");
    stringBuilder.append(realmGet$ranking() != null ? realmGet$ranking() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{playCount:");
    stringBuilder.append(realmGet$playCount());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{isEvviren:");
    stringBuilder.append(realmGet$isEvviren());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{isRanking:");
    stringBuilder.append(realmGet$isRanking());
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  @Override
  public int hashCode() {
    // Hashes the same three values that equals compares, so equal proxies get equal hashes; field
    // values play no part, and setting a field leaves the hash unchanged.
    String realmName = proxyState.c().getPath();
    String tableName = proxyState.d().e().s();
    long rowIndex = proxyState.d().a();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    // Folds the 64-bit row index into 32 bits. Example: row 4294967297 gives 4294967297 ^ 1 =
    // 4294967296, whose low 32 bits are 0; with null path and table name, row 5 gives 17*31*31 + 5
    // = 16342.
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null) return false;
    // Requires this exact proxy class, so a plain LocalRealmItem or a subclass is never equal to a
    // proxy, even with the same field values.
    if (LocalRealmItemRealmProxy.class != o.getClass()) return false;

    LocalRealmItemRealmProxy aLocalRealmItem = (LocalRealmItemRealmProxy)o;

    String path = proxyState.c().getPath();
    String otherPath = aLocalRealmItem.proxyState.c().getPath();
    // Null-safe: two null paths count as equal, while a null and a non-null path do not; the table
    // names below follow the same rule.
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

    String tableName = proxyState.d().e().s();
    String otherTableName = aLocalRealmItem.proxyState.d().e().s();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    // With the same path and table, only the row index decides, so two separately created proxies
    // on the same row are equal.
    if (proxyState.d().a() != aLocalRealmItem.proxyState.d().a()) return false;

    return true;
  }

  /**
   * Holds one column index per field, all resolved against a single table.
   */
  public static final class LocalRealmItemColumnInfo extends ColumnInfo {
    public long idIndex;
    public long md5Index;
    public long evvirenIdIndex;
    public long rankingIndex;
    public long playCountIndex;
    public long isEvvirenIndex;
    public long isRankingIndex;

    public LocalRealmItemColumnInfo(SharedRealm sharedRealm, Table table) {
      // The 7 matches the seven index fields; each a(...) call pairs a field name with its
      // expected RealmFieldType.
      super(7);
      this.idIndex = a(table, "id", RealmFieldType.STRING);
      this.md5Index = a(table, "md5", RealmFieldType.STRING);
      this.evvirenIdIndex = a(table, "evvirenId", RealmFieldType.STRING);
      this.rankingIndex = a(table, "ranking", RealmFieldType.STRING);
      this.playCountIndex = a(table, "playCount", RealmFieldType.INTEGER);
      this.isEvvirenIndex = a(table, "isEvviren", RealmFieldType.INTEGER);
      this.isRankingIndex = a(table, "isRanking", RealmFieldType.INTEGER);
    }

    public LocalRealmItemColumnInfo(ColumnInfo src, boolean mutate) {
      // The superclass receives src and mutate, then c copies all seven indices from src into this
      // instance.
      super(src, mutate);
      c(src, this);
    }

    @Override
    public final ColumnInfo b(boolean mutate) {
      // Goes through the copy constructor, so the new instance starts with the same seven indices
      // as this one.
      return new LocalRealmItemColumnInfo(this, mutate);
    }

    @Override
    public final void c(ColumnInfo rawSrc, ColumnInfo rawDst) {
      // Both arguments are cast and throw ClassCastException for any other ColumnInfo; a field
      // added to this class must also be copied here, or copies keep 0 for it.
      final LocalRealmItemColumnInfo src = (LocalRealmItemColumnInfo) rawSrc;
      final LocalRealmItemColumnInfo dst = (LocalRealmItemColumnInfo) rawDst;
      dst.idIndex = src.idIndex;
      dst.md5Index = src.md5Index;
      dst.evvirenIdIndex = src.evvirenIdIndex;
      dst.rankingIndex = src.rankingIndex;
      dst.playCountIndex = src.playCountIndex;
      dst.isEvvirenIndex = src.isEvvirenIndex;
      dst.isRankingIndex = src.isRankingIndex;
    }
  }

  public static LocalRealmItem copyOrUpdate(Realm realm, LocalRealmItem object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
    // Order matters: an object bound to a Realm on another thread is rejected first; one already
    // in a Realm with this path is returned as is; then the cache is consulted; only after that is
    // a new row made. Non-proxies, and proxies whose c() is null, skip the first two checks.
    if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().c() != null && ((RealmObjectProxy)object).realmGet$proxyState().c().threadId != realm.threadId) {
      throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
          " threads cannot be copied into this Realm instance.");
    }
    if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().c() != null && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
      return object;
    }
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (LocalRealmItem) cachedRealmObject;
    }
    return copy(realm, object, update, cache);
  }

  public static LocalRealmItem copy(Realm realm, LocalRealmItem newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
    // The cache maps each source object to the proxy already made for it, so copying the same
    // source twice yields one row, not two.
    RealmObjectProxy realmObjectProxy = cache.get(newObject);
    if (realmObjectProxy != null) {
      return (LocalRealmItem) realmObjectProxy;
    }
    // The result of realm.d0 is cached under newObject before any field is set, so a lookup of
    // newObject during the copy finds this proxy.
    LocalRealmItem realmObject = realm.d0(LocalRealmItem.class, false, Collections.<String>emptyList());
    cache.put(newObject, (RealmObjectProxy) realmObject);
    // Fields are copied through the proxy's own setters, so each write takes the setter paths
    // below, including the null branches for Strings.
    realmObject.realmSet$id(newObject.realmGet$id());
    realmObject.realmSet$md5(newObject.realmGet$md5());
    realmObject.realmSet$evvirenId(newObject.realmGet$evvirenId());
    realmObject.realmSet$ranking(newObject.realmGet$ranking());
    realmObject.realmSet$playCount(newObject.realmGet$playCount());
    realmObject.realmSet$isEvviren(newObject.realmGet$isEvviren());
    realmObject.realmSet$isRanking(newObject.realmGet$isRanking());
    return realmObject;
  }

  @Override
  public String realmGet$md5() {
    // Like every getter here, it calls proxyState.c().h() before reading the column at its index
    // from the row proxyState.d() returns.
    proxyState.c().h();
    return proxyState.d().t(columnInfo.md5Index);
  }

  @Override
  public void realmSet$md5(String value) {
    // The write path depends on proxyState.e(). If e() is true and b() is false, the value is
    // dropped silently. If both are true, the write goes through the row's table with this row's
    // a() index: null goes to K and any other string to M. If e() is false, proxyState.c().h()
    // runs first, then the row is written: i for null, d otherwise.
    if (proxyState.e()) {
      if (!proxyState.b()) {
        return;
      }
      Row row = proxyState.d();
      if (value == null) {
        row.e().K(columnInfo.md5Index, row.a(), true);
        return;
      }
      row.e().M(columnInfo.md5Index, row.a(), value, true);
    } else {
      proxyState.c().h();
      if (value == null) {
        proxyState.d().i(columnInfo.md5Index);
        return;
      }
      proxyState.d().d(columnInfo.md5Index, value);
    }
  }

  @Override
  public String realmGet$id() {
    proxyState.c().h();
    return proxyState.d().t(columnInfo.idIndex);
  }

  @Override
  public void realmSet$id(String value) {
    // Same two-path write as realmSet$md5, applied to idIndex; a null id is stored through the
    // null branch rather than being rejected.
    if (proxyState.e()) {
      if (!proxyState.b()) {
        return;
      }
      Row row = proxyState.d();
      if (value == null) {
        row.e().K(columnInfo.idIndex, row.a(), true);
        return;
      }
      row.e().M(columnInfo.idIndex, row.a(), value, true);
    } else {
      proxyState.c().h();
      if (value == null) {
        proxyState.d().i(columnInfo.idIndex);
        return;
      }
      proxyState.d().d(columnInfo.idIndex, value);
    }
  }

  @Override
  public int realmGet$isEvviren() {
    proxyState.c().h();
    // The column is read as a long and cast to int, which keeps only the low 32 bits: a stored
    // 4294967297 reads back as 1.
    return (int) proxyState.d().o(columnInfo.isEvvirenIndex);
  }

  @Override
  public void realmSet$isEvviren(int value) {
    // Int setters have no null branch: on the e() path they write through the table's J, otherwise
    // through the row's f after proxyState.c().h().
    if (proxyState.e()) {
      if (!proxyState.b()) {
        return;
      }
      Row row = proxyState.d();
      row.e().J(columnInfo.isEvvirenIndex, row.a(), value, true);
    } else {
      proxyState.c().h();
      proxyState.d().f(columnInfo.isEvvirenIndex, value);
    }
  }

  @Override
  public String realmGet$evvirenId() {
    proxyState.c().h();
    return proxyState.d().t(columnInfo.evvirenIdIndex);
  }

  @Override
  public void realmSet$evvirenId(String value) {
    // Same two-path write as realmSet$md5, applied to evvirenIdIndex.
    if (proxyState.e()) {
      if (!proxyState.b()) {
        return;
      }
      Row row = proxyState.d();
      if (value == null) {
        row.e().K(columnInfo.evvirenIdIndex, row.a(), true);
        return;
      }
      row.e().M(columnInfo.evvirenIdIndex, row.a(), value, true);
    } else {
      proxyState.c().h();
      if (value == null) {
        proxyState.d().i(columnInfo.evvirenIdIndex);
        return;
      }
      proxyState.d().d(columnInfo.evvirenIdIndex, value);
    }
  }

  @Override
  public int realmGet$playCount() {
    proxyState.c().h();
    // Same long-to-int narrowing as realmGet$isEvviren.
    return (int) proxyState.d().o(columnInfo.playCountIndex);
  }

  @Override
  public void realmSet$playCount(int value) {
    // Same two-path int write as realmSet$isEvviren, applied to playCountIndex.
    if (proxyState.e()) {
      if (!proxyState.b()) {
        return;
      }
      Row row = proxyState.d();
      row.e().J(columnInfo.playCountIndex, row.a(), value, true);
    } else {
      proxyState.c().h();
      proxyState.d().f(columnInfo.playCountIndex, value);
    }
  }

  @Override
  public int realmGet$isRanking() {
    proxyState.c().h();
    // Same long-to-int narrowing as realmGet$isEvviren.
    return (int) proxyState.d().o(columnInfo.isRankingIndex);
  }

  @Override
  public void realmSet$isRanking(int value) {
    // Same two-path int write as realmSet$isEvviren, applied to isRankingIndex.
    if (proxyState.e()) {
      if (!proxyState.b()) {
        return;
      }
      Row row = proxyState.d();
      row.e().J(columnInfo.isRankingIndex, row.a(), value, true);
    } else {
      proxyState.c().h();
      proxyState.d().f(columnInfo.isRankingIndex, value);
    }
  }

  @Override
  public String realmGet$ranking() {
    proxyState.c().h();
    return proxyState.d().t(columnInfo.rankingIndex);
  }

  @Override
  public void realmSet$ranking(String value) {
    // Same two-path write as realmSet$md5, applied to rankingIndex; null and non-null values take
    // separate calls on both paths.
    if (proxyState.e()) {
      if (!proxyState.b()) {
        return;
      }
      Row row = proxyState.d();
      if (value == null) {
        row.e().K(columnInfo.rankingIndex, row.a(), true);
        return;
      }
      row.e().M(columnInfo.rankingIndex, row.a(), value, true);
    } else {
      proxyState.c().h();
      if (value == null) {
        proxyState.d().i(columnInfo.rankingIndex);
        return;
      }
      proxyState.d().d(columnInfo.rankingIndex, value);
    }
  }
}

/*
 * Maps the SearchRecentRealmItem model onto a Realm table with two columns: date, an integer, and
 * searchWord, a string. The nested column-info class looks up each field's column index once. The
 * proxy's getters and setters then read and write the current row through those indexes by way of
 * its ProxyState. realm$injectObjectContext must run before any accessor, because it fills
 * columnInfo and proxyState. Static helpers create the schema entry, check an existing table with
 * validateTable, and copy unmanaged objects into a Realm through an identity cache.
 */
package io.realm;

import com.dorvira.alsong.common.SearchRecentRealmItem;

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

public class SearchRecentRealmItemRealmProxy extends SearchRecentRealmItem
    implements RealmObjectProxy, SearchRecentRealmItemRealmProxyInterface {

  /**
   * Holds the column index of each field for one table, as longs passed to row and table calls, so
   * columns are not looked up by name on every access.
   */
  public static final class SearchRecentRealmItemColumnInfo extends ColumnInfo {

    public long dateIndex;
    public long searchWordIndex;

    /**
     * super(2) sizes the base for the two fields; each index is found by column name and expected
     * type in the given table.
     */
    public SearchRecentRealmItemColumnInfo(SharedRealm sharedRealm, Table table) {
      super(2);
      this.dateIndex = a(table, "date", RealmFieldType.INTEGER);
      this.searchWordIndex = a(table, "searchWord", RealmFieldType.STRING);
    }

    /**
     * Clones another info by copying both indexes across with copy(src, dst), so src must be of
     * this same class or the casts fail.
     */
    public SearchRecentRealmItemColumnInfo(ColumnInfo src, boolean mutable) {
      super(src, mutable);
      copy(src, this);
    }

    @Override
    public final ColumnInfo copy(boolean mutable) {
      return new SearchRecentRealmItemColumnInfo(this, mutable);
    }

    @Override
    public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
      final SearchRecentRealmItemColumnInfo src = (SearchRecentRealmItemColumnInfo) rawSrc;
      final SearchRecentRealmItemColumnInfo dst = (SearchRecentRealmItemColumnInfo) rawDst;
      dst.dateIndex = src.dateIndex;
      dst.searchWordIndex = src.searchWordIndex;
    }
  }

  public SearchRecentRealmItemColumnInfo columnInfo;
  public ProxyState<SearchRecentRealmItem> proxyState;
  /**
   * Field names in declaration order, one per column; wrapped as unmodifiable so callers cannot
   * change the shared list.
   */
  public static final List<String> FIELD_NAMES;
  static {
    List<String> fieldNames = new ArrayList<String>();
    fieldNames.add("date");
    fieldNames.add("searchWord");
    FIELD_NAMES = Collections.unmodifiableList(fieldNames);
  }

  public SearchRecentRealmItemRealmProxy() {
    proxyState.i();
  }

  @Override
  public void realm$injectObjectContext() {
    // Runs only once per proxy: a non-null proxyState means the context was already injected, and
    // later calls leave it untouched.
    if (this.proxyState != null) {
      return;
    }
    // Column info and the other values come from the object context current at this call, so that
    // context must be set up before the proxy is first used.
    final BaseRealm.RealmObjectContext context = BaseRealm.g.get();
    this.columnInfo = (SearchRecentRealmItemColumnInfo) context.c();
    this.proxyState = new ProxyState<SearchRecentRealmItem>(this);
    proxyState.k(context.e());
    proxyState.l(context.f());
    proxyState.h(context.b());
    proxyState.j(context.d());
  }

  @Override
  @SuppressWarnings("cast")
  public long realmGet$date() {
    proxyState.c().h();
    // Reads the integer column of the current row at dateIndex, after the same c().h() call that
    // both getters make first.
    return (long) proxyState.d().o(columnInfo.dateIndex);
  }

  @Override
  public void realmSet$date(long value) {
    // When e() is true the value is written through the row's table, using the row index a(); if
    // b() is also false, the assignment is skipped and the field keeps its old value.
    if (proxyState.e()) {
      if (!proxyState.b()) {
        return;
      }
      Row row = proxyState.d();
      row.e().J(columnInfo.dateIndex, row.a(), value, true);
    } else {
      // Otherwise the c().h() call used by the getters runs before the write goes straight to the
      // row.
      proxyState.c().h();
      proxyState.d().f(columnInfo.dateIndex, value);
    }
  }

  @Override
  public String realmGet$searchWord() {
    proxyState.c().h();
    return (java.lang.String) proxyState.d().t(columnInfo.searchWordIndex);
  }

  @Override
  public void realmSet$searchWord(String value) {
    if (proxyState.e()) {
      if (!proxyState.b()) {
        return;
      }
      Row row = proxyState.d();
      // A null searchWord is stored through a separate null-setting call rather than the string
      // setter; validateTable requires this column to accept null.
      if (value == null) {
        row.e().K(columnInfo.searchWordIndex, row.a(), true);
      } else {
        row.e().M(columnInfo.searchWordIndex, row.a(), value, true);
      }
    } else {
      proxyState.c().h();
      if (value == null) {
        proxyState.d().i(columnInfo.searchWordIndex);
      } else {
        proxyState.d().d(columnInfo.searchWordIndex, (String) value);
      }
    }
  }

  @SuppressWarnings("cast")
  public static SearchRecentRealmItem copyOrUpdate(Realm realm, SearchRecentRealmItem object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
    // An object already managed on this thread with the same Realm path is returned as is, one
    // from another thread is rejected, and one from a different path falls through to be copied.
    if (object instanceof RealmObjectProxy) {
      RealmObjectProxy proxy = (RealmObjectProxy)object;
      if (proxy.realmGet$proxyState().c() != null) {
        BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().c();
        if (otherRealm.threadId != realm.threadId) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
              " threads cannot be copied into this Realm instance.");
        }
        if (otherRealm.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.g.get();
    // The cache maps source objects to copies made in the same operation, so an object reached
    // twice yields a single copy.
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (SearchRecentRealmItem) cachedRealmObject;
    } else {
      return copy(realm, object, update, cache);
    }
  }

  @SuppressWarnings("cast")
  public static SearchRecentRealmItem copy(Realm realm, SearchRecentRealmItem newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
    RealmObjectProxy cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (SearchRecentRealmItem) cachedRealmObject;
    } else {
      // The managed object is created and cached before its fields are set, so any later lookup of
      // newObject in the same copy returns this instance; date is copied first, then searchWord,
      // which may be null.
      SearchRecentRealmItem realmObject = realm.d0(SearchRecentRealmItem.class, false, Collections.<String>emptyList());
      cache.put(newObject, (RealmObjectProxy) realmObject);
      ((SearchRecentRealmItemRealmProxyInterface) realmObject).realmSet$date(((SearchRecentRealmItemRealmProxyInterface) newObject).realmGet$date());
      ((SearchRecentRealmItemRealmProxyInterface) realmObject).realmSet$searchWord(((SearchRecentRealmItemRealmProxyInterface) newObject).realmGet$searchWord());
      return realmObject;
    }
  }

  @Override
  public ProxyState<?> realmGet$proxyState() {
    return proxyState;
  }

  @Override
  public String toString() {
    // An object failing the RealmObject.x0 check prints as Invalid object instead of reading its
    // row.
    if (!RealmObject.x0(this)) {
      return "Invalid object";
    }
    StringBuilder stringBuilder = new StringBuilder("SearchRecentRealmItem = proxy[");
    stringBuilder.append("{date:");
    stringBuilder.append(realmGet$date());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{searchWord:");
    // A null searchWord prints as the text null.
    stringBuilder.append(realmGet$searchWord() != null ? realmGet$searchWord() : "null");
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  @Override
  public int hashCode() {
    // Combines Realm path, table name and row index with the 17/31 scheme, which keeps it
    // consistent with equals. The row index is folded to an int by XOR of its two halves: index 5
    // gives 5, while 4294967297 gives 4294967297 ^ 1 = 4294967296, which casts to 0.
    String realmName = proxyState.c().getPath();
    String tableName = proxyState.d().e().s();
    long rowIndex = proxyState.d().a();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Only exact proxy instances can compare equal; a plain SearchRecentRealmItem or any subclass
    // never does.
    if (o == null || SearchRecentRealmItemRealmProxy.class != o.getClass()) return false;

    SearchRecentRealmItemRealmProxy aSearchRecentRealmItem = (SearchRecentRealmItemRealmProxy)o;

    String path = proxyState.c().getPath();
    String otherPath = aSearchRecentRealmItem.proxyState.c().getPath();
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

    String tableName = proxyState.d().e().s();
    String otherTableName = aSearchRecentRealmItem.proxyState.d().e().s();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    // Proxies are equal only when path, table name and row index all match, that is, when they
    // point at the same row.
    if (proxyState.d().a() != aSearchRecentRealmItem.proxyState.d().a()) return false;

    return true;
  }

  public static String getTableName() {
    // The table name carries the class_ prefix, and validateTable looks up this same name.
    return "class_SearchRecentRealmItem";
  }

  public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
    // An existing schema entry is returned unchanged; otherwise a new one gets date as INTEGER and
    // searchWord as STRING, with flag lists that differ only in the last value.
    if (!realmSchema.c("SearchRecentRealmItem")) {
      RealmObjectSchema realmObjectSchema = realmSchema.d("SearchRecentRealmItem");
      realmObjectSchema.a("date", RealmFieldType.INTEGER, false, false, true);
      realmObjectSchema.a("searchWord", RealmFieldType.STRING, false, false, false);
      return realmObjectSchema;
    }
    return realmSchema.e("SearchRecentRealmItem");
  }

  public static SearchRecentRealmItemColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
    if (!sharedRealm.P("class_SearchRecentRealmItem")) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'SearchRecentRealmItem' class is missing from the schema for this Realm.");
    }
    Table table = sharedRealm.N("class_SearchRecentRealmItem");
    final long columnCount = table.n();
    // Fewer than two columns always fails. More than two is logged and accepted when
    // allowExtraColumns is set, and fails otherwise: three columns with the flag logs and
    // continues, while without it they throw.
    if (columnCount != 2) {
      if (columnCount < 2) {
        throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 2 but was " + columnCount);
      }
      if (allowExtraColumns) {
        RealmLog.a("Field count is more than expected - expected 2 but was %1$d", columnCount);
      } else {
        throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 2 but was " + columnCount);
      }
    }
    // A name-to-type map over all columns, so the field checks below work whatever the column
    // order and despite extra columns.
    Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
    for (long i = 0; i < columnCount; i++) {
      columnTypes.put(table.p(i), table.q(i));
    }

    // Built here so that its indexes are available for the nullability checks below.
    final SearchRecentRealmItemColumnInfo columnInfo = new SearchRecentRealmItemColumnInfo(sharedRealm, table);

    // check primary key is not set
    if (table.y()) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key defined for field " + table.p(table.t()) + " was removed.");
    }
    if (!columnTypes.containsKey("date")) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'date' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("date") != RealmFieldType.INTEGER) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'date' in existing Realm file.");
    }
    // date must not accept nulls, since it maps to a primitive long; a nullable column throws.
    if (table.B(columnInfo.dateIndex)) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'date' does support null values in the existing Realm file. Use corresponding boxed type for field 'date' or migrate using RealmObjectSchema.setNullable().");
    }
    if (!columnTypes.containsKey("searchWord")) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'searchWord' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("searchWord") != RealmFieldType.STRING) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'searchWord' in existing Realm file.");
    }
    // searchWord, in contrast, must accept nulls; a column that rejects them throws.
    if (!table.B(columnInfo.searchWordIndex)) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'searchWord' is required. Either set @Required to field 'searchWord' or migrate using RealmObjectSchema.setNullable().");
    }
    // Reaching here means both fields exist with the expected types and nullability.
    return columnInfo;
  }
}

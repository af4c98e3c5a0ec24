/*
 * Backs the HistoryRealmItem model with a table row: each getter and setter reads or writes one of
 * eleven columns of the row held by proxyState, at the column index stored in columnInfo. r0 fills
 * proxyState and columnInfo from the context returned by BaseRealm.g.get(), and that has to happen
 * before any accessor runs, because every accessor dereferences both fields. The static members
 * check an existing table against the expected eleven columns (validateTable), declare the same
 * columns for a new schema (createRealmObjectSchema), and copy a HistoryRealmItem into a Realm
 * (copyOrUpdate, then copy). equals and hashCode depend on the realm path, the table name and the
 * row index, not on the stored field values.
 */
package io.realm;

import com.dorvira.alsong.common.HistoryRealmItem;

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
 * The proxy subclasses the model, so it can be used wherever a HistoryRealmItem is expected, while
 * every overridden accessor goes to the stored row.
 */
public class HistoryRealmItemRealmProxy extends HistoryRealmItem
  implements RealmObjectProxy, HistoryRealmItemRealmProxyInterface {
  
  /**
   * Each getter follows the same pattern: it calls proxyState.c().h() first, then reads the row
   * from proxyState.d() at the column index kept in columnInfo. Here the INTEGER column is
   * returned as a long.
   */
  @Override public long getDate() {
    proxyState.c().h();
    return proxyState.d().o(columnInfo.dateIndex);
  }

  /**
   * Every setter has two write paths. When proxyState.e() is true, the write goes through the
   * row's table (row.e()), keyed by row.a(). In that path, if proxyState.b() is false the call
   * returns without writing anything. Otherwise, proxyState.c().h() runs and the value is written
   * straight into the row.
   */
  @Override public void setDate(long value) {
    if (proxyState.e()) {
      if (!proxyState.b()) {
        return;
      }
      final Row row = proxyState.d();
      row.e().J(columnInfo.dateIndex, row.a(), value, true);
      return;
    }
    proxyState.c().h();
    proxyState.d().f(columnInfo.dateIndex, value);
  }

  @Override public String getId() {
    proxyState.c().h();
    return proxyState.d().t(columnInfo.idIndex);
  }

  /**
   * String setters add a null branch to both paths: a null value is sent to K or i and is never
   * passed to M or d.
   */
  @Override public void setId(String value) {
    if (proxyState.e()) {
      if (!proxyState.b()) {
        return;
      }
      final Row row = proxyState.d();
      if (value == null) {
        row.e().K(columnInfo.idIndex, row.a(), true);
        return;
      }
      row.e().M(columnInfo.idIndex, row.a(), value, true);
      return;
    }
    proxyState.c().h();
    if (value == null) {
      proxyState.d().i(columnInfo.idIndex);
      return;
    }
    proxyState.d().d(columnInfo.idIndex, value);
  }

  @Override public String getTitle() {
    proxyState.c().h();
    return proxyState.d().t(columnInfo.titleIndex);
  }

  @Override public void setTitle(String value) {
    if (proxyState.e()) {
      if (!proxyState.b()) {
        return;
      }
      final Row row = proxyState.d();
      if (value == null) {
        row.e().K(columnInfo.titleIndex, row.a(), true);
        return;
      }
      row.e().M(columnInfo.titleIndex, row.a(), value, true);
      return;
    }
    proxyState.c().h();
    if (value == null) {
      proxyState.d().i(columnInfo.titleIndex);
      return;
    }
    proxyState.d().d(columnInfo.titleIndex, value);
  }

  /**
   * The name differs from its setter, but the getter reads pathIndex, the same column setPath
   * writes. copy and toString pair it with setPath and the label path.
   */
  @Override public String getPath4() {
    proxyState.c().h();
    return proxyState.d().t(columnInfo.pathIndex);
  }

  @Override public void setPath(String value) {
    if (proxyState.e()) {
      if (!proxyState.b()) {
        return;
      }
      final Row row = proxyState.d();
      if (value == null) {
        row.e().K(columnInfo.pathIndex, row.a(), true);
        return;
      }
      row.e().M(columnInfo.pathIndex, row.a(), value, true);
      return;
    }
    proxyState.c().h();
    if (value == null) {
      proxyState.d().i(columnInfo.pathIndex);
      return;
    }
    proxyState.d().d(columnInfo.pathIndex, value);
  }

  @Override public String getArtist() {
    proxyState.c().h();
    return proxyState.d().t(columnInfo.artistIndex);
  }

  @Override public void setArtist(String value) {
    if (proxyState.e()) {
      if (!proxyState.b()) {
        return;
      }
      final Row row = proxyState.d();
      if (value == null) {
        row.e().K(columnInfo.artistIndex, row.a(), true);
        return;
      }
      row.e().M(columnInfo.artistIndex, row.a(), value, true);
      return;
    }
    proxyState.c().h();
    if (value == null) {
      proxyState.d().i(columnInfo.artistIndex);
      return;
    }
    proxyState.d().d(columnInfo.artistIndex, value);
  }

  @Override public String getArtistId() {
    proxyState.c().h();
    return proxyState.d().t(columnInfo.artistIdIndex);
  }

  @Override public void setArtistId(String value) {
    if (proxyState.e()) {
      if (!proxyState.b()) {
        return;
      }
      final Row row = proxyState.d();
      if (value == null) {
        row.e().K(columnInfo.artistIdIndex, row.a(), true);
        return;
      }
      row.e().M(columnInfo.artistIdIndex, row.a(), value, true);
      return;
    }
    proxyState.c().h();
    if (value == null) {
      proxyState.d().i(columnInfo.artistIdIndex);
      return;
    }
    proxyState.d().d(columnInfo.artistIdIndex, value);
  }

  @Override public String getAlbum() {
    proxyState.c().h();
    return proxyState.d().t(columnInfo.albumIndex);
  }

  @Override public void setAlbum(String value) {
    if (proxyState.e()) {
      if (!proxyState.b()) {
        return;
      }
      final Row row = proxyState.d();
      if (value == null) {
        row.e().K(columnInfo.albumIndex, row.a(), true);
        return;
      }
      row.e().M(columnInfo.albumIndex, row.a(), value, true);
      return;
    }
    proxyState.c().h();
    if (value == null) {
      proxyState.d().i(columnInfo.albumIndex);
      return;
    }
    proxyState.d().d(columnInfo.albumIndex, value);
  }

  @Override public String getAlbumId() {
    proxyState.c().h();
    return proxyState.d().t(columnInfo.albumIdIndex);
  }

  @Override public void setAlbumId(String value) {
    if (proxyState.e()) {
      if (!proxyState.b()) {
        return;
      }
      final Row row = proxyState.d();
      if (value == null) {
        row.e().K(columnInfo.albumIdIndex, row.a(), true);
        return;
      }
      row.e().M(columnInfo.albumIdIndex, row.a(), value, true);
      return;
    }
    proxyState.c().h();
    if (value == null) {
      proxyState.d().i(columnInfo.albumIdIndex);
      return;
    }
    proxyState.d().d(columnInfo.albumIdIndex, value);
  }

  /**
   * The column is read as a long and narrowed to int. A stored 4294967297 (2^32 + 1) therefore
   * comes back as 1, because only the low 32 bits are kept.
   */
  @Override public int getTrack() {
    proxyState.c().h();
    return (int) proxyState.d().o(columnInfo.trackIndex);
  }

  /**
   * The int widens to long on the way in, so any int value round-trips unchanged through getTrack.
   */
  @Override public void setTrack(int value) {
    if (proxyState.e()) {
      if (!proxyState.b()) {
        return;
      }
      final Row row = proxyState.d();
      row.e().J(columnInfo.trackIndex, row.a(), value, true);
      return;
    }
    proxyState.c().h();
    proxyState.d().f(columnInfo.trackIndex, value);
  }

  @Override public long getDuration() {
    proxyState.c().h();
    return proxyState.d().o(columnInfo.durationIndex);
  }

  @Override public void setDuration(long value) {
    if (proxyState.e()) {
      if (!proxyState.b()) {
        return;
      }
      final Row row = proxyState.d();
      row.e().J(columnInfo.durationIndex, row.a(), value, true);
      return;
    }
    proxyState.c().h();
    proxyState.d().f(columnInfo.durationIndex, value);
  }

  @Override public String getYear() {
    proxyState.c().h();
    return proxyState.d().t(columnInfo.yearIndex);
  }

  @Override public void setYear(String value) {
    if (proxyState.e()) {
      if (!proxyState.b()) {
        return;
      }
      final Row row = proxyState.d();
      if (value == null) {
        row.e().K(columnInfo.yearIndex, row.a(), true);
        return;
      }
      row.e().M(columnInfo.yearIndex, row.a(), value, true);
      return;
    }
    proxyState.c().h();
    if (value == null) {
      proxyState.d().i(columnInfo.yearIndex);
      return;
    }
    proxyState.d().d(columnInfo.yearIndex, value);
  }

  /**
   * Used by toString so that a null string column prints as the text null instead of failing the
   * append.
   */
  private static final String NULL_STRING = "null";

  /**
   * If RealmObject.x0(this) is false, the method returns "Invalid object" without reading any
   * column. Otherwise each field becomes a {name:value} pair in FIELD_NAMES order, joined by
   * commas, for example HistoryRealmItem = proxy[{date:0},{id:null},...,{year:null}].
   */
  public String toString() {
    if (!RealmObject.x0(this)) {
      return "Invalid object";
    }
    StringBuilder stringBuilder = new StringBuilder("HistoryRealmItem = proxy[");
    stringBuilder.append("{date:");
    stringBuilder.append(getDate());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{id:");
    // Each string getter is called twice, once for the null test and once for the append, so each
    // string column is read twice.
    stringBuilder.append(getId() != null ? getId() : NULL_STRING);
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{title:");
    stringBuilder.append(getTitle() != null ? getTitle() : NULL_STRING);
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{path:");
    stringBuilder.append(getPath4() != null ? getPath4() : NULL_STRING);
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{artist:");
    stringBuilder.append(getArtist() != null ? getArtist() : NULL_STRING);
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{artistId:");
    stringBuilder.append(getArtistId() != null ? getArtistId() : NULL_STRING);
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{album:");
    stringBuilder.append(getAlbum() != null ? getAlbum() : NULL_STRING);
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{albumId:");
    stringBuilder.append(getAlbumId() != null ? getAlbumId() : NULL_STRING);
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{track:");
    stringBuilder.append(getTrack());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{duration:");
    stringBuilder.append(getDuration());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{year:");
    stringBuilder.append(getYear() != null ? getYear() : NULL_STRING);
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  /**
   * The hash is built from the realm path, the table name and the row index, the same three values
   * equals compares, so objects that are equal always hash alike. Two proxies for the same row get
   * the same hash even if they are different Java objects.
   */
  public int hashCode() {
    String realmName = proxyState.c().getPath();
    String tableName = proxyState.d().e().s();
    long rowIndex = proxyState.d().a();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    // The 64-bit row index is folded to 32 bits by XOR-ing its high half into its low half. For
    // example, 5 gives 5, and 4294967299 (2^32 + 3) gives 3 ^ 1 = 2.
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

    /**
     * Two proxies are equal when they point to the same row: same realm path, same table name
     * (null matching only null), and same row index. The column values are never compared.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The check requires the exact class, so a subclass instance is never equal to this proxy,
        // even when it points to the same row.
        if (HistoryRealmItemRealmProxy.class != obj.getClass()) {
            return false;
        }
        HistoryRealmItemRealmProxy aHistoryRealmItem = (HistoryRealmItemRealmProxy)obj;

        String path = proxyState.c().getPath();
        String otherPath = aHistoryRealmItem.proxyState.c().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.d().e().s();
        String otherTableName = aHistoryRealmItem.proxyState.d().e().s();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // This check runs last, after the path and table name already match. Row indexes alone
        // could repeat across different tables or files.
        if (proxyState.d().a() != aHistoryRealmItem.proxyState.d().a()) return false;

        return true;
    }

  /**
   * The names appear in the same order as the index fields of HistoryRealmItemColumnInfo and the
   * columns in createRealmObjectSchema. The list is wrapped as unmodifiable, so callers get an
   * UnsupportedOperationException if they try to change it.
   */
  public static final List<String> FIELD_NAMES;
  static {
    List<String> fieldNames = new ArrayList<String>();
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

  /**
   * Both fields stay null until r0 runs. After that, the accessors, equals, hashCode and Z rely on
   * them.
   */
  public ProxyState<HistoryRealmItem> proxyState;
  public HistoryRealmItemColumnInfo columnInfo;

  /**
   * Holds one long column index per model field. The accessors pass these indexes to the row
   * instead of looking columns up by name.
   */
  public static final class HistoryRealmItemColumnInfo extends ColumnInfo {

    public long dateIndex;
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

    public HistoryRealmItemColumnInfo(SharedRealm sharedRealm, Table table) {
      // The 11 passed to super matches the eleven index fields below and the column count
      // validateTable requires.
      super(11);
      dateIndex = a(table, "date", RealmFieldType.INTEGER);
      idIndex = a(table, "id", RealmFieldType.STRING);
      titleIndex = a(table, "title", RealmFieldType.STRING);
      pathIndex = a(table, "path", RealmFieldType.STRING);
      artistIndex = a(table, "artist", RealmFieldType.STRING);
      artistIdIndex = a(table, "artistId", RealmFieldType.STRING);
      albumIndex = a(table, "album", RealmFieldType.STRING);
      albumIdIndex = a(table, "albumId", RealmFieldType.STRING);
      trackIndex = a(table, "track", RealmFieldType.INTEGER);
      durationIndex = a(table, "duration", RealmFieldType.INTEGER);
      yearIndex = a(table, "year", RealmFieldType.STRING);
    }

    /**
     * Returns a new info object built with the copy constructor below, so it starts with this
     * object's eleven indexes plus the given mutable flag.
     */
    @Override
    public final ColumnInfo b(boolean mutable) {
      return new HistoryRealmItemColumnInfo(this, mutable);
    }

    /**
     * Copies all eleven indexes from source to destination. Both arguments are cast, so passing
     * any other ColumnInfo subclass throws ClassCastException. A new column field must be added
     * here, or copies will keep its default of 0.
     */
    @Override
    public final void c(ColumnInfo source, ColumnInfo destination) {
      final HistoryRealmItemColumnInfo sourceInfo = (HistoryRealmItemColumnInfo) source;
      final HistoryRealmItemColumnInfo destinationInfo = (HistoryRealmItemColumnInfo) destination;
      destinationInfo.dateIndex = sourceInfo.dateIndex;
      destinationInfo.idIndex = sourceInfo.idIndex;
      destinationInfo.titleIndex = sourceInfo.titleIndex;
      destinationInfo.pathIndex = sourceInfo.pathIndex;
      destinationInfo.artistIndex = sourceInfo.artistIndex;
      destinationInfo.artistIdIndex = sourceInfo.artistIdIndex;
      destinationInfo.albumIndex = sourceInfo.albumIndex;
      destinationInfo.albumIdIndex = sourceInfo.albumIdIndex;
      destinationInfo.trackIndex = sourceInfo.trackIndex;
      destinationInfo.durationIndex = sourceInfo.durationIndex;
      destinationInfo.yearIndex = sourceInfo.yearIndex;
    }

    /**
     * super(source, mutable) runs first, then c fills in this class's own indexes from the same
     * source.
     */
    public HistoryRealmItemColumnInfo(ColumnInfo source, boolean mutable) {
      super(source, mutable);
      c(source, this);
    }

  }

  public HistoryRealmItemRealmProxy() {
    proxyState.i();
  }

  /**
   * r0 returns early once proxyState is set, so a second call keeps the first context instead of
   * replacing it.
   */
  @Override
  public void r0() {
    if (proxyState != null) {
      return;
    }

    // columnInfo is assigned from the same context before proxyState is built. The four setters on
    // proxyState each take one value from that context.
    final BaseRealm.e context = BaseRealm.g.get();
    columnInfo = (HistoryRealmItemColumnInfo) context.c();
    proxyState = new ProxyState<HistoryRealmItem>(this);
    proxyState.k(context.e());
    proxyState.l(context.f());
    proxyState.h(context.b());
    proxyState.j(context.d());
  }

  @Override
  public ProxyState<?> Z() {
    return proxyState;
  }

  /**
   * The table name is the model name with the prefix class_. validateTable and the schema calls
   * must use the same spelling.
   */
  public static String getTableName() {
    return "class_HistoryRealmItem";
  }

  /**
   * For an object that is already a proxy, the method first compares the a_4 values of the source
   * realm and the target realm and throws if they differ. A proxy whose realm has the same path as
   * the target is returned as is. Any other object gets a cached copy if one exists, or else a new
   * copy. The update flag is passed through to copy.
   */
  @SuppressWarnings("cast")
  public static HistoryRealmItem copyOrUpdate(Realm realm, HistoryRealmItem newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
    if (newObject instanceof RealmObjectProxy) {
      RealmObjectProxy realmObjectProxy = (RealmObjectProxy)newObject;
      if (realmObjectProxy.Z().c() != null) {
        final BaseRealm otherRealm = realmObjectProxy.Z().c();
        if (otherRealm.a_4 != realm.a_4) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
              " threads cannot be copied into this Realm instance.");
        }
      }
      // This test repeats the null check on Z().c(), so a proxy with no realm skips it and falls
      // through to copying.
      if (realmObjectProxy.Z().c() != null && realmObjectProxy.Z().c().getPath().equals(realm.getPath())) {
        return newObject;
      }
    }
    final BaseRealm.e objContext = BaseRealm.g.get();
    // The cache is keyed by the source object. If the same source has already been copied during
    // this call chain, the existing copy is returned instead of creating a second row.
    RealmObjectProxy cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (HistoryRealmItem) cachedRealmObject;
    }

    return copy(realm, newObject, update, cache);

  }

  /**
   * The object from realm.d0 is registered in the cache before any field is set. The eleven values
   * are then copied one by one through the public getters and setters, so each write goes through
   * the two-path setter logic above.
   */
  public static HistoryRealmItem copy(Realm realm, HistoryRealmItem newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
    RealmObjectProxy realmObjectProxy = cache.get(newObject);
    if (realmObjectProxy != null) {
      return (HistoryRealmItem) realmObjectProxy;
    }

    HistoryRealmItem realmObject = realm.d0(HistoryRealmItem.class, false, Collections.<String>emptyList());
    cache.put(newObject, (RealmObjectProxy) realmObject);
    HistoryRealmItem realmObjectSource = newObject;
    HistoryRealmItem realmObjectCopy = realmObject;

    realmObjectCopy.setDate(realmObjectSource.getDate());
    realmObjectCopy.setId(realmObjectSource.getId());
    realmObjectCopy.setTitle(realmObjectSource.getTitle());
    // getPath4 feeds setPath here, since both use the path column.
    realmObjectCopy.setPath(realmObjectSource.getPath4());
    realmObjectCopy.setArtist(realmObjectSource.getArtist());
    realmObjectCopy.setArtistId(realmObjectSource.getArtistId());
    realmObjectCopy.setAlbum(realmObjectSource.getAlbum());
    realmObjectCopy.setAlbumId(realmObjectSource.getAlbumId());
    realmObjectCopy.setTrack(realmObjectSource.getTrack());
    realmObjectCopy.setDuration(realmObjectSource.getDuration());
    realmObjectCopy.setYear(realmObjectSource.getYear());
    return realmObject;
  }

  /**
   * The checks run in order: the table exists, then the column count, then no true result from
   * table.y(), then each field's name, type and nullability. The first mismatch throws
   * RealmMigrationNeededException with the realm path. When everything passes, it returns column
   * indexes resolved from the table.
   */
  public static HistoryRealmItemColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
    if (!sharedRealm.P("class_HistoryRealmItem")) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'HistoryRealmItem' class is missing from the schema for this Realm.");
    }
    Table table = sharedRealm.N("class_HistoryRealmItem");
    final long columnCount = table.n();
    // Fewer than 11 columns always fails. More than 11 only logs when allowExtraColumns is true,
    // so for example 12 columns with the flag set continues, while 12 without it throws. Exactly
    // 11 skips this block.
    if (columnCount != 11) {
      if (columnCount < 11) {
        throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 11 but was " + columnCount);
      }
      if (allowExtraColumns) {
        RealmLog.a("Field count is more than expected - expected 11 but was %1$d", columnCount);
      } else {
        throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 11 but was " + columnCount);
      }
    }
    // Maps each column name to its type by walking indexes 0 to columnCount - 1. Extra columns are
    // included but never checked.
    Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
    for (long i = 0; i < columnCount; i++) {
      columnTypes.put(table.p(i), table.q(i));
    }

    // The column info is built before the per-field checks because the nullability tests below use
    // its indexes with table.B.
    final HistoryRealmItemColumnInfo columnInfo = new HistoryRealmItemColumnInfo(sharedRealm, table);

    if (table.y()) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key defined for field " + table.p(table.t()) + " was removed.");
    }

    // Every field gets the same three checks: the name exists, the type matches, and nullability
    // matches.
    if (!columnTypes.containsKey("date")) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'date' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("date") != RealmFieldType.INTEGER) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'date' in existing Realm file.");
    }
    // For the INTEGER fields date, track and duration, a true result from table.B fails
    // validation.
    if (table.B(columnInfo.dateIndex)) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'date' does support null values in the existing Realm file. Use corresponding boxed type for field 'date' or migrate using RealmObjectSchema.setNullable().");
    }

    if (!columnTypes.containsKey("id")) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("id") != RealmFieldType.STRING) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'id' in existing Realm file.");
    }
    // For the STRING fields the rule is the reverse: a false result from table.B fails validation.
    // This applies to id, title, path, artist, artistId, album, albumId and year alike.
    if (!table.B(columnInfo.idIndex)) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'id' is required. Either set @Required to field 'id' or migrate using RealmObjectSchema.setNullable().");
    }

    if (!columnTypes.containsKey("title")) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'title' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("title") != RealmFieldType.STRING) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'title' in existing Realm file.");
    }
    if (!table.B(columnInfo.titleIndex)) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'title' is required. Either set @Required to field 'title' or migrate using RealmObjectSchema.setNullable().");
    }

    if (!columnTypes.containsKey("path")) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'path' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("path") != RealmFieldType.STRING) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'path' in existing Realm file.");
    }
    if (!table.B(columnInfo.pathIndex)) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'path' is required. Either set @Required to field 'path' or migrate using RealmObjectSchema.setNullable().");
    }

    if (!columnTypes.containsKey("artist")) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'artist' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("artist") != RealmFieldType.STRING) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'artist' in existing Realm file.");
    }
    if (!table.B(columnInfo.artistIndex)) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'artist' is required. Either set @Required to field 'artist' or migrate using RealmObjectSchema.setNullable().");
    }

    if (!columnTypes.containsKey("artistId")) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'artistId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("artistId") != RealmFieldType.STRING) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'artistId' in existing Realm file.");
    }
    if (!table.B(columnInfo.artistIdIndex)) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'artistId' is required. Either set @Required to field 'artistId' or migrate using RealmObjectSchema.setNullable().");
    }

    if (!columnTypes.containsKey("album")) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'album' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("album") != RealmFieldType.STRING) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'album' in existing Realm file.");
    }
    if (!table.B(columnInfo.albumIndex)) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'album' is required. Either set @Required to field 'album' or migrate using RealmObjectSchema.setNullable().");
    }

    if (!columnTypes.containsKey("albumId")) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'albumId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("albumId") != RealmFieldType.STRING) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'albumId' in existing Realm file.");
    }
    if (!table.B(columnInfo.albumIdIndex)) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'albumId' is required. Either set @Required to field 'albumId' or migrate using RealmObjectSchema.setNullable().");
    }

    if (!columnTypes.containsKey("track")) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'track' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("track") != RealmFieldType.INTEGER) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'track' in existing Realm file.");
    }
    if (table.B(columnInfo.trackIndex)) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'track' does support null values in the existing Realm file. Use corresponding boxed type for field 'track' or migrate using RealmObjectSchema.setNullable().");
    }

    if (!columnTypes.containsKey("duration")) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'duration' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("duration") != RealmFieldType.INTEGER) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'duration' in existing Realm file.");
    }
    if (table.B(columnInfo.durationIndex)) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'duration' does support null values in the existing Realm file. Use corresponding boxed type for field 'duration' or migrate using RealmObjectSchema.setNullable().");
    }

    if (!columnTypes.containsKey("year")) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'year' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("year") != RealmFieldType.STRING) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'year' in existing Realm file.");
    }
    if (!table.B(columnInfo.yearIndex)) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'year' is required. Either set @Required to field 'year' or migrate using RealmObjectSchema.setNullable().");
    }

    return columnInfo;
  }

  /**
   * If realmSchema.c reports the class as absent, the method creates it with realmSchema.d and
   * adds the eleven columns in FIELD_NAMES order. Otherwise it returns realmSchema.e's result for
   * the existing class unchanged, without adding columns.
   */
  public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
    if (!realmSchema.c("HistoryRealmItem")) {
      RealmObjectSchema realmObjectSchema = realmSchema.d("HistoryRealmItem");
      // The last argument is true only for the three INTEGER fields and false for the eight STRING
      // fields, matching the nullability split validateTable enforces.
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
    // An existing class is returned without comparing its columns to the list above. validateTable
    // is what checks them.
    return realmSchema.e("HistoryRealmItem");
  }
}

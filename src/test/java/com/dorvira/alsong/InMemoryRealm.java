/*
 * Serves the app's Realm calls from plain Java lists by building JDK dynamic proxies of the Realm
 * interfaces. open makes one database whose single list backs both a Realm proxy and a
 * MutableRealm proxy, so objects written inside writeBlocking are seen by later queries from
 * either one. A query copies the rows of one exact class and filters them into a new RealmQuery
 * proxy; each query, sort, first, count or find on it works on that fixed list, so later writes
 * never change a query already made. Fields are read by reflection, and every touch of the list
 * synchronizes on the list itself.
 */
package com.dorvira.alsong;

import io.realm.kotlin.MutableRealm;
import io.realm.kotlin.Realm;
import io.realm.kotlin.query.RealmQuery;
import io.realm.kotlin.query.RealmResults;
import io.realm.kotlin.query.RealmScalarQuery;
import io.realm.kotlin.query.RealmSingleQuery;
import io.realm.kotlin.query.Sort;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

/**
 * Test helper: a small in-memory stand-in for io.realm.kotlin's Realm (whose JVM native library,
 * librealmc, exists for x86-64 Linux only), handed to unnamed.RealmManager by ShadowRealmManager so
 * that tests reaching the song database run alike on Arm and x86. It holds the app's RealmObject
 * instances unmanaged (their accessors then use plain fields and load no native code) and serves
 * only what the app's repositories call: Realm.query/writeBlocking, MutableRealm.query/copyToRealm/
 * delete(results), RealmQuery.query/sort/first/count/find, and query strings made of
 * {@code field ==|!=|>|>=|<|<= $n or number}, {@code field IN $n}, joined by AND, or TRUEPREDICATE.
 * A write that throws leaves the stored objects as they were. Anything else throws
 * UnsupportedOperationException.
 */
final class InMemoryRealm {
    /**
     * Group 1 is the field name, 2 the operator and 3 the whole argument; group 4 holds only the
     * digits of a $n argument, so "year >= $0" reads args[0], while "rating > 2.5" leaves group 4
     * null and the literal 2.5 is used.
     */
    private static final Pattern TERM = Pattern.compile("(\\w+)\\s*(==|!=|>=|<=|>|<|IN)\\s*(\\$(\\d+)|-?[\\d.]+)");

    /**
     * The very instances handed to copyToRealm, in insertion order; deletion matches them by
     * identity.
     */
    private final List<Object> stored = new ArrayList<>();

    static Realm open() {
        InMemoryRealm db = new InMemoryRealm();
        MutableRealm mutable = proxy(MutableRealm.class, (m, a) -> db.onMutable(m, a));
        return proxy(Realm.class, (m, a) -> {
            switch (m.getName()) {
                case "query": return db.query(a);
                // The block runs with the shared mutable proxy as its receiver, and whatever it
                // returns is what writeBlocking returns.
                case "writeBlocking": return db.write((Function1<Object, Object>) a[0], mutable);
                default: throw unsupported(m);
            }
        });
    }

    private Object write(Function1<Object, Object> block, MutableRealm mutable) {
        // The lock is held for the whole block, so writes from different threads run one at a
        // time; a query made inside the block takes the same lock again on the same thread, which
        // Java's reentrant monitors allow.
        synchronized (stored) {
            // The copy taken before the block is what the catch puts back, so which objects are
            // stored returns to its state before the write.
            List<Object> before = new ArrayList<>(stored);
            try {
                return block.invoke(mutable);
            } catch (RuntimeException | Error e) {
                stored.clear();
                stored.addAll(before);
                throw e;
            }
        }
    }

    private Object onMutable(Method m, Object[] a) {
        switch (m.getName()) {
            case "query": return query(a);
            // The instance itself is stored, not a copy; storing the same instance twice makes
            // each later query return it twice.
            case "copyToRealm": synchronized (stored) { stored.add(a[0]); } return a[0];
            case "delete":
                if (!(a[0] instanceof Collection)) throw unsupported(m);
                // Removal uses ==, not equals, so an equal but distinct object stays stored, and
                // every stored occurrence of a deleted instance goes.
                synchronized (stored) { for (Object o : (Collection<?>) a[0]) stored.removeIf(s -> s == o); }
                return null;
            default: throw unsupported(m);
        }
    }

    private RealmQuery<?> query(Object[] a) {
        // a[0] is the KClass, a[1] the filter and a[2] the argument array; only rows of exactly
        // that class are taken, so subclass instances are left out.
        Class<?> type = JvmClassMappingKt.getJavaClass((KClass<?>) a[0]);
        List<Object> rows = new ArrayList<>();
        synchronized (stored) {
            for (Object o : stored) if (o.getClass() == type) rows.add(o);
        }
        // Rows are copied under the lock and filtered outside it.
        return filtered(rows, (String) a[1], (Object[]) a[2]);
    }

    /** A query over rows already chosen: each call narrows or orders a copy. */
    private static RealmQuery<?> filtered(List<Object> rows, String filter, Object[] args) {
        // Matching happens now, once; the proxy below only reads the kept list.
        List<Object> kept = new ArrayList<>();
        for (Object row : rows) if (matches(row, filter, args)) kept.add(row);
        return proxy(RealmQuery.class, (m, a) -> {
            switch (m.getName()) {
                case "query": return filtered(kept, (String) a[0], (Object[]) a[1]);
                case "sort":
                    // Only sorting by one property name is served; any other form of sort throws.
                    if (!(a[0] instanceof String)) throw unsupported(m);
                    List<Object> sorted = new ArrayList<>(kept);
                    // Ascending puts nulls first: values 3, null, 1 order as null, 1, 3, and
                    // DESCENDING reverses that to 3, 1, null.
                    Comparator<Object> order = Comparator.comparing(r -> (Comparable<Object>) field(r, (String) a[0]),
                            Comparator.nullsFirst(Comparator.naturalOrder()));
                    sorted.sort(a[1] == Sort.DESCENDING ? order.reversed() : order);
                    // The sorted list is wrapped with a filter that keeps every row, and later
                    // filtering walks rows in order, so further query and find calls keep the
                    // sort.
                    return filtered(sorted, "TRUEPREDICATE", new Object[0]);
                case "find": return results(kept);
                case "first": return proxy(RealmSingleQuery.class, (m2, a2) -> {
                    if (!m2.getName().equals("find")) throw unsupported(m2);
                    // An empty result gives null rather than throwing.
                    return kept.isEmpty() ? null : kept.get(0);
                });
                case "count": return proxy(RealmScalarQuery.class, (m2, a2) -> {
                    if (!m2.getName().equals("find")) throw unsupported(m2);
                    return (long) kept.size();
                });
                default: throw unsupported(m);
            }
        });
    }

    /** RealmResults: the List methods read a snapshot of the matched rows. */
    private static RealmResults<?> results(List<Object> rows) {
        List<Object> snapshot = new ArrayList<>(rows);
        return (RealmResults<?>) Proxy.newProxyInstance(RealmResults.class.getClassLoader(),
                new Class<?>[] {RealmResults.class}, (p, m, a) -> {
                    // Methods of List, Collection, Iterable and Object are run on the snapshot, so
                    // equals compares contents; methods only RealmResults declares throw.
                    if (m.getDeclaringClass().isAssignableFrom(ArrayList.class)) {
                        try {
                            return m.invoke(snapshot, a);
                        } catch (InvocationTargetException e) {
                            // The list's own exception, such as IndexOutOfBoundsException, reaches
                            // the caller unwrapped.
                            throw e.getCause();
                        }
                    }
                    throw unsupported(m);
                });
    }

    private static boolean matches(Object row, String filter, Object[] args) {
        // TRUEPREDICATE counts only as the whole filter; joined with AND it fails the term pattern
        // and throws.
        if (filter.trim().equals("TRUEPREDICATE")) return true;
        // Terms must be joined by " AND " exactly, and evaluation stops at the first false term.
        for (String term : filter.split(" AND ")) {
            Matcher t = TERM.matcher(term.trim());
            if (!t.matches()) throw new UnsupportedOperationException("query: " + filter);
            Object value = field(row, t.group(1));
            Object arg = t.group(4) != null ? args[Integer.parseInt(t.group(4))] : Double.valueOf(t.group(3));
            boolean ok;
            if (t.group(2).equals("IN")) {
                // With args[0] = {1L, 2L}, "id IN $0" keeps a row whose int id is 2, since numbers
                // compare by value.
                Iterable<?> options = arg instanceof Object[] ? java.util.Arrays.asList((Object[]) arg) : (Iterable<?>) arg;
                ok = false;
                for (Object option : options) ok |= compare(value, option) == 0;
            } else {
                Integer c = compare(value, arg);
                switch (t.group(2)) {
                    case "==": ok = c != null && c == 0; break;
                    // An unordered pair, such as a String field against a number, counts as not
                    // equal.
                    case "!=": ok = c == null || c != 0; break;
                    case ">": ok = c != null && c > 0; break;
                    case ">=": ok = c != null && c >= 0; break;
                    case "<": ok = c != null && c < 0; break;
                    // Only <= is left here, as the pattern admits no other operator.
                    default: ok = c != null && c <= 0;
                }
            }
            if (!ok) return false;
        }
        return true;
    }

    /** Numbers compare by value whatever their type; null equals only null; else null = unordered. */
    private static Integer compare(Object value, Object arg) {
        // Both null gives 0; one null gives null, which only != (and IN against a null option) can
        // satisfy.
        if (value == null || arg == null) return value == arg ? 0 : null;
        if (value instanceof Number && arg instanceof Number) {
            // Integer 5 and Long 5L compare as 0 through their double values.
            return Double.compare(((Number) value).doubleValue(), ((Number) arg).doubleValue());
        }
        // Ordering needs both values of the same class, such as two Strings or two constants of
        // one enum.
        if (value instanceof Comparable && value.getClass() == arg.getClass()) {
            return ((Comparable<Object>) value).compareTo(arg);
        }
        // Values that are neither numbers nor same-class comparables can only be equal or
        // unordered.
        return Objects.equals(value, arg) ? 0 : null;
    }

    private static Object field(Object row, String name) {
        try {
            // Only fields declared on the row's own class are found; a field inherited from a
            // superclass throws here.
            Field f = row.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(row);
        } catch (ReflectiveOperationException e) {
            throw new UnsupportedOperationException("no field " + name + " in " + row.getClass().getName(), e);
        }
    }

    /**
     * Lets the handler lambdas throw checked exceptions.
     */
    private interface Handler {
        Object handle(Method m, Object[] a) throws Throwable;
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Handler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            // Object's methods are answered here, so handlers only ever see interface methods;
            // equality and hash codes go by proxy identity.
            if (m.getDeclaringClass() == Object.class) {
                switch (m.getName()) {
                    case "equals": return p == a[0];
                    case "hashCode": return System.identityHashCode(p);
                    default: return type.getSimpleName() + " (in memory)";
                }
            }
            // Proxy passes null for methods without arguments; an empty array keeps every
            // handler's argument handling uniform.
            return handler.handle(m, a == null ? new Object[0] : a);
        });
    }

    private static UnsupportedOperationException unsupported(Method m) {
        return new UnsupportedOperationException("in-memory Realm: " + m.getDeclaringClass().getSimpleName() + "." + m.getName());
    }
}

/*
 * Converts between a stream array and a Java array whose element type is known only at run time.
 * The factory picks this adapter for array types and gets the element adapter from the registry.
 * Reading collects elements into a list first, because the length is unknown until the end marker,
 * then copies them into a typed array.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class ArrayAdapter2 extends ValueAdapter {
    public static final ValueAdapter.Factory FACTORY = new ValueAdapter.Factory() {


        @Override
        public ValueAdapter create(Type type, Set set, AdapterRegistry registry) {
            Type componentType = TypeUtils.arrayComponentType(type);
            if (componentType == null) {
                return null;
            }
            // Any entry in the set makes this factory decline and return null instead of an
            // adapter.
            if (!set.isEmpty()) {
                return null;
            }
            Class componentClass = TypeUtils.rawType(componentType);
            ValueAdapter elementAdapter = registry.adapter(componentType);
            return new ArrayAdapter2(componentClass, elementAdapter).nullSafe();
        }
    };
    public final Class componentType;
    public final ValueAdapter elementAdapter;

    public ArrayAdapter2(Class componentType, ValueAdapter elementAdapter) {
        this.componentType = componentType;
        this.elementAdapter = elementAdapter;
    }


    @Override
    public Object read(AdapterReader reader) {
        ArrayList arrayList = new ArrayList();
        reader.beginArray();
        while (reader.hasNext()) {
            arrayList.add(this.elementAdapter.read(reader));
        }
        reader.endArray();
        // Array.newInstance also handles primitive component classes, and Array.set unboxes each
        // element for them, so [1, 2, 3] read for int becomes an int[3].
        Object array = Array.newInstance(this.componentType, arrayList.size());
        for (int i = 0; i < arrayList.size(); i++) {
            Array.set(array, i, arrayList.get(i));
        }
        return array;
    }


    @Override
    public void write(AdapterWriter writer, Object obj) throws IOException {
        writer.beginArray();
        int length = Array.getLength(obj);
        for (int i = 0; i < length; i++) {
            this.elementAdapter.write(writer, Array.get(obj, i));
        }
        writer.endArray();
    }

    public String toString() {
        return this.elementAdapter + ".array()";
    }
}

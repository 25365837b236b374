// Stand-in host: the form platform's database, records held in memory by entity name and id.
package kd.bos.host;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public final class DataStore {

    private static final Map<String, Map<Long, DynamicObject>> TABLES = new HashMap<>();
    private static long lastId;

    private DataStore() {
    }

    public static void clear() {
        TABLES.clear();
    }

    /**
     * Stores a new record with the given fields, e.g. insert("bos_org", "number", "ORG-01").
     */
    public static DynamicObject insert(String entityName, Object... keysAndValues) {
        DynamicObject record = new DynamicObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            record.set((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return save(entityName, record);
    }

    /**
     * Stores a copy of the record by its id; a record with no id gets the next one.
     */
    public static DynamicObject save(String entityName, DynamicObject record) {
        if (record.getLong("id") == 0L) {
            record.set("id", ++lastId);
        }
        table(entityName).put(record.getLong("id"), record.copy());
        return record;
    }

    public static DynamicObject load(String entityName, Object id) {
        DynamicObject record = table(entityName).get(Long.valueOf(String.valueOf(id)));
        return record == null ? null : record.copy();
    }

    public static List<DynamicObject> query(String entityName, List<QFilter> filters) {
        return table(entityName).values().stream()
            .filter(record -> filters.stream().allMatch(filter -> filter.test(record)))
            .map(DynamicObject::copy).collect(Collectors.toList());
    }

    private static Map<Long, DynamicObject> table(String entityName) {
        return TABLES.computeIfAbsent(entityName, key -> new TreeMap<>());
    }
}

// Stand-in of the form platform's query filter: "=", "in" and "not in" on a field or a dotted path; values
// compare by their text, so an id matches whether given as a number or a string.
package kd.bos.orm.query;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {

    private final String property;
    private final String compare;
    private final Object value;

    public QFilter(String property, String compare, Object value) {
        this.property = property;
        this.compare = compare;
        this.value = value;
    }

    public boolean test(DynamicObject record) {
        String actual = String.valueOf(record.get(property));
        if ("=".equals(compare)) {
            return actual.equals(String.valueOf(value));
        }
        Collection<?> values = value instanceof Collection ? (Collection<?>) value
            : value instanceof Object[] ? Arrays.asList((Object[]) value) : Collections.singleton(value);
        boolean in = values.stream().anyMatch(each -> actual.equals(String.valueOf(each)));
        // Other compares act as "not in" here, unlike the platform's ">" or "like".
        return "in".equals(compare) == in;
    }
}

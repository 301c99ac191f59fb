// Stand-in for the platform's subset of properties: the named property values of each row, in page order.
package com.torneno.common.persistence;

import java.util.List;
import java.util.Map;

public class PropertiesSubset {
    private final List<Map<String, Object>> rows;

    public PropertiesSubset(List<Map<String, Object>> rows) {
        this.rows = rows;
    }

    public List<Map<String, Object>> getRows() {
        return rows;
    }
}

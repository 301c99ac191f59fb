// Stand-in for the platform's query criteria: a filter on one field, or an AND / OR of criteria.
package com.torneno.common.query;

import com.torneno.common.query.GenericQuery.GenericBuilder.LogicalOp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Criteria {
    /** EQUALS: the field equals the value; INCLUDES: the field's text contains the value, case ignored. */
    public enum Operator {
        EQUALS, INCLUDES
    }

    private final String field;
    private final Operator operator;
    private final Object value;
    private final LogicalOp logicalOp;
    private final List<Criteria> criteria;

    private Criteria(String field, Operator operator, Object value, LogicalOp logicalOp, List<Criteria> criteria) {
        this.field = field;
        this.operator = operator;
        this.value = value;
        this.logicalOp = logicalOp;
        this.criteria = criteria;
    }

    Criteria(LogicalOp logicalOp, List<Criteria> criteria) {
        this(null, null, null, logicalOp, criteria);
    }

    public static Criteria filter(String field, Operator operator, Object value) {
        return new Criteria(field, operator, value, null, Collections.<Criteria>emptyList());
    }

    public String getField() {
        return field;
    }

    public Operator getOperator() {
        return operator;
    }

    public Object getValue() {
        return value;
    }

    /** Null for a filter on one field. */
    public LogicalOp getLogicalOp() {
        return logicalOp;
    }

    public List<Criteria> getCriteria() {
        return criteria;
    }

    /** The fields this criteria and those in it filter on. */
    public List<String> getFields() {
        List<String> fields = new ArrayList<String>();
        if (field != null) {
            fields.add(field);
        }
        for (Criteria c : criteria) {
            fields.addAll(c.getFields());
        }
        return fields;
    }
}

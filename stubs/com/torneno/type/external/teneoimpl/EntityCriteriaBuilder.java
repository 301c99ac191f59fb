// Stand-in for the platform's translation of query criteria into Hibernate criteria.
package com.torneno.type.external.teneoimpl;

import com.torneno.common.query.Criteria;
import com.torneno.common.query.GenericQuery.GenericBuilder.LogicalOp;
import com.torneno.common.query.Query;
import com.torneno.type.external.QueryOptions;

import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Junction;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;

public class EntityCriteriaBuilder {
    private final QueryContext queryContext;

    /** The stand-in reads only the context; the session, query and options are the platform's. */
    public EntityCriteriaBuilder(Session session, Query query, QueryOptions queryOptions, QueryContext queryContext) {
        this.queryContext = queryContext;
    }

    /** The criterion for the criteria; null criteria restrict nothing. */
    public Criterion createCriterion(org.hibernate.Criteria hCriteria, Criteria criteria) {
        if (criteria == null) {
            return Restrictions.conjunction();
        }
        if (criteria.getLogicalOp() != null) {
            Junction junction = criteria.getLogicalOp() == LogicalOp.AND ? Restrictions.conjunction() : Restrictions.disjunction();
            for (Criteria c : criteria.getCriteria()) {
                junction.add(createCriterion(hCriteria, c));
            }
            return junction;
        }
        FieldMetadata field = queryContext.getFieldMetadata(criteria.getField());
        if (field == null) {
            throw new IllegalArgumentException("Unknown field: " + criteria.getField());
        }
        String property = String.join(".", field.getPropertyPath());
        if (criteria.getOperator() == Criteria.Operator.EQUALS) {
            return Restrictions.eq(property, criteria.getValue());
        }
        return Restrictions.ilike(property, String.valueOf(criteria.getValue()), MatchMode.ANYWHERE);
    }
}

/*
 * Tests the tempo service's text search and the generic query API. Each test signs in its own user
 * and also stores a task report and another user's admin-only report, so the assertions show that
 * both the kind filter and the role filter hold. Queries use criteria, a selected column and
 * PagingInfo with a start index, a batch size and a sort.
 */
package com.torneno.uicontainer;

import static com.torneno.security.acl.Roles.REPORT_ADMIN;
import static com.torneno.security.acl.Roles.REPORT_VIEWER;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.torneno.common.query.Criteria;
import com.torneno.common.query.GenericQuery;
import com.torneno.common.query.Query;
import com.torneno.suiteapi.common.paging.PagingInfo;
import com.torneno.suiteapi.common.paging.SortInfo;
import com.google.common.collect.ImmutableMap;

import java.util.List;

import org.junit.Test;

public class ReportSearchAndQueryTest extends UiContainerTestBase {

    @Test
    public void searchMatchesEveryTermInNameOrDescriptionOfViewableTempoReports() {
        String user = signIn("searcher");
        tempoReports.create(report("Sales East", "weekly numbers", user, REPORT_VIEWER));
        tempoReports.create(report("Costs", "what the west sales cost", user, REPORT_VIEWER));
        taskReports.create(report("Sales tasks", null, user, REPORT_VIEWER));
        tempoReports.create(report("Sales hidden", null, unique("other"), REPORT_ADMIN));

        // "SALES" matches case-insensitively in a name ("Sales East") and in a description ("what
        // the west sales cost"). "Sales tasks" is a task report and "Sales hidden" is not
        // viewable, so both are left out, and the rest come back in name order.
        assertEquals(asList("Costs", "Sales East"), names(search("SALES")));
        // Terms split on repeated spaces, and every term must match: only "Costs" has both "sales"
        // and "west".
        assertEquals(asList("Costs"), names(search("sales  West")));
        // Null or empty search text gives no results rather than every report.
        assertTrue(search(null).isEmpty());
        assertTrue(search("").isEmpty());
    }

    @Test
    public void queryAppliesCriteriaAndPagingUnderTheRoleFilterAndRefusesDatatypeColumns() {
        String user = signIn("querier");
        for (String name : asList("q3", "q1", "q2")) {
            tempoReports.create(report(name, "match", user, REPORT_VIEWER));
        }
        tempoReports.create(report("q0", "other", user, REPORT_VIEWER));
        taskReports.create(report("q4", "match", user, REPORT_VIEWER));
        tempoReports.create(report("q5", "match", unique("other"), REPORT_ADMIN));
        Criteria match = Criteria.filter("description", Criteria.Operator.EQUALS, "match");
        SortInfo byName = new SortInfo("name", true);

        // The match criterion keeps q1, q2 and q3 (q0 has another description, q4 is a task
        // report, q5 cannot be viewed). Sorted by name and starting at index 1 with 2 rows, this
        // gives q2, q3.
        Query tempoPage = GenericQuery.builder().select("name").criteria(match).page(new PagingInfo(1, 2, byName)).build();
        assertEquals(asList(ImmutableMap.of("name", "q2"), ImmutableMap.of("name", "q3")), tempoReports.query(tempoPage).getRows());
        // uiContainers covers both kinds, so q4 joins: q1, q2, q3, q4; starting at index 2 with
        // batch size -1 returns the rest, q3 and q4.
        Query eitherKind = GenericQuery.builder().select("name").criteria(match).page(new PagingInfo(2, -1, byName)).build();
        assertEquals(asList(ImmutableMap.of("name", "q3"), ImmutableMap.of("name", "q4")), uiContainers.query(eitherKind).getRows());

        // uiExpr is not in UiContainer.NON_DATATYPE_COLUMNS, so a criterion on it is refused.
        Query onExpression = GenericQuery.builder().select("name").criteria(Criteria.filter("uiExpr", Criteria.Operator.EQUALS, "x")).build();
        assertThrows(IllegalArgumentException.class, () -> tempoReports.query(onExpression));
    }

    private List<UiContainer> search(String text) {
        return tempoReports.searchTempoReportsByNameOrDescription(null, text);
    }
}

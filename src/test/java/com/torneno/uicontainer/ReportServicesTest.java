/*
 * Tests the task, tempo and generic container services end to end on the shared Spring context:
 * create, get by id, ids or uuid, listing and count, lookup by URL stub, update, delete, id and
 * uuid mapping, and column reads. Each test signs in a fresh user, so the role filter hides other
 * tests' data. Across the tests, a typed service only sees containers of its own kind, while
 * UiContainerService sees both. Reads that name a single container throw not-found or
 * insufficient-privileges errors, while set and list reads silently drop what the user cannot see.
 */
package com.torneno.uicontainer;

import static com.torneno.security.acl.Roles.REPORT_ADMIN;
import static com.torneno.security.acl.Roles.REPORT_EDITOR;
import static com.torneno.security.acl.Roles.REPORT_VIEWER;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.torneno.common.logging.DeleteLogger;
import com.torneno.common.persistence.PropertiesSubset;
import com.torneno.exceptions.InsufficientPrivilegesException;
import com.torneno.exceptions.ObjectNotFoundException;
import com.torneno.suiteapi.common.exceptions.AppianRuntimeException;
import com.torneno.suiteapi.common.exceptions.ErrorCode;
import com.torneno.suiteapi.common.paging.PagingInfo;
import com.torneno.suiteapi.common.paging.SortInfo;
import com.torneno.uicontainer.service.UiContainerService;
import com.torneno.uicontainer.service.UiContainerUniqueUrlStubGenerator;
import com.torneno.uicontainer.service.impl.TaskReportServiceImpl;
import com.torneno.uicontainer.service.impl.UiContainerServiceImpl;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;

public class ReportServicesTest extends UiContainerTestBase {

    @Test
    public void createStoresTheKindAndAUuidAndRefusesTooLongExpressions() throws Exception {
        String user = signIn("creator");
        UiContainer task = report("Task", null, user, REPORT_VIEWER);
        // Exactly 4000 characters fills the uiExpr column length and must be accepted.
        task.setUiExpr(Strings.repeat("a", 4000));
        UiContainer storedTask = uiContainers.get(taskReports.create(task));
        assertTrue(storedTask.isTaskReport());
        assertEquals(4000, storedTask.getUiExpr().length());
        TaskReport stored = new TaskReport(storedTask);
        assertEquals("Task", stored.getName());
        assertTrue(stored.isTaskReport());
        // A non-null uuid on the stored container shows that one was assigned during create even
        // though the test never set it.
        assertNotNull(UiContainerHolder.selectUuid.apply(stored));

        UiContainer tempo = report("Tempo", null, user, REPORT_VIEWER);
        // A uuid set by the caller survives create, because assignUuid only fills in null.
        tempo.setUuid("given-uuid");
        UiContainer storedTempo = uiContainers.get(tempoReports.create(tempo));
        assertTrue(storedTempo.isTempoReport());
        assertFalse(new TempoReport(storedTempo).isTaskReport());
        assertEquals("given-uuid", storedTempo.getUuid());

        UiContainer tooLong = report("Too long", null, user, REPORT_VIEWER);
        // One character past the column limit is refused with the expression-too-long error code
        // instead of being stored.
        tooLong.setUiExpr(Strings.repeat("a", 4001));
        AppianRuntimeException refused = assertThrows(AppianRuntimeException.class, () -> tempoReports.create(tooLong));
        assertEquals(ErrorCode.EXPRESSION_VALIDATION_EXPRESSION_TOO_LONG, refused.getErrorCode());
    }

    @Test
    public void getByIdRaisesNotFoundAndNotPermitted() throws Exception {
        String owner = signIn("owner");
        Long id = taskReports.create(report("Mine", null, owner, REPORT_VIEWER));
        assertEquals("Mine", taskReports.get(id).getName());
        // No container has id -1, so the lookup fails as not found rather than as a privilege
        // error.
        assertThrows(ObjectNotFoundException.class, () -> taskReports.get(-1L));
        // The fresh user has no entry in the role map, so the same id now fails with a privilege
        // error, not not-found.
        signIn("stranger");
        assertThrows(InsufficientPrivilegesException.class, () -> taskReports.get(id));
    }

    @Test
    public void getByIdsKeepsViewableContainersOfTheServicesKind() {
        String user = signIn("reader");
        Long task = taskReports.create(report("Task", null, user, REPORT_VIEWER));
        Long tempo = tempoReports.create(report("Tempo", null, user, REPORT_VIEWER));
        Long hidden = taskReports.create(report("Hidden", null, unique("other"), REPORT_ADMIN));
        Set<Long> ids = ImmutableSet.of(task, tempo, hidden);
        // The same three ids give a different result per service: the other kind and the
        // unviewable id are dropped instead of raising errors.
        assertEquals(ImmutableSet.of(task), idsOf(taskReports.get(ids)));
        assertEquals(ImmutableSet.of(tempo), idsOf(tempoReports.get(ids)));
        assertEquals(ImmutableSet.of(task, tempo), idsOf(uiContainers.get(ids)));
    }

    @Test
    public void getAllAndCountCoverWhatTheUserMayViewPagedAndSorted() {
        String user = signIn("lister");
        String other = unique("other");
        // Names are inserted out of order and in mixed case; the default order puts them as a, b,
        // C, which is case-insensitive, since a plain string compare would put "C" first.
        for (String name : asList("b", "C", "a")) {
            tempoReports.create(report(name, null, user, REPORT_VIEWER));
        }
        taskReports.create(report("task", null, user, REPORT_VIEWER));
        tempoReports.create(report("theirs", null, other, REPORT_ADMIN));

        assertEquals(asList("a", "b", "C"), names(tempoReports.getAll(null)));
        // Start index 1 with batch size 1 keeps only the second item of the default name order:
        // "b".
        assertEquals(asList("b"), names(tempoReports.getAll(new PagingInfo(1, 1, null))));
        // A descending sort gives C, b, a; skipping one and taking the rest (-1) leaves b, a.
        assertEquals(asList("b", "a"), names(tempoReports.getAll(new PagingInfo(1, -1, new SortInfo("name", false)))));
        assertEquals(asList("task"), names(taskReports.getAll(null)));
        // count agrees with getAll for the kind and ignores the other user's report and the task
        // report.
        assertEquals(3, tempoReports.count());
        assertEquals(1, taskReports.count());

        // signInAs reuses an existing name, so this user sees only the report on which it holds
        // the admin role.
        signInAs(other);
        assertEquals(asList("theirs"), names(tempoReports.getAll(null)));
        // A user with no roles sees an empty list and a count of 0, not an error.
        signIn("nobody");
        assertTrue(tempoReports.getAll(null).isEmpty());
        assertEquals(0, tempoReports.count());
    }

    @Test
    public void findByUrlStubFindsTheServicesKindAndUiContainerServiceEither() throws Exception {
        String user = signIn("finder");
        UiContainer task = report("Task", null, user, REPORT_VIEWER);
        taskReports.create(task);
        UiContainer tempo = report("Tempo", null, user, REPORT_VIEWER);
        tempoReports.create(tempo);
        // The test reads getId from the same instance it passed in, so it relies on create setting
        // the id on that object.
        assertEquals(task.getId(), taskReports.findByUrlStub(task.getUrlStub()).getId());
        assertEquals(tempo.getId(), tempoReports.findByUrlStub(tempo.getUrlStub()).getId());
        // A stub that belongs to the other kind is treated as not found by a typed service.
        assertThrows(ObjectNotFoundException.class, () -> tempoReports.findByUrlStub(task.getUrlStub()));
        assertThrows(ObjectNotFoundException.class, () -> taskReports.findByUrlStub(tempo.getUrlStub()));
        assertEquals(task.getId(), uiContainers.findByUrlStub(task.getUrlStub()).getId());
        assertEquals(tempo.getId(), uiContainers.findByUrlStub(tempo.getUrlStub()).getId());
    }

    @Test
    public void updateNeedsTheEditorRoleAndRefillsABlankUuid() throws Exception {
        String editor = signIn("editor");
        String viewer = unique("viewer");
        UiContainer uic = report("Before", null, editor, REPORT_EDITOR);
        // A second user is granted viewer only, which is below editor in UiContainer.ALL_ROLES.
        uic.getRoleMap().set(viewer, REPORT_VIEWER);
        Long id = tempoReports.create(uic);

        UiContainer changed = tempoReports.get(id);
        changed.setName("After");
        // The update is expected to put the stored uuid back in place of the blank one, so the
        // returned uuid equals the one assigned at create.
        changed.setUuid("");
        assertEquals(uic.getUuid(), tempoReports.update(changed).getUuid());
        assertEquals("After", tempoReports.get(id).getName());
        // The 4001-character limit is enforced on update as well as on create.
        changed.setUiExpr(Strings.repeat("a", 4001));
        assertThrows(AppianRuntimeException.class, () -> tempoReports.update(changed));

        signInAs(viewer);
        // Viewer rights let this user read the container but not update it.
        assertThrows(InsufficientPrivilegesException.class, () -> tempoReports.update(tempoReports.get(id)));
    }

    @Test
    public void deleteNeedsTheAdminRoleAndIsLogged() throws Exception {
        String admin = signIn("admin");
        String viewer = unique("viewer");
        UiContainer uic = report("Doomed", null, admin, REPORT_ADMIN);
        uic.getRoleMap().set(viewer, REPORT_VIEWER);
        Long id = taskReports.create(uic);

        signInAs(viewer);
        // Delete requires the admin role, so a viewer is refused before anything is removed.
        assertThrows(InsufficientPrivilegesException.class, () -> taskReports.delete(id));
        signInAs(admin);
        List<String> log = captureLog(DeleteLogger.class);
        taskReports.delete(id);
        assertThrows(ObjectNotFoundException.class, () -> taskReports.get(id));
        // A second delete of the same id fails as not found, so delete is not silently idempotent.
        assertThrows(ObjectNotFoundException.class, () -> taskReports.delete(id));
        // Exactly one delete log message is expected; it names the kind and the quoted name and
        // ends with the acting user.
        assertEquals(1, log.size());
        assertTrue(log.get(0), log.get(0).contains("TASK_REPORT \"Doomed\"") && log.get(0).endsWith(admin));
    }

    @Test
    public void mapsIdsAndUuidsOfExistingContainers() {
        String user = signIn("mapper");
        UiContainer uic = report("Mapped", null, user, REPORT_VIEWER);
        Long id = tempoReports.create(uic);
        // The missing id -1 is left out of the map rather than raising an error.
        assertEquals(ImmutableMap.of(id, uic.getUuid()), uiContainers.getUuidsFromIds(id, -1L));
        // A tempo report's uuid is mapped through the task service, so this mapping does not
        // filter by kind, and the unknown uuid is dropped.
        assertEquals(ImmutableMap.of(uic.getUuid(), id), taskReports.getIdsFromUuids(uic.getUuid(), "missing"));
    }

    @Test
    public void columnsArePermittedContainersOfTheServicesKindWithoutDatatypeColumns() {
        String user = signIn("columns");
        UiContainer task = report("Task", null, user, REPORT_VIEWER);
        taskReports.create(task);
        UiContainer tempo = report("Tempo", null, user, REPORT_VIEWER);
        tempoReports.create(tempo);
        UiContainer hidden = report("Hidden", null, unique("other"), REPORT_ADMIN);
        taskReports.create(hidden);
        // Start index 0 with batch size -1 means every row, sorted by name ascending.
        PagingInfo all = new PagingInfo(0, -1, new SortInfo("name", true));
        List<String> columns = asList("name", "taskReport");

        // Of the three uuids, only Task remains: Tempo is the other kind and Hidden is not
        // viewable by this user.
        PropertiesSubset byUuid = taskReports.getColumnsByUuid(ImmutableSet.of(task.getUuid(), tempo.getUuid(), hidden.getUuid()), all, columns);
        assertEquals(asList(ImmutableMap.of("name", "Task", "taskReport", true)), byUuid.getRows());
        Set<Long> ids = ImmutableSet.of(task.getId(), tempo.getId(), hidden.getId());
        // getColumnsById is called on the implementation bean from the context, and the id-based
        // read is expected to match the uuid-based one row for row.
        assertEquals(byUuid.getRows(), CONTEXT.getBean(TaskReportServiceImpl.class).getColumnsById(ids, all, columns).getRows());
        assertEquals(asList(ImmutableMap.of("name", "Task", "taskReport", true), ImmutableMap.of("name", "Tempo", "taskReport", false)),
            CONTEXT.getBean(UiContainerServiceImpl.class).getColumnsById(ids, all, columns).getRows());
        // Asking for the uiExpr column is refused, as with query criteria.
        assertThrows(IllegalArgumentException.class, () -> taskReports.getColumnsByUuid(ImmutableSet.of(task.getUuid()), all, asList("uiExpr")));
    }

    @Test
    public void uiContainerServiceReadsEitherKindByUuidAndInLists() throws Exception {
        String user = signIn("either");
        UiContainer task = report("b", null, user, REPORT_VIEWER);
        taskReports.create(task);
        tempoReports.create(report("a", null, user, REPORT_VIEWER));
        taskReports.create(report("hidden", null, unique("other"), REPORT_ADMIN));
        assertEquals(task.getId(), uiContainers.get(task.getUuid()).getId());
        // Both kinds are listed together and sorted by name: the tempo report "a" comes before the
        // task report "b".
        assertEquals(asList("a", "b"), names(uiContainers.getAllUiContainers()));
        // Start index 1 with batch size 1 gives the second entry, "b".
        assertEquals(asList("b"), names(uiContainers.getAllUiContainers(new PagingInfo(1, 1, null))));
    }

    @Test
    public void generatedUrlStubSkipsAStoredStubTheUserCannotView() {
        signIn("stubs");
        UiContainer hidden = report("Hidden", null, unique("other"), REPORT_ADMIN);
        tempoReports.create(hidden);
        // The first stub tried is made the hidden one; the generator must go on to another.
        List<String> tried = new ArrayList<String>();
        // The proxy records each stub passed to any service method, replaces the first one with
        // the hidden report's stub, and forwards every call to the real service with that single
        // argument.
        UiContainerService firstTryHidden = (UiContainerService) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {UiContainerService.class}, (proxy, method, args) -> {
                tried.add(tried.isEmpty() ? hidden.getUrlStub() : (String) args[0]);
                try {
                    return method.invoke(uiContainers, tried.get(tried.size() - 1));
                } catch (InvocationTargetException e) {
                    // Rethrows the service's own exception instead of the reflection wrapper, so
                    // the generator sees the same error it would get from the real service.
                    throw e.getCause();
                }
            });
        String stub = new UiContainerUniqueUrlStubGenerator(firstTryHidden).generateUniqueUrlStub();
        // Exactly two attempts are expected: the hidden stub, which counts as taken even though
        // this user cannot view it, then the stub that was returned.
        assertEquals(asList(hidden.getUrlStub(), stub), tried);
    }

    private static Set<Long> idsOf(List<UiContainer> uics) {
        // Collects into a set, so the assertions ignore order and duplicates.
        return uics.stream().map(UiContainer::getId).collect(Collectors.toSet());
    }
}

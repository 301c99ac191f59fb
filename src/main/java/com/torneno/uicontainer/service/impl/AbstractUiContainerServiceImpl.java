/*
 * Base for UiContainer services that adds role rules, expression conversion and datatype-column
 * guards to the transactional entity service. Reads run the stored expression through
 * toLatestVersionForRead, and afterGet also externalizes it and, for a single item, checks
 * existence and the viewer role. Writes pass through toLatestVersionForWrite, which caps
 * expression length, before the superclass persists them. requiredRoleFor maps each action to a
 * report role, and safe supplies default paging and sorting. Query and column lookups reject
 * datatype columns before reaching the superclass.
 */
package com.torneno.uicontainer.service.impl;

import com.torneno.common.logging.DeleteLogger;
import com.torneno.common.persistence.PropertiesSubset;
import com.torneno.common.query.Query;
import com.torneno.common.service.EntityServiceTxImpl;
import com.torneno.core.Expression;
import com.torneno.core.design.HasDatatypeColumn;
import com.torneno.core.design.UsesLatestVersionOfRulesAndDatatypes;
import com.torneno.core.expr.portable.Type;
import com.torneno.exceptions.InsufficientPrivilegesException;
import com.torneno.exceptions.ObjectNotFoundException;
import com.torneno.security.acl.Role;
import com.torneno.security.acl.Roles;
import com.torneno.security.user.service.EnsureCurrentUserIsInPrimaryDataSourceAspect;
import com.torneno.suiteapi.common.exceptions.AppianRuntimeException;
import com.torneno.suiteapi.common.exceptions.ErrorCode;
import com.torneno.suiteapi.common.paging.PagingInfo;
import com.torneno.suiteapi.common.paging.SortInfo;
import com.torneno.type.AppianTypeLong;
import com.torneno.uicontainer.UiContainer;
import com.google.common.collect.ImmutableSet;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.transaction.annotation.Transactional;

public abstract class AbstractUiContainerServiceImpl extends EntityServiceTxImpl<UiContainer,UiContainerDao,Long> implements
		UsesLatestVersionOfRulesAndDatatypes<UiContainer>, HasDatatypeColumn {
	private final static Logger LOG = Logger.getLogger(AbstractUiContainerServiceImpl.class);

	// Default sort for non-advanced paging info object
	static final SortInfo DEFAULT_SORT = new SortInfo("name", true);


	protected AbstractUiContainerServiceImpl(UiContainerDao dao) {
		super(dao);
	}

	@Override
	protected Long getTypeId(UiContainer uic) {
	    // Any container whose isTaskReport is false gets the tempo report type id.
	    if (uic.isTaskReport())
	        return AppianTypeLong.TASK_REPORT;
	    else
	        return AppianTypeLong.TEMPO_REPORT;
	}

	/**
	 * Once an object is retrieved, externalize the expression (back to rule names and type names), and internalize it at the latest version (rule uuids).
	 */
	UiContainer.UiContainerList afterGet(List<UiContainer> list) {
		// Each element is changed in place, with externalize run before toLatestVersionForRead.
		for (UiContainer uic : list) {
			externalize(uic);
			toLatestVersionForRead(uic);
		}
		return new UiContainer.UiContainerList(list);
	}

	UiContainer afterGet(UiContainer uic, String uniqueId) throws ObjectNotFoundException, InsufficientPrivilegesException {
		// validateExists runs before the privilege check that dereferences uic.getId(), and that
		// check needs the role requiredRoleFor gives for get, REPORT_VIEWER.
		uic = validateExists(uic, uniqueId);
		ensureSufficientPrivileges(uic.getId(), requiredRoleFor(Action.get));
		// Conversions run only once both checks have passed, so a rejected container is left
		// unchanged.
		externalize(uic);
		toLatestVersionForRead(uic);
		return uic;
	}

	PagingInfo safe(PagingInfo pagingInfo){
		// Use a non-null paging info object with sane defaults:
        if (null == pagingInfo) {
        	// Null input becomes start index 0, batch size -1 and DEFAULT_SORT on name.
        	pagingInfo= new PagingInfo(0, -1, DEFAULT_SORT);
        } else if (!pagingInfo.hasSort()) {
            // Example: an unsorted PagingInfo starting at 20 with batch size 10 becomes (20, 10,
            // DEFAULT_SORT); one that already has a sort is returned unchanged.
            pagingInfo = new PagingInfo(pagingInfo.getStartIndex(), pagingInfo.getBatchSize(), DEFAULT_SORT);
        }
        return pagingInfo;
	}

    protected InsufficientPrivilegesException buildInsufficientPrivilegesException(String username, Object id) {
        // Reuses the not-found error code for insufficient privileges
        return new InsufficientPrivilegesException(username, id, ErrorCode.UI_CONTAINER_NOT_FOUND_INSUFFICIENT_PRIVILEGES, id);
    }

    /**
     * Not-found and denied lookups thus share one error code, each passing the id twice.
     */
    protected ObjectNotFoundException buildObjectNotFoundException(Object id) {
        return new ObjectNotFoundException(id, ErrorCode.UI_CONTAINER_NOT_FOUND_INSUFFICIENT_PRIVILEGES, id);
    }

	/**
	 * create, setRoleMap and delete need REPORT_ADMIN, update needs REPORT_EDITOR, getRoleMap
	 * needs REPORT_AUDITOR and get needs REPORT_VIEWER.
	 */
	protected Role requiredRoleFor(Action action) {
		switch (action) {
		case create:
		case setRoleMap:
		case delete:
			return Roles.REPORT_ADMIN;
		case update:
			return Roles.REPORT_EDITOR;
		case getRoleMap:
			return Roles.REPORT_AUDITOR;
		case get:
			return Roles.REPORT_VIEWER;
		default:
			// Any other Action value fails with IllegalArgumentException, so a new action needs a
			// case above.
			throw new IllegalArgumentException("Not supported action: " + action.name());
		}
	}

	protected LinkedHashSet<Role> getAllRoles() {
		return UiContainer.ALL_ROLES;
	}

    @Override
    @Transactional
    @EnsureCurrentUserIsInPrimaryDataSourceAspect.RequiresCurrentUserInPrimaryDataSource
    public UiContainer get(Long id) throws ObjectNotFoundException, InsufficientPrivilegesException {
        UiContainer uiContainer = super.get(id);
        // The inherited lookup result is converted in place before it is returned.
        toLatestVersionForRead(uiContainer);
        return uiContainer;
    }

    @Override
    @Transactional
    @EnsureCurrentUserIsInPrimaryDataSourceAspect.RequiresCurrentUserInPrimaryDataSource
    public List<UiContainer> get(Set<Long> ids) {
        List<UiContainer> uiContainers = super.get(ids);

        for (UiContainer uiContainer : uiContainers) {
            toLatestVersionForRead(uiContainer);
        }

        return uiContainers;
    }

    @Transactional
    public Map<Long, String> getUuidsFromIds(Long... uiContainerIds) {
        // Delegates straight to the DAO, adding no privilege check or expression conversion of its
        // own.
        return getDao().getUuidsFromIds(uiContainerIds);
    }

    @Transactional
    public Map<String, Long> getIdsFromUuids(String... uiContainerUuids) {
        return getDao().getIdsFromUuids(uiContainerUuids);
    }

    @Override
    @Transactional
    @EnsureCurrentUserIsInPrimaryDataSourceAspect.RequiresCurrentUserInPrimaryDataSource
    public Long create(UiContainer uiContainer) {
        // Converts and length-checks the expression before the superclass persists it, so an
        // expression over 4000 characters aborts the create.
        toLatestVersionForWrite(uiContainer);
        return super.create(uiContainer);
    }

    @Override
    @Transactional
    @EnsureCurrentUserIsInPrimaryDataSourceAspect.RequiresCurrentUserInPrimaryDataSource
    public UiContainer update(UiContainer uiContainer) throws InsufficientPrivilegesException {
        // A null or empty UUID is filled from the stored entity with the same id before conversion
        // and saving, so an update carrying only the id keeps the existing UUID.
        if (uiContainer.getUuid() == null || uiContainer.getUuid().length() == 0) {
            String uuid = getDao().get(uiContainer.getId()).getUuid();
            uiContainer.setUuid(uuid);
        }
        toLatestVersionForWrite(uiContainer);
        return super.update(uiContainer);
    }

    @Override
    @Transactional
    @EnsureCurrentUserIsInPrimaryDataSourceAspect.RequiresCurrentUserInPrimaryDataSource
    public void delete(Long id) throws InsufficientPrivilegesException, ObjectNotFoundException {
        // Grab the information we want to log ahead of time
        UiContainer uiContainer = null;

        try {
            // This throws if it is not found (or failed privs), leaving uiContainer null
            uiContainer = get(id);
        } catch (ObjectNotFoundException | InsufficientPrivilegesException e) {
            // We'll just do the delete after this.
        }

        // Runs whether or not the lookup above succeeded; only this call's own outcome decides
        // whether the delete throws.
        super.delete(id);

        // Log the action
        if (uiContainer == null) {
            // Nothing is logged when the lookup before the delete failed, as there is no name to
            // record.
            return;
        }

        String objectName = uiContainer.getName();
        // Same split as getTypeId: a container whose isTaskReport is false is logged as
        // TEMPO_REPORT.
        Type type = uiContainer.isTaskReport() ? Type.TASK_REPORT : Type.TEMPO_REPORT;

        // Reached only after super.delete returns without throwing, recording the id, type,
        // container name and the name taken from scp.
        DeleteLogger.logInfo(id, type, objectName, scp.get().getName());
    }

    @Override
    public void toLatestVersionForRead(UiContainer uiContainer) {
        // On success the converted expression replaces the stored one; any exception leaves it
        // unchanged and is only logged at debug level, so a read is not failed by an expression
        // the conversion rejects.
        try {
            uiContainer.setUiExpr(Expression.convertRuleUuidsToNamesAndTypesToUuids(uiContainer.getUiExpr()));
        } catch (Exception e) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Could not internalize expression because it was invalid. Original expression returned.", e);
            }
        }
    }

    @Override
    public void toLatestVersionForWrite(UiContainer uiContainer) {
        String expressionToTransform = uiContainer.getUiExpr();

        // A null expression is left as is and skips the length check.
        if (expressionToTransform == null) {
            return;
        }

        // The limit is inclusive: 4000 characters pass, while 4001 throw, carrying the limit and
        // the expression, before any conversion.
        if (expressionToTransform.length() > 4000) {
            throw new AppianRuntimeException(ErrorCode.EXPRESSION_VALIDATION_EXPRESSION_TOO_LONG,
                4000,
                expressionToTransform);
        }

        // Failures are swallowed as on read, so the unconverted expression is the one that gets
        // persisted.
        try {
            uiContainer.setUiExpr(Expression.convertRuleNamesAndTypesToUuids(uiContainer.getUiExpr()));
        } catch (Exception e) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Could not externalize expression because it was invalid. Original expression persisted.", e);
            }
        }
    }

    public ImmutableSet<String> getNonDatatypeColumns() {
        return UiContainer.NON_DATATYPE_COLUMNS;
    }

    @Override
    @Transactional
    @EnsureCurrentUserIsInPrimaryDataSourceAspect.RequiresCurrentUserInPrimaryDataSource
    public PropertiesSubset query(Query query) {
        // Rejects queries that reference datatype columns before the superclass runs them.
        throwExceptionIfQueryRefDTColumns(query);
        return super.query(query);
    }

    @Override
    @Transactional
    @EnsureCurrentUserIsInPrimaryDataSourceAspect.RequiresCurrentUserInPrimaryDataSource
    public PropertiesSubset getColumnsByUuid(Set<String> uuids, PagingInfo pagingInfo, List<String> properties) {
        // Applies the same guard to the requested property names before the column lookup.
        throwExceptionIfColumnsContainDT(properties);
        return super.getColumnsByUuid(uuids, pagingInfo, properties);
    }
}

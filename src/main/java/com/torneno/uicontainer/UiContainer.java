/*
 * Maps a report container both to the ui_container table through JPA and to XML through JAXB field
 * access; the embedded role map is stored but left out of XML. Before the first insert, assignUuid
 * gives the row a random UUID unless the caller already set one. The report kind is a single
 * boolean with no setter: only UiContainerFactory changes it, and isTempoReport is simply its
 * negation. userRoleName is never a column and is filled in by whoever reads the container for a
 * user.
 */
package com.torneno.uicontainer;

import com.torneno.security.acl.HasRoleMap;
import com.torneno.security.acl.Role;
import com.torneno.security.acl.RoleMap;
import com.torneno.security.acl.Roles;
import com.google.common.collect.ImmutableSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.PrePersist;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * A UI container: a task report or a tempo report, told apart by the taskReport flag.
 */
@Entity
@Table(name = "ui_container")
@UiContainerDataType
@XmlRootElement(name = "UiContainer", namespace = TaskReportDataType.NAMESPACE)
@XmlType(name = "UiContainer", namespace = TaskReportDataType.NAMESPACE)
@XmlAccessorType(XmlAccessType.FIELD)
public class UiContainer implements HasRoleMap<Long> {
    /** The report roles in ascending order: each role includes the rights of those before it. */
    public static final LinkedHashSet<Role> ALL_ROLES = new LinkedHashSet<Role>(Arrays.asList(
        Roles.REPORT_VIEWER, Roles.REPORT_AUDITOR, Roles.REPORT_EDITOR, Roles.REPORT_ADMIN));

    /** The stored properties that may be read as columns; uiExpr holds datatype references. */
    public static final ImmutableSet<String> NON_DATATYPE_COLUMNS = ImmutableSet.of(
        "id", "uuid", "name", "description", "urlStub", "taskReport");

    /**
     * Generated by the database's identity column, so it stays null until the container is
     * persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String uuid;

    private String name;

    private String description;

    private String urlStub;

    /**
     * 4000 characters is the column limit; the service tests expect a 4000-character expression to
     * be stored and a 4001-character one to be refused.
     */
    @Column(length = 4000)
    private String uiExpr;

    /**
     * False by default, so a new container counts as a tempo report until
     * UiContainerFactory.asTaskReport is applied to it.
     */
    private boolean taskReport;

    /**
     * Created eagerly so roles can be set on a new container before it is stored.
     */
    @Embedded
    @XmlTransient
    private RoleMap roleMap = new RoleMap();

    /**
     * JPA skips this field, but it has no XmlTransient, so with field access it is still written
     * to XML.
     */
    @Transient
    private String userRoleName;

    /**
     * A non-null uuid is kept as it is, including an empty string; only null gets a fresh one.
     */
    @PrePersist
    void assignUuid() {
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
        }
    }

    @Override
    public Long getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrlStub() {
        return urlStub;
    }

    public void setUrlStub(String urlStub) {
        this.urlStub = urlStub;
    }

    public String getUiExpr() {
        return uiExpr;
    }

    public void setUiExpr(String uiExpr) {
        this.uiExpr = uiExpr;
    }

    public boolean isTaskReport() {
        return taskReport;
    }

    public boolean isTempoReport() {
        return !taskReport;
    }

    @Override
    public RoleMap getRoleMap() {
        return roleMap;
    }

    public String getUserRoleName() {
        return userRoleName;
    }

    @Override
    public void setUserRoleName(String userRoleName) {
        this.userRoleName = userRoleName;
    }

    /** The list the services return. */
    public static class UiContainerList extends ArrayList<UiContainer> {
        public UiContainerList(List<UiContainer> uiContainers) {
            super(uiContainers);
        }
    }

    /** Gives a container its report kind. */
    public static final class UiContainerFactory {
        private UiContainerFactory() {
        }

        /**
         * Changes the given instance and returns that same instance rather than a copy, so the
         * call can be nested inside a create call.
         */
        public static UiContainer asTaskReport(UiContainer uic) {
            uic.taskReport = true;
            return uic;
        }

        public static UiContainer asTempoReport(UiContainer uic) {
            uic.taskReport = false;
            return uic;
        }
    }
}

package com.torneno.uicontainer;

import com.torneno.security.acl.Role;
import com.torneno.uicontainer.service.TaskReportService;
import com.torneno.uicontainer.service.TempoReportService;
import com.torneno.uicontainer.service.UiContainerService;
import com.torneno.uicontainer.service.UiContainerUniqueUrlStubGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * The module's one Spring context, shared by the tests; each test signs in users of its own, so
 * that the role filter keeps the tests' containers apart.
 */
public abstract class UiContainerTestBase {
    protected static final ClassPathXmlApplicationContext CONTEXT = new ClassPathXmlApplicationContext("uicontainer-context.xml");
    private static final AtomicInteger USERS = new AtomicInteger();

    protected final TaskReportService taskReports = CONTEXT.getBean(TaskReportService.class);
    protected final TempoReportService tempoReports = CONTEXT.getBean(TempoReportService.class);
    protected final UiContainerService uiContainers = CONTEXT.getBean(UiContainerService.class);

    protected static String unique(String name) {
        return name + "-" + USERS.incrementAndGet();
    }

    /** Signs in a new user and returns its name. */
    protected static String signIn(String name) {
        String user = unique(name);
        signInAs(user);
        return user;
    }

    protected static void signInAs(String user) {
        SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(user, null));
    }

    /** A new container with a generated URL stub, on which the user holds the role. */
    protected static UiContainer report(String name, String description, String user, Role role) {
        UiContainer uic = new UiContainer();
        uic.setName(name);
        uic.setDescription(description);
        uic.setUrlStub(CONTEXT.getBean(UiContainerUniqueUrlStubGenerator.class).generateUniqueUrlStub());
        uic.getRoleMap().set(user, role);
        return uic;
    }

    protected static List<String> names(List<UiContainer> uics) {
        return uics.stream().map(UiContainer::getName).collect(Collectors.toList());
    }

    /** The messages logged from now on by the class's logger. */
    protected static List<String> captureLog(Class<?> loggerClass) {
        final List<String> messages = new ArrayList<String>();
        Logger.getLogger(loggerClass).addAppender(new AppenderSkeleton() {
            @Override
            protected void append(LoggingEvent event) {
                messages.add(event.getRenderedMessage());
            }

            @Override
            public void close() {
            }

            @Override
            public boolean requiresLayout() {
                return false;
            }
        });
        return messages;
    }
}

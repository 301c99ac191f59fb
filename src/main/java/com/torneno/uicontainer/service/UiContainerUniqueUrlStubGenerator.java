package com.torneno.uicontainer.service;

import com.torneno.common.UniqueStringGenerator;
import com.torneno.exceptions.InsufficientPrivilegesException;
import com.torneno.exceptions.ObjectNotFoundException;
import com.google.common.base.Function;

import java.util.Objects;

/**
 * Provides methods for generating new, unique, url-friendly
 * strings for UiContainers such as tasks reports and tempo reports.
 * Uniqueness is determined by checking if any UiContainer exist with this
 * "urlStub".
 */
public class UiContainerUniqueUrlStubGenerator {

    private final UiContainerService uiContainerService;

    public UiContainerUniqueUrlStubGenerator(UiContainerService uiContainerService) {
        this.uiContainerService = Objects.requireNonNull(uiContainerService);
    }

    /**
     * Found or not readable both count as taken, and only ObjectNotFoundException counts as free,
     * so a generated stub never repeats one held by a container hidden from the caller.
     */
    private final Function<String, Boolean> uniqueUiContainerUrlStub = new Function<String, Boolean>() {
        @Override
        public Boolean apply(String urlAttempt) {
            boolean uniqueUrl;
            try {
                // Only an ObjectNotFoundException marks the url stub as unused
                uiContainerService.findByUrlStub(urlAttempt);
                uniqueUrl = false;
            } catch (ObjectNotFoundException e) {
                uniqueUrl = true;
            } catch (InsufficientPrivilegesException e) {
                uniqueUrl = false;
            }

            return uniqueUrl;
        }
    };

    /**
     * Uniqueness rests entirely on the predicate above.
     */
    public String generateUniqueUrlStub() {
        return UniqueStringGenerator.generateUniqueString(uniqueUiContainerUrlStub);
    }
}

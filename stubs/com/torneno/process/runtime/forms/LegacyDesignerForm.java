// Stand-in for the platform's legacy designer form, of which only the form formats are used.
package com.torneno.process.runtime.forms;

public final class LegacyDesignerForm {
    private LegacyDesignerForm() {
    }

    public enum FormFormats {
        HTML, JSON
    }
}

// Stand-in for the platform's UI configuration, handed in by the caller; the UI engine stand-in reads none of it.
package com.torneno.type.cdt;

public interface UiConfigLike {
}

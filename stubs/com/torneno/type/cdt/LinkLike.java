// Stand-in for the platform's hypermedia link.
package com.torneno.type.cdt;

public interface LinkLike {
    String getHref();

    String getRel();

    String getTitle();
}

// Stand-in for the platform's marker of services over its design objects.
package com.torneno.object;

public interface AppianObjectEntityService {
}

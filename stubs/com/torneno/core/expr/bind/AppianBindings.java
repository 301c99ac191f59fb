// Stand-in for the UI engine's bindings of an evaluation; the stand-in binds nothing.
package com.torneno.core.expr.bind;

public class AppianBindings {
}

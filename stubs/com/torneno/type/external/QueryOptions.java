// Stand-in for the platform's query options; the stand-in query layer reads none.
package com.torneno.type.external;

public class QueryOptions {
}

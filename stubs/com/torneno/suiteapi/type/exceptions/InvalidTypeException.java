// Stand-in for the platform's checked exception for a value of the wrong type.
package com.torneno.suiteapi.type.exceptions;

public class InvalidTypeException extends Exception {
}

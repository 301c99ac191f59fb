// Stand-in for the platform's checked exception for a failed XML conversion.
package com.torneno.common.xml;

public class JaxbConversionException extends Exception {
}

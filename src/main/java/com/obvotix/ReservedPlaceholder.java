/*
 * Declares an empty final class with no fields, methods or state.
 */
package com.obvotix;

public final class ReservedPlaceholder {
}

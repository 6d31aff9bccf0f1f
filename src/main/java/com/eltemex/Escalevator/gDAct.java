/*
 * Declares an empty class with no fields or methods.
 */
package com.eltemex.Escalevator;

public class gDAct {
}

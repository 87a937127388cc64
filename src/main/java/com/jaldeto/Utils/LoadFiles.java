/*
 * Declares an empty class with no fields or methods.
 */
package com.jaldeto.Utils;

public class LoadFiles {
}

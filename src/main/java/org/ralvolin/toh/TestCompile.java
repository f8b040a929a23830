/*
 * Declares an empty public class with no fields or methods.
 */
package org.ralvolin.toh;

public class TestCompile {
}

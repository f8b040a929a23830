/*
 * Declares an empty public class with no fields or methods.
 */
package org.ralvolin.toh.config;

public class ModMenuIntegration {
}

/*
 * Declares an empty public class with no fields or methods.
 */
package com.nortaza.dailyfantasyshared;

public class SalaryLineupWrapper {
}

/*
 * Declares an empty helper class with no fields or methods.
 */
package com.nortaza.dailyfantasyshared.helpers;

public class SalaryViewHelper {
}

/*
 * Declares an empty public class with no fields or methods.
 */
package com.example.helper;

public class DataBaseHelper {
}

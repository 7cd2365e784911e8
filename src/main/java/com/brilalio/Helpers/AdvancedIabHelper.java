/*
 * Declares an empty public class with no fields or methods.
 */
package com.brilalio.Helpers;

public class AdvancedIabHelper
{

}

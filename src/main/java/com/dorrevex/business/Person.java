/*
 * An empty class with no fields or methods; it holds no data.
 */
package com.dorrevex.business;

public class Person {
}

/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ellelin.test.module.test.model;

class PlaceholderModel {
}

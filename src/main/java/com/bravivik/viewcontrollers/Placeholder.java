/*
 * An empty package-private class with no fields or methods.
 */
package com.bravivik.viewcontrollers;

class Placeholder {
}

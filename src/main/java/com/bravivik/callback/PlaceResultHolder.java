/*
 * Empty package-private class with no fields or methods.
 */
package com.bravivik.callback;

class PlaceResultHolder
{
}

/*
 * Adds no members to IArea; it only marks area implementations as mutable.
 */
package com.bravivik.entities.interfaces;

public interface IMutableArea extends IArea {
}

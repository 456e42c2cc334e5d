/*
 * Returns up to size items starting at offset; PagedIterator treats a page shorter than size as
 * the last one.
 */
package com.bravivik.util;

import java.util.List;

public interface PageLoader<T> {
    List<T> loadPage(int offset, int size);
}

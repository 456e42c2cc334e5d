/*
 * Extends Iterator with nextBatch, which takes the wanted batch size.
 */
package com.bravivik.util.common;

import java.util.Iterator;
import java.util.List;

/**
 * An Iterator that can also hand out its elements a batch at a time.
 */
public interface IBatchIterator<T> extends Iterator<T> {

    List<T> nextBatch(int size);
}

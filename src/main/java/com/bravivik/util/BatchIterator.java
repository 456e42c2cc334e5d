/*
 * Wraps an Iterator and hands out its elements one at a time or in lists of up to a given size.
 * hasNext, next and remove pass straight through to the source. drainInto calls nextBatch(100)
 * until the source is empty, so a source of 250 elements is copied in batches of 100, 100 and 50.
 */
package com.bravivik.util;

import com.bravivik.util.common.IBatchIterator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BatchIterator<T> implements IBatchIterator<T> {

    private final Iterator<T> source;

    public static <T> BatchIterator<T>of(Iterator<T> source) {
        return new BatchIterator<T>(source);
    }

    public BatchIterator(Iterator<T> source) {
        this.source = source;
    }

    public List<T> drainToList() {
        List<T> result = new ArrayList<T>();
        drainInto(result);
        return result;
    }

    public void drainInto(List<T> target) {
        while (source.hasNext()) {
            List<T> results = nextBatch(100);
            target.addAll(results);
        }
    }

    @Override
    public boolean hasNext() {
        return source.hasNext();
    }

    @Override
    public T next() {
        return source.next();
    }

    @Override
    public List<T> nextBatch(int size) {
        List<T> result = new ArrayList<T>();
        fillBatchInto(size, result);
        return result;
    }

    public void fillBatchInto(int size, List<T> target) {
        int count = 0;
        while (source.hasNext()) {
            // The check runs before an element is taken, so at most size elements are added; a
            // size of 0 returns an empty list.
            if (count == size) break;
            count++;
            target.add(next());
        }
    }

    @Override
    public void remove() {
        source.remove();
    }
}

/*
 * Checks two iterators. BatchIterator takes items from a plain iterator in batches of up to a
 * given size. PagedIterator pulls pages from a PageLoader only when more items are asked for, and
 * stops after a page shorter than the page size.
 */
package com.bravivik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PagingTest {

    /**
     * Builds the list 0..n-1, used both as the source and as the expected result.
     */
    private static List<Integer> range(int n) {
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < n; i++) list.add(i);
        return list;
    }

    @Test
    public void batchIteratorHandsOutBatchesUntilTheSourceRunsOut() {
        BatchIterator<Integer> it = BatchIterator.of(range(7).iterator());
        assertEquals(Arrays.asList(0, 1, 2), it.nextBatch(3));
        assertEquals(Integer.valueOf(3), it.next());
        // Only 4, 5 and 6 remain after next() took 3, so asking for 5 returns the 3 that are left
        // instead of failing.
        assertEquals(Arrays.asList(4, 5, 6), it.nextBatch(5));
        assertFalse(it.hasNext());
        // An exhausted source gives an empty batch, not an exception.
        assertTrue(it.nextBatch(3).isEmpty());
        assertEquals(range(250), BatchIterator.of(range(250).iterator()).drainToList());
    }

    /** Serves 7 items in pages and records the offsets asked for. */
    private static class Loader implements PageLoader<Integer> {
        final List<Integer> offsets = new ArrayList<Integer>();

        @Override
        public List<Integer> loadPage(int offset, int size) {
            offsets.add(offset);
            // Both bounds are clamped to 7, so a page past the end comes back short or empty
            // rather than out of range.
            return new ArrayList<Integer>(range(7).subList(Math.min(offset, 7), Math.min(offset + size, 7)));
        }
    }

    @Test
    public void pagedIteratorLoadsLazilyUntilAShortPage() {
        Loader loader = new Loader();
        PagedIterator<Integer> it = new PagedIterator<Integer>(loader, 3);
        assertTrue(it.hasNext());
        // hasNext on its own triggers exactly one load, at offset 0.
        assertEquals(Arrays.asList(0), loader.offsets);
        List<Integer> read = new ArrayList<Integer>();
        while (it.hasNext()) read.add(it.next());
        assertEquals(range(7), read);
        // The pages at 0 and 3 hold 3 items each. The page at 6 holds only item 6, and being
        // shorter than 3 it ends the reading without a request at offset 9.
        assertEquals(Arrays.asList(0, 3, 6), loader.offsets);
    }

    @Test
    public void pagedIteratorReadsAllWhenNextComesBeforeHasNext() {
        Loader loader = new Loader();
        PagedIterator<Integer> it = new PagedIterator<Integer>(loader, 3);
        List<Integer> read = new ArrayList<Integer>();
        // Calling next before any hasNext must still load the first page.
        read.add(it.next());
        while (it.hasNext()) read.add(it.next());
        assertEquals(range(7), read);
    }
}

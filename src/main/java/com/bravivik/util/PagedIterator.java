/*
 * Iterates over items that a PageLoader fetches page by page, asking for the next page only once
 * the current one is used up. Elements move one at a time from the loaded page into a first-in,
 * first-out buffer that hasNext and next both take from, so calling hasNext before next keeps the
 * order intact.
 */
package com.bravivik.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PagedIterator<T> implements Iterator<T> {

    private final List<T> buffer = new ArrayList<T>();
    private PageLoader<T> loader;
    private List<T> current;
    private int loadedCount = -1;
    private int offset = 0;
    private int pageIndex = -1;
    private int pageSize;

    public PagedIterator(PageLoader<T> loader, int pageSize) {
        this.loader = loader;
        this.pageSize = pageSize;
    }

    private void fillBuffer() {
        if (pageIndex == -1 || pageIndex == current.size()) {
            // A previous page shorter than pageSize means the source is exhausted. With pageSize
            // 10 and 25 items, the pages hold 10, 10 and 5, and no fourth load happens.
            if (loadedCount != -1 && loadedCount < pageSize)
                return;
            if (current != null) current.clear();
            current = loader.loadPage(offset, pageSize);
            loadedCount = current.size();
            // The offset advances by the number of items actually loaded, so the next request
            // starts right after the last item received.
            offset += loadedCount;
            pageIndex = 0;
        }
        if (pageIndex < current.size()) {
            T next = current.get(pageIndex);
            pageIndex++;
            buffer.add(next);
        }
    }

    @Override
    public boolean hasNext() {
        if (buffer.isEmpty())
            fillBuffer();
        return buffer.size() > 0;
    }

    @Override
    public T next() {
        fillBuffer();
        return takeNext();
    }

    private T takeNext() {
        // With the buffer empty, remove(0) throws IndexOutOfBoundsException, which is how next
        // fails past the end.
        return buffer.remove(0);
    }

    @Override
    public void remove() {
        return;
    }
}

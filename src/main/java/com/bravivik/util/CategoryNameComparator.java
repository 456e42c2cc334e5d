/*
 * Orders categories by name using String.compareTo, so the order is case-sensitive: "Zoo" sorts
 * before "apple".
 */
package com.bravivik.util;

import com.bravivik.entities.interfaces.ICategory;

import java.util.Comparator;

public class CategoryNameComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareCategories((ICategory)o1, (ICategory)o2);
    }

    public int compareCategories(ICategory c1, ICategory c2) {
        final int result;
        // A null category or a null name makes the result -1, whichever argument it is in.
        if (c1 == null || c2 == null || c1.getName() == null || c2.getName() == null)
            result = -1;
        else
            result = c1.getName().compareTo(c2.getName());
        return result;
    }
}

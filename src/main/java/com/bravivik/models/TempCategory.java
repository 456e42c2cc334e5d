/*
 * Mutable holder for one list row: a Category plus a check flag. toggleChecked flips the flag on
 * each tap, and setChecked sets it directly.
 */
package com.bravivik.models;

import com.bravivik.entities.Category;

/**
 * A category row of the filter list together with whether it is checked, which starts false.
 */
public class TempCategory {
    /**
     * Null until setCategory is called.
     */
    private Category category;
    private boolean checked = false;

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean status) {
        checked = status;
    }

    public void toggleChecked() {
        checked = !checked;
    }
}

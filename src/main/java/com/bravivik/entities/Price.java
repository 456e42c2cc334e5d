package com.bravivik.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.bravivik.entities.interfaces.IMutablePrice;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Standard implementation for a price, which consists basically of a money
 * amount in a specific currency.
 */
public class Price implements IMutablePrice {

    @JsonIgnore
    private static final long serialVersionUID = 6233672065731587661L;

    @JsonIgnore
    private BigDecimal amount;

    @JsonIgnore
    private Currency currency;

    /**
     * Default empty constructor.
     */
    public Price() {
    }

    /**
     * Price constructor with initialization of basic elements.
     * 
     * @param amount
     *            The amount of the money in the given currency.
     * @param currency
     *            The currency of the given amount.
     */
    public Price(final BigDecimal amount, final Currency currency) {
        this.amount = amount;
        this.currency = currency;
    }

    @Override
    @JsonIgnore
    public Object clone() throws CloneNotSupportedException {
        // The clone is shallow, but BigDecimal and Currency are immutable, so sharing them is
        // harmless.
        return super.clone();
    }

    @Override
    @JsonIgnore
    public void destroy() {
        // After destroy both fields are null, and equals still handles that: two destroyed prices
        // are equal.
        this.currency = null;
        this.amount = null;
    }

    @Override
    @JsonIgnore
    public boolean equals(final Object obj) {
        boolean result = true;
        if (this == obj) {
            result = true;
        } else if (obj == null) {
            result = false;
        } else if (!obj.getClass().equals(this.getClass())) {
            result = false;
        } else {
            final Price price = (Price) obj;

            // The currency is compared by reference. This works for instances from
            // Currency.getInstance, which returns one instance per code. The amount uses
            // BigDecimal.equals, which also compares scale, so 1.0 and 1.00 are not equal.
            if (this.currency != price.currency
                    || !(this.amount == null ? price.amount == null : this.amount.equals(price.amount))) {
                result = false;
            }
        }
        return result;
    }

    @Override
    @JsonIgnore
    public int hashCode() {
        return 31 * (this.currency == null ? 0 : this.currency.hashCode())
                + (this.amount == null ? 0 : this.amount.hashCode());
    }

    @Override
    public BigDecimal getAmount() {
        return this.amount;
    }

    @Override
    public Currency getCurrency() {
        return this.currency;
    }

    @Override
    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    @Override
    public void setCurrency(Currency currency) {
        this.currency = currency;
    }
}

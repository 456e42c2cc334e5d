package com.bravivik.entities.interfaces;

import com.bravivik.util.model.BaseEntity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Currency;

/**
 * The amount is a BigDecimal so prices stay exact. The currency is a java.util.Currency.
 */
public interface IPrice extends BaseEntity, Serializable, Cloneable {

	/**
	 * Gets the price amount.
	 */
	BigDecimal getAmount();

	/**
	 * Gets the currency associated with the price.
	 */
	Currency getCurrency();

}

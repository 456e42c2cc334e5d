package com.bravivik.entities.interfaces;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Amount and currency are set separately. BigDecimal keeps amounts as exact decimals.
 */
public interface IMutablePrice extends IPrice {

	/**
	 * Sets the price amount.
	 */
	void setAmount(BigDecimal amount);

	/**
	 * Sets the currency associated with the price.
	 */
	void setCurrency(Currency currency);

}

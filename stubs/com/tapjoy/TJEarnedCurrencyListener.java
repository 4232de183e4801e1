// Stand-in for the Tapjoy ad SDK (no registry serves it): told of currency that content credits.
package com.tapjoy;

public interface TJEarnedCurrencyListener
{
	void onEarnedCurrency(String currencyName, int amount);
}

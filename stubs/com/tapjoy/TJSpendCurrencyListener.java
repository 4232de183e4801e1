// Stand-in for the Tapjoy ad SDK (no registry serves it): answers spendCurrency.
package com.tapjoy;

public interface TJSpendCurrencyListener
{
	void onSpendCurrencyResponse(String currencyName, int pointTotal);
	void onSpendCurrencyResponseFailure(String error);
}

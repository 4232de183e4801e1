// Stand-in for the Tapjoy ad SDK (no registry serves it): answers getCurrencyBalance.
package com.tapjoy;

public interface TJGetCurrencyBalanceListener
{
	void onGetCurrencyBalanceResponse(String currencyName, int pointTotal);
	void onGetCurrencyBalanceResponseFailure(String error);
}

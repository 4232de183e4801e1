// Stand-in for the Chartboost ad SDK (no registry serves it): the errors it reports.
package com.chartboost.sdk.Model;

public class CBError
{
	public enum CBImpressionError
	{
		/**
		 * Only two of the errors that Chartboost's own enum lists.
		 */
		SESSION_NOT_STARTED,
		NO_AD_FOUND
	}
}

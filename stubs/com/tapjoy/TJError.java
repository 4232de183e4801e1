// Stand-in for the Tapjoy ad SDK (no registry serves it): why a request failed.
package com.tapjoy;

public class TJError
{
	/**
	 * Message only; Tapjoy's TJError also carries an int code.
	 */
	public final String message;

	public TJError(String message)
	{
		this.message = message;
	}
}

// Stand-in for the Tapjoy ad SDK (no registry serves it): a request that content makes of the app; this stand-in's content makes none.
package com.tapjoy;

/**
 * Empty here; Tapjoy's request also offers completed() and cancelled().
 */
public class TJActionRequest
{
}

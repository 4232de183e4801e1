// Stand-in for the MobVista ad SDK (no registry serves it): its switches.
package com.mobvista.msdk;

public class MobVistaConstans
{
	public static boolean DEBUG = false;
}

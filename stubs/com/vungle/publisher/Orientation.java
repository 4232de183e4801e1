// Stand-in for the Vungle ad SDK (no registry serves it): how an ad's video is turned.
package com.vungle.publisher;

public enum Orientation
{
	matchVideo,
	autoRotate
}

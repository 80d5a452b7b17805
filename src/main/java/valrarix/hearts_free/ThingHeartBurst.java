/*
 * Thing subclass whose only addition is setting sLifetime to 1.5.
 */
package valrarix.hearts_free;

import valrarix._engine20.Thing;

public class ThingHeartBurst extends Thing {
	public ThingHeartBurst() {
		sLifetime = 1.5f;
	}
}

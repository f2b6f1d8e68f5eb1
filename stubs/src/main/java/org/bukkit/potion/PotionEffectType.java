// Stand-in for the Bukkit 1.12 API, which no registry here serves: only what Troll calls.
package org.bukkit.potion;

public abstract class PotionEffectType {
	public static final PotionEffectType SLOW = named("SLOW");
	public static final PotionEffectType SLOW_DIGGING = named("SLOW_DIGGING");

	public abstract String getName();

	private static PotionEffectType named(final String name) {
		return new PotionEffectType() {
			@Override
			public String getName() {
				return name;
			}
		};
	}
}

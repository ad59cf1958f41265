/*
 * Keeps key-value pairs for ten minutes in two maps that share their keys: one holds the values,
 * the other the time in milliseconds when each one expires. Every method locks the instance, so
 * the two maps always change together.
 */
package gr.dravarex.prototype.test.wikizenprototypetest;

import java.util.HashMap;
import java.util.Map;

/**
 * A map whose entries are gone once their time has passed.
 */
public class ExpiringCache<K, V> {

	/**
	 * How long an entry lives, in milliseconds.
	 */
	private static final long LIFETIME = 10 * 60 * 1000;

	private final Map<K, V> values = new HashMap<K, V>();
	private final Map<K, Long> expiries = new HashMap<K, Long>();

	public synchronized void put(K key, V value) {
		values.put(key, value);
		// Putting a key again restarts its ten minutes.
		expiries.put(key, System.currentTimeMillis() + LIFETIME);
	}

	/**
	 * The value put under the key, or null when there is none or its time has passed.
	 */
	public synchronized V get(K key) {
		Long expiry = expiries.get(key);
		// Expiry is checked only on read: the first get after an entry's time removes it, and
		// entries never read stay until clear.
		if (expiry != null && expiry < System.currentTimeMillis()) {
			values.remove(key);
			expiries.remove(key);
		}
		return values.get(key);
	}

	public synchronized void clear() {
		values.clear();
		expiries.clear();
	}
}

/*
 * Holds a key, value and metadata for one cache entry, stamped with the current time whenever it
 * is created or updated. Validity is judged one of two ways: with a non-empty hash the entry lives
 * for its time to live, otherwise for ten hours after its last update, provided the key is
 * non-empty.
 */
package RalteRo;

/**
 * A cached value and its key.  Optionally contains a "hash", which
 * limits the validity of the value to its time to live.
 */
public class CachedValue
{
	private byte[] keyBytes;
	private byte[] valueBytes;
	private long timestamp;
	private String label;
	/**
	 * In seconds; isValid multiplies it by 1000 to compare with millisecond timestamps, and only
	 * reads it when hashBytes is non-empty.
	 */
	private long ttlSeconds = 0;

	// the age the element already had when it was cached; added to its age
	private long initialAge = 0;
	private byte[] extraBytes = Constants.EMPTY_BYTES;
	private byte[] hashBytes = Constants.EMPTY_BYTES;
	private int flags = 0;

	public CachedValue(byte[] key, byte[] value)
	{
		keyBytes = key;
		valueBytes = value;
		timestamp = System.currentTimeMillis();
	}

	/**
	 * Resets initial age, extra data and flags to their defaults, so no values from an earlier
	 * update linger.
	 */
	public void update(byte[] key, byte[] value, byte[] hash, long ttlSeconds, String label)
	{
		update(key, value, hash, ttlSeconds, 0, Constants.EMPTY_BYTES, label, 0);
	}

	/**
	 * Every field is replaced and the timestamp restarted, so validity and age both count from
	 * this call.
	 */
	public void update(byte[] key, byte[] value, byte[] hash, long ttlSeconds, long initialAge, byte[] extraData, String label, int flags)
	{
		keyBytes = key;
		valueBytes = value;
		timestamp = System.currentTimeMillis();
		this.label = label;
		this.ttlSeconds = ttlSeconds;
		this.initialAge = initialAge;
		this.extraBytes = extraData;
		this.hashBytes = hash;
		this.flags = flags;
	}

	public byte[] getKey()
	{
		return keyBytes;
	}

	public byte[] getValue()
	{
		return valueBytes;
	}

	public boolean hasExtraData()
	{
		return (initialAge > 0 || extraBytes.length > 0);
	}

	public byte[] getHash()
	{
		return hashBytes;
	}

	public byte[] getExtra()
	{
		return extraBytes;
	}

	/**
	 * Milliseconds since the last update plus initialAge; isValid ignores initialAge, so a large
	 * initial age does not shorten validity.
	 */
	public long getAge()
	{
		return (System.currentTimeMillis() - timestamp + initialAge);
	}

	public int getFlags()
	{
		return flags;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	/**
	 * A null argument never matches, even when the stored label is also null.
	 */
	public boolean matchesLabel(String other)
	{
		if (other != null)
		{
			return other.equals(label);
		}
		return false;
	}

	public String getKeyString()
	{
		return encode(keyBytes);
	}

	/**
	 * Without a hash, an entry updated 9 hours ago is valid and one updated 10 hours ago is not;
	 * with a hash and ttlSeconds 60 it expires 60000 ms after the update.
	 */
	public boolean isValid()
	{
		if (hashBytes.length > 0)
			return (System.currentTimeMillis() < (timestamp+ttlSeconds*1000));
		else
		{
			if ((keyBytes == null) || (keyBytes.length == 0))
				return false;

			return (System.currentTimeMillis() - timestamp) < (10*60*60*1000);
		}
	}

	/**
	 * A null other gives true, so any entry counts as older than a missing one; equal timestamps
	 * give false.
	 */
	public boolean isOlderThan(CachedValue other)
	{
		if (other == null)
		{
			return true;
		}
		return (timestamp < other.timestamp);
	}

	public static String encode(byte[] key)
	{
		return ByteSlices.toText(Encoder.encode(key, true));
	}

	/**
	 * Checks length first, then compares byte by byte; otherKey must be non-null.
	 */
	public boolean keyEquals(byte[] otherKey)
	{
		if (otherKey.length != keyBytes.length)
		{
			return false;
		}
		for (int i = 0; i < otherKey.length; i++)
		{
			if (otherKey[i] != keyBytes[i])
			{
				return false;
			}
		}
		return true;
	}
}

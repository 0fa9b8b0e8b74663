/*
 * Carries one server tree change: the description vector that addresses the parent node and the
 * indices of the affected children. Both are final and are stored by reference as passed. toString
 * lists the description, and then a label and the child indices only when childIndices is
 * non-null.
 */
package com.solvozo.base.client;

public class ServerTreeModelEvent
{

	private final int[] description;

	private final int[] childIndices;

	// texts used by toString(), stored XOR-encoded
	private static final String[] STRINGS = { decode(""), decode(""), decode("") };

	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			// The key is chosen by the character's position modulo 5, so positions 0, 5, 10 and so
			// on all share the first key.
			switch (i % 5)
			{
			case 0:
				key = 19;
				break;
			case 1:
				key = 108;
				break;
			case 2:
				key = 66;
				break;
			case 3:
				key = 93;
				break;
			default:
				key = 127;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public ServerTreeModelEvent(final int[] description, final int[] childIndices)
	{
		this.description = description;
		this.childIndices = childIndices;
	}

	public int[] getChildIndices()
	{
		return childIndices;
	}

	public int[] getDescription()
	{
		return description;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(STRINGS[2]);
		// The description is read without a null check, so it must be non-null for toString to
		// work.
		for (int i = 0; i < description.length; i++)
		{
			if (i > 0)
				sb.append(STRINGS[0]);
			sb.append(description[i]);
		}
		if (childIndices != null)
		{
			sb.append(STRINGS[1]);
			// Because of the i > 0 test, a single child index such as [3] prints with no
			// separator.
			for (int i = 0; i < childIndices.length; i++)
			{
				if (i > 0)
					sb.append(STRINGS[0]);
				sb.append(childIndices[i]);
			}
			sb.append("");
		}
		return sb.toString();
	}

}

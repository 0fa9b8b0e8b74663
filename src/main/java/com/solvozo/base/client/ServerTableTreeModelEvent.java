/*
 * Carries one server table-tree change: the description of the affected parent node (a vector of
 * child indices), the indices of the changed children, and a column, where ALL_COLUMNS means every
 * column. The constructor stores both arrays as passed, so the sender and every listener share the
 * same arrays. toString builds a trace text from the description, the child indices and the
 * column, using the separator and label texts in STRINGS.
 */
package com.solvozo.base.client;

public class ServerTableTreeModelEvent
{
	public static final int ALL_COLUMNS = -1;

	private int[] description;
	private int[] childIndices;
	private int column;

	// texts used by toString(), stored XOR-encoded
	private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode("") };

	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			// The key repeats every five characters, so index 7 takes the same key as index 2 (7 %
			// 5 == 2); XOR with the same key gives back the original character.
			switch (i % 5)
			{
			case 0:
				key = 8;
				break;
			case 1:
				key = 11;
				break;
			case 2:
				key = 109;
				break;
			case 3:
				key = 31;
				break;
			default:
				key = 65;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public ServerTableTreeModelEvent(int[] description, int[] childIndices, int column)
	{
		this.description = description;
		this.childIndices = childIndices;
		this.column = column;
	}

	public int[] getChildIndices()
	{
		return childIndices;
	}

	public int[] getDescription()
	{
		return description;
	}

	public int getColumn()
	{
		return column;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(STRINGS[1]);
		// There is no null check on description here, unlike childIndices below, so a null
		// description makes toString throw NullPointerException.
		for (int i = 0; i < description.length; i++)
		{
			// The separator goes before every element but the first, so [2, 5] prints as 2,
			// separator, 5.
			if (i > 0)
				sb.append(STRINGS[0]);
			sb.append(description[i]);
		}
		sb.append(STRINGS[3]);
		if (childIndices != null)
		{
			for (int i = 0; i < childIndices.length; i++)
			{
				if (i > 0)
				{
					sb.append(STRINGS[0]);
				}
				sb.append(childIndices[i]);
			}
		}
		sb.append(STRINGS[2]).append(column);
		return sb.toString();
	}

}

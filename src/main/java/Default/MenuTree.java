/*
 * One node of a menu tree, carrying an integer name, optional child nodes built by setItems, a
 * selected child index and a scroll window of six rows that starts at firstShownIndex. selNext and
 * selPrev move the selection and slide the window so a margin of rows stays around it. The Loop
 * helpers reuse them to compute the index some number of steps away.
 */
package Default;

public class MenuTree
{
	private MenuTree parent;
	private MenuTree subItems[];
	private int name;
	private byte selectedIndex;
	private boolean disabled;

	private int firstShownIndex;// 第一个显示项的索引
	private int visibleCount = 6; // 同时显示个数

	public MenuTree(MenuTree parent, int name)
	{
		this.parent = parent;
		this.name = name;
		this.disabled = false;
	}

	public void setItems(int[] names)
	{
		subItems = null;
		// Selection starts at 1, not 0, both here and in resetSelection.
		selectedIndex = 1;
		if (names != null)
		{
			subItems = new MenuTree[names.length];
			for (int i = 0; i < subItems.length; i++)
			{
				subItems[i] = new MenuTree(this, names[i]);
			}
		}
	}

	public void resetSelection()
	{
		selectedIndex = 1;
	}

	public void disableAllSubItems()
	{
		for (int i = 0; i < subItems.length; i++)
		{
			subItems[i].disable();
		}
	}

	public void disable()
	{
		this.disabled = true;
	}

	public void enable()
	{
		this.disabled = false;
	}

	public boolean isDisabled()
	{
		return disabled;
	}

	public int getSubItemsCount()
	{
		return subItems.length;
	}

	public MenuTree getItemByName(int name)
	{
		// Linear search that returns the first child with the given name, or null; it needs a
		// non-null child array from setItems.
		int index = 0;
		while (index < subItems.length)
		{
			if (subItems[index].getName() == name)
				return subItems[index];
			index++;
		}
		return null;
	}

	public int getName()
	{
		return name;
	}

	public MenuTree getParent()
	{
		return parent;
	}

	public int getSelectedIndex()
	{
		return selectedIndex;
	}

	public void setIndex(int index)
	{
		// The value is truncated to a byte, so 200 becomes -56.
		selectedIndex = (byte) index;
	}

	public MenuTree getItem(int index)
	{
		return subItems[index];
	}

	public MenuTree getSelectedItem()
	{
		return subItems[selectedIndex];
	}

	public boolean hasSubItems()
	{
		return subItems != null;
	}

	public boolean hasParent()
	{
		return parent != null;
	}

	public boolean select(int index)
	{
		// Unlike selNext and selPrev, this refuses disabled children and out-of-range indices,
		// leaving the selection unchanged and returning false.
		if (index >= 0 && index <= subItems.length - 1
				&& !subItems[index].isDisabled())
		{
			selectedIndex = (byte) index;
			return true;
		}

		return false;
	}

	/**
	 * This returns the index steps forward from start, with wrap-around. selectedIndex is
	 * restored, but firstShownIndex may have been moved by selNext.
	 */
	public int getSelNextLoop(byte start, int steps)
	{
		byte savedIndex = this.selectedIndex;
		this.selectedIndex = start;
		for (int i = 0; i < steps; i++)
		{
			selNext(true);
		}
		int result = this.selectedIndex;
		this.selectedIndex = savedIndex;

		return result;
	}

	public void selNext(boolean loop)
	{
		selectedIndex++;
		// 索引向下移，而显示位置未达到极限
		if (selectedIndex < getSubItemsCount()
				&& firstShownIndex + visibleCount < getSubItemsCount())
		{
			// 在底色之外
			if (selectedIndex > firstShownIndex + visibleCount - 1 - 2)
			{
				firstShownIndex++;
			}
		}
		if (selectedIndex >= getSubItemsCount())
		{
			if (loop)
			{
				selectedIndex = 0;
			}
			else
			{
				selectedIndex = (byte) (getSubItemsCount() - 1);
			}
		}
	}

	public int getSelPrevLoop(byte start, int steps)
	{
		byte savedIndex = this.selectedIndex;
		this.selectedIndex = start;
		for (int i = 0; i < steps; i++)
		{
			selPrev(true);
		}
		int result = this.selectedIndex;
		this.selectedIndex = savedIndex;

		return result;
	}

	public void selPrev(boolean loop)
	{
		selectedIndex--;
		// 向上
		if (selectedIndex >= 0 && firstShownIndex > 0)
		{
			// Mirrors selNext: the window moves up when the selection comes within two rows of its
			// top, and it never goes below 0.
			if (selectedIndex < firstShownIndex + 2)
			{
				firstShownIndex--;
			}
		}

		if (selectedIndex < 0)
		{
			if (loop)
			{
				selectedIndex = (byte) (getSubItemsCount() - 1);
			}
			else
			{
				selectedIndex = 0;
			}
		}
	}

	public int get_indexShow()
	{
		return firstShownIndex;
	}

	public int get_loopShow()
	{
		return visibleCount;
	}

	public void release()
	{
		parent = null;

		// Children are detached here but are not released themselves.
		for (int i = 0; i < subItems.length; i++)
		{
			subItems[i] = null;
		}
	}
}

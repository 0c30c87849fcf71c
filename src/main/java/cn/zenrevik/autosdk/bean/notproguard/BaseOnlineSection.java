package cn.zenrevik.autosdk.bean.notproguard;

import java.util.List;

/**
 * A titled group of catalogue items.
 */
public class BaseOnlineSection {
	/**
	 * Public and mutable; the list is stored as given, not copied.
	 */
	public String title;
	public List<BaseQukuItem> items;

	public BaseOnlineSection(String title, List<BaseQukuItem> items) {
		this.title = title;
		this.items = items;
	}
}

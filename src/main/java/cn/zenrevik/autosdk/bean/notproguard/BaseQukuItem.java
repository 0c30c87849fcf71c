package cn.zenrevik.autosdk.bean.notproguard;

/**
 * One item of the online catalogue: a list, an album, a category or a singer.
 */
public class BaseQukuItem {
	/**
	 * An id and a name are all an item holds; which kind of item it is is not recorded.
	 */
	public long id;
	public String name;

	public BaseQukuItem(long id, String name) {
		this.id = id;
		this.name = name;
	}
}

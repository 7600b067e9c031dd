package ag.sportradar.android.livescore.base;

/**
 * Allows adding news data to the about fragment.
 *
 * Create news data, that will be then used to be displayed to the user as new information.<br/>
 *
 */
public class NewsData {

	/**
	 * The only way to get an instance. The with methods return this so calls can be chained.
	 */
	public static NewsData create() {
		return new NewsData();
	}

	private NewsData() {}

	/**
	 * Fields default to an empty title and package name and zero ids and order, so unset values
	 * are never null unless null is passed in.
	 */
	private CharSequence title = "";
	private String packageName = "";
	private int groupId = 0;
	private int itemId = 0;
	private int order = 0;

	public NewsData withTitle(CharSequence title) {
		this.title = title;
		return this;
	}

	public NewsData withPackageName(String packageName) {
		this.packageName =packageName;
		return this;
	}

	public NewsData withGroupId(int groupId) {
		this.groupId = groupId;
		return this;
	}

	public NewsData withItemId(int itemId) {
		this.itemId = itemId;
		return this;
	}

	public NewsData withOrder(int order) {
		this.order = order;
		return this;
	}

	public CharSequence getTitle() {
		return title;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getGroupId() {
		return groupId;
	}

	public int getItemId() {
		return itemId;
	}

	public int getOrder() {
		return order;
	}
}

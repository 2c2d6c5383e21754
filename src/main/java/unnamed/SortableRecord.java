package unnamed;

/**
 * Record sorted by priority alone. The raw Comparable means compareTo throws ClassCastException
 * for anything that is not a SortableRecord.
 */
public class SortableRecord implements Comparable{
	private String name;
	
	private String label;
	
	private String description;
	private String version;
	private String author;
	private String category;
	private int priority;
	private int order;

	private String iconUrl;

	private String thumbnailUrl;

	private String downloadUrl;

	private String hash;
	private String filePath;

	/**
	 * Records start out enabled.
	 */
	private boolean enabled = true;
	
	/**
	 * Only priority takes part. Records with equal priority compare as 0, so a stable sort keeps
	 * their input order, and order, name and the other fields never affect sorting.
	 */
	@Override
	public int compareTo(Object o) {
		return comparePriority((SortableRecord) o);
        }

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * @param version
	 *            the version to set
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * @return the filePath
	 */
	public String getFilePath() {
		return filePath;
	}

	/**
	 * @param filePath
	 *            the filePath to set
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	/**
	 * @return the author
	 */
	public String getAuthor() {
		return author;
	}

	/**
	 * @param author
	 *            the author to set
	 */
	public void setAuthor(String author) {
		this.author = author;
	}

	/**
	 * @return the category
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * @param category
	 *            the category to set
	 */
	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * @return the priority
	 */
	public int getPriority() {
		return priority;
	}

	/**
	 * @param priority
	 *            the priority to set
	 */
	public void setPriority(int priority) {
		this.priority = priority;
	}

	/**
	 * @return the order
	 */
	public int getOrder() {
		return order;
	}

	/**
	 * @param order
	 *            the order to set
	 */
	public void setOrder(int order) {
		this.order = order;
	}

	/**
	 * @return the iconUrl
	 */
	public String getIconUrl() {
		return iconUrl;
	}

	/**
	 * @param iconUrl
	 *            the iconUrl to set
	 */
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	/**
	 * @return the thumbnailUrl
	 */
	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	/**
	 * @param thumbnailUrl
	 *            the thumbnailUrl to set
	 */
	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	/**
	 * @return the downloadUrl
	 */
	public String getDownloadUrl() {
		return downloadUrl;
	}

	/**
	 * @param downloadUrl
	 *            the downloadUrl to set
	 */
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	
	/**
	 * @return the hash
	 */
	public String getHash() {
		return hash;
	}

	/**
	 * @param hash
	 *            the hash to set
	 */
	public void setHash(String hash) {
		this.hash = hash;
	}		

        /**
	 * @return the enabled
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * @param enabled
	 *            the enabled to set
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

        /**
         * @return the label
         */
        public String getLabel() {
                return this.label;
        }

        /**
         * @param label
         *            the label to set
         */
        public void setLabel(String label) {
                this.label = label;
        }

	/**
	 * 根据Priority来排序
	 */
        	public int comparePriority(SortableRecord record) {
        	// Comparing with < and > rather than subtracting avoids int overflow for extreme
        	// values such as Integer.MIN_VALUE against Integer.MAX_VALUE. Lower priority sorts
        	// first, and a null record throws NullPointerException.
        	int p1 = this.getPriority();
		int p2 = record.getPriority();
		if (p1 > p2)
			return 1;
		else if (p1 < p2)
			return -1;
		else
			return 0;
	}
}

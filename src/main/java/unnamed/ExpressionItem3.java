/*
 * Bean for one expression entry. Some setters normalize empty input, and toString lists every
 * field as key=value pairs.
 */
package unnamed;

import android.text.TextUtils;

public class ExpressionItem3 {

    private String id;
    private String name;
    private String description;
    private String type;
    private String progress;
    private String url;
    private String unit;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    /**
     * A null or empty name becomes a single space, so once set, getName never returns an empty
     * string; before any set it returns null.
     */
    public void setName(String name) {
        if (TextUtils.isEmpty(name)) {
            this.name = " ";
        } else {
            this.name = name;
        }
    }

    /**
     * Same rule as setName: null or empty becomes a single space.
     */
    public void setDescription(String description) {
        if (TextUtils.isEmpty(description)) {
            this.description = " ";
        } else {
            this.description = description;
        }
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The literal is on the left, so a null type gives false.
     */
    public boolean isTypeOne() {
        return "1".equals(type);
    }

    public String getUnit() {
        return unit;
    }

    /**
     * Null is stored as an empty string; any other value, including an empty one, is kept as
     * given.
     */
    public void setUnit(String unit) {
        this.unit = null == unit ? "" : unit;
    }

    /**
     * The description appears under the key descri.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("id=");
        builder.append(id);
        builder.append(", name=");
        builder.append(name);
        builder.append(", descri=");
        builder.append(description);
        builder.append(", type=");
        builder.append(type);
        builder.append(", progress=");
        builder.append(progress);
        builder.append(", url=");
        builder.append(url);
        builder.append(", unit=");
        builder.append(unit);
        return builder.toString();
    }
}

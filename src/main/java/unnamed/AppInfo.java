/*
 * A mutable holder of one catalogue app's display values, all kept as strings: icon URL, title,
 * size, rate, category, package name, priority and badge. Each setter stores its argument as
 * given, with no checks or parsing, so a null or empty value comes back unchanged from the
 * matching getter.
 */
package unnamed;

// one app of the catalogue, as a category row shows it
public class AppInfo {

    /**
     * Every field is null until its setter runs; size and rate stay text and are never turned into
     * numbers here.
     */
    private String iconUrl, title, size, rate, category, packageName, priority, badge;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }
}

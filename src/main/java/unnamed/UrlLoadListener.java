package unnamed;

/** Waits for the title of a page the mini browser was asked to load; told once. */
public interface UrlLoadListener {
    void setTitle(String title);
}

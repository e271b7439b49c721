// Stand-in for Umeng share's media.BaseMediaObject (the shared content; shown in the share log line).
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    private String title = "";
    private String description = "";
    private UMImage thumb;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{title=" + title + ", description=" + description + ", thumb=" + (thumb != null) + "}";
    }
}

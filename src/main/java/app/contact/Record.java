package app.contact;

import com.google.protobuf.ByteString;

import java.util.List;

/**
 * Describes one entry of a contact list, with a title, summary, label, count, enabled flag and a
 * list of protobuf ByteString blobs. Profile2.parseRecords reads only the title and summary,
 * matching the title exactly.
 */
public class Record {
    public int count;
    public List<ByteString> blobs;
    public boolean enabled;
    public String label;
    public String summary;
    public String title;

    public String getLabel() {
        return this.label;
    }

    public String getTitle() {
        return this.title;
    }

    public int getCount() {
        return this.count;
    }

    public String getSummary() {
        return this.summary;
    }

    public List<ByteString> getBlobs() {
        return this.blobs;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setCount(int count2) {
        this.count = count2;
    }

    public void setTitle(String title2) {
        this.title = title2;
    }

    public void setSummary(String summary2) {
        this.summary = summary2;
    }

    /**
     * The caller's list itself is stored, so later changes the caller makes to it show up through
     * getBlobs.
     */
    public void setBlobs(List<ByteString> blobs2) {
        this.blobs = blobs2;
    }

    public void setLabel(String label2) {
        this.label = label2;
    }

    public void setEnabled(boolean enabled2) {
        this.enabled = enabled2;
    }
}

/*
 * Plain mutable holder for one media file, filled through setters after the no-arg constructor. It
 * is Serializable, so it can travel as an extra in an Intent or Bundle.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.select.model;

import java.io.Serializable;

/**
 * One audio file: title, path, extension (without the dot), duration in ms, size in bytes and a
 * play status used by the lists (for example 1 stopped, 2 playing).
 */
public class AudioItem implements Serializable {
    private String title;
    private String path;
    private String extension;
    /**
     * An int of milliseconds, so durations up to about 24.8 days fit (Integer.MAX_VALUE is
     * 2147483647 ms).
     */
    private int duration;
    /**
     * A long, so files larger than 2 GB keep an exact size.
     */
    private long size;
    // New items start stopped (1); 2 means playing.
    private int status = 1;

    /**
     * Text fields stay null and numbers stay 0 until set; only status has a default.
     */
    public AudioItem() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

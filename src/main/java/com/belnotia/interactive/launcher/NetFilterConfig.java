package com.belnotia.interactive.launcher;

/**
 * A simple container for Internet filter details
 */
public final class NetFilterConfig {
    /**
     * An entry starts as no directory, and the string fields stay null until assigned.
     */
    public boolean isDirectory = false;
    public String name;
    public String path;
    public String parentPath;
}

package com.belnotia.interactive.launcher;

/**
 * A simple container for Internet filter details
 */
public final class NetFilterConfig {
    /**
     * Filtering starts disabled, and the string fields stay null until assigned.
     */
    public boolean enabled = false;
    public String filterName;
    public String filterPath;
    public String filterType;
}

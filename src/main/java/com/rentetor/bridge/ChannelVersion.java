package com.rentetor.bridge;

import java.util.ArrayList;

/**
 * One channel's forced update entry from the remote config: its name, the package's url and the
 * versions that may go on without updating.
 */
public class ChannelVersion {

    private String channelName;
    private String updataUrl;
    private ArrayList<String> channelVersion;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getUpdataUrl() {
        return updataUrl;
    }

    public void setUpdataUrl(String updataUrl) {
        this.updataUrl = updataUrl;
    }

    public ArrayList<String> getChannelVersion() {
        return channelVersion;
    }

    public void setChannelVersion(ArrayList<String> channelVersion) {
        this.channelVersion = channelVersion;
    }

    @Override
    public String toString() {
        return "ChannelVersion{channelName=" + channelName + ", updataUrl=" + updataUrl
                + ", channelVersion=" + channelVersion + "}";
    }
}

/*
 * Public fields with chained setters: each setX stores its value and returns this, so a report can
 * be built in one expression, for example new PlayerDot().setUid(u).setVid(v).setPs(s).
 */
package com.evmeto.sdk.dot.player;

import java.io.Serializable;

/**
 * One player report as it is uploaded (JSON fields): user, video, page, source url, device,
 * play state, app version, error code, ext and type.
 */
public class PlayerDot implements Serializable {
    public String uid;
    public String vid;
    public String pid;
    public String surl;
    public String did;
    /**
     * ps is the only int field, so when it is not set it is 0 rather than null.
     */
    public int ps;
    public String aver;
    public String ec;
    public String ext;
    public String type;

    public PlayerDot setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public PlayerDot setVid(String vid) {
        this.vid = vid;
        return this;
    }

    public PlayerDot setPid(String pid) {
        this.pid = pid;
        return this;
    }

    public PlayerDot setSurl(String surl) {
        this.surl = surl;
        return this;
    }

    public PlayerDot setDid(String did) {
        this.did = did;
        return this;
    }

    public PlayerDot setPs(int ps) {
        this.ps = ps;
        return this;
    }

    public PlayerDot setAver(String aver) {
        this.aver = aver;
        return this;
    }

    public PlayerDot setEc(String ec) {
        this.ec = ec;
        return this;
    }

    public PlayerDot setExt(String ext) {
        this.ext = ext;
        return this;
    }

    public PlayerDot setType(String type) {
        this.type = type;
        return this;
    }
}

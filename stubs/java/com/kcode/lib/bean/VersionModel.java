// Replacement for the unserved update library: the version the update server announces. It is
// put into the customs activity's intent under the extra "model".
package com.kcode.lib.bean;

import java.io.Serializable;

public class VersionModel implements Serializable {
    private final int versionCode;
    private final String versionName;
    private final String content;
    private final String url;

    public VersionModel(int versionCode, String versionName, String content, String url) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.content = content;
        this.url = url;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}

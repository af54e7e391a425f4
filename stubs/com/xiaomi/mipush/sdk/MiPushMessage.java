// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk, not served): MiPushMessage, a pushed
// message; its content is the JSON payload the app reads on a notification click.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

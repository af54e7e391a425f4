/*
 * Plain public fields with no logic: uid identifies the person, and name and mobile are for
 * display.
 */
package com.belrebex.framework.vo.contacts;

import java.io.Serializable;

/**
 * A frequent contact shown at the top of the contacts tab.
 */
public class FrequentUserVo implements Serializable {
    public long uid;
    public String name;
    public String mobile;
}

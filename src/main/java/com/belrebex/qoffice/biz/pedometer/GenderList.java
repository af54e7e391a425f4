/*
 * Fixed two-item label list, male first and female second, at indexes 0 and 1.
 */
package com.belrebex.qoffice.biz.pedometer;

import java.util.ArrayList;

final class GenderList extends ArrayList<String> {
    GenderList() {
        add("男");
        add("女");
    }
}

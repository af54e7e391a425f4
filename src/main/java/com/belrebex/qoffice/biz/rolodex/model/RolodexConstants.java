/*
 * Shared keys, codes and formats for rolodex code. They include field keys, phone type codes,
 * state strings, result codes, sort codes, an intent extra name, a table name, a line format, a
 * name pattern and a contacts query projection.
 */
package com.belrebex.qoffice.biz.rolodex.model;

public class RolodexConstants {

    public static final String KEY_ID = "id";
    public static final String KEY_ORG = "org";
    public static final String KEY_NAME = "name";
    public static final String KEY_TYPE = "type";
    public static final String KEY_REMARK = "remark";

    public static final int TYPE_NONE = 0;
    public static final int TYPE_MOBILE = 1;
    public static final int TYPE_OFFICE = 3;

    public static final String STATE_UPLOAD = "1";
    public static final String STATE_IDENTIFIED = "2";
    public static final String STATE_FAILED = "3";

    public static final int RESULT_NONE = 0;
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILURE = 2;

    public static final String EXTRA_CARD_ID = "CardId";

    public static final String TABLE_ROLODEX = "Rolodex";

    public static final int SORT_NONE = 1;
    public static final int SORT_BY_NAME = 2;
    public static final int SORT_BY_ORG = 3;
    public static final int SORT_BY_TYPE = 4;
    public static final int SORT_BY_REMARK = 5;
    public static final int SORT_BY_TIME = 6;

    /**
     * With String.format, the arguments "phone" and "123" become "[phone]123" followed by a
     * newline.
     */
    public static final String LINE_FORMAT = "[%s]%s\n";

    /**
     * Matches a whole string whose first character is in the class a-z, A-Z or ',', followed by
     * anything.
     */
    public static final String NAME_PATTERN = "^[a-z,A-Z].*$";

    /**
     * Column order for an Android contacts query, so cursor indices 0 to 3 are display_name,
     * data1, photo_id and contact_id.
     */
    public static final String[] CONTACT_PROJECTION = new String[]{"display_name", "data1", "photo_id", "contact_id"};
}

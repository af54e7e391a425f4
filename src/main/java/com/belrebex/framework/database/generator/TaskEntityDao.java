/*
 * Maps TaskEntity objects to rows of the SQLite table TASK_ENTITY for greenDAO's AbstractDao, with
 * the Long task id as the key. Properties gives each field a column index and a column name, and
 * createTable lays the columns out in that same order. bindValues writes an entity into a prepared
 * statement at position index + 1, while readKey and both readEntity methods read a cursor at
 * offset + index. These orderings must stay in step, so adding or moving a column means editing
 * Properties, the CREATE statement, bindValues and both readEntity methods together. The session
 * given to the two-argument constructor is passed on to entities in attachEntity.
 */
package com.belrebex.framework.database.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TASK_ENTITY".
 */
public class TaskEntityDao extends AbstractDao<TaskEntity, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, which repeat it as a literal.
     */
    public static final String TABLENAME = "TASK_ENTITY";

    /**
     * Properties of entity TaskEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name.
         * TaskId is the only property flagged as primary key, so it is the column that readKey,
         * getKey and updateKeyAfterInsert work with. Ordinal 0 means cursor column offset + 0 and
         * statement position 1.
         */
        public final static Property TaskId = new Property(0, Long.class, "taskId", true, "TASK_ID");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property Status = new Property(2, Integer.class, "status", false, "STATUS");
        public final static Property Level = new Property(3, Integer.class, "level", false, "LEVEL");
        public final static Property Progress = new Property(4, Integer.class, "progress", false, "PROGRESS");
        public final static Property Deadline = new Property(5, Long.class, "deadline", false, "DEADLINE");
        public final static Property CreateTime = new Property(6, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property ModifyTime = new Property(7, Long.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property ParentId = new Property(8, Long.class, "parentId", false, "PARENT_ID");
        public final static Property FirstId = new Property(9, Long.class, "firstId", false, "FIRST_ID");
        public final static Property Creator = new Property(10, String.class, "creator", false, "CREATOR");
        public final static Property Charger = new Property(11, String.class, "charger", false, "CHARGER");
        public final static Property Members = new Property(12, String.class, "members", false, "MEMBERS");
        public final static Property RemindType = new Property(13, Integer.class, "remindType", false, "REMIND_TYPE");
        public final static Property RemindFrequency = new Property(14, Integer.class, "remindFrequency", false, "REMIND_FREQUENCY");
        /**
         * Unlike deadline and the other time fields, which are Long, remindTime is stored as TEXT
         * and is bound and read as a String.
         */
        public final static Property RemindTime = new Property(15, String.class, "remindTime", false, "REMIND_TIME");
        public final static Property CommentCounts = new Property(16, Integer.class, "commentCounts", false, "COMMENT_COUNTS");
        public final static Property SubTaskCounts = new Property(17, Integer.class, "subTaskCounts", false, "SUB_TASK_COUNTS");
        public final static Property FinishedSubTaskCounts = new Property(18, Integer.class, "finishedSubTaskCounts", false, "FINISHED_SUB_TASK_COUNTS");
        public final static Property FilterType = new Property(19, Integer.class, "filterType", false, "FILTER_TYPE");
        public final static Property TaskVersion = new Property(20, Integer.class, "taskVersion", false, "TASK_VERSION");
        /**
         * The three Boolean properties are stored in INTEGER columns as 1 or 0; a null Boolean is
         * stored as SQL NULL.
         */
        public final static Property IsRemind = new Property(21, Boolean.class, "isRemind", false, "IS_REMIND");
        public final static Property CommentVersion = new Property(22, Integer.class, "commentVersion", false, "COMMENT_VERSION");
        public final static Property HaveNewComment = new Property(23, Boolean.class, "haveNewComment", false, "HAVE_NEW_COMMENT");
        public final static Property IsRead = new Property(24, Boolean.class, "isRead", false, "IS_READ");
    }

    /**
     * Stays null when the one-argument constructor is used, so attachEntity then hands null to the
     * entity.
     */
    private DaoSession daoSession;


    /**
     * Builds the DAO without a session; daoSession keeps its default null.
     */
    public TaskEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps its own reference to the session so that attachEntity can give it to each entity.
     */
    public TaskEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The trailing space in "IF NOT EXISTS " keeps it apart from the quoted table name when
        // the strings are joined.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite an INTEGER PRIMARY KEY column is an alias for the rowid, which lets
        // updateKeyAfterInsert copy the insert's rowId straight into taskId. The column order here
        // must match the Property ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"TASK_ENTITY\" (" +
                "\"TASK_ID\" INTEGER PRIMARY KEY ," + // 0: taskId
                "\"CONTENT\" TEXT," + // 1: content
                "\"STATUS\" INTEGER," + // 2: status
                "\"LEVEL\" INTEGER," + // 3: level
                "\"PROGRESS\" INTEGER," + // 4: progress
                "\"DEADLINE\" INTEGER," + // 5: deadline
                "\"CREATE_TIME\" INTEGER," + // 6: createTime
                "\"MODIFY_TIME\" INTEGER," + // 7: modifyTime
                "\"PARENT_ID\" INTEGER," + // 8: parentId
                "\"FIRST_ID\" INTEGER," + // 9: firstId
                "\"CREATOR\" TEXT," + // 10: creator
                "\"CHARGER\" TEXT," + // 11: charger
                "\"MEMBERS\" TEXT," + // 12: members
                "\"REMIND_TYPE\" INTEGER," + // 13: remindType
                "\"REMIND_FREQUENCY\" INTEGER," + // 14: remindFrequency
                "\"REMIND_TIME\" TEXT," + // 15: remindTime
                "\"COMMENT_COUNTS\" INTEGER," + // 16: commentCounts
                "\"SUB_TASK_COUNTS\" INTEGER," + // 17: subTaskCounts
                "\"FINISHED_SUB_TASK_COUNTS\" INTEGER," + // 18: finishedSubTaskCounts
                "\"FILTER_TYPE\" INTEGER," + // 19: filterType
                "\"TASK_VERSION\" INTEGER," + // 20: taskVersion
                "\"IS_REMIND\" INTEGER," + // 21: isRemind
                "\"COMMENT_VERSION\" INTEGER," + // 22: commentVersion
                "\"HAVE_NEW_COMMENT\" INTEGER," + // 23: haveNewComment
                "\"IS_READ\" INTEGER);"); // 24: isRead
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw instead of doing
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TaskEntity entity) {
        // Resets every parameter to NULL first, because null fields below are skipped rather than
        // bound; without this a reused statement would keep an earlier entity's values in those
        // positions.
        stmt.clearBindings();
 
        // Statement positions are 1-based, so each position is the Property ordinal + 1. For
        // example, taskId has ordinal 0 and goes to position 1. A null taskId leaves position 1
        // NULL, so on insert SQLite picks a new rowid.
        Long taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindLong(1, taskId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            // The Integer is unboxed and widened to long, since SQLiteStatement has no int binder.
            stmt.bindLong(3, status);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(4, level);
        }
 
        Integer progress = entity.getProgress();
        if (progress != null) {
            stmt.bindLong(5, progress);
        }
 
        Long deadline = entity.getDeadline();
        if (deadline != null) {
            stmt.bindLong(6, deadline);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(7, createTime);
        }
 
        Long modifyTime = entity.getModifyTime();
        if (modifyTime != null) {
            stmt.bindLong(8, modifyTime);
        }
 
        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(9, parentId);
        }
 
        Long firstId = entity.getFirstId();
        if (firstId != null) {
            stmt.bindLong(10, firstId);
        }
 
        String creator = entity.getCreator();
        if (creator != null) {
            stmt.bindString(11, creator);
        }
 
        String charger = entity.getCharger();
        if (charger != null) {
            stmt.bindString(12, charger);
        }
 
        String members = entity.getMembers();
        if (members != null) {
            stmt.bindString(13, members);
        }
 
        Integer remindType = entity.getRemindType();
        if (remindType != null) {
            stmt.bindLong(14, remindType);
        }
 
        Integer remindFrequency = entity.getRemindFrequency();
        if (remindFrequency != null) {
            stmt.bindLong(15, remindFrequency);
        }
 
        String remindTime = entity.getRemindTime();
        if (remindTime != null) {
            stmt.bindString(16, remindTime);
        }
 
        Integer commentCounts = entity.getCommentCounts();
        if (commentCounts != null) {
            stmt.bindLong(17, commentCounts);
        }
 
        Integer subTaskCounts = entity.getSubTaskCounts();
        if (subTaskCounts != null) {
            stmt.bindLong(18, subTaskCounts);
        }
 
        Integer finishedSubTaskCounts = entity.getFinishedSubTaskCounts();
        if (finishedSubTaskCounts != null) {
            stmt.bindLong(19, finishedSubTaskCounts);
        }
 
        Integer filterType = entity.getFilterType();
        if (filterType != null) {
            stmt.bindLong(20, filterType);
        }
 
        Integer taskVersion = entity.getTaskVersion();
        if (taskVersion != null) {
            stmt.bindLong(21, taskVersion);
        }
 
        Boolean isRemind = entity.getIsRemind();
        if (isRemind != null) {
            // Maps true to 1 and false to 0, which readEntity turns back into a Boolean with != 0.
            stmt.bindLong(22, isRemind ? 1L: 0L);
        }
 
        Integer commentVersion = entity.getCommentVersion();
        if (commentVersion != null) {
            stmt.bindLong(23, commentVersion);
        }
 
        Boolean haveNewComment = entity.getHaveNewComment();
        if (haveNewComment != null) {
            stmt.bindLong(24, haveNewComment ? 1L: 0L);
        }
 
        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            // Position 25 is the last one, matching ordinal 24 + 1. The statement supplied by the
            // base class must have exactly these 25 parameters.
            stmt.bindLong(25, isRead ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(TaskEntity entity) {
        // Lets the base class attach the entity first, then gives the entity the session. The
        // session is null if the DAO was built without one.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, read at offset + 0. The offset lets these
        // columns start partway into a wider cursor. A NULL column gives a null key instead of a
        // number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TaskEntity readEntity(Cursor cursor, int offset) {
        // The constructor arguments must be in the same order as the columns. Each column is
        // tested with isNull first, so a NULL in the database becomes a null field instead of a
        // primitive value. Booleans are read as short and compared with 0: a stored 1 gives true,
        // and any nonzero value also gives true.
        TaskEntity entity = new TaskEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // taskId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // status
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // level
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // progress
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // deadline
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // createTime
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // modifyTime
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // parentId
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // firstId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // creator
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // charger
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // members
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // remindType
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // remindFrequency
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // remindTime
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // commentCounts
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // subTaskCounts
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // finishedSubTaskCounts
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // filterType
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // taskVersion
            cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0, // isRemind
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // commentVersion
            cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0, // haveNewComment
            cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0 // isRead
        );
        // Returns a new instance on each call; the overload below fills in an existing one.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TaskEntity entity, int offset) {
        // Refreshes an existing instance in place, column by column, with the same offset and null
        // rules as the constructor version above. This keeps the caller's object identity.
        entity.setTaskId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setLevel(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setProgress(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setDeadline(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCreateTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setModifyTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setParentId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setFirstId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setCreator(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCharger(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMembers(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRemindType(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setRemindFrequency(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setRemindTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCommentCounts(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setSubTaskCounts(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setFinishedSubTaskCounts(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setFilterType(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setTaskVersion(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        // Same Boolean rule as in bindValues: NULL gives null, 0 gives false, and any other stored
        // value gives true.
        entity.setIsRemind(cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0);
        entity.setCommentVersion(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setHaveNewComment(cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0);
        // isRead is the last column, offset + 24, matching statement position 25 in bindValues.
        entity.setIsRead(cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0);
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TaskEntity entity, long rowId) {
        // Because TASK_ID is an alias for the rowid, the rowId returned by the insert is the task
        // id. For example, inserting an entity with a null taskId into a table whose largest id is
        // 4 usually gets rowId 5, and the entity is given 5.
        entity.setTaskId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TaskEntity entity) {
        // A null entity gives a null key instead of throwing NullPointerException.
        if(entity != null) {
            return entity.getTaskId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class that this entity type can be updated and refreshed,
        // which uses the setter-based readEntity above.
        return true;
    }
    
}

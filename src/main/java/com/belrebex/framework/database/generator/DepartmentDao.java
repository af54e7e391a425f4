/*
 * Maps Department objects to and from the DEPARTMENT SQLite table for greenDAO's AbstractDao.
 * createTable and dropTable manage the schema and its indexes. bindValues writes an entity into a
 * prepared statement, and readKey and both readEntity methods read a cursor row back from a given
 * offset. updateKeyAfterInsert copies the generated row id onto the entity. Column order must stay
 * aligned across the CREATE TABLE text, the 1-based bind indexes, the 0-based cursor offsets and
 * the Properties ordinals, or values land in the wrong fields.
 */
package com.belrebex.framework.database.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDao
 */
public final class DepartmentDao extends AbstractDao<Department, Long> {

	/**
	 * Same name as the quoted table name used in the SQL below, so both must change together.
	 */
	public static final String TABLENAME = "DEPARTMENT";
	/**
	 * Stays null when the one-argument constructor is used, so attachEntity then hands entities a
	 * null session.
	 */
	private DaoSession daoSession;

	public DepartmentDao(DaoConfig config) {
		super(config);
	}

	public DepartmentDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
		this.daoSession = daoSession;
	}

	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// The same prefix is reused for all three index statements, so calling with true skips any
		// table or index that already exists instead of failing.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint
				+ "\"DEPARTMENT\" (" + //
				"\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
				"\"ORG_ID\" INTEGER," + // 1: orgId
				"\"DEPARTMENT_ID\" INTEGER," + // 2: departmentId
				"\"PARENT_ID\" INTEGER," + // 3: parentId
				"\"USER_COUNTS\" INTEGER," + // 4: userCounts
				"\"SEQUENCE\" INTEGER," + // 5: sequence
				"\"NAME\" TEXT," + // 6: name
				"\"DESCRIPTION\" TEXT," + // 7: description
				"\"PARENT_IDS\" TEXT," + // 8: parentIds
				"\"ORG_NAME\" TEXT," + // 9: orgName
				"\"VERSION\" INTEGER);"); // 10: version
		// Rejects a second row with the same DEPARTMENT_ID and ORG_ID pair; SQLite treats NULLs as
		// distinct, so rows with either value NULL are not blocked.
		db.execSQL("CREATE UNIQUE INDEX " + constraint
				+ "IDX_DEPARTMENT_DEPARTMENT_ID_ORG_ID ON DEPARTMENT"
				+ " (\"DEPARTMENT_ID\",\"ORG_ID\");");
		db.execSQL("CREATE INDEX " + constraint
				+ "IDX_DEPARTMENT_ORG_ID ON DEPARTMENT" + " (\"ORG_ID\");");
		// Supports lookups of child departments by parent id within one organisation.
		db.execSQL("CREATE INDEX " + constraint
				+ "IDX_DEPARTMENT_PARENT_ID_ORG_ID ON DEPARTMENT"
				+ " (\"PARENT_ID\",\"ORG_ID\");");
	}

	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		// Without IF EXISTS, dropping a missing table makes execSQL throw; SQLite removes the
		// table's indexes along with it.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "")
				+ "\"DEPARTMENT\"";
		db.execSQL(sql);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, Department entity) {
		// The statement is reused across entities, so clearing first stops a field that is null
		// now from keeping the previous entity's value; unbound parameters are inserted as NULL.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			// Bind index 1 is the _id column; leaving it unbound for a null id lets AUTOINCREMENT
			// pick the key.
			stmt.bindLong(1, id);
		}

		Long orgId = entity.getOrgId();
		if (orgId != null) {
			stmt.bindLong(2, orgId);
		}

		Long departmentId = entity.getDepartmentId();
		if (departmentId != null) {
			stmt.bindLong(3, departmentId);
		}

		Long parentId = entity.getParentId();
		if (parentId != null) {
			stmt.bindLong(4, parentId);
		}

		Long userCounts = entity.getUserCounts();
		if (userCounts != null) {
			stmt.bindLong(5, userCounts);
		}

		Integer sequence = entity.getSequence();
		if (sequence != null) {
			// The Integer is widened to long because SQLiteStatement only binds integers as long.
			stmt.bindLong(6, sequence);
		}

		String name = entity.getName();
		if (name != null) {
			stmt.bindString(7, name);
		}

		String description = entity.getDescription();
		if (description != null) {
			stmt.bindString(8, description);
		}

		String parentIds = entity.getParentIds();
		if (parentIds != null) {
			stmt.bindString(9, parentIds);
		}

		String orgName = entity.getOrgName();
		if (orgName != null) {
			stmt.bindString(10, orgName);
		}

		Long version = entity.getVersion();
		if (version != null) {
			// Bind index 11 is cursor offset 10, the VERSION column; each bind index is the
			// column's offset plus one.
			stmt.bindLong(11, version);
		}
	}

	@Override
	protected void attachEntity(Department entity) {
		super.attachEntity(entity);
		// Runs after the base attach so the entity also receives the session this DAO was built
		// with.
		entity.__setDaoSession(daoSession);
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// The key is the first column of the row; offset allows this entity's columns to start
		// partway through a wider row.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public Department readEntity(Cursor cursor, int offset) {
		// Constructor arguments follow column order, and each isNull check turns a NULL column
		// into a null field instead of reading it as a number.
		Department entity = new Department(//
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // orgId
				cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // departmentId
				cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // parentId
				cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // userCounts
				cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // sequence
				cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // name
				cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // description
				cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // parentIds
				cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // orgName
				cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // version
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, Department entity, int offset) {
		// Refills an existing object in place, using the same offsets as the constructor path
		// above.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setOrgId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
		entity.setDepartmentId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
		entity.setParentId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
		entity.setUserCounts(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
		entity.setSequence(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
		entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
		entity.setDescription(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
		entity.setParentIds(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
		entity.setOrgName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
		entity.setVersion(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
	}

	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(Department entity, long rowId) {
		// Example: inserting an entity whose id is null returns rowId 7, so the entity's id
		// becomes 7 and 7 is returned as the key.
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Long getKey(Department entity) {
		// A null entity yields a null key instead of throwing.
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}

	/**
	 * Properties of entity Department.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * Ordinal 0 matches cursor offset 0, and true marks this column as the primary key.
		 */
		public final static Property Id = new Property(0, Long.class, "id",
				true, "_id");
		public final static Property OrgId = new Property(1, Long.class,
				"orgId", false, "ORG_ID");
		public final static Property DepartmentId = new Property(2, Long.class,
				"departmentId", false, "DEPARTMENT_ID");
		public final static Property ParentId = new Property(3, Long.class,
				"parentId", false, "PARENT_ID");
		public final static Property UserCounts = new Property(4, Long.class,
				"userCounts", false, "USER_COUNTS");
		/**
		 * Sequence is the only Integer property, matching the getInt read and the widened bind
		 * above.
		 */
		public final static Property Sequence = new Property(5, Integer.class,
				"sequence", false, "SEQUENCE");
		public final static Property Name = new Property(6, String.class,
				"name", false, "NAME");
		public final static Property Description = new Property(7, String.class,
				"description", false, "DESCRIPTION");
		public final static Property ParentIds = new Property(8, String.class,
				"parentIds", false, "PARENT_IDS");
		public final static Property OrgName = new Property(9, String.class,
				"orgName", false, "ORG_NAME");
		public final static Property Version = new Property(10, Long.class,
				"version", false, "VERSION");
	}
}

/*
 * Caches cloud-disk file and folder records in the greenDAO CloudDisk table, converting each
 * UploadInfoVo to a CloudDisk row with getDiskDbModel and back with setDiskFromdb. Every method
 * first asks DatabaseManager for the DaoSession; when it is null, writes do nothing and reads
 * return null. Reads filter by parent directory id, namespace, State and the DirTrash flag (delDir
 * sets it to 1, queryTrash reads rows with 1, other reads take 0), and most sort newest
 * FileCreatedTime first. deleteAll, both delete overloads and updateAllFile post their work to the
 * Handler given at construction, so they finish later in that Handler's order. The other writes
 * run at once on the caller's thread.
 */
package com.belrebex.framework.database.manager;

import android.os.Handler;
import android.text.TextUtils;

import com.dragon.freeza.AppContext;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.CloudDisk;
import com.belrebex.framework.database.generator.CloudDiskDao;
import com.belrebex.framework.database.generator.DaoSession;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.vo.clouddisk.UploadInfoVo;

import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * 云盘数据库管理类，操作云盘相关的数据库
 */
public class DbDiskDirManager {
	/**
	 * Thread for the posted deletes and updateAllFile; the synchronous methods never touch it.
	 */
	private Handler mHandler;

	public DbDiskDirManager(Handler handler) {
		this.mHandler = handler;
	}

	/**
	 * 插入一条上传文件信息
	 */
	public void refresh(UploadInfoVo model) {
		DaoSession session = DatabaseManager.getInstance().getDaoSession();
		if (session != null) {
			// insertOrReplace replaces any row with the same key, so saving the same file twice
			// leaves one row.
			session.getCloudDiskDao().insertOrReplace(model.getDiskDbModel());
		}
	}

	/**
	 * 批量插入或替换上传文件信息
	 */
	public void refresh(List<UploadInfoVo> list) {
		DaoSession session = DatabaseManager.getInstance().getDaoSession();
		if (session != null) {
			CloudDiskDao dao = session.getCloudDiskDao();
			List<CloudDisk> folders = new ArrayList<>();
			for (UploadInfoVo fileinfo : list) {
				folders.add(fileinfo.getDiskDbModel());
			}
			// The whole batch is written in one transaction; an empty list writes nothing.
			dao.insertOrReplaceInTx(folders);
		}
	}

	/**
	 * Resyncs one directory with a fresh list: it drops this directory's live rows with State 0,
	 * carries the stored state of surviving rows over to matching incoming items, and upserts the
	 * items. Example: stored A(state 0) and B(state 2), incoming A, B and C with empty digests; A
	 * is deleted, B's incoming state becomes 2, C keeps its own state, and all three are written.
	 */
	public void refresh(final String dirId, List<UploadInfoVo> list, final ApiCallback<List<UploadInfoVo>> ac) {
		DaoSession session = DatabaseManager.getInstance().getDaoSession();
		if (session != null) {
			CloudDiskDao dao = session.getCloudDiskDao();
			// The delete must run before olds is read, so olds holds only live rows whose State is
			// not 0.
			dao.queryBuilder().where(CloudDiskDao.Properties.ParentDirId.eq(dirId), CloudDiskDao.Properties.State.eq(0), CloudDiskDao.Properties.DirTrash.eq(0)).buildDelete().executeDeleteWithoutDetachingEntities();
			List<CloudDisk> olds = dao.queryBuilder().where(CloudDiskDao.Properties.ParentDirId.eq(dirId), CloudDiskDao.Properties.DirTrash.eq(0)).orderDesc(CloudDiskDao.Properties.FileCreatedTime)
					.build().list();
			if (list.size() > 0) {
				List<CloudDisk> folders = new ArrayList<>();
				for (UploadInfoVo fileinfo : list) {
					// Only items with an empty digest are written here; items that have a digest
					// are not stored by this call.
					if (TextUtils.isEmpty(fileinfo.getDigest())) {
						for (int i = 0; i < olds.size(); i++) {
							if (fileinfo.getFileId().equals(olds.get(i).getDirId())) {
								// An empty stored state counts as 0. Integer.valueOf throws
								// NumberFormatException on a non-numeric state, and that ends the
								// whole call.
								fileinfo.setState(
										TextUtils.isEmpty(olds.get(i).getState()) ? 0 : Integer.valueOf(olds.get(i).getState()));
							}
						}
						folders.add(fileinfo.getDiskDbModel());
					}
				}
				dao.insertOrReplaceInTx(folders);
			}
			if(ac != null) {
				// query(dirId) runs inside the posted Runnable, on the main thread, after these
				// writes. It can hand the callback null when the directory has no live rows.
				AppContext.getInstance().getMainHandler().post(new Runnable() {
					@Override
					public void run() {
						ac.onDataReceived(query(dirId));
					}
				});
			}
		}
	}


	/**
	 * 更新某条文件的状态信息
	 */
	public void update(String id, UploadInfoVo model) {
		DaoSession session = DatabaseManager.getInstance().getDaoSession();
		if (session != null) {
			// Same upsert as the single-item refresh; the row is chosen by the model's own key.
			session.getCloudDiskDao().insertOrReplace(model.getDiskDbModel());
		}
	}

	/**
	 * 根据dirId 查询所有网盘数据模型
	 */
	public List<UploadInfoVo> query(String dirId) {
		// Returns null rather than an empty list when there is no session or no row matches. Every
		// query method below follows the same rule, so callers must null-check.
		List<UploadInfoVo> list = null;
		DaoSession session = DatabaseManager.getInstance().getDaoSession();
		if (session != null) {
			List<CloudDisk> folders = session.getCloudDiskDao().queryBuilder().where(CloudDiskDao.Properties.ParentDirId.eq(dirId), CloudDiskDao.Properties.DirTrash.eq(0))
					.orderDesc(CloudDiskDao.Properties.FileCreatedTime).build().list();
			if (folders != null && folders.size() > 0) {
				list = new ArrayList<>();
				for (CloudDisk disk : folders) {
					UploadInfoVo fileinfo = new UploadInfoVo().setDiskFromdb(disk);
					list.add(fileinfo);
				}
			}
		}
		return list;
	}

	/**
	 * 根据dirId 查询状态为0、3、4的网盘数据模型列表
	 */
	public List<UploadInfoVo> querySuccess(String dirId) {
		List<UploadInfoVo> list = null;
		DaoSession session = DatabaseManager.getInstance().getDaoSession();
		if (session != null) {
			CloudDiskDao flodao = session.getCloudDiskDao();
			// or() only builds the condition. Passing it to the second builder's where ANDs it
			// with the other filters, giving ParentDirId = dirId AND DirTrash = 0 AND State IN (0,
			// 3, 4).
			WhereCondition whereCondition = flodao.queryBuilder().or(CloudDiskDao.Properties.State.eq(0), CloudDiskDao.Properties.State.eq(3), CloudDiskDao.Properties.State.eq(4));
			List<CloudDisk> folders = flodao.queryBuilder().where(CloudDiskDao.Properties.ParentDirId.eq(dirId), CloudDiskDao.Properties.DirTrash.eq(0), whereCondition)
					.orderDesc(CloudDiskDao.Properties.FileCreatedTime).build().list();
			if (folders != null && folders.size() > 0) {
				list = new ArrayList<>();
				for (CloudDisk disk : folders) {
					UploadInfoVo fileinfo = new UploadInfoVo().setDiskFromdb(disk);
					list.add(fileinfo);
				}
			}
		}
		return list;
	}

	/**
	 * 根据dirId 按状态查询网盘数据列表
	 */
	public List<UploadInfoVo> queryByStatus(String dirId) {
		List<UploadInfoVo> list = null;
		DaoSession session = DatabaseManager.getInstance().getDaoSession();
		if (session != null) {
			// Keeps live rows under dirId whose State is 2 or 1.
			List<CloudDisk> folders = session.getCloudDiskDao().queryBuilder()
					.where(CloudDiskDao.Properties.ParentDirId.eq(dirId), CloudDiskDao.Properties.DirTrash.eq(0), CloudDiskDao.Properties.State.in(2, 1))
					.orderDesc(CloudDiskDao.Properties.FileCreatedTime)
					.build().list();
			if (folders != null && folders.size() > 0) {
				list = new ArrayList<>();
				for (CloudDisk disk : folders) {
					UploadInfoVo fileinfo = new UploadInfoVo().setDiskFromdb(disk);
					list.add(fileinfo);
				}
			}
		}
		return list;
	}

	/**
	 * 根据dirId 查询网盘文件夹
	 */
	public List<UploadInfoVo> queryDir(String dirId) {
		List<UploadInfoVo> list = null;
		DaoSession session = DatabaseManager.getInstance().getDaoSession();
		if (session != null) {
			// Matches only rows whose Type is exactly "directory"; files and other types are left
			// out.
			List<CloudDisk> folders = session.getCloudDiskDao().queryBuilder()
					.where(CloudDiskDao.Properties.ParentDirId.eq(dirId), CloudDiskDao.Properties.DirTrash.eq(0), CloudDiskDao.Properties.Type.eq("directory"))
					.orderDesc(CloudDiskDao.Properties.FileCreatedTime).build().list();
			if (folders != null && folders.size() > 0) {
				list = new ArrayList<>();
				for (CloudDisk disk : folders) {
					UploadInfoVo fileinfo = new UploadInfoVo().setDiskFromdb(disk);
					list.add(fileinfo);
				}
			}
		}
		return list;
	}

	/**
	 * 根据关键字查询网盘文件数据模型列表
	 */
	public List<UploadInfoVo> queryBykey(String key) {
		List<UploadInfoVo> list = null;
		DaoSession session = DatabaseManager.getInstance().getDaoSession();
		if (session != null) {
			// LIKE '%key%' matches the key anywhere in the name, across all directories of the
			// current account's namespace. A % or _ inside the key also acts as a wildcard.
			List<CloudDisk> folders = session.getCloudDiskDao().queryBuilder()
					.where(CloudDiskDao.Properties.FileName.like("%" + key + "%"), CloudDiskDao.Properties.Namespace.eq(AccountManager.getInstance().getNamespace()), CloudDiskDao.Properties.DirTrash.eq(0))
					.orderDesc(CloudDiskDao.Properties.FileCreatedTime).build().list();
			if (folders != null && folders.size() > 0) {
				list = new ArrayList<>();
				for (CloudDisk disk : folders) {
					UploadInfoVo fileinfo = new UploadInfoVo().setDiskFromdb(disk);
					list.add(fileinfo);
				}
			}
		}
		return list;
	}

	/**
	 * 根据namespace 查询数据库中回收站的网盘数据模型列表
	 */
	public List<UploadInfoVo> queryTrash(String namespace) {
		List<UploadInfoVo> list = null;
		DaoSession session = DatabaseManager.getInstance().getDaoSession();
		if (session != null) {
			// Limited to the given namespace; the parameterless overload below returns trashed
			// rows of every namespace.
			List<CloudDisk> folders = session.getCloudDiskDao().queryBuilder().where(CloudDiskDao.Properties.Namespace.eq(namespace), CloudDiskDao.Properties.DirTrash.eq(1))
					.orderDesc(CloudDiskDao.Properties.FileCreatedTime).build().list();
			if (folders != null && folders.size() > 0) {
				list = new ArrayList<>();
				for (CloudDisk disk : folders) {
					UploadInfoVo fileinfo = new UploadInfoVo().setDiskFromdb(disk);
					list.add(fileinfo);
				}
			}
		}
		return list;
	}

	/**
	 * 查询所有网盘垃圾文件数据模型列表
	 */
	public List<UploadInfoVo> queryTrash() {
		List<UploadInfoVo> list = null;
		DaoSession session = DatabaseManager.getInstance().getDaoSession();
		if (session != null) {
			List<CloudDisk> folders = session.getCloudDiskDao().queryBuilder().where(CloudDiskDao.Properties.DirTrash.eq(1))
					.orderDesc(CloudDiskDao.Properties.FileCreatedTime).build().list();
			if (folders != null && folders.size() > 0) {
				list = new ArrayList<>();
				for (CloudDisk disk : folders) {
					UploadInfoVo fileinfo = new UploadInfoVo().setDiskFromdb(disk);
					list.add(fileinfo);
				}
			}
		}
		return list;
	}

	/**
	 * 删除所有的数据库网盘数据模型数据
	 */
	public void deleteAll() {
		// Returns before anything is removed, so a query made right after the call may still see
		// the rows.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				DaoSession session = DatabaseManager.getInstance().getDaoSession();
				if (session != null) {
					session.getCloudDiskDao().deleteAll();
				}
			}
		});
	}

	/**
	 * 根据传入的云盘数据模型集合删除数据库对应的云盘数据模型集合
	 */
	public void delete(final List<UploadInfoVo> list) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				DaoSession session = DatabaseManager.getInstance().getDaoSession();
				if (session != null) {
					List<CloudDisk> del = new ArrayList<>();
					// The list is read when the Runnable runs, not when delete is called, so
					// changes the caller makes in between affect what gets deleted.
					for (UploadInfoVo imgInfoVo : list) {
						del.add(imgInfoVo.getDiskDbModel());
					}
					// Rows are matched by the key of each converted entity, all in one
					// transaction.
					session.getCloudDiskDao().deleteInTx(del);
				}
			}
		});
	}

	/**
	 * 根据传入的云盘数据模型删除数据库中相应的云盘数据模型
	 */
	public void delete(final UploadInfoVo model) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				DaoSession session = DatabaseManager.getInstance().getDaoSession();
				if (session != null) {
					session.getCloudDiskDao().delete(model.getDiskDbModel());
				}
			}
		});
	}

	/**
	 * 根据对应的文件id删除数据库中相应的云盘数据模型
	 */
	public void deleteById(String fileId) {
		DaoSession session = DatabaseManager.getInstance().getDaoSession();
		if (session != null) {
			// Runs at once on the caller's thread, unlike the posted deletes above.
			session.getCloudDiskDao().deleteByKey(fileId);
		}
	}

	/**
	 * 获取所有上传失败的文件
	 */
	public List<UploadInfoVo> getUploadFailFiles() {
		List<UploadInfoVo> list = null;
		DaoSession session = DatabaseManager.getInstance().getDaoSession();
		if (session != null) {
			// Takes every live row with a non-zero State in any directory or namespace, with no
			// ordering.
			List<CloudDisk> folders = session.getCloudDiskDao().queryBuilder().where(CloudDiskDao.Properties.State.notEq(0), CloudDiskDao.Properties.DirTrash.eq(0)).build().list();
			if (folders != null && folders.size() > 0) {
				list = new ArrayList<>();
				for (CloudDisk disk : folders) {
					UploadInfoVo fileinfo = new UploadInfoVo().setDiskFromdb(disk);
					list.add(fileinfo);
				}
			}
		}
		return list;
	}

	/**
	 * 将数据库中当前账号下状态未完成(state != 0)的网盘文件全部更新为上传失败
	 */
	public void updateAllFile() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				DaoSession session = DatabaseManager.getInstance().getDaoSession();
				if (session != null) {
					List<CloudDisk> folders = session.getCloudDiskDao().queryBuilder()
							.where(CloudDiskDao.Properties.Namespace.eq(AccountManager.getInstance().getNamespace()), CloudDiskDao.Properties.State.notEq(0)).build().list();
					if (folders != null && folders.size() > 0) {
						for (CloudDisk disk : folders) {
							// State is stored as a string, so the value is "1" rather than an int.
							disk.setState("1");
						}
						session.getCloudDiskDao().updateInTx(folders);
					}
				}
			}
		});
	}

	/**
	 * Marks every row under dirId as trashed, going down the tree depth-first: each child whose
	 * Type is not "file" is recursed into before this level is saved. The dirId row itself is not
	 * changed, and recursion depth equals folder nesting depth.
	 */
	public void delDir(String dirId) {
		DaoSession session = DatabaseManager.getInstance().getDaoSession();
		if (session != null) {
			CloudDiskDao dao = session.getCloudDiskDao();
			List<CloudDisk> folders = dao.queryBuilder().where(CloudDiskDao.Properties.ParentDirId.eq(dirId)).build().list();
			if (folders != null && folders.size() > 0) {
				for(CloudDisk disk : folders) {
					disk.setDirTrash(1);
					if(!disk.getType().equals("file")) {
						delDir(disk.getDirId());
					}
				}
				// Saves the DirTrash = 1 flags for this level in one transaction, after all
				// subfolders have been saved.
				dao.updateInTx(folders);
			}
		}
	}
}

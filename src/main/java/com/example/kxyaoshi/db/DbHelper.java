/*
 * Keeps the app's local records in one SQLite database through ORMLite: a login row, course and
 * progress rows, download rows, exam and product ids, saved questions and wrongly answered
 * questions. InitDb builds one shared helper, and almost every instance method reaches its tables
 * through GetInstance rather than this, so InitDb must run first. Each table has a DAO that is
 * built on first use and then cached. onCreate builds all nine tables and seeds seven of them with
 * one row each, and onUpgrade drops and rebuilds them all. Most read and write methods swallow
 * failures and hand back null, 0, an empty list or nothing.
 */
package com.example.kxyaoshi.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.example.kxyaoshi.dbmodule.CatalogueModule;
import com.example.kxyaoshi.dbmodule.Collect;
import com.example.kxyaoshi.dbmodule.DownloadUser;
import com.example.kxyaoshi.dbmodule.Exaid;
import com.example.kxyaoshi.dbmodule.ProgressModule;
import com.example.kxyaoshi.dbmodule.Users;
import com.example.kxyaoshi.dbmodule.WrongQuestion;
import com.example.kxyaoshi.dbmodule.fileDownloadQueue;
import com.example.kxyaoshi.dbmodule.fileDownloading;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * Name of the SQLite file the helper opens; a different name opens a separate file, and rows
	 * stored under the old name are no longer seen.
	 */
	private static final String DB_NAME = "UserYSNew456.db"; // 数据库名称
	/**
	 * Android compares this with the version stored in the file: a higher value makes onUpgrade
	 * run, which drops every table and seeds them again, so raising it erases all saved users,
	 * questions and progress.
	 */
	private static final int DB_VERSION = 4; // 数据库版本

	private Context context;
	/**
	 * Set once by InitDb; GetInstance returns null until then, and the instance methods below use
	 * this object rather than the one they are called on.
	 */
	private static DbHelper instance;

	// 这是我们定义的Dao类,每个与数据库有交互的表对应一个Dao
	// 需要哪些表就写几个Dao,可以增加:Dao<自己的表模型类型,每个表的ID类型>
	private Dao<Users, Integer> helloDao = null;
	/**
	 * Each DAO field starts null and is filled on first use by its getter, then reused; several
	 * methods below also assign these fields directly with the shared helper's DAOs.
	 */
	private Dao<CatalogueModule, Integer> catalogue = null;
	private Dao<ProgressModule, Integer> progress = null;
	private Dao<DownloadUser, Integer> downloadUser = null;
	private Dao<fileDownloading, Integer> fileDownloading = null;
	private Dao<fileDownloadQueue, Integer> fileDownloadQueue = null;
	private Dao<Exaid, Integer> exaidDao = null;
	private Dao<Collect, Integer> collectDao = null;
	private Dao<WrongQuestion, Integer> wrongQuestionDao = null;

	/**
	 * Used by InitDb; opens the fixed file name and version above with the default cursor factory.
	 */
	public DbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	public DbHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
		super(context, databaseName, factory, databaseVersion);
	}

	/**
	 * Only the first call builds the helper; later calls keep the first instance and ignore their
	 * context. Any method that calls GetInstance before this has run gets a null instance.
	 */
	public static void InitDb(Context context) {
		if (instance == null) {
			instance = new DbHelper(context);
		}
	}

	public static DbHelper GetInstance() {
		return instance;
	}

	/**
	 * Runs when the database has no tables yet, and again from onUpgrade. It creates all nine
	 * tables, then inserts one row built by each model's no-argument constructor into seven of
	 * them; Collect and WrongQuestion only have their DAO fetched and stay empty. One catch covers
	 * every step, so a failure stops the rest: later tables are neither created nor seeded, and
	 * only a stack trace shows it.
	 */
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource cSourse) {
		System.out.println("===数据库创建了...");
		try {
			// onCreate这个方法里面负责的是创建新表

			// TableUtils.createTable就代表创建新表,
			// 不需要几个表就不要写.
			TableUtils.createTable(cSourse, Users.class);
			TableUtils.createTable(cSourse, CatalogueModule.class);
			TableUtils.createTable(cSourse, ProgressModule.class);
			TableUtils.createTable(cSourse, DownloadUser.class);
			TableUtils.createTable(cSourse, fileDownloading.class);
			TableUtils.createTable(cSourse, fileDownloadQueue.class);
			TableUtils.createTable(cSourse, Exaid.class);
			TableUtils.createTable(cSourse, Collect.class);
			TableUtils.createTable(cSourse, WrongQuestion.class);
			// Fetching this DAO here only fills the cached field; no Collect row is added.
			getcollectDao();
			Dao<WrongQuestion, Integer> wrongQuestiontDao = getwrongQuestionDao();
			Dao<Exaid, Integer> exaiddao = getExaidDao();
			// This row holds whatever the no-argument constructor leaves, and selectAllExamid and
			// getAllCollectNewsData return it along with later rows.
			Exaid exaid = new Exaid();
			exaiddao.create(exaid);

			// 初始化表记录
			Dao<Users, Integer> udao = getHelloDataDao();
			// This seeded row stays in the table next to any row Insertdb adds later; Selectdb and
			// Login look only at the first row their query returns.
			Users userData = new Users();
			udao.create(userData);

			Dao<CatalogueModule, Integer> cdao = getCatalogueDao();
			CatalogueModule cataData = new CatalogueModule();
			cdao.create(cataData);

			Dao<ProgressModule, Integer> pdao = getProgessDao();
			ProgressModule pData = new ProgressModule();
			pdao.create(pData);

			Dao<DownloadUser, Integer> download = getDownloadDao();
			DownloadUser dow = new DownloadUser();
			download.create(dow);

			Dao<fileDownloading, Integer> fileDownloading1 = getfileDownloadingDao();
			fileDownloading dow_fileDownloading = new fileDownloading();
			fileDownloading1.create(dow_fileDownloading);

			Dao<fileDownloadQueue, Integer> fileDownloadQueue1 = getfileDownloadQueueDao();
			fileDownloadQueue dow_fileDownloadQueue = new fileDownloadQueue();
			fileDownloadQueue1.create(dow_fileDownloadQueue);

		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs when the stored version differs from DB_VERSION. Every table is dropped, the true flag
	 * telling ORMLite to ignore errors such as a missing table, and onCreate then rebuilds and
	 * reseeds them. No stored row survives an upgrade, and neither version number is read.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource cSource, int newVersion, int oldVersion) {
		// onUpgrade这个方法负责的是 版本升级
		try {
			// TableUtils.dropTable就代表删除旧表, 不需要几个表就不要写
			TableUtils.dropTable(cSource, Users.class, true);
			TableUtils.dropTable(cSource, CatalogueModule.class, true);
			TableUtils.dropTable(cSource, ProgressModule.class, true);
			TableUtils.dropTable(cSource, DownloadUser.class, true);
			TableUtils.dropTable(cSource, fileDownloading.class, true);
			TableUtils.dropTable(cSource, fileDownloadQueue.class, true);
			TableUtils.dropTable(cSource, Exaid.class, true);
			TableUtils.dropTable(cSource, Collect.class, true);
			TableUtils.dropTable(cSource, WrongQuestion.class, true);

			// 旧表丢弃后,新表创建吧
			onCreate(db, cSource);
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only delegates to the parent; the cached DAO fields are not reset, and the static instance
	 * still points at this helper.
	 */
	@Override
	public void close() {
		super.close();
	}

	// 下面是各个数据Dao访问对象的获取
	// 获取到dao对象以后,就可以对数据进行 增删改查 的操作了

	public Dao<Users, Integer> getHelloDataDao() throws java.sql.SQLException { // 取得Users表的dao
		// Builds the Users DAO on first call and caches it in helloDao, the same field getuserDao
		// fills, so both getters return one object. Exceptions from getDao pass to the caller.
		if (helloDao == null) {
			helloDao = getDao(Users.class);
		}
		return helloDao;
	}

	public Dao<CatalogueModule, Integer> getCatalogueDao() throws java.sql.SQLException { // 取得catalog表的dao
		if (catalogue == null) {
			catalogue = getDao(CatalogueModule.class);
		}
		return catalogue;
	}

	public Dao<ProgressModule, Integer> getProgessDao() throws java.sql.SQLException { // 取得progress表的dao
		if (progress == null) {
			progress = getDao(ProgressModule.class);
		}
		return progress;
	}

	public Dao<DownloadUser, Integer> getDownloadDao() throws java.sql.SQLException {
		if (downloadUser == null) {
			downloadUser = getDao(DownloadUser.class);
		}
		return downloadUser;
	}

	public Dao<fileDownloading, Integer> getfileDownloadingDao() throws java.sql.SQLException {
		if (fileDownloading == null) {
			fileDownloading = getDao(fileDownloading.class);
		}
		return fileDownloading;
	}

	public Dao<fileDownloadQueue, Integer> getfileDownloadQueueDao() throws java.sql.SQLException { // 取得fileDownloadQueue表的dao
		if (fileDownloadQueue == null) {
			fileDownloadQueue = getDao(fileDownloadQueue.class);
		}
		return fileDownloadQueue;
	}

	public Dao<Exaid, Integer> getExaidDao() throws java.sql.SQLException {
		if (exaidDao == null) {
			exaidDao = getDao(Exaid.class);
		}
		return exaidDao;
	}

	public Dao<Collect, Integer> getcollectDao() throws java.sql.SQLException {
		if (collectDao == null) {
			collectDao = getDao(Collect.class);
		}
		return collectDao;
	}

	public Dao<Users, Integer> getuserDao() throws java.sql.SQLException {
		// Shares helloDao with getHelloDataDao; whichever is called first builds the DAO.
		if (helloDao == null) {
			helloDao = getDao(Users.class);
		}
		return helloDao;
	}

	public Dao<WrongQuestion, Integer> getwrongQuestionDao() throws java.sql.SQLException {
		if (wrongQuestionDao == null) {
			wrongQuestionDao = getDao(WrongQuestion.class);
		}
		return wrongQuestionDao;
	}

	/**
	 * Adds a new DownloadUser row on each call with no check for an existing file name or path.
	 * Any failure, a missing instance included, is dropped with no sign to the caller.
	 */
	public void InsertDownloaddb(String fileName, String path) {
		try {
			Dao<DownloadUser, Integer> helloDao = DbHelper.GetInstance().getDownloadDao();
			DownloadUser hello = new DownloadUser();
			hello.setfileName(fileName);
			hello.setpath(path);
			helloDao.create(hello);
		} catch (Exception e) {

		}

	}

	/**
	 * Returns every DownloadUser row, the one onCreate seeds included, or null if the query fails.
	 */
	public List<DownloadUser> SelectDownLoaddb() {
		List<DownloadUser> list = null;
		try {
			Dao<DownloadUser, Integer> helloDao = DbHelper.GetInstance().getDownloadDao();
			list = helloDao.queryForAll();
		} catch (Exception e) {

		}
		return list;
	}

	/**
	 * Passes SQLite's random() to ORDER BY and applies LIMIT number. With 10 stored rows and
	 * number 5 it returns 5 distinct rows in random order; with fewer rows than number it returns
	 * all of them. Any failure, including the cast to ArrayList, yields null.
	 */
	public ArrayList<WrongQuestion> QueryRandomforquestion(int number) {
		ArrayList<WrongQuestion> list = null;

		try {
			Dao<WrongQuestion, Integer> wrongquestionDao = DbHelper.GetInstance().getwrongQuestionDao();
			list = (ArrayList<WrongQuestion>) wrongquestionDao.queryBuilder().orderByRaw("random()").limit(number)
					.query();

		} catch (Exception e) {

		}
		return list;
	}

	/**
	 * Same as the random query, but ordered by the id column ascending, so it returns the number
	 * rows with the smallest ids; null on any failure.
	 */
	public ArrayList<WrongQuestion> QuerySequetialforquesiton(int number) {
		ArrayList<WrongQuestion> list = null;

		try {
			Dao<WrongQuestion, Integer> wrongquestionDao = DbHelper.GetInstance().getwrongQuestionDao();
			list = (ArrayList<WrongQuestion>) wrongquestionDao.queryBuilder().orderByRaw("id").limit(number).query();

		} catch (Exception e) {

		}
		return list;
	}

	public void DeleteProgressModuledb(String courseId, String courseName) {
		try {
			Dao<ProgressModule, Integer> helloDao = DbHelper.GetInstance().getProgessDao();
			// ProgressModule has no id, so the rows go by a delete statement; they keep the name without ".mp4"
			DeleteBuilder<ProgressModule, Integer> delete = helloDao.deleteBuilder();
			// replace removes every occurrence, not only a trailing one: "unit1.mp4" becomes
			// "unit1". A row goes only when both course fields match, and a null courseName
			// throws, which the catch prints.
			delete.where().eq("course_id", courseId).and().eq("course_name", courseName.replace(".mp4", ""));
			delete.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Appends a new Users row without removing existing ones; the ssoToken argument is stored
	 * through setUserJson. Failures are dropped silently.
	 */
	public void Insertdb(String loginName, String yaoType, String userId, String ssoToken, String examDays,
			String password, String loginType) {
		try {
			Dao<Users, Integer> helloDao = DbHelper.GetInstance().getHelloDataDao();
			Users hello = new Users();
			hello.setloginName(loginName);
			hello.setyaoType(yaoType);
			hello.setUserId(userId);
			// Every new row gets these fixed values, "1" and "0", whatever the caller passed.
			hello.setxiaZai23G("1");
			hello.setboFang23G("0");
			hello.setUserJson(ssoToken);
			hello.setexamDays(examDays);
			hello.setpassword(password);
			hello.setHomePageXml("");
			hello.setloginType(loginType);

			helloDao.create(hello);// 插入
		} catch (Exception e) {

		}

	}

	/**
	 * Reads all Users rows and returns the first one the query yields, or null when the table is
	 * empty or the query fails.
	 */
	public Users Selectdb(String loginName) {
		Users users = null;
		try {
			Dao<Users, Integer> helloDao = DbHelper.GetInstance().getHelloDataDao();
			List<Users> hellos = (List<Users>) helloDao.queryForAll(); // 查询出所有
			if (hellos.size() > 0) {
				users = hellos.get(0);
			}
		} catch (Exception e) {

		}
		return users;

	}

	/**
	 * Runs the caller's complete SQL statement on the Users DAO's connection and returns the
	 * number of rows it changed. 0 also means failure, so a failed statement looks the same as one
	 * that matched nothing. The statement can target any table.
	 */
	public int Updatedb(String sql) {
		int i = 0;
		try {

			Dao<Users, Integer> helloDao = DbHelper.GetInstance().getHelloDataDao();

			i = helloDao.updateRaw(sql);

		} catch (Exception e) {

		}
		return i;

	}

	/**
	 * Deletes every Users row one at a time, the row onCreate seeded included, so afterwards
	 * Selectdb returns null and Login returns false.
	 */
	public void Deletedb(String loginName) {
		try {
			Dao<Users, Integer> helloDao = DbHelper.GetInstance().getHelloDataDao();

			List<Users> hellos = (List<Users>) helloDao.queryForAll(); // 查询出所有
			for (Users h : hellos) {
				helloDao.delete(h);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// =========================================存取examId======================================================

	public void insertExamid(String examId, String productId, String productName, String time) {
		// Each call adds a row even when one with the same productId exists; selecExamid then
		// returns only the first match for that product.
		Exaid exaid;
		try {
			Dao<Exaid, Integer> examidDao = DbHelper.GetInstance().getExaidDao();
			exaid = new Exaid();
			exaid.setExamId(examId);
			exaid.setProductId(productId);
			exaid.setProductName(productName);
			exaid.setTime(time);
			examidDao.create(exaid);

		} catch (Exception e) {

		}

	}

	/**
	 * Issues one delete per Exaid row, and leaves the shared helper's DAO in this object's
	 * exaidDao field.
	 */
	public void deleteExamid() {
		try {
			exaidDao = DbHelper.GetInstance().getExaidDao();
			List<Exaid> exaidList = exaidDao.queryForAll();
			for (Exaid exaid : exaidList) {
				exaidDao.delete(exaid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void deleteByIds() {
		try {
			exaidDao = DbHelper.GetInstance().getExaidDao();
			List<Exaid> exaidList = exaidDao.queryForAll();
			List<String> ids = new ArrayList<String>();
			if (exaidList.size() > 0) {
				for (Exaid u : exaidList) {
					ids.add(u.getExamId());
				}
			}
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Like Updatedb, but on the Exaid DAO's connection: the caller's raw SQL runs and the
	 * changed-row count comes back, 0 on failure.
	 */
	public int updateExamid(String sql) {
		int i = 0;
		try {

			exaidDao = DbHelper.GetInstance().getExaidDao();

			i = exaidDao.updateRaw(sql);

		} catch (Exception e) {

		}
		return i;

	}

	/**
	 * The string "productId" must match the column name ORMLite uses in Exaid; an unknown name
	 * makes the query throw, and the method then returns null, as it does when nothing matches.
	 */
	public Exaid selecExamid(String productId) {
		Exaid exaid = null;
		try {
			Dao<Exaid, Integer> exaidDao = DbHelper.GetInstance().getExaidDao();
			List<Exaid> exaidList = exaidDao.queryBuilder().where().eq("productId", productId).query();
			if (exaidList.size() > 0) {
				exaid = exaidList.get(0);
			}
		} catch (Exception e) {

		}

		return exaid;

	}

	/**
	 * Returns null on failure, otherwise the full list, which can be empty; callers must handle
	 * both.
	 */
	public List<Exaid> selectAllExamid() {
		List<Exaid> list = null;
		try {
			Dao<Exaid, Integer> exaidDao = DbHelper.GetInstance().getExaidDao();
			list = exaidDao.queryForAll();
		} catch (Exception e) {

		}
		return list;
	}

	/**
	 * Reads the Exaid table and turns each row into a map with "id" set to the exam id and "name"
	 * to the product name. A new map is made for each row so list entries do not all share one
	 * map; the map made before the loop is replaced before use. A query failure leaves the list
	 * empty.
	 */
	public ArrayList<Map<String, Object>> getAllCollectNewsData(String androidid) {
		ArrayList<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
		try {
			Dao<Exaid, Integer> exaidDao = DbHelper.GetInstance().getExaidDao();
			List<Exaid> exaidList = exaidDao.queryForAll();
			Map<String, Object> map = new HashMap<String, Object>();
			for (Exaid exaid : exaidList) {
				map = new HashMap<String, Object>();
				map.put("id", exaid.getExamId());
				map.put("name", exaid.getProductName());
				listData.add(map);
			}
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
		return listData;
	}

	// =========================================存取收藏题目======================================================

	public void insertCollect(String Orderss, String questionsId, String questionsSortType, String questionsSortName,
			String baseType, String parentType, String episteme, String difficulty, String point,
			String questionsContent, String parentContent, String contentFile, String selectKeyA, String selectKeyB,
			String selectKeyC, String selectKeyD, String selectKeyE, String selectKeyF, String selectKeyG,
			String selectKeyH, String selectKeyI, String selectKeyJ, String correctKey, String analyes,
			String analyesFile, String examid, String time, String examInfoType, String examType) {
		// Copies each argument into a new Collect row field by field and inserts it; nothing stops
		// the same questionsId being saved twice, and failures are dropped silently.
		Collect collect;
		try {
			collectDao = DbHelper.GetInstance().getcollectDao();
			collect = new Collect();
			collect.setOrderss(Orderss);
			collect.setQuestionsId(questionsId);
			collect.setQuestionsSortType(questionsSortType);
			collect.setQuestionsSortName(questionsSortName);
			collect.setBaseType(baseType);
			collect.setParentType(parentType);
			collect.setEpisteme(episteme);
			collect.setDifficulty(difficulty);
			collect.setPoint(point);
			collect.setQuestionsContent(questionsContent);
			collect.setParentContent(parentContent);
			collect.setContentFile(contentFile);
			collect.setSelectKeyA(selectKeyA);
			collect.setSelectKeyB(selectKeyB);
			collect.setSelectKeyC(selectKeyC);
			collect.setSelectKeyD(selectKeyD);
			collect.setSelectKeyE(selectKeyE);
			collect.setSelectKeyF(selectKeyF);
			collect.setSelectKeyG(selectKeyG);
			collect.setSelectKeyH(selectKeyH);
			collect.setSelectKeyI(selectKeyI);
			collect.setSelectKeyJ(selectKeyJ);
			collect.setCorrectKey(correctKey);
			collect.setAnalyes(analyes);
			collect.setAnalyesFile(analyesFile);

			collect.setExamid(examid);
			collect.setTime(time);
			collect.setExamInfoType(examInfoType);
			collect.setExamType(examType);
			collectDao.create(collect);

		} catch (Exception e) {

		}

	}

	/**
	 * Loads the whole table and deletes, in Java, each row whose questionsId equals the argument,
	 * so duplicates all go. A null argument throws at equals and the catch prints it; rows with a
	 * null questionsId never match.
	 */
	public void deleteCollect(String questionsId) {
		try {
			collectDao = DbHelper.GetInstance().getcollectDao();
			List<Collect> collectList = collectDao.queryForAll();

			for (Collect collect : collectList) {
				if (questionsId.equals(collect.getQuestionsId())) {
					collectDao.delete(collect);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public int updateCollect(String sql) {
		int i = 0;
		try {

			collectDao = DbHelper.GetInstance().getcollectDao();

			// Raw SQL on the Collect DAO's connection; the changed-row count, or 0 on failure.
			i = collectDao.updateRaw(sql);

		} catch (Exception e) {

		}
		return i;

	}

	public Collect selectCollect(String questionsId) {
		Collect collect = null;
		try {
			Dao<Collect, Integer> collectDao = DbHelper.GetInstance().getcollectDao();
			// Returns the first row with this questionsId, or null when none matches or the query
			// fails.
			List<Collect> collectList = collectDao.queryBuilder().where().eq("questionsId", questionsId).query();
			if (collectList.size() > 0) {
				collect = collectList.get(0);
			}
		} catch (Exception e) {

		}
		return collect;

	}

	/**
	 * Static form of selectCollect: get(0) on an empty result throws, and the catch turns that
	 * into null, so both give the same result. It still needs InitDb to have run.
	 */
	public static Collect queryCollectById(String questionsId) {
		Collect collect = null;
		try {
			Dao<Collect, Integer> collectDao = DbHelper.GetInstance().getcollectDao();
			collect = (Collect) collectDao.queryBuilder().where().eq("questionsId", questionsId).query().get(0);
		} catch (Exception e) {

		}
		return collect;
	}

	/**
	 * On failure this returns a new empty list rather than null; otherwise it returns what
	 * queryForAll returns.
	 */
	public List<Collect> selectAllCollect() {
		List<Collect> list = null;
		try {
			Dao<Collect, Integer> collectDao = DbHelper.GetInstance().getcollectDao();
			list = collectDao.queryForAll();
		} catch (Exception e) {
			list = new ArrayList<Collect>();
			list.clear();
		}
		return list;
	}

	// =========================================存取错题题目======================================================
	public void insertWrongQuestion(String Orderss, String questionsId, String questionsSortType,
			String questionsSortName, String baseType, String parentType, String episteme, String difficulty,
			String point, String questionsContent, String parentContent, String contentFile, String selectKeyA,
			String selectKeyB, String selectKeyC, String selectKeyD, String selectKeyE, String selectKeyF,
			String selectKeyG, String selectKeyH, String selectKeyI, String selectKeyJ, String correctKey,
			String analyes, String analyesFile, String useranswer, String trueandfalse, String examid,
			String examInfoType, String examType) {
		// Unlike insertCollect, no time is stored; the user's answer and the trueandfalse value
		// are stored instead.
		WrongQuestion wrongQuestion;
		try {

			wrongQuestionDao = DbHelper.GetInstance().getwrongQuestionDao();
			wrongQuestion = new WrongQuestion();
			wrongQuestion.setOrderss(Orderss);
			wrongQuestion.setQuestionsId(questionsId);
			wrongQuestion.setQuestionsSortType(questionsSortType);
			wrongQuestion.setQuestionsSortName(questionsSortName);
			wrongQuestion.setBaseType(baseType);
			wrongQuestion.setParentType(parentType);
			wrongQuestion.setEpisteme(episteme);
			wrongQuestion.setDifficulty(difficulty);
			wrongQuestion.setPoint(point);
			wrongQuestion.setQuestionsContent(questionsContent);
			wrongQuestion.setParentContent(parentContent);
			wrongQuestion.setContentFile(contentFile);
			wrongQuestion.setSelectKeyA(selectKeyA);
			wrongQuestion.setSelectKeyB(selectKeyB);
			wrongQuestion.setSelectKeyC(selectKeyC);
			wrongQuestion.setSelectKeyD(selectKeyD);
			wrongQuestion.setSelectKeyE(selectKeyE);
			wrongQuestion.setSelectKeyF(selectKeyF);
			wrongQuestion.setSelectKeyG(selectKeyG);
			wrongQuestion.setSelectKeyH(selectKeyH);
			wrongQuestion.setSelectKeyI(selectKeyI);
			wrongQuestion.setSelectKeyJ(selectKeyJ);
			wrongQuestion.setCorrectKey(correctKey);
			wrongQuestion.setAnalyes(analyes);
			wrongQuestion.setAnalyesFile(analyesFile);
			wrongQuestion.setUseranswer(useranswer);
			wrongQuestion.setTrueandfalse(trueandfalse);
			wrongQuestion.setExamid(examid);

			wrongQuestion.setExamInfoType(examInfoType);
			wrongQuestion.setExamType(examType);
			wrongQuestionDao.create(wrongQuestion);

			// 判断错题内容是否超过140道
			wrongQuestionDao = DbHelper.GetInstance().getwrongQuestionDao();
			// After the insert the whole table is read back and, at exactly 141 rows, the first
			// row returned is deleted by id. Example: 140 stored, the insert makes 141, one is
			// removed, leaving 140. A table already above 141 is not trimmed, and if the insert
			// fails this check does not run.
			List<WrongQuestion> wrongQuestionList = wrongQuestionDao.queryForAll();
			if (wrongQuestionList.size() == 141) {
				wrongQuestionDao.deleteById(wrongQuestionList.get(0).getId());
			}

		} catch (Exception e) {

		}

	}

	/**
	 * Same matching as deleteCollect(String): every row with an equal questionsId is removed, and
	 * a null argument is caught and printed.
	 */
	public void deleteWrongQuestion(String questionsId) {
		try {
			wrongQuestionDao = DbHelper.GetInstance().getwrongQuestionDao();
			List<WrongQuestion> wrongQuestionList = wrongQuestionDao.queryForAll();

			for (WrongQuestion wrongQuestion : wrongQuestionList) {
				if (questionsId.equals(wrongQuestion.getQuestionsId())) {
					wrongQuestionDao.delete(wrongQuestion);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public int updateWrongQuestion(String sql) {
		int i = 0;
		try {

			wrongQuestionDao = DbHelper.GetInstance().getwrongQuestionDao();

			i = wrongQuestionDao.updateRaw(sql);

		} catch (Exception e) {

		}
		return i;

	}

	public WrongQuestion selectWrongQuestion(String questionsId) {
		WrongQuestion question = null;
		try {
			// Returns the first row with this questionsId, or null when none matches or the query
			// fails.
			Dao<WrongQuestion, Integer> wrongQuestiontDao = DbHelper.GetInstance().getwrongQuestionDao();
			List<WrongQuestion> wrongQuestiontList = wrongQuestiontDao.queryBuilder().where()
					.eq("questionsId", questionsId).query();
			if (wrongQuestiontList.size() > 0) {
				question = wrongQuestiontList.get(0);
			}
		} catch (Exception e) {

		}
		return question;

	}

	/**
	 * Removes the first row queryForAll returns, by its id, the same row choice the cap in
	 * insertWrongQuestion uses; an empty table is left alone.
	 */
	public void deleteFistQuestion() {
		try {
			Dao<WrongQuestion, Integer> wrongQuestionDao = DbHelper.GetInstance().getwrongQuestionDao();
			List<WrongQuestion> wrongQuestionList = wrongQuestionDao.queryForAll();
			if (wrongQuestionList.size() > 0) {
				wrongQuestionDao.deleteById(wrongQuestionList.get(0).getId());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null both for an empty table and on failure, never an empty list, so callers test
	 * for null rather than size.
	 */
	public List<WrongQuestion> selectAllWrongQuestion() {
		List<WrongQuestion> list = null;
		try {
			Dao<WrongQuestion, Integer> wrongQuestionDao = DbHelper.GetInstance().getwrongQuestionDao();
			list = wrongQuestionDao.queryForAll();
			if (list.size() > 0) {
				return list;
			} else {
				return null;
			}

		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * Deletes every wrongly answered question, one delete per row.
	 */
	public void deleteWrongQuestion() {
		try {
			wrongQuestionDao = DbHelper.GetInstance().getwrongQuestionDao();
			List<WrongQuestion> wrongQuestionDaoList = wrongQuestionDao.queryForAll();

			for (WrongQuestion wrongQuestion : wrongQuestionDaoList) {
				wrongQuestionDao.delete(wrongQuestion);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Deletes every Collect row, one delete per row.
	 */
	public void deleteCollect() {
		try {
			collectDao = DbHelper.GetInstance().getcollectDao();
			List<Collect> collectList = collectDao.queryForAll();

			for (Collect collect : collectList) {
				collectDao.delete(collect);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * True only when the first Users row returned has both a non-empty loginName and a non-empty
	 * password; an empty table, a row missing either value or a SQLException gives false. Other
	 * exceptions, such as from the ArrayList cast or an instance InitDb never set, are not caught
	 * here.
	 */
	public Boolean Login() {
		Boolean tag = false;
		try {
			helloDao = DbHelper.GetInstance().getHelloDataDao();
			ArrayList<Users> list = (ArrayList<Users>) helloDao.queryForAll();
			if (list != null) {
				if (list.size() > 0) {
					if (!TextUtils.isEmpty(list.get(0).getloginName()) && !TextUtils.isEmpty(list.get(0).getpassword()))
						tag = true;
					else
						tag = false;
				}
			}
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
		return tag;
	}
}

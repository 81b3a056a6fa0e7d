/*
 * Runs a background worker that executes queued Task objects one at a time and hands each result
 * to a registered activity on the main thread. Callers add tasks with newTask. Starting the
 * service sets isrun and launches a thread that peeks at the head of the queue and runs doTask, or
 * sleeps two seconds when the queue is empty. doTask reads string parameters from the task, calls
 * a LineAthleticsUtil, ExamListUtil or DbHelper method chosen by the task id, removes the task and
 * posts a Message whose what is that id. The handler then looks up a target activity by name for
 * that id and calls its refresh with what, obj and arg1.
 */
package com.example.kxyaoshi.util;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.example.kxyaoshi.app.AppActivity;
import com.example.kxyaoshi.app.AppException;
import com.example.kxyaoshi.app.AppManagers;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.Collect;
import com.example.kxyaoshi.dbmodule.WrongQuestion;
import com.example.kxyaoshi.entity.TestContent;
import com.example.kxyaoshi.module.ExamRaceModule;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The lint suppression covers the anonymous Handler subclass held in hand. That handler is built
 * with no Looper argument, so it binds to the Looper of the thread that constructs the service,
 * which for an Android service is the main thread.
 */
@SuppressLint("HandlerLeak")
public class MainService extends Service implements Runnable {
    /**
     * Shared run flag: onStart sets it before starting a worker thread, and onDestroy clears it.
     * Because it is static and volatile, every worker sees the change at its next loop check. That
     * can lag by the task in progress plus up to the two-second sleep.
     */
    public static volatile boolean isrun = false;
    /**
     * FIFO queue of pending tasks, static so newTask can be called without an instance. Every read
     * and write of it locks the list itself. A task stays at index 0 while it runs, and doTask
     * removes it only afterwards, so the head is also the task in progress.
     */
    private static ArrayList<Task> allTask = new ArrayList<Task>();
    /**
     * A worker holds this for the whole peek-and-execute step. Each onStart call starts another
     * thread running run(), and the head is removed only at the end of doTask, so this lock keeps
     * a second worker from peeking and executing the same head at the same time. It is separate
     * from the allTask lock, so newTask can still enqueue while a task is running.
     */
    private static final Object workerLock = new Object();
    /**
     * Delivers each finished task to the UI. doTask posts here, and the switch maps the message's
     * what (the task id) to an activity name registered with AppManagers, then calls that
     * activity's refresh with what, obj and arg1. Several ids share one target; for example 7, 8,
     * 13 and 22 all go to TestPaperActivity, and what is passed along so the target can tell them
     * apart.
     */
    private final Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // There is no default branch, so a what with no case here, such as 78 or 100 (both
            // handled in doTask), reaches no activity. The obj type depends on the doTask case: a
            // TestContent list for 1, 7, 13, 32 and 33; ExamRaceModule list for 3; a list of maps
            // for 4; Collect list for 21; WrongQuestion list for 90 and 92; a String for every
            // other case. It is null when the task's try failed.
            switch (msg.what) {

                // ExamActivity receives ids 34, 14, 18, 6, 9 and 10. For 34 and 18 the obj is the
                // string from errrroData, and for 14 it is the examPost reply.
                case 34:
                    AppManagers.getAppManagers().getActivityByName("ExamActivity").
                            refresh(msg.what, msg.obj, msg.arg1);
                    break;


                // TestPaperActivity receives 7, 8, 13, 22, 23, 25, 26, 27, 32, 33 and 35. For 13
                // the obj is the question list from getMockExamData, or null if reading a
                // parameter or the request failed.
                case 13:
                    AppManagers.getAppManagers().getActivityByName("TestPaperActivity").
                            refresh(msg.what, msg.obj, msg.arg1);
                    break;

                case 14:
                    AppManagers.getAppManagers().getActivityByName("ExamActivity").
                            refresh(msg.what, msg.obj, msg.arg1);
                    break;

                // Both 15 and 16 go to HomeActivity. Only 16 can arrive with arg1 set to 8; every
                // other message keeps the arg1 of 0 that obtainMessage gives it.
                case 15:
                    AppManagers.getAppManagers().getActivityByName("HomeActivity").
                            refresh(msg.what, msg.obj, msg.arg1);
                    break;

                case 16:
                    AppManagers.getAppManagers().getActivityByName("HomeActivity").
                            refresh(msg.what, msg.obj, msg.arg1);
                    break;

                case 18:
                    AppManagers.getAppManagers().getActivityByName("ExamActivity").
                            refresh(msg.what, msg.obj, msg.arg1);
                    break;

                // Ids 19, 20 and 21 each have a target activity of their own. For 21 the obj is
                // the Collect list read through DbHelper rather than a reply string.
                case 19:
                    AppManagers.getAppManagers().getActivityByName("CollectPreviewActivity").
                            refresh(msg.what, msg.obj, msg.arg1);
                    break;

                case 20:
                    AppManagers.getAppManagers().getActivityByName("RepeatWrongQuestion").
                            refresh(msg.what, msg.obj, msg.arg1);
                    break;

                case 21:
                    AppManagers.getAppManagers().getActivityByName("AllCollectionActivity").
                            refresh(msg.what, msg.obj, msg.arg1);
                    break;

                // This is the only case with a fallback. When the lookup for LineAthleticsActivity
                // yields null, the same message, carrying the List<TestContent> from doTask case
                // 1, goes to the activity registered as Test instead.
                case 1:
                    AppActivity lineAthletics = AppManagers.getAppManagers().getActivityByName("LineAthleticsActivity");
                    (lineAthletics != null ? lineAthletics : AppManagers.getAppManagers().getActivityByName("Test")).
                            refresh(msg.what, msg.obj, msg.arg1);
                    break;
                // LineAthleticsActivity also receives 2, 70, 75, 80, 101, 102, 103, 104, 105 and
                // 106, with no fallback. For 103 the obj is the LineAthleticsPost reply, and for
                // 101 and 104 it is the postEndExamStatus reply.
                case 103:
                    AppManagers.getAppManagers().getActivityByName("LineAthleticsActivity").
                            refresh(msg.what, msg.obj, msg.arg1);
                    break;
                case 104:
                    AppManagers.getAppManagers().getActivityByName("LineAthleticsActivity").
                            refresh(msg.what, msg.obj, msg.arg1);
                    break;
                case 2:
                    AppManagers.getAppManagers().getActivityByName("LineAthleticsActivity").
                            refresh(msg.what, msg.obj, msg.arg1);
                    break;
                // This is the only id routed to LineAthleticsListActivity. The obj is the
                // ArrayList<ExamRaceModule> from LineAthleticsGetList.
                case 3:
                    AppManagers.getAppManagers().getActivityByName("LineAthleticsListActivity").
                            refresh(msg.what, msg.obj, msg.arg1);
                    break;
                case 102:
                    AppManagers.getAppManagers().getActivityByName("LineAthleticsActivity").
                            refresh(msg.what, msg.obj, msg.arg1);
                    break;
                // The obj here is the list of string-keyed maps from WrongTopicGetList, passed on
                // without conversion.
                case 4:
                    AppManagers.getAppManagers().getActivityByName("WrongTopicActivity").
                            refresh(msg.what, msg.obj, msg.arg1);
                    break;
                //     收藏
                case 80:
                    AppManagers.getAppManagers().getActivityByName("LineAthleticsActivity").
                            refresh(msg.what, msg.obj, msg.arg1);
                    break;
                case 70:
                    AppManagers.getAppManagers().getActivityByName("LineAthleticsActivity").
                            refresh(msg.what, msg.obj, msg.arg1);
                    break;
                // Although nearby ids are collect requests, the obj for 71 is the errrroData
                // string read with the camel-case pageXml key.
                case 71:
                    AppManagers.getAppManagers().getActivityByName("CollectTestActivity").
                            refresh(msg.what, msg.obj, msg.arg1);
                    break;
                // 我的本地题库收藏OK
                case 72:
                    // Ids 72 and 107 both go to TestQuestion2Activity. 72 carries the postCollect
                    // reply and 107 the errrroData reply.
                    AppManagers.getAppManagers().getActivityByName("TestQuestion2Activity").
                            refresh(msg.what, msg.obj, msg.arg1);
                    break;


                //章节错题
                case 106:
                    AppManagers.getAppManagers().getActivityByName("LineAthleticsActivity").
                            refresh(msg.what, msg.obj, msg.arg1);
                    break;
                case 105:
                    AppManagers.getAppManagers().getActivityByName("LineAthleticsActivity").
                            refresh(msg.what, msg.obj, msg.arg1);
                    break;
//                历年真题错题
                case 108:
                    // WrongQuestionInTest receives 90, 91, 92 and 108. Ids 90 and 92 carry
                    // ArrayList<WrongQuestion>, while 91 and 108 carry strings.
                    AppManagers.getAppManagers().getActivityByName("WrongQuestionInTest").
                            refresh(msg.what, msg.obj, msg.arg1);
                    break;
                //我的本地题库错题OK
                case 107:
                    AppManagers.getAppManagers().getActivityByName("TestQuestion2Activity").
                            refresh(msg.what, msg.obj, msg.arg1);
                    break;

                case 75:
                    AppManagers.getAppManagers().getActivityByName("LineAthleticsActivity").
                            refresh(msg.what, msg.obj, msg.arg1);
                    break;


//                提交最后分数错误ok
                case 101:
                    AppManagers.getAppManagers().getActivityByName("LineAthleticsActivity").
                            refresh(msg.what, msg.obj, msg.arg1);
                    break;
                // 26 carries the postUserData reply, while 25 carries the getUserData reply. Both
                // read the lowercase pagexml key in doTask.
                case 26:
                    AppManagers.getAppManagers().getActivityByName("TestPaperActivity").
                            refresh(msg.what, msg.obj, msg.arg1);
                    break;

                case 25:
                    AppManagers.getAppManagers().getActivityByName("TestPaperActivity").
                            refresh(msg.what, msg.obj, msg.arg1);
                    break;

            //    收藏ok
                case 23:
                    AppManagers.getAppManagers().getActivityByName("TestPaperActivity").
                            refresh(msg.what, msg.obj, msg.arg1);
                    break;
                case 7:
                    AppManagers.getAppManagers().getActivityByName("TestPaperActivity").
                            refresh(msg.what, msg.obj, msg.arg1);
                    break;
                case 8:
                    AppManagers.getAppManagers().getActivityByName("TestPaperActivity").
                            refresh(msg.what, msg.obj, msg.arg1);
                    break;
                case 22:
                    AppManagers.getAppManagers().getActivityByName("TestPaperActivity").
                            refresh(msg.what, msg.obj, msg.arg1);
                    break;

                case 27:
                    AppManagers.getAppManagers().getActivityByName("TestPaperActivity").
                            refresh(msg.what, msg.obj, msg.arg1);
                    break;
                case 32:
                    AppManagers.getAppManagers().getActivityByName("TestPaperActivity").
                            refresh(msg.what, msg.obj, msg.arg1);
                    break;
                case 33:
                    AppManagers.getAppManagers().getActivityByName("TestPaperActivity").
                            refresh(msg.what, msg.obj, msg.arg1);
                    break;
//              历年真题错题ok
                case 35:
                    AppManagers.getAppManagers().getActivityByName("TestPaperActivity").
                            refresh(msg.what, msg.obj, msg.arg1);
                    break;
                case 6:
                    AppManagers.getAppManagers().getActivityByName("ExamActivity").
                            refresh(msg.what, msg.obj, msg.arg1);
                    break;
                case 10:
                    AppManagers.getAppManagers().getActivityByName("ExamActivity").
                            refresh(msg.what, msg.obj, msg.arg1);
                    break;
                case 9:
                    AppManagers.getAppManagers().getActivityByName("ExamActivity").
                            refresh(msg.what, msg.obj, msg.arg1);
                    break;
//             历年真题列表ok
                case 28:
                    // TestListActivity receives 28 through 31, and each of them is produced by an
                    // ExamListUtil call rather than LineAthleticsUtil.
                    AppManagers.getAppManagers().getActivityByName("TestListActivity").
                            refresh(msg.what, msg.obj, msg.arg1);
                    break;
//              历年真题列表ok
                case 29:
                    AppManagers.getAppManagers().getActivityByName("TestListActivity").
                            refresh(msg.what, msg.obj, msg.arg1);
                    break;
//              历年真题刷新列表页面ok
                case 30:
                    AppManagers.getAppManagers().getActivityByName("TestListActivity").
                            refresh(msg.what, msg.obj, msg.arg1);
                    break;
//              历年真题首页列表刷新OK
                case 31:
                    AppManagers.getAppManagers().getActivityByName("TestListActivity").
                            refresh(msg.what, msg.obj, msg.arg1);
                    break;
//              错题
                case 90:
                    AppManagers.getAppManagers().getActivityByName("WrongQuestionInTest").
                            refresh(msg.what, msg.obj, msg.arg1);
                    break;

                //             收藏
                case 91:
                    AppManagers.getAppManagers().getActivityByName("WrongQuestionInTest").
                            refresh(msg.what, msg.obj, msg.arg1);
                    break;

                case 92:
                    AppManagers.getAppManagers().getActivityByName("WrongQuestionInTest").
                            refresh(msg.what, msg.obj, msg.arg1);
                    break;


            }
        }
    };

    /**
     * Returning null means binding yields no interface; work is submitted through the static
     * newTask instead.
     */
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * Passes the activity to the AppManagers singleton, the same registry the handler searches by
     * name when a task finishes.
     */
    public static void addActivity(AppActivity activity2) {
        AppManagers.getAppManagers().addActivity(activity2);
    }

    /**
     * Delegates to finishActivity on the same AppManagers registry that the handler looks up.
     */
    public static void removeActivity(AppActivity activity2) {
        AppManagers.getAppManagers().finishActivity(activity2);
    }

    /**
     * Appends under the list lock and returns at once. There is no wake-up signal, so a sleeping
     * worker picks the task up within about two seconds, in arrival order. Tasks added before the
     * service starts wait in the list until a worker runs.
     */
    public static void newTask(Task ts) {
        synchronized (allTask) {
            allTask.add(ts);
        }
    }

    public void onCreate() {
        super.onCreate();
    }

    /**
     * Clearing the flag stops the loop only at its next check. A task already inside doTask
     * finishes, and its message is still posted.
     */
    public void onDestroy() {
        super.onDestroy();
        isrun = false;
    }

    /**
     * Each call sets the flag and starts a new worker thread, so repeated start commands create
     * several workers; workerLock keeps them executing one task at a time.
     */
    public void onStart(Intent intent, int startid) {
        super.onStart(intent, startid);
        isrun = true;
        Thread t = new Thread(this);
        t.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The base onStartCommand calls onStart, which starts the worker. START_NOT_STICKY means
        // the system does not recreate the service after killing it, so no worker runs until
        // something starts it again.
        super.onStartCommand(intent, flags, startId);
        return START_NOT_STICKY;
    }

    /**
     * Worker loop. It peeks at the head instead of removing it, so a task stays queued until
     * doTask has finished it. Example: with tasks A and B queued, a worker peeks at A, runs it and
     * removes it inside doTask, then the next pass peeks at B. With nothing queued it sleeps 2000
     * ms outside workerLock, so other workers are not held up.
     */
    public void run() {
        //队列中有任务就执行队首任务，否则休眠2秒
        while (isrun) {
            Task head = null;
            synchronized (workerLock) {
                // The list lock covers only the peek and is released before doTask, so a slow
                // request does not block newTask; workerLock stays held across both steps.
                synchronized (allTask) {
                    if (allTask.size() > 0) {
                        head = allTask.get(0);
                    }
                }
                if (head != null) {
                    doTask(head);
                }
            }
            // Sleeps only when no task was found; after a task it loops at once to check the next
            // head. An interrupt ends the sleep early and is ignored.
            if (head == null) {
                try {
                    Thread.sleep(2000);
                } catch (Exception e) {
                }
            }
        }
    }

    //分派任务
    private void doTask(Task ts) {
        // obtainMessage ties the message to hand and gives obj, arg1 and the other fields their
        // cleared defaults. A case that fails, or a task id with no branch below, still posts a
        // message with obj null and arg1 0.
        Message message = hand.obtainMessage();
        message.what = ts.getTaskID();

        // Most branches wrap their work in try and swallow the exception, so a null obj reaching
        // refresh means the request failed or a parameter could not be read. Parameter keys differ
        // by case: some read pagexml and others pageXml. The caller must fill the map with exactly
        // the key that case reads, or its toString call fails inside the try and obj stays null.
        switch (ts.getTaskID()) {
            //获取章节题目
            case 1:
                try {
                    // Reads both the paging and the filter string; the resulting list becomes obj
                    // for handler case 1.
                    String pagexml = ts.getTaskParam().get("pagexml").toString();
                    String whereXml = ts.getTaskParam().get("whereXml").toString();
                    List<TestContent> newsList = LineAthleticsUtil.LineAthleticsList(this, pagexml, whereXml);
                    message.obj = newsList;
                } catch (Exception e) {

                }
                break;
            //提交参数 sexml
            case 2:
                try {

                    // Only whereXml is read. Cases 8, 22, 27, 70 and 103 make the same
                    // LineAthleticsPost call and differ only in which activity the handler sends
                    // the reply to.
                    String whereXml = ts.getTaskParam().get("whereXml").toString();

                    //获取数据
                    String status = LineAthleticsUtil.LineAthleticsPost(this, whereXml);

                    message.obj = status;
                } catch (Exception e) {

                }
                break;
            //获取赛跑题库列表
            case 3:
                try {
                    //获取数据
                    ArrayList<ExamRaceModule> list = LineAthleticsUtil.LineAthleticsGetList(this);

                    // No parameters are read from the task for this case; LineAthleticsGetList
                    // gets only the service as context.
                    message.obj = list;
                } catch (Exception e) {

                }
                break;
            //得到错题集合
            case 4:
                try {
                    String pagexml = ts.getTaskParam().get("pagexml").toString();
                    String whereXml = ts.getTaskParam().get("whereXml").toString();
                    // Uses the same lowercase pagexml key as case 1, and the list of maps goes to
                    // WrongTopicActivity unchanged.
                    ArrayList<Map<String, Object>> list = LineAthleticsUtil.WrongTopicGetList(this, pagexml, whereXml);

                    message.obj = list;
                } catch (Exception e) {

                }
                break;

            //请求服务器上传数据
            case 6:
                try {
                    String pagexml = ts.getTaskParam().get("pagexml").toString();
                    String whereXml = ts.getTaskParam().get("whereXml").toString();
                    // Cases 6, 23, 72, 80 and 91 all send this postCollect request with lowercase
                    // pagexml; only the handler target differs.
                    String status = LineAthleticsUtil.postCollect(this, pagexml, whereXml);
                    message.obj = status;
                } catch (Exception e) {

                }
                break;
            //做随机试题的时候按照id请求
            case 7:
                try {
                    String pagexml = ts.getTaskParam().get("pagexml").toString();
                    String whereXml = ts.getTaskParam().get("whereXml").toString();
                    // examid is required as well as the two XML strings. Cases 13, 32 and 33
                    // repeat this call exactly, so they differ only by the id the handler routes
                    // on.
                    String examid = ts.getTaskParam().get("examid").toString();
                    List<TestContent> list = LineAthleticsUtil.getMockExamData(this, pagexml, whereXml, examid);
                    //根据id得到章节题目
                    message.obj = list;
                } catch (Exception e) {

                }
                break;
            //随机查询上传数据
            case 8:
                try {
                    String whereXml = ts.getTaskParam().get("whereXml").toString();
                    //获取数据
                    String status = LineAthleticsUtil.LineAthleticsPost(this, whereXml);

                    message.obj = status;
                } catch (Exception e) {

                }
                break;
            //开始考试
            case 100:
                try {
                    // Sends op and ticket_num to postStartExamStatus. Message 100 is then posted
                    // but matches no handler case.
                    String op = ts.getTaskParam().get("op").toString();
                    String ticket_num = ts.getTaskParam().get("ticket_num").toString();
                    //获取数据
                    String list = LineAthleticsUtil.postStartExamStatus(this, op, ticket_num);

                    message.obj = list;
                } catch (Exception e) {

                }
                break;
            //历年真题检查上次是不是做完了
            case 9:
                try {
                    // The keys here are whereXml and camel-case pageXml, and getExamData takes
                    // whereXml before pageXml. Case 10 makes the same call and differs only in
                    // printing the stack trace on failure.
                    String whereXml = ts.getTaskParam().get("whereXml").toString();
                    String pageXml = ts.getTaskParam().get("pageXml").toString();

                    //获取数据
                    String status = LineAthleticsUtil.getExamData(this, whereXml, pageXml);

                    message.obj = status;
                } catch (Exception e) {

                }
                break;
            //历年真题上面的判断按钮
            case 10:
                try {
                    String whereXml = ts.getTaskParam().get("whereXml").toString();
                    String pageXml = ts.getTaskParam().get("pageXml").toString();

                    //获取数据
                    String status = LineAthleticsUtil.getExamData(this, whereXml, pageXml);

                    message.obj = status;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            //如果是从重头开始就直接请求
            case 13:
                try {
                    String pagexml = ts.getTaskParam().get("pagexml").toString();
                    String whereXml = ts.getTaskParam().get("whereXml").toString();
                    String examid = ts.getTaskParam().get("examid").toString();
                    List<TestContent> list = LineAthleticsUtil.getMockExamData(this, pagexml, whereXml, examid);
                    //根据id得到章节题目
                    message.obj = list;
                } catch (Exception e) {

                }
                break;
            //历年真题考试界面的提交
            case 14:
                try {
                    String whereXml = ts.getTaskParam().get("whereXml").toString();
                    // examPost receives only whereXml and the service context.
                    String status = LineAthleticsUtil.examPost(this, whereXml);
                    message.obj = status;
                } catch (Exception e) {

                }
                break;
            //请求题库请后台数据
            case 15:
                try {
                    // No parameters are read; questionBank receives only the service as context,
                    // and its reply goes to HomeActivity.
                    String status = LineAthleticsUtil.questionBank(this);
                    message.obj = status;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            //请求首页数据
            case 16:
                // Only AppException is caught here, and arg1 = 8 marks that failure for
                // HomeActivity. Any other exception, such as the one from a missing "pageXml" or
                // "whereXml" key, leaves message.obj null and arg1 at 0.
                try {
                    String pageXml = ts.getTaskParam().get("pageXml").toString();
                    String whereXml = ts.getTaskParam().get("whereXml").toString();
                    String status = LineAthleticsUtil.homeData(this, pageXml, whereXml);
                    message.obj = status;
                } catch (AppException e) {
                    message.arg1 = 8;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            //考试错题
            case 18:
                try {
                    String pageXml = ts.getTaskParam().get("pageXml").toString();
                    String whereXml = ts.getTaskParam().get("whereXml").toString();
                    // errrroData is reached from ids 18, 34, 35, 71, 106, 107 and 108. Each of
                    // them reads the camel-case pageXml key, and they differ only in the receiving
                    // activity.
                    String status = LineAthleticsUtil.errrroData(this, pageXml, whereXml);
                    message.obj = status;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            //群里取消收藏至数据库
            case 19:
                try {
                    // The page string is not taken from the task; only whereXml comes from the
                    // caller.
                    String pagexml = "";
                    String whereXml = ts.getTaskParam().get("whereXml").toString();
                    String status = LineAthleticsUtil.delCollect(this, pagexml, whereXml);
                    message.obj = status;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            //删除错题除错题至数据库
            case 20:
                try {
                    String pagexml = ts.getTaskParam().get("pagexml").toString();
                    String whereXml = ts.getTaskParam().get("whereXml").toString();
                    // Reads lowercase pagexml, unlike the errrroData cases.
                    String status = LineAthleticsUtil.deletWrongQuestion(this, pagexml, whereXml);
                    message.obj = status;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Reads every collect through the DbHelper singleton; no task parameters are read.
            case 21:
                //从数据库查询全部收藏
                List<Collect> allCollect = DbHelper.GetInstance().selectAllCollect();
                message.obj = allCollect;

                break;
            //我的本地题库提交答案
            case 22:
                try {
                    String whereXml = ts.getTaskParam().get("whereXml").toString();
                    //获取数据
                    String status = LineAthleticsUtil.LineAthleticsPost(this, whereXml);

                    message.obj = status;
                } catch (Exception e) {

                }
                break;
            case 70:
                try {
                    String whereXml = ts.getTaskParam().get("whereXml").toString();
                    //获取数据
                    String status = LineAthleticsUtil.LineAthleticsPost(this, whereXml);

                    message.obj = status;
                } catch (Exception e) {

                }
                break;
            //我的本地题库收藏
            case 72:
                try {
                    String pagexml = ts.getTaskParam().get("pagexml").toString();
                    String whereXml = ts.getTaskParam().get("whereXml").toString();
                    String status = LineAthleticsUtil.postCollect(this, pagexml, whereXml);
                    message.obj = status;
                } catch (Exception e) {

                }
                break;
            case 75:
                try {
                    String pagexml = ts.getTaskParam().get("pagexml").toString();
                    String whereXml = ts.getTaskParam().get("whereXml").toString();
                    // getUserData with lowercase pagexml; cases 25, 102 and 105 make the same
                    // call.
                    String list = LineAthleticsUtil.getUserData(this, pagexml, whereXml);
                    message.obj = list;
                } catch (Exception e) {

                }
                break;
            //收藏
            case 80:
                try {
                    String pagexml = ts.getTaskParam().get("pagexml").toString();
                    String whereXml = ts.getTaskParam().get("whereXml").toString();
                    String status = LineAthleticsUtil.postCollect(this, pagexml, whereXml);
                    message.obj = status;
                } catch (Exception e) {

                }
                break;
//            我的本地错题0k
            case 107:
                try {
                    String pageXml = ts.getTaskParam().get("pageXml").toString();
                    String whereXml = ts.getTaskParam().get("whereXml").toString();
                    String status = LineAthleticsUtil.errrroData(this, pageXml, whereXml);
                    message.obj = status;
                } catch (Exception e) {

                }
                break;
            //章节错题
            case 106:
                try {
                    // The local variable is spelled pagexml, but the key read is camel-case
                    // pageXml, as in the other errrroData cases.
                    String pagexml = ts.getTaskParam().get("pageXml").toString();
                    String whereXml = ts.getTaskParam().get("whereXml").toString();
                    String list = LineAthleticsUtil.errrroData(this, pagexml, whereXml);
                    message.obj = list;
                } catch (Exception e) {

                }
                break;
            //历年真题错题
            case 108:
                try {
                    String pagexml = ts.getTaskParam().get("pageXml").toString();
                    String whereXml = ts.getTaskParam().get("whereXml").toString();
                    String list = LineAthleticsUtil.errrroData(this, pagexml, whereXml);
                    message.obj = list;
                } catch (Exception e) {

                }
                break;
            case 71:
                try {
                    String pageXml = ts.getTaskParam().get("pageXml").toString();
                    String whereXml = ts.getTaskParam().get("whereXml").toString();
                    String status = LineAthleticsUtil.errrroData(this, pageXml, whereXml);
                    message.obj = status;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 23:
                try {
                    String pagexml = ts.getTaskParam().get("pagexml").toString();
                    String whereXml = ts.getTaskParam().get("whereXml").toString();
                    String status = LineAthleticsUtil.postCollect(this, pagexml, whereXml);
                    message.obj = status;
                } catch (Exception e) {

                }
                break;

//            得到历年真题错题 OK
            case 34:
                try {
                    String pagexml = ts.getTaskParam().get("pageXml").toString();
                    String whereXml = ts.getTaskParam().get("whereXml").toString();
                    String list = LineAthleticsUtil.errrroData(this, pagexml, whereXml);
                    message.obj = list;
                } catch (Exception e) {

                }
                break;

//            得到收藏和错题数量 OK
            case 25:
                try {
                    String pagexml = ts.getTaskParam().get("pagexml").toString();
                    String whereXml = ts.getTaskParam().get("whereXml").toString();
                    String list = LineAthleticsUtil.getUserData(this, pagexml, whereXml);
                    message.obj = list;
                } catch (Exception e) {

                }
                break;

            case 102:
                try {
                    String pagexml = ts.getTaskParam().get("pagexml").toString();
                    String whereXml = ts.getTaskParam().get("whereXml").toString();
                    String list = LineAthleticsUtil.getUserData(this, pagexml, whereXml);
                    message.obj = list;
                } catch (Exception e) {

                }
                break;

            case 26:
                try {
                    String pagexml = ts.getTaskParam().get("pagexml").toString();
                    String whereXml = ts.getTaskParam().get("whereXml").toString();
                    // Calls postUserData rather than getUserData. Case 78 repeats this call, but
                    // no handler case receives its message.
                    String list = LineAthleticsUtil.postUserData(this, pagexml, whereXml);
                    message.obj = list;
                } catch (Exception e) {

                }
                break;
            case 105:
                try {
                    String pagexml = ts.getTaskParam().get("pagexml").toString();
                    String whereXml = ts.getTaskParam().get("whereXml").toString();
                    String list = LineAthleticsUtil.getUserData(this, pagexml, whereXml);
                    message.obj = list;
                } catch (Exception e) {

                }
                break;
            case 78:
                try {
                    String pagexml = ts.getTaskParam().get("pagexml").toString();
                    String whereXml = ts.getTaskParam().get("whereXml").toString();
                    String list = LineAthleticsUtil.postUserData(this, pagexml, whereXml);
                    message.obj = list;
                } catch (Exception e) {

                }
                break;
            case 27:
                try {

                    String whereXml = ts.getTaskParam().get("whereXml").toString();

                    //获取数据
                    String status = LineAthleticsUtil.LineAthleticsPost(this, whereXml);

                    message.obj = status;
                } catch (Exception e) {

                }
                break;
//          历年真题列表数据 OK
            case 28:
                try {
                    String whereXml = ts.getTaskParam().get("whereXml").toString();
                    // ExamListUtil serves ids 28 to 31. Cases 28 and 29 pass the service as
                    // context; cases 30 and 31 pass only whereXml.
                    String status = ExamListUtil.examListGet(this, whereXml);
                    message.obj = status;
                } catch (Exception e) {

                }
                break;
            //          历年真题列表数据 OK
            case 29:
                try {
                    String whereXml = ts.getTaskParam().get("whereXml").toString();
                    // Home-list counterpart of 28, with the same single whereXml parameter.
                    String status = ExamListUtil.examHomeListGet(this, whereXml);
                    message.obj = status;
                } catch (Exception e) {

                }
                break;

            //          历年真题列表数据 OK
            case 30:
                try {
                    String whereXml = ts.getTaskParam().get("whereXml").toString();
                    String status = ExamListUtil.shuaxinexamListGet(whereXml);
                    message.obj = status;
                } catch (Exception e) {

                }
                break;
            //          历年真题首页列表数据 OK
            case 31:
                try {
                    String whereXml = ts.getTaskParam().get("whereXml").toString();
                    String status = ExamListUtil.shuaxinexamHomeListGet(whereXml);
                    message.obj = status;
                } catch (Exception e) {

                }
                break;
//            本地题库重做
            case 32:
                try {
                    String pagexml = ts.getTaskParam().get("pagexml").toString();
                    String whereXml = ts.getTaskParam().get("whereXml").toString();
                    String examid = ts.getTaskParam().get("examid").toString();
                    List<TestContent> list = LineAthleticsUtil.getMockExamData(this, pagexml, whereXml, examid);
                    //根据id得到章节题目
                    message.obj = list;
                } catch (Exception e) {

                }
                break;
//            历年真题重做
            case 33:
                try {
                    String pagexml = ts.getTaskParam().get("pagexml").toString();
                    String whereXml = ts.getTaskParam().get("whereXml").toString();
                    String examid = ts.getTaskParam().get("examid").toString();
                    List<TestContent> list = LineAthleticsUtil.getMockExamData(this, pagexml, whereXml, examid);
                    //根据id得到章节题目
                    message.obj = list;
                } catch (Exception e) {

                }
                break;
            //得到错题集合
            case 35:
                try {
                    String pageXml = ts.getTaskParam().get("pageXml").toString();
                    String whereXml = ts.getTaskParam().get("whereXml").toString();
                    String status = LineAthleticsUtil.errrroData(this, pageXml, whereXml);
                    message.obj = status;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 104:
                try {
                    String op = ts.getTaskParam().get("op").toString();
                    String ticket_num = ts.getTaskParam().get("ticket_num").toString();
                    // score and eid are read in addition to op and ticket_num, so all four keys
                    // must be present before postEndExamStatus is called. Case 101 is identical
                    // and also routes to LineAthleticsActivity.
                    String allscrore = ts.getTaskParam().get("score").toString();
                    String eid= ts.getTaskParam().get("eid").toString();
                    //获取数据
                    String list = LineAthleticsUtil.postEndExamStatus(this, op, ticket_num,allscrore,eid);

                    message.obj = list;
                } catch (Exception e) {

                }
                break;
             //章节上面-错题解析得分情况章节
            case 103:
                try {

                    String whereXml = ts.getTaskParam().get("whereXml").toString();

                    //获取数据
                    String status = LineAthleticsUtil.LineAthleticsPost(this, whereXml);

                    message.obj = status;
                } catch (Exception e) {

                }
                break;

//            提交最后分数错误章节
            case 101:
                try {
                    String op = ts.getTaskParam().get("op").toString();
                    String ticket_num = ts.getTaskParam().get("ticket_num").toString();
                    String allscrore = ts.getTaskParam().get("score").toString();
                    String eid= ts.getTaskParam().get("eid").toString();
                    //获取数据
                    String list = LineAthleticsUtil.postEndExamStatus(this, op, ticket_num,allscrore,eid);

                    message.obj = list;
                } catch (Exception e) {

                }
                break;
            case 90:
                try {
                    String whereXml = ts.getTaskParam().get("whereXml").toString();
                    // whereXml is read first, but getWrongQuestions takes pagexml before whereXml.
                    // Its typed list becomes obj rather than a string.
                    String pagexml= ts.getTaskParam().get("pageXml").toString();

                    ArrayList<WrongQuestion> status = LineAthleticsUtil.getWrongQuestions(this, pagexml,whereXml);
                    message.obj = status;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


            case 91:
                try {
                    String pagexml = ts.getTaskParam().get("pagexml").toString();
                    String whereXml = ts.getTaskParam().get("whereXml").toString();
                    String status = LineAthleticsUtil.postCollect(this, pagexml, whereXml);
                    message.obj = status;
                } catch (Exception e) {

                }
                break;
            case 92:
                try {
                    String whereXml = ts.getTaskParam().get("whereXml").toString();
                    String pagexml= ts.getTaskParam().get("pageXml").toString();
                    // Same request and keys as case 90; both replies go to WrongQuestionInTest.
                    ArrayList<WrongQuestion> status = LineAthleticsUtil.getWrongQuestions(this, pagexml,whereXml);
                    message.obj = status;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        //执行完任务移除任务队列中的任务
        synchronized (allTask) {
            // The task is removed before the message is sent, so the queue has moved on by the
            // time refresh runs; without this the worker would keep peeking at and rerunning the
            // same head. ArrayList.remove(Object) drops the first element equal to ts, and ts is
            // the head the worker passed in.
            allTask.remove(ts);
        }
        // The message is queued to hand's Looper, so refresh runs on that thread rather than on
        // this worker. Example: a task with id 28 and whereXml set runs examListGet, the reply
        // string becomes obj, and the handler calls TestListActivity's refresh with 28, that
        // string and 0.
        hand.sendMessage(message);
    }
}

/*
 * Routes network tasks (NetTask) by their type into worker lists, each served by a long-lived
 * thread or a thread pool, through one shared instance. addRequest either parks a task in
 * pendingQueue behind the network prompt or hands it to dispatchRequest. dispatchRequest picks a
 * list and a slot in threads from the task's type and starts that slot's worker the first time it
 * is needed. dispatchQueuedRequest and scheduleRequest do the same with executors that run one
 * QueueTask per task. Dispatch sets statusFlags to 2. Bit 1 marks a task cancelled: the cancel
 * methods set it without removing the task, and the lookups skip or clear it. The dispatch methods
 * take a list's lock inside the lock on this, then the lock on threads.
 */
package com.sohu.inputmethod.internet;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.settings.internet.ThemeDimCodeController;
import com.sohu.util.CommonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.BackgroundHandler;
import unnamed.ConnectionListener;
import unnamed.DataListener;
import unnamed.DownloadThread;
import unnamed.BackgroundConfig;
import unnamed.QueueTask;
import unnamed.QueueWorker;
import unnamed.ServiceWorker;
import unnamed.RequestStats;
import unnamed.ImmediateRequestThread;
import unnamed.UpdateNotifier;
import unnamed.NetTask;
import unnamed.KeyboardFeatureToggle;
import unnamed.VersionAwareToggle;
import unnamed.ConnectionCallback;

/**
 * Every dispatch, add and schedule method here returns -1 on every path, so callers cannot tell
 * from the result whether a task was queued.
 */
public class BackgroundService {
    /**
     * typeMain doubles as an index into threads: cancelOcr uses it for slot 14, the slot the
     * type-101 worker occupies.
     */
    public final int typeNone = 0;
    public final int typeMain = 14;
    private final int typeDict = 15;
    /**
     * Index 0 of this list is treated as the task currently being served:
     * getBackgroundRunningRequestType reads only the head, cancelRequest treats the head
     * specially, and switchToForeground inserts behind it.
     */
    private ArrayList<NetTask> runningRequests = new ArrayList<>();
    private ArrayList<NetTask> queueOne = new ArrayList<>();
    private ArrayList<NetTask> queueTwo = new ArrayList<>();
    private ArrayList<NetTask> queueThree = new ArrayList<>();
    private ArrayList<NetTask> queueFour = new ArrayList<>();
    private ArrayList<String> tags = new ArrayList<>();
    private ArrayList<NetTask> queueFive = new ArrayList<>();
    private ArrayList<NetTask> foregroundRequests = new ArrayList<>();
    private ArrayList<NetTask> queueSix = new ArrayList<>();
    private ArrayList<NetTask> queueSeven = new ArrayList<>();
    private ArrayList<NetTask> dictQueue = new ArrayList<>();
    private ArrayList<NetTask> queueEleven = new ArrayList<>();
    private ArrayList<NetTask> pendingDownloads = new ArrayList<>();
    /**
     * These three lists start null and are created by dispatchRequest on the first task of their
     * type, so lookups on them return -1 until then.
     */
    private ArrayList<NetTask> queueEight = null;
    private ArrayList<NetTask> queueNine = null;
    private ArrayList<NetTask> queueTen = null;
    private ArrayList<NetTask> dictionaryQueue = new ArrayList<>();
    private ArrayList<NetTask> queueTwelve = new ArrayList<>();
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private volatile static BackgroundService instance;
    private ArrayList<NetTask> queueThirteen = new ArrayList<>();
    private ArrayList<NetTask> ocrQueue = new ArrayList<>();
    private ExecutorService dataExecutor = null;
    private ExecutorService downloadExecutor = null;
    private ExecutorService dictExecutor = null;
    private ExecutorService ioExecutor = null;
    private ArrayList<NetTask> pendingQueue = new ArrayList<>();
    private BackgroundConfig config;
    private int nextSequence = 0;
    private int activeCount = 0;
    /**
     * Defaults 500 and 20 are restored by resetCounters, and setLimits changes them only with
     * positive values.
     */
    private int timeoutMs = 500;
    private int maxSize = 20;
    private boolean paused = false;
    private boolean inBackground = false;
    private Activity activity = null;
    private Handler handler;
    private Context context;
    private ConnectionCallback connectionListener;
    /**
     * Slots 0 to 14, one per worker. A slot is filled once and only emptied again by cancelOcr, so
     * a later task of that kind reuses the running worker.
     */
    private Thread[] threads;
    private ExecutorService scheduleExecutor;
    private RequestStats requestStats;
    /**
     * When isNetworkPromptOn is on, visible requests with these types are not parked in pendingQueue.
     */
    private Integer[] allowedTypes = {20, 13, 50, 8, 38, 1, 39, 52, 48, 62, 22, 35, 43, 72, 58, 63, 6, 33, 42, 69, 74,
        79, 302, 34, 21, 61, 81, 80, 76, 75, 301, 95, 87, 93, 326, 356, 55, 96, 97, 102};
    /**
     * Arrays.asList gives a fixed-size list view of allowedTypes, and indexOf boxes an int type
     * and compares it with equals, so addRequest's check matches by value.
     */
    private List<Integer> allowedTypeList =  Arrays.asList(allowedTypes);

    /**
     * The static accessors below take the instance as an argument and read or write its private
     * fields; each setter returns the value it stored.
     */
    public static int getTimeoutMs(BackgroundService service) {
        return service.timeoutMs;
    }

    public static int setActiveCount(BackgroundService service, int activeCount) {
        service.activeCount = activeCount;
        return activeCount;
    }

    public static Activity getActivity(BackgroundService service) {
        return service.activity;
    }

    public static Activity setActivity(BackgroundService service, Activity activity) {
        service.activity = activity;
        return activity;
    }

    public static Context getContext(BackgroundService service) {
        return service.context;
    }

    public static BackgroundConfig getConfig(BackgroundService service) {
        return service.config;
    }

    public static RequestStats getRequestStats(BackgroundService service) {
        return service.requestStats;
    }

    public static ArrayList getPendingDownloads(BackgroundService service) {
        return service.pendingDownloads;
    }

    public static ExecutorService getDownloadExecutor(BackgroundService service) {
        return service.downloadExecutor;
    }

    public static boolean isInBackground(BackgroundService service) {
        return service.inBackground;
    }

    public static boolean setInBackground(BackgroundService service, boolean inBackground) {
        service.inBackground = inBackground;
        return inBackground;
    }

    public static Thread[] getThreads(BackgroundService service) {
        return service.threads;
    }

    public static int getActiveCount(BackgroundService service) {
        return service.activeCount;
    }

    public static int setNextSequence(BackgroundService service, int nextSequence) {
        service.nextSequence = nextSequence;
        return nextSequence;
    }

    public static ArrayList getForegroundRequests(BackgroundService service) {
        return service.foregroundRequests;
    }

    public static boolean setPaused(BackgroundService service, boolean paused) {
        service.paused = paused;
        return paused;
    }

    public static int getNextSequence(BackgroundService service) {
        return service.nextSequence;
    }

    public static ArrayList getTags(BackgroundService service) {
        return service.tags;
    }

    public static int getMaxSize(BackgroundService service) {
        return service.maxSize;
    }

    /**
     * Private so that instances are made only through getInstance. Both listeners are registered
     * with the toggle singletons for the life of the process.
     */
    private BackgroundService(Context context) {
        this.handler = new BackgroundHandler(this);
        connectionListener = new ConnectionListener(this);
        dataListener = new DataListener(this);
        this.threads = new Thread[15];
        scheduleExecutor = null;
        this.requestStats = new RequestStats();
        this.context = context;
        KeyboardFeatureToggle.getInstance(this.context).addListener(dataListener);
        VersionAwareToggle.getInstance(this.context).addListener(connectionListener);
    }

    /**
     * Declared after the constructor but assigned inside it, before it is passed to addListener.
     */
    private ConnectionCallback dataListener;

    /**
     * The context from the first call is kept for good; a context passed to any later call is
     * ignored.
     */
    public static BackgroundService getInstance(Context context) {
        if (instance == null) {
            synchronized (BackgroundService.class) {
                if (instance == null) {
                    instance = new BackgroundService(context);
                }
            }
        }
        return instance;
    }

    /**
     * Keeps nextSequence one above the highest priority seen. For example, with priority 7 and
     * nextSequence 3 it becomes 8, while priority 2 leaves it at 3.
     */
    public void updateSequence(NetTask request) {
        if (request.getPriority() >= nextSequence) {
            nextSequence = request.getPriority() + 1;
        }
    }

    public void resetCounters() {
        timeoutMs = 500;
        maxSize = 20;
        activeCount = 0;
        nextSequence = 0;
    }

    /**
     * A zero or negative argument leaves that limit unchanged, so setLimits(0, 1000) changes only
     * timeoutMs.
     */
    public void setLimits(int maxSize, int timeoutMs) {
        if (timeoutMs > 0) this.timeoutMs = timeoutMs;
        if (maxSize > 0) this.maxSize = maxSize;
    }

    /**
     * Tasks that are active, or of type 5, 14, 19 or 23, are passed to activate(true) instead of
     * being cancelled. Every other task gets the cancel bit and an onCancel callback, but stays in
     * runningRequests.
     */
    public void cancelForeground() {
        synchronized (runningRequests) {
            for (NetTask req : runningRequests) {
                if (req.isActive() || (req.type == 5) || (req.type == 14) || (req.type == 19) || (req.type == 23)) {
                    req.activate(true);
                    continue;
                }

                req.statusFlags |= 1;
                req.callback.onCancel(null, req);
            }
        }
    }

    /**
     * Same rule as cancelForeground for a single task, except that only type 5 is exempt besides
     * active tasks. The runningRequests lock is held while the callback runs.
     */
    public void cancelQueued(NetTask request) {
        synchronized (runningRequests) {
            if (request.isActive() || (request.type == 5)) {
                request.activate(true);
            } else {
                request.statusFlags |= 1;
                request.callback.onCancel(null, request);
            }
        }
    }

    /**
     * Looks only at the head of runningRequests. It returns that task's type when the task is
     * active, not cancelled, has bit 4 set and bit 8 clear; any other state, or an empty list,
     * gives -1, even if a later entry would qualify.
     */
    public int getBackgroundRunningRequestType() {
        synchronized (runningRequests) {
            if (runningRequests.size() > 0) {
                NetTask request = runningRequests.get(0);
                log("[[getBackgroundRunningRequestType]] rq index 0 type = " + NetTask.typeNameOf(request));
                if (request.active && ((request.statusFlags & 1) == 0) && ((request.statusFlags & 4) != 0) && ((request.statusFlags & 8) == 0)) {
                    log("[[getBackgroundRunningRequestType]] return the type = " + NetTask.typeNameOf(request));
                    return request.type;
                }
            }
        }
        log("[[getBackgroundRunningRequestType]] return -1");
        return -1;
    }

    public synchronized void processPending() {
        synchronized (pendingQueue) {
            // Requests are drained oldest first, and each is sent through dispatchRequest. The
            // lock on this is taken before pendingQueue, the same order addRequest uses.
            while (!pendingQueue.isEmpty()) {
                NetTask nt = pendingQueue.remove(0);
                dispatchRequest(nt);
            }
        }
    }

    /**
     * Parked tasks are dropped without any callback, unlike processPending, which dispatches them.
     */
    public void clearPending() {
        synchronized (pendingQueue) {
            while (!pendingQueue.isEmpty()) {
                NetTask nt = pendingQueue.remove(0);
            }
        }
    }

    /**
     * The body is empty, so every log message built in this class is discarded.
     */
    private void log(String msg) {
    }

    /**
     * When the network prompt is on, this method only parks tasks and never dispatches; a task
     * whose type is allowed, or that is not visible, returns -1 without being queued. When the
     * prompt is off, the task is dispatched only if data connections are allowed. A null task
     * returns -1.
     */
    public synchronized int addRequest(NetTask request) {
        if (request == null) return -1;
        System.out.println("sxx++++++request type===" + request.getType());
        if (SettingManager.getInstance(context).isNetworkPromptOn()) {
            // visible requests of types outside the allowed list wait in the pending queue
            boolean isAllow = !(allowedTypeList.indexOf(request.getType()) < 0);
            // The handler is sent message 1 for a type-26 task and message 0 for any other parked
            // task, after the task is added under the pendingQueue lock.
            if (!isAllow && request.isVisible()) {
                synchronized (pendingQueue) {
                    pendingQueue.add(request);
                    if (request.getType() == 26) {
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                }
            }
        } else if (SettingManager.getInstance(context).getAllowDataConnection()) {
            return dispatchRequest(request);
        }
        return -1;
    }

    /**
     * Types 1 to 199 fall through to the per-type branches below. Zero, negative and larger types
     * are handled by the range table in the first block.
     */
    public synchronized int dispatchRequest(NetTask request) {
        if (request == null) return -1;

        // Outside 1 to 199, only open ranges are served: 221 to 249 go to runningRequests (slot
        // 0), 251 to 274 get a new ImmediateRequestThread each, 276 to 299 go to queueTwo (slot
        // 2), 301 to 324 to queueFour (slot 4), 326 to 349 to queueFive (slot 5), and only 356 to
        // queueTwelve (slot 12). Boundary values such as 250, 300 or 350 are left untouched and
        // are not queued.
        if ((request.type <= 0) || (request.type >= 200)) {
            if ((request.type > 220) && (request.type < 250)) {
                request.statusFlags = 2;
                request.service = this;
                synchronized (runningRequests) {
                    runningRequests.add(request);

                    synchronized (this.threads) {
                        if (this.threads[0] == null) {
                            this.threads[0] = new QueueWorker(this, runningRequests, 0);
                            this.threads[0].start();
                        }
                    }
                }
            } else if ((request.type > 250) && (request.type < 275)) {
                request.statusFlags = 2;
                request.service = this;
                ImmediateRequestThread th = new ImmediateRequestThread(this, request);
                th.start();
            } else if ((request.type > 275) && (request.type < 300)) {
                request.statusFlags = 2;
                request.service = this;
                synchronized (queueTwo) {
                    queueTwo.add(request);
                    synchronized (this.threads) {
                        if (this.threads[2] == null) {
                            this.threads[2] = new ServiceWorker(this, queueTwo, 2);
                            this.threads[2].start();
                        }
                    }
                }
            } else if ((request.type > 300) && (request.type < 325)) {
                request.statusFlags = 2;
                request.service = this;
                synchronized (queueFour) {
                    queueFour.add(request);

                    synchronized (this.threads) {
                        if (this.threads[4] == null) {
                            this.threads[4] = new QueueWorker(this, queueFour, 4);
                            this.threads[4].start();
                        }
                    }
                }
            } else if ((request.type > 325) && (request.type < 350)) {
                request.statusFlags = 2;
                request.service = this;
                synchronized (queueFive) {
                    queueFive.add(request);
                    synchronized (this.threads) {
                        if (this.threads[5] == null) {
                            this.threads[5] = new QueueWorker(this, queueFive, 5);
                            this.threads[5].start();
                        }
                    }
                }
            } else if ((request.type > 355) && (request.type < 357)) {
                request.statusFlags = 2;
                request.service = this;
                synchronized (queueTwelve) {
                    queueTwelve.add(request);
                    synchronized (this.threads) {
                        if (this.threads[12] == null) {
                            this.threads[12] = new QueueWorker(this, queueTwelve, 12);
                            this.threads[12].start();
                        }
                    }
                }
            }
            return -1;
        }

        // Assigning 2 replaces all earlier bits, so a cancel bit left from an earlier run is
        // cleared when the task is dispatched again.
        request.statusFlags = 2;
        request.service = this;

        // The list is cleared first, so a new type-37 task replaces any waiting one; types 53,
        // 54/113/114 and 101 below behave the same way, while 51, 65 and the default branch
        // append.
        if (request.type == 37) { // Only allow this one downloading
            synchronized (this.queueSeven) {
                this.queueSeven.clear();
                this.queueSeven.add(request);
                removeFromForeground(request.type);
                synchronized (this.threads) {
                    if (this.threads[7] == null) {
                        this.threads[7] = new QueueWorker(this, queueSeven, 7);
                        this.threads[7].start();
                    }
                }
            }
        } else if (request.type == 51) {
            // Lazy creation is safe against other dispatch calls because this method holds the
            // lock on this; the list lock is taken only after the field is set.
            if (this.queueEight == null) this.queueEight = new ArrayList<NetTask>();
            synchronized (this.queueEight) {
                this.queueEight.add(request);
                synchronized (this.threads) {
                    if (this.threads[8] == null) {
                        this.threads[8] = new QueueWorker(this, queueEight, 8);
                        this.threads[8].start();
                    }
                }
            }
        } else if (request.type == 65) {
            if (this.queueEleven == null) this.queueEleven = new ArrayList<NetTask>();
            synchronized (this.queueEleven) {
                this.queueEleven.add(request);
                synchronized (this.threads) {
                    if (this.threads[11] == null) {
                        this.threads[11] = new QueueWorker(this, queueEleven, 11);
                        this.threads[11].start();
                    }
                }
            }
        } else if (request.type == 53) {
            if (this.queueNine == null) this.queueNine = new ArrayList<NetTask>();
            synchronized (this.queueNine) {
                this.queueNine.clear();
                this.queueNine.add(request);
                synchronized (this.threads) {
                    if (this.threads[9] == null) {
                        this.threads[9] = new QueueWorker(this, queueNine, 9);
                        this.threads[9].start();
                    }
                }
            }
        } else if ((request.type == 54) || (request.type == 113) || (request.type == 114)) {
            if (this.queueTen == null) this.queueTen = new ArrayList<NetTask>();
            synchronized (this.queueTen) {
                this.queueTen.clear();
                this.queueTen.add(request);
                synchronized (this.threads) {
                    if (this.threads[10] == null) {
                        this.threads[10] = new QueueWorker(this, queueTen, 10);
                        this.threads[10].start();
                    }
                }
            }
        } else if (request.type == 101) {
            if (this.ocrQueue == null) this.ocrQueue = new ArrayList<NetTask>();
            synchronized (this.ocrQueue) {
                this.ocrQueue.clear();
                this.ocrQueue.add(request);
                synchronized (this.threads) {
                    if (this.threads[14] == null) {
                        this.threads[14] = new QueueWorker(this, ocrQueue, 14);
                        this.threads[14].start();
                    }
                }
            }
        } else {
            // Any other type from 1 to 199 joins the shared runningRequests list served by slot 0.
            // A matching entry in foregroundRequests is removed first, and a typeMain task
            // receives onPrepare before its worker can pick it up.
            synchronized (this.runningRequests) {
                this.runningRequests.add(request);
                removeFromForeground(request.type);
                if (request.type == this.typeMain) {
                    request.callback.onPrepare(null, request);
                }

                synchronized (this.threads) {
                    if (this.threads[0] == null) {
                        this.threads[0] = new QueueWorker(this, this.runningRequests, 0);
                        this.threads[0].start();
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Only typeDict (15) is handled; other types return -1 with their flags untouched. Each task
     * is run by its own QueueTask on a two-thread pool created on first use.
     */
    public synchronized int scheduleRequest(NetTask req) {
        if (req == null) return -1;
        if (req.type == typeDict) {
            req.statusFlags = 2;
            req.service = this;

            synchronized (dictQueue) {
                dictQueue.add(req);

                removeFromForeground(req.type);

                if (scheduleExecutor == null) {
                    scheduleExecutor = Executors.newFixedThreadPool(2);
                }

                QueueTask task = new QueueTask(this, dictQueue, req);
                scheduleExecutor.submit(task);
            }
        }

        return -1;
    }

    /**
     * Types outside 1 to 199 are rejected before any flag changes. Types in range but not listed
     * below still have statusFlags set to 2 and service assigned, but are never queued.
     */
    public synchronized int dispatchQueuedRequest(NetTask request) {
        if (request == null) return -1;
        if ((request.type <= 0) || (request.type >= 200)) return -1;

        request.statusFlags = 2;
        request.service = this;

        // Unlike dispatchRequest, type 37 here appends to queueSeven without clearing it, and runs
        // on dataExecutor instead of slot 7.
        if (request.type == 37) {
            synchronized (this.queueSeven) {
                this.queueSeven.add(request);

                removeFromForeground(request.type);

                if (dataExecutor == null) {
                    dataExecutor = Executors.newFixedThreadPool(2);
                }

                QueueTask task = new QueueTask(this, queueSeven, request);
                dataExecutor.submit(task);
            }
        } else if (request.type == 100) {
            synchronized (this.queueThirteen) {
                this.queueThirteen.add(request);

                removeFromForeground(request.type);

                if (ioExecutor == null) {
                    ioExecutor = Executors.newFixedThreadPool(2);
                }

                QueueTask task = new QueueTask(this, queueThirteen, request);
                ioExecutor.submit(task);
            }
        } else if (request.type == 108) {
            synchronized (this.queueThirteen) {
                this.queueThirteen.add(request);

                removeFromForeground(request.type);

                if (ioExecutor == null) {
                    ioExecutor = Executors.newFixedThreadPool(2);
                }

                QueueTask task = new QueueTask(this, queueThirteen, request);
                ioExecutor.submit(task);
            }
        } else if (request.type == 60) {
            // A type-60 task is dropped if a non-cancelled task with the same type and label is
            // already queued. A null label makes the check return -1, so such tasks are always
            // added.
            synchronized (this.dictionaryQueue) {
                if (indexOfMatchingWithKey(request, this.dictionaryQueue) == -1) {
                    this.dictionaryQueue.add(request);
                    removeFromForeground(request.type);

                    if (this.dictExecutor == null) {
                        this.dictExecutor = Executors.newFixedThreadPool(3);
                    }

                    QueueTask task = new QueueTask(this, dictionaryQueue, request);
                    dictExecutor.submit(task);
                }
            }
        } else if (request.type == 64) {
            // A requestSequence of 0 lifts the pause, so for example the first download after the
            // counter is reset to 0 runs and gets priority 1, the counter's new value.
            if (StatisticsData.requestSequence == 0) {
                paused = false;
            }

            if (!paused) {
                synchronized (pendingDownloads) {
                    pendingDownloads.add(request);
                    removeFromForeground(request.type);

                    if (downloadExecutor == null) {
                        // The pool is created and kept but not used here: each download is started
                        // on its own new Thread, and the pool is reachable through
                        // getDownloadExecutor.
                        downloadExecutor = Executors.newFixedThreadPool(64);
                    }

                    request.setPriority(++StatisticsData.requestSequence);
                    StatisticsData.getInstance(context).queuedRequestCount++;
                    new Thread(new DownloadThread(this, request)).start();
                }
            }
        }

        return -1;
    }

    /**
     * Matches by identity in queueEight only, not by type, and returns -1 if that list has not
     * been created yet.
     */
    public int indexInPendingList(NetTask req) {
        if (req == null) return -1;
        if (this.queueEight == null) return -1;

        synchronized (this.queueEight) {
            if (this.queueEight.size() == 0) return -1;

            for (NetTask r : this.queueEight) {
                if (r == req) return this.queueEight.indexOf(r);
            }
        }

        return -1;
    }

    /**
     * A typeMain task is never reported as running here, whatever the list holds. Otherwise the
     * result is the index of the first non-cancelled task of the same type.
     */
    public int indexInRunningList(NetTask req) {
        if (req == null) return -1;

        synchronized (this.runningRequests) {
            if (req.type == typeMain) return -1;

            if (this.runningRequests.size() == 0) return -1;
            for (NetTask r : this.runningRequests) {
                if ((r.type == req.type) && ((r.statusFlags & 1) == 0)) return this.runningRequests.indexOf(r);
            }

            return -1;
        }
    }

    /**
     * Returns the index of the first task of the same type that has bit 1 clear, or -1 when there
     * is none, the list is empty, or an argument is null.
     */
    public int indexOfMatching(NetTask req, ArrayList<NetTask> targetQueue) {
        if ((req == null) || (targetQueue == null)) return -1;

        synchronized (targetQueue) {
            if (targetQueue.size() == 0) return -1;

            for (NetTask r : targetQueue) {
                if ((r.type == req.type) && ((r.statusFlags & 1) == 0)) return targetQueue.indexOf(r);
            }

            return -1;
        }
    }

    /**
     * Like indexOfMatching, but the labels must also be equal. dispatchQueuedRequest uses it to
     * keep type-60 tasks unique per label.
     */
    public int indexOfMatchingWithKey(NetTask req, ArrayList<NetTask> targetQueue) {
        if ((req == null) || (targetQueue == null) || (req.label == null)) return -1;

        synchronized (targetQueue) {
            if (targetQueue.size() == 0) return -1;

            for (NetTask r : targetQueue) {
                if ((r.type == req.type) && (req.label.equals(r.label)) && ((r.statusFlags & 1) == 0)) return targetQueue.indexOf(r);
            }

            return -1;
        }
    }

    public int indexOfType(int type, ArrayList<NetTask> targetQueue) {
        if (targetQueue == null) return -1;

        synchronized (targetQueue) {
            if (targetQueue.size() == 0) return -1;

            for (NetTask r : targetQueue) {
                if ((r.type == type) && ((r.statusFlags & 1) == 0)) return targetQueue.indexOf(r);
            }

            return -1;
        }
    }

    /**
     * Only queue indexes 0 to 5 and 11 are counted; every other index, including valid ones such
     * as 7 or 13, reports 0.
     */
    public int sizeOfQueue(int queueIdx) {
        if ((queueIdx < 0) || (queueIdx > 14)) return 0;

        ArrayList<NetTask> queue = null;

        switch (queueIdx) {
            case 0:
                queue = this.runningRequests;
                break;

            case 1:
                queue = this.queueOne;
                break;

            case 2:
                queue = this.queueTwo;
                break;

            case 3:
                queue = this.queueThree;
                break;

            case 4:
                queue = this.queueFour;
                break;

            case 5:
                queue = this.queueFive;
                break;

            case 11:
                queue = this.queueEleven;
                break;

            default:
                break;
        }

        return (queue != null) ? queue.size() : 0;
    }

    /**
     * Only queues 7 and 13 hold keyed tasks; any other index returns -1.
     */
    public int indexOfKeyed(int type, int queueIdx, String key) {
        if ((queueIdx < 0) || (queueIdx > 14)) return -1;

        ArrayList<NetTask> queue = null;

        switch (queueIdx) {
            case 7:
                queue = this.queueSeven;
                break;

            case 13:
                queue = this.queueThirteen;
                break;

            default:
                break;
        }

        if (queue != null) return indexOfKeyedIn(type, queue, key);
        return -1;
    }

    /**
     * The key is compared with the task's url through CommonUtil.stringEquals, and cancelled tasks
     * are skipped.
     */
    public int indexOfKeyedIn(int type, ArrayList<NetTask> targetQueue, String key) {
        if (targetQueue == null) return -1;

        synchronized (targetQueue) {
            if (targetQueue.size() == 0) return -1;

            for (NetTask r : targetQueue) {
                if ((r.type == type) && ((r.statusFlags & 1) == 0) && (CommonUtil.stringEquals(r.url, key))) return targetQueue.indexOf(r);
            }

            return -1;
        }
    }

    /**
     * Covers queue indexes 0 to 5, 9, 10, 11 and 14. A queue created lazily (9, 10) that has not
     * been created yet yields -1.
     */
    public int indexOfInQueue(NetTask req, int queueIdx) {
        if ((queueIdx < 0) || (queueIdx > 14)) return -1;

        ArrayList<NetTask> queue = null;

        switch (queueIdx) {
            case 0:
                queue = this.runningRequests;
                break;

            case 1:
                queue = this.queueOne;
                break;

            case 2:
                queue = this.queueTwo;
                break;

            case 3:
                queue = this.queueThree;
                break;

            case 4:
                queue = this.queueFour;
                break;

            case 5:
                queue = this.queueFive;
                break;

            case 9:
                queue = this.queueNine;
                break;

            case 10:
                queue = this.queueTen;
                break;

            case 11:
                queue = this.queueEleven;
                break;

            case 14:
                queue = this.ocrQueue;
                break;

            default:
                break;
        }

        if ((req != null) && (queue != null)) return indexOfMatching(req, queue);
        return -1;
    }

    /**
     * Covers queue indexes 0 to 7, 10, 11, 13 and 14; the others, including 8, 9 and 12, give -1.
     */
    public int indexOfTypeInQueue(int type, int queueIdx) {
        if ((queueIdx < 0) || (queueIdx > 14)) return -1;

        ArrayList<NetTask> queue = null;

        switch (queueIdx) {
            case 0:
                queue = this.runningRequests;
                break;

            case 1:
                queue = this.queueOne;
                break;

            case 2:
                queue = this.queueTwo;
                break;

            case 3:
                queue = this.queueThree;
                break;

            case 4:
                queue = this.queueFour;
                break;

            case 5:
                queue = this.queueFive;
                break;

            case 6:
                queue = this.queueSix;
                break;

            case 7:
                queue = this.queueSeven;
                break;

            case 10:
                queue = this.queueTen;
                break;

            case 11:
                queue = this.queueEleven;
                break;

            case 13:
                queue = this.queueThirteen;
                break;

            case 14:
                queue = this.ocrQueue;
                break;

            default:
                break;
        }

        if (queue != null) return indexOfType(type, queue);
        return -1;
    }

    public int findRequest(int type) {
        synchronized (this.runningRequests) {
            if (this.runningRequests.size() == 0) return -1;

            for (NetTask r : this.runningRequests) {
                if ((r.type != type) || ((r.statusFlags & 1) != 0)) {
                    continue;
                }

                return this.runningRequests.indexOf(r);
            }

            return -1;
        }
    }

    public int findInForeground(int type) {
        synchronized (this.foregroundRequests) {
            if (this.foregroundRequests.size() == 0) return -1;

            for (NetTask r : this.foregroundRequests) {
                if ((r.type != type) || ((r.statusFlags & 1) != 0)) {
                    continue;
                }

                return this.foregroundRequests.indexOf(r);
            }

            return -1;
        }
    }

    /**
     * Removes at most the first task of the given type and returns straight away, so the loop
     * never continues over a list it has just changed.
     */
    public boolean removeFromForeground(int type) {
        synchronized (this.foregroundRequests) {
            if (this.foregroundRequests.size() == 0) return false;

            for (NetTask r : this.foregroundRequests) {
                if (r.type != type) continue;

                return this.foregroundRequests.remove(r);
            }

            return false;
        }
    }

    /**
     * Like indexOfKeyed, but returns the task itself and, through findKeyedRequest, clears its
     * cancel bit.
     */
    public NetTask getKeyedRequest(int type, int queueIdx, String key) {
        if ((queueIdx < 0) || (queueIdx > 14)) return null;

        ArrayList<NetTask> queue = null;

        switch (queueIdx) {
            case 7:
                queue = this.queueSeven;
                break;

            case 13:
                queue = this.queueThirteen;
                break;

            default:
                break;
        }

        if (queue != null) return findKeyedRequest(type, queue, key);
        return null;
    }

    /**
     * Any matching task is returned, even a cancelled one, and its cancel bit is cleared, so a
     * lookup revives it. targetQueue must not be null because its lock is taken directly.
     */
    public NetTask findKeyedRequest(int type, ArrayList<NetTask> targetQueue, String key) {
        synchronized (targetQueue) {
            for (NetTask r : targetQueue) {
                if ((r.type == type) && (CommonUtil.stringEquals(r.url, key))) {
                    r.statusFlags &= ~1;
                    return r;
                }
            }

            return null;
        }
    }

    public NetTask getRequest(int type) {
        synchronized (this.runningRequests) {
            for (NetTask r : this.runningRequests) {
                if (r.type == type) {
                    // clear the cancel flag
                    r.statusFlags &= ~1;
                    return r;
                }
            }

            return null;
        }
    }

    /**
     * Clears the cancel bit like getRequest. The matching task's callback must be a
     * ThemeDimCodeController, or the cast throws ClassCastException.
     */
    public ThemeDimCodeController getDimCodeRequest(int type) {
        synchronized (this.runningRequests) {
            for (NetTask r : this.runningRequests) {
                if (r.type == type) {
                    r.statusFlags &= ~1;

                    return (ThemeDimCodeController) r.getCallback();
                }
            }

            return null;
        }
    }

    /**
     * Unlike getRequest, this leaves the task's flags unchanged and may return a cancelled task.
     */
    public NetTask findRequestByType(int type) {
        synchronized (this.runningRequests) {
            for (NetTask r : this.runningRequests) {
                if (r.type == type) {
                    return r;
                }
            }

            return null;
        }
    }

    /**
     * Covers queue indexes 0 to 6 and 11. The task found has its cancel bit cleared by findInList.
     */
    public NetTask getRequestInQueue(int type, int queueIdx) {
        if ((queueIdx < 0) || (queueIdx > 14)) return null;
        ArrayList<NetTask> queue = null;

        switch (queueIdx) {
            case 0:
                queue = this.runningRequests;
                break;

            case 1:
                queue = this.queueOne;
                break;

            case 2:
                queue = this.queueTwo;
                break;

            case 3:
                queue = this.queueThree;
                break;

            case 4:
                queue = this.queueFour;
                break;

            case 5:
                queue = this.queueFive;
                break;

            case 6:
                queue = this.queueSix;
                break;

            case 11:
                queue = this.queueEleven;
                break;

            default:
                break;
        }

        if (queue != null) return findInList(type, queue);
        return null;
    }

    public NetTask findInList(int type, ArrayList<NetTask> targetQueue) {
        synchronized (targetQueue) {
            for (NetTask r : targetQueue) {
                if (r.type == type) {
                    r.statusFlags &= ~1;
                    return r;
                }
            }

            return null;
        }
    }

    /**
     * Returns the first task in foregroundRequests matching type and url, cancelled or not,
     * without changing its flags.
     */
    public NetTask findInForegroundByKey(int type, String key) {
        synchronized (this.foregroundRequests) {
            for (NetTask r : this.foregroundRequests) {
                if ((r.type == type) && (CommonUtil.stringEquals(r.url, key))) {
                    return r;
                }
            }

            return null;
        }
    }

    /**
     * Tags are not de-duplicated and the list is not locked, so hasTag simply scans every entry
     * with equals.
     */
    public void addTag(String tag) {
        tags.add(tag);
    }

    public boolean hasTag(String tag) {
        for (String t : tags) {
            if (t.equals(tag)) return true;
        }

        return false;
    }

    /**
     * True as soon as any task in runningRequests has bit 1 clear, whatever its type.
     */
    public boolean hasActiveRequest() {
        synchronized (this.runningRequests) {
            for (NetTask r : this.runningRequests) {
                if ((r.statusFlags & 1) == 0) return true;
            }

            return false;
        }
    }

    public void switchToBackground(NetTask taskInfo) {
        if (taskInfo == null) return;

        taskInfo.callback.onSwitchToBackground(taskInfo);

        if ((taskInfo.statusFlags & 4) != 0) {
            // it's already in background
        }
    }

    /**
     * If bit 4 is clear, the task is moved just behind the head. For example, [A, B, C] with C
     * becomes [A, B] and then [A, C, B]; if the list is empty after removal, the task becomes the
     * head. If bit 4 is set, the list order is kept and a notification is cancelled instead. The
     * callback runs while runningRequests is still locked.
     */
    public void switchToForeground(NetTask taskInfo) {
        if (taskInfo == null) return;

        synchronized (this.runningRequests) {
            if ((taskInfo.statusFlags & 4) == 0) {
                // it's already in foreground
                this.runningRequests.remove(taskInfo);
                if (this.runningRequests.size() >= 1) {
                    this.runningRequests.add(1, taskInfo);
                } else {
                    this.runningRequests.add(0, taskInfo);
                }
            } else {
                // typeMain tasks cancel the secondary notification, and every other type cancels
                // the update notification.
                if (taskInfo.type == this.typeMain) {
                    UpdateNotifier.cancelSecondaryNotification(this.context);
                } else {
                    UpdateNotifier.cancelUpdateNotification(this.context);
                }
            }

            taskInfo.callback.onSwitchToForeground(taskInfo);
        }
    }

    /**
     * If the head has the same type, only the head is flagged and the rest of the list is left
     * alone. For example, with types [14, 15, 15], cancelling type 15 flags indices 1 and 2, while
     * cancelling type 14 flags index 0 only.
     */
    public synchronized void cancelRequest(NetTask request) {
        if (request == null) return;

        synchronized (this.runningRequests) {
            if (this.runningRequests.size() != 0) {
                log("[[cancelRequest]] mDictQueue 0 type = " + NetTask.typeName(runningRequests.get(0).type) + " input request type = " + NetTask.typeName(request.type));
            }
            if (this.runningRequests.size() == 0) {
                return;
            } else {
                if (runningRequests.get(0).type == request.type) {
                    runningRequests.get(0).addStatus(1);
                    return;
                }
            }

            for (int i = 1; i < this.runningRequests.size(); i++) {
                if (runningRequests.get(i).type == request.type) {
                    runningRequests.get(i).addStatus(1);
                }
            }
        }
    }

    /**
     * Covers queue indexes 0 to 5, 11, 12 and 14; any other index, or a null task, does nothing.
     */
    public synchronized void cancelInQueue(NetTask request, int queueIdx) {
        if ((queueIdx < 0) || (queueIdx > 14)) return;
        ArrayList<NetTask> queue = null;

        switch (queueIdx) {
            case 0:
                queue = this.runningRequests;
                break;

            case 1:
                queue = this.queueOne;
                break;

            case 2:
                queue = this.queueTwo;
                break;

            case 3:
                queue = this.queueThree;
                break;

            case 4:
                queue = this.queueFour;
                break;

            case 5:
                queue = this.queueFive;
                break;

            case 11:
                queue = this.queueEleven;
                break;

            case 12:
                queue = this.queueTwelve;
                break;

            case 14:
                queue = this.ocrQueue;
                break;

            default:
                break;
        }

        if ((queue == null || request == null)) return;
        cancelAllInList(request, queue);
    }

    /**
     * The task argument is only checked for null. Every entry in the list gets the cancel bit,
     * whatever its type, and no entry is removed.
     */
    public synchronized void cancelAllInList(NetTask request, ArrayList<NetTask> targetQueue) {
        if ((request == null) || (targetQueue == null)) return;

        synchronized (targetQueue) {
            int i = 0;

            for (i = 0; i < targetQueue.size(); i++) {
                log("Job is queue, make the running flag to cancel index=" + i);
                targetQueue.get(i).addStatus(1);
            }
        }
    }

    /**
     * After flagging every OCR task, the worker in slot 14 (the typeMain index) is interrupted and
     * the slot is emptied, so the next type-101 dispatch starts a fresh worker. Any exception from
     * the interrupt is swallowed.
     */
    public synchronized void cancelOcr() {
        if (ocrQueue == null) return;
        synchronized (ocrQueue) {
            // Mark the running flags to CANCEL
            int i = 0;
            for (i = 0; i < ocrQueue.size(); i++) {
                log("Job is queue, make the running ocr flag to cancel index=" + i);
                ocrQueue.get(i).addStatus(1);
            }
            try {
                if ((threads[typeMain] != null) && (threads[typeMain].isAlive())) {
                    threads[typeMain].interrupt();
                }
                threads[typeMain] = null;
            } catch (Exception e) {
            }
        }
    }

    // The names the upgrade receiver uses for the methods above.
    public int postRequest(NetTask request) {
        return addRequest(request);
    }

    public int indexOfRequest(NetTask request) {
        return indexInRunningList(request);
    }

    public int getRunningRequestType() {
        return getBackgroundRunningRequestType();
    }

    public void removeRequest(NetTask request) {
        cancelRequest(request);
    }

    public void clearRequests(NetTask request, int queueIdx) {
        cancelInQueue(request, queueIdx);
    }

    public int findRequestInQueue(int type, int queueIdx) {
        return indexOfTypeInQueue(type, queueIdx);
    }

    public int getRequestCount(int queueIdx) {
        return sizeOfQueue(queueIdx);
    }

    /**
     * Sets inBackground and activity together in one call; the static setters change them one at a
     * time.
     */
    public void updateState(boolean InBackground, Activity Act) {
        this.inBackground = InBackground;
        this.activity = Act;
    }
}

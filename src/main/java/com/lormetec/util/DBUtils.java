package com.lormetec.util;

import com.lormetec.constant.ImageInfo;
import com.lormetec.database.MytabOperate;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Writes the recently sent pictures' table off the main thread, one change after another. */
public class DBUtils {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    /** Marks the picture as sent now, adding it when it isn't kept yet. */
    public static void insertLeastImage(ImageInfo info, MytabOperate operate) {
        if (info != null && operate != null) {
            WORKER.execute(new InsertLeastImageTask(operate, info));
        }
    }

    /** Drops all but the 60 newest pictures. */
    public static void deleteAfter60(MytabOperate operate) {
        if (operate != null) {
            WORKER.execute(new DeleteAfter60Task(operate));
        }
    }
}

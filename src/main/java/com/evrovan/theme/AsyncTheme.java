package com.evrovan.theme;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import unnamed.ThemeIconLoadTask;

/** A list item whose icon is being loaded by a task, which is stopped when the item is let go. */
public class AsyncTheme extends ThemeItemInfo {

    private ThemeIconLoadTask loadTask;

    public AsyncTheme(ThemeIconLoadTask loadTask, ThemeItemInfo item) {
        this.loadTask = loadTask;
        // Takes over every instance field of the item it stands for.
        try {
            for (Field f : ThemeItemInfo.class.getFields()) {
                if (!Modifier.isStatic(f.getModifiers())) f.set(this, f.get(item));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setLoadTask(ThemeIconLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    void cancel() {
        if (loadTask != null) loadTask.cancel(true);
        loadTask = null;
    }
}

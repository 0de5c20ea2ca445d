/*
 * Holds one published flag for a project, set through setPublish.
 */
package com.wellevex.yunyi.yizhibang.my.projectmanager;

/**
 * One project of the project manager with whether it is published.
 */
public class ProjectManagerBean {
    private boolean isPublish;

    public void setPublish(boolean isPublish) {
        this.isPublish = isPublish;
    }
}

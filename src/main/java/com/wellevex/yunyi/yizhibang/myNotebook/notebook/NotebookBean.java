/*
 * Public-field holder for a notebook entry's id, title, content and noteData.
 */
package com.wellevex.yunyi.yizhibang.myNotebook.notebook;

/**
 * 手记实体
 */
public class NotebookBean {

    public Long noteData;
    public String noteTitle;
    public String noteCotent;
    public Long notebookId;    // id

}

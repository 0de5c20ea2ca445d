/*
 * File subclass that filters directory listings itself and keeps the AlbumFile type when moving up
 * to a parent directory.
 */
package com.wellevex.yunyi.yizhibang.my.material.album.imageloader;

import java.io.File;
import java.io.FilenameFilter;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class AlbumFile extends File {

    public AlbumFile(File dir, String name) {
        super(dir, name);
    }

    public AlbumFile(String path) {
        super(path);
    }

    public AlbumFile(String dirPath, String name) {
        super(dirPath, name);
    }

    public AlbumFile(URI uri) {
        super(uri);
    }

    /**
     * Takes the unfiltered names from list() and keeps those the filter accepts; a null filter
     * returns every name, and a null listing is returned as null.
     */
    @Override
    public String[] list(FilenameFilter filter) {
        String[] filenames = list();
        if (filter == null || filenames == null) {
            return filenames;
        }
        List<String> result = new ArrayList<String>(filenames.length);
        for (String filename : filenames) {
            if (filter.accept(this, filename)) {
                result.add(filename);
            }
        }
        return result.toArray(new String[result.size()]);
    }

    /**
     * Returning AlbumFile rather than File keeps the overridden list available while climbing
     * directories; a path with no parent gives null.
     */
    @Override
    public AlbumFile getParentFile() {
        String tempParent = this.getParent();
        return (tempParent == null) ? null : new AlbumFile(tempParent);
    }
}

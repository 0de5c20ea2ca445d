/*
 * Compresses and decompresses gzip data between streams, files or paths, copying 1024 bytes at a
 * time. The File and path overloads open file streams and pass them to the stream versions, which
 * close what they wrap in a finally block. closeIO closes quietly: it ignores null and prints any
 * IOException instead of throwing it.
 */
package com.wellevex.yunyi.yizhibang.myUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GZipUtils {
    /**
     * Closes gos and is when done. Closing the GZIPOutputStream writes the gzip trailer and also
     * closes os, so os must not be written to afterwards.
     */
    public static void zip(InputStream is,OutputStream os) throws IOException {
        GZIPOutputStream gos = new GZIPOutputStream(os);
        byte[] buf = new byte[1024];
        int len;
        try {
            while ((len = is.read(buf)) != -1){
                gos.write(buf,0,len);
                gos.flush();

            }
        } finally {
            closeIO(gos);
            closeIO(is);
        }
    }

    public static void zip(File srcFile,File zipFile) throws IOException {
        InputStream is = new FileInputStream(srcFile);
        OutputStream os = new FileOutputStream(zipFile);
        zip(is,os);
    }

    public static void zip(String srcPath,String zipPath) throws IOException {
        File srcFile = new File(srcPath);
        File zipFile = new File(zipPath);
        zip (srcFile,zipFile);
    }

    /**
     * Closes is and the GZIPInputStream but leaves os open, so the caller owns os.
     */
    public static void unZip(InputStream is,OutputStream os) throws IOException {
        GZIPInputStream gis = new GZIPInputStream(is);
        byte[] buff = new byte[1024];
        int len;
        try {
            while ((len = gis.read(buff)) != -1){
                os.write(buff,0,len);
                os.flush();
            }
        } finally {
            closeIO(is);
            closeIO(gis);
        }
    }

    public static void unZip(File zipFile,File unZipFile) throws IOException {
        InputStream is = new FileInputStream(zipFile);
        OutputStream os = new FileOutputStream(unZipFile);
        try {
            unZip(is,os);
        } finally {
            // os is closed here because the stream version leaves it open.
            closeIO(os);
        }
    }

    public static void unZip(String zipPath,String unZipPath) throws IOException {
        File zipFile = new File(zipPath);
        File unZipFile = new File(unZipPath);
        unZip(zipFile,unZipFile);
    }

    public static void closeIO(Closeable io){
        if (io!= null ){
            try {
                io.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

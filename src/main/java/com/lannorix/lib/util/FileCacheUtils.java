/*
 * Keeps small single-line text records in files inside a private app directory named by
 * AppSettings.getConfigName(). Writers replace the whole file and readers return only the first
 * line. The init helpers seed a file with "0" or "<current date>:0" only when it has no first line
 * yet, and readCacheFields splits that line on ':' so callers get the parts as separate fields.
 * Every method except readFirstLine and getCurrentDate needs LannoRixApplication to have an
 * instance.
 */
package com.lannorix.lib.util;

import android.content.Context;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.business.cache.AppSettings;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

/**
 * 文件缓存工具类
 * 用于方便对缓存文件的读写操作
 */
public final class FileCacheUtils {

    /**
     * 创建指定文件名的缓存文件
     */
    public static void createCacheFile(String fileName){
       // getDir creates the directory if it is missing. An IOException from createNewFile is
       // swallowed, and then no file exists.
       File cacheDir = LannoRixApplication.getInstance().getDir(AppSettings.getConfigName(), Context.MODE_PRIVATE);
       if (cacheDir != null) {
           String path = cacheDir.getAbsolutePath() + File.separator + fileName;
           File file = new File(path);
           try {
               if (!file.exists()) {
                   file.createNewFile();
               }
           } catch (IOException e) {
           }
       }
    }

    /**
     * 写入缓存文件
     */
    public static void writeCacheFile(String content, String fileName){
        if (content == null || fileName == null) {
            return;
        }
        File cacheDir = LannoRixApplication.getInstance().getDir(AppSettings.getConfigName(), Context.MODE_PRIVATE);
        if (cacheDir != null) {
            String path = cacheDir.getAbsolutePath() + File.separator + fileName;
            FileWriter fw = null;
            try {
                // FileWriter without an append flag truncates the file, so afterwards it holds
                // only content. A null content or fileName writes nothing.
                fw = new FileWriter(path);
                BufferedWriter bw = new BufferedWriter(fw);
                bw.write(content);
                bw.close();
                fw.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fw != null) {
                    try { fw.close(); } catch (IOException e) { }
                }
            }
        }
    }

    /**
     * 读取文件中第一行记录
     */
    public static String readFirstLine(String path) {
        // Returns null when path is null, when the file can't be opened or read, or when the file
        // is empty.
        String line = null;
        if (path != null){
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(path));
                line = reader.readLine();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try { reader.close(); } catch (IOException e) { }
                }
            }
        }
        return line;
    }

    /**
     * 读取缓存文件中的一行字符串
     */
    public static String readCacheLine(String fileName){
        File cacheDIr = LannoRixApplication.getInstance().getDir(AppSettings.getConfigName(), Context.MODE_PRIVATE);
        // Unlike readFirstLine, this resolves the name inside the cache directory. A missing file
        // gives null.
        String path = cacheDIr.getAbsolutePath() + File.separator + fileName;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            return reader.readLine();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try { reader.close(); } catch (IOException e) { }
            }
        }
        return null;
    }

    /**
     * 获取当前日期，使用系统默认的日期格式
     */
    public static synchronized String getCurrentDate(){
        Date date = new Date();
        // Uses the default locale's medium date style, so the stored text changes with the device
        // language.
        return DateFormat.getDateInstance().format(date);
    }

    /**
     * 读取指定的文件，并分割字符串
     */
    public static String[] readCacheFields(String fileName){
        String readLine = readCacheLine(fileName);
        // A record written by initCacheWithDate, "<date>:0", splits into the date and "0". A
        // missing or empty file gives null.
        return readLine != null ? readLine.split(":"):null;
    }

    /**
     * 初始文件，并制定文件存储格式：日期:0
     */
    public static void initCacheWithDate(String fileName){
        String readLine = readCacheLine(fileName);
        // An existing but empty file also reads as null and gets overwritten. Any non-empty first
        // line is left as it is.
        if ( readLine == null) {
            writeCacheFile(getCurrentDate()+":0",fileName);
        }
    }

    /**
     * 初始化指定文件，并初始文件内容为0
     */
    public static void initCacheWithZero(String fileName){
        String readLine = readCacheLine(fileName);
        if ( readLine == null) {
            writeCacheFile("0",fileName);
        }
    }

}

/*
 * Offers static file helpers for the cache folders: deriving names and extensions, copying a file,
 * measuring a folder's total size and emptying a cache folder. Failures are printed and not
 * thrown, so callers cannot tell that a copy failed.
 */
package com.velreria.http;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class IOHelper {
    /**
     * 获取表情文件名
     * @param url
     * @return 名称
     */
    public static String getName(String url) {
        String name = null;
        if (url != null) {
            // Seven is the length of "smiley/", so the name is whatever follows the last marker,
            // with any slashes turned into hyphens. For example, "smiley/a/b.gif" becomes
            // "a-b.gif". If there is no marker, lastIndexOf gives -1 and the substring starts at
            // index 6.
            name = url.substring(url.lastIndexOf("smiley/") + 7).replace("/", "-");
        }
        return name;
    }

    /**
     * 获取扩展名
     * @param fileName
     * @return 扩展名
     */
    public static String getExtension(String fileName) {
        // With no dot, lastIndexOf gives -1, so the whole file name is returned.
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    /**
     * 复制文件
     * @param source
     * @param target
     */
    public static void copy(File source, File target) {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        byte[] buffer = new byte[1024];
        int count = 0;

        try {
            in = new BufferedInputStream(new FileInputStream(source));
            out = new BufferedOutputStream(new FileOutputStream(target));
            // Only the count bytes filled on each read are written, so the last partial block is
            // copied without leftover data.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }

            // 刷新输出流
            out.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
        	// Each stream is closed in its own try block, so a failure closing the input stream
        	// still lets the output stream close.
        	if (in != null) {
        		try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
        	if (out != null) {
        		try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
        }
    }

    /**
     * 计算文件总大小
     * @param dir 源文件夹目录路径
     * @return 文件大小(Byte)
     */
    public static long totalFileSize(File dir) {
        long totalSize = 0;
        if (dir == null || !dir.isDirectory()) {
            return totalSize;
        }
        // 遍历dir里面的所有文件夹和文件
        File[] files = dir.listFiles();
        // listFiles can return null when the folder cannot be read, and then it counts as zero.
        int length = files == null ? 0 : files.length;
        for (int i = 0; i < length; i++) {
            File f = files[i];
            if (f.isFile()) {
                totalSize += f.length();
            } else {
                // Every entry that is not a plain file is measured by recursion, so nested folders
                // at any depth are included.
                totalSize += totalFileSize(f);
            }
        }

        return totalSize;
    }

    /**
     * 清除缓存文件夹中的文件
     * @param dir 源文件夹(其中的文件会被删除)
     * @return 被删除的文件的个数
     */
    public static int clearCacheFolder(File dir) {
        int filesCount = 0;
        if (dir == null || !dir.isDirectory()) {
            return filesCount;
        }

        // 遍历dir里面的所有文件夹和文件
        File[] files = dir.listFiles();
        int length = files == null ? 0 : files.length;
        for (int i = 0; i < length; i++) {
            File f = files[i];
            if (f.isFile()) {
                // Only deletions that succeed are counted, and the folders themselves are kept.
                if (f.delete()) {
                    filesCount++;
                }
            } else {
                // 跳过表情目录，清除其他子目录
                if (!f.getName().equals("smiley")) {
                    filesCount += clearCacheFolder(f);
                }
            }
        }

        return filesCount;
    }
}

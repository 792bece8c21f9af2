/*
 * Wraps a java.io.File so callers can test, create, list, rename and delete cache files and
 * folders. It also holds at most one RandomAccessFile for reading and writing bytes. seek, read
 * and write need a prior open, which first closes any earlier stream. close releases the stream
 * and may be called any number of times.
 */
package com.hs.adx.common.source.dl.filehelper;

import com.hs.adx.utils.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A file of the source cache: a path with its file operations, and one open stream at a time
 * (read, write from the start, or read-write at any position).
 */
public class SFile {
    private static final String TAG = "SFile";

    /**
     * Read opens the file read-only. Write and RW both open it read-write, and Write also
     * truncates it to zero length.
     */
    public enum OpenMode {
        Read, Write, RW
    }

    private final File mFile;
    /**
     * Null until open succeeds, and null again after close.
     */
    private RandomAccessFile mStream;

    private SFile(File file) {
        mFile = file;
    }

    public static SFile create(String path) {
        return new SFile(new File(path));
    }

    public static SFile create(SFile parent, String name) {
        return new SFile(new File(parent.mFile, name));
    }

    public static SFile create(File file) {
        return new SFile(file);
    }

    public File toFile() {
        return mFile;
    }

    public boolean exists() {
        return mFile.exists();
    }

    public boolean isDirectory() {
        return mFile.isDirectory();
    }

    public boolean isFile() {
        return mFile.isFile();
    }

    public boolean mkdirs() {
        return mFile.mkdirs();
    }

    public boolean delete() {
        return mFile.delete();
    }

    public long length() {
        return mFile.length();
    }

    public String getName() {
        return mFile.getName();
    }

    public String getAbsolutePath() {
        return mFile.getAbsolutePath();
    }

    public SFile getParent() {
        File parent = mFile.getParentFile();
        return parent == null ? null : new SFile(parent);
    }

    /**
     * Returns null rather than an empty array when the path is not a readable directory, as
     * File.listFiles does.
     */
    public SFile[] listFiles() {
        File[] files = mFile.listFiles();
        if (files == null) {
            return null;
        }
        SFile[] result = new SFile[files.length];
        for (int i = 0; i < files.length; i++) {
            result[i] = new SFile(files[i]);
        }
        return result;
    }

    public boolean renameTo(SFile target) {
        // A null target gives false without touching the disk.
        return target != null && mFile.renameTo(target.mFile);
    }

    /**
     * Makes an empty file, and its folder when missing.
     */
    public boolean createFile() throws IOException {
        File parent = mFile.getParentFile();
        if (parent != null && !parent.exists()) {
            // A failed mkdirs is not reported here; createNewFile then throws IOException.
            parent.mkdirs();
        }
        // Returns false when the file already exists, and its content is left as it is.
        return mFile.createNewFile();
    }

    public void open(OpenMode mode) throws FileNotFoundException {
        // Closes any stream left open, so reopening the same SFile does not leak the earlier one.
        close();
        // Mode r throws FileNotFoundException when the file is missing; rw creates the file.
        mStream = new RandomAccessFile(mFile, mode == OpenMode.Read ? "r" : "rw");
        if (mode == OpenMode.Write) {
            try {
                // A truncation failure is rethrown as FileNotFoundException, the one checked type
                // that open declares.
                mStream.setLength(0);
            } catch (IOException e) {
                throw new FileNotFoundException(e.getMessage());
            }
        }
    }

    public void seek(long position) throws IOException {
        mStream.seek(position);
    }

    public int read(byte[] buffer) throws IOException {
        // Reads from the current position and returns -1 at end of file.
        return mStream.read(buffer);
    }

    public void write(byte[] buffer, int offset, int count) throws IOException {
        mStream.write(buffer, offset, count);
    }

    public void close() {
        if (mStream == null) {
            return;
        }
        try {
            mStream.close();
        } catch (IOException e) {
            // The failure is logged instead of thrown, and the stream is dropped either way.
            Logger.w(TAG, "close " + mFile + " failed", e);
        }
        mStream = null;
    }

    @Override
    public String toString() {
        return mFile.getAbsolutePath();
    }
}

package com.hs.adx.utils.algo;

import com.hs.adx.common.source.dl.filehelper.SFile;
import com.hs.adx.utils.log.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {

    /**
     * 读取缓冲区大小
     */
    private static final int BUFFER_SIZE = 8192;
    /**
     * 日志标签
     */
    private static final String TAG = "HashUtils";

    private HashUtils() {
        // do nothing
    }

    private static MessageDigest messageDigest;
    private static final String DIGEST_NAME = "MD5";

    /**
     * Calculate the hash value of data.
     *
     * @param data data to hash
     * @return the hash value of data
     */
    public static byte[] hash(byte[] data) {
        if (data == null) {
            return null;
        }

        MessageDigest md = getMessageDigestCopy();
        if (md == null) {
            return null;
        }
        md.update(data);
        return md.digest();
    }

    private static MessageDigest getMessageDigestCopy() {
        MessageDigest md = getMessageDigest();
        if (null != md) {
            try {
                md = (MessageDigest) md.clone();
            } catch (Exception e) {
                Logger.d(TAG, e.toString());
            }
        }
        return md;
    }

    private static synchronized MessageDigest getMessageDigest() {
        if (null == messageDigest) {
            try {
                messageDigest = MessageDigest.getInstance(DIGEST_NAME);
            } catch (NoSuchAlgorithmException e) {
                Logger.w(TAG, e.getMessage(), e);
            }
        }
        return messageDigest;
    }

    /**
     * Calculate the hash value of a file.
     *
     * @param afile to hash
     * @return the hash value of the file, null if failed
     */
    public static byte[] hashEx(SFile afile) {
        if (afile == null) {
            return null;
        }
        MessageDigest md = getMessageDigestCopy();
        if (md == null) {
            return null;
        }
        return hash(md, afile);
    }

    /**
     * Calculate the hash value of a file.
     *
     * @param md      messageDigest calculator
     * @param aFile to hash
     * @return the hash value of the file, null if failed
     */
    public static byte[] hash(MessageDigest md, SFile aFile) {
        long startTime = System.currentTimeMillis();
        long dataSize = 0;
        try {
            aFile.open(SFile.OpenMode.Read);
            byte[] buffer = new byte[BUFFER_SIZE];
            int length;
            while ((length = aFile.read(buffer)) != -1) {
                md.update(buffer, 0, length);
                dataSize += length;
            }

            return md.digest();
        } catch (FileNotFoundException e) {
            Logger.w(TAG, e.getMessage(), e);
        } catch (IOException e) {
            Logger.w(TAG, e.getMessage(), e);
        } finally {
            aFile.close();
            long costTime = System.currentTimeMillis() - startTime;
            Logger.v(TAG, dataSize + " bytes file hash -> " + (costTime) / 1000.0 + " s.");
        }
        return null;
    }

}

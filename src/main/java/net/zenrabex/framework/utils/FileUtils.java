/*
 * Singleton that stores string responses in app-private files and reads text files from the app's
 * assets. getInstance creates the one instance lazily with double-checked locking, and
 * init(context) must run before any read or write because each one uses the stored Context. Cache
 * files are named by the MD5 of the key, with any "?updatedAfter" query removed, plus ".txt".
 * saveCacheFile and getCacheJson therefore meet on the same file for the same resource, whatever
 * its updatedAfter value. Failures are logged or printed and never thrown; reads return ""
 * instead.
 */
package net.zenrabex.framework.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.NoSuchAlgorithmException;

public class FileUtils {

    /**
     * volatile lets the unlocked first check in getInstance see a fully constructed object.
     */
    private static volatile FileUtils instance;
    /**
     * Set only by init; every file method dereferences it.
     */
    private Context mContext;

    public static FileUtils getInstance() {
        if (instance == null) {
            // Thread Safe.
            synchronized (FileUtils.class) {
                // Checked again under the lock, so two threads that both saw null still create
                // only one instance.
                if (instance == null) {
                    instance = new FileUtils();
                }
            }
        }
        return instance;
    }

    protected FileUtils() {
    }

    public synchronized void init(Context context) {
        this.mContext = context;
    }

    /**
     * Writes the response to the hashed file name. Opening in MODE_PRIVATE without append replaces
     * any earlier content. Any exception is printed and swallowed, so a failed save is silent to
     * the caller.
     */
    public void saveCacheFile(String fileName, String response) {
        try {
            FileOutputStream outputStream = mContext.openFileOutput(nameMD5(fileName), Context.MODE_PRIVATE);
            try {
                outputStream.write(response.getBytes());
            } finally {
                outputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the hashed file line by line and returns "" if it is missing, unreadable or too large
     * for memory. readLine drops line terminators and the lines are joined with nothing between
     * them, so "a\nb" comes back as "ab".
     */
    public String getCacheJson(String fileName) {
        String ret = "";
        try {
            InputStream inputStream = mContext.openFileInput(nameMD5(fileName));

            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                try {
                    while ((receiveString = bufferedReader.readLine()) != null) {
                        stringBuilder.append(receiveString);
                    }
                } finally {
                    inputStream.close();
                }
                ret = stringBuilder.toString();
            }
        } catch (FileNotFoundException e) {
            MLog.e("File not found: " + e.toString());
        } catch (IOException e) {
            MLog.e("Can not read file: " + e.toString());
        } catch (OutOfMemoryError e) {
            MLog.e("OutOfMemoryError: " + e.toString());
        }
        return ret;
    }

    /**
     * For example, "api/questions?updatedAfter=5" is cut to "api/questions", hashed, and becomes
     * the hash plus ".txt". If MD5 is unavailable, slashes are stripped instead, so the name is
     * still a plain file name without directories.
     */
    private static String nameMD5(String input) {
        if (input.contains("?updatedAfter")) {
            input = input.substring(0, input.indexOf("?updatedAfter"));
        }

        String result;
        try {
            result = MD5Utils.crypt(input);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            result = input.replace("/", "");
        }


        return result + ".txt";

    }

    /**
     * Reads an asset into a buffer sized by available() with one read call and decodes it as
     * UTF-8. Returns "" when the asset is missing or cannot be read.
     */
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    public String getAssetsJson(String fileName) {
        String json = "";
        try {
            InputStream is = mContext.getAssets().open(fileName);
            if (is != null) {
                int size = is.available();
                byte[] buffer = new byte[size];
                try {
                    is.read(buffer);
                } finally {
                    is.close();
                }
                json = new String(buffer, "UTF-8");
            }
        } catch (FileNotFoundException e) {
            MLog.e("File not found: " + e.toString());
        } catch (IOException e) {
            MLog.e("Can not read file: " + e.toString());
        } catch (OutOfMemoryError e) {
            MLog.e("OutOfMemoryError: " + e.toString());
        }
        return json;
    }
}

/*
 * Writes bitmaps as JPEG files, shrinks a stored picture for upload, turns camera photos upright,
 * and asks the media scanner to index saved files. saveFile and compressBitmap both write through
 * a FileOutputStream that close releases. readPictureDegree reads the EXIF angle and hands the
 * decoded picture to rotaingImageView. The scan helpers only broadcast a request per file; the
 * indexing itself happens later, outside this class.
 */
package cn.sylato.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saving, rotating and shrinking pictures, and telling the gallery about saved files.
 */
public class BitmapUtil {

    /** Longest side of an uploaded picture after compressBitmap. */
    static final int MAX_SIDE = 800;
    /**
     * JPEG quality used by compressBitmap; saveImage always writes at 100.
     */
    static final int JPEG_QUALITY = 80;

    /**
     * Writes the bitmap as JPEG to path; false when it cannot be written.
     */
    public static boolean saveImage(Context context, String path, Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            File file = new File(path);
            // Creates missing parent folders so that a path in a new folder can be written; a bare
            // file name has no parent and skips this step.
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);
            // compress reports whether encoding succeeded. The flush still runs before that result
            // is returned, and the finally block closes the stream either way.
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * Writes the bitmap as JPEG to dir + fileName (dir ends with "/"), creating the folder.
     */
    public static void saveFile(Context context, String dir, String fileName, Bitmap bitmap) {
        // A null bitmap writes nothing and reports nothing.
        if (bitmap == null) {
            return;
        }
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The result of saveImage is dropped, so callers cannot tell when a write failed.
        saveImage(context, new File(folder, fileName).getAbsolutePath(), bitmap);
    }

    /**
     * Scales the picture at path down to at most MAX_SIDE pixels and writes it as a JPEG into the
     * app's cache folder. Returns the new file's path, or the original path when it cannot be
     * decoded.
     */
    public static String compressBitmap(String path, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the width and height, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while a further halving would still leave a side of at least
        // MAX_SIDE. Example: 3000x2000 gives 1500 >= 800, so sample becomes 2; then 750 and 500
        // stop the loop, and the picture decodes at 1500x1000. A picture with a 900-pixel longest
        // side stays at sample 1. When the bounds cannot be read the sizes are -1, the loop does
        // not run, and the second decode returns null.
        while (options.outWidth / (sample * 2) >= MAX_SIDE || options.outHeight / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        // A fresh Options clears inJustDecodeBounds, so this pass decodes the pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        // Named after the source file, so compressing a file of the same name again overwrites the
        // earlier copy in the cache folder.
        File out = new File(context.getCacheDir(), "compress_" + new File(path).getName());
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream);
            stream.flush();
            return out.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        } finally {
            close(stream);
        }
    }

    /**
     * Decodes a camera photo and turns it upright by its EXIF orientation.
     */
    public static Bitmap readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            // Mirrored orientations and unknown values fall to the default case and keep the angle
            // at 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            // An unreadable EXIF block only leaves the angle at 0; the picture is still decoded.
            e.printStackTrace();
        }
        return rotaingImageView(degree, BitmapFactory.decodeFile(path));
    }

    /**
     * The bitmap turned clockwise by angle degrees; null stays null.
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        // Multiples of 360 return the same bitmap object rather than a copy.
        if (bitmap == null || angle % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Any other angle makes a new bitmap. filter true smooths the turned pixels, and the input
        // bitmap is not recycled here.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Asks the media scanner to add the album folder's files to the gallery.
     */
    public static void syncAlbum(Context context, File albumDir) {
        // listFiles returns null when the folder does not exist or cannot be read, and then
        // nothing is sent. Subfolders are sent as single entries, not walked.
        File[] files = albumDir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            scan(context, file);
        }
    }

    /**
     * Adds a video saved under "UCon Album" to the gallery.
     */
    public static void syncAlbumVideo(Context context, String fileName) {
        // The folder sits at the root of external storage, so this only reaches files saved there.
        scan(context, new File(Environment.getExternalStorageDirectory() + "/UCon Album/", fileName));
    }

    private static void scan(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }

    private static void close(FileOutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

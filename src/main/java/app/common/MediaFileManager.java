/*
 * Manages files in a cache folder whose name comes from a string resource, plus a video subfolder
 * beneath it. The create methods build timestamped or fixed paths and recreate each file empty.
 * The clear methods delete the contents. The JPEG helpers decode an image and re-encode it into a
 * new temp file; compressToSize repeats this at half resolution until the file fits. Both folder
 * paths are computed once in the static initializer from AppContext.application, so that must be
 * set before this class is first touched.
 */
package app.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.chatting.StringIds;

import common.install.AppContext;

public class MediaFileManager {
   private static final String cacheDirPath;
   private static final String videoDirPath;

   static {
      StringBuilder builder = new StringBuilder();
      builder.append(AppContext.application.getCacheDir().getAbsolutePath());
      builder.append(File.separator);
      builder.append(AppContext.application.getString(StringIds.cacheFolderName));
      cacheDirPath = builder.toString();
      builder = new StringBuilder();
      builder.append(cacheDirPath);
      builder.append(File.separator);
      // The separator followed by "/video" gives a doubled slash, which java.io.File collapses
      // when it normalizes the path.
      builder.append("/video");
      videoDirPath = builder.toString();
   }

   /**
    * Deletes the files in the whole cache tree, leaving the directories in place, then runs
    * clearTempFiles.
    */
   public static void clearAll() {
      deleteRecursively(new File(cacheDirPath));
      clearTempFiles();
   }

   /**
    * mkdirs makes sure the video folder exists so createVideoFile can succeed. Recreating temp.jpg
    * and then deleting it removes any earlier temp photo. The recording and video names are new
    * timestamps, so those files are simply created and removed. Any exception is swallowed.
    */
   public static void clearTempFiles() {
      (new File(videoDirPath)).mkdirs();

      try {
         createTempPhotoFile().delete();
         createRecordingFile().delete();
         createVideoFile().delete();
      } catch (Exception e) {
      }

   }

   /**
    * Removes the files under the video folder; the folder itself remains.
    */
   public static void clearVideos() {
      deleteRecursively(new File(videoDirPath));
   }

   /**
    * inSampleSize 1 decodes at full resolution. The bitmap is re-encoded as JPEG at quality 100
    * into a new timestamped file that keeps the source's extension.
    */
   public static File compressToJpeg(File file) {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inSampleSize = 1;
      Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
      File target = createTempExtensionFile(getFileExtension(file.getName()));
      saveBitmap(bitmap, target, 100);
      return target;
   }

   /**
    * A file already under maxBytes comes back unchanged. Otherwise each pass decodes at
    * inSampleSize 2, halving width and height, writes a new temp file and recurses on it. Each
    * intermediate file stays in the cache. If decoding fails, saveBitmap deletes the target, whose
    * length then reads 0, so the recursion ends with that missing file.
    */
   public static File compressToSize(File file, long maxBytes) {
      File result;
      if (file.length() < maxBytes) {
         result = file;
      } else {
         BitmapFactory.Options options = new BitmapFactory.Options();
         options.inSampleSize = 2;
         Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
         File target = createTempExtensionFile(getFileExtension(file.getName()));
         saveBitmap(bitmap, target, 100);
         result = compressToSize(target, maxBytes);
      }

      return result;
   }

   /**
    * The name is the current millisecond. Two calls in the same millisecond with the same
    * extension therefore share a path, and the second call recreates the file empty.
    */
   public static File createExtensionFile(String extension) {
      StringBuilder builder = new StringBuilder();
      builder.append(cacheDirPath);
      builder.append("/");
      builder.append(System.currentTimeMillis());
      builder.append(".");
      builder.append(extension);
      File file = new File(builder.toString());
      recreateFile(file);
      return file;
   }

   /**
    * Records go straight into the cache folder, not the video folder.
    */
   public static File createRecordingFile() {
      StringBuilder builder = new StringBuilder();
      builder.append(cacheDirPath);
      builder.append("/");
      builder.append(System.currentTimeMillis());
      builder.append(".mp4");
      File file = new File(builder.toString());
      recreateFile(file);
      return file;
   }

   public static File createTempExtensionFile(String extension) {
      StringBuilder builder = new StringBuilder();
      builder.append(cacheDirPath);
      builder.append("/");
      builder.append(System.currentTimeMillis());
      builder.append(".");
      builder.append(extension);
      File file = new File(builder.toString());
      recreateFile(file);
      return file;
   }

   /**
    * Only builds the fixed temp.jpg path and leaves the file untouched, unlike
    * createTempPhotoFile, which also recreates it empty.
    */
   public static File createTempImageFile() {
      StringBuilder builder = new StringBuilder();
      builder.append(cacheDirPath);
      builder.append("/temp.jpg");
      return new File(builder.toString());
   }

   public static File createTempPhotoFile() {
      StringBuilder builder = new StringBuilder();
      builder.append(cacheDirPath);
      builder.append("/temp.jpg");
      File file = new File(builder.toString());
      recreateFile(file);
      return file;
   }

   /**
    * Goes into the video folder, which has to exist already (clearTempFiles makes it). Otherwise
    * createNewFile fails, the stack trace is printed, and the returned File does not exist.
    */
   public static File createVideoFile() {
      File file = new File(videoDirPath, System.currentTimeMillis() + ".mp4");
      recreateFile(file);
      return file;
   }

   /**
    * Only regular files are deleted; directories are walked but kept. A null or missing file does
    * nothing.
    */
   public static void deleteRecursively(File file) {
      if (file != null && file.exists()) {
         if (file.isDirectory()) {
            // listFiles returns null when the directory cannot be read, so the walk stops there.
            if (file.listFiles() == null) {
               return;
            }

            File[] children = file.listFiles();
            int count = children.length;

            for(int index = 0; index < count; ++index) {
               deleteRecursively(children[index]);
            }
         } else {
            file.delete();
         }
      }

   }

   /**
    * listFiles has no defined order, so "first" is whichever entry the file system lists first.
    * Returns null for a missing or empty folder.
    */
   public static File getFirstVideoFile() {
      File[] files = (new File(videoDirPath)).listFiles();
      File first;
      if (files != null && files.length != 0) {
         first = files[0];
      } else {
         first = null;
      }

      return first;
   }

   /**
    * Returns the text after the last dot. With no dot, lastIndexOf gives -1 and the whole name
    * comes back: "a.b.jpg" gives "jpg", and "clip" gives "clip".
    */
   public static String getFileExtension(String fileName) {
      return fileName.substring(fileName.lastIndexOf(".") + 1);
   }

   public static String makeFileName(File file) {
      StringBuilder builder = new StringBuilder();
      builder.append(System.currentTimeMillis());
      builder.append(".");
      builder.append(getFileExtension(file.getName()));
      return builder.toString();
   }

   /**
    * Creation failures are only logged, so callers can receive a File that does not exist.
    */
   private static void recreateFile(File file) {
      if (file.exists()) {
         file.delete();
      }

      try {
         file.createNewFile();
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   /**
    * The stream is closed by try-with-resources. On an error, such as a null bitmap from a file
    * that could not be decoded, the file is deleted, so the returned File does not exist.
    */
   public static File saveBitmap(Bitmap bitmap, File file, int quality) {
      try (FileOutputStream stream = new FileOutputStream(file)) {
         bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
      } catch (Exception e) {
         e.printStackTrace();
         file.delete();
      }

      return file;
   }
}

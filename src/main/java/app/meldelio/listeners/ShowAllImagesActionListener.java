/*
 * Runs the share, WhatsApp-share, delete and save actions for the shown media item, always reading
 * the entry at activity.currentPosition from activity.path and parsing it as a Uri. Sharing wraps
 * the path in a FileProvider content Uri when activity.sourceType is 2 and otherwise passes the
 * parsed entry as is. Deleting removes the file directly before Android 11, records
 * AppState.deletedPosition and finishes the activity; from Android 11 it looks up the MediaStore
 * row and hands a delete request to activity.deleteLauncher. Saving hands images to
 * activity.saveImage and copies videos into a MeldeLio folder, recording AppState.reloadRequest on
 * success.
 */
package app.meldelio.listeners;

import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.core.content.FileProvider;

import com.zaldefen.videodownloader.meldelio.activities.ShowAllImages;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import util.AppState;
import util.PathJoiner;

/**
 * Buttons on the media viewer. Action 0 shares through a chooser and action 1 shares straight to
 * WhatsApp. Any other action deletes when AppState.mode is 2 and saves otherwise.
 */
public final class ShowAllImagesActionListener implements View.OnClickListener {
    public final int action;
    public final ShowAllImages activity;

    public ShowAllImagesActionListener(ShowAllImages activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Uri uri;
        Uri fileUri;
        switch (action) {
            case 0: {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("image/*");
                if (activity.sourceType == 2) {
                    // The authority is the package name plus ".provider", which has to match a
                    // FileProvider declared for the app or getUriForFile throws.
                    String authority = PathJoiner.join(activity.getPackageName(), ".provider");
                    ArrayList<String> paths = activity.path;
                    String path = String.valueOf(Uri.parse(paths.get(activity.currentPosition)).getPath());
                    File file = new File(path);
                    fileUri = FileProvider.getUriForFile(activity, authority, file);
                } else {
                    ArrayList<String> paths = activity.path;
                    // Entries from other sources are shared exactly as parsed, with no conversion.
                    uri = Uri.parse(paths.get(activity.currentPosition));
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    // The read grant lets the receiving app open the content Uri it is given.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivity(Intent.createChooser(intent, "Share via"));
                    return;
                }
                uri = fileUri;
                intent.putExtra("android.intent.extra.STREAM", uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(Intent.createChooser(intent, "Share via"));
                return;
            }
            case 1: {
                if (activity.sourceType == 2) {
                    String authority = PathJoiner.join(activity.getPackageName(), ".provider");
                    ArrayList<String> paths = activity.path;
                    String path = String.valueOf(Uri.parse(paths.get(activity.currentPosition)).getPath());
                    File file = new File(path);
                    fileUri = FileProvider.getUriForFile(activity, authority, file);
                } else {
                    ArrayList<String> paths = activity.path;
                    // Same Uri choice as the chooser share above.
                    fileUri = Uri.parse(paths.get(activity.currentPosition));
                }
                Intent shareIntent = new Intent();
                shareIntent.setAction("android.intent.action.SEND");
                // Limiting the intent to the WhatsApp package skips the chooser; when that app is
                // missing, startActivity throws ActivityNotFoundException, handled below.
                shareIntent.setPackage("com.whatsapp");
                shareIntent.putExtra("android.intent.extra.STREAM", fileUri);
                shareIntent.setType("image/*");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    activity.startActivity(shareIntent);
                    return;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            default: {
                // Mode 2 turns this button into delete; any other AppState.mode makes it save,
                // continuing after this block.
                if (AppState.mode == 2) {
                    int sdkInt = Build.VERSION.SDK_INT;
                    // Below Android 11 the path is deleted directly through java.io.File.
                    if (sdkInt < Build.VERSION_CODES.R) {
                        try {
                            ArrayList<String> paths = activity.path;
                            String path = String.valueOf(Uri.parse(paths.get(activity.currentPosition)).getPath());
                            File file = new File(path);
                            // A missing file gets neither toast nor deletedPosition, but the
                            // activity still finishes.
                            if (file.exists()) {
                                file.delete();
                                // The result of delete is ignored; checking exists again decides
                                // which toast shows, and only a real removal records
                                // deletedPosition.
                                if (file.exists()) {
                                    Toast.makeText(activity, "Error deleting file", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(activity, "File successfully deleted", Toast.LENGTH_SHORT).show();
                                    AppState.deletedPosition = activity.currentPosition;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(activity, "Error deleting file", Toast.LENGTH_SHORT).show();
                        }
                        // Reached after success, failure or an exception alike, so the viewer
                        // always closes on this path.
                        activity.finish();
                        return;
                    } else {
                        // From Android 11 on, the user has to confirm the deletion through MediaStore
                        ArrayList<String> paths = activity.path;
                        // Stored on the activity, where MediaScanDeleteListener later checks that
                        // this file still exists.
                        activity.selectedPath = paths.get(activity.currentPosition);
                        ArrayList<Uri> uriList = new ArrayList<>();
                        String selectedPath = activity.selectedPath;
                        // Only a name ending in .mp4 is looked up as video; a null or any other
                        // name is treated as an image. For example, clip.mp4 goes to the video
                        // branch and clip.jpg to the image branch.
                        if (selectedPath == null || !selectedPath.endsWith(".mp4")) {
                            ArrayList<String> imagePaths = activity.path;
                            String path = Uri.parse(imagePaths.get(activity.currentPosition)).getPath();
                            // Finds the MediaStore row whose _data column equals the decoded file
                            // path, asking only for its _id.
                            Cursor cursor = activity.getContentResolver().query(sdkInt >= Build.VERSION_CODES.Q ? MediaStore.Files.getContentUri("external") : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=?", new String[]{path}, null);
                            long id = 0L;
                            if (cursor != null) {
                                // If several rows match, the last one's id wins; with no rows, id
                                // stays 0.
                                while (cursor.moveToNext()) {
                                    String idString = cursor.getString(cursor.getColumnIndex("_id"));
                                    id = Long.parseLong(idString);
                                }
                                cursor.close();
                            }
                            // The id is appended to the image collection Uri, so id 42 gives that
                            // collection Uri ending in /42.
                            uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                        } else {
                            ArrayList<String> videoPaths = activity.path;
                            String path = Uri.parse(videoPaths.get(activity.currentPosition)).getPath();
                            // Same lookup as the image branch, but the final Uri is built in the
                            // video collection.
                            Cursor cursor = activity.getContentResolver().query(sdkInt >= Build.VERSION_CODES.Q ? MediaStore.Files.getContentUri("external") : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=?", new String[]{path}, null);
                            long id = 0L;
                            if (cursor != null) {
                                while (cursor.moveToNext()) {
                                    String idString = cursor.getString(cursor.getColumnIndex("_id"));
                                    id = Long.parseLong(idString);
                                }
                                cursor.close();
                            }
                            uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                        }
                        // A file without a media row cannot be asked for; id 0 names no file.
                        if (ContentUris.parseId(uri) == 0) {
                            Toast.makeText(activity, "Error deleting file", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        uriList.add(uri);
                        // createDeleteRequest yields a pending system dialog; nothing is deleted
                        // until the user confirms it.
                        IntentSender intentSender = MediaStore.createDeleteRequest(activity.getContentResolver(), uriList).getIntentSender();
                        ActivityResultLauncher<IntentSenderRequest> launcher = activity.deleteLauncher;
                        // The outcome arrives through the activity's deleteLauncher callback, so
                        // this listener neither finishes the activity nor shows a toast here.
                        launcher.launch(new IntentSenderRequest.Builder(intentSender).build());
                        return;
                    }
                }
                ArrayList<String> paths = activity.path;
                Uri sourceUri = Uri.parse(paths.get(activity.currentPosition));
                // activity.isVideo decides the save route; images are decoded into a Bitmap and
                // passed to saveImage under a name made of Status and the current time in
                // milliseconds.
                if (!activity.isVideo) {
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), sourceUri);
                        activity.saveImage("Status" + System.currentTimeMillis(), bitmap);
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(activity, "error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // From Android 10 on, the video is written through MediaStore instead of a
                    // direct file path.
                    String fileName = "video_" + System.currentTimeMillis() + ".mp4";
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("relative_path", "Pictures/MeldeLio");
                    contentValues.put("title", fileName);
                    contentValues.put("_display_name", fileName);
                    contentValues.put("mime_type", "video/mp4");
                    // date_added is in seconds, hence the division by 1000, while datetaken keeps
                    // milliseconds.
                    contentValues.put("date_added", Long.valueOf(System.currentTimeMillis() / 1000));
                    contentValues.put("datetaken", Long.valueOf(System.currentTimeMillis()));
                    // is_pending 1 keeps the new entry hidden from other apps while its bytes are
                    // still being written.
                    contentValues.put("is_pending", 1);
                    // The row lands under Pictures/MeldeLio on primary external storage.
                    Uri insertedUri = activity.getContentResolver().insert(MediaStore.Video.Media.getContentUri("external_primary"), contentValues);
                    try {
                        ParcelFileDescriptor descriptor = activity.getContentResolver().openFileDescriptor(insertedUri, "w");
                        FileDescriptor fileDescriptor = descriptor.getFileDescriptor();
                        FileOutputStream outputStream = new FileOutputStream(fileDescriptor);
                        InputStream inputStream = activity.getContentResolver().openInputStream(sourceUri);
                        byte[] buffer = new byte[8192];
                        while (true) {
                            int read = inputStream.read(buffer);
                            // read returns -1 at the end of the stream, which ends the loop; each
                            // chunk is up to 8192 bytes.
                            if (read <= 0) {
                                break;
                            }
                            outputStream.write(buffer, 0, read);
                        }
                        outputStream.close();
                        inputStream.close();
                        descriptor.close();
                        // Clearing first makes the update change only is_pending, which publishes
                        // the finished file.
                        contentValues.clear();
                        contentValues.put("is_pending", 0);
                        activity.getContentResolver().update(insertedUri, contentValues, null, null);
                        Toast.makeText(activity, "Saved Successfully", Toast.LENGTH_SHORT).show();
                        // reloadRequest is set only after the copy and the update both succeed.
                        AppState.reloadRequest = activity.currentPosition;
                        return;
                    } catch (Exception e) {
                        // The hidden pending entry of a failed copy is removed.
                        if (insertedUri != null) {
                            // insertedUri is null when the insert failed, and then there is no row
                            // to remove.
                            activity.getContentResolver().delete(insertedUri, null, null);
                        }
                        Toast.makeText(activity, "error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                        return;
                    }
                } else {
                    // Before Android 10, the video file is copied directly into the public
                    // Pictures/MeldeLio directory.
                    ArrayList<String> sourcePaths = activity.path;
                    String sourcePath = sourcePaths.get(activity.currentPosition);
                    try {
                        File source = new File(String.valueOf(Uri.parse(sourcePath).getPath()));
                        String name = source.getName();
                        // The copy keeps the source's file name, so saving the same video again
                        // overwrites the earlier copy.
                        File destination = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/MeldeLio", name);
                        if (source.exists()) {
                            // Creates the MeldeLio folder on first save.
                            destination.getParentFile().mkdirs();
                            FileInputStream fileInputStream = new FileInputStream(source);
                            FileOutputStream fileOutputStream = new FileOutputStream(destination);
                            byte[] buffer = new byte[1024];
                            while (true) {
                                int read = fileInputStream.read(buffer);
                                if (read <= 0) {
                                    break;
                                }
                                fileOutputStream.write(buffer, 0, read);
                            }
                            fileInputStream.close();
                            fileOutputStream.close();
                            Toast.makeText(activity, "Video file saved successfully", Toast.LENGTH_SHORT).show();
                            // Set only after both streams close without an exception.
                            AppState.reloadRequest = activity.currentPosition;
                            return;
                        }
                        // Reached when the source path no longer exists; nothing is written.
                        Toast.makeText(activity, "Video saving failed. Source file missing", Toast.LENGTH_SHORT).show();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(activity, "error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
        }
    }
}

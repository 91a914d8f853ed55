/*
 * Checks that PhotoUtils.getPath turns a picked image's uri into a filesystem path. A file uri
 * gives its own path. Media and document content uris are resolved by querying the MediaStore
 * authority, which the nested provider answers with a single known row. An unknown id or another
 * scheme must give null.
 */
package org.vv.camera.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoUtilsTest {

    /** MediaStore's images table with the row _id 7 at /sdcard/DCIM/seven.jpg. */
    public static class Media extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            String id = selectionArgs != null ? selectionArgs[0] : uri.getLastPathSegment();
            // The cursor always has the DATA column, so a miss gives an empty cursor rather than
            // null.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            // projection must be non-null. A row comes back only when DATA is the first column
            // asked for, the id is "7", and any selection is exactly "_id=?".
            if (projection[0].equals(MediaStore.Images.Media.DATA) && "7".equals(id)
                    && (selection == null || selection.equals(MediaStore.Images.Media._ID + "=?"))) {
                cursor.addRow(new Object[]{"/sdcard/DCIM/seven.jpg"});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void pathsComeFromFileUrisAndMediaStoreRows() {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // Uri.fromFile encodes the space as %20, so the expected path is the decoded form.
        assertEquals("/sdcard/a b.jpg", PhotoUtils.getPath(context, Uri.fromFile(new java.io.File("/sdcard/a b.jpg"))));
        assertEquals("/sdcard/DCIM/seven.jpg",
                PhotoUtils.getPath(context, Uri.parse("content://media/external/images/media/7")));
        // This document id decodes to image:7, and the test expects it to reach the same row as
        // the direct media uri.
        assertEquals("/sdcard/DCIM/seven.jpg",
                PhotoUtils.getPath(context, Uri.parse("content://com.android.providers.media.documents/document/image%3A7")));
        // Id 8 gives an empty cursor, which must map to null.
        assertNull(PhotoUtils.getPath(context, Uri.parse("content://media/external/images/media/8")));
        // A scheme that is neither file nor content must give null.
        assertNull(PhotoUtils.getPath(context, Uri.parse("http://example.invalid/a.jpg")));
    }
}

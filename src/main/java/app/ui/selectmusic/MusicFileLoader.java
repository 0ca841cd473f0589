/*
 * Reads the device's audio entries from MediaStore when an RxJava observable is subscribed, turns
 * each usable row into a MusicFile and emits the whole list in one onNext. Each MusicFile holds
 * the row's content URI, its display name with spaces removed and its length in whole seconds.
 */
package app.ui.selectmusic;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.blankj.utilcode.util.FileUtils;
import com.tallerex.kepai.models.MusicFile;

import java.util.ArrayList;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

public final class MusicFileLoader implements ObservableOnSubscribe {
    public final Context context;

    public MusicFileLoader(Context context) {
        this.context = context;
    }

    @Override // io.reactivex.ObservableOnSubscribe
    public final void subscribe(ObservableEmitter emitter) {
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullParameter(emitter, "it");
        Intrinsics.checkNotNullParameter(context, "context");
        ArrayList arrayList = new ArrayList();
        // A null projection returns every column, and rows are ordered by the is_music column. A
        // null cursor skips the loop, and an empty list is still emitted.
        Cursor query = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, "is_music");
        if (query != null) {
            // The _id index is looked up once; the other column indices are looked up again on
            // every row.
            int columnIndexOrThrow = query.getColumnIndexOrThrow("_id");
            while (query.moveToNext()) {
                String path = query.getString(query.getColumnIndexOrThrow("_data"));
                String name = query.getString(query.getColumnIndexOrThrow("_display_name"));
                int i = query.getInt(query.getColumnIndexOrThrow("duration"));
                long j = query.getLong(columnIndexOrThrow);
                Uri withAppendedId = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, j);
                Intrinsics.checkNotNullExpressionValue(withAppendedId, "withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id)");
                // Only existing files of at least one second are listed; duration is stored in seconds
                if (FileUtils.isFileExists(path) && i != 0 && i >= 1000) {
                    // Integer division drops the remainder: 61500 becomes 61.
                    int i2 = i / 1000;
                    Intrinsics.checkNotNullExpressionValue(name, "name");
                    // Every space is removed, so "My Song.mp3" becomes "MySong.mp3".
                    String title = StringsKt.replace(name, " ", "", false);
                    arrayList.add(new MusicFile(withAppendedId.toString(), title, Integer.valueOf(i2)));
                }
            }
        }
        if (query != null) {
            query.close();
        }
        emitter.onNext(arrayList);
    }
}

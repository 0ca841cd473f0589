/*
 * Error handler that deletes both the downloaded zip and its material JSON file when the stream
 * fails; the throwable itself is ignored.
 */
package app.download;

import java.io.File;

import io.reactivex.functions.Consumer;

public final class DeleteTemplateFilesConsumer implements Consumer<Throwable> {
    public final File $zipFile;
    public final File $materialJson;

    public DeleteTemplateFilesConsumer(File file, File file2) {
        this.$zipFile = file;
        this.$materialJson = file2;
    }

    @Override
    public final void accept(Throwable th) {
        this.$zipFile.delete();
        this.$materialJson.delete();
    }
}
